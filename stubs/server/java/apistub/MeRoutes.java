// Stand-in for the app's API server, which can't be had: the me tab's routes (daily sign-in with its
// slogan and count, avatar upload, feedback, recommended apps), from data/me.json. An uploaded avatar
// is kept under data/files/avatar/upload/ until the next reset, so /files/ serves it. Registers the message
// and campaign routes (MessageRoutes, CampaignRoutes) too.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Holds in-memory state for the me tab that load rebuilds whenever it runs as the Store's reset
 * hook: slogans, ads and each user's sign-in days come from the seed, feedbacks and the upload
 * counter are cleared, and earlier avatar uploads are deleted. The routes then read and change
 * that state. Sign-in days are "yyyy-MM-dd" strings in a TreeSet, so a second sign-in on the same
 * day adds nothing. Avatar uploads come from a multipart body parsed by hand and are written as
 * u<uid>_<n>.png, where n counts uploads since the last load.
 */
public class MeRoutes {

    /** NowGetSignSloganInnerRespBean keys. */
    static class Slogan {
        String slogan;
        String title;
        String imgurl;
        String imglink;
        String pinyin;
    }

    /** AdModel keys. */
    static class Ad {
        int id;
        String app_avatar;
        String app_name;
        String app_url;
        String app_introduce;
        int rank;
        String create_date;
        int download_num;
        int status;
    }

    private static List<Slogan> slogans;
    private static Map<Integer, TreeSet<String>> signins;
    private static List<Ad> ads;
    private static final List<Map<String, String>> feedbacks = new ArrayList<>();
    private static int uploads;

    static void register() {
        Store.onReset(MeRoutes::load);
        ApiServer.route("now_signin", MeRoutes::signIn);
        ApiServer.route("now_getsignsum", MeRoutes::signSum);
        ApiServer.route("now_getsignslogan", MeRoutes::signSlogan);
        ApiServer.route("user_avatarset", MeRoutes::avatarSet);
        ApiServer.route("feedback_put", MeRoutes::feedbackPut);
        ApiServer.route("ad_list", MeRoutes::adList);
        ApiServer.route("ad_downloadnum", MeRoutes::adDownloadNum);
        MessageRoutes.register();
        CampaignRoutes.register();
    }

    static void load(Store s) {
        JsonObject seed = seedObject(s, "me.json");
        slogans = seedList(seed.get("slogans"), Slogan.class);
        ads = seedList(seed.get("ads"), Ad.class);
        Map<String, List<String>> days = ApiServer.GSON.fromJson(seed.get("signins"),
                new TypeToken<Map<String, List<String>>>() { }.getType());
        signins = new HashMap<>();
        for (Map.Entry<String, List<String>> e : days.entrySet()) {
            signins.put(Integer.valueOf(e.getKey()), new TreeSet<>(e.getValue()));
        }
        feedbacks.clear();
        uploads = 0;
        File[] old = new File(ApiServer.dataDir(), "files/avatar/upload").listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }

    /** Today's sign-in of the caller; signing in twice on a day counts once. */
    static Object signIn(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        days(user.id).add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return null;
    }

    /** The number of days the caller has signed in. */
    static Object signSum(Store s, Req r) {
        return days(UserRoutes.currentUser(s, r).id).size();
    }

    /** The slogan of the day: the seed's slogans in turn by day of the year. */
    static Object signSlogan(Store s, Req r) {
        UserRoutes.currentUser(s, r);
        return slogans.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % slogans.size());
    }

    /** Multipart: uid and the file part "avatar"; the file becomes the user's avatar. */
    static Object avatarSet(Store s, Req r) {
        Map<String, byte[]> parts = multipart(r);
        byte[] uid = parts.get("uid");
        if (uid == null) {
            throw new ApiError("1005", "请先登录");
        }
        User user = s.user(Integer.parseInt(text(uid)));
        byte[] image = parts.get("avatar");
        if (user == null) {
            throw new ApiError("1005", "用户不存在，请重新登录");
        }
        if (image == null || image.length == 0) {
            throw new ApiError("1001", "缺少参数：avatar");
        }
        String name = "u" + user.id + "_" + (++uploads) + ".png";
        File file = new File(uploadDir(), name);
        try {
            Files.write(file.toPath(), image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        file.deleteOnExit();
        user.avatar = s.baseUrl() + "files/avatar/upload/" + name;
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("url", user.avatar);
        return reply;
    }

    /** uid, content, contact, model and an optional screenshot pic (Base64); a feedback without content is refused. */
    static Object feedbackPut(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError("1001", "反馈内容不能为空");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("uid", String.valueOf(user.id));
        entry.put("content", content);
        entry.put("contact", r.get("contact"));
        entry.put("model", r.get("model"));
        entry.put("pic", r.get("pic"));
        feedbacks.add(entry);
        return null;
    }

    /** The apps of the given status (the client asks for 3), highest rank first. */
    static Object adList(Store s, Req r) {
        int status = r.needInt("status");
        List<Ad> list = new ArrayList<>();
        for (Ad ad : ads) {
            if (ad.status == status) {
                list.add(ad);
            }
        }
        list.sort((a, b) -> b.rank - a.rank);
        return list;
    }

    /** ad_id: counts one more download of the app. */
    static Object adDownloadNum(Store s, Req r) {
        int id = r.needInt("ad_id");
        for (Ad ad : ads) {
            if (ad.id == id) {
                ad.download_num++;
                return null;
            }
        }
        throw new ApiError("1006", "应用不存在");
    }

    // ---- for tests

    public static synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public static synchronized int downloads(int adId) {
        for (Ad ad : ads) {
            if (ad.id == adId) {
                return ad.download_num;
            }
        }
        return -1;
    }

    public static synchronized int signDays(int uid) {
        return days(uid).size();
    }

    // ---- helpers

    /** A seed file of data/ as one JSON object ("${base}" becomes the server's base URL). */
    static JsonObject seedObject(Store s, String file) {
        try {
            String text = new String(Files.readAllBytes(new File(ApiServer.dataDir(), file).toPath()), StandardCharsets.UTF_8);
            return ApiServer.GSON.fromJson(text.replace("${base}", s.baseUrl()), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("apistub: cannot read seed " + file, e);
        }
    }

    static <T> List<T> seedList(JsonElement array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(ApiServer.GSON.fromJson(e, type));
        }
        return list;
    }

    private static TreeSet<String> days(int uid) {
        return signins.computeIfAbsent(uid, k -> new TreeSet<>());
    }

    private static File uploadDir() {
        File dir = new File(ApiServer.dataDir(), "files/avatar/upload");
        dir.mkdirs();
        return dir;
    }

    private static String text(byte[] value) {
        try {
            return URLDecoder.decode(new String(value, StandardCharsets.UTF_8), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by name (text parts as the client encoded them). */
    static Map<String, byte[]> multipart(Req r) {
        String type = r.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError("1001", "需要multipart/form-data");
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = r.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] value = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, value, 0, value.length);
            parts.put(name, value);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
