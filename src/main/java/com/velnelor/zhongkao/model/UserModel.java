/*
 * Holds a user profile and forwards account actions to a UserDAO. These actions are requesting a
 * random code, logging in by phone and password, logging in with a nickname, uuid and type,
 * registering by the same values with paging, and resetting a password. The DAO is built in the
 * field initializer, so each instance has one. The public method names differ from the DAO calls
 * they make, so trace a flow by the call, not the name.
 */
package com.velnelor.zhongkao.model;

import android.text.TextUtils;

import com.velnelor.zhongkao.database.dao.UserDAO;

import java.util.List;

public class UserModel implements IModel {
	/**
	 * Kinds of random-code request; getValue gives 1 for REGISTER and 2 for RESETPWD.
	 */
	public static enum RandomCodeType{
        REGISTER(1),RESETPWD(2);
        private int value;
        RandomCodeType(int v){
            value = v;
        }
        public int getValue(){
            return value;
        }
	}

	private UserDAO dao = new UserDAO();
    private int id;
	private String nickname;
	private String password;
	private String avatar;
	private int type;
	private int age;
	private int gender;
	private String phone;
	private int province;
	private String address;
	private int grade3;
	private String grade;
	private String uuid;

	public int getId(){
			return id;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void requestRandomCode(String phone, RandomCodeType type) {
		dao.requestRandomCode(phone, type);
	}
	/**
	 * Calls the DAO's login with the phone and password.
	 */
	public void submitAccount(String phone, String pwd) {
		dao.login(phone, pwd);
	}
	/**
	 * Calls loginByAuth, with the parameters in the order nickname, uuid, type.
	 */
	public void submitDetails(String nickname, String uuid, String type) {
		dao.loginByAuth(nickname, uuid, type);
	}
	/**
	 * Calls registerSnsUser, passing uuid before nickname, the reverse of submitDetails, plus the
	 * paging values lastIndex and pageSize.
	 */
	public void submitPagedRequest(String uuid, String nickname, String type,
			int lastIndex, int pageSize) {
		dao.registerSnsUser(uuid, nickname, type, lastIndex, pageSize);
	}
	public boolean cacheRecord(UserModel record) {
		return dao.cacheUser(record);
	}
	public String getPhone() {
		return phone;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Calls resetPassword with the phone, the random code and the new password.
	 */
	public void updateDetails(String phone, String random_code, String passwd) {
		dao.resetPassword(phone, random_code, passwd);
	}
	public boolean removeRecord(UserModel record) {
		return dao.clearUserCache(record);
	}
	public int getGender() {
		return gender;
	}
	
	public void setGrade3(int grade3) {
		this.grade3 = grade3;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	@Override
    public boolean cache(IModel model) {
        return cacheRecord((UserModel) model);
    }
    @Override
    public boolean cacheAll(List models) {
    	return dao.cacheAll(models);
    }
    @Override
    public boolean clearAllCache() {
    	return false;
    }
    @Override
    public boolean clearCache(IModel model) {
        // Throws ClassCastException when the model is not a UserModel.
        return removeRecord((UserModel) model);
    }
	public String getAddress() {
		return address;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getDisplayName() {
		// TextUtils.isEmpty treats null and "" alike, so a missing or blank nickname falls back to
		// the phone; if both are missing, the phone value is returned as stored, possibly null.
		return TextUtils.isEmpty(nickname) ? phone : nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGrade() {
		return grade;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getAvatar() {
		return avatar;
	}

	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getType() {
		return type;
	}
	public int getGrade3() {
		return grade3;
	}
	public int getProvince() {
		return province;
	}
	@Override
	public void loadFromCache() {
		dao.loadFromCache();
	}
	@Override
	public void loadFromNet(Object... params) {
		dao.loadFromNet(params);
	}
	@Override
	public void postToNet(Object... params) {
		dao.postToNet(params);
	}
}
