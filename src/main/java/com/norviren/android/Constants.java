package com.norviren.android;

public final class Constants {

  public static final int code = 110;

  public static final boolean flag = false;

  public static final String first;

  public static final String second;

  public static final String empty = "";

  public static final String third;

  static {
    String encoded = "";
    int length = encoded.length();
    int i = -1;
    int j = 19;
    int count = 0;

    String strings[] = new String[3];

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
            exclusiveOR = 61;
            break;
          case 2:
            exclusiveOR = 34;
            break;
          case 3:
            exclusiveOR = 83;
            break;
          case 4:
            exclusiveOR = 53;
            break;
          case 5:
            exclusiveOR = 48;
            break;
          default:
            exclusiveOR = 65;
            break;
        }
        buffer[k] = (char) (exclusiveOR ^ buffer[k]);
        k++;
      } while (k < buffer.length);

      strings[count++] = new String(buffer).intern();

      i = start + j;
      if (i >= length) {
        break;
      }
      j = encoded.charAt(i);
    }

    first = strings[1];
    second = strings[0];
    third = strings[2];
  }
}
