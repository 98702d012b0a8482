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
 * Base of the vector writers (PostScriptWriter, PdfWriter): puts a picture's drawing steps down as PDF content
 * operators (q Q m l c h f f* S W W* n w J j d rg RG cm), which the PostScript prolog defines
 * too. Text and images are each writer's own.
 */
public abstract class VectorWriter
{
  /** Writes the picture into content, mapped by m (VDC to points): background over viewport, then each step. */
  protected final void writePicture(Picture picture, AffineTransform m, Rectangle2D viewport)
  {
    double scale = Math.sqrt(Math.abs(m.getDeterminant()));
    colourOperator(picture.background(), "rg");
    path(viewport, new AffineTransform());
    content.append("f\n");
    for (int n = 0; n < picture.steps.size(); n++)
    {
      DrawingStep item = (DrawingStep)picture.steps.get(n);
      content.append("q\n");
      if (item.clip != null)
        path(item.clip, m).append("W n\n");
      if (item.clipShape != null)
        path(item.clipShape, m).append(item.clipShape.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD
                            ? "W* n\n" : "W n\n");
      switch (item.kind)
      {
        case DrawingStep.FILL:
          colourOperator(item.colour, "rg");
          path(item.shape, m).append(item.evenOdd ? "f*\n" : "f\n");
          break;
        case DrawingStep.STROKE:
          colourOperator(item.colour, "RG");
          BasicStroke stroke = item.stroke;
          content.append(number(stroke.getLineWidth() * scale)).append(" w ").append(stroke.getEndCap()).append(" J ")
            .append(stroke.getLineJoin()).append(" j [");
          float[] dash = stroke.getDashArray();
          for (int i = 0; dash != null && i < dash.length; i++)
            content.append(number(dash[i] * scale)).append(' ');
          content.append("] 0 d\n");
          path(item.shape, m).append("S\n");
          break;
        case DrawingStep.TEXT:
          colourOperator(item.colour, "rg");
          AffineTransform t = new AffineTransform(m);
          t.concatenate(item.transform);
          t.scale(1 / scale, 1 / scale);
          writeText(item, t, item.size * scale);
          break;
        default:
          AffineTransform u = new AffineTransform(m);
          u.concatenate(item.transform);
          u.concatenate(new AffineTransform(item.image.getWidth(), 0, 0, -item.image.getHeight(), 0, item.image.getHeight()));
          matrix(u).append(" cm\n");
          writeImage(item);
      }
      content.append("Q\n");
    }
  }

  /** A colour operator, the colour passed through outputColour(Color). */
  private void colourOperator(Color colour, String operator)
  {
    float[] rgb = outputColour(colour).getRGBColorComponents(null);
    content.append(number(rgb[0])).append(' ').append(number(rgb[1])).append(' ').append(number(rgb[2])).append(' ')
      .append(operator).append('\n');
  }

  /** A path, mapped by m; quadratic segments become cubic ones. */
  private StringBuffer path(Shape shape, AffineTransform m)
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
        content.append(number(p[i])).append(' ');
      content.append("mlqch".charAt(type)).append('\n');
      if (count > 0)
      {
        x = p[count - 2];
        y = p[count - 1];
      }
    }
    return content;
  }

  /** The six numbers of a matrix. */
  protected final StringBuffer matrix(AffineTransform t)
  {
    double[] m = new double[6];
    t.getMatrix(m);
    for (int i = 0; i < 6; i++)
      content.append(i == 0 ? "" : " ").append(number(m[i]));
    return content;
  }

  /** A number with at most four decimals, never in exponent form. */
  public static String number(double value)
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
  public static String standardFont(String cgmName, FontMapping mapping)
  {
    String mapped = mapping == null ? null : mapping.fontFor(cgmName);
    if (mapped != null)
      return mapped;
    if (cgmName != null && (" " + STANDARD_FONTS + " ").indexOf(" " + cgmName + " ") >= 0)
      return cgmName;
    Font font = Picture.font(cgmName, null);
    String[] names = STANDARD_FONTS.split(" ");
    int family = font.getName().equals(Font.SERIF) ? 0 : font.getName().equals(Font.MONOSPACED) ? 8 : 4;
    return names[family + (font.isBold() ? 1 : 0) + (font.isItalic() ? 2 : 0)];
  }

  /** The samples of an image, 8 bits each, colours passed through outputColour(Color): RGB, or gray when isGray(). */
  protected final byte[] samples(BufferedImage image)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int y = 0; y < image.getHeight(); y++)
      for (int x = 0; x < image.getWidth(); x++)
      {
        Color colour = outputColour(new Color(image.getRGB(x, y)));
        out.write(colour.getRed());
        if (!isGray())
        {
          out.write(colour.getGreen());
          out.write(colour.getBlue());
        }
      }
    return out.toByteArray();
  }

  /** Data compressed with the Flate (zlib) method. */
  public static byte[] deflate(byte[] data)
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

  /** The colour as written: unchanged, or a gray level (see PostScriptWriter). */
  protected Color outputColour(Color colour)
  {
    return colour;
  }

  /** Whether colours are written as gray levels. */
  protected boolean isGray()
  {
    return false;
  }

  /** Writes a text step; t maps text space (in points, y up) to the page, size the font size in points. */
  protected abstract void writeText(DrawingStep text, AffineTransform t, double size);

  /** Writes an image step, the unit square mapped onto its place. */
  protected abstract void writeImage(DrawingStep image);

  /** The content being written. */
  protected StringBuffer content = new StringBuffer();
  /** The standard fonts: Times, Helvetica and Courier in four styles each, then Symbol. */
  private static final String STANDARD_FONTS = "Times-Roman Times-Bold Times-Italic Times-BoldItalic Helvetica Helvetica-Bold "
    + "Helvetica-Oblique Helvetica-BoldOblique Courier Courier-Bold Courier-Oblique Courier-BoldOblique Symbol";
}
