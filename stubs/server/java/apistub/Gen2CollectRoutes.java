// Stand-in for the app's API server, which can't be had: the gen-2 collection screens' routes
// (collect_*) from data/collectbags.json and the Catalog. A user collects albums (type 1) and makes
// bags (type 0) of favourite audios; a bag's audios are favourites too (LibraryRoutes'
// collection_*), and bag -1 ("默认收藏夹") holds the favourites that are in no bag. Taking an
// audio out of its last bag, or out of bag -1, takes it out of the favourites; deleting a bag does
// the same for its audios.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Gen2CollectRoutes {

    static final int MAX_BAGS = 100;
    static final String DEFAULT_BAG_NAME = "默认收藏夹";

    static class Bag {
        long id;
        String name;
        List<Integer> audios = new ArrayList<>();
    }

    private static final Map<Integer, List<Bag>> bags = new HashMap<>();
    private static final Map<Integer, List<Integer>> albums = new HashMap<>();
    private static long nextBagId;

    static void register() {
        Store.onReset(Gen2CollectRoutes::load);
        ApiServer.route("collect_baglist", Gen2CollectRoutes::bagList);
        ApiServer.route("collect_bagaudios", Gen2CollectRoutes::bagAudios);
        ApiServer.route("collect_bagcreate", Gen2CollectRoutes::bagCreate);
        ApiServer.route("collect_bagrename", Gen2CollectRoutes::bagRename);
        ApiServer.route("collect_removebags", Gen2CollectRoutes::removeBags);
        ApiServer.route("collect_addaudios", Gen2CollectRoutes::addAudios);
        ApiServer.route("collect_removeaudios", Gen2CollectRoutes::removeAudios);
        ApiServer.route("collect_addalbum", Gen2CollectRoutes::addAlbum);
        ApiServer.route("collect_removealbums", Gen2CollectRoutes::removeAlbums);
    }

    static synchronized void load(Store s) {
        bags.clear();
        albums.clear();
        nextBagId = 1;
        for (JsonElement e : Catalog.seed(s, "collectbags.json").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            int uid = user.get("uid").getAsInt();
            List<Integer> albumIds = new ArrayList<>();
            for (JsonElement id : user.getAsJsonArray("albums")) {
                albumIds.add(id.getAsInt());
            }
            albums.put(uid, albumIds);
            List<Bag> list = new ArrayList<>();
            for (JsonElement b : user.getAsJsonArray("bags")) {
                JsonObject seed = b.getAsJsonObject();
                Bag bag = new Bag();
                bag.id = seed.get("id").getAsLong();
                bag.name = seed.get("name").getAsString();
                for (JsonElement id : seed.getAsJsonArray("audios")) {
                    bag.audios.add(id.getAsInt());
                }
                nextBagId = Math.max(nextBagId, bag.id + 1);
                list.add(bag);
            }
            bags.put(uid, list);
        }
    }

    // ---- what tests read

    /** The user's collected album ids, in order. */
    public static synchronized List<Integer> collectedAlbums(int uid) {
        return new ArrayList<>(albumsOf(uid));
    }

    /** The names of the user's bags, in order. */
    public static synchronized List<String> bagNames(int uid) {
        List<String> names = new ArrayList<>();
        for (Bag bag : bagsOf(uid)) {
            names.add(bag.name);
        }
        return names;
    }

    /** The audio ids shown in a bag (-1: the favourites in no bag); null for an unknown bag. */
    public static synchronized List<Integer> bagAudioIds(int uid, long bagId) {
        if (bagId == -1) {
            return unbagged(uid);
        }
        Bag bag = find(uid, bagId);
        return bag == null ? null : shown(uid, bag);
    }

    // ---- routes

    /** {albumList: the collected albums, bagList: bag -1 and then the user's bags} as CollectBagModel. */
    static synchronized Object bagList(Store s, Req r) {
        int uid = uid(s, r);
        List<Object> albumList = new ArrayList<>();
        for (int albumId : albumsOf(uid)) {
            JsonObject album = Catalog.album(albumId, uid);
            if (album != null) {
                albumList.add(model(albumId, 1, album.get("name").getAsString(),
                        album.get("avatar").getAsString(), Catalog.audios(albumId).size()));
            }
        }
        List<Object> bagList = new ArrayList<>();
        bagList.add(model(-1, 0, DEFAULT_BAG_NAME, avatar(unbagged(uid)), unbagged(uid).size()));
        for (Bag bag : bagsOf(uid)) {
            List<Integer> audios = shown(uid, bag);
            bagList.add(model(bag.id, 0, bag.name, avatar(audios), audios.size()));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("albumList", albumList);
        result.put("bagList", bagList);
        return result;
    }

    /** bag_id and type (1: a collected album, whose audios are the album's): {audioList}. */
    static synchronized Object bagAudios(Store s, Req r) {
        int uid = uid(s, r);
        long bagId = bagId(r);
        List<Object> audios = new ArrayList<>();
        if (isAlbum(r)) {
            if (!albumsOf(uid).contains((int) bagId)) {
                throw new ApiError("1006", "没有收藏该专辑");
            }
            audios.addAll(Catalog.audios((int) bagId));
        } else {
            for (int id : bagId == -1 ? unbagged(uid) : shown(uid, need(uid, bagId))) {
                audios.add(Catalog.audio(id));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("audioList", audios);
        return result;
    }

    /** name: a new empty bag, answered as CollectBagModel. */
    static synchronized Object bagCreate(Store s, Req r) {
        int uid = uid(s, r);
        String name = name(r);
        List<Bag> list = bagsOf(uid);
        if (list.size() >= MAX_BAGS) {
            throw new ApiError("1008", "文件夹数量已经达到上限（" + MAX_BAGS + "个）");
        }
        Bag bag = new Bag();
        bag.id = nextBagId++;
        bag.name = name;
        list.add(bag);
        return model(bag.id, 0, bag.name, null, 0);
    }

    /** bag_id, name. */
    static synchronized Object bagRename(Store s, Req r) {
        int uid = uid(s, r);
        Bag bag = need(uid, bagId(r));
        bag.name = name(r);
        List<Integer> audios = shown(uid, bag);
        return model(bag.id, 0, bag.name, avatar(audios), audios.size());
    }

    /** bag_ids "id,id,...": deletes the bags; their audios in no other bag leave the favourites. */
    static synchronized Object removeBags(Store s, Req r) {
        int uid = uid(s, r);
        List<Bag> removed = new ArrayList<>();
        for (long id : longs(r.need("bag_ids"))) {
            removed.add(need(uid, id));
        }
        bagsOf(uid).removeAll(removed);
        for (Bag bag : removed) {
            for (int audioId : bag.audios) {
                if (!inSomeBag(uid, audioId)) {
                    LibraryRoutes.uncollect(uid, audioId);
                }
            }
        }
        return null;
    }

    /** bag_id (-1: no bag), audio_ids "id,id,...": collects the audios into the bag. */
    static synchronized Object addAudios(Store s, Req r) {
        int uid = uid(s, r);
        long bagId = bagId(r);
        Bag bag = bagId == -1 ? null : need(uid, bagId);
        for (long id : longs(r.need("audio_ids"))) {
            int audioId = (int) id;
            if (Catalog.audio(audioId) == null) {
                throw new ApiError("1004", "音频不存在");
            }
            LibraryRoutes.collect(uid, audioId);
            if (bag != null && !bag.audios.contains(audioId)) {
                bag.audios.add(audioId);
            }
        }
        return null;
    }

    /**
     * bag_id, type, audio_ids: takes the audios out of the bag. A collected album is one whole: it
     * is uncollected when all its audios are taken out.
     */
    static synchronized Object removeAudios(Store s, Req r) {
        int uid = uid(s, r);
        long bagId = bagId(r);
        List<Integer> ids = new ArrayList<>();
        for (long id : longs(r.need("audio_ids"))) {
            ids.add((int) id);
        }
        if (isAlbum(r)) {
            int albumId = (int) bagId;
            if (!albumsOf(uid).contains(albumId)) {
                throw new ApiError("1006", "没有收藏该专辑");
            }
            List<Integer> left = new ArrayList<>();
            for (JsonObject audio : Catalog.audios(albumId)) {
                left.add(audio.get("id").getAsInt());
            }
            left.removeAll(ids);
            if (left.isEmpty()) {
                albumsOf(uid).remove((Integer) albumId);
            }
            return null;
        }
        if (bagId == -1) {
            for (int audioId : ids) {
                if (!inSomeBag(uid, audioId)) {
                    LibraryRoutes.uncollect(uid, audioId);
                }
            }
            return null;
        }
        Bag bag = need(uid, bagId);
        bag.audios.removeAll(ids);
        for (int audioId : ids) {
            if (!inSomeBag(uid, audioId)) {
                LibraryRoutes.uncollect(uid, audioId);
            }
        }
        return null;
    }

    /** album_id: collects the album. */
    static synchronized Object addAlbum(Store s, Req r) {
        int uid = uid(s, r);
        int albumId = r.needInt("album_id");
        if (Catalog.album(albumId, uid) == null) {
            throw new ApiError("1004", "专辑不存在");
        }
        List<Integer> list = albumsOf(uid);
        if (list.contains(albumId)) {
            throw new ApiError("1007", "已经收藏过了");
        }
        list.add(albumId);
        return null;
    }

    /** album_ids "id,id,...": uncollects the albums. */
    static synchronized Object removeAlbums(Store s, Req r) {
        int uid = uid(s, r);
        List<Integer> list = albumsOf(uid);
        for (long id : longs(r.need("album_ids"))) {
            if (!list.remove((Integer) (int) id)) {
                throw new ApiError("1006", "没有收藏该专辑");
            }
        }
        return null;
    }

    // ---- helpers

    private static Map<String, Object> model(long id, int type, String name, String avatar, int audioCount) {
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("id", id);
        bag.put("type", type);
        bag.put("name", name);
        bag.put("avatar", avatar);
        bag.put("audio_count", audioCount);
        return bag;
    }

    /** The album cover of the bag's first audio. */
    private static String avatar(List<Integer> audioIds) {
        for (int id : audioIds) {
            JsonObject audio = Catalog.audio(id);
            if (audio != null) {
                return audio.get("album_avatar").getAsString();
            }
        }
        return null;
    }

    /** The bag's audios that are still favourites (an audio uncollected elsewhere leaves its bags). */
    private static List<Integer> shown(int uid, Bag bag) {
        List<Integer> collected = LibraryRoutes.collected(uid);
        bag.audios.retainAll(collected);
        return new ArrayList<>(bag.audios);
    }

    /** The favourites that are in no bag, in the order collected. */
    private static List<Integer> unbagged(int uid) {
        List<Integer> list = new ArrayList<>();
        for (int id : LibraryRoutes.collected(uid)) {
            if (!inSomeBag(uid, id)) {
                list.add(id);
            }
        }
        return list;
    }

    private static boolean inSomeBag(int uid, int audioId) {
        for (Bag bag : bagsOf(uid)) {
            if (bag.audios.contains(audioId)) {
                return true;
            }
        }
        return false;
    }

    private static Bag find(int uid, long bagId) {
        for (Bag bag : bagsOf(uid)) {
            if (bag.id == bagId) {
                return bag;
            }
        }
        return null;
    }

    private static Bag need(int uid, long bagId) {
        Bag bag = find(uid, bagId);
        if (bag == null) {
            throw new ApiError("1006", "收藏夹不存在");
        }
        return bag;
    }

    private static String name(Req r) {
        String name = r.need("name").trim();
        if (name.isEmpty()) {
            throw new ApiError("1001", "名称不能为空哦");
        }
        return name;
    }

    private static long bagId(Req r) {
        try {
            return Long.parseLong(r.need("bag_id").trim());
        } catch (NumberFormatException e) {
            throw new ApiError("1001", "参数错误：bag_id");
        }
    }

    private static boolean isAlbum(Req r) {
        Integer type = r.optInt("type");
        return type != null && type == 1;
    }

    private static List<Long> longs(String text) {
        List<Long> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            try {
                ids.add(Long.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "参数错误");
            }
        }
        return ids;
    }

    private static List<Bag> bagsOf(int uid) {
        return bags.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static List<Integer> albumsOf(int uid) {
        return albums.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static int uid(Store s, Req r) {
        return UserRoutes.currentUser(s, r).id;
    }
}
