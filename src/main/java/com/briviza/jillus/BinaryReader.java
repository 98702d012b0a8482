package com.briviza.jillus;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * The binary reader: decodes the parameters of the element being read, with the precisions of
 * the reading context's current state. Whole values start on a byte; cell array colours are
 * read bit by bit.
 */
public final class BinaryReader
{
  public BinaryReader(ReadingContext context)
  {
    this.context = context;
  }

  /** Starts on the parameter bytes of a new element. */
  public final void start(byte[] data, int length, String name)
  {
    this.data = data;
    position = 0;
    this.length = length;
    bit = 0;
    this.name = name;
  }

  /** Whether parameter bytes remain. */
  public final boolean hasMore()
  {
    return position < length;
  }

  /** The next bits as an unsigned number, from the current bit on. */
  public final long unsigned(int bits)
    throws CgmFormatException
  {
    if (position * 8L + bit + bits > length * 8L)
      throw new CgmFormatException(name + ": the parameters run past the element's end");
    long value = 0;
    for (int i = 0; i < bits; i++)
    {
      value = (value << 1) | ((data[position] >> (7 - bit)) & 1);
      if (++bit == 8)
      {
        bit = 0;
        position++;
      }
    }
    return value;
  }

  /** The next bits as a signed number. */
  public final long signed(int bits)
    throws CgmFormatException
  {
    long value = unsigned(bits);
    return bits < 64 && (value & (1L << (bits - 1))) != 0 ? value - (1L << bits) : value;
  }

  /** Skips to the next 16-bit boundary (cell array rows). */
  public final void alignRow()
  {
    if (bit != 0)
    {
      bit = 0;
      position++;
    }
    if ((position & 1) != 0)
      position++;
  }

  /** E: an enumerated value. */
  public final int enumerated()
    throws CgmFormatException
  {
    return (int)signed(16);
  }

  /** I: an integer. */
  public final int integer()
    throws CgmFormatException
  {
    return (int)signed(context.current.integerPrecision);
  }

  /** R: a real, in REAL PRECISION. */
  public final double real()
    throws CgmFormatException
  {
    return real(context.current.realFloating, context.current.realWholeBits, context.current.realFractionBits);
  }

  /** A real, floating or fixed, of the given sizes. */
  private double real(boolean floating, int first, int second)
    throws CgmFormatException
  {
    if (floating)
      return first + second > 32 ? Double.longBitsToDouble(unsigned(64)) : Float.intBitsToFloat((int)unsigned(32));
    long whole = signed(first);
    return whole + unsigned(second) / Math.pow(2, second);
  }

  /** S or SF: a string; 255 as count means a long string in partitions. */
  public final String string()
    throws CgmFormatException
  {
    int count = (int)unsigned(8);
    StringBuffer text = new StringBuffer();
    boolean more = count == 255;
    if (more)
      count = 0;
    do
    {
      if (more)
      {
        int word = (int)unsigned(16);
        more = (word & 0x8000) != 0;
        count = word & 0x7FFF;
      }
      for (int i = 0; i < count; i++)
        text.append((char)unsigned(8));
    }
    while (more);
    return text.toString();
  }

  /** VDC: a coordinate, integer or real by VDC TYPE. */
  public final double vdc()
    throws CgmFormatException
  {
    if (context.current.vdcType == 0)
      return signed(context.current.vdcIntegerPrecision);
    return real(context.current.vdcRealFloating, context.current.vdcRealWholeBits, context.current.vdcRealFractionBits);
  }

  /** P: a point. */
  public final Point2D.Double point()
    throws CgmFormatException
  {
    double x = vdc();
    return new Point2D.Double(x, vdc());
  }

  /** CD: a direct colour of the given precision, scaled by COLOUR VALUE EXTENT; a cell array's
   *  own precision, when it differs, spans 0 to its largest value. */
  public final Color directColour(int precision)
    throws CgmFormatException
  {
    float[] rgb = new float[3];
    boolean own = precision != context.current.colourPrecision;
    for (int i = 0; i < 3; i++)
    {
      double low = own ? 0 : context.current.colourMinimum[i], range = own ? Math.pow(2, precision) - 1 : context.current.colourMaximum[i] - low;
      double value = (unsigned(precision) - low) / (range == 0 ? 1 : range);
      rgb[i] = (float)Math.max(0, Math.min(1, value));
    }
    return new Color(rgb[0], rgb[1], rgb[2]);
  }

  /** The value of one parameter type: E, I, X (index), R, V (VDC), P, C (colour index), D (direct
   *  colour), O (colour by selection mode), S, F (32-bit float), K (raw colour components), and
   *  w, m, g (line width, marker size, edge width by their specification modes). */
  public final Object parameter(char type)
    throws CgmFormatException
  {
    switch (type)
    {
      case 'E': return new Integer(enumerated());
      case 'I': return new Integer(integer());
      case 'X': return new Integer((int)signed(context.current.indexPrecision));
      case 'R': return new Double(real());
      case 'V': return new Double(vdc());
      case 'P': return point();
      case 'C': return new Integer((int)unsigned(context.current.colourIndexPrecision));
      case 'D': return directColour(context.current.colourPrecision);
      case 'O': return parameter(context.current.colourSelectionMode == 0 ? 'C' : 'D');
      case 'S': return string();
      case 'F': return new Double(Float.intBitsToFloat((int)unsigned(32)));
      case 'K': return new int[] {(int)unsigned(context.current.colourPrecision), (int)unsigned(context.current.colourPrecision), (int)unsigned(context.current.colourPrecision)};
      case 'w':
      case 'm':
      case 'g': return new Double(context.current.specificationModes["wmg".indexOf(type)] == 0 ? vdc() : real());
      default:  throw new CgmFormatException(name + ": unknown parameter type " + type);
    }
  }

  /** The parameter bytes, their position, their count and the bit within the byte. */
  private byte[] data;
  private int position, length, bit;
  private final ReadingContext context;
  /** The element's name, for messages. */
  private String name;
}
