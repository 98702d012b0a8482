package com.briviza.jillus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Test helper: writes binary CGM elements. Parameters: Integer as 16 bits (E, I, IX, integer
 * VDC), Double as fixed-point 16.16 (R, real VDC), Float as IEEE single, String as a CGM string,
 * int[] as one byte each (colours, colour indexes), byte[] as they are.
 */
public final class Cgm
{
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** One element; the long form when its parameters take more than 30 bytes. */
  public Cgm e(int cls, int id, Object... params)
  {
    byte[] data = params(params);
    int head = (cls << 12) | (id << 5);
    if (data.length < 31)
      word(head | data.length);
    else
    {
      word(head | 31);
      word(data.length);
    }
    out.write(data, 0, data.length);
    if (data.length % 2 == 1)
      out.write(0);
    return this;
  }

  /** The parameter bytes of params. */
  public static byte[] params(Object... params)
  {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (Object p : params)
    {
      if (p instanceof Integer)
        put(data, (Integer)p, 2);
      else if (p instanceof Double)
        put(data, (int)Math.round((Double)p * 65536), 4);
      else if (p instanceof Float)
        put(data, Float.floatToIntBits((Float)p), 4);
      else if (p instanceof String)
      {
        byte[] text = ((String)p).getBytes();
        data.write(text.length);
        data.write(text, 0, text.length);
      }
      else if (p instanceof int[])
        for (int b : (int[])p)
          data.write(b);
      else
        data.write((byte[])p, 0, ((byte[])p).length);
    }
    return data.toByteArray();
  }

  private static void put(ByteArrayOutputStream data, int value, int bytes)
  {
    for (int i = bytes - 1; i >= 0; i--)
      data.write(value >> (8 * i));
  }

  private void word(int value)
  {
    put(out, value, 2);
  }

  /** BEGIN METAFILE and METAFILE VERSION. */
  public Cgm begin()
  {
    return e(0, 1, "test").e(1, 1, 1);
  }

  /** BEGIN PICTURE, VDC EXTENT (integer VDC) and BEGIN PICTURE BODY. */
  public Cgm picture(int x1, int y1, int x2, int y2)
  {
    return e(0, 3, "p").e(2, 6, x1, y1, x2, y2).e(0, 4);
  }

  /** END PICTURE and END METAFILE. */
  public Cgm end()
  {
    return e(0, 5).e(0, 2);
  }

  public byte[] bytes()
  {
    return out.toByteArray();
  }

  public ByteArrayInputStream in()
  {
    return new ByteArrayInputStream(bytes());
  }
}
