/*
 * Stand-in for the app's own backend, its analytics report server and its object storage, none of
 * which can be had here. It speaks HTTPS on 127.0.0.1:443 with a certificate made at build time for
 * every host in stubs/hosts; the JVM is pointed at it by -Djdk.net.hosts.file and
 * -Djavax.net.ssl.trustStore (see the README). State lives in memory, seeded from seed.json beside
 * this file; every reply is computed from the request and that state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The envelope's success code; JsonResult accepts only this one. */
    public static final int OK = 2000;
    /** Not logged in / logged in elsewhere: BaseRequest opens the login screen or dialog. */
    public static final int NOT_LOGGED_IN = 4008;

    private static StubServer instance;

    public final Gson gson = new Gson();
    public final JsonObject seed;
    /** Every analytics report received, as its JSON text. */
    public final List<String> reports = new ArrayList<>();
    public final ObjectStore storage = new ObjectStore();
    public final Accounts accounts;
    /** userId -> ids of the estates the user follows (B5 toggles them; H9 and P8 read them). */
    public final Map<String, java.util.LinkedHashSet<String>> follows = new LinkedHashMap<>();
    /** The recommendations owners have made (V2 adds; P9 and H5 read), seeded from "recommendations". */
    public final List<JsonObject> recommendations = new ArrayList<>();

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private HttpsServer server;

    public interface Endpoint {
        /** Returns the reply: a JsonObject/String sent as JSON, or a Reply for anything else. */
        Object handle(Request request) throws Exception;
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer();
            s.listen();
            instance = s;
        }
        return instance;
    }

    private StubServer() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        route("/analyIn/4.0/service/inbound/app", new Endpoint() {
            @Override
            public Object handle(Request request) {
                synchronized (reports) {
                    reports.add(request.bodyText());
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 200);
                reply.addProperty("received", request.body.length);
                return reply;
            }
        });
        storage.register(this);
        accounts = new Accounts(seed);
        if (seed.has("recommendations")) {
            for (JsonElement r : seed.getAsJsonArray("recommendations")) {
                recommendations.add(r.getAsJsonObject().deepCopy());
            }
        }
        LoginApi.register(this);
        CityApi.register(this);
        MessageApi.register(this);
        HomeApi.register(this);
        BuildingApi.register(this);
        MyApi.register(this);
        SettingsApi.register(this);
        ServiceApi.register(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void listen() throws Exception {
        String storeFile = System.getProperty("stub.keystore", "target/stub-server.p12");
        char[] password = System.getProperty("stub.storepass", "stubpass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(storeFile);
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);

        // Robolectric installs Conscrypt first, and the JDK's server-side TLS then fails its first
        // handshake for the rest of the JVM; set the JDK's TLS up without it, then put it back.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine();
        if (conscrypt != null) {
            Security.insertProviderAt(conscrypt, 1);
        }

        server = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                dispatch(exchange);
            } catch (Throwable e) {
                e.printStackTrace();
                send(exchange, Reply.text(500, "text/plain", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        server.start();
        log("listening on https://" + address() + ":443");
    }

    /** The address that the hosts file (-Djdk.net.hosts.file) gives the code's hosts. */
    private static String address() throws java.io.IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) {
            return "127.0.0.1";
        }
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(hosts)), StandardCharsets.UTF_8)
                .trim().split("\\s+")[0];
    }

    private void dispatch(HttpExchange exchange) throws Exception {
        Request request = new Request(exchange);
        Endpoint endpoint = storage.serves(request.host) ? storage : routes.get(request.path);
        Object reply = endpoint == null
                ? Reply.text(404, "application/json", fail(404, "no such endpoint: " + request.path).toString())
                : endpoint.handle(request);
        send(exchange, reply instanceof Reply ? (Reply) reply
                : Reply.text(200, "application/json;charset=UTF-8", String.valueOf(reply)));
    }

    private static void send(HttpExchange exchange, Reply reply) throws java.io.IOException {
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }

    /** The envelope {code, message, success, result} with code 2000. */
    public static JsonObject ok(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", OK);
        reply.addProperty("message", "成功");
        reply.addProperty("success", true);
        reply.add("result", result);
        return reply;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("success", false);
        return reply;
    }

    public static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    /** One request as the endpoints read it: host, path, query, headers and body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;
        private JsonObject json;

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when the body is not a JSON object. */
        public JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(bodyText());
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** A parameter from the query string, else from the JSON body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A reply other than plain JSON: its status, headers and bytes. */
    public static final class Reply {
        public final int status;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public static Reply text(int status, String contentType, String text) {
            Reply reply = new Reply(status, text.getBytes(StandardCharsets.UTF_8));
            reply.headers.put("Content-Type", contentType);
            return reply;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
