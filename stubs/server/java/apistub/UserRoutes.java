// Stand-in for the app's API server, which can't be had: the user_* routes (SMS code, phone
// registration and login, third-party login, password reset, profile, provinces and grades).
package apistub;

import apistub.ApiServer.ApiError;
import apistub.ApiServer.Req;
import apistub.Store.Grade3;
import apistub.Store.Province;
import apistub.Store.User;

/**
 * Binds ten user_* route names to static handlers, each of which takes the shared Store and the
 * request, checks its parameters and either throws an ApiError with a code and message or returns
 * the object to answer with. Phone numbers must be 1 followed by ten digits. getRandomCode stores
 * a fresh six-digit code for the phone and answers its md5; snsLogin and resetPassword accept the
 * code only if it matches, and only then drop it with useCode, so a wrong code can be retried.
 * update, province and grade3 resolve the caller from uid through currentUser.
 */
class UserRoutes {

    static void register() {
        ApiServer.route("user_getrandomcode", UserRoutes::getRandomCode);
        ApiServer.route("user_login", UserRoutes::login);
        ApiServer.route("user_snslogin", UserRoutes::snsLogin);
        ApiServer.route("user_register", UserRoutes::register);
        ApiServer.route("user_resetpassword", UserRoutes::resetPassword);
        ApiServer.route("user_update", UserRoutes::update);
        ApiServer.route("user_provincelist", UserRoutes::provinceList);
        ApiServer.route("user_grade3list", UserRoutes::grade3List);
        ApiServer.route("user_province", UserRoutes::province);
        ApiServer.route("user_grade3", UserRoutes::grade3);
    }

    /** phone, type 1 register / 2 reset password: "sends" a code and answers md5 of it. */
    static Object getRandomCode(Store s, Req r) {
        String phone = phone(r);
        int type = r.needInt("type");
        User user = s.userByPhone(phone);
        if (type == 1 && user != null) {
            throw new ApiError("1004", "该手机号已注册，请直接登录");
        }
        if (type == 2 && user == null) {
            throw new ApiError("1006", "该手机号尚未注册");
        }
        return Store.md5(s.newCode(phone));
    }

    /** phone + md5 password. */
    static Object login(Store s, Req r) {
        User user = s.userByPhone(phone(r));
        if (user == null || !r.need("password").equals(user.password)) {
            throw new ApiError("1002", "手机号或密码错误");
        }
        return user;
    }

    /** Phone registration: phone, md5 password, auth = the SMS code. */
    static Object snsLogin(Store s, Req r) {
        String phone = phone(r);
        String password = r.need("password");
        if (!s.checkCode(phone, r.need("auth"))) {
            throw new ApiError("1003", "验证码错误，请重新获取");
        }
        if (s.userByPhone(phone) != null) {
            throw new ApiError("1004", "该手机号已注册，请直接登录");
        }
        User user = new User();
        user.phone = phone;
        user.password = password;
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        s.useCode(phone);
        return s.addUser(user);
    }

    /** Third-party login: sns_uuid + type (1 QQ, 2 WeChat, 3 Weibo); creates the user the first time. */
    static Object register(Store s, Req r) {
        String snsUuid = r.need("sns_uuid");
        int type = r.needInt("type");
        User user = s.userBySns(snsUuid, type);
        if (user != null) {
            return user;
        }
        user = new User();
        user.uuid = snsUuid;
        user.type = type;
        user.password = r.need("password");
        user.nickname = r.get("nickname");
        Integer gender = r.optInt("gender");
        user.gender = gender == null ? 0 : gender;
        return s.addUser(user);
    }

    /** phone, new md5 password, auth = the SMS code. */
    static Object resetPassword(Store s, Req r) {
        String phone = phone(r);
        String password = r.need("password");
        User user = s.userByPhone(phone);
        if (user == null) {
            throw new ApiError("1006", "该手机号尚未注册");
        }
        if (!s.checkCode(phone, r.need("auth"))) {
            throw new ApiError("1003", "验证码错误，请重新获取");
        }
        user.password = password;
        s.useCode(phone);
        return user;
    }

    /** uid plus any of nickname, gender, province, grade3, avatar. */
    static Object update(Store s, Req r) {
        User user = currentUser(s, r);
        if (r.get("nickname") != null) {
            if (r.get("nickname").trim().isEmpty()) {
                throw new ApiError("1001", "昵称不能为空");
            }
            user.nickname = r.get("nickname").trim();
        }
        Integer gender = r.optInt("gender");
        if (gender != null) {
            user.gender = gender;
        }
        Integer province = r.optInt("province");
        if (province != null) {
            if (s.province(province) == null) {
                throw new ApiError("1006", "省份不存在");
            }
            user.province = province;
        }
        Integer grade3 = r.optInt("grade3");
        if (grade3 != null) {
            if (s.grade3(grade3) == null) {
                throw new ApiError("1006", "年级不存在");
            }
            user.grade3 = grade3;
        }
        if (r.get("avatar") != null) {
            user.avatar = r.get("avatar");
        }
        s.fillNames(user);
        return user;
    }

    static Object provinceList(Store s, Req r) {
        return s.provinces();
    }

    /** province_id: the grades of that province. */
    static Object grade3List(Store s, Req r) {
        return s.grades(provinceOf(s, r.needInt("province_id")));
    }

    /** One province by province_id (or province, id); without one, the caller's own. */
    static Object province(Store s, Req r) {
        Integer id = r.optInt("province_id", "province", "id");
        return provinceOf(s, id != null ? id : currentUser(s, r).province);
    }

    /** One grade by grade3_id (or grade3, id); without one, the caller's own. */
    static Object grade3(Store s, Req r) {
        Integer id = r.optInt("grade3_id", "grade3", "id");
        Grade3 grade = s.grade3(id != null ? id : currentUser(s, r).grade3);
        if (grade == null) {
            throw new ApiError("1006", "年级不存在");
        }
        return grade;
    }

    static User currentUser(Store s, Req r) {
        Integer uid = r.uid();
        if (uid == null) {
            throw new ApiError("1005", "请先登录");
        }
        User user = s.user(uid);
        if (user == null) {
            throw new ApiError("1005", "用户不存在，请重新登录");
        }
        return user;
    }

    private static Province provinceOf(Store s, int id) {
        Province province = s.province(id);
        if (province == null) {
            throw new ApiError("1006", "省份不存在");
        }
        return province;
    }

    private static String phone(Req r) {
        String phone = r.need("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("1001", "手机号格式不正确");
        }
        return phone;
    }
}
