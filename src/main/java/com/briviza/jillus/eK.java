package com.briviza.jillus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Base of the vector writers (dH, eL): puts a picture's drawing steps down as PDF content
 * operators (q Q m l c h f f* S W W* n w J j d rg RG cm), which the PostScript prolog defines
 * too. Text and images are each writer's own.
 */
public abstract class eK
{
  /** Writes the picture into a, mapped by m (VDC to points): background over viewport, then each step. */
  protected final void a(aq picture, AffineTransform m, Rectangle2D viewport)
  {
    double scale = Math.sqrt(Math.abs(m.getDeterminant()));
    a(picture.g(), "rg");
    a(viewport, new AffineTransform());
    a.append("f\n");
    for (int n = 0; n < picture.j.size(); n++)
    {
      aR item = (aR)picture.j.get(n);
      a.append("q\n");
      if (item.e != null)
        a(item.e, m).append("W n\n");
      if (item.f != null)
        a(item.f, m).append(item.f.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD
                            ? "W* n\n" : "W n\n");
      switch (item.a)
      {
        case aR.FILL:
          a(item.c, "rg");
          a(item.b, m).append(item.l ? "f*\n" : "f\n");
          break;
        case aR.STROKE:
          a(item.c, "RG");
          BasicStroke stroke = item.d;
          a.append(f(stroke.getLineWidth() * scale)).append(" w ").append(stroke.getEndCap()).append(" J ")
            .append(stroke.getLineJoin()).append(" j [");
          float[] dash = stroke.getDashArray();
          for (int i = 0; dash != null && i < dash.length; i++)
            a.append(f(dash[i] * scale)).append(' ');
          a.append("] 0 d\n");
          a(item.b, m).append("S\n");
          break;
        case aR.TEXT:
          a(item.c, "rg");
          AffineTransform t = new AffineTransform(m);
          t.concatenate(item.j);
          t.scale(1 / scale, 1 / scale);
          a(item, t, item.i * scale);
          break;
        default:
          AffineTransform u = new AffineTransform(m);
          u.concatenate(item.j);
          u.concatenate(new AffineTransform(item.k.getWidth(), 0, 0, -item.k.getHeight(), 0, item.k.getHeight()));
          a(u).append(" cm\n");
          b(item);
      }
      a.append("Q\n");
    }
  }

  /** A colour operator, the colour passed through a(Color). */
  private void a(Color colour, String operator)
  {
    float[] rgb = a(colour).getRGBColorComponents(null);
    a.append(f(rgb[0])).append(' ').append(f(rgb[1])).append(' ').append(f(rgb[2])).append(' ')
      .append(operator).append('\n');
  }

  /** A path, mapped by m; quadratic segments become cubic ones. */
  private StringBuffer a(Shape shape, AffineTransform m)
  {
    double[] p = new double[6];
    double x = 0, y = 0;
    for (PathIterator it = shape.getPathIterator(m); !it.isDone(); it.next())
    {
      int type = it.currentSegment(p);
      if (type == PathIterator.SEG_QUADTO)
      {
        p[4] = p[2];
        p[5] = p[3];
        p[2] = p[0] + (p[2] - p[0]) / 3;
        p[3] = p[1] + (p[3] - p[1]) / 3;
        p[0] = x + 2 * (p[0] - x) / 3;
        p[1] = y + 2 * (p[1] - y) / 3;
        type = PathIterator.SEG_CUBICTO;
      }
      int count = type == PathIterator.SEG_CUBICTO ? 6 : type == PathIterator.SEG_CLOSE ? 0 : 2;
      for (int i = 0; i < count; i++)
        a.append(f(p[i])).append(' ');
      a.append("mlqch".charAt(type)).append('\n');
      if (count > 0)
      {
        x = p[count - 2];
        y = p[count - 1];
      }
    }
    return a;
  }

  /** The six numbers of a matrix. */
  protected final StringBuffer a(AffineTransform t)
  {
    double[] m = new double[6];
    t.getMatrix(m);
    for (int i = 0; i < 6; i++)
      a.append(i == 0 ? "" : " ").append(f(m[i]));
    return a;
  }

  /** A number with at most four decimals, never in exponent form. */
  public static String f(double value)
  {
    long r = Math.round(value * 10000);
    StringBuffer text = new StringBuffer(r < 0 ? "-" : "").append(Math.abs(r) / 10000);
    String fraction = String.valueOf(10000 + Math.abs(r) % 10000).substring(1);
    while (fraction.endsWith("0"))
      fraction = fraction.substring(0, fraction.length() - 1);
    return fraction.length() == 0 ? text.toString() : text.append('.').append(fraction).toString();
  }

  /** The standard font that stands for a CGM font: the mapping's when it names one, the name
   *  itself when it is one of the standard fonts, else by the nearest family and style. */
  public static String a(String cgmName, bF mapping)
  {
    String mapped = mapping == null ? null : mapping.a(cgmName);
    if (mapped != null)
      return mapped;
    if (cgmName != null && (" " + c + " ").indexOf(" " + cgmName + " ") >= 0)
      return cgmName;
    Font font = aq.a(cgmName, null);
    String[] names = c.split(" ");
    int family = font.getName().equals(Font.SERIF) ? 0 : font.getName().equals(Font.MONOSPACED) ? 8 : 4;
    return names[family + (font.isBold() ? 1 : 0) + (font.isItalic() ? 2 : 0)];
  }

  /** The samples of an image, 8 bits each, colours passed through a(Color): RGB, or gray when b(). */
  protected final byte[] a(BufferedImage image)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int y = 0; y < image.getHeight(); y++)
      for (int x = 0; x < image.getWidth(); x++)
      {
        Color colour = a(new Color(image.getRGB(x, y)));
        out.write(colour.getRed());
        if (!b())
        {
          out.write(colour.getGreen());
          out.write(colour.getBlue());
        }
      }
    return out.toByteArray();
  }

  /** Data compressed with the Flate (zlib) method. */
  public static byte[] a(byte[] data)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      DeflaterOutputStream deflater = new DeflaterOutputStream(out);
      deflater.write(data);
      deflater.close();
    }
    catch (java.io.IOException never)
    {
      // A ByteArrayOutputStream does not fail.
    }
    return out.toByteArray();
  }

  /** The colour as written: unchanged, or a gray level (see dH). */
  protected Color a(Color colour)
  {
    return colour;
  }

  /** Whether colours are written as gray levels. */
  protected boolean b()
  {
    return false;
  }

  /** Writes a text step; t maps text space (in points, y up) to the page, size the font size in points. */
  protected abstract void a(aR text, AffineTransform t, double size);

  /** Writes an image step, the unit square mapped onto its place. */
  protected abstract void b(aR image);

  /** The content being written. */
  protected StringBuffer a = new StringBuffer();
  /** The standard fonts: Times, Helvetica and Courier in four styles each, then Symbol. */
  private static final String c = "Times-Roman Times-Bold Times-Italic Times-BoldItalic Helvetica Helvetica-Bold "
    + "Helvetica-Oblique Helvetica-BoldOblique Courier Courier-Bold Courier-Oblique Courier-BoldOblique Symbol";
}
