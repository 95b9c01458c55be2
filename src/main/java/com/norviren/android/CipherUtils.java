package com.norviren.android;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
  private static final String[] STRINGS;

  static {
    String strings[] = new String[6];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int i = -1;
    int j = 3;
    boolean secondPart = false;

    // Each segment is preceded by its length; its characters are XORed with a 7-character key.
    while (true) {
      int start = i + 1;
      char[] buffer = encoded.substring(start, start + j).toCharArray();
      int k = 0;

      do {
        int exclusiveOR;
        switch (k % 7) {
          case 0:
            exclusiveOR = 100;
            break;
          case 1:
            exclusiveOR = 101;
            break;
          case 2:
            exclusiveOR = 110;
            break;
          case 3:
            exclusiveOR = 2;
            break;
          case 4:
            exclusiveOR = 72;
            break;
          case 5:
            exclusiveOR = 102;
            break;
          default:
            exclusiveOR = 29;
            break;
        }
        buffer[k] = (char) (exclusiveOR ^ buffer[k]);
        k++;
      } while (k < buffer.length);

      strings[count++] = new String(buffer).intern();

      i = start + j;
      if (i < length) {
        j = encoded.charAt(i);
        continue;
      }
      if (secondPart) {
        break;
      }

      // the remaining strings come from a second encoded string
      encoded = "";
      length = encoded.length();
      j = 3;
      i = -1;
      secondPart = true;
    }

    STRINGS = strings;
  }

  private static Cipher getCipher(boolean forEncryption, SecretKeySpec keySpec) throws InvalidKeyException,
          NoSuchAlgorithmException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance(STRINGS[5]);
    cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
    return cipher;
  }

  private static SecretKeySpec toKeySpec(String base64AppKey) {
    byte raw[] = Base64.decode(base64AppKey, Base64.URL_SAFE);
    return new SecretKeySpec(raw, STRINGS[0]);
  }

  public static byte[] decrypt(byte encrypted[], String base64AppKey) {
    try {
      return getCipher(false, toKeySpec(base64AppKey)).doFinal(encrypted);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  public static byte[] decryptBase64(String encrypted, String base64AppKey) {
    try {
      byte encryptedBytes[] = Base64.decode(encrypted.getBytes(STRINGS[1]), Base64.URL_SAFE);
      return decrypt(encryptedBytes, base64AppKey);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  public static byte[] encrypt(byte plain[], String base64AppKey) {
    try {
      return getCipher(true, toKeySpec(base64AppKey)).doFinal(plain);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  public static String encryptBase64(byte plain[], String base64AppKey) {
    byte encryptedBytes[] = encrypt(plain, base64AppKey);
    return Base64.encodeToString(encryptedBytes, Base64.URL_SAFE);
  }

  public static String newBase64AppKey() {
    String base64AppKey;
    try {
      SecretKey secretKey = newSecretKey();
      base64AppKey = Base64.encodeToString(secretKey.getEncoded(), Base64.URL_SAFE);
    } catch (Exception ex) {
      base64AppKey = STRINGS[3];
    }
    return base64AppKey;
  }

  public static SecretKey newSecretKey() {
    SecretKey secretKey;
    try {
      SecureRandom secureRandom = new SecureRandom();
      KeyGenerator keyGen = KeyGenerator.getInstance(STRINGS[4]);
      keyGen.init(secureRandom);
      secretKey = keyGen.generateKey();
    } catch (Exception ex) {
      byte keyBytes[] = Base64.decode(STRINGS[2], Base64.URL_SAFE);
      secretKey = new SecretKeySpec(keyBytes, STRINGS[4]);
    }
    return secretKey;
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
