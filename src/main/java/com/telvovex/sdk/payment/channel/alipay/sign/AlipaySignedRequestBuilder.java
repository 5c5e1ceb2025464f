/*
 * Turns the fields of an AlipayParams into the Alipay order string and signs it. build appends
 * nine quoted pairs in a fixed order and drops the leading "&". It signs the UTF-8 bytes with
 * SHA1withRSA, using a PKCS#8 key decoded from Base64, and appends the URL-encoded Base64 sign and
 * the sign type. setParams must be called before build.
 */
package com.telvovex.sdk.payment.channel.alipay.sign;

import com.telvovex.sdk.payment.channel.alipay.data.AlipayParams;
import com.telvovex.sdk.payment.codec.Base64Codec;
import com.telvovex.sdk.payment.exception.PayException;
import com.telvovex.sdk.payment.url.UrlParamBuilder;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the Alipay order string {@code partner="…"&…} and appends its RSA sign.
 */
public final class AlipaySignedRequestBuilder extends UrlParamBuilder {

	/**
	 * Base64 text of a PKCS#8 encoded RSA private key, decoded again on each build call.
	 */
	private static final String PRIVATE_KEY = "YOUR_ALIPAY_PRIVATE_KEY";

	private AlipayParams params;

	public final void setParams(AlipayParams params) {
		this.params = params;
	}

	/**
	 * A key that cannot sign fails with 1608.
	 */
	public final String build() throws PayException {
		StringBuilder builder = new StringBuilder();
		// The sign covers this exact text, so changing the order, names or quoting of these pairs
		// changes what is signed.
		appendParam(builder, "partner", params.getPartner());
		appendParam(builder, "seller_id", params.getSeller());
		appendParam(builder, "out_trade_no", params.getOutTradeNo());
		appendParam(builder, "subject", params.getSubject());
		appendParam(builder, "total_fee", params.getTotalFee());
		appendParam(builder, "notify_url", params.getNotifyUrl());
		appendParam(builder, "service", "mobile.securitypay.pay");
		appendParam(builder, "payment_type", "1");
		appendParam(builder, "_input_charset", "utf-8");
		// appendParam starts every pair with "&"
		String orderInfo = builder.substring(1);
		try {
			// Everything that can fail in signing is inside this try, including an unknown
			// algorithm, a key that does not decode and the charset lookups.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64Codec.decode(PRIVATE_KEY))));
			signature.update(orderInfo.getBytes("UTF-8"));
			// The Base64 sign can hold "+", "/" and "=", which become %2B, %2F and %3D here before
			// the sign is quoted like the other values.
			String sign = URLEncoder.encode(Base64Codec.encode(signature.sign()), "UTF-8");
			return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			// The cause is dropped, so every signing failure reaches the caller as this one code
			// and message.
			throw new PayException(1608, "订单签名失败");
		}
	}
}
