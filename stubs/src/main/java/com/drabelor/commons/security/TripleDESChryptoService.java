/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Cifratura Triple DES (DESede/CBC/PKCS5Padding) con vettore di 8 caratteri e chiave di 24,
 * testo cifrato in Base64.
 */
public class TripleDESChryptoService {

  private String iv;
  private String keyValue;

  public void setIv(String iv) {
    this.iv = iv;
  }

  public void setKeyValue(String keyValue) {
    this.keyValue = keyValue;
  }

  public String encryptBase64(String text) throws ChryptoServiceException {
    byte[] out = run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
    return Base64.getEncoder().encodeToString(out);
  }

  public String decryptBase64(String text) throws ChryptoServiceException {
    byte[] in;
    try {
      in = Base64.getDecoder().decode(text);
    } catch (IllegalArgumentException x) {
      throw new ChryptoServiceException("Testo Base64 non valido", x);
    }
    return new String(run(Cipher.DECRYPT_MODE, in), StandardCharsets.UTF_8);
  }

  private byte[] run(int mode, byte[] data) throws ChryptoServiceException {
    try {
      Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
      cipher.init(mode,
          SecretKeyFactory.getInstance("DESede").generateSecret(
              new DESedeKeySpec(keyValue.getBytes(StandardCharsets.UTF_8))),
          new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
      return cipher.doFinal(data);
    } catch (GeneralSecurityException x) {
      throw new ChryptoServiceException("Errore di cifratura 3DES: " + x.getMessage(), x);
    }
  }
}
