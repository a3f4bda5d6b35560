package cn.fennoto.service.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher shared with the API server: AES/CBC/PKCS5Padding with a fixed key and IV, carried as
 * Base64 text so that it fits form fields and JSON strings.
 */
public class AESUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * AES takes a 16-, 24- or 32-byte key and CBC a 16-byte IV; a string of any other length makes
     * init throw.
     */
    private static final byte[] KEY = "fennoto.service!".getBytes(UTF8);
    private static final byte[] IV = "dx.service.iv.16".getBytes(UTF8);

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher per call, since Cipher instances are not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encode(String content) {
        try {
            // UTF-8 on both sides keeps Chinese text intact. NO_WRAP keeps the Base64 on one line.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(UTF8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Rethrown unchecked because callers of encode declare no exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws on text that is not a cipher of this key, an empty string included.
     */
    public static String decode(String content) throws Exception {
        if (content == null || content.isEmpty()) {
            throw new IllegalArgumentException("nothing to decode");
        }
        // Bad Base64 throws here. A wrong key or truncated text fails in doFinal instead, with a
        // padding error.
        byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), UTF8);
    }
}
