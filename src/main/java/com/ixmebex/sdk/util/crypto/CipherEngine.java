/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, under a key given
 * through setKey. encrypt and decrypt fail at cipher init until setKey has run.
 */
package com.ixmebex.sdk.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key of 16 characters.
 */
public class CipherEngine {
    private SecretKeySpec key;

    public void setKey(String key) throws Exception {
        // The key is the string's UTF-8 bytes, and AES accepts only 16, 24 or 32 of them; a
        // 16-character ASCII string gives AES-128.
        this.key = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
