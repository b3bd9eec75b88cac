// Stand-in for the app's API server, which can't be had: a category's albums (album_albums, the
// discover sections of data/discover.json of that type) and each user's library from
// data/library.json: favourite audios (collection_*), subscribed albums (user_*subscribe) and the
// play plan (user_*playplan), served with the Catalog's albums and audios.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each user's favourite audios, subscribed albums and play plan as lists of ids, which load,
 * run on every store reset, refills from library.json, dropping all changes made since. Routes
 * find the caller through UserRoutes.currentUser and change the lists under the class lock. The
 * renew routes replace a whole list after checking every id against the Catalog, with "#" giving
 * an empty list. A uid seen for the first time gets a new empty list. album_albums pages its
 * result: a page or page_size below 1 becomes 1 or 20, and a page past the end gives an empty
 * list.
 */
public class LibraryRoutes {

    private static JsonArray sections;
    private static final Map<Integer, List<Integer>> collections = new HashMap<>();
    private static final Map<Integer, List<Integer>> subscriptions = new HashMap<>();
    private static final Map<Integer, List<Integer>> plans = new HashMap<>();

    static void register() {
        Store.onReset(LibraryRoutes::load);
        ApiServer.route("album_albums", LibraryRoutes::albumAlbums);
        ApiServer.route("collection_list", LibraryRoutes::collectionList);
        ApiServer.route("collection_add", LibraryRoutes::collectionAdd);
        ApiServer.route("collection_cancel", LibraryRoutes::collectionCancel);
        ApiServer.route("user_getsubscribe", LibraryRoutes::getSubscribe);
        ApiServer.route("user_renewsubscribe", LibraryRoutes::renewSubscribe);
        ApiServer.route("user_cancelsubscribe", LibraryRoutes::cancelSubscribe);
        ApiServer.route("user_getplayplan", LibraryRoutes::getPlayPlan);
        ApiServer.route("user_renewplayplan", LibraryRoutes::renewPlayPlan);
    }

    static synchronized void load(Store s) {
        sections = Catalog.seed(s, "discover.json").getAsJsonArray("sections");
        collections.clear();
        subscriptions.clear();
        plans.clear();
        for (JsonElement e : Catalog.seed(s, "library.json").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            int uid = user.get("uid").getAsInt();
            collections.put(uid, ids(user.getAsJsonArray("collections")));
            subscriptions.put(uid, ids(user.getAsJsonArray("subscriptions")));
            plans.put(uid, ids(user.getAsJsonArray("play_plan")));
        }
    }

    // ---- what tests read

    public static synchronized List<Integer> collected(int uid) {
        return new ArrayList<>(list(collections, uid));
    }

    public static synchronized List<Integer> subscribed(int uid) {
        return new ArrayList<>(list(subscriptions, uid));
    }

    public static synchronized List<Integer> playPlan(int uid) {
        return new ArrayList<>(list(plans, uid));
    }

    /** Adds the audio to the user's favourites, if not there yet (gen-2 collect bags, Gen2CollectRoutes). */
    public static synchronized void collect(int uid, int audioId) {
        List<Integer> list = list(collections, uid);
        if (!list.contains(audioId)) {
            list.add(audioId);
        }
    }

    public static synchronized void uncollect(int uid, int audioId) {
        list(collections, uid).remove((Integer) audioId);
    }

    /** Whether the user subscribes to the album (AlbumModel is_subscribe). */
    public static synchronized boolean isSubscribed(Integer uid, int albumId) {
        return uid != null && list(subscriptions, uid).contains(albumId);
    }

    // ---- routes

    /** The albums of the sections of the given type (or of subject_id), one page: {list, pageNumber, pageSize, totalPage, totalRow}. */
    static synchronized Object albumAlbums(Store s, Req r) {
        // gen-2: subject_id asks for a subject's albums instead of a type's
        Integer subjectId = r.optInt("subject_id");
        int type = subjectId != null ? 0 : r.needInt("type");
        List<Object> albums = new ArrayList<>();
        if (subjectId != null) {
            for (int id : Gen2AlbumRoutes.subjectAlbums(subjectId)) {
                albums.add(album(id, r.uid()));
            }
        }
        for (JsonElement e : sections) {
            JsonObject section = e.getAsJsonObject();
            if (subjectId == null && section.get("type").getAsInt() == type) {
                for (JsonElement id : section.getAsJsonArray("albums")) {
                    albums.add(album(id.getAsInt(), r.uid()));
                }
            }
        }
        Integer page = r.optInt("page");
        Integer size = r.optInt("page_size");
        int pageNumber = page == null || page < 1 ? 1 : page;
        int pageSize = size == null || size < 1 ? 20 : size;
        int from = Math.min((pageNumber - 1) * pageSize, albums.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", albums.subList(from, Math.min(from + pageSize, albums.size())));
        result.put("pageNumber", pageNumber);
        result.put("pageSize", pageSize);
        result.put("totalPage", (albums.size() + pageSize - 1) / pageSize);
        result.put("totalRow", albums.size());
        return result;
    }

    /** The user's favourite audios, in the order collected. */
    static synchronized Object collectionList(Store s, Req r) {
        return audios(list(collections, uid(s, r)));
    }

    static synchronized Object collectionAdd(Store s, Req r) {
        List<Integer> list = list(collections, uid(s, r));
        int audioId = audioId(r);
        if (list.contains(audioId)) {
            throw new ApiError("1007", "已经收藏过了");
        }
        list.add(audioId);
        return null;
    }

    static synchronized Object collectionCancel(Store s, Req r) {
        if (!list(collections, uid(s, r)).remove((Integer) r.needInt("audio_id"))) {
            throw new ApiError("1006", "没有收藏该音频");
        }
        return null;
    }

    /** {subscribeList: the subscribed albums}. */
    static synchronized Object getSubscribe(Store s, Req r) {
        int uid = uid(s, r);
        List<Object> albums = new ArrayList<>();
        for (int id : list(subscriptions, uid)) {
            albums.add(album(id, uid));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("subscribeList", albums);
        return result;
    }

    /** subscribe: the whole new list, "id,id,..." or "#" for none. */
    static synchronized Object renewSubscribe(Store s, Req r) {
        int uid = uid(s, r);
        List<Integer> ids = idList(r.need("subscribe"));
        for (int id : ids) {
            if (Catalog.album(id, uid) == null) {
                throw new ApiError("1004", "专辑不存在");
            }
        }
        subscriptions.put(uid, ids);
        return null;
    }

    static synchronized Object cancelSubscribe(Store s, Req r) {
        list(subscriptions, uid(s, r)).remove((Integer) r.needInt("album_id"));
        return null;
    }

    /** {play_plan: the planned audios}. */
    static synchronized Object getPlayPlan(Store s, Req r) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("play_plan", audios(list(plans, uid(s, r))));
        return result;
    }

    /** play_plan: the whole new plan, "id,id,..." or "#" for none. */
    static synchronized Object renewPlayPlan(Store s, Req r) {
        int uid = uid(s, r);
        List<Integer> ids = idList(r.need("play_plan"));
        for (int id : ids) {
            if (Catalog.audio(id) == null) {
                throw new ApiError("1004", "音频不存在");
            }
        }
        plans.put(uid, ids);
        return null;
    }

    // ---- helpers

    private static JsonObject album(int id, Integer uid) {
        JsonObject album = Catalog.album(id, uid);
        album.addProperty("is_subscribe", isSubscribed(uid, id) ? 1 : 0);
        return album;
    }

    private static List<JsonObject> audios(List<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) {
            list.add(Catalog.audio(id));
        }
        return list;
    }

    private static int audioId(Req r) {
        int id = r.needInt("audio_id");
        if (Catalog.audio(id) == null) {
            throw new ApiError("1004", "音频不存在");
        }
        return id;
    }

    private static int uid(Store s, Req r) {
        return UserRoutes.currentUser(s, r).id;
    }

    private static List<Integer> list(Map<Integer, List<Integer>> map, int uid) {
        return map.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static List<Integer> idList(String text) {
        List<Integer> ids = new ArrayList<>();
        if (!text.equals("#")) {
            for (String id : text.split(",")) {
                try {
                    ids.add(Integer.valueOf(id.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError("1001", "参数错误");
                }
            }
        }
        return ids;
    }

    private static List<Integer> ids(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add(e.getAsInt());
        }
        return ids;
    }
}
