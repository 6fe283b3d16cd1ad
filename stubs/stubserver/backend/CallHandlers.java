/* The backend stand-in's call, gift and guard keys: new one-to-one calls, the gift catalog and each
 * account's coins and pack, gift sends, guard info and purchase, kept in memory per account. Nothing
 * tops coins up here (payment answers "not paid"), so only a test's own call gives an account coins. */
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

public final class CallHandlers {
    /** a send or purchase that costs more coins than the account holds */
    public static final int NO_BALANCE = 1302;
    /** coins a guard costs */
    public static final int GUARD_COST = 520;
    private static final Map<BackendStubServer, CallHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** each new call: from, to, type, source, live_id */
    public final List<JsonObject> calls = new CopyOnWriteArrayList<>();
    /** each gift given: from, to, gift_id, pack (1 when out of the pack) */
    public final List<JsonObject> sent = new CopyOnWriteArrayList<>();
    /** coins by uid */
    public final Map<Integer, Integer> coins = new ConcurrentHashMap<>();
    /** by uid: pack gift id -> how many */
    public final Map<Integer, Map<Integer, Integer>> packs = new ConcurrentHashMap<>();
    /** guarded uid -> its guard's uid */
    public final Map<Integer, Integer> guards = new ConcurrentHashMap<>();
    private final AtomicInteger nextLive = new AtomicInteger(5000);

    private CallHandlers() {
    }

    /** the call keys' state of a server */
    public static CallHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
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

        server.on("CHATRIGHT_API_CALL_NEW", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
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

        server.on("CHATRIGHT_COIN_BUZ_GIFT_INFO", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonArray gifts = new JsonArray();
            gifts.add(gift(1));
            gifts.add(gift(2));
            return Reply.json(ok(giftData(state, me, gifts)));
        });

        server.on("CHATRIGHT_API_FINANCE_GIFTPACK_LIST", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonArray gifts = new JsonArray();
            state.packs.getOrDefault(me.uid, Collections.emptyMap()).forEach((id, number) -> {
                JsonObject gift = gift(id);
                gift.addProperty("number", number);
                gift.addProperty("gift_type", "pack");
                gifts.add(gift);
            });
            return Reply.json(ok(giftData(state, me, gifts)));
        });

        server.on("CHATRIGHT_API_FINANCE_GIFTSPECIAL_LIST", call -> {
            Account me = call.session();
            return me == null ? expired() : Reply.json(ok(giftData(state, me, new JsonArray())));
        });

        server.on("CHATRIGHT_COIN_BUZ_GIFT_SEND", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            JsonObject gift = gift(call.intParam("gift_id", 0));
            if (gift == null || server.account(call.intParam("target_id", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "no such gift or user"));
            }
            if (!state.spend(me.uid, gift.get("coin").getAsInt())) {
                return Reply.json(error(NO_BALANCE, "not enough coins"));
            }
            return Reply.json(ok(state.give(me, call, 0)));
        });

        server.on("CHATRIGHT_API_FINANCE_GIFTPACK_SEND", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Map<Integer, Integer> pack = state.packs.getOrDefault(me.uid, Collections.emptyMap());
            int id = call.intParam("gift_id", 0);
            if (pack.getOrDefault(id, 0) <= 0 || server.account(call.intParam("target_id", 0)) == null) {
                return Reply.json(error(BAD_REQUEST, "not in the pack"));
            }
            pack.merge(id, -1, Integer::sum);
            return Reply.json(ok(state.give(me, call, 1)));
        });

        server.on("CHATRIGHT_COIN_BUZ_GUARD_PRE", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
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
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_COIN_BUZ_GUARD_BUY", call -> {
            Account me = call.session();
            if (me == null) {
                return expired();
            }
            Account guarded = server.account(call.intParam("guarded_id", 0));
            if (guarded == null || guarded.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "no such user"));
            }
            if (!state.spend(me.uid, GUARD_COST)) {
                return Reply.json(error(NO_BALANCE, "not enough coins"));
            }
            state.guards.put(guarded.uid, me.uid);
            JsonObject data = new JsonObject();
            data.addProperty("tips", "guarding");
            return Reply.json(ok(data));
        });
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
        JsonObject data = new JsonObject();
        data.addProperty("coin_num", coins.getOrDefault(me.uid, 0));
        data.addProperty("gift_id", call.intParam("gift_id", 0));
        return data;
    }

    private static Reply expired() {
        return Reply.json(error(SESSION_EXPIRED, "session expired"));
    }
}
