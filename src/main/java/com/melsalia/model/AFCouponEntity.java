/*
 * Coupon value object built from explicit fields or a server JSON object, and sortable by
 * availability, amount and expiry. The JSON constructor converts second-based times into Dates and
 * into a millisecond remaining time that the coupon adapter uses for its countdown. isSelected
 * starts false and changes only through setSelected.
 */
package com.melsalia.model;

import java.util.Date;

import org.json.JSONObject;

public class AFCouponEntity implements Comparable, java.io.Serializable {

	public static boolean COUPON_SWITCH = false;

	private int id;

	private String name;

	private int amount;

	private Date validDate;

	private Date invalidDate;

	private int conditionalAmount;

	private long remainingTime;

	private boolean isAvailable;

	private boolean isSelected;

	
	private static final int BIGGER_CODE = 1;
	
	private static final int SMALLER_CODE = -1;
	
	public AFCouponEntity(int id, String name, int amount, Date validDate,
			Date invalidDate, int conditionalAmount, long remainingTime,
			boolean isAvailable) {
		super();
		this.id = id;
		this.name = name;
		this.amount = amount;
		this.validDate = validDate;
		this.invalidDate = invalidDate;
		this.conditionalAmount = conditionalAmount;
		this.remainingTime = remainingTime;
		this.isAvailable = isAvailable;
	}
	/**
	 * systemTime is a clock value in seconds, and zero falls back to the device clock in seconds.
	 * Example: endTime = now + 90 gives remainingTime 90,000 ms, while a past endTime gives a
	 * negative value. isAvailable is true only when the field equals 1, and name becomes the
	 * amount followed by the coupon suffix.
	 */
	public AFCouponEntity(JSONObject jsonObject, long systemTime) {
		// 时间单位为秒
		long currentSystemTime = systemTime == 0 ? System.currentTimeMillis() / 1000L
				: systemTime;

		this.id = jsonObject.optInt("couponID");
		this.amount = jsonObject.optInt("amount");
		this.name = this.amount + "元" + "代金券";
		this.validDate = new Date(jsonObject.optLong("startTime") * 1000);
		this.invalidDate = new Date(jsonObject.optLong("endTime") * 1000);
		this.conditionalAmount = jsonObject.optInt("minMoney");
		this.remainingTime = ((jsonObject.optLong("endTime") - currentSystemTime) * 1000);
		this.isAvailable = jsonObject.optInt("isAvailable") == 1;
	}
	/**
	 * A coupon ranks bigger when it alone is available. When both share the same availability, the
	 * larger amount ranks bigger, and equal amounts fall back to expiry, where the earlier
	 * invalidDate ranks bigger. Example: both available with amounts 10 and 5 gives 5; equal
	 * amounts with this coupon expiring first gives a positive result.
	 */
	public int compareTo(AFCouponEntity another) {
		int amountDiff = this.amount - another.amount;
		int compareRet = another.invalidDate.compareTo(this.invalidDate);
		if ((this.isAvailable && another.isAvailable)
				|| (!(this.isAvailable || another.isAvailable))) {
			//两者都可用，或者都不可用时
			if (amountDiff != 0) {
				compareRet = amountDiff;
			}
		} else {
			
			compareRet = this.isAvailable ? AFCouponEntity.BIGGER_CODE
					: AFCouponEntity.SMALLER_CODE;

		}
		return compareRet;
	}
	
	/**
	 * Casts the argument without a check, so a non-coupon argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareTo((AFCouponEntity)o);
	}
	
	public int getAmount() {
		return amount;
	}

	public int getConditionalAmount() {
		return conditionalAmount;
	}

	public int getId() {
		return id;
	}
	
	public Date getInvalidDate() {
		return invalidDate;
	}
	
	public String getName() {
		return name;
	}
	
	public long getRemainingTime() {
		return remainingTime;
	}
	
	public Date getValidDate() {
		return validDate;
	}
	
	public boolean isAvailable() {
		return isAvailable;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	
	public void setConditionalAmount(int conditionalAmount) {
		this.conditionalAmount = conditionalAmount;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setInvalidDate(Date invalidDate) {
		this.invalidDate = invalidDate;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
	
	@Override
	public String toString() {
		return "AFCouponEntity [id=" + id + ", name=" + name + ", amount="
				+ amount + ", validDate=" + validDate + ", invalidDate="
				+ invalidDate + ", conditionalAmount=" + conditionalAmount
				+ ", remainingTime=" + remainingTime + ", isAvailable="
				+ isAvailable + ", isSelected=" + isSelected + "]";
	}

}
