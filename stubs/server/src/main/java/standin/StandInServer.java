// Stand-in for the event platform's servers: one HTTP (80) and HTTPS (443) server on 127.0.0.1
// answering every host name the app calls (stubs/hosts maps them here through
// -Djdk.net.hosts.file; the certificate is the keystore named by -Dstandin.keystore or
// -Djavax.net.ssl.trustStore, password changeit). Its areas (every standin.*Api class) answer from
// the in-memory data seeded from standin/data.json; every request received is recorded for tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /**
     * The running servers live in the system properties, not in a static field, so that a second
     * copy of this class (Robolectric loads one per sandbox) finds them and points them at itself.
     */
    private static final String RUNNING = "standin.server.running";

    private static final HttpHandler HANDLER = StandInServer::handle;
    private static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());
    private static Router router;
    private static Store store;

    private StandInServer() {
    }

    /** Starts the servers on 127.0.0.1:80 and :443; does nothing when they already answer here. */
    public static synchronized void start() {
        if (router == null) {
            router = buildRouter();
        }
        data();
        Object[] running = (Object[]) System.getProperties().get(RUNNING);
        if (running != null) {
            if (running[2] != HANDLER) {
                for (int i = 0; i < 2; i++) {
                    HttpServer s = (HttpServer) running[i];
                    s.removeContext("/");
                    s.createContext("/", HANDLER);
                }
                running[2] = HANDLER;
            }
            return;
        }
        try {
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", HANDLER);
                s.setExecutor(executor);
                s.start();
            }
            System.getProperties().put(RUNNING, new Object[]{http, https, HANDLER, executor});
        } catch (Exception e) {
            throw new IllegalStateException("standin: cannot start: " + e, e);
        }
    }

    /** Stops the servers (wherever they were started); does nothing when none run. */
    public static synchronized void stop() {
        Object[] running = (Object[]) System.getProperties().remove(RUNNING);
        if (running != null) {
            ((HttpServer) running[0]).stop(0);
            ((HttpServer) running[1]).stop(0);
            ((ExecutorService) running[3]).shutdownNow();
        }
    }

    /** Reseeds the data from standin/data.json and forgets the requests received (and, when running, answers from here). */
    public static synchronized void reset() {
        store = Store.load();
        REQUESTS.clear();
        if (System.getProperties().get(RUNNING) != null) {
            start();
        }
    }

    /** The data the stand-in answers from (tests may read or change it). */
    public static synchronized Store data() {
        if (store == null) {
            store = Store.load();
        }
        return store;
    }

    /** Every request received since the start or the last reset, oldest first. */
    public static List<Request> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The requests whose path or route ends with this text, e.g. "ws/autenticacao/autenticar" or "getCarrossel". */
    public static List<Request> requests(String endpoint) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path().endsWith(endpoint) || (r.route() != null && r.route().endsWith(endpoint))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The start command: runs the stand-in until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("standin: answering on 127.0.0.1:80 and 127.0.0.1:443");
        for (String route : router.describe()) {
            System.out.println("standin:   " + route);
        }
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            URI uri = exchange.getRequestURI();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = Request.readAll(in);
            }
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                    exchange.getRequestHeaders(), body);
            REQUESTS.add(request);
            send(exchange, answer(request));
        } finally {
            exchange.close();
        }
    }

    private static Response answer(Request request) {
        Router.Handler handler = router.find(request);
        if (handler == null) {
            System.err.println("standin: no route for " + request);
            return Response.json(404, Json.erro("Serviço não encontrado."));
        }
        try {
            Object out = handler.handle(request, data());
            if (out == null) {
                return Response.json(404, Json.erro("Registro não encontrado."));
            }
            return out instanceof Response ? (Response) out : Response.json(200, out);
        } catch (Exception e) {
            System.err.println("standin: failed on " + request);
            e.printStackTrace();
            return Response.json(500, Json.erro(String.valueOf(e)));
        }
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean empty = response.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        if (path == null || !new File(path).isFile()) {
            throw new IllegalStateException("no keystore: set -Dstandin.keystore or -Djavax.net.ssl.trustStore (was " + path + ")");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Registers every class standin.*Api (found beside this class, in a folder or a jar) that is an Area. */
    private static Router buildRouter() {
        Router r = new Router();
        try {
            for (String name : areaClassNames()) {
                Class<?> c = Class.forName("standin." + name, true, StandInServer.class.getClassLoader());
                if (Area.class.isAssignableFrom(c)) {
                    ((Area) c.getDeclaredConstructor().newInstance()).register(r);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin: cannot register the areas: " + e, e);
        }
        return r;
    }

    private static TreeSet<String> areaClassNames() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        for (String n : standinFiles()) {
            addArea(names, n);
        }
        return names;
    }

    /** The names of the files in the standin folder of the class path (classes, data files). */
    static TreeSet<String> standinFiles() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        URL self = StandInServer.class.getClassLoader().getResource("standin/StandInServer.class");
        if ("jar".equals(self.getProtocol())) {
            JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String n = entries.nextElement().getName();
                if (n.startsWith("standin/") && n.indexOf('/', 8) < 0) {
                    names.add(n.substring(8));
                }
            }
        } else {
            String[] files = new File(self.toURI()).getParentFile().list();
            names.addAll(java.util.Arrays.asList(files == null ? new String[0] : files));
        }
        return names;
    }

    private static void addArea(TreeSet<String> names, String file) {
        if (file.endsWith("Api.class") && !file.contains("$")) {
            names.add(file.substring(0, file.length() - ".class".length()));
        }
    }
}
