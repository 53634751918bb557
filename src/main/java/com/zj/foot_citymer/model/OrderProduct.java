/*
 * Carries one line of an order as a serializable value: name, unit price, quantity, proUtil text
 * and an image reference, all fixed by the constructor. proId is stored but has no getter.
 */
package com.zj.foot_citymer.model;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class OrderProduct implements Serializable {
	private int proId;
	private String proName;
	private double proPrice;
	private int proNum;
	private String proUtil;
	private String proImg;

	public OrderProduct(int proId, String proName, double proPrice, int proNum,
			String proUtil, String proImg) {
		this.proId = proId;
		this.proName = proName;
		this.proPrice = proPrice;
		this.proNum = proNum;
		this.proUtil = proUtil;
		this.proImg = proImg;
	}

	public String getProName() {
		return proName;
	}

	public double getProPrice() {
		return proPrice;
	}

	public int getProNum() {
		return proNum;
	}

	public String getProUtil() {
		return proUtil;
	}

	public String getProImg() {
		return proImg;
	}
}
