/*
 * Two stateless static helpers for request parameters: one encrypts the map with a key passed in,
 * the other signs it with the key held in BizConfig.
 */
package com.selvirel.sdk.http;

import android.util.Base64;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.single.utils.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encodings. qdata = URL-safe Base64 of AES/ECB/PKCS5 over the params' JSON.
 * sign = lower-case hex MD5 of "k1=v1&k2=v2...&key=<encryptKey>" with sorted keys, nulls skipped.
 */
public class HttpManager {

    public static String encryptParams(Map<String, Object> params, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are used directly as the AES key, so a byte length
            // other than 16, 24 or 32 makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(JSONUtils.toJSON(params).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto or JSON failure is rethrown as an unchecked IllegalStateException that
            // wraps the cause.
            throw new IllegalStateException(e);
        }
    }

    public static String signParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so {b=2, a=1} becomes
        // "a=1&b=2&key=..." before hashing.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(BizConfig.getInstance().httpConfig.encryptKey);
        return Md5Util.toMd5(sb.toString());
    }
}
