// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// FileUtils, written from its caller (DocumentoAdapter shows a document's size in bytes).
package br.com.tcsistemas.common.file;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {

	private static final String[] UNIDADES = {"B", "KB", "MB", "GB", "TB"};

	/** Size in bytes as text: 1536 gives "1,5 KB". A null size gives "". */
	public static String getSize(Long bytes) {
		if (bytes == null) {
			return "";
		}
		double valor = bytes;
		int unidade = 0;
		while (valor >= 1024 && unidade < UNIDADES.length - 1) {
			valor /= 1024;
			unidade++;
		}
		DecimalFormat df = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
		return df.format(valor) + " " + UNIDADES[unidade];
	}
}
