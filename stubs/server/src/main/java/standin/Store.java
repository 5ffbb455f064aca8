// Stand-in for the event platform's servers: all its data, kept in memory and seeded from the data
// file standin/data.json (one event platform: its configuration, events, visitors, menus, ...),
// plus the files it serves (S3 objects and the files of dominioArquivos).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store {

    /** A stored file: its content type and bytes. */
    public static final class Arquivo {
        public final String type;
        public final byte[] bytes;

        public Arquivo(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, Arquivo> files = new LinkedHashMap<>();

    /**
     * Reads standin/data.json and each data-*.json beside it: each top-level entry is a table, {"chave": "<key field>", "registros":
     * [ {...}, ... ]}; entries whose name starts with "_" are comments.
     */
    static Store load() {
        Store store = new Store();
        try {
            store.read("data.json");
            for (String n : StandInServer.standinFiles()) {
                if (n.startsWith("data-") && n.endsWith(".json")) {
                    store.read(n);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin data: " + e.getMessage(), e);
        }
        return store;
    }

    /** Reads one data file of the standin folder (data.json, then each area's data-*.json). */
    private void read(String file) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + file)) {
            if (in == null) {
                throw new IllegalStateException("standin/" + file + " is not on the class path");
            }
            JsonNode root = Json.MAPPER.readTree(in);
            Iterator<Map.Entry<String, JsonNode>> it = root.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().startsWith("_")) {
                    continue;
                }
                Table t = new Table(e.getKey(), e.getValue().path("chave").asText());
                for (JsonNode r : e.getValue().path("registros")) {
                    t.seed((ObjectNode) r);
                }
                tables.put(e.getKey(), t);
            }
        }
    }

    /** A table of the data file; an unknown name is a mistake (add the table to data.json). */
    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            throw new IllegalArgumentException("standin: no table '" + name + "' in data.json; tables: " + tables.keySet());
        }
        return t;
    }

    /** Stores a file under "host/path" (e.g. "s3-sa-east-1.amazonaws.com/ms-temporario/x.jpg"). */
    public synchronized void putFile(String hostAndPath, String type, byte[] bytes) {
        files.put(hostAndPath, new Arquivo(type, bytes));
    }

    /** Removes a stored file; false if there was none. */
    public synchronized boolean removeFile(String hostAndPath) {
        return files.remove(hostAndPath) != null;
    }

    /**
     * The file stored under "host/path", else the one shipped at standin/files/host/path on the class
     * path, else null.
     */
    public synchronized Arquivo file(String hostAndPath) {
        Arquivo a = files.get(hostAndPath);
        if (a != null) {
            return a;
        }
        if (hostAndPath.contains("..")) {
            return null;
        }
        try (InputStream in = Store.class.getResourceAsStream("/standin/files/" + hostAndPath)) {
            return in == null ? null : new Arquivo(typeOf(hostAndPath), Request.readAll(in));
        } catch (IOException e) {
            return null;
        }
    }

    /** Content type by file extension. */
    public static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".php")) return "text/html; charset=UTF-8";
        if (n.endsWith(".json")) return "application/json; charset=UTF-8";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }
}
