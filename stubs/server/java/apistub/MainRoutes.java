// Stand-in for the app's API server, which can't be had: what the main screen asks for at start
// (version_get, now_popwin, audio_ad), the red-packet term (campaign_termstart, campaign_termaquire)
// and the forum page's app calls (bar_checkuser, bar_updatepostshare), from data/main.json. The
// discover and search routes are DiscoverRoutes'; messages, the campaign setting and the invite
// campaign are MessageRoutes' and CampaignRoutes'.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MainRoutes {

    private static JsonObject seed;
    private static JsonArray versions;
    private static JsonElement popwin;
    private static JsonObject redPackage;
    private static JsonArray posts;
    private static final Set<Integer> redPackageTaken = new HashSet<>();

    static void register() {
        Catalog.register();
        DiscoverRoutes.register();
        Store.onReset(MainRoutes::load);
        ApiServer.route("version_get", MainRoutes::versionGet);
        ApiServer.route("now_popwin", MainRoutes::popwin);
        ApiServer.route("audio_ad", (s, r) -> seed.get("audioAd"));
        ApiServer.route("campaign_termstart", MainRoutes::termStart);
        ApiServer.route("campaign_termaquire", MainRoutes::termAcquire);
        ApiServer.route("bar_checkuser", MainRoutes::barUser);
        ApiServer.route("bar_updatepostshare", MainRoutes::postShared);
    }

    static synchronized void load(Store s) {
        seed = Catalog.seed(s, "main.json");
        versions = seed.getAsJsonArray("versions");
        popwin = seed.get("popwin");
        redPackage = seed.getAsJsonObject("redPackage");
        posts = seed.getAsJsonArray("posts");
        redPackageTaken.clear();
    }

    // ---- what the operators change (tests call these)

    /** Publishes a new version of the app, served as files/apk/zkfb.apk. */
    public static synchronized void publishVersion(int code, String name, String introduction, boolean force) {
        JsonObject version = new JsonObject();
        version.addProperty("version_code", code);
        version.addProperty("version_name", name);
        version.addProperty("url", ApiServer.store().baseUrl() + "files/apk/zkfb.apk");
        version.addProperty("version_introduction", introduction);
        version.addProperty("fforce", force ? 1 : 0);
        version.addProperty("passageway", "official");
        versions.add(version);
    }

    /** Puts up the daily popup: its button runs the action (PopWinDialog's codes) with param1 or url. */
    public static synchronized void setPopwin(int action, int param1, String url) {
        String base = ApiServer.store().baseUrl();
        JsonObject p = new JsonObject();
        p.addProperty("id", 1);
        p.addProperty("pic_bg", base + "files/popwin/popwin_bg.png");
        p.addProperty("pic_btn", base + "files/popwin/popwin_btn.png");
        p.addProperty("action", action);
        p.addProperty("param1", param1);
        p.addProperty("param2", "");
        p.addProperty("url", url);
        p.addProperty("browser", 0);
        popwin = p;
    }

    /** Sets a value of the remote config (config_get), as the operators do. */
    public static void setConfig(String key, int value) {
        Store s = ApiServer.store();
        synchronized (s) {
            s.config().addProperty(key, value);
        }
    }

    /** Puts up the player's ad bar: its words, and what a tap does (PlayActivity's action codes). */
    public static synchronized void setAudioAd(int action, String words, int albumId, String url, int browser) {
        JsonObject ad = seed.getAsJsonObject("audioAd").deepCopy();
        ad.addProperty("ad", words);
        ad.addProperty("text", words);
        ad.addProperty("action", action);
        ad.addProperty("type", action);
        ad.addProperty("album_id", albumId);
        ad.addProperty("url", url);
        ad.addProperty("browser", browser);
        seed.add("audioAd", ad);
    }

    /** Opens the red-packet term. */
    public static synchronized void openRedPackage() {
        redPackage.addProperty("open", true);
    }

    public static synchronized boolean tookRedPackage(int uid) {
        return redPackageTaken.contains(uid);
    }

    public static synchronized int shareCount(int postId) {
        return post(postId).get("share_count").getAsInt();
    }

    // ---- routes

    static synchronized Object versionGet(Store s, Req r) {
        JsonObject newest = null;
        for (JsonElement v : versions) {
            if (newest == null || v.getAsJsonObject().get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                newest = v.getAsJsonObject();
            }
        }
        return newest;
    }

    static synchronized Object popwin(Store s, Req r) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("popwin", popwin == null ? JsonNull.INSTANCE : popwin);
        return result;
    }

    /** The term for the caller: is_popup while it is open, is_aquired once the caller has claimed it. */
    static synchronized Object termStart(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        boolean open = redPackage.get("open").getAsBoolean();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("is_popup", open ? 1 : 0);
        result.put("status", open ? 1 : 0);
        result.put("is_aquired", redPackageTaken.contains(user.id) ? 1 : 0);
        for (String key : new String[]{"share_title", "share_content", "share_url", "share_icon", "store_url_android"}) {
            result.put(key, redPackage.get(key).getAsString());
        }
        return result;
    }

    /** Claims the red packet, once per user. */
    static synchronized Object termAcquire(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        if (!redPackage.get("open").getAsBoolean()) {
            throw new ApiError("1006", "活动未开始");
        }
        if (!redPackageTaken.add(user.id)) {
            throw new ApiError("1007", "红包已经领过了");
        }
        return null;
    }

    /** The forum page's view of the user. */
    static Object barUser(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uid", user.id);
        result.put("nickname", user.nickname);
        result.put("avatar", user.avatar);
        result.put("gender", user.gender);
        result.put("address", user.address);
        result.put("grade", user.grade);
        return result;
    }

    /** Counts a share of the forum post pid. */
    static synchronized Object postShared(Store s, Req r) {
        JsonObject post = post(r.needInt("pid"));
        post.addProperty("share_count", post.get("share_count").getAsInt() + 1);
        return post;
    }

    private static JsonObject post(int id) {
        for (JsonElement e : posts) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("1004", "帖子不存在");
    }
}
