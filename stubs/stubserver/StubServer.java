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

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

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
    public final Accounts accounts = new Accounts();
    /** userId -> ids of the estates the user follows (B5 toggles them; H9 and P8 read them). */
    public final Map<String, java.util.LinkedHashSet<String>> follows = new LinkedHashMap<>();
    /** The recommendations owners have made (V2 adds; P9 and H5 read), seeded from "recommendations". */
    public final List<JsonObject> recommendations = new ArrayList<>();

    private final Map<String, Endpoint> routes = new java.util.concurrent.ConcurrentHashMap<>();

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
        reset();
    }

    /**
     * Puts the state back as seeded: users, tokens, codes, follows, recommendations, and each
     * area's own state, which its register makes afresh (the tests start each from here).
     */
    public synchronized void reset() throws Exception {
        accounts.reset(seed);
        synchronized (follows) {
            follows.clear();
        }
        synchronized (recommendations) {
            recommendations.clear();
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

        final SSLServerSocket socket = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(443, 50, InetAddress.getByName(address()));
        final ExecutorService workers = Executors.newCachedThreadPool();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    final Socket connection = socket.accept();
                    workers.execute(() -> serve(connection));
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on https://" + address() + ":443");
    }

    /** Serves one connection: requests one after another until the client closes it. */
    private void serve(Socket connection) {
        try {
            InputStream in = new java.io.BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            Request request;
            while ((request = Request.read(in)) != null) {
                Reply reply;
                try {
                    reply = dispatch(request);
                } catch (Throwable e) {
                    e.printStackTrace();
                    reply = Reply.text(500, "text/plain", String.valueOf(e));
                }
                send(out, request, reply);
            }
        } catch (java.io.IOException e) {
            // The client went away.
        } finally {
            try {
                connection.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** The address that the hosts file (-Djdk.net.hosts.file) gives the code's hosts. */
    private static String address() throws java.io.IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) {
            return "127.0.0.1";
        }
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(hosts)), StandardCharsets.UTF_8)
                .replaceAll("(?m)^#.*$", "").trim().split("\\s+")[0];
    }

    private Reply dispatch(Request request) throws Exception {
        Endpoint endpoint = storage.serves(request.host) ? storage : routes.get(request.path);
        Object reply = endpoint == null
                ? Reply.text(404, "application/json", fail(404, "no such endpoint: " + request.path).toString())
                : endpoint.handle(request);
        return reply instanceof Reply ? (Reply) reply
                : Reply.text(200, "application/json;charset=UTF-8", String.valueOf(reply));
    }

    private static void send(OutputStream out, Request request, Reply reply) throws java.io.IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                .append(reply.status < 300 ? "OK" : "Error").append("\r\n");
        head.append("Date: ").append(ObjectStore.http(new java.util.Date())).append("\r\n");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(reply.body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(request.method)) {
            out.write(reply.body);
        }
        out.flush();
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

    /** An endpoint for logged-in users only; the others get guest(), by default the refusal of Accounts.denied. */
    public abstract static class Gated implements Endpoint {
        private final Accounts accounts;

        public Gated(Accounts accounts) {
            this.accounts = accounts;
        }

        @Override
        public Object handle(Request request) {
            JsonObject user = accounts.user(request);
            if (user != null) {
                return handle(request, user);
            }
            String token = request.header("accesstoken");
            return token == null || token.isEmpty() ? guest() : accounts.denied(request);
        }

        public abstract Object handle(Request request, JsonObject user);

        /** The reply to a guest, who sends no token at all. */
        public Object guest() {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
    }

    /** One request as the endpoints read it: host, path, query, headers and body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        private final Map<String, String> headers;
        private JsonObject json;

        private Request(String method, String target, Map<String, String> headers, byte[] body) throws Exception {
            this.method = method;
            this.headers = headers;
            this.body = body;
            String h = headers.get("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            rawQuery = q < 0 ? null : target.substring(q + 1);
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** Reads the next HTTP/1.1 request of a connection; null at its end. */
        static Request read(InputStream in) throws java.io.IOException {
            String requestLine = line(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return null;
            }
            Map<String, String> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                // A repeated header keeps only its last value here. HTTP/1.1 treats repeated
                // fields as one list joined by commas.
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    copy(in, body, size);
                }
                // After the last chunk, only the single empty line is read. HTTP/1.1 lets trailer
                // fields come before that line, and here such a trailer line would be taken as the
                // next request's first line.
                line(in);
            } else if (headers.containsKey("Content-Length")) {
                copy(in, body, Integer.parseInt(headers.get("Content-Length")));
            }
            String[] parts = requestLine.split(" ");
            try {
                return new Request(parts[0], parts[1], headers, body.toByteArray());
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        }

        private static String line(InputStream in) throws java.io.IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) {
                    return line.size() == 0 ? null : line.toString("UTF-8");
                }
                if (c != '\r') {
                    line.write(c);
                }
            }
            return line.toString("UTF-8");
        }

        private static void copy(InputStream in, ByteArrayOutputStream out, int size) throws java.io.IOException {
            byte[] buffer = new byte[8192];
            while (size > 0) {
                int n = in.read(buffer, 0, Math.min(size, buffer.length));
                if (n < 0) {
                    throw new java.io.EOFException();
                }
                out.write(buffer, 0, n);
                size -= n;
            }
        }

        public String header(String name) {
            return headers.get(name);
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

        /** The page number and size from these two parameters, or null when either is not a number from 1. */
        public int[] page(String pageName, String sizeName) {
            try {
                int page = Integer.parseInt(param(pageName));
                int size = Integer.parseInt(param(sizeName));
                return page < 1 || size < 1 ? null : new int[]{page, size};
            } catch (NumberFormatException e) {
                return null;
            }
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
