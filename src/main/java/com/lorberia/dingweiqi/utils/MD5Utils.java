/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.lorberia.dingweiqi.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5加密，小写十六进制
 */
public class MD5Utils {

    public static String getContent(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            // %032x pads with leading zeros, since BigInteger drops leading zero bytes, so the
            // result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
