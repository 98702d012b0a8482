/*
 * Turns one picture into a single-page PostScript document. write sizes a viewport from the
 * options, either the picture's real metric size or the page less its margins, and has
 * VectorWriter's writePicture fill the content buffer through the Picture.toDevice transform. It
 * then writes the DSC header and a prolog that binds the short operator names the content uses (m,
 * cm, f and so on), then the page setup, the content and the trailer. writeText, writeImage and
 * outputColour are the hooks that writePicture calls; raster writes the image data that both
 * writeText and writeImage need.
 */
package com.briviza.jillus;

import com.briviza.jillus.toolkit.PSConverterOptions;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The PostScript writer: one DSC page of a picture, sized and placed by the options.
 */
public final class PostScriptWriter extends VectorWriter
{
  public PostScriptWriter(OutputStream out, PSConverterOptions options, DrawingParameters p)
  {
    this.out = out;
    this.options = options;
    this.parameters = p;
  }

  /** Writes the picture as a one-page PostScript document. */
  public final void write(Picture picture)
    throws IOException
  {
    // width, height and the margins are the options' inch values multiplied by the same unit, so
    // every viewport and bounding-box figure below is in that unit.
    double unit = options.j, width = options.getOutputSizeInInchesWidth() * unit, height = options.getOutputSizeInInchesHeight() * unit;
    double left = options.getGraphicMarginLeft() * unit, top = options.getGraphicMarginTop() * unit;
    Rectangle2D viewport;
    // Real size applies only when scaling is suppressed and the picture is metric. For example,
    // 100 VDC units at a scale factor of 0.5 give 50 mm, which is 50 / 25.4 ≈ 1.97 inches times
    // unit.
    if (options.suppressScaling && picture.scalingMode() == ScalingMode.METRIC)
    {
      // Real size: the picture's millimetres in points, at the offset from the upper left.
      double w = picture.size().x * picture.scaleFactor() / 25.4 * unit, h = picture.size().y * picture.scaleFactor() / 25.4 * unit;
      // PostScript's origin is at the lower left, so height - top - h puts the picture's top edge
      // on the top margin.
      viewport = new Rectangle2D.Double(left, height - top - h, w, h);
    }
    else
    {
      double bottom = options.getGraphicMarginBottom() * unit;
      viewport = new Rectangle2D.Double(left, bottom, width - left - options.getGraphicMarginRight() * unit,
                                        height - top - bottom);
    }
    // The content must be complete before the header is written, but it goes out after the prolog,
    // because it relies on the names bound there.
    writePicture(picture, Picture.toDevice(parameters, viewport, options.rotationAngle), viewport);
    StringBuffer head = new StringBuffer("%!PS-Adobe-3.0\n%%Creator: Jillus\n");
    if (options.description != null)
      head.append("%%Title: ").append(options.description).append('\n');
    // Subtracting 1e-6 before ceil stops float noise from adding a point: 612.0000004 gives 612,
    // while 595.28 gives 596.
    head.append("%%BoundingBox: 0 0 ").append((int)Math.ceil(width - 1e-6)).append(' ')
      .append((int)Math.ceil(height - 1e-6)).append("\n%%HiResBoundingBox: 0 0 ").append(number(width)).append(' ')
      .append(number(height)).append("\n%%LanguageLevel: 3\n%%Pages: 1\n%%EndComments\n%%BeginProlog\n");
    // Each entry is a short name, then its body, split at the first space. For example, "cm 6
    // array astore concat" becomes /cm {6 array astore concat} bind def. Both rg and RG set the
    // RGB colour.
    String[] names = {"q gsave", "Q grestore", "m moveto", "l lineto", "c curveto", "h closepath", "f fill",
                      "f* eofill", "S stroke", "W clip", "W* eoclip", "n newpath", "w setlinewidth",
                      "J setlinecap", "j setlinejoin", "d setdash", "rg setrgbcolor", "RG setrgbcolor",
                      "cm 6 array astore concat"};
    for (int i = 0; i < names.length; i++)
    {
      int space = names[i].indexOf(' ');
      head.append('/').append(names[i].substring(0, space)).append(" {").append(names[i].substring(space + 1))
        .append("} bind def\n");
    }
    head.append("%%EndProlog\n%%Page: 1 1\n%%BeginPageSetup\n<< /PageSize [").append(number(width)).append(' ')
      .append(number(height)).append("] >> setpagedevice\n%%EndPageSetup\n");
    out.write(head.toString().getBytes("ISO-8859-1"));
    out.write(content.toString().getBytes("ISO-8859-1"));
    out.write("showpage\n%%Trailer\n%%EOF\n".getBytes("ISO-8859-1"));
    out.flush();
  }

  /** Text with a PostScript font, or, when options.flag is set, as an image mask of its glyphs. */
  protected final void writeText(DrawingStep text, AffineTransform t, double size)
  {
    if (!options.flag)
    {
      matrix(t).append(" cm /").append(VectorWriter.standardFont(text.fontName, options.fontMapping)).append(" findfont ").append(number(size))
        .append(" scalefont setfont 0 0 m (").append(PdfString.escape(text.text)).append(") show\n");
      return;
    }
    // In this branch the glyph outlines are rasterised, so no PostScript font is needed.
    FontRenderContext frc = new FontRenderContext(null, true, true);
    AffineTransform flip = new AffineTransform(t);
    flip.scale(1, -1);
    Shape glyphs = flip.createTransformedShape(
      Picture.font(text.fontName, null).deriveFont((float)size).createGlyphVector(frc, text.text).getOutline());
    Rectangle2D box = glyphs.getBounds2D();
    // A blank string, such as spaces only, has an empty box and writes nothing, which also avoids
    // a zero-sized image.
    if (box.isEmpty())
      return;
    // Four pixels a point (288 dpi), row 0 at the top of the box.
    int w = (int)Math.ceil(box.getWidth() * 4), h = (int)Math.ceil(box.getHeight() * 4);
    // A new binary image is all 0. Only glyph pixels are set to 1, and imagemask with /Decode [1
    // 0] paints exactly those pixels.
    BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
    Graphics2D g = mask.createGraphics();
    g.setColor(Color.white);
    // This maps a point to x' = 4(x - box.x), y' = 4(maxY - y). For a box with x 10..12 and y
    // 5..8, w = 8 and h = 12, and (10, 8) lands at pixel (0, 0).
    g.fill(new AffineTransform(4, 0, 0, -4, -box.getX() * 4, box.getMaxY() * 4).createTransformedShape(glyphs));
    g.dispose();
    // The unit square is scaled to w/4 by h/4 and placed down from maxY, so the rounded-up pixel
    // grid stays aligned with the box's top edge.
    content.append(number(w / 4.0)).append(" 0 0 ").append(number(h / 4.0)).append(' ').append(number(box.getX())).append(' ')
      .append(number(box.getMaxY() - h / 4.0)).append(" cm\n");
    raster("imagemask", w, h, 1, "/Decode [1 0]", ((DataBufferByte)mask.getRaster().getDataBuffer()).getData());
  }

  /** A cell array, as an RGB or gray image. */
  protected final void writeImage(DrawingStep image)
  {
    content.append(isGray() ? "/DeviceGray" : "/DeviceRGB").append(" setcolorspace\n");
    raster("image", image.image.getWidth(), image.image.getHeight(), 8, isGray() ? "/Decode [0 1]" : "/Decode [0 1 0 1 0 1]",
      samples(image.image));
  }

  /** An image dictionary and its data in hexadecimal, Flate-compressed when rasterCompression is set. */
  private void raster(String operator, int w, int h, int bits, String decode, byte[] data)
  {
    // /ImageMatrix [w 0 0 -h 0 h] turns row 0 to the top. The data follows inline from
    // currentfile, hex-decoded first and then inflated when compressed.
    content.append("<< /ImageType 1 /Width ").append(w).append(" /Height ").append(h).append(" /BitsPerComponent ")
      .append(bits).append(' ').append(decode).append(" /ImageMatrix [").append(w).append(" 0 0 ").append(-h)
      .append(" 0 ").append(h).append("] /DataSource currentfile /ASCIIHexDecode filter")
      .append(options.rasterCompression ? " /FlateDecode filter" : "").append(" >> ").append(operator).append('\n');
    byte[] bytes = options.rasterCompression ? deflate(data) : data;
    for (int i = 0; i < bytes.length; i++)
    {
      // OR-ing in 0x100 keeps leading zeros, so 0x0A gives "10a", cut to "0a". Every 32 bytes a
      // newline ends the row, and the > written after the data ends it.
      content.append(Integer.toHexString(0x100 | (bytes[i] & 0xFF)).substring(1));
      if (i % 32 == 31)
        content.append('\n');
    }
    content.append(">\n");
  }

  /** Gray levels (0.3 R + 0.59 G + 0.11 B) for grayscale output, black or white for monochrome. */
  protected final Color outputColour(Color colour)
  {
    if (!isGray())
      return colour;
    // Pure red (255, 0, 0) gives gray 0.3, and monochrome then rounds that to 0, which is black.
    float gray = (0.3f * colour.getRed() + 0.59f * colour.getGreen() + 0.11f * colour.getBlue()) / 255;
    if (options.monochromeOutput)
      gray = gray < 0.5f ? 0 : 1;
    return new Color(gray, gray, gray);
  }

  protected final boolean isGray()
  {
    return options.grayscaleOutput || options.monochromeOutput;
  }

  private final OutputStream out;
  private final PSConverterOptions options;
  private final DrawingParameters parameters;
}
