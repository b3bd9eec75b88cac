// Stand-in for the app's API server, which can't be had: the discover tab's sections (album_index),
// search (search_hot, search_key) and the catalogue's album and audio lookups (album_audios,
// audio_get), from data/discover.json and the Catalog.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoverRoutes {

    private static JsonArray sections;
    private static JsonArray hot;

    static void register() {
        Store.onReset(DiscoverRoutes::load);
        ApiServer.route("album_index", DiscoverRoutes::albumIndex);
        ApiServer.route("search_hot", DiscoverRoutes::searchHot);
        ApiServer.route("search_key", DiscoverRoutes::searchKey);
        ApiServer.route("album_audios", DiscoverRoutes::albumAudios);
        ApiServer.route("audio_get", DiscoverRoutes::audioGet);
    }

    static void load(Store s) {
        JsonObject seed = Catalog.seed(s, "discover.json");
        sections = seed.getAsJsonArray("sections");
        hot = seed.getAsJsonArray("hot");
    }

    /** Adds a discover section of the catalogue's albums (as the editors do). */
    public static synchronized void addSection(String title, int type, int rank, int shortcutRank, int... albumIds) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.addProperty("icon", ApiServer.store().baseUrl() + "files/discover/section1.png");
        section.addProperty("type", type);
        section.addProperty("rank", rank);
        section.addProperty("shortcut_rank", shortcutRank);
        JsonArray albums = new JsonArray();
        for (int id : albumIds) {
            albums.add(id);
        }
        section.add("albums", albums);
        section.add("materials", new JsonArray());
        sections.add(section);
    }

    /** The sections with their albums and materials; the client orders them by rank. */
    static synchronized Object albumIndex(Store s, Req r) {
        Integer uid = r.uid();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : sections) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            JsonArray albums = new JsonArray();
            for (JsonElement id : section.getAsJsonArray("albums")) {
                albums.add(Catalog.album(id.getAsInt(), uid));
            }
            JsonArray materials = new JsonArray();
            for (JsonElement id : section.getAsJsonArray("materials")) {
                materials.add(Catalog.material(id.getAsInt(), uid));
            }
            section.add("albums", albums);
            section.add("materials", materials);
            list.add(section);
        }
        return list;
    }

    static synchronized Object searchHot(Store s, Req r) {
        return hot;
    }

    /** Audios and albums whose name holds the word: {audio_list, album_list} of {id, name}. */
    static Object searchKey(Store s, Req r) {
        String word = r.need("word").trim();
        if (word.isEmpty()) {
            throw new ApiError("1001", "请输入搜索内容");
        }
        List<Map<String, Object>> audios = new ArrayList<>();
        List<Map<String, Object>> albums = new ArrayList<>();
        for (int albumId : Catalog.albumIds()) {
            JsonObject album = Catalog.album(albumId, null);
            if (album.get("name").getAsString().contains(word)) {
                albums.add(item(album));
            }
            for (JsonObject audio : Catalog.audios(albumId)) {
                if (audio.get("name").getAsString().contains(word)) {
                    audios.add(item(audio));
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("audio_list", audios);
        result.put("album_list", albums);
        return result;
    }

    private static Map<String, Object> item(JsonObject o) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", o.get("id").getAsInt());
        item.put("name", o.get("name").getAsString());
        return item;
    }

    /** One page of an album's audios with the album (with its gen-2 keys) and a paid album's tryAudio: {list, album, tryAudio, pageNumber, pageSize, totalPage, totalRow}. */
    static Object albumAudios(Store s, Req r) {
        int albumId = r.needInt("album_id");
        JsonObject album = Catalog.album(albumId, r.uid());
        if (album == null) {
            throw new ApiError("1004", "专辑不存在");
        }
        album.addProperty("is_subscribe", LibraryRoutes.isSubscribed(r.uid(), albumId) ? 1 : 0);
        Gen2AlbumRoutes.decorate(album);
        Integer page = r.optInt("page");
        Integer size = r.optInt("page_size");
        int pageNumber = page == null || page < 1 ? 1 : page;
        int pageSize = size == null || size < 1 ? 20 : size;
        List<JsonObject> audios = Catalog.audios(albumId);
        for (JsonObject audio : audios) {
            // a list carries no lyrics: the client reads them with audio_get, and keeps a download without them
            audio.remove("content");
        }
        int from = Math.min((pageNumber - 1) * pageSize, audios.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", audios.subList(from, Math.min(from + pageSize, audios.size())));
        result.put("album", album);
        result.put("tryAudio", Gen2AlbumRoutes.tryAudio(albumId));
        result.put("pageNumber", pageNumber);
        result.put("pageSize", pageSize);
        result.put("totalPage", (audios.size() + pageSize - 1) / pageSize);
        result.put("totalRow", audios.size());
        return result;
    }

    static Object audioGet(Store s, Req r) {
        JsonObject audio = Catalog.audio(r.needInt("audio_id"));
        if (audio == null) {
            throw new ApiError("1004", "音频不存在");
        }
        return audio;
    }
}
