package com.briviza.jillus;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The state that CGM elements set: precisions of the metafile descriptor, the picture
 * descriptor, the control elements and the attributes. The metafile's defaults are one dK; each
 * picture starts from a copy of them.
 */
public final class dK
  implements Cloneable
{
  public dK()
  {
    for (int i = 0; i < w.length; i++)
      w[i] = Color.black;
    w[0] = Color.white;
  }

  /** A copy that a picture may change without touching the defaults. */
  public final dK a()
  {
    try
    {
      dK copy = (dK)super.clone();
      copy.w = (Color[])w.clone();
      copy.J = (double[])J.clone();
      copy.K = (double[])K.clone();
      copy.v = (int[])v.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.getMessage());
    }
  }

  /** The colour that a colour attribute stands for: a Color, or an Integer index into w. */
  public final Color a(Object colour)
  {
    if (colour instanceof Color)
      return (Color)colour;
    int index = ((Integer)colour).intValue();
    return index >= 0 && index < w.length ? w[index] : Color.black;
  }

  /** The longer side of the VDC extent. */
  public final double b()
  {
    return Math.max(Math.abs(s.x - r.x), Math.abs(s.y - r.y));
  }

  /** The clip rectangle in force, or null when clipping is off. */
  public final Rectangle2D c()
  {
    if (!u)
      return null;
    Point2D.Double a1 = t == null ? r : t[0];
    Point2D.Double a2 = t == null ? s : t[1];
    return new Rectangle2D.Double(Math.min(a1.x, a2.x), Math.min(a1.y, a2.y),
                                  Math.abs(a2.x - a1.x), Math.abs(a2.y - a1.y));
  }

  /** A width or size in VDC, from its value and its specification mode, nominal being 1/n of the extent. */
  public final double a(double value, int mode, double n)
  {
    switch (mode)
    {
      case 0:  return value;
      case 2:  return value * b();
      case 3:  return value / o;
      default: return value * b() / n;
    }
  }

  // Metafile descriptor
  /** INTEGER, INDEX, COLOUR and COLOUR INDEX PRECISION in bits. */
  public int a = 16, b = 16, c = 8, d = 8;
  /** REAL PRECISION: floating point, and its two sizes in bits. */
  public boolean e;
  public int f = 16, g = 16;
  /** VDC TYPE: 0 integer, 1 real. */
  public int h;
  /** COLOUR VALUE EXTENT: the minimum and maximum components. */
  public int[] i = {0, 0, 0}, j = {255, 255, 255};
  // Control
  /** VDC INTEGER PRECISION, and VDC REAL PRECISION as for REAL PRECISION. */
  public int k = 16;
  public boolean l;
  public int m = 16, n = 16;
  // Picture descriptor
  /** SCALING MODE and its metric scale factor. */
  public eu p = eu.c;
  public double o = 1;
  /** COLOUR SELECTION MODE: 0 indexed, 1 direct. */
  public int q;
  /** VDC EXTENT. */
  public Point2D.Double r = new Point2D.Double(0, 0), s = new Point2D.Double(32767, 32767);
  /** CLIP RECTANGLE (null: the extent) and CLIP INDICATOR. */
  public Point2D.Double[] t;
  public boolean u = true;
  /** LINE WIDTH, MARKER SIZE and EDGE WIDTH SPECIFICATION MODE: 0 absolute, 1 scaled, 2 fractional, 3 mm. */
  public int[] v = {1, 1, 1};
  /** The colour table: index 0 the background, 1 the foreground. */
  public Color[] w = new Color[256];
  // Attributes. Colours are an Integer index or a Color (see a(Object)).
  /** LINE TYPE, LINE WIDTH, LINE COLOUR, LINE CAP and LINE JOIN (1: unspecified). */
  public int x = 1;
  public double y = 1;
  public Object z = new Integer(1);
  public int A = 1, B = 1;
  /** MARKER TYPE, MARKER SIZE, MARKER COLOUR. */
  public int C = 3;
  public double D = 1;
  public Object E = new Integer(1);
  /** TEXT FONT INDEX, CHARACTER EXPANSION FACTOR, TEXT COLOUR. */
  public int F = 1;
  public double G = 1;
  public Object H = new Integer(1);
  /** CHARACTER HEIGHT; 0: 1/100 of the extent's longer side. */
  public double I;
  /** CHARACTER ORIENTATION: up x, up y, base x, base y. */
  public double[] J = {0, 1, 1, 0};
  /** TEXT ALIGNMENT: horizontal, vertical, and the two continuous factors. */
  public double[] K = {0, 0, 0, 0};
  /** INTERIOR STYLE, FILL COLOUR, HATCH INDEX. */
  public int L;
  public Object M = new Integer(1);
  public int N = 1;
  /** EDGE TYPE, EDGE WIDTH, EDGE COLOUR, EDGE VISIBILITY. */
  public int O = 1;
  public double P = 1;
  public Object Q = new Integer(1);
  public boolean R;
}
