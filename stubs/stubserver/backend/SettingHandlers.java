/* The backend stand-in's keys of the account page (WeChat bind status, account deletion), the message
 * assistant, face verification (always "not verified"), online status, frozen earnings, phone binding and
 * contacts, the tracker's log upload and log fetching, kept in memory per account. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.BackendStubServer.Account;
import stubserver.backend.BackendStubServer.Reply;

import static stubserver.backend.BackendStubServer.BAD_REQUEST;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;

public final class SettingHandlers {
    /** the app's "real-person certification failed" code (RealCertificationActivity) */
    static final int CERT_FAILED = 8102;
    private static final Map<BackendStubServer, SettingHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** uids whose accounts were deleted (ACCOUNT_LOGOFF) */
    private final Set<Integer> deleted = ConcurrentHashMap.newKeySet();
    /** by uid: the event ids of the tracker logs uploaded for that user, in order */
    private final Map<Integer, List<String>> events = new ConcurrentHashMap<>();
    /** by uid: the last online status report, the request's own fields */
    private final Map<Integer, JsonObject> status = new ConcurrentHashMap<>();
    /** by uid: the frozen earnings, newest first */
    private final Map<Integer, List<JsonObject>> frozen = new ConcurrentHashMap<>();
    /** by uid: the events the user finished (CHATRIGHT_USER_FINISH_EVENT), in order */
    private final Map<Integer, List<String>> finished = new ConcurrentHashMap<>();

    /** uids whose logs the server asks for (LOG_UPLOAD_STATUS answers 1 until a result comes) */
    private final Set<Integer> logsWanted = ConcurrentHashMap.newKeySet();
    /** by uid: the addresses of the log files the user's app reported uploaded */
    private final Map<Integer, List<String>> logResults = new ConcurrentHashMap<>();
    /** the uploaded log archives by name, served back under the LOG_UPLOAD folder */
    private final Map<String, byte[]> logs = new ConcurrentHashMap<>();

    private SettingHandlers() {
    }

    /** asks uid's app for its logs, the next time it queries the log status */
    public void wantLogs(int uid) {
        logsWanted.add(uid);
    }

    /** the log archive uploaded under name, or null */
    public byte[] log(String name) {
        return logs.get(name);
    }

    /** the log addresses uid's app reported */
    public List<String> logResults(int uid) {
        return logResults.getOrDefault(uid, Collections.emptyList());
    }

    /** the setting keys' state of a server */
    public static SettingHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    public boolean deleted(int uid) {
        return deleted.contains(uid);
    }

    /** uid's last online status report, or null */
    public JsonObject status(int uid) {
        return status.get(uid);
    }

    /** the event ids of the tracker logs uploaded with uid's common params */
    public List<String> events(int uid) {
        return events.getOrDefault(uid, Collections.emptyList());
    }

    /** the events uid reported finished */
    public List<String> finished(int uid) {
        return finished.getOrDefault(uid, Collections.emptyList());
    }

    /** holds back cents of uid's earnings; status 1 is frozen for good (a fraud report or a broken rule) */
    public void freeze(int uid, String title, String detail, int cents, int status) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", uid);
        item.addProperty("title", title);
        item.addProperty("detail", detail);
        item.addProperty("income", String.valueOf(cents / 100.0));
        item.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        item.addProperty("status", status);
        frozen.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(0, item);
    }

    static void register(BackendStubServer server) {
        SettingHandlers setting = new SettingHandlers();
        BY_SERVER.put(server, setting);

        // WeChat official-account binding: it needs a certified phone; no account is bound here
        server.onSignedIn("CHATRIGHT_USER_BIND_STATUS", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_display", true);
            data.addProperty("title", "绑定微信公众号");
            data.addProperty("is_cert_phone", me.profile.has("cert_phone") && !me.profile.get("cert_phone").getAsString().isEmpty());
            data.addProperty("is_bind_wechat", false);
            data.addProperty("cert_phone_action", "chatright://?pname=bindphone");
            data.addProperty("bind_wechat_action", "chatright://?pname=web&link=" + server.url("/h5/bind_wechat.html"));
            return Reply.json(ok(data));
        });

        // a phone bound to the account (certified) by a texted code; the app sends it encrypted and in plain as real_phone
        server.onSignedIn("CHATRIGHT_ACCOUNT_BIND_SEND_CODE", (call, me) -> StartHandlers.sendCode(call));
        server.onSignedIn("CHATRIGHT_ACCOUNT_BIND_PHONE", (call, me) -> {
            if (!StartHandlers.useCode(call)) {
                return Reply.json(error(StartHandlers.WRONG_CODE, "验证码错误"));
            }
            me.profile.addProperty("cert_phone", call.param("real_phone"));
            return Reply.json(ok(contact(1, call.param("real_phone"))));
        });

        // the contact shown to others: type 1 phone (by a texted code), 2 WeChat id, 3 QQ number
        server.onSignedIn("CHATRIGHT_USER_CONTACT_SEND_CODE", (call, me) -> StartHandlers.sendCode(call));
        server.onSignedIn("CHATRIGHT_USER_CONTACT_UPDATE", (call, me) -> {
            int type = call.intParam("type", 0);
            String field = type == 1 ? "phone" : type == 2 ? "wechat_id" : type == 3 ? "qq_num" : null;
            if (field == null) {
                return Reply.json(error(BAD_REQUEST, "参数错误"));
            }
            if (type == 1 && !StartHandlers.useCode(call)) {
                return Reply.json(error(StartHandlers.WRONG_CODE, "验证码错误"));
            }
            me.profile.addProperty(field, call.param("detail"));
            return Reply.json(ok(contact(type, call.param("detail"))));
        });

        // log fetching: the status says whether the server wants the user's logs, the archive is PUT under
        // the LOG_UPLOAD folder, and the app reports its address
        server.on("LOG_UPLOAD_STATUS", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", setting.logsWanted.contains(uid(call)) ? 1 : 0);
            return Reply.json(ok(data));
        });
        server.onPath(BackendStubServer.path("LOG_UPLOAD") + "/", call -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            if ("PUT".equals(call.method)) {
                setting.logs.put(name, call.body);
                return Reply.json(ok());
            }
            byte[] data = setting.logs.get(name);
            return data == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/zip", data);
        });
        server.on("LOG_UPLOAD_RESULT", call -> {
            JsonObject body = call.json();
            JsonElement result = body == null ? null : body.get("result");
            if (result == null || !result.isJsonObject() || !result.getAsJsonObject().has("url")) {
                return Reply.json(error(BAD_REQUEST, "参数错误"));
            }
            setting.logsWanted.remove(uid(call));
            setting.logResults.computeIfAbsent(uid(call), k -> new CopyOnWriteArrayList<>()).add(result.getAsJsonObject().get("url").getAsString());
            return Reply.json(ok());
        });

        server.onSignedIn("API_USER_ACCOUNT_DELETE_PROTOCOL", (call, me) ->
                Reply.json(ok(new JsonPrimitive("注销后，账号" + me.uid + "的资料、消息和余额将被清除且无法恢复。"))));

        // deleting the account ends its session
        server.onSignedIn("ACCOUNT_LOGOFF", (call, me) -> {
            setting.deleted.add(me.uid);
            server.newSession(me);
            JsonObject reply = ok();
            reply.addProperty("need_loginout", true);
            return Reply.json(reply);
        });

        // "1" on, "2" off; turning it on needs real-person certification
        server.onSignedIn("CHATRIGHT_USERS_PROFILE_IM_ASSISTANT_SET", (call, me) -> {
            String value = call.param("status");
            if (!"1".equals(value) && !"2".equals(value)) {
                return Reply.json(error(BAD_REQUEST, "参数错误"));
            }
            if ("1".equals(value) && (!me.profile.has("is_real_cert") || me.profile.get("is_real_cert").getAsInt() != 1)) {
                return Reply.json(error(BAD_REQUEST, "开启消息助手需要先通过真实头像认证"));
            }
            me.profile.addProperty("im_assistant", value);
            return Reply.json(ok());
        });

        // face verification: the SDK's opening values, then a result that never counts as verified
        server.onSignedIn("CHATRIGHT_USERS_VERIFY_FACE_SDK_INFO", (call, me) -> {
            return Reply.json(ok(faceSdkInfo(me)));
        });

        server.onSignedIn("CHATRIGHT_USERS_VERIFY_FACE", (call, me) -> Reply.json(error(CERT_FAILED, "真实头像认证未通过")));

        // online status with the last known place
        server.onSignedIn("CHATRIGHT_HOME_USER_STATUS", (call, me) -> {
            JsonObject report = new JsonObject();
            for (String name : new String[]{"app_background", "app_destory", "latitude", "longitude", "location"}) {
                report.addProperty(name, call.param(name));
            }
            setting.status.put(me.uid, report);
            JsonObject data = new JsonObject();
            data.addProperty("need_logout", false);
            return Reply.json(ok(data));
        });

        // the tracker's log batches: a JSON array of {md_eid, md_etype, md_einfo, ...}; auto-track's records name a type instead
        server.on("TRACKER_LOG_UPLOAD", call -> {
            JsonElement body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
            if (!body.isJsonArray()) {
                return Reply.json(error(BAD_REQUEST, "日志格式错误"));
            }
            List<String> mine = setting.events.computeIfAbsent(uid(call),
                    k -> new CopyOnWriteArrayList<>());
            for (JsonElement log : body.getAsJsonArray()) {
                JsonElement eid = log.getAsJsonObject().get("md_eid");
                mine.add(eid != null ? eid.getAsString() : log.getAsJsonObject().get("type").getAsString());
            }
            return Reply.json(ok());
        });

        // frozen earnings, a page of count from next_id
        server.onSignedIn("FREEZE_MONEY_DETAIL", (call, me) -> {
            List<JsonObject> mine = setting.frozen.getOrDefault(me.uid, Collections.emptyList());
            int from = call.intParam("next_id", 0);
            JsonArray page = new JsonArray();
            for (int i = from; i < mine.size() && page.size() < call.intParam("count", 20); i++) {
                page.add(mine.get(i).deepCopy());
            }
            int next = from + page.size();
            JsonObject data = new JsonObject();
            data.add("detail", page);
            data.addProperty("next_id", next < mine.size() ? next : 0);
            data.addProperty("ask_next_id", 0);
            return Reply.json(ok(data));
        });

        // a user finished an event (e.g. watched the guide video)
        server.onSignedIn("CHATRIGHT_USER_FINISH_EVENT", (call, me) -> {
            if (call.param("event") == null || call.param("event").isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "参数错误"));
            }
            setting.finished.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>()).add(call.param("event"));
            return Reply.json(ok(new JsonObject()));
        });
    }

    private static JsonObject contact(int type, String detail) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("detail", detail);
        return data;
    }

    /** the caller's uid from the common params, 0 without one */
    private static int uid(BackendStubServer.Call call) {
        String uid = call.atom("uid");
        return uid == null || uid.isEmpty() ? 0 : Integer.parseInt(uid);
    }

    /** the face SDK's opening values for a verification that never passes here */
    static JsonObject faceSdkInfo(Account me) {
        JsonObject sdk = new JsonObject();
        for (String name : new String[]{"face_id", "open_api_sign", "open_api_nonce", "key_licence", "sid", "agreement_no"}) {
            sdk.addProperty(name, BackendStubServer.hex(8));
        }
        sdk.addProperty("open_api_app_version", "1.0.0");
        sdk.addProperty("open_api_app_id", "stand-in");
        sdk.addProperty("open_api_user_id", String.valueOf(me.uid));
        JsonObject data = new JsonObject();
        data.addProperty("uid", me.uid);
        data.addProperty("result", false);
        data.add("sdk_info", sdk);
        return data;
    }
}
