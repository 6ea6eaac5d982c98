/*
 * Encrypts and decrypts byte arrays with one shared CipherEngine keyed from
 * SdkSettings.getRandomKey. The key is set again before every operation, so a key changed in
 * SdkSettings applies to the next call. If setting the key or running the cipher throws, the input
 * array is returned unchanged after the stack trace is printed.
 */
package com.ixmebex.sdk.core;

import com.ixmebex.sdk.util.crypto.CipherEngine;

public class CryptoHelper {
  private static CryptoHelper instance = null;

  public static CryptoHelper getInstance() {
    if (instance == null) {
      instance = new CryptoHelper();
    }
    return instance;
  }

  private CipherEngine cipher;

  public CryptoHelper() {
    cipher = new CipherEngine();
  }

  public byte[] encrypt(byte[] data) {
    byte[] result = data;
    try {
      cipher.setKey(SdkSettings.getInstance().getRandomKey());
      result = cipher.encrypt(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public byte[] decrypt(byte[] encrypted) {
    byte[] result = encrypted;
    try {
      cipher.setKey(SdkSettings.getInstance().getRandomKey());
      result = cipher.decrypt(encrypted);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
