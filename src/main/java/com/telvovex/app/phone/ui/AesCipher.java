package com.telvovex.app.phone.ui;

import android.util.Base64;

import com.telvovex.sdk.common.result.ResultHolder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static String IV_PARAM = "4F1F16E3D440EB14";

    public static String getIv() {
        return IV_PARAM;
    }

    /**
     * Builds the AES key string from the random part and the password.
     */
    public static String deriveKey(String random, String resourcePwd) {
        String pwd = random + "KEY_SALT_PLACEHOLDER"
                + ResultHolder.md5Hex(resourcePwd);
        return ResultHolder.md5Hex(pwd);
    }

    /**
     * Decrypt Base64 data using the key which produced by deriveKey();
     * returns the input unchanged when decryption fails.
     */
    public String decrypt(String encrypted, String random, String resourcePwd) {
        String dec = encrypted;
        try {
            byte[] original = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key = new SecretKeySpec(deriveKey(random, resourcePwd)
                    .getBytes("UTF-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec(IV_PARAM.getBytes("UTF-8"));
            c.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] byteDecrypted = c.doFinal(original);

            // remove the trailing padding bytes '\0'
            int len = byteDecrypted.length;
            int index = len - 1;
            while (byteDecrypted[index--] == '\0')
                ;
            byte[] newBytes = new byte[index + 2];
            for (int i = 0; i < newBytes.length; i++) {
                newBytes[i] = byteDecrypted[i];
            }
            // the plain text is itself Base64 encoded
            newBytes = Base64.decode(newBytes, Base64.NO_WRAP);
            dec = new String(newBytes, "UTF-8");
        } catch (Exception e) {
            // do nothing. return original string
        }

        return dec;
    }
}
