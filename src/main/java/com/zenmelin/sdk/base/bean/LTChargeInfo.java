/*
 * Mutable holder for one payment order's fields, read and written only through its getters and
 * setters. Every string field starts as an empty string, so a reader sees null only if a setter
 * was passed null; no parsing or validation happens here.
 */
package com.zenmelin.sdk.base.bean;

/**
 * 支付订单信息（下单应答解析后保存）
 */
public class LTChargeInfo {

	private String propId = "";				// 商品id
	private String orderId = "";			// 订单号
	private String currencyPrice = "";		// 价格
	private String currencyType = "";		// 币种
	private String otherPrice = "";			// 其他价格（优先）
	private String othercCurrencyType = "";	// 其他币种（优先）
	/**
	 * Starts at -1 rather than 0, so a count that was never set can be told apart from a user who
	 * has paid zero times.
	 */
	private int paymentNum = -1;			// 用户已支付次数

	public String getPropId() {
		return propId;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCurrencyPrice() {
		return currencyPrice;
	}

	public void setCurrencyPrice(String currencyPrice) {
		this.currencyPrice = currencyPrice;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(String otherPrice) {
		this.otherPrice = otherPrice;
	}

	public String getOthercCurrencyType() {
		return othercCurrencyType;
	}

	public void setOthercCurrencyType(String othercCurrencyType) {
		this.othercCurrencyType = othercCurrencyType;
	}

	public int getPaymentNum() {
		return paymentNum;
	}

	public void setPaymentNum(int paymentNum) {
		this.paymentNum = paymentNum;
	}

	@Override
	public String toString() {
		// Prints every field on one line for logging, the order id included.
		return "LTChargeInfo [propId=" + propId + ", orderId=" + orderId + ", currencyPrice=" + currencyPrice
				+ ", currencyType=" + currencyType + ", otherPrice=" + otherPrice + ", othercCurrencyType="
				+ othercCurrencyType + ", paymentNum=" + paymentNum + "]";
	}
}
