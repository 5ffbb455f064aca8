package br.com.lannevio.evento.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls of the app's web services, over HttpURLConnection. Parameters go URL-encoded in UTF-8
 * (values only; entries with a null value are left out), as in HttpHelper. The tag names the caller
 * in the log. An HTTP error status ends in IOException, like any failure of the connection.
 */
public class RequestHelper {

	private static final int TIMEOUT = 15000;
	private static final String UTF8 = "UTF-8";

	/**
	 * GET of url + "?" + the parameters.
	 */
	public String get(String tag, String url, Map<String, ?> params) throws IOException {
		return get(tag, url, params, true);
	}

	/**
	 * GET with the parameters joined by "?" or, when adicionarInterrogacao is false (the url
	 * already carries a query such as "index.php?route=..."), by "&".
	 */
	public String get(String tag, String url, Map<String, ?> params, boolean adicionarInterrogacao) throws IOException {
		String qs = getQueryString(params);
		String fullUrl = url + (adicionarInterrogacao ? "?" : "&") + (qs != null ? qs : "");
		return request(tag, "GET", fullUrl, null);
	}

	/**
	 * POST of the parameters as a form (application/x-www-form-urlencoded).
	 */
	public String post(String tag, String url, Map<String, ?> params) throws IOException {
		return request(tag, "POST", url, getQueryString(params));
	}

	/**
	 * POST of a body that is already encoded.
	 */
	public String post(String tag, String url, String body) throws IOException {
		return request(tag, "POST", url, body);
	}

	private String request(String tag, String method, String url, String body) throws IOException {
		Log.d(tag, method + " " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setReadTimeout(TIMEOUT);
			connection.setConnectTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			connection.setDoInput(true);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(body.getBytes(UTF8));
				outputStream.close();
			}

			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream resposta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			while ((lidos = inputStream.read(buffer)) != -1) {
				resposta.write(buffer, 0, lidos);
			}
			inputStream.close();
			return resposta.toString(UTF8);
		} finally {
			connection.disconnect();
		}
	}

	private static String getQueryString(Map<String, ?> params) throws IOException {
		if (params == null) {
			return null;
		}
		String qs = null;
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				qs = (qs == null ? "" : qs + "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), UTF8);
			}
		}
		return qs;
	}
}
