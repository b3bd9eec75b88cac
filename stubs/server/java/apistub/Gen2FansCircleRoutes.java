// Stand-in for the app's API server, which can't be had: the avatar circles (fans circles) of the gen-2
// edit-info screens. A user may wear the circle of each fans party he is a member of (the members are
// Gen2AlbumRoutes'): user_fanscirclelist lists them (FansCircleModel keys, using 1 for the one worn),
// user_fanscircleset wears one (circle_id 0 takes it off) and answers the circle's picture URL ("" for none).
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Gen2FansCircleRoutes {

    /** uid -> the fans party id of the circle worn */
    private static final Map<Integer, Integer> worn = new HashMap<>();

    static void register() {
        Store.onReset(Gen2FansCircleRoutes::load);
        ApiServer.route("user_fanscirclelist", Gen2FansCircleRoutes::circleList);
        ApiServer.route("user_fanscircleset", Gen2FansCircleRoutes::circleSet);
    }

    static synchronized void load(Store s) {
        worn.clear();
    }

    /** uid: the circles of the user's fans parties. */
    static synchronized Object circleList(Store s, Req r) {
        int uid = UserRoutes.currentUser(s, r).id;
        Integer wearing = worn.get(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject party : Gen2AlbumRoutes.memberParties(uid)) {
            int id = party.get("id").getAsInt();
            Map<String, Object> circle = new LinkedHashMap<>();
            circle.put("id", id);
            circle.put("title", party.get("name").getAsString() + "粉丝会");
            circle.put("circle", party.get("fans_circle").getAsString());
            circle.put("using", wearing != null && wearing == id ? 1 : 0);
            list.add(circle);
        }
        return list;
    }

    /** uid, circle_id (0: none): the picture URL of the circle now worn, "" for none. */
    static synchronized Object circleSet(Store s, Req r) {
        int uid = UserRoutes.currentUser(s, r).id;
        int id = r.needInt("circle_id");
        if (id == 0) {
            worn.remove(uid);
            return "";
        }
        for (JsonObject party : Gen2AlbumRoutes.memberParties(uid)) {
            if (party.get("id").getAsInt() == id) {
                worn.put(uid, id);
                return party.get("fans_circle").getAsString();
            }
        }
        throw new ApiError("1004", "加入粉丝会后才能使用这个头像框");
    }

    // ---- for tests

    public static synchronized Integer wornCircle(int uid) {
        return worn.get(uid);
    }
}
