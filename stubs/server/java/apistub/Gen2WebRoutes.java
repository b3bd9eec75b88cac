// Stand-in for the app's API server, which can't be had: the calls of the gen-2 web screens. The Youzan
// shop's authorisation: youzan_usertoken for the app's user (uid, nick_name, telephone, avatar, gender:
// the buyer's data the shop gets) and youzan_guesttoken for a guest, each a new token with its shop
// cookie; and the forum's picture upload (bar_uploadpic: uid and the picture as Base64), kept under
// data/files/forum/upload/ until the next reset, so /files/ serves it.
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Gen2WebRoutes {

    static final String SHOP_COOKIE = "yz_open_cookie";

    /** The buyer a shop cookie was issued for: the data the app sent, no uid for a guest. */
    public static class Buyer {
        public Integer uid;
        public String nickName;
        public String telephone;
        public String avatar;
        public int gender;
    }

    private static final Map<String, Buyer> buyers = new HashMap<>();
    private static int uploads;

    static void register() {
        Store.onReset(Gen2WebRoutes::load);
        ApiServer.route("youzan_usertoken", Gen2WebRoutes::userToken);
        ApiServer.route("youzan_guesttoken", Gen2WebRoutes::guestToken);
        ApiServer.route("bar_uploadpic", Gen2WebRoutes::uploadPic);
    }

    static synchronized void load(Store s) {
        buyers.clear();
        uploads = 0;
        File[] old = uploadDir().listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }

    /** uid, nick_name, telephone, avatar, gender (1 female, 0 male, as the app sends it). */
    static synchronized Object userToken(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        Buyer buyer = new Buyer();
        buyer.uid = user.id;
        buyer.nickName = r.get("nick_name");
        buyer.telephone = r.get("telephone");
        buyer.avatar = r.get("avatar");
        Integer gender = r.optInt("gender");
        buyer.gender = gender == null ? 0 : gender;
        return issue(buyer);
    }

    static synchronized Object guestToken(Store s, Req r) {
        return issue(new Buyer());
    }

    private static Map<String, String> issue(Buyer buyer) {
        String cookie = UUID.randomUUID().toString().replace("-", "");
        buyers.put(cookie, buyer);
        Map<String, String> token = new LinkedHashMap<>();
        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("cookie_key", SHOP_COOKIE);
        token.put("cookie_value", cookie);
        return token;
    }

    /** For tests: whom the shop cookie value was issued for; null when it was never issued. */
    public static synchronized Buyer buyerOf(String cookieValue) {
        return buyers.get(cookieValue);
    }

    /** uid, pic: a PNG or JPEG as Base64; answers the picture's address. */
    static synchronized Object uploadPic(Store s, Req r) {
        User user = UserRoutes.currentUser(s, r);
        byte[] image;
        try {
            image = Base64.getDecoder().decode(r.need("pic"));
        } catch (IllegalArgumentException e) {
            throw new ApiError("1001", "参数错误：pic");
        }
        String ext;
        if (image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            ext = "png";
        } else if (image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            ext = "jpg";
        } else {
            throw new ApiError("1001", "只能上传图片");
        }
        String name = "p" + user.id + "_" + (++uploads) + "." + ext;
        File file = new File(uploadDir(), name);
        try {
            Files.write(file.toPath(), image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        file.deleteOnExit();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("urls", Collections.singletonList(s.baseUrl() + "files/forum/upload/" + name));
        return reply;
    }

    private static File uploadDir() {
        File dir = new File(ApiServer.dataDir(), "files/forum/upload");
        dir.mkdirs();
        return dir;
    }
}
