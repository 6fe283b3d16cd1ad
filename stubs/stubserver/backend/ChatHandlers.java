/* The backend stand-in's chat keys: the signed-in user's call log (paged by next_id, newest first),
 * common words (list by type, add, delete), the messages between two accounts (send, the first
 * screen backward, newer ones forward by version, older history by msgid), voice uploads, the
 * unlock of a burn-after-reading photo, the conversations changed after a version or older ones
 * paged down from one, and the quick-chat list (senders not yet answered nor handled) with its
 * "handle all", the topics offered to a man, gift and guard asks (three of each to each peer, each
 * one an ask message), whether the sender may send a private photo, and the message tab's fans and
 * quick-chat rows, kept in memory.
 * A message is read once its receiver loads the page that holds it, marks it read or clears all;
 * a conversation's unread count is its unread messages. Voice files are kept under a relative
 * link the download address serves; a location's static map is drawn from its coordinates. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.backend.BackendStubServer.Account;
import stubserver.backend.BackendStubServer.SignedInHandler;
import stubserver.backend.BackendStubServer.Reply;

import static stubserver.backend.BackendStubServer.BAD_REQUEST;
import static stubserver.backend.BackendStubServer.error;
import static stubserver.backend.BackendStubServer.ok;
import static stubserver.backend.BackendStubServer.shownTime;

public final class ChatHandlers {
    /** call log entries a page holds */
    static final int PAGE = 20;
    /** the message type of an ask for a gift */
    static final int ASK_GIFT = 25;
    /** the message type of an ask for a guard */
    static final int ASK_GUARD = 26;
    /** the message type of a gift given */
    static final int GIFT = 22;
    /** the gift asks, and the guard asks, a user has towards each peer */
    static final int ASKS = 3;
    private static final Map<BackendStubServer, ChatHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendStubServer server;
    /** by uid: call log entries, oldest first */
    private final Map<Integer, List<JsonObject>> calls = new ConcurrentHashMap<>();
    /** by uid: common words in the order they were added */
    private final Map<Integer, List<JsonObject>> words = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    /** every chat message sent, oldest first: msgid, seq_id, version_id, from, to, type, content, create_time */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextVersion = new AtomicInteger();
    /** by uid: the last version the user's "handle all" covered */
    private final Map<Integer, Integer> handled = new ConcurrentHashMap<>();

    private ChatHandlers(BackendStubServer server) {
        this.server = server;
    }

    /** the chat keys' state of a server */
    public static ChatHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    /** stores a message from one user to another, as the send key does; what the peer wrote before is read */
    public JsonObject send(int from, int to, int type, JsonElement content, long seqId) {
        JsonObject message = new JsonObject();
        message.addProperty("msgid", nextId.incrementAndGet());
        message.addProperty("seq_id", seqId);
        message.addProperty("version_id", nextVersion.incrementAndGet());
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("type", type);
        message.add("content", content);
        message.addProperty("create_time", System.currentTimeMillis() / 1000);
        messages.stream().filter(m -> m.get("from").getAsInt() == to && m.get("to").getAsInt() == from)
                .forEach(m -> m.addProperty("read", true));
        messages.add(message);
        return message;
    }

    private void sendToEach(int from, JsonObject request) {
        if (request == null || !request.has("peer_id") || !request.has("content")) {
            return;
        }
        for (JsonElement peer : request.getAsJsonArray("peer_id")) {
            if (server.account(peer.getAsInt()) != null && peer.getAsInt() != from) {
                send(from, peer.getAsInt(), request.get("type").getAsInt(), request.get("content"), request.get("seq_id").getAsLong());
            }
        }
    }

    static void register(BackendStubServer server) {
        ChatHandlers chat = new ChatHandlers(server);
        BY_SERVER.put(server, chat);

        server.onSignedIn("CHATRIGHT_HOME_USER_CALL_LOG", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_SEND", (call, me) -> {
            int peer = call.intParam("peer_id", 0);
            JsonElement content = parse(call.param("content"));
            if (server.account(peer) == null || peer == me.uid) {
                return Reply.json(error(BAD_REQUEST, "对方不存在"));
            }
            if (content == null || !content.isJsonObject()) {
                return Reply.json(error(BAD_REQUEST, "消息内容有误"));
            }
            JsonObject message = chat.send(me.uid, peer, call.intParam("type", 1), content, Long.parseLong(call.param("seq_id")));
            JsonObject data = chat.seenBy(message, me.uid);
            data.addProperty("has_income", 0);
            data.addProperty("income_text", "");
            return Reply.json(ok(data));
        });

        // a group greeting: one message to each peer_id of the JSON body; v2 sends a text and a voice part
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_MULTI_SEND", (call, me) -> {
            chat.sendToEach(me.uid, call.json());
            return Reply.json(ok());
        });
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_MULTI_V2_SEND", (call, me) -> {
            for (String part : new String[]{"text_call", "voice_call"}) {
                if (call.json() != null && call.json().has(part)) {
                    chat.sendToEach(me.uid, call.json().getAsJsonObject(part));
                }
            }
            return Reply.json(ok());
        });

        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_FIRST_SCREEN_END_MSGID", (call, me) -> {
            // nothing is ever cleared: no message lies before the end
            JsonObject data = new JsonObject();
            data.addProperty("peer_id", call.intParam("peer_id", 0));
            data.addProperty("end_msgid", 0);
            return Reply.json(ok(data));
        });

        // "backword": the newest page; "forword": every message after version_id, oldest first
        SignedInHandler page = (call, me) -> {
            int peer = call.intParam("peer_id", 0);
            boolean forward = "forword".equals(call.param("type"));
            long version = call.intParam("version_id", 0);
            long before = call.intParam("msgid", 0);
            List<JsonObject> shown = new java.util.ArrayList<>();
            int more = 0;
            for (int i = chat.messages.size() - 1; i >= 0; i--) {
                JsonObject m = chat.messages.get(i);
                int from = m.get("from").getAsInt();
                int to = m.get("to").getAsInt();
                if (!(from == me.uid && to == peer || from == peer && to == me.uid)
                        || forward && m.get("version_id").getAsLong() <= version
                        || !forward && before > 0 && m.get("msgid").getAsLong() >= before) {
                    continue;
                }
                if (!forward && shown.size() == PAGE) {
                    more = 1;
                    break;
                }
                // the receiver has the message before its eyes now
                if (m.get("to").getAsInt() == me.uid) {
                    m.addProperty("read", true);
                }
                shown.add(0, chat.seenBy(m, me.uid));
            }
            JsonArray msgs = new JsonArray();
            shown.forEach(msgs::add);
            JsonObject data = new JsonObject();
            data.add("msgs", msgs);
            data.addProperty("has_more", more);
            // the next older page starts before the oldest message of this one
            data.addProperty("next_msgid", shown.isEmpty() ? 0 : shown.get(0).get("msgid").getAsLong());
            data.addProperty("end_msgid", 0);
            data.addProperty("income_text", "");
            return Reply.json(ok(data));
        };
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_FIRST_SCREEN", page);
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_HISTORY_LIST", page);

        // a voice file, kept as the picture uploads are; its link is relative to the download address
        server.on("CHATRIGHT_UPLOAD_VOICE", call -> {
            BackendStubServer.Part part = call.part("file");
            byte[] data = part != null ? part.data : call.body;
            if (data.length == 0) {
                return Reply.json(error(BAD_REQUEST, "没有文件"));
            }
            String name = BackendStubServer.hex(8) + ".voc";
            server.files.put(name, data);
            JsonObject reply = ok();
            reply.addProperty("url", "/" + name);
            return Reply.json(reply);
        });
        server.onPath(BackendStubServer.path("CHATRIGHT_DOWNLOAD_VOICE") + "/", call -> {
            byte[] data = server.files.get(call.path.substring(call.path.lastIndexOf('/') + 1));
            return data == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "application/octet-stream", data);
        });

        // the user read one message the peer sent
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_MSG_READ", (call, me) -> {
            long msgid = call.intParam("msgid", 0);
            for (JsonObject m : chat.messages) {
                if (m.get("msgid").getAsLong() == msgid && m.get("to").getAsInt() == me.uid) {
                    m.addProperty("read", true);
                }
            }
            return Reply.json(ok(new JsonObject()));
        });

        // every message sent to the user is read
        server.onSignedIn("API_IMCENTER_MESSAGE_BUZ_CLEAR_UNREAD_COUNT", (call, me) -> {
            chat.messages.stream().filter(m -> m.get("to").getAsInt() == me.uid).forEach(m -> m.addProperty("read", true));
            return Reply.json(ok(new JsonObject()));
        });

        // a static map of a picked place: a marker where the coordinates fall on the globe, the
        // coordinates as the place's name
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_STATIC_MAP", (call, me) -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(call.param("latitude"));
                lng = Double.parseDouble(call.param("longitude"));
            } catch (RuntimeException e) {
                return Reply.json(error(BAD_REQUEST, "位置有误"));
            }
            String name = "map_" + BackendStubServer.hex(8) + ".png";
            server.files.put(name, staticMap(lat, lng));
            JsonObject data = new JsonObject();
            data.addProperty("url", server.url("/img/" + name));
            data.addProperty("name", String.format(java.util.Locale.ROOT, "%.4f, %.4f", lat, lng));
            data.addProperty("address", String.format(java.util.Locale.ROOT, "%s%.4f %s%.4f", lat < 0 ? "S" : "N", Math.abs(lat), lng < 0 ? "W" : "E", Math.abs(lng)));
            return Reply.json(ok(data));
        });

        // a burn-after-reading photo sent to the user opens once: it is burned from then on
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_UNLOCK_EPHEMERAL", (call, me) -> {
            long id = call.intParam("id", 0);
            for (JsonObject m : chat.messages) {
                JsonObject fire = m.getAsJsonObject("content").getAsJsonObject("ephemeral");
                if (fire != null && fire.get("id").getAsLong() == id && m.get("to").getAsInt() == me.uid) {
                    if (fire.has("is_unlock") && fire.get("is_unlock").getAsInt() == 1) {
                        return Reply.json(error(BAD_REQUEST, "照片已焚毁"));
                    }
                    fire.addProperty("is_unlock", 1);
                    return Reply.json(ok(new JsonObject()));
                }
            }
            return Reply.json(error(BAD_REQUEST, "照片不存在"));
        });

        // the conversations that changed after version_id, and the cursor for the next call
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_NEW_CONTACT", (call, me) -> {
            long after = call.intParam("version_id", 0);
            JsonArray contacts = new JsonArray();
            long next = after;
            for (JsonObject contact : chat.contacts(me.uid).values()) {
                if (contact.get("version_id").getAsLong() > after) {
                    contacts.add(contact);
                    next = Math.max(next, contact.get("version_id").getAsLong());
                }
            }
            JsonObject data = new JsonObject();
            data.add("contacts", contacts);
            data.addProperty("next_version_id", next);
            data.addProperty("speed_msg_num", chat.waiting(me.uid).size());
            return Reply.json(ok(data));
        });

        // older conversations, a page at a time, newest first: those before version_id (0: from the newest);
        // the next page starts before the oldest of this one
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_HISTORY_CONTACT", (call, me) -> {
            long before = call.intParam("version_id", 0);
            List<JsonObject> older = new java.util.ArrayList<>();
            for (JsonObject contact : chat.contacts(me.uid).values()) {
                if (before == 0 || contact.get("version_id").getAsLong() < before) {
                    older.add(contact);
                }
            }
            older.sort((a, b) -> Long.compare(b.get("version_id").getAsLong(), a.get("version_id").getAsLong()));
            JsonArray contacts = new JsonArray();
            older.stream().limit(PAGE).forEach(contacts::add);
            JsonObject data = new JsonObject();
            data.add("contacts", contacts);
            data.addProperty("next_version_id", contacts.size() == 0 ? before
                    : contacts.get(contacts.size() - 1).getAsJsonObject().get("version_id").getAsLong());
            data.addProperty("speed_msg_num", chat.waiting(me.uid).size());
            return Reply.json(ok(data));
        });

        // the quick-chat list: who wrote to the user and got no answer, and was not handled
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_SPEED_CONTACT", (call, me) -> {
            JsonArray contacts = new JsonArray();
            chat.waiting(me.uid).forEach(contacts::add);
            JsonObject data = new JsonObject();
            data.add("contacts", contacts);
            data.addProperty("speed_msg_num", contacts.size());
            return Reply.json(ok(data));
        });

        // "handle all": every sender now waiting leaves the quick-chat list
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_SPEED_SEND", (call, me) -> {
            chat.handled.put(me.uid, chat.messages.stream().mapToInt(m -> m.get("version_id").getAsInt()).max().orElse(0));
            return Reply.json(ok(new JsonObject()));
        });

        // 找话题: the lines offered to start a talk, the greeting texts
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_MALE_MSG", (call, me) -> {
            JsonArray topics = new JsonArray();
            for (String text : HomeHandlers.GREETINGS) {
                topics.add(text);
            }
            return Reply.json(ok(topics));
        });

        // the gift and guard asks the user has left towards a peer
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_REWARD_SURPLUS_NUM", (call, me) -> {
            JsonObject surplus = new JsonObject();
            surplus.addProperty("gift", chat.asksLeft(me.uid, call.intParam("targetId", 0), ASK_GIFT));
            surplus.addProperty("guard", chat.asksLeft(me.uid, call.intParam("targetId", 0), ASK_GUARD));
            JsonObject data = new JsonObject();
            data.add("surplus_num", surplus);
            return Reply.json(ok(data));
        });

        // asking a peer for a gift: an ask-gift message (type 25) naming the catalog's first gift, one ask fewer left
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_ASK_GIFT", (call, me) -> {
            int peer = call.intParam("targetId", 0);
            Reply refused = chat.refuseAsk(server, me, peer, ASK_GIFT, "求打赏次数已用完");
            if (refused != null) {
                return refused;
            }
            JsonObject gift = CallHandlers.gift(1);
            JsonObject ask = new JsonObject();
            ask.addProperty("id", gift.get("id").getAsInt());
            ask.addProperty("title", gift.get("name").getAsString());
            ask.addProperty("coin", gift.get("coin").getAsInt());
            ask.addProperty("img_url", gift.get("icon").getAsString());
            ask.addProperty("status", 0);
            ask.addProperty("ask_num", chat.nextId.incrementAndGet());
            JsonObject content = new JsonObject();
            content.add("ask_gift", ask);
            chat.send(me.uid, peer, ASK_GIFT, content, 0);
            JsonArray gifts = new JsonArray();
            gifts.add(gift);
            JsonObject data = new JsonObject();
            data.addProperty("ask_status", 1);
            data.add("gifts", gifts);
            return Reply.json(ok(data));
        });

        // asking a peer to guard the user: an ask-guard message (type 26) with the guard's price, one ask fewer left
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_ASK_GUARD", (call, me) -> {
            int peer = call.intParam("targetId", 0);
            Reply refused = chat.refuseAsk(server, me, peer, ASK_GUARD, "求守护次数已用完");
            if (refused != null) {
                return refused;
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("title", CallHandlers.GUARD_COST + "金币守护TA" + CallHandlers.GUARD_DAYS + "天");
            ask.addProperty("coin", CallHandlers.GUARD_COST);
            ask.addProperty("status", 0);
            ask.addProperty("ask_num", chat.nextId.incrementAndGet());
            JsonObject content = new JsonObject();
            content.add("ask_guard", ask);
            chat.send(me.uid, peer, ASK_GUARD, content, 0);
            JsonObject data = new JsonObject();
            data.addProperty("ask_status", 1);
            return Reply.json(ok(data));
        });

        // whether the user may send a private photo, as a real-person certification status (1 may):
        // as for a call, a man sends without one, a woman needs hers
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_SEND_PRIVATE_PHOTO", (call, me) -> {
            int cert = me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0;
            return Reply.json(ok(new JsonPrimitive(me.profile.get("gender").getAsInt() == 1 ? 1 : cert)));
        });
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_SEND_PRIVATE_PHOTO_TIP", (call, me) ->
                Reply.json(ok(new JsonPrimitive("照片发出后，对方只能查看一次，看完即焚毁"))));

        // the message tab's rows: how many like (follow) the user, and whether senders wait in the quick-chat list
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_BASE_INFO", (call, me) -> {
            int fans = HomeHandlers.of(server).fans(me.uid).size();
            JsonObject fansConfig = new JsonObject();
            fansConfig.addProperty("content", fans == 0 ? "还没有人喜欢你" : fans + "人喜欢了你");
            fansConfig.addProperty("red_count", fans);
            // the feed messages row: the newest one, and how many came since the user last looked
            JsonArray feedMessages = MoneyHandlers.of(server).feedMessages(me);
            JsonObject feedConfig = new JsonObject();
            if (feedMessages.size() > 0) {
                JsonObject newest = feedMessages.get(feedMessages.size() - 1).getAsJsonObject();
                String nick = newest.getAsJsonObject("user_info").get("nick").getAsString();
                feedConfig.addProperty("feed_msg", newest.get("feed_msg_type").getAsInt() == 1 ? nick + "赞了你的动态"
                        : nick + "：" + newest.get("content").getAsString());
                feedConfig.addProperty("feed_msg_time", newest.get("send_time").getAsString());
            }
            feedConfig.addProperty("feed_msg_num", MoneyHandlers.of(server).unseenFeedMessages(me, feedMessages.size()));
            JsonObject unanswered = new JsonObject();
            // nothing in the app declines the quick-chat list
            unanswered.addProperty("is_agree", true);
            unanswered.addProperty("unread_btn", !chat.waiting(me.uid).isEmpty());
            JsonObject data = new JsonObject();
            data.add("fans_config", fansConfig);
            data.add("feed_config", feedConfig);
            data.add("unanswered_config", unanswered);
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_LIST", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_ADD", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_API_IMMESSAGE_COMMONUSEWORDS_DEL", (call, me) -> {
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
            entry.addProperty("start_time", shownTime());
            entry.add("user", user);
            calls.computeIfAbsent(side, k -> new CopyOnWriteArrayList<>()).add(entry);
        }
    }

    /** the user's conversations by peer: the newest message; unread, the peer's messages the user has not read */
    private Map<Integer, JsonObject> contacts(int uid) {
        Map<Integer, JsonObject> byPeer = new java.util.LinkedHashMap<>();
        for (JsonObject m : messages) {
            int from = m.get("from").getAsInt();
            int to = m.get("to").getAsInt();
            if (from != uid && to != uid) {
                continue;
            }
            int peer = from == uid ? to : from;
            JsonObject contact = byPeer.computeIfAbsent(peer, k -> new JsonObject());
            int unread = !contact.has("unread_count") ? 0 : contact.get("unread_count").getAsInt();
            contact.addProperty("peer_id", peer);
            contact.addProperty("version_id", m.get("version_id").getAsLong());
            contact.addProperty("last_msg_id", m.get("msgid").getAsLong());
            contact.addProperty("unread_count", from == uid || isRead(m) ? unread : unread + 1);
            // the newest message as the user sees it
            contact.add("last_msg", seenBy(m, uid));
            Account account = server.account(peer);
            JsonObject user = account == null ? new JsonObject() : account.profile.deepCopy();
            // 1 when the user follows the peer
            CallHandlers calls = CallHandlers.of(server);
            user.addProperty("relation", calls != null && calls.follows.stream()
                    .anyMatch(f -> f.get("from").getAsInt() == uid && f.get("to").getAsInt() == peer) ? 1 : 0);
            contact.add("contact_user", user);
        }
        return byPeer;
    }

    /** why an ask of a type to peer can't be made (no such peer, or none of that type left), or null when it can */
    private Reply refuseAsk(BackendStubServer server, Account me, int peer, int type, String usedUp) {
        if (server.account(peer) == null || peer == me.uid) {
            return Reply.json(error(BAD_REQUEST, "对方不存在"));
        }
        return asksLeft(me.uid, peer, type) == 0 ? Reply.json(error(BAD_REQUEST, usedUp)) : null;
    }

    /** the asks of a type (gift or guard) from one user to a peer not yet made */
    private int asksLeft(int from, int to, int type) {
        return ASKS - (int) messages.stream().filter(m -> m.get("from").getAsInt() == from && m.get("to").getAsInt() == to
                && m.get("type").getAsInt() == type).count();
    }

    /** the user's conversations waiting in the quick-chat list: unread, and newer than the last "handle all" */
    private List<JsonObject> waiting(int uid) {
        List<JsonObject> waiting = new java.util.ArrayList<>();
        for (JsonObject contact : contacts(uid).values()) {
            if (contact.get("unread_count").getAsInt() > 0 && contact.get("version_id").getAsInt() > handled.getOrDefault(uid, 0)) {
                waiting.add(contact);
            }
        }
        return waiting;
    }

    /** a stored message as the account viewer reads it */
    private JsonObject seenBy(JsonObject m, int viewer) {
        boolean sent = m.get("from").getAsInt() == viewer;
        JsonObject seen = new JsonObject();
        for (String key : new String[]{"msgid", "seq_id", "version_id", "type", "content", "create_time"}) {
            seen.add(key, m.get(key).deepCopy());
        }
        seen.addProperty("update_time", m.get("create_time").getAsLong());
        seen.addProperty("peer_id", m.get(sent ? "to" : "from").getAsInt());
        seen.addProperty("owner_id", viewer);
        seen.addProperty("is_sender", sent ? 1 : 0);
        seen.addProperty("status", 0);
        seen.addProperty("has_read", isRead(m) ? 1 : 0);
        return seen;
    }

    private static boolean isRead(JsonObject m) {
        return m.has("read") && m.get("read").getAsBoolean();
    }

    /** a PNG of 200 by 120: sea colour, and a red marker at the place's longitude and latitude */
    private static byte[] staticMap(double lat, double lng) {
        java.awt.image.BufferedImage map = new java.awt.image.BufferedImage(200, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = map.createGraphics();
        g.setColor(new java.awt.Color(0xA8C8E8));
        g.fillRect(0, 0, 200, 120);
        g.setColor(new java.awt.Color(0xE53935));
        int x = (int) Math.round((lng + 180) / 360 * 199);
        int y = (int) Math.round((90 - lat) / 180 * 119);
        g.fillOval(x - 4, y - 4, 8, 8);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(map, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static JsonElement parse(String json) {
        try {
            return json == null ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

}
