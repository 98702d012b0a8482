package com.briviza.jillus;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * The binary reader: decodes the parameters of the element being read, with the precisions of
 * the reading context's current state. Whole values start on a byte; cell array colours are
 * read bit by bit.
 */
public final class dM
{
  public dM(dL context)
  {
    this.c = context;
  }

  /** Starts on the parameter bytes of a new element. */
  public final void a(byte[] data, int length, String name)
  {
    a = data;
    b = 0;
    d = length;
    f = 0;
    g = name;
  }

  /** Whether parameter bytes remain. */
  public final boolean a()
  {
    return b < d;
  }

  /** The next bits as an unsigned number, from bit f of byte b. */
  public final long a(int bits)
    throws ax
  {
    if (b * 8L + f + bits > d * 8L)
      throw new ax(g + ": the parameters run past the element's end");
    long value = 0;
    for (int i = 0; i < bits; i++)
    {
      value = (value << 1) | ((a[b] >> (7 - f)) & 1);
      if (++f == 8)
      {
        f = 0;
        b++;
      }
    }
    return value;
  }

  /** The next bits as a signed number. */
  public final long b(int bits)
    throws ax
  {
    long value = a(bits);
    return bits < 64 && (value & (1L << (bits - 1))) != 0 ? value - (1L << bits) : value;
  }

  /** Skips to the next 16-bit boundary (cell array rows). */
  public final void b()
  {
    if (f != 0)
    {
      f = 0;
      b++;
    }
    if ((b & 1) != 0)
      b++;
  }

  /** E: an enumerated value. */
  public final int c()
    throws ax
  {
    return (int)b(16);
  }

  /** I: an integer. */
  public final int d()
    throws ax
  {
    return (int)b(c.h.a);
  }

  /** R: a real, in REAL PRECISION. */
  public final double f()
    throws ax
  {
    return a(c.h.e, c.h.f, c.h.g);
  }

  /** A real, floating or fixed, of the given sizes. */
  private double a(boolean floating, int first, int second)
    throws ax
  {
    if (floating)
      return first + second > 32 ? Double.longBitsToDouble(a(64)) : Float.intBitsToFloat((int)a(32));
    long whole = b(first);
    return whole + a(second) / Math.pow(2, second);
  }

  /** S or SF: a string; 255 as count means a long string in partitions. */
  public final String e()
    throws ax
  {
    int count = (int)a(8);
    StringBuffer text = new StringBuffer();
    boolean more = count == 255;
    if (more)
      count = 0;
    do
    {
      if (more)
      {
        int word = (int)a(16);
        more = (word & 0x8000) != 0;
        count = word & 0x7FFF;
      }
      for (int i = 0; i < count; i++)
        text.append((char)a(8));
    }
    while (more);
    return text.toString();
  }

  /** VDC: a coordinate, integer or real by VDC TYPE. */
  public final double g()
    throws ax
  {
    if (c.h.h == 0)
      return b(c.h.k);
    return a(c.h.l, c.h.m, c.h.n);
  }

  /** P: a point. */
  public final Point2D.Double h()
    throws ax
  {
    double x = g();
    return new Point2D.Double(x, g());
  }

  /** CD: a direct colour of the given precision, scaled by COLOUR VALUE EXTENT; a cell array's
   *  own precision, when it differs, spans 0 to its largest value. */
  public final Color c(int precision)
    throws ax
  {
    float[] rgb = new float[3];
    boolean own = precision != c.h.c;
    for (int i = 0; i < 3; i++)
    {
      double low = own ? 0 : c.h.i[i], range = own ? Math.pow(2, precision) - 1 : c.h.j[i] - low;
      double value = (a(precision) - low) / (range == 0 ? 1 : range);
      rgb[i] = (float)Math.max(0, Math.min(1, value));
    }
    return new Color(rgb[0], rgb[1], rgb[2]);
  }

  /** The value of one parameter type: E, I, X (index), R, V (VDC), P, C (colour index), D (direct
   *  colour), O (colour by selection mode), S, F (32-bit float), K (raw colour components), and
   *  w, m, g (line width, marker size, edge width by their specification modes). */
  public final Object a(char type)
    throws ax
  {
    switch (type)
    {
      case 'E': return new Integer(c());
      case 'I': return new Integer(d());
      case 'X': return new Integer((int)b(c.h.b));
      case 'R': return new Double(f());
      case 'V': return new Double(g());
      case 'P': return h();
      case 'C': return new Integer((int)a(c.h.d));
      case 'D': return c(c.h.c);
      case 'O': return a(c.h.q == 0 ? 'C' : 'D');
      case 'S': return e();
      case 'F': return new Double(Float.intBitsToFloat((int)a(32)));
      case 'K': return new int[] {(int)a(c.h.c), (int)a(c.h.c), (int)a(c.h.c)};
      case 'w':
      case 'm':
      case 'g': return new Double(c.h.v["wmg".indexOf(type)] == 0 ? g() : f());
      default:  throw new ax(g + ": unknown parameter type " + type);
    }
  }

  /** The parameter bytes, their position, their count and the bit within the byte. */
  private byte[] a;
  private int b, d, f;
  private final dL c;
  /** The element's name, for messages. */
  private String g;
}
