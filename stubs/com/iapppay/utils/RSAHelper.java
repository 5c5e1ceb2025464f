/*
 * Stand-in for com.iapppay.utils.RSAHelper (iapppay billing SDK): checks an MD5withRSA signature,
 * given in Base64, against a Base64 X.509 public key.
 */
package com.iapppay.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RSAHelper {

	/** False for a bad signature and for a key or signature that cannot be read. */
	public static boolean verify(String content, String publicKey, String sign) {
		try {
			Signature signature = Signature.getInstance("MD5withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
