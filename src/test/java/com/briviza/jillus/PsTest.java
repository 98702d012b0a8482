/*
 * Converts CGM streams to PostScript with convert2PS and checks the output as text: header,
 * bounding box and path operators, margins, suppressed scaling with an offset, rotation, grey and
 * monochrome colours, raster images with and without compression, and text drawn with fonts or as
 * bitmap masks.
 */
package com.briviza.jillus;

import static org.junit.Assert.*;

import com.briviza.jillus.toolkit.JillusConverter;
import com.briviza.jillus.toolkit.PSConverterOptions;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PsTest
{
  /**
   * ISO-8859-1 maps each byte to one character, so exact byte sequences can be matched as strings.
   */
  static String ps(Cgm cgm, PSConverterOptions options) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new JillusConverter().convert2PS(cgm.in(), out, options);
    return out.toString("ISO-8859-1");
  }

  /** A red triangle from the lower left corner, and a text in font 1 of the FONT LIST. */
  static Cgm picture(String font)
  {
    // Direct colours on a 100 x 100 extent: a filled POLYGON (0,0), (50,0), (0,50), then CHARACTER
    // HEIGHT 10 and TEXT at (10, 80).
    return new Cgm().begin().e(1, 13, font).e(0, 3, "p").e(2, 2, 1).e(2, 6, 0, 0, 100, 100).e(0, 4)
      .e(5, 22, 1).e(5, 23, new int[] {255, 0, 0}).e(4, 7, 0, 0, 50, 0, 0, 50)
      .e(5, 15, 10).e(4, 4, 10, 80, 1, "Hello").end();
  }

  @Test
  public void convertsPolygonAndTextToOnePostScriptPage() throws Exception
  {
    String ps = ps(picture("Times"), new PSConverterOptions());
    assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
    assertTrue(ps.contains("%%BoundingBox: 0 0 596 842\n"));
    // Each 50-unit leg spans 297.72 points, and the base of the triangle sits at y = 123.12 on the
    // 596 x 842 page.
    assertTrue(ps.contains("1 0 0 rg\n0 123.12 m\n297.72 123.12 l\n0 420.84 l\nh\nf\n"));
    // Under the default options, the text is drawn as a bitmap mask.
    assertTrue(ps.contains(" imagemask\n"));
    assertTrue(ps.endsWith("showpage\n%%Trailer\n%%EOF\n"));
  }

  @Test
  public void marginsSuppressedScalingAndRotationPlaceThePage() throws Exception
  {
    PSConverterOptions tight = new PSConverterOptions();
    // Margins of 4.135 inches on both sides take 8.27 inches of the width, and the conversion
    // throws Margins too big.
    tight.setGraphicMarginLeft(4.135f);
    tight.setGraphicMarginRight(4.135f);
    try
    {
      ps(picture("Times"), tight);
      fail();
    }
    catch (Exception e)
    {
      assertEquals("Margins too big", e.getMessage());
    }
    // Metric, 250 x 100 VDC of 0.254 mm: 2.5 x 1 inches, at an offset of 0.5 x 0.25 inches.
    Cgm metric = new Cgm().begin().e(0, 3, "p").e(2, 1, 1, 0.254f).e(2, 6, 0, 0, 250, 100).e(0, 4)
      .e(5, 22, 1).e(4, 7, 0, 0, 10, 0, 0, 10).end();
    PSConverterOptions real = new PSConverterOptions();
    real.setSuppressScalingOffset(new Point2D.Float(0.5f, 0.25f));
    String page = ps(metric, real);
    // The offset is added on both sides: 0.5 + 2.5 + 0.5 = 3.5 inches = 252 points and 0.25 + 1 +
    // 0.25 = 1.5 inches = 108; the 10-unit leg is 2.54 mm = 0.1 inch = 7.2 points, so from 36 it
    // reaches 43.2.
    assertTrue(page, page.contains("%%BoundingBox: 0 0 252 108\n"));
    assertTrue(page.contains("36 18 m\n43.2 18 l\n"));
    // A square page, the picture turned a quarter counter-clockwise: its lower left corner
    // goes to the lower right.
    PSConverterOptions turned = new PSConverterOptions();
    turned.setOutputSizeInInches(2, 2);
    turned.setRotationAngle(90);
    // On a square of 144 points, the turn maps (0,0) to (144,0), (50,0) to (144,72) and (0,50) to
    // (72,0).
    assertTrue(ps(picture("Times"), turned).contains("1 0 0 rg\n144 0 m\n144 72 l\n72 0 l\n"));
  }

  @Test
  public void grayscaleMonochromeAndCompressedRasters() throws Exception
  {
    PSConverterOptions gray = new PSConverterOptions();
    gray.setGrayscaleOutput(true);
    assertTrue(ps(picture("Times"), gray).contains("0.3 0.3 0.3 rg\n0 123.12 m"));
    PSConverterOptions mono = new PSConverterOptions();
    mono.setMonochromeOutput(true);
    assertTrue(ps(picture("Times"), mono).contains("0 0 0 rg\n0 123.12 m"));
    Cgm cells = new Cgm().begin().picture(0, 0, 20, 20)
      .e(4, 9, 0, 20, 20, 0, 20, 20, 2, 1, 0, 1, new int[] {0, 1}).end();
    String plain = ps(cells, new PSConverterOptions());
    // Indexes 0 and 1 become white and black samples, and the closing > ends the ASCIIHexDecode
    // data.
    assertTrue(plain.contains("/DeviceRGB setcolorspace\n<< /ImageType 1 /Width 2 /Height 1 /BitsPerComponent 8"
                              + " /Decode [0 1 0 1 0 1] /ImageMatrix [2 0 0 -1 0 1] /DataSource currentfile"
                              + " /ASCIIHexDecode filter >> image\nffffff000000>\n"));
    PSConverterOptions packed = new PSConverterOptions();
    packed.setRasterCompression(true);
    packed.setGrayscaleOutput(true);
    String compressed = ps(cells, packed);
    assertTrue(compressed.contains("/DeviceGray setcolorspace\n"));
    // The data is hex-encoded after compression, so decoding runs hex and then Flate, and it
    // starts with 789c, a zlib header.
    assertTrue(compressed.contains("/ASCIIHexDecode filter /FlateDecode filter >> image\n789c"));
  }

  @Test
  public void textAsFontsThroughTheMappingOrAsBitmaps() throws Exception
  {
    PSConverterOptions fonts = new PSConverterOptions();
    // With flag false, the text uses PostScript fonts instead of imagemask, and description
    // becomes the %%Title.
    fonts.flag = false;
    fonts.description = "Plot";
    String times = ps(picture("Times Bold"), fonts);
    assertTrue(times.contains("%%Title: Plot\n"));
    assertTrue(times.contains(" cm /Times-Bold findfont 82.7 scalefont setfont 0 0 m (Hello) show\n"));
    assertFalse(times.contains("imagemask"));
    fonts.setFontMappingStream(new ByteArrayInputStream("Plotter=Courier-Oblique".getBytes()));
    assertTrue(ps(picture("Plotter"), fonts).contains("/Courier-Oblique findfont"));
    assertFalse(ps(picture("Plotter"), new PSConverterOptions()).contains("findfont"));
  }
}
