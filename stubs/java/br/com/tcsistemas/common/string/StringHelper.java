// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// StringHelper, written from its callers in src/main/java.
package br.com.tcsistemas.common.string;

public class StringHelper {

	/** True for null, "" and text made only of blanks. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** The first value that is not blank, or null when all are. */
	public static String coalesce(String... valores) {
		for (String v : valores) {
			if (isNotBlank(v)) {
				return v;
			}
		}
		return null;
	}

	/** Joins the parts that are not blank with the separator: (" - ", "a", null, "b") gives "a - b". */
	public static String mergeSeparator(String separador, String... partes) {
		StringBuilder sb = new StringBuilder();
		for (String p : partes) {
			if (isNotBlank(p)) {
				if (sb.length() > 0) {
					sb.append(separador);
				}
				sb.append(p);
			}
		}
		return sb.toString();
	}
}
