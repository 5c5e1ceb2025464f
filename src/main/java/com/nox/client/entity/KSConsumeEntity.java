/*
 * Consumption order data: order and goods identifiers, goods title and description, private info,
 * a notify URL, a coin amount and a status, with the inherited sign; the accessors only store and
 * return values.
 */
package com.nox.client.entity;

/**
 * 消费订单
 */
public class KSConsumeEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String goodsTitle;
	private String goodsDesc;
	private String goodsOrderId;
	private String privateInfo;
	private String notifyUrl;
	/**
	 * Boxed Long, so an amount that was never set stays null and prints as null rather than 0.
	 */
	private Long orderCoin;
	private Integer consumeStatus;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsOrderId() {
		return goodsOrderId;
	}

	public void setGoodsOrderId(String goodsOrderId) {
		this.goodsOrderId = goodsOrderId;
	}

	public String getPrivateInfo() {
		return privateInfo;
	}

	public void setPrivateInfo(String privateInfo) {
		this.privateInfo = privateInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public Long getOrderCoin() {
		return orderCoin;
	}

	public void setOrderCoin(Long orderCoin) {
		this.orderCoin = orderCoin;
	}

	public Integer getConsumeStatus() {
		return consumeStatus;
	}

	public void setConsumeStatus(Integer consumeStatus) {
		this.consumeStatus = consumeStatus;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// All eight fields appear with their labels in declaration order; reordering or
		// relabelling them changes the text for every order, and null values print as null.
		return "KSConsumeEntity [orderId=" + orderId + ", goodsTitle=" + goodsTitle + ", goodsDesc=" + goodsDesc + ", goodsOrderId=" + goodsOrderId + ", privateInfo=" + privateInfo + ", notifyUrl=" + notifyUrl + ", orderCoin=" + orderCoin + ", consumeStatus=" + consumeStatus + "]";
	}
}
