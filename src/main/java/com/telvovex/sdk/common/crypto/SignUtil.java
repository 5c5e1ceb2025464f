package com.telvovex.sdk.common.crypto;

import com.telvovex.sdk.common.result.ResultHolder;

/**
 * Signs a text the way ApiRequest signs a request entity: the middle 16 hex chars of its MD5.
 */
public final class SignUtil {

	public static String sign(String text) {
		return ResultHolder.md5Hex(text).substring(8, 24);
	}
}
