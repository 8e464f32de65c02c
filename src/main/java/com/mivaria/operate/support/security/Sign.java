/*
 * MD5 of the text's UTF-8 bytes as 32 lowercase hex digits; %032x restores the leading zeros that
 * the unsigned BigInteger drops.
 */
package com.mivaria.operate.support.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Sign {

    public static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
