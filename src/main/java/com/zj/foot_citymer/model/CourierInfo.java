/*
 * Holds one courier as a serializable value. Every field is fixed by the constructor except check,
 * the only mutable field, which setCheck changes on this same instance.
 */
package com.zj.foot_citymer.model;

import java.io.Serializable;

/**
 * 快递员信息
 */
public class CourierInfo implements Serializable {
	private int id;
	private String name;
	private String idcard;
	private String tel;
	private String icon;
	private boolean check;

	public CourierInfo(int id, String name, String idcard, String tel,
			String icon, boolean check) {
		this.id = id;
		this.name = name;
		this.idcard = idcard;
		this.tel = tel;
		this.icon = icon;
		this.check = check;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getTel() {
		return tel;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
