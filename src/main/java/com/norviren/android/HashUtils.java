package com.norviren.android;

import java.security.MessageDigest;
import java.util.Formatter;

final class HashUtils {
  private static final String[] STRINGS;

  static {
    String strings[] = new String[11];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    int i = -1;
    int j = 5;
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
            exclusiveOR = 32;
            break;
          case 1:
            exclusiveOR = 66;
            break;
          case 2:
            exclusiveOR = 83;
            break;
          case 3:
            exclusiveOR = 122;
            break;
          case 4:
            exclusiveOR = 11;
            break;
          case 5:
            exclusiveOR = 107;
            break;
          default:
            exclusiveOR = 44;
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
      j = 4;
      i = -1;
      secondPart = true;
    }

    STRINGS = strings;
  }

  static String hash(String text) {
    String hash = null;
    try {
      MessageDigest digest = MessageDigest.getInstance(STRINGS[10]);
      digest.reset();
      digest.update(text.getBytes(STRINGS[0]));
      byte hashBytes[] = digest.digest();
      hash = toHexFormatted(hashBytes);
    } catch (Exception ex) {
      NorvirenLogger.error((new StringBuilder(STRINGS[4])).append(text.substring(0, 6)).append(STRINGS[1]).toString(),
              ex);
    }
    return hash;
  }

  static String toHex(byte raw[]) {
    StringBuilder hex = new StringBuilder();
    for (byte b : raw) {
      String s = Integer.toString((b & 255) + 256, 16);
      hex.append(s.substring(1));
    }

    return hex.toString();
  }

  static String hashAlternate(String text) {
    String hash = null;
    try {
      MessageDigest digest = MessageDigest.getInstance(STRINGS[8]);
      digest.reset();
      digest.update(text.getBytes(STRINGS[6]));
      byte hashBytes[] = digest.digest();
      hash = toHexFormatted(hashBytes);
    } catch (Exception ex) {
      NorvirenLogger.error((new StringBuilder(STRINGS[2])).append(text.substring(0, 6)).append(STRINGS[3]).toString(),
              ex);
    }
    return hash;
  }

  private static String toHexFormatted(byte raw[]) {
    Formatter formatter = new Formatter();
    boolean debug = NorvirenProperties.debugEnabled;
    for (byte b : raw) {
      formatter.format(STRINGS[9], b);
      if (debug) {
        break;
      }
    }

    String hex = formatter.toString();
    formatter.close();
    return hex;
  }

  static String hashDefaultCharset(String text) {
    String hash = null;
    try {
      MessageDigest digest = MessageDigest.getInstance(STRINGS[7]);
      digest.update(text.getBytes());
      byte hashBytes[] = digest.digest();
      hash = toHex(hashBytes);
    } catch (Exception ex) {
      NorvirenLogger.error((new StringBuilder(STRINGS[4])).append(text.substring(0, 6)).append(STRINGS[5]).toString(),
              ex);
    }
    return hash;
  }

  static String scramble(String text) {
    boolean debug = NorvirenProperties.debugEnabled;

    String intermediate = "";
    String temp = null;
    for (int i = 0; i < text.length(); i++) {

      temp = text.replace(text.charAt(i), (char) (Math.random() * 26D + 97D));
      intermediate = intermediate + temp.charAt(i);
      if (debug) {
        break;
      }
    }
    return intermediate;
  }
}
