/*
 * Turns a Base64 string into plaintext using AES in CBC mode with PKCS5 padding. The key and IV
 * are built from fixed UTF-8 strings held in the class.
 */
package app.dialog;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {
    public static String decrypt(String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Each 16-character ASCII string encodes to 16 bytes, which selects AES-128 and fills the
        // 16-byte IV that CBC requires. Any other length fails in init with InvalidKeyException or
        // InvalidAlgorithmParameterException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8)));
        // Malformed Base64 throws IllegalArgumentException. Ciphertext that is not a multiple of
        // 16 bytes throws IllegalBlockSizeException, and a wrong key or damaged data usually ends
        // in BadPaddingException.
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
