/*
 * Encrypts text with AES in CBC mode under a key made from any string. encrypt packs a fresh IV
 * with the cipher text into one Base64 string, and decrypt splits it back apart.
 */
package fanta;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of stored config values. The text form is Base64 of a random IV followed by the
 * cipher text.
 */
public final class CryptoUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "apmobilesecuritysdk.config";
    private static final int IV_LENGTH = 16;

    private CryptoUtil() {
    }

    /**
     * @return the key that config values are stored under
     */
    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String value) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on every call means the same value encrypts to different text each time,
        // so stored values can't be compared as text.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // Worked size: "v1" is 2 bytes, padded to one 16-byte block, so out is 16 + 16 = 32 bytes
        // and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Malformed Base64, fewer than 16 decoded bytes, or padding that doesn't check out all
        // make this method throw rather than return null.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // Hashing turns a key string of any length into 32 bytes; the first 16 of them make an
        // AES-128 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
