/*
 * Hashes text with MD5 into a 32-character lowercase hex string.
 */
package br.zenrotec.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilCrypt {

    /**
     * The MD5 digest of the UTF-8 bytes of the text, as lowercase hex.
     */
    public static String cryptMD5(String texto) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a byte as its unsigned value in two digits, so -1 gives ff and 10 gives
            // 0a.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
