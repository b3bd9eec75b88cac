// Stand-in for the app's API server, which can't be had: the album/audio/material catalogue of
// data/catalog.json, for every route class that serves albums, audios or materials. Each call hands
// out a copy in the client's keys (AlbumModel, AudioModel, MaterialsModel, MeBuyGoodsDetailModel),
// with is_paid for the asking user: 0 until a test (or a server rule such as an accepted invite)
// marks the item paid. Reloaded from the seed on every reset.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Catalog {

    private static JsonObject data;
    private static final Set<String> paid = new HashSet<>();

    /** Called once from the ApiServer's routes set-up (MainRoutes.register). */
    static void register() {
        Store.onReset(Catalog::load);
    }

    static synchronized void load(Store s) {
        data = seed(s, "catalog.json");
        paid.clear();
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            load(ApiServer.store());
        }
        return data;
    }

    /** A seed object from data/<file>, "${base}" replaced by the server's base URL. */
    static JsonObject seed(Store s, String file) {
        try {
            String text = new String(Files.readAllBytes(new File(ApiServer.dataDir(), file).toPath()), StandardCharsets.UTF_8);
            return ApiServer.GSON.fromJson(text.replace("${base}", s.baseUrl()), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("apistub: cannot read seed " + file, e);
        }
    }

    // ---- albums and audios

    /** The album ids in catalogue order. */
    public static synchronized List<Integer> albumIds() {
        return ids(data().getAsJsonArray("albums"));
    }

    /** The album as AlbumModel (without its audios), or null. */
    public static synchronized JsonObject album(int id, Integer uid) {
        JsonObject album = find(data().getAsJsonArray("albums"), id);
        if (album == null) {
            return null;
        }
        JsonObject copy = album.deepCopy();
        copy.remove("audios");
        copy.addProperty("is_paid", isPaid("album", uid, id) ? 1 : 0);
        return copy;
    }

    /** The album's audios as AudioModel, in order; empty for an unknown album. */
    public static synchronized List<JsonObject> audios(int albumId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject album = find(data().getAsJsonArray("albums"), albumId);
        if (album != null) {
            for (JsonElement audio : album.getAsJsonArray("audios")) {
                list.add(audioOf(album, audio.getAsJsonObject()));
            }
        }
        return list;
    }

    /** The audio as AudioModel, or null. */
    public static synchronized JsonObject audio(int id) {
        for (JsonElement album : data().getAsJsonArray("albums")) {
            JsonObject found = find(album.getAsJsonObject().getAsJsonArray("audios"), id);
            if (found != null) {
                return audioOf(album.getAsJsonObject(), found);
            }
        }
        return null;
    }

    private static JsonObject audioOf(JsonObject album, JsonObject audio) {
        JsonObject copy = audio.deepCopy();
        copy.addProperty("album_id", album.get("id").getAsInt());
        copy.addProperty("album_name", album.get("name").getAsString());
        copy.addProperty("album_avatar", album.get("avatar").getAsString());
        copy.addProperty("is_rechargeable", album.get("is_rechargeable").getAsInt());
        // 客户端的两代分别读 urls 和 urlsHttps，重试时取第二个地址
        JsonArray urls = new JsonArray();
        urls.add(audio.get("url"));
        urls.add(audio.get("url"));
        copy.add("urls", urls);
        copy.add("urlsHttps", urls.deepCopy());
        return copy;
    }

    // ---- materials and their files

    public static synchronized List<Integer> materialIds() {
        return ids(data().getAsJsonArray("materials"));
    }

    /** The material as MaterialsModel (without its files), or null. */
    public static synchronized JsonObject material(int id, Integer uid) {
        JsonObject material = find(data().getAsJsonArray("materials"), id);
        if (material == null) {
            return null;
        }
        JsonObject copy = material.deepCopy();
        copy.remove("files");
        copy.addProperty("is_paid", isPaid("material", uid, id) ? 1 : 0);
        return copy;
    }

    /** The material's files as MeBuyGoodsDetailModel; empty for an unknown material. */
    public static synchronized List<JsonObject> materialFiles(int materialId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject material = find(data().getAsJsonArray("materials"), materialId);
        if (material != null) {
            for (JsonElement file : material.getAsJsonArray("files")) {
                JsonObject copy = file.getAsJsonObject().deepCopy();
                copy.addProperty("iid", material.get("num_iid").getAsInt());
                list.add(copy);
            }
        }
        return list;
    }

    // ---- for tests: JSON text, since a test's Gson classes are not the server's

    public static String audioJson(int id) {
        return String.valueOf(audio(id));
    }

    public static String albumJson(int id, Integer uid) {
        return String.valueOf(album(id, uid));
    }

    public static String materialJson(int id, Integer uid) {
        return String.valueOf(material(id, uid));
    }

    // ---- purchases

    public static synchronized void markAlbumPaid(int uid, int albumId) {
        paid.add("album:" + uid + ":" + albumId);
    }

    public static synchronized void markMaterialPaid(int uid, int materialId) {
        paid.add("material:" + uid + ":" + materialId);
    }

    private static boolean isPaid(String kind, Integer uid, int id) {
        return uid != null && paid.contains(kind + ":" + uid + ":" + id);
    }

    private static List<Integer> ids(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add(e.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
