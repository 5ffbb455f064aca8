// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// HttpHelper, written from its callers (form-encoded POSTs of the polls, a GET of the geocoder).
// Same transport as the maker's common HttpHelper: HttpURLConnection, UTF-8.
package br.com.lannevio.androidlib;

import java.io.IOException;
import java.util.Map;

public class HttpHelper {

	/** Form-encoded POST of the parameters in UTF-8; returns the body. */
	public static String doPost(String url, Map<String, String> params) throws IOException {
		return br.com.tcsistemas.common.net.HttpHelper.doPost(url, params);
	}

	/** GET of the url as given; returns the body. */
	public static String doGet(String url) throws IOException {
		return br.com.tcsistemas.common.net.HttpHelper.requestHttpGet(url, null);
	}
}
