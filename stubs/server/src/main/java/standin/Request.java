// Stand-in for the event platform's servers: one request as the stand-in received it (method, host,
// path, query and form parameters, body). StandInServer keeps every one of them for tests to read.
package standin;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one received HTTP request and parses its query and body into name-to-value maps once, in
 * the constructor, so that handlers read them through param and value. The query string and a
 * form-urlencoded body are split on & and =, then URL-decoded. A multipart body is split on its
 * boundary, and each named part's text is re-read as UTF-8; a part whose content type mentions
 * json gives its JSON text value instead. A repeated name keeps its last value. param prefers the
 * form over the query, and value trims the result and drops blank or "null" values.
 */
public final class Request {

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    Request(String method, String host, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.query = Collections.unmodifiableMap(parseUrlEncoded(rawQuery));
        this.form = Collections.unmodifiableMap(parseForm(header("Content-Type"), body));
    }

    public String method() { return method; }

    /** Host name without the port, e.g. "api.eventos.example". */
    public String host() { return host; }

    /** Decoded path, e.g. "/gerenciador/v1/ws/autenticacao/autenticar". */
    public String path() { return path; }

    /** The query's "route" parameter ("webservice/routing/getCarrossel"), or null. */
    public String route() { return query.get("route"); }

    public Map<String, String> query() { return query; }

    /** Parameters of a form-urlencoded or multipart body (a multipart JSON part is read as its text value). */
    public Map<String, String> form() { return form; }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public byte[] bodyBytes() { return body; }

    public String body() { return new String(body, StandardCharsets.UTF_8); }

    /** A form parameter, else a query parameter, else null. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A parameter that is present and not blank (the literal "null" counts as absent). */
    public String value(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    @Override
    public String toString() {
        return method + " " + host + path + (query.isEmpty() ? "" : " " + query) + (form.isEmpty() ? "" : " form" + form);
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static Map<String, String> parseForm(String contentType, byte[] body) {
        if (body.length == 0 || contentType == null) {
            return new LinkedHashMap<>();
        }
        String ct = contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            return parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        if (ct.startsWith("multipart/")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) {
                String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
                return parseMultipart(body, boundary);
            }
        }
        return new LinkedHashMap<>();
    }

    /** Each part's "name" with its body as text; a part sent as JSON (Retrofit's Jackson converter) gives its text value. */
    private static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> map = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String partHeaders = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = null;
            boolean json = false;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = lower.indexOf("name=\"");
                    if (n >= 0) {
                        name = line.substring(n + 6, line.indexOf('"', n + 6));
                    }
                } else if (lower.startsWith("content-type:") && lower.contains("json")) {
                    json = true;
                }
            }
            if (name == null) {
                continue;
            }
            String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (json) {
                try {
                    JsonNode node = Json.MAPPER.readTree(value);
                    value = node.isNull() ? null : node.asText();
                } catch (IOException ignored) {
                    // not JSON after all: keep the text
                }
            }
            map.put(name, value);
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
