/* The backend stand-in's keys of the home hall, profiles, settings and posting: the user lists
 * (other signed-up accounts, newest first, paged by offset; greeted = messaged through the chat
 * keys), another user's profile page, blacklist, report check, nearby and privacy switches and
 * feed publishing, kept in memory per account. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.BackendStubServer.Account;
import stubserver.backend.BackendStubServer.Reply;

import static stubserver.backend.BackendStubServer.BAD_REQUEST;
import static stubserver.backend.BackendStubServer.SESSION_EXPIRED;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;

public final class HomeHandlers {
    /** users a list page holds */
    static final int PAGE = 20;
    private static final Map<BackendStubServer, HomeHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendStubServer server;
    /** by uid: the uids that user blocked, in the order blocked */
    private final Map<Integer, List<Integer>> blocked = new ConcurrentHashMap<>();
    /** by uid: whether that user shows in others' nearby lists (on unless switched off) */
    private final Map<Integer, Boolean> nearby = new ConcurrentHashMap<>();
    /** by uid: privacy switches by switch_type, 1 on, 0 off */
    private final Map<Integer, Map<String, Integer>> privacy = new ConcurrentHashMap<>();
    /** by uid: the posts published, each the request's JSON body */
    private final Map<Integer, List<JsonObject>> posts = new ConcurrentHashMap<>();

    private HomeHandlers(BackendStubServer server) {
        this.server = server;
    }

    /** the home keys' state of a server */
    public static HomeHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    static void register(BackendStubServer server) {
        HomeHandlers home = new HomeHandlers(server);
        BY_SERVER.put(server, home);

        BackendStubServer.Handler users = call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            List<Account> others = home.othersNewestFirst(me);
            int offset = Math.max(0, call.intParam("offset", 0));
            JsonArray page = new JsonArray();
            for (int i = offset; i < others.size() && page.size() < PAGE; i++) {
                page.add(home.userBean(me, others.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("offset", offset + page.size());
            data.addProperty("has_more", offset + page.size() < others.size());
            data.add("data", page);
            return Reply.json(data(data));
        };
        server.on("CHATRIGHT_HOME_RECOMMEND", users);
        server.on("CHATRIGHT_HALL_HOME_RECOMMEND_NEW_PEOPLE", users);

        // the profile page: the common uid is the viewer; a request's id names whose profile (the own one without)
        server.on("CHATRIGHT_USERS_PROFILE_GET", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Account target = server.account(call.intParam("id", call.intParam("uid", 0)));
            if (target == null) {
                return Reply.json(error(StartHandlers.NO_SUCH_USER, "用户不存在"));
            }
            JsonObject data = new JsonObject();
            data.add("profile", target.profile.deepCopy());
            data.addProperty("black_status", home.blockedBy(me.uid).contains(target.uid) ? 1 : 0);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_HOME_BLACK_LIST", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            List<Integer> mine = home.blockedBy(me.uid);
            int offset = Math.max(0, call.intParam("offset", 0));
            JsonArray page = new JsonArray();
            for (int i = offset; i < mine.size() && page.size() < PAGE; i++) {
                page.add(home.userBean(me, server.account(mine.get(i))));
            }
            JsonObject data = new JsonObject();
            data.add("black_list", page);
            data.addProperty("offset", offset + page.size());
            data.addProperty("has_more", offset + page.size() < mine.size());
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USERS_BLACKLIST_ADD", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Account target = server.account(call.intParam("targetId", 0));
            if (target == null || target.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "不能拉黑该用户"));
            }
            List<Integer> mine = home.blocked.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>());
            if (!mine.contains(target.uid)) {
                mine.add(target.uid);
            }
            return Reply.json(ok(new JsonObject()));
        });

        server.on("CHATRIGHT_USERS_BLACKLIST_REMOVE", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            home.blockedBy(me.uid).remove(Integer.valueOf(call.intParam("targetId", 0)));
            return Reply.json(ok(new JsonObject()));
        });

        // whether the report page may open for target_id: a user that exists and is not oneself
        server.on("CHATRIGHT_H5_REPORT_STATUS", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Account target = server.account(call.intParam("target_id", 0));
            if (target == null || target.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "无法举报该用户"));
            }
            return Reply.json(ok());
        });

        // the nearby list carries the viewer's own nearby switch
        server.on("CHATRIGHT_HOME_NEARBY", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonArray list = new JsonArray();
            for (Account other : home.othersNewestFirst(me)) {
                if (home.nearby.getOrDefault(other.uid, true) && list.size() < PAGE) {
                    list.add(home.userBean(me, other));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("nearby_switch", home.nearby.getOrDefault(me.uid, true));
            data.add("data", list);
            data.addProperty("offset", list.size());
            data.addProperty("has_more", false);
            return Reply.json(data(data));
        });

        server.on("CHATRIGHT_API_FIND_NEARBY_SWITCH", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            String status = call.param("switch_status");
            if (!"on".equals(status) && !"off".equals(status)) {
                return Reply.json(error(BAD_REQUEST, "switch_status must be on or off"));
            }
            home.nearby.put(me.uid, "on".equals(status));
            return Reply.json(ok());
        });

        server.on("CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHLIST", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> entry : home.privacyOf(me.uid).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("switch_type", entry.getKey());
                item.addProperty("title", PRIVACY_TITLES.get(entry.getKey()));
                item.addProperty("status", entry.getValue());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", me.uid);
            data.add("list", list);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHSET", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Map<String, Integer> mine = home.privacyOf(me.uid);
            String type = call.param("switch_type");
            int status = call.intParam("status", -1);
            if (!mine.containsKey(type) || (status != 0 && status != 1)) {
                return Reply.json(error(BAD_REQUEST, "无效的隐私设置"));
            }
            mine.put(type, status);
            JsonObject data = new JsonObject();
            data.addProperty("switch_type", type);
            data.addProperty("status", status);
            return Reply.json(ok(data));
        });

        // a post needs text or an attachment; type 1 is a feed post
        server.on("CHATRIGHT_API_FEED_PUBLISH", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonObject body = call.json();
            JsonObject content = body == null || !body.has("content") || !body.get("content").isJsonObject()
                    ? new JsonObject() : body.getAsJsonObject("content");
            boolean hasText = content.has("text") && !content.get("text").getAsString().trim().isEmpty();
            boolean hasMedia = content.has("attachments") && content.get("attachments").isJsonArray()
                    && content.getAsJsonArray("attachments").size() > 0;
            if (!hasText && !hasMedia) {
                return Reply.json(error(BAD_REQUEST, "没有添加内容不能发布哦！"));
            }
            home.posts.computeIfAbsent(me.uid, k -> new CopyOnWriteArrayList<>()).add(body.deepCopy());
            return Reply.json(ok(new JsonObject()));
        });
    }

    /** the privacy switches a user can set, with their titles */
    private static final Map<String, String> PRIVACY_TITLES = Map.of(
            "hide_online", "隐藏在线状态",
            "hide_distance", "隐藏距离");

    private List<Integer> blockedBy(int uid) {
        return blocked.getOrDefault(uid, Collections.emptyList());
    }

    private Map<String, Integer> privacyOf(int uid) {
        return privacy.computeIfAbsent(uid, k -> {
            Map<String, Integer> all = new TreeMap<>();
            for (String type : PRIVACY_TITLES.keySet()) {
                all.put(type, 0);
            }
            return Collections.synchronizedMap(all);
        });
    }

    /** the uids a user blocked */
    public List<Integer> blocked(int uid) {
        return new ArrayList<>(blockedBy(uid));
    }

    /** whether a user shows in nearby lists */
    public boolean nearbyOn(int uid) {
        return nearby.getOrDefault(uid, true);
    }

    /** a user's privacy switch, 1 on, 0 off */
    public int privacy(int uid, String type) {
        return privacyOf(uid).get(type);
    }

    /** the posts a user published, each the request body */
    public List<JsonObject> posts(int uid) {
        return new ArrayList<>(posts.getOrDefault(uid, Collections.emptyList()));
    }

    /** every account but me, the newest sign-up first (uids are handed out in order) */
    private List<Account> othersNewestFirst(Account me) {
        List<Account> all = new ArrayList<>();
        for (int uid = 100001; server.account(uid) != null; uid++) {
            if (uid != me.uid) {
                all.add(0, server.account(uid));
            }
        }
        return all;
    }

    /** a list item: the user's profile and whether the viewer has messaged (greeted) them */
    private JsonObject userBean(Account me, Account user) {
        JsonObject extra = new JsonObject();
        boolean greeted = false;
        for (JsonObject message : ChatHandlers.of(server).messages) {
            greeted |= message.get("from").getAsInt() == me.uid && message.get("to").getAsInt() == user.uid;
        }
        extra.addProperty("have_greet", greeted);
        extra.addProperty("status", 1);
        JsonObject bean = new JsonObject();
        bean.add("user_info", user.profile.deepCopy());
        bean.add("extra_info", extra);
        bean.add("call_info", new JsonObject());
        return bean;
    }

    /** a list reply carries its fields beside dm_error */
    private static JsonObject data(JsonObject fields) {
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

    private static Reply expired() {
        return Reply.json(error(SESSION_EXPIRED, "登录已过期，请重新登录"));
    }
}
