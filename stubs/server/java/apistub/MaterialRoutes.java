// Stand-in for the app's API server, which can't be had: the materials (PDF) and the purchases.
// material_materials lists a category's materials (the discover sections of data/discover.json of
// that type), material_details a material with its files, youzan_mygoods the albums and materials
// the user has paid for (none until a test marks one paid through Catalog), youzan_goodsdetail a
// bought material's files by num_iid; all served from the Catalog, with the new create_time of a
// file that the publisher has replaced since (updateFile).
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MaterialRoutes {

    private static JsonArray sections;
    private static final Map<Integer, String> updated = new HashMap<>();

    static void register() {
        Store.onReset(MaterialRoutes::load);
        ApiServer.route("material_materials", MaterialRoutes::materials);
        ApiServer.route("material_details", MaterialRoutes::details);
        ApiServer.route("youzan_mygoods", MaterialRoutes::myGoods);
        ApiServer.route("youzan_goodsdetail", MaterialRoutes::goodsDetail);
    }

    static synchronized void load(Store s) {
        sections = Catalog.seed(s, "discover.json").getAsJsonArray("sections");
        updated.clear();
    }

    /** The publisher replaces a file: its create_time changes, which clients read as an update. */
    public static synchronized void updateFile(int fileId, String createTime) {
        updated.put(fileId, createTime);
    }

    /** The material's files, each with its latest create_time. */
    private static synchronized List<JsonObject> files(int materialId) {
        List<JsonObject> files = Catalog.materialFiles(materialId);
        for (JsonObject file : files) {
            String time = updated.get(file.get("id").getAsInt());
            if (time != null) {
                file.addProperty("create_time", time);
            }
        }
        return files;
    }

    /** uid, type, page, page_size: the materials of the type's sections, one page of them. */
    static synchronized Object materials(Store s, Req r) {
        int type = r.needInt("type");
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : sections) {
            JsonObject section = e.getAsJsonObject();
            if (section.get("type").getAsInt() == type) {
                for (JsonElement id : section.getAsJsonArray("materials")) {
                    ids.add(id.getAsInt());
                }
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (int id : ids) {
            all.add(Catalog.material(id, r.uid()));
        }
        Integer page = r.optInt("page");
        Integer size = r.optInt("page_size");
        int pageNumber = page == null ? 1 : page;
        int pageSize = size == null ? 20 : size;
        int from = Math.min(all.size(), (pageNumber - 1) * pageSize);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("list", all.subList(from, Math.min(all.size(), from + pageSize)));
        reply.put("pageNumber", pageNumber);
        reply.put("pageSize", pageSize);
        reply.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        reply.put("totalRow", all.size());
        return reply;
    }

    /** uid, material_id: the material (is_paid for the user) and its files. */
    static Object details(Store s, Req r) {
        int id = r.needInt("material_id");
        JsonObject material = Catalog.material(id, r.uid());
        if (material == null) {
            throw new ApiError("1007", "资料不存在");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("material", material);
        reply.put("detaillist", files(id));
        return reply;
    }

    /** uid: the paid albums (type 1) and materials (type 2), each group with its goods. */
    static Object myGoods(Store s, Req r) {
        int uid = UserRoutes.currentUser(s, r).id;
        List<Map<String, Object>> albums = new ArrayList<>();
        for (int id : Catalog.albumIds()) {
            JsonObject album = Catalog.album(id, uid);
            if (album.get("is_paid").getAsInt() == 1) {
                albums.add(good(id, album.get("name"), album.get("avatar"), "album", album));
            }
        }
        List<Map<String, Object>> materials = new ArrayList<>();
        for (int id : Catalog.materialIds()) {
            JsonObject material = Catalog.material(id, uid);
            if (material.get("is_paid").getAsInt() == 1) {
                materials.add(good(material.get("num_iid").getAsInt(), material.get("name"), material.get("avatar"), "material", material));
            }
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(group("专辑", 1, albums));
        groups.add(group("电子书", 2, materials));
        return groups;
    }

    /** num_iid: the files of the material sold under that goods id. */
    static Object goodsDetail(Store s, Req r) {
        int numIid = r.needInt("num_iid");
        for (int id : Catalog.materialIds()) {
            if (Catalog.material(id, null).get("num_iid").getAsInt() == numIid) {
                return files(id);
            }
        }
        throw new ApiError("1007", "商品不存在");
    }

    private static Map<String, Object> good(int numIid, JsonElement name, JsonElement avatar, String kind, JsonObject item) {
        Map<String, Object> good = new LinkedHashMap<>();
        good.put("num_iid", numIid);
        good.put("good_name", name);
        good.put("good_avatar", avatar);
        good.put(kind, item);
        return good;
    }

    private static Map<String, Object> group(String name, int type, List<Map<String, Object>> goods) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("type", type);
        group.put("goodlist", goods);
        return group;
    }
}
