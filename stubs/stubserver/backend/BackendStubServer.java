/* Stand-in for the app's HTTP backend, for tests and local runs only: listens on 127.0.0.1, routes
 * each service key's path (the URL table's http://127.0.0.1:18080/<key lowercased, '_' -> '/'>) to
 * the handler an area file registered, parses query, JSON, form and multipart bodies, keeps
 * accounts, sessions and uploaded files in memory and answers {"dm_error":0, ...} or an error. */
package stubserver.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStubServer {
    public static final int DEFAULT_PORT = 18080;
    /** the app's "token expired" code (main/NetErrorHandlers): a call that needs a session has none */
    public static final int SESSION_EXPIRED = 180006;
    /** a request without a field the key needs */
    public static final int BAD_REQUEST = 1001;

    /** answers one request to a key's path */
    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    /** answers one request to a key that needs a session, with the caller's account */
    public interface SignedInHandler {
        Reply handle(Call call, Account me) throws IOException;
    }

    /** one signed-up user: its profile as the app reads it, its session */
    public static class Account {
        public final int uid;
        public final JsonObject profile = new JsonObject();
        public volatile String sid;
        /** the registration-guide page to open next; the guide starts at page 2, after the profile */
        public volatile int curPage = 2;

        Account(int uid) {
            this.uid = uid;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByKey = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100000);
    /** uploaded files by name, served under /img/ */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** the codes PHONE_SEND_CODE "texted", by request_id, until a login uses them */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    /** where LONG_CONNECTION_CONFIG sends the app: the connection stand-in's "host:port" */
    public volatile String connAddress = "127.0.0.1:8690";
    /** The connection stand-in's RSA public key (Base64 X.509), handed out with the connection config. */
    public volatile String connPublicKey = "";
    /** the connection stand-in's publish to a live id's subscribers, set where both start; none publishes nothing */
    public volatile Publisher publisher = (liveId, channel, subject, busBuf) -> { };

    /** hands a channel message to the clients subscribed to a live id */
    public interface Publisher {
        void publish(String liveId, String channel, String subject, org.json.JSONObject busBuf) throws Exception;
    }

    /** port 0 picks a free port */
    public BackendStubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        // each area's file registers its keys here
        StartHandlers.register(this);
        ChatHandlers.register(this);
        CallHandlers.register(this);
        HomeHandlers.register(this);
        MoneyHandlers.register(this);
        SettingHandlers.register(this);
    }

    public int start() {
        http.start();
        return port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** the path the URL table gives a key */
    public static String path(String key) {
        return "/" + key.toLowerCase(Locale.ROOT).replace('_', '/');
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void on(String key, Handler handler) {
        onPath(path(key), handler);
    }

    /** a key that needs a session: a call without a live one is answered SESSION_EXPIRED */
    public void onSignedIn(String key, SignedInHandler handler) {
        on(key, call -> {
            Account me = call.session();
            return me == null ? expired() : handler.handle(call, me);
        });
    }

    void onPath(String path, Handler handler) {
        routes.put(path, handler);
    }

    public Account account(int uid) {
        return accounts.get(uid);
    }

    /** the account found by key, or a new one with an empty profile (gender 0: not completed) */
    Account accountFor(String key) {
        return accountsByKey.computeIfAbsent(key, k -> {
            Account account = new Account(nextUid.incrementAndGet());
            account.profile.addProperty("uid", account.uid);
            account.profile.addProperty("nick", "");
            account.profile.addProperty("gender", 0);
            account.profile.addProperty("portrait", "");
            accounts.put(account.uid, account);
            return account;
        });
    }

    /** a new session for the account; its earlier one stops being valid */
    String newSession(Account account) {
        String old = account.sid;
        if (old != null) {
            sessions.remove(old);
        }
        String sid = hex(16);
        account.sid = sid;
        sessions.put(sid, account);
        return sid;
    }

    /** the account whose session is sid, when it is uid's */
    Account session(String uid, String sid) {
        Account account = sid == null ? null : sessions.get(sid);
        return account != null && String.valueOf(account.uid).equals(uid) ? account : null;
    }

    int liveSessions() {
        return sessions.size();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            // a path of its own, else a folder route such as "/img/"
            Handler handler = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
            reply = handler == null
                    ? new Reply(404, "application/json", error(404, "no stand-in for " + path).toString().getBytes(StandardCharsets.UTF_8))
                    : handler.handle(new Call(this, exchange));
        } catch (RuntimeException e) {
            reply = Reply.json(error(BAD_REQUEST, String.valueOf(e.getMessage())));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** {"dm_error":0} */
    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("dm_error", 0);
        return reply;
    }

    /** {"dm_error":0,"data":data} */
    public static JsonObject ok(JsonElement data) {
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** now, as the app's lists show a time the server writes (posts, comments, packets, calls) */
    public static String shownTime() {
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date());
    }

    /** the answer to a call that needs a session and has none */
    public static Reply expired() {
        return Reply.json(error(SESSION_EXPIRED, "登录已过期，请重新登录"));
    }

    public static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("dm_error", code);
        reply.addProperty("error_msg", message);
        return reply;
    }

    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonObject body) {
            return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One request. The app puts the common (atom) params first in the query and a GET's own fields after them. */
    public static class Call {
        public final BackendStubServer server;
        public final String method;
        public final String path;
        private final Map<String, List<String>> query = new LinkedHashMap<>();
        private final String contentType;
        public final byte[] body;
        private JsonObject json;
        private Map<String, List<String>> form;

        Call(BackendStubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery(), query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            body = exchange.getRequestBody().readAllBytes();
            if (contentType.startsWith("application/json") && body.length > 0) {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                form = new LinkedHashMap<>();
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        private static void parseQuery(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        /** a common param: the first one of that name in the query */
        public String atom(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        /** the request's own field: from the JSON or form body, else the last one of that name in the query */
        public String param(String name) {
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement value = json.get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            List<String> values = form != null && form.containsKey(name) ? form.get(name) : query.get(name);
            return values == null ? null : values.get(values.size() - 1);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** the JSON body, or null */
        public JsonObject json() {
            return json;
        }

        /** the caller's account when the common uid and sid name a live session, else null */
        public Account session() {
            return server.session(atom("uid"), atom("sid"));
        }

        /** a multipart form part, or null */
        public Part part(String name) {
            int at = contentType.indexOf("boundary=");
            if (!contentType.startsWith("multipart/") || at < 0) {
                return null;
            }
            String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || next < 0) {
                    return null;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    int f = headers.indexOf("filename=\"");
                    String filename = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
                    byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
                    return new Part(filename, data);
                }
                start = next + 2;
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** java stubserver.backend.BackendStubServer [port [connHost:connPort]]: runs until killed; prints each code it "texts" */
    public static void main(String[] args) throws Exception {
        BackendStubServer server = new BackendStubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        if (args.length > 1) {
            server.connAddress = args[1];
        }
        System.out.println("backend stand-in on " + server.url("/") + ", long connection at " + server.connAddress);
        server.start();
    }
}
