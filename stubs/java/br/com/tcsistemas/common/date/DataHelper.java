// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// DataHelper, written from its callers (server dates "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss",
// labels such as "EEEE, dd MMM" shown in Portuguese).
package br.com.tcsistemas.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataHelper {

	private static final Locale LOCALE = new Locale("pt", "BR");

	/** Formats by name: "tc" stands for the dash ("traço"). */
	public enum FormatoData {
		YYYYtcMMtcDD("yyyy-MM-dd"),
		YYYYtcMMtcDDHHmmss("yyyy-MM-dd HH:mm:ss");

		private final String pattern;

		FormatoData(String pattern) {
			this.pattern = pattern;
		}

		public String getPattern() {
			return pattern;
		}
	}

	/** A null date gives null. */
	public static String format(Date data, String pattern) {
		if (data == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, LOCALE).format(data);
	}

	public static String format(Date data, FormatoData formato) {
		return format(data, formato.getPattern());
	}

	public static Date parse(String texto, FormatoData formato) throws ParseException {
		if (texto == null) {
			throw new ParseException("null", 0);
		}
		return new SimpleDateFormat(formato.getPattern(), LOCALE).parse(texto);
	}
}
