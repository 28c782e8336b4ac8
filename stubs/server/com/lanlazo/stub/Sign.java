/*
 * The stand-in server's check of the app's md5str signature: the hex MD5 of the shared key
 * (the app's AppConfig.pkey) and the signed values.
 */
package com.lanlazo.stub;

import com.lanlazo.constants.AppConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Sign {

    static boolean valid(StubServer.Request request, String... values) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (AppConfig.pkey + String.join("", values)).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(request.param("md5str"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
