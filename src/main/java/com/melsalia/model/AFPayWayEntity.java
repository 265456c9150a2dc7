/*
 * Lazily created single shared holder for three payment-way strings, each null until its setter
 * runs.
 */
package com.melsalia.model;

/**
 * 支付方式单实例
 * 
 */
public class AFPayWayEntity {

	private static AFPayWayEntity instance = null;

	private String aliWay = null;

	private String unionWay = null;

	private String wxPayWay = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AFPayWayEntity getInstance() {
		if (instance == null) {
			instance = new AFPayWayEntity();
		}
		return instance;
	}

	public String getAliWay() {
		return aliWay;
	}

	public String getUnionWay() {
		return unionWay;
	}

	/**
	 * 获取微信支付方式
	 * 
	 * @return
	 */
	public String getWxPayWay() {
		return wxPayWay;
	}

	public void setAliWay(String aliWay) {
		this.aliWay = aliWay;
	}

	public void setUnionWay(String unionWay) {
		this.unionWay = unionWay;
	}

	/**
	 * 保存微信支付方式
	 * 
	 * @param wxWay
	 */
	public void setWxPayWay(String wxWay) {
		this.wxPayWay = wxWay;
	}

}
