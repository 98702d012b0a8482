/*
 * Converts CGM streams to PNG with convert2PNG and probes pixels of the decoded image to check
 * picture size, extent orientation, rotation, explicit and metric sizes, transparency and image
 * modes, cell arrays, interior styles and edges, and font mapping. png requires zero reported
 * problems, rgb gives fresh options in RGB mode, and drawing builds the shared picture on a chosen
 * VDC extent.
 */
package com.briviza.jillus;

import static org.junit.Assert.*;

import com.briviza.jillus.toolkit.JillusConverter;
import com.briviza.jillus.toolkit.PNGConverterOptions;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngTest
{
  /**
   * ImageIO decodes the PNG so that tests can read pixels; getRGB returns ARGB values, hence the
   * masks below.
   */
  static BufferedImage png(InputStream cgm, PNGConverterOptions options) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, new JillusConverter().convert2PNG(cgm, out, options));
    return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
  }

  static PNGConverterOptions rgb()
  {
    PNGConverterOptions options = new PNGConverterOptions();
    options.setImageMode(PNGConverterOptions.IMAGE_MODE_RGB);
    return options;
  }

  /** A red triangle in the lower left quarter, a blue line along y = 75, on white (abstract: 800 x 400). */
  static Cgm drawing(int x1, int y1, int x2, int y2)
  {
    // COLOUR SELECTION MODE 1 makes colours direct RGB bytes; interior style 1 fills the POLYGON
    // (0,0), (100,0), (0,50), and the POLYLINE at y = 75 is drawn 4.0 wide in blue.
    return new Cgm().begin().e(0, 3, "p").e(2, 2, 1).e(2, 6, x1, y1, x2, y2).e(0, 4)
      .e(5, 22, 1).e(5, 23, new int[] {255, 0, 0}).e(4, 7, 0, 0, 100, 0, 0, 50)
      .e(5, 4, new int[] {0, 0, 255}).e(5, 3, 4.0).e(4, 1, 0, 75, 200, 75).end();
  }

  @Test
  public void convertsFilledPolygonLineAndBackground() throws Exception
  {
    BufferedImage image = png(drawing(0, 0, 200, 100).in(), new PNGConverterOptions());
    // A 200 x 100 extent gives 800 x 400, four pixels per unit, with y flipped: (40, 360) is VDC
    // (10, 10) inside the triangle, (600, 100) is (150, 75) on the line, and (600, 300) is (150,
    // 25), the background.
    assertEquals(800, image.getWidth());
    assertEquals(400, image.getHeight());
    assertEquals(0xFF0000, image.getRGB(40, 360) & 0xFFFFFF);
    assertEquals(0x0000FF, image.getRGB(600, 100) & 0xFFFFFF);
    assertEquals(0xFFFFFF, image.getRGB(600, 300) & 0xFFFFFF);
  }

  @Test
  public void extentCornersRotationAndSizesPlaceThePicture() throws Exception
  {
    // An inverted extent: the first corner (200, 100) is the lower left, so the triangle at
    // (0, 0) lands at the upper right.
    BufferedImage inverted = png(drawing(200, 100, 0, 0).in(), rgb());
    assertEquals(0xFF0000, inverted.getRGB(760, 40) & 0xFFFFFF);
    // Turned by 90 degrees counter-clockwise: 400 x 800, the triangle at the lower right.
    PNGConverterOptions turned = rgb();
    turned.setRotationAngle(90);
    BufferedImage rotated = png(drawing(0, 0, 200, 100).in(), turned);
    assertEquals(400, rotated.getWidth());
    assertEquals(0xFF0000, rotated.getRGB(360, 760) & 0xFFFFFF);
    // An explicit size, and a metric picture at its resolution: 200 VDC x 0.254 mm = 2 inches.
    PNGConverterOptions sized = rgb();
    sized.setOutputSizeInPixels(new Dimension(300, 100));
    assertEquals(300, png(drawing(0, 0, 200, 100).in(), sized).getWidth());
    Cgm metric = new Cgm().begin().e(0, 3, "p").e(2, 1, 1, 0.254f).e(2, 6, 0, 0, 200, 100).e(0, 4).end();
    // 300 pixels for 2 inches means the default options render this metric picture at 150 pixels
    // per inch.
    assertEquals(300, png(metric.in(), new PNGConverterOptions()).getWidth());
    PNGConverterOptions odd = rgb();
    // The setter accepts -90; it is the conversion that then fails with Invalid parameter.
    odd.setRotationAngle(-90);
    try
    {
      png(drawing(0, 0, 200, 100).in(), odd);
      fail();
    }
    catch (Exception expected)
    {
      assertEquals("Invalid parameter", expected.getMessage());
    }
  }

  @Test
  public void transparencyAndImageModes() throws Exception
  {
    PNGConverterOptions clear = rgb();
    clear.setTransparency(true);
    BufferedImage image = png(drawing(0, 0, 200, 100).in(), clear);
    // The background gets alpha 0, while drawn pixels stay fully opaque.
    assertEquals(0, image.getRGB(600, 300) >>> 24);
    assertEquals(0xFFFF0000, image.getRGB(40, 360));
    PNGConverterOptions gray = new PNGConverterOptions();
    gray.setImageMode(PNGConverterOptions.IMAGE_MODE_GRAYSCALE);
    int level = png(drawing(0, 0, 200, 100).in(), gray).getRGB(40, 360) & 0xFF;
    assertEquals(0x94, level, 2);
    PNGConverterOptions mono = new PNGConverterOptions();
    mono.setImageMode(PNGConverterOptions.IMAGE_MODE_MONOCHROME);
    assertEquals(0xFFFFFF, png(drawing(0, 0, 200, 100).in(), mono).getRGB(600, 300) & 0xFFFFFF);
  }

  @Test
  public void cellArraysPackedAndRunLengthIndexedAndDirect() throws Exception
  {
    // Indexed, 8-bit packed: a colour table, then 2 x 2 cells, each row padded to 16 bits.
    Cgm packed = new Cgm().begin().picture(0, 0, 20, 20)
      .e(5, 34, new int[] {2, 255, 0, 0, 0, 255, 0, 0, 0, 255})
      .e(4, 9, 0, 20, 20, 0, 20, 20, 2, 2, 0, 1, new int[] {2, 3, 4, 1}).end();
    // The COLOUR TABLE sets indexes 2, 3 and 4 to red, green and blue; the CELL ARRAY's first
    // corner (0, 20) is the top left and rows run downwards, so 2 and 3 fill the upper row and 4
    // and 1 the lower, where index 1 comes out black.
    BufferedImage a = png(packed.in(), rgb());
    assertEquals(0xFF0000, a.getRGB(200, 200) & 0xFFFFFF);
    assertEquals(0x00FF00, a.getRGB(600, 200) & 0xFFFFFF);
    assertEquals(0x0000FF, a.getRGB(200, 600) & 0xFFFFFF);
    assertEquals(0x000000, a.getRGB(600, 600) & 0xFFFFFF);
    // Direct, run-length with 4-bit colours: a run of 2 yellow cells, one row.
    Cgm runs = new Cgm().begin().e(0, 3, "p").e(2, 2, 1).e(2, 6, 0, 0, 20, 10).e(0, 4)
      .e(4, 9, 0, 10, 20, 0, 20, 10, 2, 1, 4, 0, 2, new int[] {0xFF, 0x00}).end();
    // The run count 2 is a 16-bit integer, then three 4-bit components F, F and 0, packed in 0xFF
    // 0x00, give yellow over both cells; (700, 200) lies in the right one.
    assertEquals(0xFFFF00, png(runs.in(), rgb()).getRGB(700, 200) & 0xFFFFFF);
  }

  @Test
  public void interiorStylesEdgesAndHatches() throws Exception
  {
    // Hollow (the default): only the outline, in the fill colour. Edges drawn when visible.
    Cgm hollow = new Cgm().begin().picture(0, 0, 100, 100).e(4, 11, 10, 10, 90, 90).end();
    BufferedImage h = png(hollow.in(), rgb());
    // At 8 pixels per unit, the centre (400, 400) stays unfilled and (80, 400) lies on the left
    // side x = 10, which must be darker than white.
    assertEquals(0xFFFFFF, h.getRGB(400, 400) & 0xFFFFFF);
    assertTrue((h.getRGB(80, 400) & 0xFF) < 0xC0);
    Cgm empty = new Cgm().begin().picture(0, 0, 100, 100).e(5, 22, 4).e(5, 30, 1).e(5, 28, 20.0)
      .e(5, 29, new int[] {2}).e(5, 34, new int[] {2, 0, 0, 255}).e(4, 11, 10, 10, 90, 90).end();
    // EMPTY interior (style 4) draws no fill; visible edges 20 wide in colour index 2, which the
    // table sets to blue, mark the left side.
    BufferedImage e = png(empty.in(), rgb());
    assertEquals(0x0000FF, e.getRGB(80, 400) & 0xFFFFFF);
    assertEquals(0xFFFFFF, e.getRGB(400, 400) & 0xFFFFFF);
    // Hatch 1: horizontal lines, one every 1/100 of the extent, inside the rectangle only.
    Cgm hatch = new Cgm().begin().picture(0, 0, 100, 100).e(5, 22, 3).e(5, 24, 1).e(4, 11, 10, 10, 90, 90).end();
    BufferedImage x = png(hatch.in(), rgb());
    int dark = 0, outside = 0;
    for (int y = 300; y < 500; y++)
    {
      dark += (x.getRGB(400, y) & 0xFF) < 128 ? 1 : 0;
      outside += (x.getRGB(40, y) & 0xFF) < 128 ? 1 : 0;
    }
    // Lines one unit apart are 8 pixels apart, about 25 in 200 rows, and the bounds leave room for
    // line thickness; x = 40 is VDC 5, outside the rectangle, so no row there may be dark.
    assertTrue("rows " + dark, dark >= 20 && dark <= 60);
    assertEquals(0, outside);
    // Polygon set: the inner ring is a hole; only the visible edge flags are drawn.
    Cgm set = new Cgm().begin().picture(0, 0, 100, 100).e(5, 22, 1).e(5, 30, 1).e(5, 28, 10.0)
      .e(5, 34, new int[] {1, 255, 0, 0, 0, 255, 0})
      .e(5, 29, new int[] {2})
      .e(4, 8, 0, 0, 1, 100, 0, 0, 100, 100, 1, 0, 100, 3, 30, 30, 1, 70, 30, 1, 70, 70, 1, 30, 70, 2).end();
    // Edge flags follow each point: 0 invisible, 1 visible, 2 and 3 close a ring invisibly or
    // visibly; so the bottom and left edges are green, the right edge (flag 0) shows the red fill,
    // and the inner ring cuts a hole that is white at (400, 400).
    BufferedImage s = png(set.in(), rgb());
    assertEquals(0xFF0000, s.getRGB(100, 400) & 0xFFFFFF);
    assertEquals(0xFFFFFF, s.getRGB(400, 400) & 0xFFFFFF);
    assertEquals(0x00FF00, s.getRGB(400, 798) & 0xFFFFFF);
    assertEquals(0x00FF00, s.getRGB(2, 400) & 0xFFFFFF);
    assertEquals(0xFF0000, s.getRGB(797, 400) & 0xFFFFFF);
  }

  @Test
  public void fontMappingStreamChoosesTheJavaFont() throws Exception
  {
    Cgm odd = text("Plotter Font");
    PNGConverterOptions mapped = rgb();
    mapped.setFontMappingStream(new ByteArrayInputStream("Plotter\\ Font=Serif".getBytes()));
    // The backslash escapes the space, as in properties syntax, so Plotter Font maps to the Java
    // font Serif; the result must differ from the unmapped rendering and equal the one that uses
    // Times.
    BufferedImage viaMapping = png(odd.in(), mapped);
    assertFalse(same(viaMapping, png(odd.in(), rgb())));
    assertTrue(same(viaMapping, png(text("Times").in(), rgb())));
  }

  private static Cgm text(String font)
  {
    return new Cgm().begin().e(1, 13, font).picture(0, 0, 100, 50).e(5, 15, 20).e(4, 4, 5, 20, 1, "Agile").end();
  }

  private static boolean same(BufferedImage a, BufferedImage b)
  {
    for (int y = 0; y < a.getHeight(); y++)
      for (int x = 0; x < a.getWidth(); x++)
        if (a.getRGB(x, y) != b.getRGB(x, y))
          return false;
    return true;
  }
}
