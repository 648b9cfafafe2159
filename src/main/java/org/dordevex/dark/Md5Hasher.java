/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters.
 */
package org.dordevex.dark;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hasher using simple Java functions.
 */
public class Md5Hasher {
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            
            // BigInteger drops leading zero bytes, so the hex is left-padded: a digest starting
            // with 0x0a gives 31 characters, padded to 32.
            String md5sig = new BigInteger(1, hash).toString(16);
            while (md5sig.length() < 32) {
                md5sig = "0"+md5sig;
            }
            return md5sig;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
