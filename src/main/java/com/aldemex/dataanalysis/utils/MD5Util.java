/*
 * Turns a string into a repeatable 32-character hex MD5 digest of its UTF-8 bytes.
 */
package com.aldemex.dataanalysis.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes of text as 32 lower-case hex digits, e.g. "a" gives
     * "0cc175b9c0f1b6a831c399e269772661".
     */
    public static String getMD5Code(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255 and %02x pads to two digits, so 0x0a prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8; failure is rethrown unchecked rather than
            // returning null.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
