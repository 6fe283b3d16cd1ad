/* The backend stand-in's keys on the app's start path: URL table refresh, code login and session
 * check, the login screen's counters, switch configs, the own profile and registration progress,
 * the long-connection and HTTP-DNS configs, the version check, and file upload/download. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.BackendStubServer.Account;
import stubserver.backend.BackendStubServer.Call;
import stubserver.backend.BackendStubServer.Reply;

import static stubserver.backend.BackendStubServer.BAD_REQUEST;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;

public final class StartHandlers {
    /** a login whose code is not the one sent for its request_id */
    static final int WRONG_CODE = 1002;
    /** a profile asked for that no account has (the code the app's profile calls check) */
    static final int NO_SUCH_USER = 810001;
    /** the URL table the app ships; its URLs are rewritten to this server's port */
    static final Path URL_TABLE = Paths.get("src/main/assets/public_host.json");

    /** the profile editor's choices (CHATRIGHT_API_USERS_PROFILE_OPTIONS) */
    static final String[] INCOMES = {"5千以下", "5千-1万", "1万-2万", "2万-5万", "5万以上"};
    static final String[] EDUCATIONS = {"高中及以下", "大专", "本科", "硕士", "博士"};
    static final String[] MARRIAGES = {"未婚", "离异", "丧偶"};

    /** the release each server offers to the version check (none: every client is up to date) */
    private static final Map<BackendStubServer, JsonObject> RELEASES = Collections.synchronizedMap(new WeakHashMap<>());

    /** by server: the uids on the debug white list, whose switch config answers white_debug true */
    private static final Map<BackendStubServer, Set<Integer>> DEBUG_WHITE_LIST = Collections.synchronizedMap(new WeakHashMap<>());

    /** by server, by uid: the push tokens registered for the user ({push_type, token}) */
    private static final Map<BackendStubServer, Map<Integer, List<JsonObject>>> PUSH_TOKENS = Collections.synchronizedMap(new WeakHashMap<>());

    private StartHandlers() {
    }

    /** the push tokens uid's devices registered, one per push type */
    public static List<JsonObject> pushTokens(BackendStubServer server, int uid) {
        return PUSH_TOKENS.get(server).getOrDefault(uid, Collections.emptyList());
    }

    /** the accounts on the server's debug white list (a tester adds a uid here to reach the debug page) */
    public static Set<Integer> debugWhiteList(BackendStubServer server) {
        return DEBUG_WHITE_LIST.computeIfAbsent(server, k -> ConcurrentHashMap.newKeySet());
    }

    /** publishes a release: its APK is served under /img/, and version checks answer with it */
    public static void publishRelease(BackendStubServer server, String version, String description, byte[] apk) {
        String name = "chatlive_" + version + ".apk";
        server.files.put(name, apk);
        JsonObject release = new JsonObject();
        release.addProperty("latestVersion", version);
        release.addProperty("url", server.url("/img/" + name));
        release.addProperty("description", description);
        RELEASES.put(server, release);
    }

    static void register(BackendStubServer server) {
        server.on("SERVICE_INFO", call -> serviceInfo(call));

        server.on("PHONE_SEND_CODE", StartHandlers::sendCode);

        server.on("ACCOUNT_PHONE_LOGIN", call -> {
            if (!useCode(call)) {
                return Reply.json(error(WRONG_CODE, "验证码错误"));
            }
            Account account = server.accountFor(accountKey(call, call.param("phone")));
            String sid = server.newSession(account);
            JsonObject data = new JsonObject();
            data.addProperty("uid", account.uid);
            data.addProperty("sid", sid);
            data.add("nick", account.profile.get("nick"));
            data.add("profile", account.profile.deepCopy());
            return Reply.json(ok(data));
        });

        server.on("ACCOUNT_SESSION_CHECK", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("valid", server.session(call.param("uid"), call.param("sid")) != null);
            // an empty sid keeps the app's own
            data.addProperty("sid", "");
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_API_FIND_ONLINE_NUM", call -> Reply.json(ok(new JsonPrimitive(server.liveSessions()))));

        server.on("CHATRIGHT_API_USERS_PROFILE_REG_AGREEMENT_STATUS", call -> {
            // the agreement is not ticked for the user
            JsonObject data = new JsonObject();
            data.addProperty("is_check", 0);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_SYSTEM_SWITCH", call -> {
            // no "_h" (hide) switch is on, so nothing is hidden
            JsonObject switches = new JsonObject();
            for (String name : new String[]{"female_dialog_notice_h", "female_index_banner_h", "female_register_dialog_h", "profile_comment_h", "profile_price_h"}) {
                switches.addProperty(name, "off");
            }
            JsonObject data = new JsonObject();
            data.add("switches", switches);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USER_SWITCH_CONFIG", call -> {
            // white_debug for a signed-in account on the debug white list
            Account me = call.session();
            JsonObject data = new JsonObject();
            data.addProperty("white_debug", me != null && debugWhiteList(server).contains(me.uid));
            data.addProperty("call_switch", false);
            return Reply.json(ok(data));
        });

        BackendStubServer.SignedInHandler updateProfile = (call, account) -> {
            JsonObject body = call.json();
            JsonElement profile = body == null ? null : body.get("profile");
            if (profile != null && profile.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : profile.getAsJsonObject().entrySet()) {
                    if (!field.getValue().isJsonNull()) {
                        account.profile.add(field.getKey(), field.getValue());
                    }
                }
            }
            for (String name : new String[]{"city", "province", "latitude", "longitude", "invite_code", "my_topic"}) {
                if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                    account.profile.add(name, body.get(name));
                }
            }
            // the profile page sends its own page (1) when it starts the guide: the guide goes on at the next one
            int curPage = call.intParam("cur_page", -1);
            if (curPage >= 0) {
                account.curPage = curPage + 1;
            }
            return Reply.json(ok());
        };
        server.onSignedIn("CHATRIGHT_USERS_PROFILE_UPDATE", updateProfile);
        server.onSignedIn("API_USERS_PROFILE_TMP_PORTRAIT", updateProfile);

        // the choices the profile editor offers for income, education and marriage
        server.on("CHATRIGHT_API_USERS_PROFILE_OPTIONS", call -> {
            JsonObject data = new JsonObject();
            data.add("income", strings(INCOMES));
            data.add("edu", strings(EDUCATIONS));
            data.add("marriage", strings(MARRIAGES));
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USER_RANDOM_NICK", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("nick", (call.intParam("gender", 1) == 2 ? "小姐姐" : "小哥哥") + (1000 + BackendStubServer.RANDOM.nextInt(9000)));
            return Reply.json(ok(data));
        });

        // the guide's page and what each step's tasks have: the portrait, the voice greetings and the
        // real-person certification, the ring-back video and the photo album
        server.onSignedIn("CHATRIGHT_USER_BUZ_REG_PROCESS", (call, account) -> {
            JsonObject profile = account.profile;
            JsonObject two = new JsonObject();
            two.add("icon_url", profile.get("portrait"));
            JsonObject three = new JsonObject();
            three.addProperty("is_voice_auth", !HomeHandlers.of(server).voicesOf(account.uid).isEmpty());
            three.addProperty("is_real_auth", profile.has("is_real_cert") && profile.get("is_real_cert").getAsInt() == 1);
            JsonObject four = new JsonObject();
            four.addProperty("is_video_boll", CallHandlers.of(server).ringtones.containsKey(account.uid));
            four.addProperty("is_upload_album", profile.has("album") && profile.getAsJsonArray("album").size() > 0);
            JsonObject data = new JsonObject();
            data.addProperty("cur_page", account.curPage);
            data.add("step_two", two);
            data.add("step_three", three);
            data.add("step_four", four);
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_USER_BUZ_REG_PROCESS_UPDATE", (call, account) -> {
            account.curPage = call.intParam("cur_page", account.curPage);
            return Reply.json(ok());
        });

        // push registration: each meta entry replaces the user's token of its push type; a request without meta unregisters
        Map<Integer, List<JsonObject>> tokens = new ConcurrentHashMap<>();
        PUSH_TOKENS.put(server, tokens);
        server.onSignedIn("PUSH_REGISTER", (call, me) -> {
            JsonObject body = call.json();
            if (body == null || !body.has("meta")) {
                tokens.remove(me.uid);
                return Reply.json(ok());
            }
            List<JsonObject> mine = tokens.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>());
            for (JsonElement meta : body.getAsJsonArray("meta")) {
                JsonObject entry = meta.getAsJsonObject();
                mine.removeIf(old -> old.get("push_type").equals(entry.get("push_type")));
                mine.add(entry);
            }
            return Reply.json(ok());
        });

        server.on("CHATRIGHT_USERS_VERSION_CHECK", call -> {
            // the latest release, no A/B test and not forced; the app compares the versions
            JsonObject release = RELEASES.get(server);
            JsonObject data = release == null ? new JsonObject() : release.deepCopy();
            data.addProperty("forceUpdate", false);
            data.addProperty("abtest_hit", 0);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USER_ANTIFRAUD_REPORT", call -> Reply.json(ok()));

        server.on("LONG_CONNECTION_CONFIG", call -> {
            // the fields are read at the top level; timeouts in seconds, as the app's own defaults
            JsonObject config = ok();
            JsonArray ips = new JsonArray();
            ips.add(server.connAddress);
            config.add("single_ips", ips);
            config.add("single_backup_uri", new JsonArray());
            config.addProperty("connect_timeout", 10);
            config.addProperty("handshake_timeout", 10);
            config.addProperty("login_timeout", 10);
            config.addProperty("heartbeat_interval", 10);
            config.addProperty("subscribe_timeout", 10);
            config.addProperty("backup_connect_timeout", 5);
            config.addProperty("backup_read_timeout", 100);
            config.addProperty("rsa_public_key", server.connPublicKey);
            return Reply.json(config);
        });

        server.on("HTTPDNS_CONFIG", call -> {
            // HTTP-DNS on, refreshed every 30 s: the host the app reached this server by, at that same address
            String host = URI.create(call.server.url("/")).getHost();
            JsonObject entry = new JsonObject();
            entry.addProperty("hostname", host);
            JsonArray ips = new JsonArray();
            ips.add(host);
            entry.add("ip", ips);
            JsonArray hosts = new JsonArray();
            hosts.add(entry);
            JsonObject config = ok();
            config.addProperty("httpdns_switch", true);
            config.addProperty("httpdns_refresh_timeout", 30);
            config.addProperty("httpdns_buffer", 2);
            config.add("httpdns_hostnames", hosts);
            return Reply.json(config);
        });

        server.on("CHATRIGHT_UPLOAD_IMAGE", call -> {
            BackendStubServer.Part part = call.part("file");
            String filename = part != null ? part.filename : "";
            byte[] data = part != null ? part.data : call.body;
            if (data.length == 0) {
                return Reply.json(error(BAD_REQUEST, "没有文件"));
            }
            int dot = filename.lastIndexOf('.');
            String name = BackendStubServer.hex(8) + (dot < 0 ? "" : filename.substring(dot));
            server.files.put(name, data);
            JsonObject reply = ok();
            reply.addProperty("url", server.url("/img/" + name));
            return Reply.json(reply);
        });

        // IMAGE: the prefix of a picture's relative name
        server.onPath("/img/", call -> file(server, call.path.substring("/img/".length())));

        // IMAGE_SCALE: a picture of ours is served as it is, unscaled
        server.onPath("/imageproxy2/dimgm/scaleImage", call -> {
            String url = call.param("url");
            String path = url == null ? "" : URI.create(url).getPath();
            return file(server, path != null && path.startsWith("/img/") ? path.substring("/img/".length()) : "");
        });
    }


    /** "texts" a code for the phone the call names, kept by a new request_id until a login or bind uses it */
    static Reply sendCode(Call call) {
        String phone = call.param("phone");
        if (phone == null || phone.isEmpty()) {
            return Reply.json(error(BAD_REQUEST, "请输入手机号"));
        }
        String requestId = BackendStubServer.hex(8);
        String code = String.format("%04d", BackendStubServer.RANDOM.nextInt(10000));
        call.server.sentCodes.put(requestId, code);
        // the stand-in's text message
        System.out.println("[backend stand-in] code for request " + requestId + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("request_id", requestId);
        return Reply.json(ok(data));
    }

    /** whether the call's code is the one sent for its request_id; a right code is used up */
    static boolean useCode(Call call) {
        String requestId = call.param("request_id");
        String code = requestId == null ? null : call.server.sentCodes.get(requestId);
        if (code == null || !code.equals(call.param("code"))) {
            return false;
        }
        call.server.sentCodes.remove(requestId);
        return true;
    }

    private static JsonArray strings(String[] texts) {
        JsonArray array = new JsonArray();
        for (String text : texts) {
            array.add(text);
        }
        return array;
    }

    private static Reply file(BackendStubServer server, String name) {
        byte[] data = server.files.get(name);
        if (data == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new Reply(200, type == null ? "application/octet-stream" : type, data);
    }

    /**
     * The app sends the phone RSA-encrypted with random padding and the stand-in holds no private
     * key, so it cannot tell phones apart: an account goes with the device id (common param devi)
     * when there is one, else with the phone text as sent.
     */
    private static String accountKey(Call call, String phone) {
        String device = call.atom("devi");
        return device != null && !device.isEmpty() ? "devi:" + device : "phone:" + phone;
    }

    /** the shipped table with this server's port; an empty list when the app already has it (same md5) or none is at hand */
    private static Reply serviceInfo(Call call) throws IOException {
        JsonArray servers = new JsonArray();
        if (Files.isReadable(URL_TABLE)) {
            String table = new String(Files.readAllBytes(URL_TABLE), StandardCharsets.UTF_8);
            servers = JsonParser.parseString(table).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("server");
            for (JsonElement entry : servers) {
                JsonObject server = entry.getAsJsonObject();
                server.addProperty("url", server.get("url").getAsString()
                        .replace("//127.0.0.1:" + BackendStubServer.DEFAULT_PORT + "/", "//127.0.0.1:" + call.server.port() + "/"));
            }
        }
        String md5 = servers.size() == 0 ? "" : md5(servers.toString());
        JsonObject data = new JsonObject();
        data.addProperty("md5", md5);
        data.add("server", md5.equals(call.param("md5")) ? new JsonArray() : servers);
        return Reply.json(ok(data));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
