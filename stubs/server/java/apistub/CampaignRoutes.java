// Stand-in for the app's API server, which can't be had: the campaigns from data/campaign.json. The lottery
// (campaign_fetchsetting, campaign_checkstate, campaign_tryluck, campaign_sendcontact) draws its prizes in the
// order of the seed's deck, one draw per user a day, inside the campaign's window; the invite campaign
// (invite_getconfig, invite_accept, invite_share) unlocks its material for a user who accepted a friend's code
// or whose own code enough friends accepted; the reading campaign (reading_page, reading_openspecial) opens the
// special card once enough bookmarks are collected.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CampaignRoutes {

    /** One prize of the lottery: result as the client reads it (0 miss, 1 ticket, 2 goods to send, -4 food). */
    static class Prize {
        int result;
        String name;
        List<String> codes;
        JsonObject codeDetail;
    }

    /** A user's draw: the day, the prize, the ticket code, and the contact details once sent. */
    public static class Draw {
        public String date;
        public Prize prize;
        public String ticketcode;
        public Map<String, String> contact;
    }

    private static JsonObject setting;
    private static List<Prize> prizes;
    private static List<Integer> deck;
    private static int nextCard;
    private static Map<Integer, List<Draw>> draws;

    private static JsonObject invite;
    private static Map<Integer, String> inviteCodes;
    private static Map<Integer, Integer> invited;
    private static Map<Integer, Integer> acceptedFrom;
    private static Map<Integer, Integer> inviteShares;

    private static JsonObject reading;
    private static Map<Integer, Set<Integer>> bookmarks;
    private static Set<Integer> specialOpened;

    static void register() {
        Store.onReset(CampaignRoutes::load);
        ApiServer.route("campaign_fetchsetting", CampaignRoutes::fetchSetting);
        ApiServer.route("campaign_checkstate", CampaignRoutes::checkState);
        ApiServer.route("campaign_tryluck", CampaignRoutes::tryLuck);
        ApiServer.route("campaign_sendcontact", CampaignRoutes::sendContact);
        ApiServer.route("invite_getconfig", CampaignRoutes::inviteConfig);
        ApiServer.route("invite_accept", CampaignRoutes::inviteAccept);
        ApiServer.route("invite_share", CampaignRoutes::inviteShare);
        ApiServer.route("reading_page", CampaignRoutes::readingPage);
        ApiServer.route("reading_openspecial", CampaignRoutes::readingOpenSpecial);
    }

    static void load(Store s) {
        JsonObject seed = MeRoutes.seedObject(s, "campaign.json");
        JsonObject lottery = seed.getAsJsonObject("lottery");
        setting = lottery.getAsJsonObject("setting");
        prizes = MeRoutes.seedList(lottery.get("prizes"), Prize.class);
        deck = ApiServer.GSON.fromJson(lottery.get("deck"), new TypeToken<List<Integer>>() { }.getType());
        nextCard = 0;
        draws = new HashMap<>();

        invite = seed.getAsJsonObject("invite");
        inviteCodes = intMap(invite.get("codes"), String.class);
        invited = intMap(invite.get("invited"), Integer.class);
        acceptedFrom = new HashMap<>();
        inviteShares = new HashMap<>();

        reading = seed.getAsJsonObject("reading");
        bookmarks = new HashMap<>();
        Map<Integer, List<Integer>> opened = ApiServer.GSON.fromJson(reading.get("opened"),
                new TypeToken<Map<Integer, List<Integer>>>() { }.getType());
        for (Map.Entry<Integer, List<Integer>> e : opened.entrySet()) {
            bookmarks.put(e.getKey(), new HashSet<>(e.getValue()));
        }
        specialOpened = new HashSet<>();
    }

    // ---- lottery

    static Object fetchSetting(Store s, Req r) {
        return setting;
    }

    /**
     * cid, uid, ddate, ttime: where the user stands. -2 outside the campaign, -5 goods won and no
     * contact yet, -6 a ticket won today (shown again), -3 drawn today, else -1: share, then draw.
     */
    static Object checkState(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        String day = r.need("ddate");
        if (closed(r) != null) {
            return result(-2, closed(r), null);
        }
        for (Draw d : drawsOf(user.id)) {
            if (d.prize.result == 2 && d.contact == null) {
                return result(-5, "请填写收货信息", d);
            }
        }
        Draw today = drawOn(user.id, day);
        if (today != null && today.prize.result == 1) {
            return result(-6, null, today);
        }
        if (today != null) {
            return result(-3, "今天已经抽过奖了，明天再来吧", null);
        }
        return result(-1, "分享后即可抽奖", null);
    }

    /** cid, uid, ddate, ttime: draws the next prize of the deck, once a day per user. */
    static Object tryLuck(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        String day = r.need("ddate");
        if (closed(r) != null) {
            return result(-2, closed(r), null);
        }
        if (drawOn(user.id, day) != null) {
            return result(-3, "今天已经抽过奖了，明天再来吧", null);
        }
        Prize prize = prizes.get(deck.get(nextCard++ % deck.size()));
        Draw draw = award(user.id, day, prize);
        return result(prize.result, null, draw);
    }

    /** cid, uid and the Base64 contact, telephone, address for the goods the user won. */
    static Object sendContact(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        checkCampaign(r);
        for (Draw d : drawsOf(user.id)) {
            if (d.prize.result == 2 && d.contact == null) {
                d.contact = new LinkedHashMap<>();
                d.contact.put("contact", base64(r.need("contact")));
                d.contact.put("telephone", base64(r.need("telephone")));
                d.contact.put("address", base64(r.need("address")));
                return null;
            }
        }
        throw new ApiError("1006", "没有需要填写收货信息的奖品");
    }

    /** Why ddate ttime ("yyyy-MM-dd", "HH:mm:ss") is outside the campaign, or null when inside. */
    private static String closed(Req r) {
        checkCampaign(r);
        String now = r.need("ddate") + " " + r.need("ttime");
        if (now.compareTo(str("begin_date") + " " + str("begin_time")) < 0) {
            return "活动还没有开始";
        }
        if (now.compareTo(str("end_date") + " " + str("end_time")) > 0) {
            return "活动已经结束";
        }
        return null;
    }

    private static void checkCampaign(Req r) {
        if (r.needInt("cid") != setting.get("id").getAsInt()) {
            throw new ApiError("1006", "活动不存在");
        }
    }

    private static Draw award(int uid, String day, Prize prize) {
        Draw draw = new Draw();
        draw.date = day;
        draw.prize = prize;
        if (prize.codes != null && !prize.codes.isEmpty()) {
            draw.ticketcode = prize.codes.remove(0);
        }
        drawsOf(uid).add(draw);
        return draw;
    }

    private static Object result(int code, String errMsg, Draw draw) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", code);
        reply.put("errMsg", errMsg);
        if (draw != null) {
            reply.put("ticketcode", draw.ticketcode);
            reply.put("codeDetail", draw.prize.codeDetail);
        }
        return reply;
    }

    private static List<Draw> drawsOf(int uid) {
        return draws.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Draw drawOn(int uid, String day) {
        for (Draw d : drawsOf(uid)) {
            if (d.date.equals(day)) {
                return d;
            }
        }
        return null;
    }

    private static String str(String key) {
        return setting.get(key).getAsString();
    }

    private static String base64(String value) {
        try {
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError("1001", "参数错误");
        }
    }

    // ---- invite

    /** uid: the user's invite code, the share texts and the material it unlocks. */
    static Object inviteConfig(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("invite_code", inviteCodes.computeIfAbsent(user.id, id -> "ZK" + id));
        for (String key : new String[]{"share_url", "share_title", "share_content", "share_icon"}) {
            reply.put(key, invite.get(key).getAsString());
        }
        reply.put("material", inviteMaterial(user.id));
        reply.put("album", Gen2AlbumRoutes.inviteAlbum(user.id));
        return reply;
    }

    /** uid, invite_code: a user takes a friend's code once; both count towards the material. */
    static Object inviteAccept(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        String code = r.need("invite_code").trim().toUpperCase();
        Integer owner = null;
        for (Map.Entry<Integer, String> e : inviteCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                owner = e.getKey();
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        String refusal = owner == null ? "邀请码不存在，请检查后重新输入"
                : owner == user.id ? "不能使用自己的邀请码"
                : acceptedFrom.containsKey(user.id) ? "你已经兑换过邀请码了" : null;
        if (refusal != null) {
            reply.put("result", false);
            reply.put("showMsg", refusal);
            return reply;
        }
        acceptedFrom.put(user.id, owner);
        invited.merge(owner, 1, Integer::sum);
        // gen-2: the invite unlocks an album, for the one who took the code and for an owner with enough friends
        Catalog.markAlbumPaid(user.id, Gen2AlbumRoutes.inviteAlbumId());
        if (invited.get(owner) >= invite.get("need").getAsInt()) {
            Catalog.markAlbumPaid(owner, Gen2AlbumRoutes.inviteAlbumId());
        }
        // gen-1: it unlocks the catalogue's invite materials (is_invite3) for the one who took the code
        for (int id : Catalog.materialIds()) {
            if (Catalog.material(id, null).get("is_invite3").getAsInt() == 1) {
                Catalog.markMaterialPaid(user.id, id);
            }
        }
        reply.put("result", true);
        reply.put("showMsg", "兑换成功");
        reply.put("material", inviteMaterial(user.id));
        reply.put("album", Gen2AlbumRoutes.inviteAlbum(user.id));
        return reply;
    }

    /** uid: counts a share of the invite. */
    static Object inviteShare(Store s, Req r) {
        inviteShares.merge(UserRoutes.currentUser(s, r).id, 1, Integer::sum);
        return null;
    }

    private static JsonObject inviteMaterial(int uid) {
        JsonObject material = invite.getAsJsonObject("material").deepCopy();
        boolean unlocked = acceptedFrom.containsKey(uid)
                || invited.getOrDefault(uid, 0) >= invite.get("need").getAsInt();
        material.addProperty("is_paid", unlocked ? 1 : 0);
        return material;
    }

    public static synchronized int inviteShares(int uid) {
        return inviteShares.getOrDefault(uid, 0);
    }

    // ---- reading

    /** uid: the bookmarks, which of them the user holds, and the special card's state. */
    static Object readingPage(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        Set<Integer> mine = bookmarks.getOrDefault(user.id, new HashSet<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : reading.getAsJsonArray("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            int id = b.get("id").getAsInt();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("is_open", mine.contains(id) ? 1 : 0);
            item.put("pic", mine.contains(id) ? b.get("pic").getAsString() : reading.get("pic_closed").getAsString());
            item.put("pic_mark", b.get("pic_mark").getAsString());
            list.add(item);
        }
        boolean opened = specialOpened.contains(user.id);
        JsonObject special = reading.getAsJsonObject("special");
        Map<String, Object> sp = new LinkedHashMap<>();
        sp.put("pic", opened ? special.get("pic").getAsString() : reading.get("pic_closed").getAsString());
        sp.put("pic_mark", special.get("pic_mark").getAsString());
        sp.put("is_open", opened ? 1 : 0);
        sp.put("can_open", mine.size() >= reading.get("special_need").getAsInt() ? 1 : 0);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("special", sp);
        reply.put("store_url", reading.get("store_url"));
        reply.put("bookmarks", list);
        reply.put("open_cnt", mine.size() + (opened ? 1 : 0));
        reply.put("total_cnt", list.size() + 1);
        reply.put("rule", reading.get("rule").getAsString());
        reply.put("desc", reading.get("desc").getAsString());
        return reply;
    }

    /** uid: opens the special card for a user with enough bookmarks: the discount code and its material. */
    static Object readingOpenSpecial(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        int need = reading.get("special_need").getAsInt();
        if (bookmarks.getOrDefault(user.id, new HashSet<>()).size() < need) {
            throw new ApiError("1007", "集齐" + need + "张书签才能打开限定卡");
        }
        specialOpened.add(user.id);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", reading.get("code_prefix").getAsString() + user.id);
        reply.put("desc", reading.getAsJsonObject("special").get("desc").getAsString());
        reply.put("store_url", reading.get("store_url"));
        reply.put("material", reading.get("material"));
        return reply;
    }

    // ---- for tests

    /** A prize of the given result won by the user on an earlier day (e.g. goods awaiting the address). */
    public static synchronized void awardEarlier(int uid, int result) {
        for (Prize p : prizes) {
            if (p.result == result) {
                award(uid, "2000-01-01", p);
                return;
            }
        }
        throw new IllegalArgumentException("no prize with result " + result);
    }

    public static synchronized List<Draw> draws(int uid) {
        return new ArrayList<>(drawsOf(uid));
    }

    private static <V> Map<Integer, V> intMap(JsonElement json, Class<V> type) {
        Map<Integer, V> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            map.put(Integer.valueOf(e.getKey()), ApiServer.GSON.fromJson(e.getValue(), type));
        }
        return map;
    }
}
