/*
 * String-based encrypt and decrypt contract, each taking data, a key and an IV.
 */
package com.telvovex.sdk.common.crypto;

public interface Cipher {

    String encrypt(String data, String key, String iv);

    String decrypt(String data, String key, String iv);
}
