/*
 * Sends HTTP GET and POST requests and returns the response body as a String. doGet and the doPost
 * overloads use HttpURLConnection with the TIMEOUT value. All requestHttpGet overloads funnel into
 * the url/charset/headers version, which runs a fresh Apache DefaultHttpClient with optional
 * headers. GET query strings and map-based POST bodies both come from getQueryString. Overloads
 * without a charset pass UTF8, and those without headers pass null.
 */
package br.com.lannevio.evento.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Classe com Métodos de conexão HTTP (POST e GET).
 */
public class HttpHelper {
	/**
	 * Milliseconds, set separately as the connect and the read timeout. Only doGet and doPost use
	 * it; requestHttpGet runs with the client's own defaults.
	 */
	private static int TIMEOUT = 15000;
	public static final String UTF8 = "UTF-8";
	
	
	/**
	 * Executa uma chamada get simples
	 * @param url URL o serviço GET
	 * @param charset Charset do retorno
	 * @return corpo da resposta
	 * @throws IOException
	 */
	public static String doGet(String url, String charset) throws IOException {

		URL newUrl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) newUrl.openConnection();
		connection.setReadTimeout(TIMEOUT);
		connection.setConnectTimeout(TIMEOUT);
		connection.setRequestMethod("GET");
		connection.setDoOutput(false);
		connection.setDoInput(true);
		connection.connect();
		
		// HttpURLConnection throws IOException here when the server answers with status 400 or
		// above, so an error body is never returned. doPost behaves the same.
		InputStream inputStream = connection.getInputStream();

		String s = br.com.tcsistemas.common.io.IOUtils.toString(inputStream,charset);

		inputStream.close();
		connection.disconnect();
		
		return s;
	}

	public static String requestHttpGet(String host, Map<String, String> params)
			throws ClientProtocolException, IOException {
		return requestHttpGet(host, params, (Map<String, String>) null);
	}

	public static String requestHttpGet(String host, Map<String, String> params, boolean adicionarInterrogacao)
			throws ClientProtocolException, IOException {
		return requestHttpGet(host, params, (Map<String, String>) null, adicionarInterrogacao);
	}

	public static String requestHttpGet(String host, Map<String, String> params, Map<String, String> headers)
			throws ClientProtocolException, IOException {
		// With null or empty params, getQueryString returns null, and nothing is appended after
		// the "?".
		String qs = HttpHelper.getQueryString(params);
		String url = new StringBuilder(host).append("?")
				.append(qs != null ? qs : "").toString();

		return requestHttpGet(url, UTF8, headers);
	}

	public static String requestHttpGet(String host, Map<String, String> params, Map<String, String> headers, boolean adicionarInterrogacao)
			throws ClientProtocolException, IOException {
		StringBuilder sb = new StringBuilder(host);
		if (adicionarInterrogacao) {
			sb.append("?");
		} else {
			sb.append("&");
		}

		String qs = HttpHelper.getQueryString(params);
		String url = sb.append(qs != null ? qs : "").toString();

		return requestHttpGet(url, UTF8, headers);
	}

	public static String requestHttpGet(String url) throws ClientProtocolException, IOException {
		return requestHttpGet(url, UTF8);
	}

	public static String requestHttpGet(String url, String charSet) throws ClientProtocolException,
			IOException {
		return requestHttpGet(url, charSet, (Map<String, String>) null);
	}

	public static String requestHttpGet(String url, String charSet, Map<String, String> headers)
			throws ClientProtocolException, IOException {
		// A new client is made for each call and shut down in the outer finally, so nothing is
		// pooled between calls.
		HttpClient httpclient = new DefaultHttpClient();

		HttpGet httpget = new HttpGet(url);

		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				httpget.addHeader(h.getKey(), h.getValue());
			}
		}

		try {
			// The status code isn't checked, so the body of an error response is returned like any
			// other.
			HttpResponse response = httpclient.execute(httpget);

			HttpEntity resEntityGet = response.getEntity();

			InputStream inputStream = resEntityGet.getContent();

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charSet));

				StringBuilder builder = new StringBuilder();

				String line = "";
				// readLine strips each line terminator and "\n" is appended in its place. So
				// "\r\n" becomes "\n", and a non-empty body always ends with "\n".
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				return builder.toString();
			} finally {
				inputStream.close();
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static String doPost(String url, Map<String, String> d) throws IOException {
		return doPost(url, d, UTF8, (Map<String, String>) null);
	}

	public static String doPost(String url, Map<String, String> d, Map<String, String> header)
			throws IOException {
		return doPost(url, d, UTF8, header);
	}

	public static String doPost(String url, Map<String, String> d, String charSet) throws IOException {
		return doPost(url, d, charSet, (Map<String, String>) null);
	}
	
	/**
	 * Executa uma chamada post simples
	 * @param url URL do serviço POST
	 * @param d Parâmetros sem encode
	 * @param charSet Charset para fazer o encode dos parâmetros
	 * @param header Cabeçalhos da requisição
	 * @return corpo da resposta
	 * @throws IOException
	 */
	public static String doPost(String url, Map<String, String> d, String charSet, Map<String, String> header)
			throws IOException {

		// charSet encodes the values here, then encodes the body bytes and decodes the response in
		// the next overload.
		String qs = getQueryString(d, charSet);

		return doPost(url, qs, charSet, header);
	}

	/**
	 * Executa uma chamada post simples
	 * @param url URL do serviço POST
	 * @param contentString Conteúdo já com encode
	 * @param charSet Charset para fazer o decode na captura do resultado
	 * @return corpo da resposta
	 * @throws IOException
	 */
	public static String doPost(String url, String contentString, String charSet) throws IOException {
		return doPost(url, contentString, charSet, (Map<String, String>) null);
	}

	public static String doPost(String url, String contentString, String charSet, Map<String, String> header)
			throws IOException {

		URL newUrl = new URL(url);

		HttpURLConnection connection = (HttpURLConnection) newUrl.openConnection();

		connection.setReadTimeout(TIMEOUT);
		connection.setConnectTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);

		// Headers have to be set before connect(), because HttpURLConnection refuses
		// setRequestProperty once connected.
		if (header != null) {
			for (Map.Entry<String, String> h : header.entrySet()) {
				connection.setRequestProperty(h.getKey(), h.getValue());
			}
		}

		connection.connect();

		// A null contentString, as from an empty map, sends the POST with no body.
		if (contentString != null) {
			OutputStream outputStream = connection.getOutputStream();

			outputStream.write(contentString.getBytes(charSet));

			outputStream.flush();

			outputStream.close();
		}

		InputStream inputStream = connection.getInputStream();

		String s = br.com.tcsistemas.common.io.IOUtils.toString(inputStream,charSet);

		// Failures while disconnecting or closing are printed and ignored, so the body already
		// read is still returned.
		try {
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return s;
	}

	public static String getQueryString(Map<String, String> d) throws IOException {
		return getQueryString(d, UTF8);
	}

	public static String getQueryString(Map<String, String> d, String charSet) throws IOException {
		// An empty map gives null rather than "", and the callers check for null before appending.
		if (d == null || d.size() == 0) {
			return null;
		}

		String qs = null;
		// Keys go in as they are and only values are encoded. Entries with null values are
		// skipped, so a map holding only null values also gives null. Order follows the map's
		// iteration: {a: "1", b: null, c: "x&y"} in UTF8 gives "a=1&c=x%26y".
		for (String key : d.keySet()) {
			Object v = d.get(key);

			if (v != null) {
				String value = v.toString();

				// With a null charSet, values are sent unencoded.
				if (charSet != null) {
					value = URLEncoder.encode(value, charSet);
				}
				qs = (qs == null ? "" : qs + "&") + key + "=" + value;
			}

		}

		return qs;
	}
}
