/* The backend stand-in's money, red packet, feed and drift bottle keys: per-account wallets (coins,
 * diamonds in cents, Alipay and temporary withdrawal accounts, income records), red packets and their grabs,
 * feeds with likes, comments, unlocks and appointments, and bottles, whose replies go to their creators as chat messages, kept in memory.
 * Orders, withdrawals and certifications never complete here: they answer "not paid" / "not verified". */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
import static stubserver.backend.BackendStubServer.shownTime;

public final class MoneyHandlers {
    /** an order, withdrawal or certification that cannot complete here */
    public static final int NOT_PAID = 1002;
    public static final int NOT_VERIFIED = 1003;
    /** the app's "red packet gone" code (RedPacketDetailActivity shows its message) */
    public static final int RED_PACKET_GONE = 112105;
    /** the app's feed codes: deleted (DynamicDetailActivity closes) and a refused comment (shows its message) */
    public static final int FEED_GONE = 810002;
    public static final int EMPTY_COMMENT = 810003;
    /** the app's "real-person certification needed" code before posting (IssueEnterView opens the certification) */
    public static final int REAL_CERT_NEEDED = 600;
    /** the app's "certification needed" code of the cert check (CertStatusHelper then asks the cert status) */
    public static final int CERT_CHECK_NEEDED = 8120;
    static final int FEED_PAGE = 10;
    /** rows a list page holds */
    static final int PAGE = 20;
    /** a non-VIP account's throws and picks a day */
    static final int BOTTLE_TIMES = 3;
    /** smallest withdrawal, in cents */
    static final int BASE_WITHDRAW = 1000;
    /** the red packet topics, rp_topic 1.. */
    static final String[] TOPICS = {"才艺", "聊天"};
    /** the coin products, in cents */
    static final int[] CHARGE_CENTS = {600, 3000, 9800};
    private static final Map<BackendStubServer, MoneyHandlers> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** one account's money */
    public static class Wallet {
        public volatile int coins;
        /** withdrawable diamond income, in cents */
        public volatile int diamondCents;
        public volatile String alipay = "";
        /** the temporary withdrawal account: alipay_account, identity_id, real_name */
        public final JsonObject tmpAccount = new JsonObject();
        final List<JsonObject> income = new CopyOnWriteArrayList<>();
    }

    private final BackendStubServer server;
    private final Map<Integer, Wallet> wallets = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    /** red packets by id, in the order sent */
    public final Map<String, JsonObject> redPackets = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** by packet id: who recorded which clip, who grabbed how many diamonds, and the grabs in order as the list shows them */
    private final Map<String, Map<Integer, String>> recorded = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> grabList = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Integer>> grabs = new ConcurrentHashMap<>();
    /** feeds, oldest first; praisers and comments by feed_id */
    private final List<JsonObject> feeds = new CopyOnWriteArrayList<>();
    private final Map<Long, Set<Integer>> praises = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** by uid: how many feed messages the user had when last fetching them */
    private final Map<Integer, Integer> seenFeedMessages = new ConcurrentHashMap<>();
    /** by feed_id: who unlocked the private photo */
    private final Map<Long, Set<Integer>> unlocked = new ConcurrentHashMap<>();
    /** thrown bottles nobody has picked; by uid: [picks, throws] left */
    private final List<JsonObject> sea = new CopyOnWriteArrayList<>();
    private final Map<Integer, int[]> bottles = new ConcurrentHashMap<>();
    /** picked bottles by id */
    private final Map<String, JsonObject> picked = new ConcurrentHashMap<>();
    /** pending orders by id: what they would buy */
    public final Map<String, String> orders = new ConcurrentHashMap<>();

    private MoneyHandlers(BackendStubServer server) {
        this.server = server;
    }

    public static MoneyHandlers of(BackendStubServer server) {
        return BY_SERVER.get(server);
    }

    public Wallet wallet(int uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    /** an income record as the call and gift services write it; adds the diamonds to the balance */
    public void earn(int uid, String title, int cents) {
        Wallet wallet = wallet(uid);
        wallet.diamondCents += cents;
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId.incrementAndGet());
        item.addProperty("title", title);
        item.addProperty("income", String.valueOf(cents / 100.0));
        item.addProperty("time", shownTime());
        wallet.income.add(0, item);
    }

    static void register(BackendStubServer server) {
        MoneyHandlers money = new MoneyHandlers(server);
        BY_SERVER.put(server, money);

        server.onSignedIn("CHATRIGHT_COIN_BUZ_WALLET_INFO", (call, me) -> {
            Wallet wallet = money.wallet(me.uid);
            boolean diamond = !"counting".equals(call.param("coin_type"));
            JsonObject data = new JsonObject();
            data.addProperty("uid", me.uid);
            data.addProperty("can_withdraw", diamond ? wallet.diamondCents : 0);
            data.addProperty("diamond", diamond ? wallet.diamondCents / 10 : 0);
            data.addProperty("counting", 0);
            data.addProperty("base_withdraw", BASE_WITHDRAW);
            data.addProperty("top_withdraw", 500000);
            data.addProperty("exchange_rate", 10);
            data.addProperty("alipay_account", wallet.alipay);
            data.add("banners", new JsonArray());
            data.add("round_robin", new JsonArray());
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_WALLET_WITHDRAW", (call, me) -> {
            Wallet wallet = money.wallet(me.uid);
            int cents = call.intParam("money", 0);
            if (cents <= 0 || cents > wallet.diamondCents) {
                return Reply.json(error(BAD_REQUEST, "提现余额不足"));
            }
            if (wallet.alipay.isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "请先绑定支付宝"));
            }
            return Reply.json(error(NOT_PAID, "提现未到账"));
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_UPDATE_ALIPAY", (call, me) -> {
            String account = call.param("alipay_account");
            if (account == null || account.trim().isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "支付宝账号不可为空"));
            }
            money.wallet(me.uid).alipay = account.trim();
            return Reply.json(ok(new JsonObject()));
        });

        server.onSignedIn("CHATRIGHT_COIN_BUZ_INCOME_DETAIL", (call, me) -> {
            List<JsonObject> income = money.wallet(me.uid).income;
            int from = call.intParam("next_id", 0);
            int count = call.intParam("count", 20);
            JsonArray page = new JsonArray();
            for (int i = from; i < income.size() && page.size() < count; i++) {
                page.add(income.get(i).deepCopy());
            }
            int next = from + page.size();
            JsonObject data = new JsonObject();
            data.add("detail", page);
            data.addProperty("next_id", next < income.size() ? next : 0);
            return Reply.json(ok(data));
        });

        // withdrawal records: no withdrawal completes here, so there are none
        server.onSignedIn("CHATRIGHT_COIN_BUZ_WITHDRAW_DETAIL", (call, me) -> {
            JsonObject data = new JsonObject();
            data.add("detail", new JsonArray());
            data.addProperty("next_id", 0);
            data.addProperty("total_withdraw", 0);
            return Reply.json(ok(data));
        });

        // the temporary withdrawal account; no account is ever over its limit here
        server.onSignedIn("API_FINANCE_WALLET_WITHDRAW_TMP", (call, me) -> {
            JsonObject data = money.wallet(me.uid).tmpAccount.deepCopy();
            data.addProperty("pre_alipay_account", "");
            return Reply.json(ok(data));
        });

        server.onSignedIn("API_FINANCE_WALLET_WITHDRAW_TMP_SET", (call, me) -> {
            String id = call.param("identity_id");
            if (empty(call.param("alipay_account")) || empty(call.param("real_name")) || id == null || id.length() != 18) {
                return Reply.json(error(BAD_REQUEST, "请填写支付宝账号、姓名和18位身份证号"));
            }
            JsonObject account = money.wallet(me.uid).tmpAccount;
            for (String name : new String[]{"alipay_account", "identity_id", "real_name"}) {
                account.addProperty(name, call.param(name).trim());
            }
            return Reply.json(ok(account.deepCopy()));
        });

        // real-name certification: the face SDK's session, then a verification that never passes here
        server.onSignedIn("CHATRIGHT_USERS_VERIFY_IDENTITY_SDK_INFO", (call, me) -> {
            if (empty(call.param("real_name")) || empty(call.param("id"))) {
                return Reply.json(error(BAD_REQUEST, "请填写姓名和身份证号"));
            }
            return Reply.json(ok(SettingHandlers.faceSdkInfo(me)));
        });

        // coins: products and orders; an order stays unpaid, as no payment completes here
        server.onSignedIn("CHATRIGHT_COIN_BUZ_CHARGE_LIST", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", money.wallet(me.uid).coins);
            data.addProperty("is_first", 0);
            data.add("charge_list", chargeList());
            data.add("banner", new JsonArray());
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_COIN_BUZ_PAY_CREATE", call -> {
            int cents = call.intParam("money", 0);
            boolean listed = false;
            for (int product : CHARGE_CENTS) {
                listed |= product == cents;
            }
            return listed ? money.order(call, "coin:" + cents) : Reply.json(error(BAD_REQUEST, "充值金额不存在"));
        });

        server.on("CHATRIGHT_COIN_BUZ_SUBSCRIBE_LISTV3", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("vip_status", 0);
            data.addProperty("svip_status", 0);
            data.addProperty("tips_bg_color", "#FFF6D2");
            data.addProperty("tips_text_color", "#7A4C10");
            data.addProperty("svip_tips_bg_color", "#3A3A4A");
            data.addProperty("svip_tips_text_color", "#FFD9A0");
            data.add("product_list", products(1));
            data.add("svip_product_list", products(4));
            data.add("privilege_list", privileges(VIP_PRIVILEGES));
            data.add("svip_privilege_list", privileges(SVIP_PRIVILEGES));
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_COIN_BUZ_SUBSCRIBE_PREORDER", call -> {
            int id = call.intParam("id", 0);
            return id / 10 == 1 || id / 10 == 4 ? money.order(call, "vip:" + id) : Reply.json(error(BAD_REQUEST, "会员商品不存在"));
        });

        // WeChat auto-renew: a contract waiting to be signed, which nothing ever signs here
        server.onSignedIn("CHATRIGHT_COIN_BUZ_WALLET_PREENTRUST", (call, me) -> {
            int id = call.intParam("id", 0);
            if (id / 10 != 1 && id / 10 != 4) {
                return Reply.json(error(BAD_REQUEST, "会员商品不存在"));
            }
            String contract = "e" + money.nextId.incrementAndGet();
            money.orders.put(contract, "entrust:" + id);
            JsonObject data = new JsonObject();
            data.addProperty("appid", "stand-in");
            data.addProperty("mch_id", "stand-in");
            data.addProperty("nonce_str", BackendStubServer.hex(8));
            data.addProperty("sign", BackendStubServer.hex(16));
            data.addProperty("pre_entrustweb_id", contract);
            return Reply.json(ok(data));
        });

        server.on("CHATRIGHT_USERS_VERIFY_IDENTITY", call -> Reply.json(error(NOT_VERIFIED, "实名认证未通过")));
        registerRedPackets(server, money);
        registerFeeds(server, money);
        registerFeedActions(server, money);
        server.on("CHATRIGHT_API_FEED_MSG", money::feedMessages);
        registerBottles(server, money);
    }

    /** red packets: the sender's coins buy rp_coin / price clips; each grab pays its share in diamonds */
    private static void registerRedPackets(BackendStubServer server, MoneyHandlers money) {
        server.on("CHATRIGHT_API_PLAY_REDPACKET_CONF_INFO", call -> {
            JsonArray topics = new JsonArray();
            JsonArray types = new JsonArray();
            for (int topic = 1; topic <= TOPICS.length; topic++) {
                JsonObject item = new JsonObject();
                item.addProperty("rp_topic", topic);
                item.addProperty("rp_topic_desc", TOPICS[topic - 1]);
                topics.add(item);
                JsonArray prices = new JsonArray();
                for (int type : new int[]{1, 3}) {
                    JsonObject price = new JsonObject();
                    price.addProperty("type_id", type);
                    price.addProperty("type_coin", price(type));
                    prices.add(price);
                }
                JsonObject typed = new JsonObject();
                typed.addProperty("rp_topic", topic);
                typed.add("rp_type", prices);
                types.add(typed);
            }
            JsonObject range = new JsonObject();
            range.addProperty("min", 30);
            range.addProperty("max", 3000);
            JsonObject data = new JsonObject();
            data.add("topic", topics);
            data.add("type", types);
            data.add("range", range);
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_SEND", (call, me) -> {
            int type = call.intParam("rp_type", 0);
            int coins = call.intParam("rp_coin", 0);
            Wallet wallet = money.wallet(me.uid);
            if (type != 1 && type != 3 || coins < price(type)) {
                return Reply.json(error(BAD_REQUEST, "红包金额不足一份"));
            }
            if (coins > wallet.coins) {
                return Reply.json(error(BAD_REQUEST, "金币不足"));
            }
            wallet.coins -= coins;
            JsonObject packet = me.profile.deepCopy();
            String id = "rp" + money.nextId.incrementAndGet();
            packet.addProperty("rp_id", id);
            packet.addProperty("rp_type", type);
            int topic = call.intParam("rp_topic", 1);
            packet.addProperty("rp_topic", topic);
            packet.addProperty("rp_topic_desc", TOPICS[topic - 1]);
            packet.addProperty("ctime", shownTime());
            packet.addProperty("rp_coin", coins);
            packet.addProperty("rp_num", coins / price(type));
            packet.addProperty("rp_left_num", coins / price(type));
            // coins are worth a tenth of their count in yuan; a share pays diamonds at 10 per yuan
            packet.addProperty("rp_diamonds", coins);
            money.redPackets.put(id, packet);
            return Reply.json(ok(new JsonObject()));
        });

        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_RECORDING", (call, me) -> {
            JsonObject packet = money.redPackets.get(String.valueOf(call.param("rp_id")));
            if (packet == null || empty(call.param("content"))) {
                return Reply.json(error(BAD_REQUEST, "红包不存在"));
            }
            money.recorded.computeIfAbsent(packet.get("rp_id").getAsString(), k -> new ConcurrentHashMap<>()).put(me.uid, call.param("content"));
            return Reply.json(ok(new JsonObject()));
        });

        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_DETAILS", (call, me) -> {
            JsonObject packet = money.redPackets.get(String.valueOf(call.param("rp_id")));
            if (packet == null) {
                return Reply.json(error(RED_PACKET_GONE, "红包不存在"));
            }
            return Reply.json(ok(money.packetFor(packet, me.uid)));
        });

        // the packets to grab, newest first, size a page from offset
        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_LISTS", (call, me) -> {
            List<JsonObject> all = new java.util.ArrayList<>(money.redPackets.values());
            Collections.reverse(all);
            int offset = call.intParam("offset", 0);
            JsonArray list = new JsonArray();
            for (int i = offset; i < all.size() && list.size() < call.intParam("size", 20); i++) {
                list.add(money.packetFor(all.get(i), me.uid));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("has_more", offset + list.size() < all.size() ? 1 : 0);
            data.addProperty("offset", offset + list.size());
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_RECEIVE", (call, me) -> {
            JsonObject packet = money.redPackets.get(String.valueOf(call.param("rp_id")));
            if (packet == null) {
                return Reply.json(error(RED_PACKET_GONE, "红包不存在"));
            }
            synchronized (packet) {
                String id = packet.get("rp_id").getAsString();
                Map<Integer, Integer> grabs = money.grabs.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
                int left = packet.get("rp_left_num").getAsInt();
                if (grabs.containsKey(me.uid)) {
                    return Reply.json(error(RED_PACKET_GONE, "您已领取过该红包"));
                }
                if (left == 0) {
                    return Reply.json(error(RED_PACKET_GONE, "红包已被抢完"));
                }
                if (!money.recorded.getOrDefault(id, Collections.emptyMap()).containsKey(me.uid)) {
                    return Reply.json(error(BAD_REQUEST, "请先完成录制"));
                }
                int share = packet.get("rp_diamonds").getAsInt() / packet.get("rp_num").getAsInt();
                packet.addProperty("rp_left_num", left - 1);
                grabs.put(me.uid, share);
                money.earn(me.uid, "红包", share * 10);
                JsonObject grab = me.profile.deepCopy();
                grab.addProperty("rp_type", packet.get("rp_type").getAsInt());
                grab.addProperty("coin", share);
                grab.addProperty("diamonds", share);
                grab.addProperty("content", money.recorded.get(id).get(me.uid));
                grab.addProperty("ctime", shownTime());
                money.grabList.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(grab);
            }
            return Reply.json(ok(new JsonObject()));
        });

        // a packet's totals and who grabbed it, a page from offset
        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_USERS_LIST", (call, me) -> {
            JsonObject packet = money.redPackets.get(String.valueOf(call.param("rp_id")));
            if (packet == null) {
                return Reply.json(error(RED_PACKET_GONE, "红包不存在"));
            }
            List<JsonObject> all = money.grabList.getOrDefault(packet.get("rp_id").getAsString(), Collections.emptyList());
            int offset = call.intParam("offset", 0);
            JsonArray list = new JsonArray();
            for (int i = offset; i < all.size() && list.size() < call.intParam("size", PAGE); i++) {
                list.add(all.get(i).deepCopy());
            }
            JsonObject data = new JsonObject();
            for (String name : new String[]{"rp_coin", "rp_num", "rp_left_num", "rp_diamonds"}) {
                data.add(name, packet.get(name));
            }
            data.addProperty("rp_used_num", all.size());
            data.add("redpacket_details", list);
            data.addProperty("offset", offset + list.size());
            data.addProperty("has_more", offset + list.size() < all.size() ? 1 : 0);
            return Reply.json(ok(data));
        });

        // how many packets the viewer could still grab: others', not all taken, not grabbed yet
        server.onSignedIn("CHATRIGHT_API_PLAY_REDPACKET_LISTS_NUM", (call, me) -> {
            int open = 0;
            for (JsonObject packet : money.redPackets.values()) {
                int code = money.packetFor(packet, me.uid).get("rp_code").getAsInt();
                open += code == 1 || code == 3 ? 1 : 0;
            }
            JsonObject reply = ok();
            reply.addProperty("data", open);
            return Reply.json(reply);
        });

        // the account's real-person certification, which a recorded grab needs
        server.onSignedIn("CHATRIGHT_API_USERS_VERIFY_RESULT", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("face_verify", me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0);
            return Reply.json(ok(data));
        });

        // the cert check before a woman's 喜欢我的人 and the home cert tips: a man, or a woman with her
        // real-person certification, passes
        server.onSignedIn("CHATRIGHT_USER_CHECK_CERT_STATUS", (call, me) -> {
            boolean certified = me.profile.has("is_real_cert") && me.profile.get("is_real_cert").getAsInt() == 1;
            if (me.profile.get("gender").getAsInt() == 2 && !certified) {
                return Reply.json(error(CERT_CHECK_NEEDED, "请先完成真人认证"));
            }
            return Reply.json(ok());
        });

        // the cert status: type 1 (start the real-person certification) until it is done
        server.onSignedIn("API_USERS_PROFILE_CERT_STATUS", (call, me) -> {
            int realCert = me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("type", realCert == 1 ? 0 : 1);
            data.addProperty("is_real_cert", realCert);
            data.addProperty("is_realname", me.profile.has("is_realname") ? me.profile.get("is_realname").getAsString() : "0");
            return Reply.json(ok(data));
        });
    }

    /** a packet as uid sees it: rp_code 99 its sender's own, 4 grabbed, 5 all taken, 3 recorded (may grab), 1 to record */
    private JsonObject packetFor(JsonObject packet, int uid) {
        String id = packet.get("rp_id").getAsString();
        JsonObject data = packet.deepCopy();
        Integer grabbed = grabs.getOrDefault(id, Collections.emptyMap()).get(uid);
        int code = packet.get("uid").getAsInt() == uid ? 99
                : grabbed != null ? 4
                : packet.get("rp_left_num").getAsInt() == 0 ? 5
                : recorded.getOrDefault(id, Collections.emptyMap()).containsKey(uid) ? 3 : 1;
        data.addProperty("rp_code", code);
        data.addProperty("grab_diamonds", grabbed == null ? 0 : grabbed);
        return data;
    }

    /** a post as the publish service stores it (publishing is another area's key); returns its feed_id */
    public long post(int uid, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        content.add("attachments", new JsonArray());
        return post(uid, 1, content);
    }

    /** a post of a type: 1 normal_content, 2 date_content (an open appointment), 3 private_content */
    public long post(int uid, int type, JsonObject content) {
        Account author = server.account(uid);
        JsonObject feed = new JsonObject();
        long id = nextId.incrementAndGet();
        feed.addProperty("feed_id", id);
        feed.addProperty("type", type);
        feed.add("user_info", author == null ? new JsonObject() : author.profile.deepCopy());
        if (type == 2) {
            JsonObject join = new JsonObject();
            join.addProperty("join_num", 0);
            join.add("user_list", new JsonArray());
            content.add("join_user", join);
            content.addProperty("date_status", 1);
        }
        feed.add(type == 1 ? "normal_content" : type == 2 ? "date_content" : "private_content", content);
        feed.addProperty("time", shownTime());
        feeds.add(feed);
        return id;
    }

    /** the feed as viewer sees it: counts, and whether viewer has praised it */
    private JsonObject feedFor(JsonObject feed, int viewer) {
        long id = feed.get("feed_id").getAsLong();
        JsonObject copy = feed.deepCopy();
        Set<Integer> praisers = praises.getOrDefault(id, Collections.emptySet());
        JsonObject extra = new JsonObject();
        extra.addProperty("praise_num", praisers.size());
        extra.addProperty("has_praise", praisers.contains(viewer) ? 1 : 0);
        extra.addProperty("comment_num", comments.getOrDefault(id, Collections.emptyList()).size());
        extra.add("praise_list", new JsonArray());
        copy.add("extra_info", extra);
        if (copy.has("private_content")) {
            boolean open = unlocked.getOrDefault(id, Collections.emptySet()).contains(viewer) || feed.getAsJsonObject("user_info").get("uid").getAsInt() == viewer;
            copy.getAsJsonObject("private_content").addProperty("is_unlock", open ? 1 : 0);
        }
        return copy;
    }

    private JsonObject find(BackendStubServer.Call call) {
        long id = (long) Double.parseDouble(call.param("feed_id") == null ? "0" : call.param("feed_id"));
        for (JsonObject feed : feeds) {
            if (feed.get("feed_id").getAsLong() == id) {
                return feed;
            }
        }
        return null;
    }

    /** a page of the feeds the viewer is shown, newest first, older than the cursor; next_feed (and offset) -1 at the end */
    private Reply page(BackendStubServer.Call call, String cursor, java.util.function.BiPredicate<Account, JsonObject> shown) {
        Account me = call.session();
        if (me == null) {
            return expired();
        }
        long before = (long) Double.parseDouble(call.param(cursor) == null ? "0" : call.param(cursor));
        JsonArray list = new JsonArray();
        long next = -1;
        for (int i = feeds.size() - 1; i >= 0; i--) {
            JsonObject feed = feeds.get(i);
            long id = feed.get("feed_id").getAsLong();
            if (before > 0 && id >= before || !shown.test(me, feed)) {
                continue;
            }
            if (list.size() == FEED_PAGE) {
                next = list.get(FEED_PAGE - 1).getAsJsonObject().get("feed_id").getAsLong();
                break;
            }
            list.add(feedFor(feed, me.uid));
        }
        JsonObject data = new JsonObject();
        data.add("feed_list", list);
        data.addProperty("next_feed", next);
        data.addProperty("offset", next);
        data.addProperty("has_more", next != -1);
        return Reply.json(ok(data));
    }

    /** a post whose attachment has a duration */
    private static boolean hasVideo(JsonObject feed) {
        if (!feed.has("normal_content") || !feed.getAsJsonObject("normal_content").has("attachments")) {
            return false;
        }
        for (com.google.gson.JsonElement attachment : feed.getAsJsonObject("normal_content").getAsJsonArray("attachments")) {
            JsonObject data = attachment.getAsJsonObject().getAsJsonObject("data");
            if (data != null && data.has("duration") && data.get("duration").getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }

    private static int author(JsonObject feed) {
        return feed.getAsJsonObject("user_info").get("uid").getAsInt();
    }

    /** an appointment's theme or city filter: empty takes any */
    private static boolean matches(String filter, JsonObject date, String field) {
        return empty(filter) || date.has(field) && filter.equals(date.get(field).getAsString());
    }

    private static void registerFeeds(BackendStubServer server, MoneyHandlers money) {
        // everyone's posts; type 1 (the video tab) only those with a video
        server.on("CHATRIGHT_API_FEED_SQUARELIST", call -> money.page(call, "feed_id", (me, feed) -> call.intParam("type", 0) != 1 || hasVideo(feed)));

        server.on("CHATRIGHT_API_FEED_MYACTIVITY", call -> {
            int target = call.intParam("target_id", 0);
            return money.page(call, "feed_id", (me, feed) -> author(feed) == (target != 0 ? target : me.uid));
        });

        // the posts of the people the viewer follows, paged by offset
        server.on("CHATRIGHT_API_FEED_FOLLOW_LIST", call -> money.page(call, "offset", (me, feed) -> HomeHandlers.of(server).following(me.uid).contains(author(feed))));

        // open appointments, by theme and city when the filter names them
        server.on("CHATRIGHT_API_FEED_DATELIST", call -> money.page(call, "feed_id", (me, feed) -> feed.has("date_content")
                && matches(call.param("theme"), feed.getAsJsonObject("date_content"), "theme")
                && matches(call.param("location"), feed.getAsJsonObject("date_content"), "location")));

        // whether the viewer may post: a woman needs the real-person certification first; posting costs nothing here
        server.onSignedIn("CHATRIGHT_API_FEED_PRECHECK", (call, me) -> {
            boolean certified = me.profile.has("is_real_cert") && me.profile.get("is_real_cert").getAsInt() == 1;
            if (me.profile.get("gender").getAsInt() == 2 && !certified) {
                return Reply.json(error(REAL_CERT_NEEDED, "请先完成真人认证"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("cost", 0);
            return Reply.json(ok(data));
        });

        // who praised a post, newest first, a page from next_id
        server.onSignedIn("CHATRIGHT_API_FEED_PRAISE_LIST", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            List<Integer> praisers = new java.util.ArrayList<>(money.praises.getOrDefault(feed.get("feed_id").getAsLong(), Collections.emptySet()));
            Collections.reverse(praisers);
            int from = call.intParam("next_id", 0);
            JsonArray list = new JsonArray();
            for (int i = from; i < praisers.size() && list.size() < PAGE; i++) {
                list.add(server.account(praisers.get(i)).profile.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("praise_list", list);
            data.addProperty("next_id", from + list.size() < praisers.size() ? from + list.size() : -1);
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_FEED_DETAIL", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            JsonObject data = new JsonObject();
            data.add("feed_detail", money.feedFor(feed, me.uid));
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_FEED_THUMBS_UP", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            if (!money.praises.computeIfAbsent(feed.get("feed_id").getAsLong(), k -> Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(me.uid)) {
                return Reply.json(error(BAD_REQUEST, "已经赞过了"));
            }
            return Reply.json(ok(new JsonObject()));
        });

        server.onSignedIn("CHATRIGHT_API_FEED_COMMENT_ADD", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            if (empty(call.param("content"))) {
                return Reply.json(error(EMPTY_COMMENT, "评论内容不能为空"));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", money.nextId.incrementAndGet());
            comment.addProperty("feed_id", feed.get("feed_id").getAsLong());
            comment.addProperty("content", call.param("content"));
            comment.addProperty("comment_time", shownTime());
            comment.addProperty("to_uid", call.intParam("to_uid", 0));
            comment.add("from_info", me.profile.deepCopy());
            money.comments.computeIfAbsent(feed.get("feed_id").getAsLong(), k -> new CopyOnWriteArrayList<>()).add(comment);
            return Reply.json(ok(new JsonObject()));
        });

        // as the viewer sees them: others' comments can be answered; one's own, or any on one's post, deleted
        server.on("CHATRIGHT_API_FEED_COMMENT_LIST", call -> {
            Account me = call.session();
            JsonObject feed = money.find(call);
            JsonArray list = new JsonArray();
            if (feed != null && me != null) {
                boolean owner = feed.getAsJsonObject("user_info").get("uid").getAsInt() == me.uid;
                for (JsonObject comment : money.comments.getOrDefault(feed.get("feed_id").getAsLong(), Collections.emptyList())) {
                    JsonObject copy = comment.deepCopy();
                    int from = comment.getAsJsonObject("from_info").get("uid").getAsInt();
                    copy.addProperty("can_comment", from != me.uid);
                    copy.addProperty("can_del", owner || from == me.uid);
                    JsonObject title = new JsonObject();
                    title.addProperty("from_nick", money.nick(from));
                    title.addProperty("from_color", "#121212");
                    int to = comment.get("to_uid").getAsInt();
                    title.addProperty("to_nick", to == 0 ? "" : money.nick(to));
                    title.addProperty("to_color", "#121212");
                    copy.add("title", title);
                    list.add(copy);
                }
            }
            JsonObject data = new JsonObject();
            data.add("comment", list);
            data.addProperty("has_more", false);
            return Reply.json(ok(data));
        });
    }

    private static void registerFeedActions(BackendStubServer server, MoneyHandlers money) {
        server.onSignedIn("CHATRIGHT_API_FEED_COMMENT_DEL", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            boolean owner = feed.getAsJsonObject("user_info").get("uid").getAsInt() == me.uid;
            List<JsonObject> list = money.comments.getOrDefault(feed.get("feed_id").getAsLong(), Collections.emptyList());
            for (JsonObject comment : list) {
                if (comment.get("comment_id").getAsInt() == call.intParam("comment_id", 0)
                        && (owner || comment.getAsJsonObject("from_info").get("uid").getAsInt() == me.uid)) {
                    list.remove(comment);
                    return Reply.json(ok(new JsonObject()));
                }
            }
            return Reply.json(error(BAD_REQUEST, "无权删除该评论"));
        });

        server.onSignedIn("CHATRIGHT_API_FEED_DEL", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null || feed.getAsJsonObject("user_info").get("uid").getAsInt() != me.uid) {
                return Reply.json(error(BAD_REQUEST, "无权删除该动态"));
            }
            money.feeds.remove(feed);
            return Reply.json(ok(new JsonObject()));
        });

        // a greeting to the poster
        server.onSignedIn("CHATRIGHT_API_FEED_LIKE", (call, me) -> {
            JsonObject feed = money.find(call);
            return feed == null ? Reply.json(error(FEED_GONE, "该动态已被删除")) : Reply.json(ok(new JsonObject()));
        });

        // the full-screen viewer's buttons: a call is offered on another user's post
        server.onSignedIn("CHATRIGHT_API_FEED_ENTER_DETAIL", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_display_call", feed.getAsJsonObject("user_info").get("uid").getAsInt() != me.uid);
            data.addProperty("status", 1);
            data.addProperty("bubble_tip", "喜欢我就联系我吧！");
            return Reply.json(ok(data));
        });

        // a private photo costs its viewer private_content.cost coins, once
        server.onSignedIn("CHATRIGHT_API_FEED_UNLOCK_PRIVATE_PHOTO", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null || !feed.has("private_content")) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            Set<Integer> viewers = money.unlocked.computeIfAbsent(feed.get("feed_id").getAsLong(), k -> ConcurrentHashMap.newKeySet());
            Wallet wallet = money.wallet(me.uid);
            int cost = feed.getAsJsonObject("private_content").get("cost").getAsInt();
            synchronized (wallet) {
                if (!viewers.contains(me.uid) && cost > wallet.coins) {
                    return Reply.json(error(BAD_REQUEST, "金币不足"));
                }
                if (viewers.add(me.uid)) {
                    wallet.coins -= cost;
                }
            }
            return Reply.json(ok(new JsonObject()));
        });

        // appointments: others sign up once while it is open (status 1); its author then picks one (status 3)
        server.onSignedIn("CHATRIGHT_API_FEED_APPOINTMENT_ENTER", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null || !feed.has("date_content")) {
                return Reply.json(error(FEED_GONE, "该动态已被删除"));
            }
            JsonObject date = feed.getAsJsonObject("date_content");
            JsonArray users = date.getAsJsonObject("join_user").getAsJsonArray("user_list");
            if (date.get("date_status").getAsInt() != 1 || users.contains(me.profile) || feed.getAsJsonObject("user_info").get("uid").getAsInt() == me.uid) {
                return Reply.json(error(BAD_REQUEST, "无法报名该约会"));
            }
            users.add(me.profile.deepCopy());
            date.getAsJsonObject("join_user").addProperty("join_num", users.size());
            JsonObject data = new JsonObject();
            data.addProperty("message", "报名成功");
            data.addProperty("portrait", me.profile.get("portrait").getAsString());
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_FEED_APPOINTEMENT_SELECT", (call, me) -> {
            JsonObject feed = money.find(call);
            if (feed == null || !feed.has("date_content") || feed.getAsJsonObject("user_info").get("uid").getAsInt() != me.uid) {
                return Reply.json(error(BAD_REQUEST, "无权选择"));
            }
            JsonObject date = feed.getAsJsonObject("date_content");
            for (com.google.gson.JsonElement user : date.getAsJsonObject("join_user").getAsJsonArray("user_list")) {
                if (user.getAsJsonObject().get("uid").getAsInt() == call.intParam("targetId", 0) && date.get("date_status").getAsInt() == 1) {
                    date.add("selected_user", user.deepCopy());
                    date.addProperty("date_status", 3);
                    return Reply.json(ok(new JsonObject()));
                }
            }
            return Reply.json(error(BAD_REQUEST, "无法选择该用户"));
        });
    }

    /** the viewer's feed messages, one page; what it holds is seen from now on */
    private Reply feedMessages(BackendStubServer.Call call) {
        Account me = call.session();
        if (me == null) {
            return expired();
        }
        JsonArray list = feedMessages(me);
        seenFeedMessages.put(me.uid, list.size());
        JsonObject data = new JsonObject();
        data.add("feed_msg", list);
        data.addProperty("next_id", -1);
        return Reply.json(ok(data));
    }

    /** how many of the user's feed messages came after the user last fetched them */
    int unseenFeedMessages(Account me, int count) {
        return count - seenFeedMessages.getOrDefault(me.uid, 0);
    }

    /** praises (type 1) and comments (2) by others on the user's posts, replies to the user (5), the newest post's last */
    JsonArray feedMessages(Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject feed : feeds) {
            long id = feed.get("feed_id").getAsLong();
            boolean mine = feed.getAsJsonObject("user_info").get("uid").getAsInt() == me.uid;
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            info.addProperty("feed_img", "");
            info.addProperty("feed_content", feed.has("normal_content") ? feed.getAsJsonObject("normal_content").get("text").getAsString() : "");
            for (int praiser : mine ? praises.getOrDefault(id, Collections.emptySet()) : Collections.<Integer>emptySet()) {
                if (praiser != me.uid) {
                    list.add(feedMessage(1, server.account(praiser).profile, "", info));
                }
            }
            for (JsonObject comment : comments.getOrDefault(id, Collections.emptyList())) {
                JsonObject from = comment.getAsJsonObject("from_info");
                boolean toMe = comment.get("to_uid").getAsInt() == me.uid;
                if (from.get("uid").getAsInt() != me.uid && (mine || toMe)) {
                    JsonObject message = feedMessage(toMe ? 5 : 2, from, comment.get("content").getAsString(), info);
                    message.addProperty("to_nick", nick(me.uid));
                    message.add("comment_id", comment.get("comment_id"));
                    list.add(message);
                }
            }
        }
        return list;
    }

    private static JsonObject feedMessage(int type, JsonObject from, String content, JsonObject info) {
        JsonObject message = new JsonObject();
        message.addProperty("feed_msg_type", type);
        message.add("user_info", from.deepCopy());
        message.addProperty("content", content);
        message.addProperty("send_time", "刚刚");
        message.add("feed_info", info);
        return message;
    }

    private String nick(int uid) {
        Account account = server.account(uid);
        return account == null || account.profile.get("nick").getAsString().isEmpty() ? String.valueOf(uid) : account.profile.get("nick").getAsString();
    }

    /** bottles: each account gets BOTTLE_TIMES throws and picks; a pick takes someone else's bottle out of the sea */
    private static void registerBottles(BackendStubServer server, MoneyHandlers money) {
        server.onSignedIn("CHATRIGHT_API_FIND_BOTTLE_PLAYER", (call, me) -> Reply.json(ok(money.bottleCounts(me.uid))));

        server.onSignedIn("CHATRIGHT_API_FIND_BOTTLE_THROW", (call, me) -> {
            if (empty(call.param("text"))) {
                return Reply.json(error(BAD_REQUEST, "请输入瓶子内容"));
            }
            int[] times = money.bottleTimes(me.uid);
            if (times[1] == 0) {
                return Reply.json(error(BAD_REQUEST, "今天不能扔瓶子了哦，明天再来吧"));
            }
            times[1]--;
            JsonObject bottle = new JsonObject();
            bottle.addProperty("id", "b" + money.nextId.incrementAndGet());
            bottle.addProperty("text", call.param("text"));
            bottle.addProperty("image", call.param("image") == null ? "" : call.param("image"));
            bottle.add("creator", me.profile.deepCopy());
            money.sea.add(bottle);
            return Reply.json(ok(money.bottleCounts(me.uid)));
        });

        server.onSignedIn("CHATRIGHT_API_FIND_BOTTLE_PICK", (call, me) -> {
            int[] times = money.bottleTimes(me.uid);
            if (times[0] == 0) {
                return Reply.json(error(BAD_REQUEST, "今天不能捞瓶子了哦，明天再来吧"));
            }
            times[0]--;
            JsonObject data = money.bottleCounts(me.uid);
            data.addProperty("id", "");
            for (JsonObject bottle : money.sea) {
                if (bottle.getAsJsonObject("creator").get("uid").getAsInt() != me.uid && money.sea.remove(bottle)) {
                    money.picked.put(bottle.get("id").getAsString(), bottle);
                    for (String name : new String[]{"id", "text", "image", "creator"}) {
                        data.add(name, bottle.get(name));
                    }
                    break;
                }
            }
            return Reply.json(ok(data));
        });

        // a picked bottle thrown back goes back into the sea
        server.onSignedIn("CHATRIGHT_API_FIND_BOTTLE_THROW_BACK", (call, me) -> {
            JsonObject bottle = money.picked.remove(String.valueOf(call.param("id")));
            if (bottle != null) {
                money.sea.add(bottle);
            }
            return Reply.json(ok(new JsonObject()));
        });

        // a reply to a picked bottle, kept with it for its creator
        server.onSignedIn("CHATRIGHT_API_FIND_BOTTLE_REPLY", (call, me) -> {
            JsonObject bottle = money.picked.get(String.valueOf(call.param("id")));
            if (bottle == null || empty(call.param("text"))) {
                return Reply.json(error(BAD_REQUEST, bottle == null ? "瓶子不存在" : "请输入回复内容"));
            }
            // a reply reaches the bottle's creator as a chat message
            JsonObject text = new JsonObject();
            text.addProperty("text", call.param("text"));
            ChatHandlers.of(server).send(me.uid, bottle.getAsJsonObject("creator").get("uid").getAsInt(), 1, text, System.currentTimeMillis());
            return Reply.json(ok(new JsonObject()));
        });
    }

    /** [picks, throws] left today */
    private int[] bottleTimes(int uid) {
        return bottles.computeIfAbsent(uid, k -> new int[]{BOTTLE_TIMES, BOTTLE_TIMES});
    }

    private JsonObject bottleCounts(int uid) {
        int[] times = bottleTimes(uid);
        JsonObject data = new JsonObject();
        data.addProperty("activePickTimes", times[0]);
        data.addProperty("activeThrowTimes", times[1]);
        data.addProperty("vip", 0);
        JsonObject extra = new JsonObject();
        extra.addProperty("text", "开通会员每天多捞10次");
        extra.addProperty("button_text", "开通会员");
        extra.addProperty("link", "");
        data.add("extra", extra);
        return data;
    }

    /** coins a clip costs: video 30, picture 10 */
    static int price(int type) {
        return type == 1 ? 30 : 10;
    }

    /** a pending order for the pay channel in "manner"; nothing ever marks it paid */
    private Reply order(BackendStubServer.Call call, String item) {
        Account me = call.session();
        if (me == null) {
            return expired();
        }
        String manner = call.param("manner");
        String id = "o" + nextId.incrementAndGet();
        orders.put(id, item);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        data.addProperty("order", id);
        if ("alipay".equals(manner)) {
            data.addProperty("uri", "out_trade_no=" + id + "&subject=" + item);
        } else {
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", id);
            data.addProperty("noncestr", BackendStubServer.hex(8));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", BackendStubServer.hex(16));
        }
        return Reply.json(ok(data));
    }

    /** what each membership gives: a title and a line each */
    static final String[][] VIP_PRIVILEGES = {{"专属标识", "会员身份标识"}, {"动态招呼", "给动态主人打招呼"}, {"多捞瓶子", "每天多捞10次"}};
    static final String[][] SVIP_PRIVILEGES = {{"专属标识", "超级会员标识"}, {"动态招呼", "给动态主人打招呼"}, {"多捞瓶子", "每天多捞10次"}, {"优先推荐", "优先出现在推荐里"}};

    private static JsonObject privileges(String[][] items) {
        JsonArray content = new JsonArray();
        for (String[] item : items) {
            JsonObject privilege = new JsonObject();
            privilege.addProperty("privilege_tips", item[0]);
            privilege.addProperty("privilege_content", item[1]);
            content.add(privilege);
        }
        JsonObject list = new JsonObject();
        list.add("privilege_content", content);
        return list;
    }

    /** the coin products: price in cents and yuan, and the coins they buy */
    static JsonArray chargeList() {
        JsonArray list = new JsonArray();
        for (int cents : CHARGE_CENTS) {
            JsonObject product = new JsonObject();
            product.addProperty("money", cents);
            product.addProperty("money_str", String.valueOf(cents / 100));
            product.addProperty("gold_coin", cents / 10);
            list.add(product);
        }
        return list;
    }

    /** three VIP (vip_type 1) or SVIP (4) products, ids 10.. or 40.. */
    private static JsonObject products(int vipType) {
        JsonArray content = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject product = new JsonObject();
            product.addProperty("product_id", vipType * 10 + i);
            product.addProperty("product_duration", 30 * (i + 1));
            product.addProperty("product_price", String.valueOf(30 * (i + 1) * vipType));
            product.addProperty("product_price_str", "¥" + 30 * (i + 1) * vipType);
            product.addProperty("vip_type", vipType);
            content.add(product);
        }
        JsonObject list = new JsonObject();
        list.add("product_content", content);
        return list;
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

}
