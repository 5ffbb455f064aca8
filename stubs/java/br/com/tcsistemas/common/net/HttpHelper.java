// Stand-in for the maker's library br.com.tcsistemas.common (not served by any registry):
// HttpHelper, written from its callers: form-encoded POSTs, GETs with a query string, UTF-8,
// over java.net.HttpURLConnection. A status of 400 or more throws IOException.
package br.com.tcsistemas.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import br.com.tcsistemas.common.io.IOUtils;

public class HttpHelper {

	private static final String UTF8 = "UTF-8";
	private static final int TIMEOUT = 15000;

	/** "a=1&b=x+y": values URL-encoded in UTF-8, null values left out; "" for no parameters. */
	public static String getQueryString(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), UTF8)).append('=')
							.append(URLEncoder.encode(e.getValue(), UTF8));
				}
			}
		}
		return sb.toString();
	}

	/** GET of url with the parameters appended as its query string; returns the body. */
	public static String requestHttpGet(String url, Map<String, String> params) throws IOException {
		String qs = getQueryString(params);
		if (qs.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + qs;
		}
		HttpURLConnection connection = open(url, "GET");
		return read(connection, UTF8);
	}

	/** Form-encoded POST of the parameters; returns the body. */
	public static String doPost(String url, Map<String, String> params) throws IOException {
		return doPost(url, getQueryString(params), UTF8);
	}

	/** POST of an already encoded form body, sent and read in the charset. */
	public static String doPost(String url, String body, String charset) throws IOException {
		HttpURLConnection connection = open(url, "POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = connection.getOutputStream();
		try {
			out.write((body == null ? "" : body).getBytes(charset));
		} finally {
			out.close();
		}
		return read(connection, charset);
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		return connection;
	}

	private static String read(HttpURLConnection connection, String charset) throws IOException {
		try {
			InputStream in = connection.getInputStream();
			try {
				return IOUtils.toString(in, charset);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
