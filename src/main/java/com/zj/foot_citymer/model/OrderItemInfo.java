/*
 * Carries one order as a serializable value. The constructor fixes its shop, code, time, courier,
 * money values and delivery contact. Only the status and the product list can change afterwards.
 * Products are not a constructor argument, so getProducts returns null until setProducts is
 * called.
 */
package com.zj.foot_citymer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderItemInfo implements Serializable {
	private int id;
	private String shopName;
	private String orderCode;
	private String orderTiem;
	private String orderStatu;
	private String courier;
	/**
	 * Kept as text, unlike the double totals allPrice and gfMoney.
	 */
	private String courierMoney;
	private double allPrice;
	private String address;
	private String addName;
	private String addTel;
	private double gfMoney;
	private List<OrderProduct> products;

	public OrderItemInfo(int id, String shopName, String orderCode,
			String orderTiem, String orderStatu, String courier,
			String courierMoney, double allPrice, String address,
			String addName, String addTel, double gfMoney) {
		this.id = id;
		this.shopName = shopName;
		this.orderCode = orderCode;
		this.orderTiem = orderTiem;
		this.orderStatu = orderStatu;
		this.courier = courier;
		this.courierMoney = courierMoney;
		this.allPrice = allPrice;
		this.address = address;
		this.addName = addName;
		this.addTel = addTel;
		this.gfMoney = gfMoney;
	}

	public int getId() {
		return id;
	}

	public String getShopName() {
		return shopName;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderTiem() {
		return orderTiem;
	}

	public String getOrderStatu() {
		return orderStatu;
	}

	/**
	 * Changes this instance in place, so every holder of the same reference sees the new status.
	 */
	public void setOrderStatu(String orderStatu) {
		this.orderStatu = orderStatu;
	}

	public String getCourier() {
		return courier;
	}

	public String getCourierMoney() {
		return courierMoney;
	}

	public double getAllPrice() {
		return allPrice;
	}

	public String getAddress() {
		return address;
	}

	public String getAddName() {
		return addName;
	}

	public String getAddTel() {
		return addTel;
	}

	public double getGfMoney() {
		return gfMoney;
	}

	public List<OrderProduct> getProducts() {
		return products;
	}

	/**
	 * Keeps the given list reference without copying it, so later changes to that list show
	 * through getProducts.
	 */
	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}
}
