/*
 * Endpoint URLs for account and profile calls: password and third-party login, verification codes,
 * registration and password reset, province and grade lists with the matching selections, profile
 * and avatar updates, play-time reporting and grade lookup. A second group, with the bar_ prefix,
 * checks a user, updates post shares and uploads post pictures. Each constant is the API base from
 * ServerUrls plus a fixed path, joined once when this class is initialized, so later changes to
 * apiBaseUrl do not reach them.
 */
package com.velnelor.zhongkao.api;

public class UserApi {
    /**
     * 登入
     */
    public static final String userLogin = ServerUrls.apiBaseUrl + "user_login";

    /**
     * 第三方登录
     */
    public static final String userSnsLogin = ServerUrls.apiBaseUrl + "user_snslogin";

    /**
     * 获取验证码
     */
    public static final String userGetRandomCode = ServerUrls.apiBaseUrl + "user_getrandomcode";

    /**
     * 注册账号
     */
    public static final String userRegister = ServerUrls.apiBaseUrl + "user_register";

    /**
     * 重置账号密码
     */
    public static final String userResetPassword = ServerUrls.apiBaseUrl + "user_resetpassword";




    /**
     * 获取省份列表
     */
    public static final String userProvinceList = ServerUrls.apiBaseUrl + "user_provincelist";

    /**
     * 获取年级列表
     */
    public static final String userGrade3List = ServerUrls.apiBaseUrl + "user_grade3list";

    /**
     * 选择省份
     */
    public static final String userProvince = ServerUrls.apiBaseUrl + "user_province";

    /**
     * 选择年级
     */
    public static final String userGrade3 = ServerUrls.apiBaseUrl + "user_grade3";

    /**
     * 修改用户资料
     */
    public static final String userUpdate = ServerUrls.apiBaseUrl + "user_update";

    /**
     * 上传头像
     */
    public static final String userAvatarSet = ServerUrls.apiBaseUrl + "user_avatarset";


    /**
     * 播放计时统计
     */
    public static final String userPlayMinute = ServerUrls.apiBaseUrl + "user_playminute";

    /**
     * 获取用户年级
     */
    public static final String userGetGrade3 = ServerUrls.apiBaseUrl + "user_getgrade3";





    /**
     * 检测用户
     */
    public static final String barCheckUser = ServerUrls.apiBaseUrl + "bar_checkuser";

    /**
     * 更新帖子分享
     */
    public static final String barUpdatePostShare = ServerUrls.apiBaseUrl + "bar_updatepostshare";

    /**
     * 上传发帖用的图片（uid，pic：图片的Base64）
     */
    public static final String barUploadPic = ServerUrls.apiBaseUrl + "bar_uploadpic";

}
