/*
 * Keeps the signed-in user's fields in one lazily created, process-wide instance shared by every
 * caller of getInstance.
 */
package com.zj.foot_citymer.model;

/**
 * 登录的用户，全局唯一
 */
public class UserObj {
	private static UserObj instance;
	private String userId;
	private String isCommon;
	private String nickName;
	private String phone;
	private String headImg;

	private UserObj() {
	}

	public static UserObj getInstance() {
		if (instance == null) {
			instance = new UserObj();
		}
		return instance;
	}

	/**
	 * Overwrites all five fields together, so passing empty strings blanks the user. Only userId
	 * and nickName have getters.
	 */
	public void settingData(String userId, String isCommon, String nickName,
			String phone, String headImg) {
		this.userId = userId;
		this.isCommon = isCommon;
		this.nickName = nickName;
		this.phone = phone;
		this.headImg = headImg;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}
