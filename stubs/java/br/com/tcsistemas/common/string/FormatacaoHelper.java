// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// FormatacaoHelper, written from its caller (CustomizacaoCliente pads a hex alpha to two digits).
package br.com.tcsistemas.common.string;

public class FormatacaoHelper {

	/** Left-pads the number with zeros up to the given length: ("a", 2) gives "0a". */
	public static String formatNumber(String numero, int tamanho) {
		StringBuilder sb = new StringBuilder(numero == null ? "" : numero);
		while (sb.length() < tamanho) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
