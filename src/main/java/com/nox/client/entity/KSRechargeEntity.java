/*
 * Recharge order: its own order id, a paid-order reference, payment type and status, ordered money
 * and coin, and the money actually paid, with the inherited sign.
 */
package com.nox.client.entity;

/**
 * 充值订单
 */
public class KSRechargeEntity extends KSBaseEntity {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String payedOrder;
	private Integer payedType;
	private Integer payedStatus;
	/**
	 * Amounts are boxed Longs, so an unset amount is null rather than 0, and unboxing it in
	 * arithmetic throws NullPointerException.
	 */
	private Long orderMoney;
	private Long orderCoin;
	private Long payedMoney;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayedOrder() {
		return payedOrder;
	}

	public void setPayedOrder(String payedOrder) {
		this.payedOrder = payedOrder;
	}

	public Integer getPayedType() {
		return payedType;
	}

	public void setPayedType(Integer payedType) {
		this.payedType = payedType;
	}

	public Integer getPayedStatus() {
		return payedStatus;
	}

	public void setPayedStatus(Integer payedStatus) {
		this.payedStatus = payedStatus;
	}

	public Long getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(Long orderMoney) {
		this.orderMoney = orderMoney;
	}

	public Long getOrderCoin() {
		return orderCoin;
	}

	public void setOrderCoin(Long orderCoin) {
		this.orderCoin = orderCoin;
	}

	public Long getPayedMoney() {
		return payedMoney;
	}

	public void setPayedMoney(Long payedMoney) {
		this.payedMoney = payedMoney;
	}

	/**
	 * Made of the field values only (sign left out): the MD5 sign is computed from it.
	 */
	@Override
	public String toString() {
		// All seven fields appear in declaration order with their labels; reordering or
		// relabelling them changes the text, and null values print as null.
		return "KSRechargeEntity [orderId=" + orderId + ", payedOrder=" + payedOrder + ", payedType=" + payedType + ", payedStatus=" + payedStatus + ", orderMoney=" + orderMoney + ", orderCoin=" + orderCoin + ", payedMoney=" + payedMoney + "]";
	}
}
