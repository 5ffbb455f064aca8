// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// IOUtils, written from its caller (util.HttpHelper reads a response body).
package br.com.tcsistemas.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	/** Reads the whole stream and decodes it with the charset. The stream is left open. */
	public static String toString(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString(charset);
	}
}
