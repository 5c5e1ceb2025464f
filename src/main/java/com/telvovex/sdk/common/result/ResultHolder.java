/*
 * Holds a result code and a body string, and on request turns the body into a KSResponseResult, a
 * JSONObject or the raw string. md5Hex is a static helper that produces a lowercase hex MD5
 * digest.
 */
package com.telvovex.sdk.common.result;

import com.telvovex.sdk.ui.util.UiUtils;
import com.nox.client.entity.KSResponseResult;

import java.security.MessageDigest;

import org.json.JSONObject;

public class ResultHolder {

    private String body;
    private int code;

    public ResultHolder(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public static String md5Hex(String text) {
        String result = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // If MD5 is unavailable, the empty string is returned instead of a digest.
            return result;
        }
        // Each char is truncated to its low byte before hashing.
        char[] chars = text.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = ((byte) chars[i]);
        }
        byte[] hash = digest.digest(bytes);
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < hash.length; j++) {
            int k = hash[j] & 0xFF;
            // Pads single-digit bytes so each byte gives two hex characters; for example, 0x0A
            // becomes "0a", and 16 digest bytes give 32 characters.
            if (k < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(k));
        }
        result = buffer.toString();
        return result;
    }

    public final int getCode() {
        return code;
    }

    public final Object parse(Class<?> cls) {
        Object result = null;
        try {
            // The class is matched by identity, so subclasses of either type fall through to the
            // raw-body branch.
            if (cls == KSResponseResult.class) {
                result = (KSResponseResult) UiUtils.parse(body, KSResponseResult.class);
            } else if (cls == JSONObject.class) {
                result = new JSONObject(body);
            } else {
                result = body;
            }
        } catch (Exception e) {
            // A failed parse sets code to 1 and returns the raw body, so a caller casting the
            // result must check getCode first.
            code = 1;
            result = body;
        }
        return result;
    }
}
