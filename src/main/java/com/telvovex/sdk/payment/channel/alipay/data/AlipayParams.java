package com.telvovex.sdk.payment.channel.alipay.data;

import com.nox.client.entity.KSRechargeEntity;

import java.math.BigDecimal;

/**
 * The fields of an Alipay order: partner and seller, the order number, subject, amount in yuan and
 * the notify URL.
 */
public final class AlipayParams {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private String notifyUrl;
	private String outTradeNo;
	private String totalFee;

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * Takes the order number and the amount; orderMoney is in hundredths, so 1250 becomes "12.50".
	 */
	public final void setOrder(KSRechargeEntity order) {
		this.outTradeNo = order.getOrderId();
		this.totalFee = BigDecimal.valueOf(order.getOrderMoney().longValue(), 2).toPlainString();
	}

	public final String getPartner() {
		return PARTNER;
	}

	public final String getSeller() {
		return SELLER;
	}

	public final String getSubject() {
		return "充值";
	}

	public final String getNotifyUrl() {
		return notifyUrl;
	}

	public final String getOutTradeNo() {
		return outTradeNo;
	}

	public final String getTotalFee() {
		return totalFee;
	}
}
