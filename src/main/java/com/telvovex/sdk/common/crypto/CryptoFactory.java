/*
 * Supplies Cipher instances: create returns a new UiUtils.ViewStyler whether the argument is null,
 * equals ALGORITHM or is anything else.
 */
package com.telvovex.sdk.common.crypto;

import com.telvovex.sdk.ui.util.UiUtils;

public final class CryptoFactory {

    public static String ALGORITHM = "AESEncrypt";

    public static Cipher create(String algorithm) {
        return algorithm != null && ALGORITHM.equals(algorithm) ? new UiUtils.ViewStyler() : new UiUtils.ViewStyler();
    }
}
