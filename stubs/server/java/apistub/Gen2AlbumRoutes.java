// Stand-in for the app's API server, which can't be had: the gen-2 album screens' routes from
// data/gen2album.json and the Catalog. Anchors (anchor_get with their posts, anchor_albums,
// anchor_sendflower: one flower per user, anchor and day), an anchor's fans party
// (anchor_fansparty: is_open and rank for a member; members join through the shop, so only a
// test's joinFansParty adds one), the anchor group (anchor_group), the subjects (album_subjects;
// album_albums takes subject_id through subjectAlbums) and the discover columns (discover_ware).
// decorate() adds the gen-2 album keys (anchor, intro, is_batch, ...) to the album of album_audios;
// inviteAlbum() is the album the invite campaign unlocks.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Gen2AlbumRoutes {

    private static JsonObject seed;
    private static Map<Integer, JsonObject> anchors;
    /** anchor id -> member uids in the order they joined */
    private static final Map<Integer, List<Integer>> members = new HashMap<>();
    /** "uid:anchor:day" of the flowers given */
    private static final Set<String> flowers = new HashSet<>();

    static void register() {
        Store.onReset(Gen2AlbumRoutes::load);
        ApiServer.route("anchor_get", Gen2AlbumRoutes::anchorGet);
        ApiServer.route("anchor_albums", Gen2AlbumRoutes::anchorAlbums);
        ApiServer.route("anchor_sendflower", Gen2AlbumRoutes::sendFlower);
        ApiServer.route("anchor_fansparty", Gen2AlbumRoutes::fansParty);
        ApiServer.route("anchor_group", Gen2AlbumRoutes::anchorGroup);
        ApiServer.route("album_subjects", Gen2AlbumRoutes::subjects);
        ApiServer.route("discover_ware", Gen2AlbumRoutes::discoverWare);
    }

    static synchronized void load(Store s) {
        seed = Catalog.seed(s, "gen2album.json");
        anchors = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("anchors")) {
            anchors.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        members.clear();
        flowers.clear();
    }

    private static synchronized JsonObject seed() {
        if (seed == null) {
            load(ApiServer.store());
        }
        return seed;
    }

    // ---- for the other route classes

    /** Adds the gen-2 keys of the album (and its anchor) to an AlbumModel copy. */
    public static synchronized JsonObject decorate(JsonObject album) {
        JsonObject extra = seed().getAsJsonObject("albums").getAsJsonObject(album.get("id").getAsString());
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                if (e.getKey().equals("anchor_id")) {
                    JsonObject anchor = anchors.get(e.getValue().getAsInt());
                    if (anchor != null) {
                        album.add("anchor", anchorInfo(anchor));
                    }
                } else if (!e.getKey().equals("try_audio")) {
                    album.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return album;
    }

    /** The fans parties (seed objects, FansPartyModel keys with anchor_id) the user is a member of, in seed order. */
    public static synchronized List<JsonObject> memberParties(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("fansparties")) {
            JsonObject party = e.getAsJsonObject();
            if (members.getOrDefault(party.get("anchor_id").getAsInt(), new ArrayList<>()).contains(uid)) {
                list.add(party);
            }
        }
        return list;
    }

    /** A paid album's trial audio (AudioModel), or null. */
    public static synchronized JsonObject tryAudio(int albumId) {
        JsonObject extra = seed().getAsJsonObject("albums").getAsJsonObject(String.valueOf(albumId));
        if (extra == null || !extra.has("try_audio")) {
            return null;
        }
        JsonObject album = Catalog.album(albumId, null);
        JsonObject audio = extra.getAsJsonObject("try_audio").deepCopy();
        audio.addProperty("album_id", albumId);
        audio.addProperty("album_name", album.get("name").getAsString());
        audio.addProperty("album_avatar", album.get("avatar").getAsString());
        audio.addProperty("is_rechargeable", album.get("is_rechargeable").getAsInt());
        JsonArray urls = new JsonArray();
        urls.add(audio.get("url"));
        urls.add(audio.get("url"));
        audio.add("urls", urls);
        audio.add("urlsHttps", urls.deepCopy());
        return audio;
    }

    /** The catalogue ids of a subject's albums; an unknown subject is an error. */
    public static synchronized List<Integer> subjectAlbums(int subjectId) {
        for (JsonElement e : seed().getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("id").getAsInt() == subjectId) {
                return ids(e.getAsJsonObject().getAsJsonArray("albums"));
            }
        }
        throw new ApiError("1004", "分科不存在");
    }

    /** The album the invite campaign unlocks, as the user sees it (is_paid once unlocked). */
    public static synchronized JsonObject inviteAlbum(int uid) {
        return decorate(Catalog.album(seed().get("invite_album").getAsInt(), uid));
    }

    public static synchronized int inviteAlbumId() {
        return seed().get("invite_album").getAsInt();
    }

    // ---- for tests: a member who joined through the shop

    public static synchronized void joinFansParty(int uid, int anchorId) {
        List<Integer> list = members.computeIfAbsent(anchorId, k -> new ArrayList<>());
        if (!list.contains(uid)) {
            list.add(uid);
        }
    }

    public static synchronized int flowerCount(int anchorId) {
        seed();
        return anchors.get(anchorId).get("flower_cnt").getAsInt();
    }

    // ---- routes

    /** anchor_id: {anchor: {id, name, avatar, flower_cnt, fans_cnt, posts}}. */
    static synchronized Object anchorGet(Store s, Req r) {
        JsonObject anchor = anchor(r.needInt("anchor_id"));
        JsonObject info = anchorInfo(anchor);
        info.add("posts", anchor.getAsJsonArray("posts").deepCopy());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("anchor", info);
        return result;
    }

    /** anchor_id: {anchorAlbums: the anchor's albums}. */
    static synchronized Object anchorAlbums(Store s, Req r) {
        JsonObject anchor = anchor(r.needInt("anchor_id"));
        List<JsonObject> albums = new ArrayList<>();
        for (int id : ids(anchor.getAsJsonArray("albums"))) {
            JsonObject album = decorate(Catalog.album(id, r.uid()));
            album.addProperty("is_subscribe", LibraryRoutes.isSubscribed(r.uid(), id) ? 1 : 0);
            albums.add(album);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("anchorAlbums", albums);
        return result;
    }

    /** anchor_id, uid: one flower a day; {given: the anchor's flowers now}. */
    static synchronized Object sendFlower(Store s, Req r) {
        int uid = UserRoutes.currentUser(s, r).id;
        JsonObject anchor = anchor(r.needInt("anchor_id"));
        String key = uid + ":" + anchor.get("id").getAsInt() + ":" + LocalDate.now();
        if (!flowers.add(key)) {
            throw new ApiError("1008", "今天已经送过花了，明天再来吧");
        }
        int count = anchor.get("flower_cnt").getAsInt() + 1;
        anchor.addProperty("flower_cnt", count);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("given", count);
        return result;
    }

    /** anchor_id (0 or absent: the first party), uid: FansPartyModel with is_open and rank for a member. */
    static synchronized Object fansParty(Store s, Req r) {
        Integer anchorId = r.optInt("anchor_id");
        JsonObject party = null;
        for (JsonElement e : seed().getAsJsonArray("fansparties")) {
            JsonObject p = e.getAsJsonObject();
            if (anchorId == null || anchorId == 0 || p.get("anchor_id").getAsInt() == anchorId) {
                party = p;
                break;
            }
        }
        if (party == null) {
            throw new ApiError("1004", "这位主播还没有粉丝会");
        }
        int partyAnchor = party.get("anchor_id").getAsInt();
        JsonObject result = party.deepCopy();
        result.remove("album_id");
        result.remove("anchor_id");
        if (party.has("album_id")) {
            result.add("album", decorate(Catalog.album(party.get("album_id").getAsInt(), r.uid())));
        }
        List<Integer> list = members.getOrDefault(partyAnchor, new ArrayList<>());
        int rank = r.uid() == null ? 0 : list.indexOf(r.uid()) + 1;
        result.addProperty("fans_cnt", anchors.get(partyAnchor).get("fans_cnt").getAsInt() + list.size());
        result.addProperty("is_open", rank > 0 ? 1 : 0);
        result.addProperty("rank", rank);
        return result;
    }

    /** {bannerList, anchorGroup: every anchor}. */
    static synchronized Object anchorGroup(Store s, Req r) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonObject anchor : anchors.values()) {
            group.add(anchorInfo(anchor));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("bannerList", seed().getAsJsonArray("banners"));
        result.put("anchorGroup", group);
        return result;
    }

    /** The subjects by rank, highest first. */
    static synchronized Object subjects(Store s, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject().deepCopy();
            subject.remove("albums");
            list.add(subject);
        }
        list.sort((a, b) -> b.get("rank").getAsInt() - a.get("rank").getAsInt());
        return list;
    }

    /** The discover columns, each ware filled from what it names (album, subject or audio). */
    static synchronized Object discoverWare(Store s, Req r) {
        List<JsonObject> columns = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("wares")) {
            JsonObject column = e.getAsJsonObject().deepCopy();
            JsonArray wares = new JsonArray();
            for (JsonElement w : column.getAsJsonArray("wareList")) {
                JsonObject ware = w.getAsJsonObject().deepCopy();
                int type = ware.get("type").getAsInt();
                int id = ware.get("id").getAsInt();
                JsonObject named = type == 3 ? subject(id) : type == 4 ? Catalog.audio(id) : Catalog.album(id, r.uid());
                if (named == null) {
                    continue;
                }
                ware.addProperty("title", named.get("name").getAsString());
                if (type == 4) {
                    ware.addProperty("avatar", named.get("album_avatar").getAsString());
                    ware.addProperty("description", named.get("album_name").getAsString());
                } else {
                    ware.addProperty("avatar", named.get("avatar").getAsString());
                    ware.addProperty("description", named.has("description") ? named.get("description").getAsString() : "");
                }
                wares.add(ware);
            }
            column.add("wareList", wares);
            columns.add(column);
        }
        return columns;
    }

    // ---- helpers

    private static JsonObject anchor(int id) {
        seed();
        JsonObject anchor = anchors.get(id);
        if (anchor == null) {
            throw new ApiError("1004", "主播不存在");
        }
        return anchor;
    }

    /** AnchorModel without albums and posts. */
    private static JsonObject anchorInfo(JsonObject anchor) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "flower_cnt", "fans_cnt"}) {
            info.add(key, anchor.get(key));
        }
        return info;
    }

    private static JsonObject subject(int id) {
        for (JsonElement e : seed().getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> ids(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add(e.getAsInt());
        }
        return ids;
    }
}
