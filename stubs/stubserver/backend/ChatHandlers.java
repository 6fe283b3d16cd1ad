/* The backend stand-in's chat keys: the signed-in user's call log (paged by next_id, newest first)
 * and common words (list by type, add, delete), kept in memory per account. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.backend.BackendStubServer.Account;
import stubserver.backend.BackendStubServer.Reply;

import static stubserver.backend.BackendStubServer.BAD_REQUEST;
import static stubserver.backend.BackendStubServer.SESSION_EXPIRED;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;

public final class ChatHandlers {
    /** call log entries a page holds */
    static final int PAGE = 20;
    private static final Map<BackendStubServer, ChatHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendStubServer server;
    /** by uid: call log entries, oldest first */
    private final Map<Integer, List<JsonObject>> calls = new ConcurrentHashMap<>();
    /** by uid: common words in the order they were added */
    private final Map<Integer, List<JsonObject>> words = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();

    private ChatHandlers(BackendStubServer server) {
        this.server = server;
    }

    /** the chat keys' state of a server */
    public static ChatHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    static void register(BackendStubServer server) {
        ChatHandlers chat = new ChatHandlers(server);
        BY_SERVER.put(server, chat);

        server.on("CHATRIGHT_HOME_USER_CALL_LOG", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            List<JsonObject> log = chat.calls.getOrDefault(me.uid, Collections.emptyList());
            // next_id is the id of the last entry already shown; 0 asks for the newest page
            int before = call.intParam("next_id", 0);
            JsonArray page = new JsonArray();
            int more = 0;
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject entry = log.get(i);
                if (before > 0 && entry.get("id").getAsInt() >= before) {
                    continue;
                }
                if (page.size() == PAGE) {
                    more = 1;
                    break;
                }
                page.add(entry.deepCopy());
            }
            JsonObject list = new JsonObject();
            list.add("call_log", page);
            list.addProperty("hash_more", more);
            list.addProperty("next_id", page.size() == 0 ? 0 : page.get(page.size() - 1).getAsJsonObject().get("id").getAsInt());
            JsonObject data = new JsonObject();
            data.add("call_log_list", list);
            data.add("recommend_user", new JsonArray());
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_LIST", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            int type = call.intParam("type", 0);
            JsonArray items = new JsonArray();
            for (JsonObject item : chat.words.getOrDefault(me.uid, Collections.emptyList())) {
                if (type == 0 || item.get("type").getAsInt() == type) {
                    items.add(item.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_ADD", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            String title = call.param("title");
            if (title == null || title.trim().isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "请输入内容"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", chat.nextId.incrementAndGet());
            item.addProperty("type", call.intParam("type", 1));
            item.addProperty("title", title);
            item.addProperty("voice_url", call.param("voice_url") == null ? "" : call.param("voice_url"));
            item.addProperty("time", call.intParam("time", 0));
            chat.words.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>()).add(item);
            return Reply.json(ok(new JsonObject()));
        });

        server.on("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_DEL", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            int id = call.intParam("id", 0);
            List<JsonObject> mine = chat.words.getOrDefault(me.uid, Collections.emptyList());
            mine.removeIf(item -> item.get("id").getAsInt() == id);
            return Reply.json(ok(new JsonObject()));
        });
    }

    /**
     * A finished call as the call service logs it, in the call log of both sides: type 1 video,
     * 2 voice; during the shown length, e.g. "00:35".
     */
    public void logCall(int caller, int callee, int type, String during) {
        for (int side : new int[]{caller, callee}) {
            int peer = side == caller ? callee : caller;
            Account peerAccount = server.account(peer);
            JsonObject user = peerAccount == null ? new JsonObject() : peerAccount.profile.deepCopy();
            user.addProperty("uid", peer);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", nextId.incrementAndGet());
            entry.addProperty("type", type);
            entry.addProperty("is_send", side == caller ? 1 : 0);
            entry.addProperty("peer_id", peer);
            entry.addProperty("during", during);
            entry.addProperty("disconnect", false);
            entry.addProperty("start_time", String.valueOf(System.currentTimeMillis() / 1000));
            entry.add("user", user);
            calls.computeIfAbsent(side, k -> new CopyOnWriteArrayList<>()).add(entry);
        }
    }

    private static Reply expired() {
        return Reply.json(error(SESSION_EXPIRED, "登录已过期"));
    }
}
