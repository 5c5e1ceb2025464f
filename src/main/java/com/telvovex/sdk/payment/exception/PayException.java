package com.telvovex.sdk.payment.exception;

/**
 * A payment step that failed, with the status code to report and its message.
 */
public class PayException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public PayException(int code, String message) {
		super(message);
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
