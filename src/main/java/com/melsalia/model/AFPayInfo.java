/*
 * Serializable order description for a payment: product, coin and order identifiers, a base price
 * and an optional applied coupon. String fields start empty rather than null, and getPrice works
 * out the amount due from the price and the coupon.
 */
package com.melsalia.model;

import java.io.Serializable;

public class AFPayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNO = "";
	
	private String productId = "";

	private String productName = "";

	private String productDesc = "";

	private int coin;

	private String cpOrderId = "";

	private String extInfo = "";

	private float price;
	
	private AFCouponEntity usedCoupon;
	
	/**
	 * Describes a coupon the order could earn; it is set and read independently of usedCoupon, and
	 * nothing here derives it.
	 */
	private float canGetCouponAmount;
	
	private boolean canGetCoupon;

	public AFPayInfo() {
	}

	/**
	 * Always returns the stored price and ignores any coupon.
	 */
	public float getBeforeDiscountPrice() {
		return this.price;
	}
	
	public float getCanGetCouponAmount() {
		return canGetCouponAmount;
	}

	public int getCoin() {
		return coin;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getOrderNO() {
		return orderNO;
	}

	/**
	 * Subtracts the applied coupon's face amount, so price 30 with a coupon of amount 5 returns
	 * 25. With no coupon, the stored price is returned unchanged.
	 */
	public float getPrice() {
		if (usedCoupon != null) {
			return this.price - usedCoupon.getAmount();
		} else {
			return this.price;
		}
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}
	
	public AFCouponEntity getUsedCoupon() {
		return usedCoupon;
	}

	public boolean isCanGetCoupon() {
		return canGetCoupon;
	}

	public void setCanGetCoupon(boolean canGetCoupon) {
		this.canGetCoupon = canGetCoupon;
	}

	public void setCanGetCouponAmount(float canGetCouponAmount) {
		this.canGetCouponAmount = canGetCouponAmount;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String prodcutId) {
		this.productId = prodcutId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setUsedCoupon(AFCouponEntity userdCoupon) {
		this.usedCoupon = userdCoupon;
	}
	
	/**
	 * Lists the order fields and the base price only; the coupon fields are omitted.
	 */
	@Override
	public String toString() {
		return "AFPayInfo [orderNO=" + orderNO + ", productId=" + productId
				+ ", productName=" + productName + ", productDesc="
				+ productDesc + ", coin=" + coin + ", cpOrderId=" + cpOrderId
				+ ", extInfo=" + extInfo + ", price=" + price + "]";
	}
}
