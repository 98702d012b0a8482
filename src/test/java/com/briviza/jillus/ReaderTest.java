/*
 * Checks metafile reading through JillusUtils and JillusConverter: isCGMValid on good, cut,
 * foreign and misplaced input, getCGMBoundingBox for integer, real, default and replaced extents,
 * verboseLevel from a configuration stream deciding what the loader prints, option setter
 * messages, and the errors converters raise for foreign, null and empty input.
 */
package com.briviza.jillus;

import static org.junit.Assert.*;

import com.briviza.jillus.exception.JillusConversionException;
import com.briviza.jillus.exception.JillusException;
import com.briviza.jillus.toolkit.JillusConverter;
import com.briviza.jillus.toolkit.JillusUtils;
import com.briviza.jillus.toolkit.PNGConverterOptions;
import com.briviza.jillus.toolkit.PSConverterOptions;
import com.briviza.jillus.toolkit.dom.WebCGMException;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class ReaderTest
{
  private static byte[] line()
  {
    // One POLYLINE from (10, 10) to (90, 40) in a 100 x 50 picture.
    return new Cgm().begin().picture(0, 0, 100, 50).e(4, 1, 10, 10, 90, 40).end().bytes();
  }

  @Test
  public void validityOfGoodTruncatedAndForeignStreams() throws Exception
  {
    byte[] good = line();
    assertTrue(JillusUtils.isCGMValid(new ByteArrayInputStream(good)));
    // Cutting 4 bytes removes the 2-byte heads of END PICTURE and END METAFILE, which carry no
    // parameters.
    assertFalse(JillusUtils.isCGMValid(new ByteArrayInputStream(Arrays.copyOf(good, good.length - 4))));
    // Clear-text encoding is not taken as a binary metafile.
    assertFalse(JillusUtils.isCGMValid(new ByteArrayInputStream("BEGMF 'x';".getBytes())));
    assertFalse(JillusUtils.isCGMValid(new ByteArrayInputStream(new byte[0])));
    // A POLYLINE whose length says 12 bytes, with 4 before the end.
    byte[] past = new Cgm().begin().picture(0, 0, 10, 10).bytes();
    past = Arrays.copyOf(past, past.length + 6);
    // 0x40 0x2C is class 4 element 1, with 12 in the low five length bits, yet only 4 zero bytes
    // follow.
    past[past.length - 6] = 0x40;
    past[past.length - 5] = 0x2C;
    assertFalse(JillusUtils.isCGMValid(new ByteArrayInputStream(past)));
    // A primitive before BEGIN PICTURE may not stand there.
    assertFalse(JillusUtils.isCGMValid(new Cgm().begin().e(4, 1, 0, 0, 1, 1).e(0, 2).in()));
  }

  @Test
  public void boundingBoxOfIntegerRealAndDefaultExtents() throws Exception
  {
    // The corners come back normalised: least x and y, width 100 - (-20) = 120, height 50 - 10 =
    // 40.
    assertEquals(new Rectangle2D.Double(-20, 10, 120, 40),
                 JillusUtils.getCGMBoundingBox(new Cgm().begin().picture(100, 50, -20, 10).end().in()));
    // Real VDC in IEEE double precision.
    Cgm real = new Cgm().begin().e(1, 3, 1).e(0, 3, "p").e(3, 2, 0, 12, 52)
      .e(2, 6, Cgm.params(bits(0.25), bits(0.5), bits(2.75), bits(1.5))).e(0, 4).end();
    // VDC TYPE 1 selects real VDC, and VDC REAL PRECISION 0, 12, 52 the floating form with a
    // 52-bit fraction, as in IEEE double; bits supplies each coordinate as eight bytes, so the
    // width is 2.75 - 0.25 = 2.5.
    assertEquals(new Rectangle2D.Double(0.25, 0.5, 2.5, 1.0), JillusUtils.getCGMBoundingBox(real.in()));
    // Real VDC without an extent: the default (0,0)-(1,1).
    assertEquals(new Rectangle2D.Double(0, 0, 1, 1),
                 JillusUtils.getCGMBoundingBox(new Cgm().begin().e(1, 3, 1).e(0, 3, "p").e(0, 4).end().in()));
    // The extent from METAFILE DEFAULTS REPLACEMENT.
    byte[] defaults = new Cgm().e(2, 6, 0, 0, 400, 300).bytes();
    // defaults holds only the VDC EXTENT element, 10 bytes in short form, passed as the raw data
    // of METAFILE DEFAULTS REPLACEMENT.
    Cgm replaced = new Cgm().begin().e(1, 12, defaults).e(0, 3, "p").e(0, 4).end();
    assertEquals(new Rectangle2D.Double(0, 0, 400, 300), JillusUtils.getCGMBoundingBox(replaced.in()));
    try
    {
      // Unlike isCGMValid, which returns false, this call throws on foreign input.
      JillusUtils.getCGMBoundingBox(new ByteArrayInputStream("%!PS".getBytes()));
      fail();
    }
    catch (JillusException expected)
    {
    }
  }

  private static byte[] bits(double value)
  {
    long bits = Double.doubleToLongBits(value);
    byte[] out = new byte[8];
    // Most significant byte first, as the binary encoding is big-endian.
    for (int i = 0; i < 8; i++)
      out[i] = (byte)(bits >> (56 - 8 * i));
    return out;
  }

  @Test
  public void verboseLevelFromConfigurationDecidesWhatTheLoaderPrints() throws Exception
  {
    JillusConverter converter = new JillusConverter();
    assertEquals(0, converter.verboseLevel);
    // Class 4 element 30 is not handled, and the conversion counts it as one problem.
    byte[] unknown = new Cgm().begin().picture(0, 0, 100, 50).e(4, 1, 10, 10, 90, 40).e(4, 30, 1, 2).end().bytes();
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The loader prints to System.out, so it is swapped for a buffer and restored in finally, even
    // when an assertion fails.
    System.setOut(new PrintStream(printed, true));
    try
    {
      converter.loadConfiguration(new ByteArrayInputStream("verboseLevel=2".getBytes()));
      assertEquals(2, converter.verboseLevel);
      // At level 2, the element names are printed as well as the warning, which this overload
      // prefixes with the given file name.
      int problems = converter.convert2PNG(new ByteArrayInputStream(unknown), new ByteArrayOutputStream(),
                                           new PNGConverterOptions(), "plot.cgm");
      assertEquals(1, problems);
      String text = printed.toString();
      assertTrue(text, text.contains("BEGIN METAFILE") && text.contains("POLYLINE"));
      assertTrue(text, text.contains("plot.cgm: unsupported element class 4 element 30"));

      converter.loadConfiguration(new ByteArrayInputStream("verboseLevel=0".getBytes()));
      printed.reset();
      // Level 0 silences the output, but the problem is still counted.
      assertEquals(1, converter.convert2PNG(new ByteArrayInputStream(unknown), new ByteArrayOutputStream(),
                                            new PNGConverterOptions()));
      assertEquals("", printed.toString());
    }
    finally
    {
      System.setOut(stdout);
    }
  }

  @Test
  public void optionSettersRejectBadValuesWithBundleMessages() throws Exception
  {
    PNGConverterOptions png = new PNGConverterOptions();
    PSConverterOptions ps = new PSConverterOptions();
    assertEquals(72f, ps.j, 0);
    assertMessage(() -> png.setOutputSizeInInches(0, 1), "aWidth = 0.0 must be positive");
    assertMessage(() -> png.setOutputResolution(1201), "aDPI = 1201 is out of range 1 - 1200.0");
    assertMessage(() -> png.setImageMode(5), "aMode = 5 is out of range 1 - 4");
    assertMessage(() -> png.setRotationAngle(45), "angle = 45 is out of range 0, 90, 180, 270");
    assertMessage(() -> png.setTransparentColor(null), "Parameter c is null");
    assertMessage(() -> png.setOutputSizeInPixels(new Dimension(-1, 2)), "must be positive");
    assertMessage(() -> ps.setGraphicMarginLeft(-1), "m = -1.0 must be positive");
    assertMessage(() -> ps.setPaperSize(38), "aPaperSize = 38 is out of range 0 - 38");
    assertMessage(() -> ps.setSuppressScalingOffset(new Point2D.Float(-1, 0)), "must be positive");
    assertMessage(() -> ps.setSuppressScalingOffset(null), "Parameter off is null");
    assertEquals(7, new WebCGMException(7).code);
  }

  /**
   * Lets lambdas that throw checked exceptions be passed, which Runnable does not allow.
   */
  private interface Call
  {
    void run() throws Exception;
  }

  private static void assertMessage(Call call, String words)
  {
    try
    {
      call.run();
      // fail throws AssertionError, an Error, so the catch below does not swallow it, and a call
      // that throws nothing fails the test.
      fail("no exception: " + words);
    }
    catch (Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(words));
    }
  }

  @Test
  public void convertersReportForeignStreamsNullsAndEmptyMetafiles() throws Exception
  {
    JillusConverter converter = new JillusConverter();
    assertMessage(() -> converter.convert2PNG(new ByteArrayInputStream("hello".getBytes()),
                                              new ByteArrayOutputStream(), new PNGConverterOptions()),
                  "Unknown file format");
    assertMessage(() -> converter.convert2PNG(null, new ByteArrayOutputStream(), new PNGConverterOptions()),
                  "Parameter aCGMStream is null");
    // A metafile that ends without BEGIN PICTURE is reported as holding no picture.
    assertMessage(() -> converter.convert2PS(new Cgm().begin().e(0, 2).in(), new ByteArrayOutputStream(),
                                             new PSConverterOptions()),
                  "The document holds no picture");
    try
    {
      // The in-memory PDF overload throws JillusConversionException with the full message for two
      // stray bytes.
      converter.convert2PDF(new ByteArrayInputStream(new byte[] {1, 2}), new com.briviza.jillus.toolkit.PDFConverterOptions());
      fail();
    }
    catch (JillusConversionException e)
    {
      assertEquals("Unknown file format: the input is not a binary CGM", e.getMessage());
    }
  }
}
