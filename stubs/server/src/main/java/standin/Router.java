// Stand-in for the event platform's servers: the route table. A route is keyed by the tail of a
// path or of a "route" query parameter, so one key answers every host and prefix the app puts in
// front of it ("ws/autenticacao/autenticar" answers .../gerenciador/v1/ws/autenticacao/autenticar;
// "getCarrossel" answers index.php?route=webservice/routing/getCarrossel). The longest key that
// matches wins; a key given with a host only answers that host.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class Router {

    /** Answers one request: a Response, or any other value sent as JSON with status 200, or null for 404. */
    public interface Handler {
        Object handle(Request request, Store store) throws Exception;
    }

    private static final class Prefix {
        final String host;
        final String prefix;
        final Handler handler;

        Prefix(String host, String prefix, Handler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    /** host ("" for any) -> key -> handler */
    private final Map<String, Map<String, Handler>> keys = new LinkedHashMap<>();
    private final List<Prefix> prefixes = new ArrayList<>();

    /** Answers every host at this key (a path tail such as "ws/evento/getEventos", or a route name). */
    public void on(String key, Handler handler) {
        on("", key, handler);
    }

    /** Answers this key on one host only; a host starting with "." matches every name ending with it. */
    public void on(String host, String key, Handler handler) {
        Map<String, Handler> map = keys.get(host);
        if (map == null) {
            map = new LinkedHashMap<>();
            keys.put(host, map);
        }
        map.put(strip(key), handler);
    }

    /** Answers every path under this prefix on one host (null for any), e.g. the files of a file host. */
    public void prefix(String host, String pathPrefix, Handler handler) {
        prefixes.add(new Prefix(host == null ? "" : host, pathPrefix, handler));
        Collections.sort(prefixes, (a, b) -> b.prefix.length() - a.prefix.length());
    }

    /** Every key and prefix, for the start command's listing. */
    public List<String> describe() {
        TreeSet<String> out = new TreeSet<>();
        for (Map.Entry<String, Map<String, Handler>> e : keys.entrySet()) {
            for (String k : e.getValue().keySet()) {
                out.add(e.getKey().isEmpty() ? k : e.getKey() + " " + k);
            }
        }
        for (Prefix p : prefixes) {
            out.add((p.host.isEmpty() ? "*" : p.host) + " " + p.prefix + "*");
        }
        return new ArrayList<>(out);
    }

    Handler find(Request request) {
        List<String> candidates = new ArrayList<>();
        addTails(candidates, request.route());
        addTails(candidates, request.path());
        for (String c : candidates) {
            for (Map.Entry<String, Map<String, Handler>> e : keys.entrySet()) {
                if (!e.getKey().isEmpty() && hostMatches(e.getKey(), request.host()) && e.getValue().containsKey(c)) {
                    return e.getValue().get(c);
                }
            }
        }
        for (Prefix p : prefixes) {
            if (!p.host.isEmpty() && hostMatches(p.host, request.host()) && request.path().startsWith(p.prefix)) {
                return p.handler;
            }
        }
        Map<String, Handler> any = keys.get("");
        if (any != null) {
            for (String c : candidates) {
                if (any.containsKey(c)) {
                    return any.get(c);
                }
            }
        }
        for (Prefix p : prefixes) {
            if (p.host.isEmpty() && request.path().startsWith(p.prefix)) {
                return p.handler;
            }
        }
        return null;
    }

    private static boolean hostMatches(String pattern, String host) {
        return pattern.startsWith(".") ? host.endsWith(pattern) : pattern.equalsIgnoreCase(host);
    }

    /** "a/b/c" gives "a/b/c", "b/c", "c" (longest first). */
    private static void addTails(List<String> out, String value) {
        if (value == null) {
            return;
        }
        String s = strip(value);
        while (!s.isEmpty()) {
            out.add(s);
            int slash = s.indexOf('/');
            if (slash < 0) {
                break;
            }
            s = s.substring(slash + 1);
        }
    }

    private static String strip(String key) {
        String s = key;
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        return s;
    }
}
