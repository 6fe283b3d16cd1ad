/* The backend stand-in's keys of the home hall, profiles, settings and posting: the hall's tabs and
 * top strip, the user lists (signed-up accounts of the other gender within the viewer's age filter,
 * newest first, paged by offset, ages from birthdays; greeted = messaged through the chat keys),
 * follows and fans, who greeted me, remarks, another user's profile page, blacklist, report check,
 * nearby and privacy switches and feed publishing (handed on to the feed of MoneyHandlers), the photo
 * and greeting albums, who is online, group greeting, talents, editor interviews, the voice
 * introduction, contact-ask prices, invite codes and daily check-ins, kept in memory per account. */
package stubserver.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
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

    /** by uid: the meet-notification switch, 1 on, 0 off */
    public final Map<Integer, Integer> meetSwitch = new ConcurrentHashMap<>();
    /** the random matches called off, each "uid:meet_uid:call_type" */
    public final List<String> cancelledMeets = new CopyOnWriteArrayList<>();

    /** by uid: who visited that user's profile, the latest first */
    private final Map<Integer, List<Integer>> visitors = new ConcurrentHashMap<>();
    /** by "visited:visitor": how many visits, and the latest */
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();
    private final Map<String, java.time.LocalDateTime> visitedAt = new ConcurrentHashMap<>();

    /** voice greetings a user may keep */
    static final int MAX_VOICES = 4;
    /** by uid: the voice greetings recorded */
    private final Map<Integer, List<JsonObject>> voices = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextVoiceId = new java.util.concurrent.atomic.AtomicInteger();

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

        BackendStubServer.SignedInHandler users = (call, me) -> {
            List<Account> others = home.toMeet(me);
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
        server.onSignedIn("CHATRIGHT_HOME_RECOMMEND", users);
        server.onSignedIn("CHATRIGHT_HALL_HOME_RECOMMEND_NEW_PEOPLE", users);

        // the home hall's tabs, in order
        server.onSignedIn("CHATRIGHT_HALL_HOME_GET_TAB_CONF", (call, me) -> {
            JsonArray rules = new JsonArray();
            for (String[] tab : new String[][]{{"推荐", "recommend"}, {"新人", "new_people"}, {"附近", "nearby"}}) {
                JsonObject rule = new JsonObject();
                rule.addProperty("title", tab[0]);
                rule.addProperty("type_name", tab[1]);
                rules.add(rule);
            }
            JsonObject data = new JsonObject();
            data.add("rules", rules);
            return Reply.json(ok(data));
        });

        // the home hall's top strip: video and voice matching, with how many are online
        server.onSignedIn("CHATRIGHT_HALL_HOME_TOP_CONF", (call, me) -> {
            JsonArray rules = new JsonArray();
            for (String[] cell : new String[][]{{"video_pair", "视频速配", "videoMeet"}, {"voice_pair", "语音速配", "voiceMeet"}}) {
                JsonObject tip = new JsonObject();
                tip.addProperty("other_tip", String.valueOf(server.liveSessions()));
                JsonObject rule = new JsonObject();
                rule.addProperty("type_name", cell[0]);
                rule.addProperty("title", cell[1]);
                rule.addProperty("schema", "chatright://?pname=" + cell[2]);
                rule.add("dynamic_setting", tip);
                rules.add(rule);
            }
            JsonObject data = new JsonObject();
            data.add("rules", rules);
            return Reply.json(ok(data));
        });

        // the home lists' filter: an age range within MIN_AGE..MAX_AGE (all ages until set); no favourite types here
        server.onSignedIn("CHATRIGHT_API_HOME_USER_GET_RECOMMEND_SETTING", (call, me) -> Reply.json(ok(home.filter(me.uid))));
        server.onSignedIn("CHATRIGHT_API_HOME_USER_SET_RECOMMEND_SETTING", (call, me) -> {
            int min = call.intParam("selected_min_age", 0);
            int max = call.intParam("selected_max_age", 0);
            if (min < MIN_AGE || max > MAX_AGE || min > max) {
                return Reply.json(error(BAD_REQUEST, "年龄范围无效"));
            }
            home.ages.put(me.uid, new int[]{min, max});
            return Reply.json(ok(home.filter(me.uid)));
        });

        // nobody is banned from speaking here
        server.onSignedIn("CHATRIGHT_API_USER_PROFILE_BANNEDCHECK", (call, me) -> Reply.json(ok(new JsonPrimitive(0))));

        // following: relation 1 I follow, 2 they follow me, 3 both
        server.onSignedIn("CHATRIGHT_USERS_FOLLOW_ADD", (call, me) -> home.follow(me, call.intParam("targetId", 0), true));
        server.onSignedIn("CHATRIGHT_USERS_FOLLOW_REMOVE", (call, me) -> home.follow(me, call.intParam("targetId", 0), false));
        // whom I follow, and who follows me, the latest first
        server.onSignedIn("CHATRIGHT_HOME_FOLLOW", (call, me) -> home.page(me, home.following(me.uid), call));
        server.onSignedIn("CHATRIGHT_HOME_FANS", (call, me) -> home.page(me, home.fans(me.uid), call));
        // who greeted me: the senders of messages to me, the latest first
        server.onSignedIn("CHATRIGHT_HOME_HELLO_LIST", (call, me) -> {
            List<Integer> greeters = new ArrayList<>();
            for (JsonObject message : ChatHandlers.of(server).messages) {
                if (message.get("to").getAsInt() == me.uid) {
                    greeters.remove(Integer.valueOf(message.get("from").getAsInt()));
                    greeters.add(0, message.get("from").getAsInt());
                }
            }
            return home.page(me, greeters, call);
        });

        // remarks: the name I gave another user (id), and whether their chat is on top
        server.onSignedIn("CHATRIGHT_API_USERS_PROFILE_GET_ALIAS", (call, me) -> {
            JsonObject alias = home.aliases(me.uid).get(call.intParam("id", 0));
            return Reply.json(alias == null ? ok() : ok(alias.deepCopy()));
        });
        server.onSignedIn("CHATRIGHT_API_USERS_PROFILE_SET_ALIAS", (call, me) -> {
            Account target = server.account(call.intParam("id", 0));
            String name = call.param("note_name");
            if (target == null || name == null || name.trim().isEmpty()) {
                return Reply.json(error(BAD_REQUEST, target == null ? "用户不存在" : "请输入备注"));
            }
            JsonObject alias = new JsonObject();
            alias.addProperty("id", target.uid);
            alias.addProperty("note_name", name.trim());
            alias.addProperty("is_im_top", Boolean.parseBoolean(call.param("is_im_top")));
            home.aliases(me.uid).put(target.uid, alias);
            return Reply.json(ok(alias.deepCopy()));
        });
        server.onSignedIn("CHATRIGHT_API_USERS_PROFILE_DEL_ALIAS", (call, me) -> {
            Account target = server.account(call.intParam("id", 0));
            if (target == null) {
                return Reply.json(error(StartHandlers.NO_SUCH_USER, "用户不存在"));
            }
            home.aliases(me.uid).remove(target.uid);
            JsonObject data = new JsonObject();
            data.addProperty("id", target.uid);
            data.add("nick", target.profile.get("nick"));
            return Reply.json(ok(data));
        });

        // group greeting: up to nine users to meet not greeted yet, the greeting texts and my voice greetings
        server.onSignedIn("CHATRIGHT_HOME_RECOMMEND_NINE", (call, me) -> {
            JsonArray nine = new JsonArray();
            for (Account other : home.toMeet(me)) {
                if (nine.size() < 9 && !home.greeted(me, other)) {
                    JsonObject user = new JsonObject();
                    user.add("info", home.listed(other));
                    user.addProperty("is_vip", false);
                    nine.add(user);
                }
            }
            JsonArray texts = new JsonArray();
            for (int i = 0; i < GREETINGS.length; i++) {
                JsonObject text = new JsonObject();
                text.addProperty("id", i + 1);
                text.addProperty("desc", GREETINGS[i]);
                text.addProperty("content", GREETINGS[i]);
                texts.add(text);
            }
            JsonArray voices = new JsonArray();
            for (JsonObject recorded : home.voicesOf(me.uid)) {
                JsonObject voice = recorded.deepCopy();
                voice.addProperty("status", 2);
                voices.add(voice);
            }
            JsonObject group = new JsonObject();
            group.addProperty("isAudio", voices.size() > 0 ? 1 : 0);
            group.add("users", nine);
            group.add("text_list", texts);
            group.add("voice_list", voices);
            JsonObject data = new JsonObject();
            data.add("users", nine);
            data.add("content", greetings());
            data.add("group_users", group);
            return Reply.json(ok(data));
        });

        // the greeting texts to pick from
        server.onSignedIn("CHATRIGHT_MESSAGE_BUZ_CALL_CONTENT", (call, me) -> Reply.json(ok(greetings())));

        // how many of the calls made to me I answered, in percent; shown to those who take calls (women)
        server.onSignedIn("CHATRIGHT_API_CALL_USER_STATS", (call, me) -> {
            int made = 0;
            int answered = 0;
            for (JsonObject one : CallHandlers.of(server).calls) {
                if (one.get("to").getAsInt() == me.uid) {
                    made++;
                    String state = one.has("state") ? one.get("state").getAsString() : "";
                    answered += "agree".equals(state) || "talking".equals(state) || "ended".equals(state) ? 1 : 0;
                }
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("uid", me.uid);
            stats.addProperty("percent", made == 0 ? "0%" : answered * 100 / made + "%");
            stats.addProperty("change", 0);
            stats.addProperty("desc", "接通率");
            JsonObject data = new JsonObject();
            data.addProperty("switch_on", me.profile.get("gender").getAsInt() == 2);
            data.add("stats", stats);
            return Reply.json(ok(data));
        });

        // another user's ring-back video, when they set one
        server.onSignedIn("CHATRIGHT_RINGBACK_VIDEO_GETFLOAT", (call, me) -> {
            JsonObject ringtone = CallHandlers.of(server).ringtones.get(call.intParam("target_id", 0));
            return Reply.json(ringtone == null ? ok() : ok(ringtone.deepCopy()));
        });

        // the voice introduction: one per user, the latest replaces the one before
        server.onSignedIn("CHATRIGHT_USER_PROFILE_VOICEINTRO_ADD", (call, me) -> {
            String url = call.param("voice_url");
            if (url == null || url.isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "没有录音"));
            }
            JsonObject intro = new JsonObject();
            intro.addProperty("id", home.nextVoiceId.incrementAndGet());
            intro.addProperty("uid", me.uid);
            intro.addProperty("duration", call.intParam("duration", 0));
            intro.addProperty("voice_url", url);
            intro.addProperty("status", 2);
            intro.addProperty("ctime", LocalDate.now().toString());
            home.intros.put(me.uid, intro);
            return Reply.json(ok(intro.deepCopy()));
        });
        server.onSignedIn("CHATRIGHT_USER_PROFILE_VOICEINTRO_GET", (call, me) -> {
            int target = call.intParam("target_id", 0) > 0 ? call.intParam("target_id", 0) : me.uid;
            JsonObject data = new JsonObject();
            data.addProperty("desc", "录制一段" + 5 + "-" + 15 + "秒的语音介绍");
            if (home.intros.containsKey(target)) {
                data.add("info", home.intros.get(target).deepCopy());
            }
            data.add("demos", greetings());
            return Reply.json(ok(data));
        });

        // the invite reward: how many signed up with my invite code (my uid)
        server.onSignedIn("API_USERS_SHARE_REWARD_INFO", (call, me) -> {
            int invited = 0;
            for (int uid = 100001; server.account(uid) != null; uid++) {
                JsonElement code = server.account(uid).profile.get("invite_code");
                invited += code != null && !code.isJsonNull() && code.getAsString().equals(String.valueOf(me.uid)) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("reward_info", "已邀请" + invited + "位好友注册");
            return Reply.json(ok(data));
        });

        // the profile page: the common uid is the viewer; a request's id names whose profile (the own one without)
        server.onSignedIn("CHATRIGHT_USERS_PROFILE_GET", (call, me) -> {
            Account target = server.account(call.intParam("id", call.intParam("uid", 0)));
            if (target == null) {
                return Reply.json(error(StartHandlers.NO_SUCH_USER, "用户不存在"));
            }
            JsonObject data = new JsonObject();
            JsonObject profile = home.listed(target);
            JsonObject alias = home.aliases(me.uid).get(target.uid);
            if (alias != null) {
                profile.add("note_name", alias.get("note_name"));
            }
            data.add("profile", profile);
            data.add("album", target.profile.has("album") ? target.profile.get("album").deepCopy() : new JsonArray());
            data.addProperty("black_status", home.blockedBy(me.uid).contains(target.uid) ? 1 : 0);
            data.addProperty("relation", home.relation(me.uid, target.uid));
            // the section of the closest CLOSE_LIST users of the close-friends rank
            data.add("close_list", home.closeItems(home.closeRank(target.uid), CLOSE_LIST));
            return Reply.json(ok(data));
        });

        // the closeness dialog for target_id: both portraits, my closeness to them, how much more would
        // pass the user just above me on their close-friends rank (0 when first), and how closeness grows
        server.onSignedIn("CHATRIGHT_FINANCE_PLAY_BUZ_CLOSE_SINGLE", (call, me) -> {
            Account target = server.account(call.intParam("target_id", 0));
            if (target == null) {
                return Reply.json(error(StartHandlers.NO_SUCH_USER, "用户不存在"));
            }
            List<Map.Entry<Integer, Integer>> ranked = home.closeRank(target.uid);
            int mine = place(ranked, me.uid);
            int close = mine > 0 ? ranked.get(mine - 1).getValue() : 0;
            int above = mine > 0 ? mine - 1 : ranked.size();
            JsonArray rules = new JsonArray();
            for (String[] rule : CLOSE_RULES) {
                JsonArray special = new JsonArray();
                special.add("1℃");
                JsonObject row = new JsonObject();
                row.addProperty("icon", "");
                row.addProperty("title", rule[0]);
                row.addProperty("content", rule[1]);
                row.add("special_content", special);
                row.addProperty("close_num_fmt", "+1℃");
                rules.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("portrait", me.profile.get("portrait"));
            data.add("target_portrait", target.profile.get("portrait"));
            data.addProperty("close_num", close);
            data.addProperty("gap", above > 0 ? ranked.get(above - 1).getValue() - close + 1 : 0);
            data.add("rules", rules);
            return Reply.json(ok(data));
        });

        // the own profile with how complete it is: the share of PROFILE_FIELDS filled in, in percent
        server.onSignedIn("CHATRIGHT_USERS_LIGHTPROFILE_GET", (call, me) -> {
            int filled = 0;
            for (String field : PROFILE_FIELDS) {
                JsonElement value = me.profile.get(field);
                filled += value == null || value.isJsonNull() || value.getAsString().isEmpty() || "0".equals(value.getAsString()) ? 0 : 1;
            }
            JsonObject data = new JsonObject();
            data.add("profile", me.profile.deepCopy());
            data.addProperty("percent", filled * 100 / PROFILE_FIELDS.length);
            data.add("my_topic", me.profile.get("my_topic"));
            return Reply.json(ok(data));
        });

        // random match: a video match for source 3, else voice; the newest other user's portrait first;
        // the caller's real-person status comes from its profile (not certified unless set there)
        server.onSignedIn("CHATRIGHT_API_FIND_MEET", (call, me) -> {
            List<Account> others = home.othersNewestFirst(me);
            JsonArray imgs = new JsonArray();
            for (Account other : others) {
                imgs.add(other.profile.get("portrait"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("call_type", call.intParam("source", -1) == 3 ? "video" : "voice");
            data.add("imgs", imgs);
            data.addProperty("is_real_cert", me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0);
            data.addProperty("meet_switch", home.meetSwitch.getOrDefault(me.uid, 0));
            data.addProperty("meet_uid", others.isEmpty() ? 0 : others.get(0).uid);
            data.addProperty("online_num", server.liveSessions());
            data.addProperty("vip", 0);
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_API_FIND_MET_SWITCH_UPDATE", (call, me) -> {
            int status = call.intParam("status", -1);
            if (status != 0 && status != 1) {
                return Reply.json(error(BAD_REQUEST, "status must be 0 or 1"));
            }
            home.meetSwitch.put(me.uid, status);
            return Reply.json(ok());
        });

        server.onSignedIn("CHATRIGHT_API_FIND_CANCEL_MEET", (call, me) -> {
            home.cancelledMeets.add(me.uid + ":" + call.intParam("meet_uid", 0) + ":" + call.param("call_type"));
            return Reply.json(ok());
        });

        // a visit to the profile of user id
        server.onSignedIn("CHATRIGHT_WATCH_PROFILE_SET_VISTOR", (call, me) -> {
            Account target = server.account(call.intParam("id", 0));
            if (target == null) {
                return Reply.json(error(StartHandlers.NO_SUCH_USER, "用户不存在"));
            }
            if (target.uid != me.uid) {
                List<Integer> visitors = home.visitors.computeIfAbsent(target.uid, k -> new CopyOnWriteArrayList<>());
                visitors.remove(Integer.valueOf(me.uid));
                visitors.add(0, me.uid);
                home.visits.merge(target.uid + ":" + me.uid, 1, Integer::sum);
                home.visitedAt.put(target.uid + ":" + me.uid, java.time.LocalDateTime.now());
            }
            return Reply.json(ok(new JsonObject()));
        });

        // who visited me, the latest visit first; nobody is VIP here
        server.onSignedIn("CHATRIGHT_API_FIND_VISITOR", (call, me) -> {
            List<Integer> mine = home.visitors.getOrDefault(me.uid, Collections.emptyList());
            int offset = Math.max(0, call.intParam("offset", 0));
            JsonArray page = new JsonArray();
            for (int i = offset; i < mine.size() && page.size() < PAGE; i++) {
                JsonObject visitor = home.listed(server.account(mine.get(i)));
                String visit = me.uid + ":" + mine.get(i);
                visitor.addProperty("visitor_time", home.visitedAt.get(visit).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm")));
                visitor.addProperty("visitor_desc", "看过你" + home.visits.get(visit) + "次");
                page.add(visitor);
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_more", offset + page.size() < mine.size());
            data.addProperty("offset", offset + page.size());
            data.addProperty("red_count", mine.size());
            data.addProperty("vip", 0);
            data.add("visitor", page);
            return Reply.json(ok(data));
        });

        // the discover page: the meet card and the latest visitor
        server.onSignedIn("CHATRIGHT_API_FIND", (call, me) -> {
            JsonObject meet = new JsonObject();
            meet.addProperty("is_free_meet", false);
            meet.addProperty("meet_switch", home.meetSwitch.getOrDefault(me.uid, 0));
            meet.addProperty("vip", 0);
            meet.addProperty("online_num", server.liveSessions());
            List<Integer> mine = home.visitors.getOrDefault(me.uid, Collections.emptyList());
            JsonObject visitor = new JsonObject();
            visitor.add("user", mine.isEmpty() ? new JsonObject() : home.listed(server.account(mine.get(0))));
            visitor.addProperty("tips", mine.size() + "人看过你");
            // the latest visitor's greeting state, and the next visitors' portraits
            if (!mine.isEmpty()) {
                visitor.add("extra_info", home.userBean(me, server.account(mine.get(0))).get("extra_info"));
            }
            JsonArray imgs = new JsonArray();
            for (int i = 1; i < mine.size() && imgs.size() < 3; i++) {
                imgs.add(server.account(mine.get(i)).profile.get("portrait"));
            }
            visitor.add("imgs", imgs);
            JsonObject data = new JsonObject();
            data.add("meet", meet);
            data.add("visitor", visitor);
            return Reply.json(ok(data));
        });

        // voice greetings: up to MAX_VOICES each, with how many are recorded
        server.onSignedIn("API_IMCENTER_MESSAGE_SAY_HELLO_LIST", (call, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_real_cert", me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0);
            data.addProperty("nun", home.voicesOf(me.uid).size());
            data.addProperty("total", MAX_VOICES);
            data.addProperty("title", "录制" + MAX_VOICES + "条语音招呼");
            data.add("demos", greetings());
            return Reply.json(ok(data));
        });

        server.onSignedIn("API_IMCENTER_MESSAGE_SAY_HELLO_VOICE_LIST", (call, me) -> {
            JsonArray list = new JsonArray();
            home.voicesOf(me.uid).forEach(list::add);
            return Reply.json(ok(list));
        });

        server.onSignedIn("API_IMCENTER_MESSAGE_HELLO_UPLOAD", (call, me) -> {
            String url = call.param("url");
            List<JsonObject> mine = home.voicesOf(me.uid);
            if (url == null || url.isEmpty() || mine.size() >= MAX_VOICES) {
                return Reply.json(error(BAD_REQUEST, url == null || url.isEmpty() ? "没有录音" : "最多只能有" + MAX_VOICES + "条语音招呼"));
            }
            JsonObject voice = new JsonObject();
            voice.addProperty("id", home.nextVoiceId.incrementAndGet());
            voice.addProperty("url", url);
            voice.addProperty("status", 1);
            voice.addProperty("desc", call.intParam("duration", 0) + "\"");
            voice.addProperty("duration", call.intParam("duration", 0));
            mine.add(voice);
            JsonObject info = new JsonObject();
            info.addProperty("cur_num", mine.size());
            return Reply.json(ok(info));
        });

        server.onSignedIn("API_IMCENTER_MESSAGE_HELLO_DEL", (call, me) -> {
            int id = call.intParam("voice_id", 0);
            home.voicesOf(me.uid).removeIf(voice -> voice.get("id").getAsInt() == id);
            return Reply.json(ok());
        });

        // the "mine" page's counters: posts published and profile visitors, with the pages they open;
        // the voice greetings done (2) once one is recorded, else 1
        server.onSignedIn("CHATRIGHT_USER_PROFILE_ME", (call, me) -> {
            JsonArray tips = new JsonArray();
            tips.add(tip("dynamic", home.posts(me.uid).size(), "chatright://?pname=mydynamic"));
            tips.add(tip("visitor", home.visitors.getOrDefault(me.uid, Collections.emptyList()).size(), "chatright://?pname=visitor"));
            CallHandlers calls = CallHandlers.of(server);
            tips.add(tip("follow", home.following(me.uid).size(), "chatright://?pname=attention"));
            tips.add(tip("comment", (int) calls.comments.stream().filter(c -> c.get("to").getAsInt() == me.uid).count(), "chatright://?pname=mycomments"));
            tips.add(tip("guard", calls.guards.containsKey(me.uid) ? 1 : 0, "chatright://?pname=guard"));
            JsonObject data = new JsonObject();
            data.add("tip_info", tips);
            JsonObject voice = new JsonObject();
            voice.addProperty("voice_status", home.voicesOf(me.uid).isEmpty() ? 1 : 2);
            data.add("voice_load_status", voice);
            // the invite code I signed up with: the inviter's uid
            String code = me.profile.has("invite_code") ? me.profile.get("invite_code").getAsString() : "";
            Account inviter = code.matches("\\d{1,9}") ? server.account(Integer.parseInt(code)) : null;
            JsonObject invite = new JsonObject();
            invite.addProperty("bind", inviter != null);
            invite.addProperty("invite_nick", inviter == null ? "" : inviter.profile.get("nick").getAsString());
            data.add("invite_info", invite);
            // nobody is VIP here; the coins and the ring-back video's review state from the call keys
            JsonObject finance = new JsonObject();
            finance.addProperty("coin_num", calls.coins.getOrDefault(me.uid, 0));
            finance.addProperty("vip", false);
            finance.addProperty("vip_type", 0);
            data.add("finance", finance);
            JsonObject ringback = new JsonObject();
            ringback.addProperty("audit_status", calls.ringtones.containsKey(me.uid) ? calls.ringtones.get(me.uid).get("audit_status").getAsInt() : 0);
            data.add("ringback_video", ringback);
            return Reply.json(ok(data));
        });

        // close friends of target_id (else the caller): the users it exchanged messages (gifts among them) with,
        // closeness = messages between the two, the closest first; page offset (from 1) of limit rows, offset echoed
        server.onSignedIn("CHATRIGHT_FINANCE_PLAY_BUZ_CLOSE_RANK", (call, me) -> {
            int target = call.intParam("target_id", 0) > 0 ? call.intParam("target_id", 0) : me.uid;
            List<Map.Entry<Integer, Integer>> ranked = home.closeRank(target);
            int page = Math.max(1, call.intParam("offset", 1));
            int limit = call.intParam("limit", 0) > 0 ? call.intParam("limit", 0) : Math.max(1, ranked.size());
            JsonArray items = home.closeItems(ranked, page * limit);
            for (int i = 0; i < (page - 1) * limit && items.size() > 0; i++) {
                items.remove(0);
            }
            JsonObject data = new JsonObject();
            data.addProperty("offset", page);
            data.addProperty("has_more", page * limit < ranked.size());
            data.add("items", items);
            // on another user's list: my closeness to them and my place, above the gift button
            if (target != me.uid) {
                int mine = place(ranked, me.uid);
                JsonArray special = new JsonArray();
                special.add(rankPart(String.valueOf(mine > 0 ? ranked.get(mine - 1).getValue() : 0)));
                special.add(rankPart(mine > 0 ? "第" + mine + "名" : "未上榜"));
                JsonObject rank = new JsonObject();
                rank.addProperty("content", "我与Ta的亲密度%s，%s");
                rank.add("special_content", special);
                data.add("rank_info", rank);
            }
            return Reply.json(ok(data));
        });

        server.onSignedIn("CHATRIGHT_HOME_BLACK_LIST", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_USERS_BLACKLIST_ADD", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_USERS_BLACKLIST_REMOVE", (call, me) -> {
            home.blockedBy(me.uid).remove(Integer.valueOf(call.intParam("targetId", 0)));
            return Reply.json(ok(new JsonObject()));
        });

        // whether the report page may open for target_id: a user that exists and is not oneself
        server.onSignedIn("CHATRIGHT_H5_REPORT_STATUS", (call, me) -> {
            Account target = server.account(call.intParam("target_id", 0));
            if (target == null || target.uid == me.uid) {
                return Reply.json(error(BAD_REQUEST, "无法举报该用户"));
            }
            return Reply.json(ok());
        });

        // the nearby list carries the viewer's own nearby switch
        server.onSignedIn("CHATRIGHT_HOME_NEARBY", (call, me) -> {
            JsonArray list = new JsonArray();
            for (Account other : home.toMeet(me)) {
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

        server.onSignedIn("CHATRIGHT_API_FIND_NEARBY_SWITCH", (call, me) -> {
            String status = call.param("switch_status");
            if (!"on".equals(status) && !"off".equals(status)) {
                return Reply.json(error(BAD_REQUEST, "switch_status must be on or off"));
            }
            home.nearby.put(me.uid, "on".equals(status));
            return Reply.json(ok());
        });

        server.onSignedIn("CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHLIST", (call, me) -> {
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

        server.onSignedIn("CHATRIGHT_USER_PROFILE_PRIVACY_SWITCHSET", (call, me) -> {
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
        server.onSignedIn("CHATRIGHT_API_FEED_PUBLISH", (call, me) -> {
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
            MoneyHandlers.of(server).post(me.uid, body.has("type") ? body.get("type").getAsInt() : 1, content.deepCopy());
            return Reply.json(ok(new JsonObject()));
        });

        // the greeting album: own photos (up to MAX_HELLO_PHOTOS, each under review until audited),
        // with the message-assistant and real-person states from the profile
        server.onSignedIn("CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_LIST", (call, me) -> {
            JsonObject data = new JsonObject();
            data.add("my_albums", home.helloPhotos(me.uid).deepCopy());
            data.add("example_albums", new JsonArray());
            data.addProperty("im_assistant", me.profile.has("im_assistant") ? me.profile.get("im_assistant").getAsString() : "2");
            data.addProperty("is_real_cert", me.profile.has("is_real_cert") ? me.profile.get("is_real_cert").getAsInt() : 0);
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_ADD", (call, me) -> {
            String url = call.param("album_url");
            JsonArray mine = home.helloPhotos(me.uid);
            if (url == null || url.isEmpty() || mine.size() >= MAX_HELLO_PHOTOS) {
                return Reply.json(error(BAD_REQUEST, url == null || url.isEmpty() ? "没有图片" : "最多上传" + MAX_HELLO_PHOTOS + "张"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("album_status", 0);
            item.addProperty("album_url", url);
            mine.add(item);
            return Reply.json(ok(item));
        });
        server.onSignedIn("CHATRIGHT_API_USER_PROFILE_GREET_ALBUM_DEL", (call, me) -> {
            JsonArray mine = home.helloPhotos(me.uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).getAsJsonObject().get("album_url").getAsString().equals(call.param("album_url"))) {
                    mine.remove(i);
                }
            }
            return Reply.json(ok());
        });

        // who is online: the other users with a live session, the newest first
        server.onSignedIn("CHATRIGHT_HOME_ONLINE_USER", (call, me) -> {
            JsonArray online = new JsonArray();
            for (Account other : home.othersNewestFirst(me)) {
                if (other.sid != null && online.size() < PAGE) {
                    JsonObject user = new JsonObject();
                    user.add("info", home.listed(other));
                    user.addProperty("is_vip", false);
                    online.add(user);
                }
            }
            JsonObject data = new JsonObject();
            data.add("users", online);
            return Reply.json(ok(data));
        });

        // the profile album: action 1 adds the urls (up to MAX_PHOTOS), 2 removes them
        server.onSignedIn("CHATRIGHT_USERS_ALBUM_UPDATE", (call, me) -> {
            JsonArray album = me.profile.has("album") ? me.profile.getAsJsonArray("album") : new JsonArray();
            JsonArray urls = call.json() != null && call.json().has("album") ? call.json().getAsJsonArray("album") : new JsonArray();
            int action = call.intParam("action", 0);
            if (action == 1 && album.size() + urls.size() > MAX_PHOTOS) {
                return Reply.json(error(BAD_REQUEST, "最多上传" + MAX_PHOTOS + "张图片"));
            }
            for (JsonElement url : urls) {
                if (action == 1) {
                    album.add(url);
                } else if (action == 2) {
                    album.remove(url);
                }
            }
            me.profile.add("album", album);
            return Reply.json(ok(new JsonObject()));
        });

        // talents: target_id's list (the caller's without one), add a non-empty one, delete by id
        server.onSignedIn("CHATRIGHT_USER_PROFILE_TALENT_LIST", (call, me) -> {
            int target = call.intParam("target_id", 0);
            JsonObject data = new JsonObject();
            data.add("talent_list", home.talents(target > 0 ? target : me.uid));
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_USER_PROFILE_TALENT_ADD", (call, me) -> {
            String talent = call.param("talent");
            if (talent == null || talent.trim().isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "请输入才艺"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", home.nextTalentId.incrementAndGet());
            item.addProperty("uid", me.uid);
            item.addProperty("talent", talent);
            home.talents(me.uid).add(item);
            return Reply.json(ok(new JsonObject()));
        });
        server.onSignedIn("CHATRIGHT_USER_PROFILE_TALENT_DEL", (call, me) -> {
            int id = call.intParam("id", 0);
            JsonArray mine = home.talents(me.uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (mine.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                    mine.remove(i);
                }
            }
            return Reply.json(ok(new JsonObject()));
        });

        // editor interviews: type 1 lists the questions target_uid answered (the caller's without one),
        // any other type every question with that user's answer; add answers a known question, del takes it back
        server.onSignedIn("CHATRIGHT_USER_GET_EDITOR_INTERVIEWS", (call, me) -> {
            int target = call.intParam("target_uid", 0);
            Map<Integer, String> answers = home.answers(target > 0 ? target : me.uid);
            JsonArray list = new JsonArray();
            for (int i = 0; i < INTERVIEWS.length; i++) {
                String answer = answers.get(i + 1);
                if (answer != null || call.intParam("type", 0) != 1) {
                    JsonObject item = new JsonObject();
                    item.addProperty("interview_id", i + 1);
                    item.addProperty("desc", INTERVIEWS[i]);
                    item.addProperty("answer", answer);
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_USER_ADD_EDITOR_INTERVIEW", (call, me) -> {
            int id = call.intParam("interview_id", 0);
            String answer = call.param("answer");
            if (id < 1 || id > INTERVIEWS.length || answer == null || answer.trim().isEmpty()) {
                return Reply.json(error(BAD_REQUEST, "请选择问题并填写回答"));
            }
            home.answers(me.uid).put(id, answer);
            return Reply.json(ok(new JsonObject()));
        });
        server.onSignedIn("CHATRIGHT_USER_DEL_EDITOR_INTERVIEW", (call, me) -> {
            home.answers(me.uid).remove(call.intParam("interview_id", 0));
            return Reply.json(ok(new JsonObject()));
        });

        // daily check-in: the notice tells the streak and whether today is still open; a check-in
        // counts once a day, the streak grows on consecutive days
        server.onSignedIn("CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_NOTICE", (call, me) -> {
            List<LocalDate> days = home.checkIns(me.uid);
            boolean done = days.contains(LocalDate.now());
            JsonObject data = new JsonObject();
            data.addProperty("content", done ? "今日已签到" : "签到领取今日奖励");
            data.addProperty("day", String.valueOf(streak(days, LocalDate.now()) + (done ? 0 : 1)));
            data.addProperty("type", "coin");
            data.addProperty("link", "");
            return Reply.json(ok(data));
        });
        server.onSignedIn("CHATRIGHT_FINANCE_PLAY_BUZ_CHECK_IN_SET", (call, me) -> {
            List<LocalDate> days = home.checkIns(me.uid);
            LocalDate today = LocalDate.now();
            if (days.contains(today)) {
                return Reply.json(error(BAD_REQUEST, "今天已经签到过了"));
            }
            days.add(today);
            int continued = streak(days, today);
            JsonObject bonus = new JsonObject();
            bonus.addProperty("msg", "已连续签到" + continued + "天");
            JsonObject data = new JsonObject();
            data.addProperty("continued", continued);
            data.addProperty("start_date", today.minusDays(continued - 1).toString());
            data.add("bonus", bonus);
            return Reply.json(ok(data));
        });
    }

    /** the ages the home lists' filter spans */
    static final int MIN_AGE = 18;
    static final int MAX_AGE = 60;
    /** by uid: the age range chosen for the home lists, {min, max} */
    private final Map<Integer, int[]> ages = new ConcurrentHashMap<>();
    /** by uid: the uids that user follows, the latest first */
    private final Map<Integer, List<Integer>> follows = new ConcurrentHashMap<>();
    /** by uid: remarks given to other users, by their uid: id, note_name, is_im_top */
    private final Map<Integer, Map<Integer, JsonObject>> aliases = new ConcurrentHashMap<>();
    /** by uid: the voice introduction */
    private final Map<Integer, JsonObject> intros = new ConcurrentHashMap<>();
    /** the greeting texts offered */
    static final String[] GREETINGS = {"你好呀，可以认识一下吗？", "在干嘛呢？", "看了你的资料，很想和你聊聊"};

    /** the greeting texts, as a list */
    private static JsonArray greetings() {
        JsonArray texts = new JsonArray();
        for (String text : GREETINGS) {
            texts.add(text);
        }
        return texts;
    }

    /** a user's profile as lists show it, with the age its birthday gives */
    JsonObject listed(Account user) {
        JsonObject profile = user.profile.deepCopy();
        JsonElement birthday = profile.get("birthday");
        int age = 0;
        try {
            age = java.time.Period.between(LocalDate.parse(birthday.getAsString().substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException noBirthday) {
            // no or no valid birthday: age 0
        }
        profile.addProperty("age", age);
        if (!profile.has("is_realname")) {
            // not real-name certified
            profile.addProperty("is_realname", "0");
        }
        return profile;
    }

    /** the users the home lists show me: the other gender, within my age filter, the newest first */
    private List<Account> toMeet(Account me) {
        int gender = me.profile.get("gender").getAsInt() == 1 ? 2 : 1;
        int[] range = ages.get(me.uid);
        List<Account> list = new ArrayList<>();
        for (Account other : othersNewestFirst(me)) {
            int age = listed(other).get("age").getAsInt();
            if (other.profile.get("gender").getAsInt() == gender && (range == null || (age >= range[0] && age <= range[1]))) {
                list.add(other);
            }
        }
        return list;
    }

    private JsonObject filter(int uid) {
        int[] range = ages.getOrDefault(uid, new int[]{MIN_AGE, MAX_AGE});
        JsonObject data = new JsonObject();
        data.addProperty("lower_limit_age", MIN_AGE);
        data.addProperty("upper_limit_age", MAX_AGE);
        data.addProperty("selected_min_age", range[0]);
        data.addProperty("selected_max_age", range[1]);
        data.addProperty("can_set_my_favorite_type", false);
        return data;
    }

    /** the uids a user follows, the latest first */
    public List<Integer> following(int uid) {
        return follows.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    List<Integer> fans(int uid) {
        List<Integer> fans = new ArrayList<>();
        follows.forEach((fan, followed) -> {
            if (followed.contains(uid)) {
                fans.add(0, fan);
            }
        });
        return fans;
    }

    /** 1 a follows b, 2 b follows a, 3 both */
    int relation(int a, int b) {
        return (following(a).contains(b) ? 1 : 0) + (following(b).contains(a) ? 2 : 0);
    }

    private Reply follow(Account me, int targetId, boolean on) {
        Account target = server.account(targetId);
        if (target == null || target.uid == me.uid) {
            return Reply.json(error(BAD_REQUEST, "不能关注该用户"));
        }
        following(me.uid).remove(Integer.valueOf(target.uid));
        if (on) {
            following(me.uid).add(0, target.uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("relation", relation(me.uid, target.uid));
        data.addProperty("result", "ok");
        return Reply.json(ok(data));
    }

    private Map<Integer, JsonObject> aliases(int uid) {
        return aliases.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** a page of users as list items, from the request's offset */
    private Reply page(Account me, List<Integer> uids, BackendStubServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        JsonArray page = new JsonArray();
        for (int i = offset; i < uids.size() && page.size() < PAGE; i++) {
            page.add(userBean(me, server.account(uids.get(i))));
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        data.addProperty("offset", offset + page.size());
        data.addProperty("has_more", offset + page.size() < uids.size());
        return Reply.json(data(data));
    }

    /** the profile fields that count towards its completeness */
    private static final String[] PROFILE_FIELDS = {"nick", "portrait", "birthday", "height", "weight", "business", "self_desc", "pre_address"};

    /** the privacy switches a user can set, with their titles */
    private static final Map<String, String> PRIVACY_TITLES = Map.of(
            "hide_online", "隐藏在线状态",
            "hide_distance", "隐藏距离");

    /** photos a profile album may hold */
    static final int MAX_PHOTOS = 9;
    /** by uid: the talents added */
    private final Map<Integer, JsonArray> talents = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextTalentId = new java.util.concurrent.atomic.AtomicInteger();
    /** the editor's interview questions; a question's interview_id is its place here, from 1 */
    static final String[] INTERVIEWS = {"你理想中的周末怎么过？", "最近让你开心的一件事？", "你最想去哪里旅行？"};
    /** by uid: the answers given, by interview_id */
    private final Map<Integer, Map<Integer, String>> answers = new ConcurrentHashMap<>();

    /** a user's interview answers, by interview_id */
    public Map<Integer, String> answers(int uid) {
        return answers.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }
    /** by uid: the days checked in */
    private final Map<Integer, List<LocalDate>> checkIns = new ConcurrentHashMap<>();

    /** photos a greeting album may hold */
    static final int MAX_HELLO_PHOTOS = 10;
    /** by uid: the greeting album */
    private final Map<Integer, JsonArray> helloPhotos = new ConcurrentHashMap<>();

    private JsonArray helloPhotos(int uid) {
        return helloPhotos.computeIfAbsent(uid, k -> new JsonArray());
    }

    private JsonArray talents(int uid) {
        return talents.computeIfAbsent(uid, k -> new JsonArray());
    }

    private List<LocalDate> checkIns(int uid) {
        return checkIns.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** the consecutive days checked in up to day (0 when day itself is missing) */
    private static int streak(List<LocalDate> days, LocalDate day) {
        int n = 0;
        while (days.contains(day.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** a user's voice greetings */
    public List<JsonObject> voicesOf(int uid) {
        return voices.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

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
        extra.addProperty("have_greet", greeted(me, user));
        extra.addProperty("status", 1);
        JsonObject bean = new JsonObject();
        bean.add("user_info", listed(user));
        bean.add("extra_info", extra);
        bean.add("call_info", new JsonObject());
        return bean;
    }

    /** whether me has messaged user */
    private boolean greeted(Account me, Account user) {
        for (JsonObject message : ChatHandlers.of(server).messages) {
            if (message.get("from").getAsInt() == me.uid && message.get("to").getAsInt() == user.uid) {
                return true;
            }
        }
        return false;
    }

    /** the close friends a profile's section shows */
    static final int CLOSE_LIST = 3;
    /** the ways closeness grows, each a message between the two (a gift is one): title, text */
    static final String[][] CLOSE_RULES = {{"聊天", "互发一条消息，亲密度增加%s"}, {"送礼物", "送出一个礼物，亲密度增加%s"}};

    /** the users uid exchanged messages (gifts among them) with, with how many (the closeness), the closest first */
    private List<Map.Entry<Integer, Integer>> closeRank(int uid) {
        Map<Integer, Integer> close = new TreeMap<>();
        for (JsonObject message : ChatHandlers.of(server).messages) {
            int from = message.get("from").getAsInt();
            int to = message.get("to").getAsInt();
            if (from == uid || to == uid) {
                close.merge(from == uid ? to : from, 1, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(close.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        return ranked;
    }

    /** the first limit users of a close rank as rank items */
    private JsonArray closeItems(List<Map.Entry<Integer, Integer>> ranked, int limit) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < ranked.size() && i < limit; i++) {
            JsonObject item = listed(server.account(ranked.get(i).getKey()));
            item.addProperty("rank", i + 1);
            item.addProperty("close_num", String.valueOf(ranked.get(i).getValue()));
            items.add(item);
        }
        return items;
    }

    /** uid's place on a close rank, from 1; 0 when not on it */
    private static int place(List<Map.Entry<Integer, Integer>> ranked, int uid) {
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getKey() == uid) {
                return i + 1;
            }
        }
        return 0;
    }

    /** a highlighted part of a rank line */
    private static JsonObject rankPart(String title) {
        JsonObject part = new JsonObject();
        part.addProperty("title", title);
        part.addProperty("is_bold", true);
        part.addProperty("color", "#FF506D");
        return part;
    }

    private static JsonObject tip(String type, int num, String link) {
        JsonObject tip = new JsonObject();
        tip.addProperty("type", type);
        tip.addProperty("num", String.valueOf(num));
        tip.addProperty("link", link);
        return tip;
    }

    /** a list reply carries its fields beside dm_error */
    private static JsonObject data(JsonObject fields) {
        JsonObject reply = ok();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply;
    }

}
