package com.telvovex.sdk.payment.channel.alipay.data;

/**
 * The string PayTask.pay returns: {@code resultStatus={…};memo={…};result={…}}.
 */
public final class AlipayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AlipayResult(String raw) {
		this.resultStatus = valueOf(raw, "resultStatus");
		this.memo = valueOf(raw, "memo");
		this.result = valueOf(raw, "result");
	}

	public final String getResultStatus() {
		return resultStatus;
	}

	/**
	 * The text between "key={" and the next "};" (the last "}" for the last key); null if key is absent.
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int next = raw.indexOf("};", start);
		return next < 0 ? raw.substring(start, raw.lastIndexOf("}")) : raw.substring(start, next);
	}
}
