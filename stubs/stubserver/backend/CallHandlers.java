/* The backend stand-in's call, gift and guard keys: new one-to-one calls, the gift catalog and each
 * account's coins and pack, gift sends, guard info, purchase and wall, gift asks and ratings after a call,
 * and live rooms (open, join, chat, members, follow, mute, stop and its statistics; joins, chat lines
 * and the stop are published on the room's channel), kept in memory per account. Nothing tops coins
 * up here (payment answers "not paid"), so only a test's own call gives an account coins. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
import static stubserver.backend.BackendStubServer.expired;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;

public final class CallHandlers {
    /** a send or purchase that costs more coins than the account holds */
    public static final int NO_BALANCE = 1302;
    /** coins a guard costs */
    public static final int GUARD_COST = 520;
    /** the file name the ring's animation is served under */
    static final String RING_ZIP = "gift-2-spine.zip";
    /** days a guard lasts */
    static final int GUARD_DAYS = 30;
    /** the app's "no guard on the wall" code (the feed drops its guard-wall header) */
    public static final int NO_GUARD_WALL = 181004;
    /** the prices one can set for being asked for a contact */
    static final int[] ASK_PRICES = {9, 19, 39};
    private static final Map<BackendStubServer, CallHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** each new call: from, to, type, source, live_id, and state once answered (agree, refuse, talking, ended, canceled) */
    public final List<JsonObject> calls = new CopyOnWriteArrayList<>();
    /** each gift given: from, to, gift_id, pack (1 when out of the pack) */
    public final List<JsonObject> sent = new CopyOnWriteArrayList<>();
    /** coins by uid */
    public final Map<Integer, Integer> coins = new ConcurrentHashMap<>();
    /** by uid: pack gift id -> how many */
    public final Map<Integer, Map<Integer, Integer>> packs = new ConcurrentHashMap<>();
    /** each answer to a contact request (in a call, or asked with a gift in a live room): from_uid, to, ask_num, accept */
    public final List<JsonObject> contacts = new CopyOnWriteArrayList<>();
    /** uids taking call orders */
    public final java.util.Set<Integer> taking = ConcurrentHashMap.newKeySet();
    /** call price tier set by uid */
    public final Map<Integer, Integer> prices = new ConcurrentHashMap<>();
    /** video ringtone by uid: video_url, cover_url, audit_status */
    public final Map<Integer, JsonObject> ringtones = new ConcurrentHashMap<>();
    /** guarded uid -> its guard's uid */
    public final Map<Integer, Integer> guards = new ConcurrentHashMap<>();
    /** live rooms by room_live_id: uid (the anchor), room_live_id, live (false once stopped), start (seconds), members and banned (uids), chat (each: uid, content) */
    public final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    /** each follow made in a live room: from, to, live_id */
    public final List<JsonObject> follows = new CopyOnWriteArrayList<>();
    /** each gift asked for in a call: from, to, live_id */
    public final List<JsonObject> asks = new CopyOnWriteArrayList<>();
    /** each rating given: from, to, star, comment (the chosen labels, comma-separated, for type 1), is_anonymous, type */
    public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** guarded uid -> when its guard started (ms) */
    public final Map<Integer, Long> guardSince = new ConcurrentHashMap<>();
    /** the price, by uid, that others pay to ask for its contact */
    public final Map<Integer, Integer> askPrices = new ConcurrentHashMap<>();
    /** each contact asked for: from, to, ask_num, scene, live_id */
    public final List<JsonObject> contactAsks = new CopyOnWriteArrayList<>();
    /** finger games by finger_id: live_id, from, partake (1 joined, 2 refused), choices by uid */
    public final Map<String, JsonObject> fingers = new ConcurrentHashMap<>();
    private final AtomicInteger nextLive = new AtomicInteger(5000);

    private CallHandlers() {
    }

    /** the call keys' state of a server */
    public static CallHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    /** a call price tier: id, voice and video price, the charisma it needs, and the line the price list shows */
    static JsonObject tier(int id) {
        JsonObject tier = new JsonObject();
        tier.addProperty("id", id);
        tier.addProperty("voice_price", id == 3 ? 50 : 10 * id);
        tier.addProperty("video_price", id == 3 ? 100 : 20 * id);
        tier.addProperty("charisma", id == 3 ? 500 : 0);
        tier.addProperty("content", "语音" + tier.get("voice_price").getAsInt() + "金币/分钟  视频"
                + tier.get("video_price").getAsInt() + "金币/分钟");
        return tier;
    }

    /** an account's charisma, 0 unless its profile holds one */
    static int charisma(Account account) {
        return account.profile.has("charisma") ? account.profile.get("charisma").getAsInt() : 0;
    }

    /** the catalog: id, name, coin price */
    static JsonObject gift(int id) {
        if (id != 1 && id != 2) {
            return null;
        }
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("name", id == 1 ? "rose" : "ring");
        gift.addProperty("coin", id == 1 ? 10 : 100);
        gift.addProperty("icon", "");
        gift.addProperty("gift_type", "normal");
        return gift;
    }

    static void register(BackendStubServer server) {
        CallHandlers state = new CallHandlers();
        BY_SERVER.put(server, state);
        registerMore(server, state);

        server.onSignedIn("CHATRIGHT_API_CALL_NEW", (call, me) -> {
            int to = call.intParam("to", 0);
            if (server.account(to) == null || to == me.uid) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("from", me.uid);
            entry.addProperty("to", to);
            entry.addProperty("type", call.intParam("type", 0));
            entry.addProperty("source", call.intParam("source", 0));
            entry.addProperty("live_id", String.valueOf(state.nextLive.incrementAndGet()));
            state.calls.add(entry);
            JsonObject reply = ok();
            reply.add("data", entry.get("live_id"));
            return Reply.json(reply);
        });

        // the callee's can-I-answer check: 1 answers a call made to me, 4 (with a message) one that is gone
        server.onSignedIn("CHATRIGHT_USERS_CAN_VIDEO_CHAT_ACCEPT", (call, me) -> {
            JsonObject made = state.call(call.param("live_id"));
            boolean open = made != null && made.get("to").getAsInt() == me.uid && !made.has("state");
            JsonObject data = new JsonObject();
            data.addProperty("action", open ? 1 : 4);
            data.addProperty("msg", open ? "" : "the call has ended");
            data.addProperty("target_id", call.intParam("target_id", 0));
            return Reply.json(ok(data));
        });

        // answer (agree / refuse), addresses once started, end and cancel: each sets the call's state
        server.on("CHATRIGHT_API_CALL_REPLY", call -> state.step(call, "ans", null));
        server.on("CHATRIGHT_API_CALL_ADDR", call -> state.step(call, null, "talking"));
        server.on("CHATRIGHT_API_CALL_END", call -> state.step(call, null, "ended"));
        server.on("CHATRIGHT_API_CALL_CANCEL", call -> state.step(call, null, "canceled"));

        // a contact request answered in a call: 1 agrees, 2 refuses
        BackendStubServer.SignedInHandler contactAnswer = (call, me) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("from_uid", call.intParam("from_uid", 0));
            entry.addProperty("to", me.uid);
            entry.addProperty("ask_num", call.param("ask_num"));
            entry.addProperty("accept", call.intParam("accept", 0));
            state.contacts.add(entry);
            return Reply.json(ok());
        };
        server.onSignedIn("API_FINANCE_PLAY_BUZ_ASK_CONTACT_ACCEPT", contactAnswer);

        // the anchor's answer (2 accepts, 1 declines) to a contact asked for with a gift in a live room
        server.onSignedIn("CHATRIGHT_COIN_BUZ_CALL_CONTACT_ACCEPT", (call, me) -> {
            if (server.account(call.intParam("from_uid", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            return contactAnswer.handle(call, me);
        });

        // taking call orders: the answered calls so far, and starting to take them
        server.onSignedIn("CHATRIGHT_COIN_BUZ_RECEIPT_INCOME_DETAIL", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("receipt_num", state.calls.stream()
                    .filter(c -> c.get("to").getAsInt() == me.uid && c.has("state") && !"refuse".equals(c.get("state").getAsString())).count());
            data.addProperty("income", 0);
            data.addProperty("tip", "");
            data.addProperty("next_id", 0);
            data.add("detail", new JsonArray());
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_API_CALL_RECEIPT_V2", (call, me) -> {
            state.taking.add(me.uid);
            JsonObject data = new JsonObject();
            data.addProperty("return_code", 1);
            data.addProperty("is_get_goddess_label", true);
            data.addProperty("tips", "waiting for calls");
            return Reply.json(ok(data));
        });

        // call prices: three tiers (voice, video, charisma needed); the one set is 1 unless changed
        server.onSignedIn("CHATRIGHT_API_CALL_PRICE_LIST", (call, me) -> {
            JsonArray list = new JsonArray();
            for (int id = 1; id <= 3; id++) {
                JsonObject tier = tier(id);
                tier.addProperty("is_set", state.prices.getOrDefault(me.uid, 1) == id ? 1 : 0);
                tier.addProperty("is_unlock", tier.get("charisma").getAsInt() <= charisma(me) ? 1 : 0);
                list.add(tier);
            }
            JsonObject data = new JsonObject();
            data.add("profile", me.profile.deepCopy());
            data.add("price_list", list);
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_API_CALL_UPDATE_PRICE", (call, me) -> {
            for (int id = 1; id <= 3; id++) {
                JsonObject tier = tier(id);
                if (tier.get("voice_price").getAsInt() == call.intParam("voice_price", 0)
                        && tier.get("video_price").getAsInt() == call.intParam("video_price", 0)) {
                    state.prices.put(me.uid, id);
                    return Reply.json(ok());
                }
            }
            return Reply.json(error(BAD_REQUEST, "no such price"));
        });

        // video ringtones: a user's (audit_status 0 none, 1 in review, 2 in use); adding one puts it in review
        server.onSignedIn("CHATRIGHT_RINGBACK_VIDEO_GET", (call, me) -> {
            int uid = call.intParam("target_id", me.uid);
            JsonObject tone = state.ringtones.getOrDefault(uid, new JsonObject()).deepCopy();
            tone.addProperty("uid", uid);
            if (!tone.has("audit_status")) {
                tone.addProperty("audit_status", 0);
            }
            return Reply.json(ok(tone));
        });
        server.onSignedIn("CHATRIGHT_RINGBACK_VIDEO_ADD", (call, me) -> {
            JsonObject tone = new JsonObject();
            tone.addProperty("video_url", call.param("video_url"));
            tone.addProperty("cover_url", call.param("cover_url"));
            tone.addProperty("audit_status", 1);
            state.ringtones.put(me.uid, tone);
            return Reply.json(ok());
        });
        server.onSignedIn("CHATRIGHT_RINGBACK_VIDEO_DEL", (call, me) -> {
            state.ringtones.remove(me.uid);
            return Reply.json(ok());
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_GIFT_INFO", (call, me) -> {
            JsonArray gifts = new JsonArray();
            gifts.add(gift(1));
            gifts.add(gift(2));
            return Reply.json(ok(giftData(state, me, gifts)));
        });

        server.onSignedIn("CHATRIGHT_API_FINANCE_GIFTPACK_LIST", (call, me) -> {
            JsonArray gifts = new JsonArray();
            state.packs.getOrDefault(me.uid, Collections.emptyMap()).forEach((id, number) -> {
                JsonObject gift = gift(id);
                gift.addProperty("number", number);
                gift.addProperty("gift_type", "pack");
                gifts.add(gift);
            });
            return Reply.json(ok(giftData(state, me, gifts)));
        });

        server.onSignedIn("CHATRIGHT_API_FINANCE_GIFTSPECIAL_LIST", (call, me) -> Reply.json(ok(giftData(state, me, new JsonArray()))));

        server.onSignedIn("CHATRIGHT_COIN_BUZ_GIFT_SEND", (call, me) -> {
            JsonObject gift = gift(call.intParam("gift_id", 0));
            if (gift == null || server.account(call.intParam("target_id", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "no such gift or user"));
            }
            if (!state.spend(me.uid, gift.get("coin").getAsInt())) {
                return Reply.json(error(NO_BALANCE, "not enough coins"));
            }
            return Reply.json(ok(state.give(me, call, 0)));
        });

        server.onSignedIn("CHATRIGHT_API_FINANCE_GIFTPACK_SEND", (call, me) -> {
            Map<Integer, Integer> pack = state.packs.getOrDefault(me.uid, Collections.emptyMap());
            int id = call.intParam("gift_id", 0);
            if (pack.getOrDefault(id, 0) <= 0 || server.account(call.intParam("target_id", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "not in the pack"));
            }
            pack.merge(id, -1, Integer::sum);
            return Reply.json(ok(state.give(me, call, 1)));
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_GUARD_PRE", (call, me) -> {
            Account guarded = server.account(call.intParam("guarded_id", 0));
            if (guarded == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            Integer guard = state.guards.get(guarded.uid);
            JsonObject data = new JsonObject();
            data.add("guarded_info", guarded.profile.deepCopy());
            if (guard != null) {
                data.add("guard_info", server.account(guard).profile.deepCopy());
            }
            data.addProperty("is_guarded", guard != null);
            data.addProperty("is_me", guard != null && guard == me.uid);
            data.addProperty("cost", GUARD_COST);
            data.addProperty("cost_tv", GUARD_COST + "金币");
            data.addProperty("desc", "守护TA" + GUARD_DAYS + "天");
            data.addProperty("btn_tv", "立即守护");
            if (guard != null) {
                data.addProperty("guard_day", GUARD_DAYS - (System.currentTimeMillis()
                        - state.guardSince.getOrDefault(guarded.uid, System.currentTimeMillis())) / 86_400_000L);
            }
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_GUARD_BUY", (call, me) -> {
            Account guarded = server.account(call.intParam("guarded_id", 0));
            if (guarded == null || guarded.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            if (!state.spend(me.uid, GUARD_COST)) {
                return Reply.json(error(NO_BALANCE, "not enough coins"));
            }
            state.guards.put(guarded.uid, me.uid);
            state.guardSince.put(guarded.uid, System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.addProperty("tips", "guarding");
            return Reply.json(ok(data));
        });

        // live rooms: an anchor opens and stops one; viewers list, join and chat in it, and follow there
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_CREATE_ROOM", (call, me) -> {
            JsonObject room = new JsonObject();
            room.addProperty("uid", me.uid);
            room.addProperty("room_live_id", "live-" + state.nextLive.incrementAndGet());
            room.addProperty("live", true);
            room.addProperty("start", System.currentTimeMillis() / 1000);
            room.add("members", new JsonArray());
            room.add("banned", new JsonArray());
            room.add("chat", new JsonArray());
            state.rooms.put(room.get("room_live_id").getAsString(), room);
            return Reply.json(ok(state.roomData(me, room)));
        });
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_JOIN_ROOM", (call, me) -> {
            JsonObject room = state.liveRoomOf(call.intParam("target_uid", 0));
            if (room == null) {
                return Reply.json(error(BAD_REQUEST, "the live has ended"));
            }
            room.getAsJsonArray("members").add(me.uid);
            JsonObject joined = new JsonObject();
            joined.add("msg_item", chatItem(me, "进入直播间"));
            state.publish(server, room, "live_pub_join_room", "data", joined);
            state.publish(server, room, "live_pub_members_sync", "members_data", state.members(server, room));
            return Reply.json(ok(state.roomData(server.account(room.get("uid").getAsInt()), room)));
        });
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_STOP_ROOM", (call, me) -> {
            JsonObject room = state.liveRoomOf(call.intParam("target_uid", 0));
            if (room == null || room.get("uid").getAsInt() != me.uid) {
                return Reply.json(error(BAD_REQUEST, "no live room"));
            }
            room.addProperty("live", false);
            state.publish(server, room, "live_pub_stop_room", "live_stop_data", state.liveStats(server, room));
            return Reply.json(ok());
        });
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_HEART_BEAT", (call, me) -> {
            JsonObject room = state.rooms.get(String.valueOf(call.param("room_live_id")));
            return Reply.json(room != null && room.get("live").getAsBoolean() ? ok() : error(BAD_REQUEST, "no live room"));
        });
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_INDEX", (call, me) -> {
            JsonArray list = new JsonArray();
            state.rooms.values().stream().filter(r -> r.get("live").getAsBoolean()).forEach(r -> {
                JsonObject item = new JsonObject();
                item.addProperty("uid", r.get("uid").getAsInt());
                item.add("live_id", r.get("room_live_id"));
                list.add(item);
            });
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_ROOM_MEMBERS", (call, me) -> {
            JsonObject room = state.rooms.get(String.valueOf(call.param("room_live_id")));
            if (room == null) {
                return Reply.json(error(BAD_REQUEST, "no live room"));
            }
            return Reply.json(ok(state.members(server, room)));
        });
        server.onSignedIn("CHATRIGHT_ROOM_MSG_CHAT", (call, me) -> {
            JsonObject room = state.rooms.get(String.valueOf(call.param("room_live_id")));
            if (room == null || !room.get("live").getAsBoolean()) {
                return Reply.json(error(BAD_REQUEST, "no live room"));
            }
            JsonObject said = new JsonObject();
            said.addProperty("uid", me.uid);
            said.addProperty("content", call.param("content"));
            room.getAsJsonArray("chat").add(said);
            JsonObject data = new JsonObject();
            data.add("msg_item", chatItem(me, call.param("content")));
            state.publish(server, room, "live_pub_chat", "data", data);
            return Reply.json(ok(data));
        });
        // a viewer as the anchor sees it: followed by me or not, muted in the room or not
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_CHECK_AUDIENCE_STATUS", (call, me) -> {
            int target = call.intParam("target_id", 0);
            JsonObject data = new JsonObject();
            data.addProperty("target_id", target);
            data.addProperty("is_follow", state.follows.stream()
                    .anyMatch(f -> f.get("from").getAsInt() == me.uid && f.get("to").getAsInt() == target));
            JsonObject room = state.rooms.get(String.valueOf(call.param("live_id")));
            data.addProperty("banned", room != null && room.getAsJsonArray("banned").contains(new JsonPrimitive(target)) ? 1 : 0);
            return Reply.json(ok(data));
        });
        // the anchor mutes (status 1) or unmutes (0) a user in the room
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_CHAT_BANNED_PROC", (call, me) -> {
            JsonObject room = state.rooms.get(String.valueOf(call.param("room_live_id")));
            int target = call.intParam("target_id", 0);
            int status = call.intParam("status", 0);
            if (room == null || room.get("uid").getAsInt() != me.uid || server.account(target) == null) {
                return Reply.json(error(BAD_REQUEST, "not your room or no such user"));
            }
            JsonArray banned = room.getAsJsonArray("banned");
            banned.remove(new JsonPrimitive(target));
            if (status == 1) {
                banned.add(target);
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", status);
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_FOLLOW", (call, me) -> {
            if (server.account(call.intParam("targetId", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("from", me.uid);
            follow.addProperty("to", call.intParam("targetId", 0));
            follow.addProperty("live_id", call.param("live_id"));
            state.follows.add(follow);
            JsonObject data = new JsonObject();
            data.addProperty("relation", 1);
            data.addProperty("result", "followed");
            return Reply.json(ok(data));
        });

        // rating a call partner: the labels of each star level, and adding a rating
        server.onSignedIn("CHATRIGHT_API_CALL_COMMENT_LABELS", (call, me) -> {
            Account target = server.account(call.intParam("target_id", 0));
            if (target == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonArray label = new JsonArray();
            for (int star = 1; star <= 5; star++) {
                label.add(labels(star));
            }
            JsonObject data = new JsonObject();
            data.add("portrait", target.profile.get("portrait"));
            data.add("nick", target.profile.get("nick"));
            data.addProperty("relation", 0);
            data.addProperty("default_level", 5);
            data.add("label", label);
            return Reply.json(ok(data));
        });
        // asking the other side of a call for a gift
        server.onSignedIn("CHATRIGHT_API_CALL_ASK_GIFT", (call, me) -> {
            JsonObject made = state.call(String.valueOf(call.param("live_id")));
            int to = call.intParam("targetId", 0);
            if (made == null || !between(made, me.uid, to)) {
                return Reply.json(error(BAD_REQUEST, "no such call"));
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("from", me.uid);
            ask.addProperty("to", to);
            ask.addProperty("live_id", call.param("live_id"));
            state.asks.add(ask);
            return Reply.json(ok());
        });

        // a partner may be rated after a call between the two that was answered
        server.onSignedIn("CHATRIGHT_API_CALL_ALLOW_COMMENT", (call, me) -> {
            int to = call.intParam("to", 0);
            boolean talked = state.calls.stream().anyMatch(c -> between(c, me.uid, to) && c.has("state")
                    && !"refuse".equals(c.get("state").getAsString()) && !"canceled".equals(c.get("state").getAsString()));
            return Reply.json(talked ? ok() : error(BAD_REQUEST, "no call to rate"));
        });
        server.onSignedIn("CHATRIGHT_API_CALL_ADD_COMMENT", (call, me) -> {
            int to = call.intParam("to", 0);
            int star = call.intParam("star", 0);
            if (server.account(to) == null || to == me.uid || star < 1 || star > 5) {
                return Reply.json(error(BAD_REQUEST, "no such user or star"));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("from", me.uid);
            comment.addProperty("to", to);
            comment.addProperty("star", star);
            comment.addProperty("comment", call.param("comment"));
            comment.addProperty("is_anonymous", Boolean.parseBoolean(call.param("is_anonymous")));
            comment.addProperty("type", call.intParam("type", 0));
            state.comments.add(comment);
            return Reply.json(ok());
        });
    }

    /** the call and room keys the screens read around a call: can-I-call, prices, tips, ratings, contacts, the finger game, guards */
    static void registerMore(BackendStubServer server, CallHandlers state) {
        // the caller's can-I-call check: 1 calls; a man calls without real-person certification, a
        // woman needs hers (her profile's is_real_cert)
        server.onSignedIn("CHATRIGHT_USERS_CAN_VIDEO_CHAT", (call, me) -> {
            Account target = server.account(call.intParam("target_id", 0));
            if (target == null || target.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("action", 1);
            data.addProperty("msg", "");
            data.addProperty("target_id", target.uid);
            data.addProperty("is_real_cert", me.profile.get("gender").getAsInt() == 1 ? 1
                    : me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0);
            return Reply.json(ok(data));
        });
        // what the callee charges (id: the callee), and the caller's hint about it
        server.onSignedIn("CHATRIGHT_API_CALL_USER_PRICE", (call, me) -> {
            Account callee = server.account(call.intParam("id", 0));
            if (callee == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject tier = tier(state.prices.getOrDefault(callee.uid, 1));
            tier.addProperty("is_set", 1);
            tier.addProperty("is_unlock", 1);
            return Reply.json(ok(tier));
        });
        server.onSignedIn("API_CALL_SVC_CALL_TIPS", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("title", "通话提示");
            data.addProperty("bubble", "");
            data.addProperty("content", "通话按分钟计费，余额不足时通话会结束");
            return Reply.json(ok(data));
        });
        // a call in progress: the heartbeat, the first frame rendered and the connect state need a call of the caller's
        BackendStubServer.SignedInHandler inCall = (call, me) -> {
            String liveId = call.param("liveid") != null ? call.param("liveid") : call.param("live_id");
            JsonObject made = state.call(String.valueOf(liveId));
            boolean mine = made != null && (made.get("from").getAsInt() == me.uid || made.get("to").getAsInt() == me.uid);
            return Reply.json(mine ? ok() : error(BAD_REQUEST, "no such call"));
        };
        server.onSignedIn("CHATRIGHT_API_CALL_KEEP", inCall);
        server.onSignedIn("API_CALL_RENDER_UP", inCall);
        server.onSignedIn("CHATRIGHT_API_CALL_USER_CONNECT", inCall);

        // the in-call top-up panel: the coin products; paying them answers "not paid" (MoneyHandlers)
        server.onSignedIn("CHATRIGHT_COIN_BUZ_CHARGE_CALLPAGE", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("tips", "余额" + state.coins.getOrDefault(me.uid, 0) + "金币，充值后继续通话");
            data.add("charge_list", MoneyHandlers.chargeList());
            data.addProperty("pay_mode", 0);
            return Reply.json(ok(data));
        });

        // ratings a user received, newest first: the labels chosen (type 1) or a text
        server.onSignedIn("CHATRIGHT_API_CALL_GET_COMMENT", (call, me) -> {
            int to = call.intParam("to", me.uid);
            int offset = call.intParam("offset", 0);
            int limit = call.intParam("limit", 20) > 0 ? call.intParam("limit", 20) : 20;
            List<JsonObject> mine = new java.util.ArrayList<>();
            state.comments.forEach(c -> {
                if (c.get("to").getAsInt() == to) {
                    mine.add(0, c);
                }
            });
            JsonArray list = new JsonArray();
            for (JsonObject c : mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))) {
                Account from = server.account(c.get("from").getAsInt());
                JsonObject item = new JsonObject();
                boolean anonymous = c.get("is_anonymous").getAsBoolean();
                item.addProperty("uid", anonymous ? 0 : from.uid);
                item.addProperty("nick", anonymous ? "匿名用户" : from.profile.get("nick").getAsString());
                item.addProperty("portrait", anonymous ? "" : from.profile.get("portrait").getAsString());
                item.add("star", c.get("star"));
                item.add("type", c.get("type"));
                item.add("comment", c.get("comment"));
                JsonObject label = labels(c.get("star").getAsInt());
                label.add("items", new JsonArray());
                for (String text : c.get("comment").getAsString().split(",")) {
                    label.getAsJsonArray("items").add(text);
                }
                item.add("label", label);
                item.addProperty("time", "");
                list.add(item);
            }
            long good = mine.stream().filter(c -> c.get("star").getAsInt() >= 4).count();
            JsonObject data = new JsonObject();
            data.addProperty("uid", to);
            data.addProperty("total", mine.size());
            data.addProperty("favor_rate", mine.isEmpty() ? 0f : 100f * good / mine.size());
            data.addProperty("satisfy", (float) mine.stream().mapToInt(c -> c.get("star").getAsInt()).average().orElse(0));
            data.addProperty("offset", offset + list.size());
            data.addProperty("has_more", offset + list.size() < mine.size());
            data.add("call_comment", list);
            return Reply.json(ok(data));
        });

        // asking for someone's contact (in a call or from a page): once they agreed it is open to
        // the asker, else one price to ask with; asking records the ask
        server.onSignedIn("API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE", (call, me) -> {
            Account target = server.account(call.intParam("target_uid", 0));
            if (target == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            boolean agreed = state.contacts.stream().anyMatch(c -> c.get("from_uid").getAsInt() == me.uid
                    && c.get("to").getAsInt() == target.uid && c.get("accept").getAsInt() == 1);
            JsonObject data = new JsonObject();
            data.addProperty("ask_num", String.valueOf(state.askPrices.getOrDefault(target.uid, 9)));
            data.addProperty("content_template", "花费" + state.askPrices.getOrDefault(target.uid, 9) + "金币向TA索要联系方式");
            data.add("target_portrait", target.profile.get("portrait"));
            JsonArray buttons = new JsonArray();
            JsonObject ask = new JsonObject();
            ask.addProperty("text", "索要联系方式");
            ask.addProperty("ask_type", "1");
            buttons.add(ask);
            data.add("buttons", buttons);
            data.addProperty("have_asked", state.contactAsks.stream().anyMatch(a -> a.get("from").getAsInt() == me.uid
                    && a.get("to").getAsInt() == target.uid));
            if (agreed) {
                JsonObject contacts = new JsonObject();
                contacts.add("portrait", target.profile.get("portrait"));
                contacts.addProperty("phone", target.profile.has("phone") ? target.profile.get("phone").getAsString() : "");
                data.add("contacts", contacts);
            }
            return Reply.json(ok(data));
        });
        server.onSignedIn("API_FINANCE_PLAY_BUZ_ASK_CONTACT_ASK", (call, me) -> {
            if (server.account(call.intParam("target_uid", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("from", me.uid);
            ask.addProperty("to", call.intParam("target_uid", 0));
            ask.addProperty("ask_num", call.param("ask_num"));
            ask.addProperty("scene", call.param("scene"));
            ask.addProperty("live_id", call.param("live_id"));
            state.contactAsks.add(ask);
            return Reply.json(ok());
        });
        // the price others pay to ask me for my contact: three choices, the one set marked
        server.onSignedIn("API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE_LIST", (call, me) -> {
            JsonArray list = new JsonArray();
            for (int price : ASK_PRICES) {
                JsonObject item = new JsonObject();
                item.addProperty("show_price", price + "金币");
                item.addProperty("ask_price", price);
                item.addProperty("is_set", state.askPrices.getOrDefault(me.uid, 9) == price);
                item.addProperty("is_unlock", true);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("price_list", list);
            return Reply.json(ok(data));
        });
        server.onSignedIn("API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE_UPDATE", (call, me) -> {
            int price = call.intParam("ask_price", 0);
            if (java.util.Arrays.stream(ASK_PRICES).noneMatch(p -> p == price)) {
                return Reply.json(error(BAD_REQUEST, "no such price"));
            }
            state.askPrices.put(me.uid, price);
            return Reply.json(ok(new JsonObject()));
        });

        // the finger game in a call: a challenge gets an id; joining it (1 yes, 2 no) and a choice
        // (1 stone, 2 shears, 3 cloth) are kept on it
        server.onSignedIn("CHATRIGHT_API_PLAY_FINGER_START", (call, me) -> {
            JsonObject made = state.call(String.valueOf(call.param("live_id")));
            if (made == null || !between(made, me.uid, call.intParam("to_uid", 0))) {
                return Reply.json(error(BAD_REQUEST, "no such call"));
            }
            JsonObject game = new JsonObject();
            game.addProperty("finger_id", "f" + state.nextLive.incrementAndGet());
            game.addProperty("live_id", call.param("live_id"));
            game.addProperty("from", me.uid);
            game.add("choices", new JsonObject());
            state.fingers.put(game.get("finger_id").getAsString(), game);
            JsonObject data = new JsonObject();
            data.add("finger_id", game.get("finger_id"));
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_API_PLAY_FINGER_PARTAKE", (call, me) -> {
            JsonObject game = state.fingers.get(String.valueOf(call.param("finger_id")));
            if (game == null) {
                return Reply.json(error(BAD_REQUEST, "no such game"));
            }
            game.addProperty("partake", call.intParam("status", 0));
            return Reply.json(ok());
        });
        server.onSignedIn("CHATRIGHT_API_PLAY_FINGER_GAME", (call, me) -> {
            JsonObject game = state.fingers.get(String.valueOf(call.param("finger_id")));
            int choice = call.intParam("game", 0);
            if (game == null || choice < 1 || choice > 3) {
                return Reply.json(error(BAD_REQUEST, "no such game or choice"));
            }
            game.getAsJsonObject("choices").addProperty(String.valueOf(me.uid), choice);
            return Reply.json(ok());
        });

        // guards: whom I guard and who guards me (each guard lasts GUARD_DAYS), and ending mine
        server.onSignedIn("CHATRIGHT_COIN_BUZ_GUARD_MYGUARD", (call, me) -> Reply.json(ok(state.guardList(server,
                e -> e.getValue().equals(me.uid), Map.Entry::getKey))));
        server.onSignedIn("CHATRIGHT_COIN_BUZ_GUARD_GUARDME", (call, me) -> Reply.json(ok(state.guardList(server,
                e -> e.getKey().equals(me.uid), Map.Entry::getValue))));
        server.onSignedIn("CHATRIGHT_COIN_BUZ_GUARD_CANCEL", (call, me) -> {
            int guarded = call.intParam("guarded_id", 0);
            if (!Integer.valueOf(me.uid).equals(state.guards.get(guarded))) {
                return Reply.json(error(BAD_REQUEST, "not guarding this user"));
            }
            state.guards.remove(guarded);
            state.guardSince.remove(guarded);
            JsonObject data = new JsonObject();
            data.addProperty("tips", "已取消守护");
            return Reply.json(ok(data));
        });
        // the feed's guard wall: the latest guard begun, its guard and the guarded user
        server.onSignedIn("API_FINANCE_GUARD_WALL_SINGLE", (call, me) -> {
            Integer guarded = state.guardSince.entrySet().stream().max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey).orElse(null);
            if (guarded == null) {
                return Reply.json(error(NO_GUARD_WALL, "还没有人守护"));
            }
            JsonObject data = new JsonObject();
            data.add("guard_info", server.account(state.guards.get(guarded)).profile.deepCopy());
            data.add("guarded_info", server.account(guarded).profile.deepCopy());
            return Reply.json(ok(data));
        });

        // the gifts' animations: the ring (gift 2) plays a spine animation whose zip is served under /img/
        server.files.put(RING_ZIP, spineZip());
        server.onSignedIn("CHATRIGHT_GIFT_RESOURCE", (call, me) -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("type", 1);
            extra.addProperty("zip_url", server.url("/img/" + RING_ZIP));
            JsonObject spine = new JsonObject();
            spine.addProperty("id", 2);
            spine.addProperty("aid", 101);
            spine.add("extra", extra);
            JsonArray spines = new JsonArray();
            spines.add(spine);
            JsonObject data = new JsonObject();
            data.addProperty("version", 1);
            data.add("resources", new JsonArray());
            data.add("spine_resources", spines);
            return Reply.json(ok(data));
        });

        // a user's live state: 1 while a room of theirs is open
        server.onSignedIn("CHATRIGHT_ROOM_LIVE_STATUS", (call, me) -> {
            Account user = server.account(call.intParam("target_id", 0));
            if (user == null) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("live_status", state.liveRoomOf(user.uid) != null ? 1 : 0);
            data.add("user_info", user.profile.deepCopy());
            return Reply.json(ok(data));
        });
    }

    /** a spine animation as a zip: its config.json */
    static byte[] spineZip() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("config.json"));
            zip.write("{\"version\":\"1\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** the guards held (in force, GUARD_DAYS from their start) where pick holds, each the other user's profile */
    private JsonObject guardList(BackendStubServer server, java.util.function.Predicate<Map.Entry<Integer, Integer>> pick,
                                 java.util.function.Function<Map.Entry<Integer, Integer>, Integer> other) {
        JsonArray guarding = new JsonArray();
        guards.entrySet().stream().filter(pick).forEach(e -> {
            long days = (System.currentTimeMillis() - guardSince.getOrDefault(e.getKey(), System.currentTimeMillis())) / 86_400_000L;
            JsonObject item = new JsonObject();
            item.add("profile", server.account(other.apply(e)).profile.deepCopy());
            item.addProperty("guard_days", days + 1);
            item.addProperty("remain_days", GUARD_DAYS - days);
            guarding.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("guarding", guarding);
        data.add("expired", new JsonArray());
        data.addProperty("next_id", 0);
        return data;
    }

    /** the rating labels of a star level: its title and nine label texts */
    static JsonObject labels(int star) {
        JsonArray items = new JsonArray();
        for (int i = 1; i <= 9; i++) {
            items.add("star" + star + "-label" + i);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", star + " stars");
        info.addProperty("star", star);
        info.add("items", items);
        return info;
    }

    /** a public chat item of a live room as the connection and the chat key carry it */
    public static JsonObject chatItem(Account from, String content) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", from.uid);
        user.addProperty("name", from.profile.get("nick").getAsString());
        user.addProperty("icon", "");
        JsonObject text = new JsonObject();
        text.addProperty("content", content);
        JsonObject item = new JsonObject();
        item.addProperty("tp", "live_pub_chat");
        item.add("user_info", user);
        item.add("content_config", text);
        return item;
    }

    /** a stopped room's statistics as the room's channel carries them: viewers, the anchor's coins from gifts, start, and each viewer's part */
    public JsonObject liveStats(BackendStubServer server, JsonObject room) {
        int anchor = room.get("uid").getAsInt();
        JsonArray members = new JsonArray();
        int total = 0;
        for (JsonElement uid : room.getAsJsonArray("members")) {
            Account member = server.account(uid.getAsInt());
            int given = spentOn(member.uid, anchor);
            total += given;
            JsonObject item = new JsonObject();
            item.addProperty("uid", member.uid);
            item.add("name", member.profile.get("nick"));
            item.addProperty("diamond_income", given);
            members.add(item);
        }
        JsonObject live = new JsonObject();
        live.addProperty("all_look_count", members.size());
        live.addProperty("diamond_income", String.valueOf(total));
        live.add("live_time", room.get("start"));
        JsonObject info = new JsonObject();
        info.add("live_info", live);
        info.add("contribution_members", members);
        JsonObject stats = new JsonObject();
        stats.add("stop_room_anchor_info", info);
        stats.add("user_info", server.account(anchor).profile.deepCopy());
        return stats;
    }

    /** coins a viewer spent on gifts to the anchor (out of the pack costs nothing) */
    private int spentOn(int viewer, int anchor) {
        return sent.stream().filter(g -> g.get("from").getAsInt() == viewer && g.get("to").getAsInt() == anchor
                && g.get("pack").getAsInt() == 0).mapToInt(g -> gift(g.get("gift_id").getAsInt()).get("coin").getAsInt()).sum();
    }

    /** a room's members as the members key and the channel list them: total, and each profile with coin_num, the coins it spent in the room */
    private JsonObject members(BackendStubServer server, JsonObject room) {
        JsonArray list = new JsonArray();
        room.getAsJsonArray("members").forEach(uid -> {
            JsonObject member = server.account(uid.getAsInt()).profile.deepCopy();
            member.addProperty("coin_num", spentOn(uid.getAsInt(), room.get("uid").getAsInt()));
            list.add(member);
        });
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return data;
    }

    /** one message to a live room's subscribers on the "s.live" channel, {"liveid", "ms": [{tp, field: payload}]}; the app reads one message a publish */
    private void publish(BackendStubServer server, JsonObject room, String tp, String field, JsonElement payload) throws java.io.IOException {
        JsonObject message = new JsonObject();
        message.addProperty("tp", tp);
        message.add(field, payload);
        JsonArray ms = new JsonArray();
        ms.add(message);
        JsonObject busBuf = new JsonObject();
        busBuf.add("liveid", room.get("room_live_id"));
        busBuf.add("ms", ms);
        try {
            server.publisher.publish(room.get("room_live_id").getAsString(), "s.live", "live", new org.json.JSONObject(busBuf.toString()));
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    /** whether a call is between the two users */
    static boolean between(JsonObject call, int a, int b) {
        int from = call.get("from").getAsInt();
        int to = call.get("to").getAsInt();
        return (from == a && to == b) || (from == b && to == a);
    }

    /** the live room an anchor has open */
    JsonObject liveRoomOf(int uid) {
        return rooms.values().stream().filter(r -> r.get("uid").getAsInt() == uid && r.get("live").getAsBoolean())
                .findFirst().orElse(null);
    }

    /** a room's info: stream addresses, live and room info, the anchor's profile */
    private JsonObject roomData(Account anchor, JsonObject room) {
        JsonObject live = new JsonObject();
        live.addProperty("room_id", anchor.uid);
        live.addProperty("uid", anchor.uid);
        live.add("room_live_id", room.get("room_live_id"));
        JsonObject info = new JsonObject();
        info.addProperty("uid", anchor.uid);
        info.addProperty("room_id", anchor.uid);
        JsonObject data = new JsonObject();
        data.addProperty("stream_addr", "rtmp://127.0.0.1/live/" + room.get("room_live_id").getAsString());
        data.add("publish_stream_addr", data.get("stream_addr"));
        data.add("live_info", live);
        data.add("room_info", info);
        data.add("user_info", anchor.profile.deepCopy());
        return data;
    }

    /** the call of a live id */
    JsonObject call(String liveId) {
        return calls.stream().filter(c -> c.get("live_id").getAsString().equals(liveId)).findFirst().orElse(null);
    }

    /** sets the state of the caller's or callee's call to the request's param, or to the given state */
    private Reply step(BackendStubServer.Call call, String param, String next) {
        Account me = call.session();
        if (me == null) {
            return expired();
        }
        JsonObject made = call(call.param("liveid"));
        if (made == null || (made.get("from").getAsInt() != me.uid && made.get("to").getAsInt() != me.uid)) {
            return Reply.json(error(BAD_REQUEST, "no such call"));
        }
        made.addProperty("state", param == null ? next : call.param(param));
        JsonObject data = new JsonObject();
        data.addProperty("push_addr", "rtmp://127.0.0.1/live/" + made.get("live_id").getAsString() + "_" + me.uid);
        int peer = made.get("from").getAsInt() + made.get("to").getAsInt() - me.uid;
        data.addProperty("pull_addr", "rtmp://127.0.0.1/live/" + made.get("live_id").getAsString() + "_" + peer);
        // the peer, as the in-call screen shows it
        JsonObject user = new JsonObject();
        user.add("profile", call.server.account(peer).profile.deepCopy());
        user.addProperty("relation", HomeHandlers.of(call.server).relation(me.uid, peer));
        data.add("user_info", user);
        return Reply.json(ok(data));
    }

    private static JsonObject giftData(CallHandlers state, Account me, JsonArray gifts) {
        JsonObject data = new JsonObject();
        data.addProperty("coin_num", state.coins.getOrDefault(me.uid, 0));
        data.add("gifts", gifts);
        return data;
    }

    /** takes cost coins when the account holds them */
    private synchronized boolean spend(int uid, int cost) {
        int have = coins.getOrDefault(uid, 0);
        if (have < cost) {
            return false;
        }
        coins.put(uid, have - cost);
        return true;
    }

    private JsonObject give(Account me, BackendStubServer.Call call, int pack) {
        JsonObject entry = new JsonObject();
        entry.addProperty("from", me.uid);
        entry.addProperty("to", call.intParam("target_id", 0));
        entry.addProperty("gift_id", call.intParam("gift_id", 0));
        entry.addProperty("pack", pack);
        sent.add(entry);
        // the receiver finds it in the chat with the giver, as a gift message
        JsonObject gift = gift(call.intParam("gift_id", 0));
        JsonObject content = new JsonObject();
        content.add("gift_content", gift);
        gift.addProperty("sender", me.uid);
        ChatHandlers.of(call.server).send(me.uid, call.intParam("target_id", 0), ChatHandlers.GIFT, content, 0);
        JsonObject data = new JsonObject();
        data.addProperty("coin_num", coins.getOrDefault(me.uid, 0));
        data.addProperty("gift_id", call.intParam("gift_id", 0));
        return data;
    }

}
