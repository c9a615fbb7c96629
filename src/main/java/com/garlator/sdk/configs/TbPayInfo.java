package com.garlator.sdk.configs;

/**
 * 人民币购买Coin的支付信息.
 */
public class TbPayInfo {
	// 商户订单号
	private String serial;

	// 人民币
	private int needPayRMB;

	// 支付说明
	private String payDescription;

	/**
	 * 获取订单ID
	 * 
	 * @return
	 */
	public String getSerial() {
		return serial;
	}

	/**
	 * 订单ID
	 * 
	 * @param orderId
	 */
	public void setSerial(String orderId) {
		this.serial = orderId;
	}

	/**
	 * 获取对应的人民币价格
	 * 
	 * @return
	 */
	public int getNeedPayRMB() {
		return needPayRMB;
	}

	/**
	 * 设置需支付的人民币金额
	 * 
	 * @param needPayRMB
	 */
	public void setNeedPayRMB(int needPayRMB) {
		this.needPayRMB = needPayRMB;
	}

	/**
	 * 获取价格说明
	 * 
	 * @return
	 */
	public String getPayDescription() {
		return payDescription;
	}

	/**
	 * 支付描述
	 * 
	 * @param desc
	 */
	public void setPayDescription(String desc) {
		this.payDescription = desc;
	}

}
