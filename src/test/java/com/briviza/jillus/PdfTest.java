/*
 * Converts small CGM streams to PDF with JillusConverter and reads the result back with PDFBox,
 * checking page count, media boxes, extracted text, rendered rotation, the info dictionary, font
 * mapping and cross-reference offsets. The pdf helper requires the stream conversion to report
 * zero problems and returns the bytes written, so tests can parse them or search them as text.
 */
package com.briviza.jillus;

import static org.junit.Assert.*;

import com.briviza.jillus.exception.JillusConversionException;
import com.briviza.jillus.toolkit.JillusConverter;
import com.briviza.jillus.toolkit.PDFConverterOptions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class PdfTest
{
  static byte[] pdf(Cgm cgm, PDFConverterOptions options) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, new JillusConverter().convert2PDF(cgm.in(), out, options));
    return out.toByteArray();
  }

  @Test
  public void documentInMemorySavesAPageWithItsSizeAndText() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The overload without an output stream returns a document held in memory, which save then
    // writes; 612 x 792 points is 8.5 x 11 inches at 72 points per inch.
    new JillusConverter().convert2PDF(PsTest.picture("Times").in(), new PDFConverterOptions()).save(out);
    try (PDDocument doc = Loader.loadPDF(out.toByteArray()))
    {
      assertEquals(1, doc.getNumberOfPages());
      PDRectangle box = doc.getPage(0).getMediaBox();
      assertEquals(612, box.getWidth(), 0.01);
      assertEquals(792, box.getHeight(), 0.01);
      assertEquals("Hello", new PDFTextStripper().getText(doc).trim());
    }
  }

  @Test
  public void streamGetsOnePageAPicture() throws Exception
  {
    // END PICTURE closes the first picture before the second begins, so each TEXT lands on its own
    // page.
    Cgm two = new Cgm().begin().picture(0, 0, 10, 10).e(4, 4, 1, 1, 1, "one").e(0, 5)
      .picture(0, 0, 10, 10).e(4, 4, 1, 1, 1, "two").end();
    PDFConverterOptions options = new PDFConverterOptions();
    options.setOutputSizeInInches(4, 3);
    try (PDDocument doc = Loader.loadPDF(pdf(two, options)))
    {
      assertEquals(2, doc.getNumberOfPages());
      // 4 inches x 72 points gives the width 288.
      assertEquals(288, doc.getPage(1).getMediaBox().getWidth(), 0.01);
      PDFTextStripper stripper = new PDFTextStripper();
      stripper.setStartPage(2);
      assertEquals("two", stripper.getText(doc).trim());
    }
    // A width of 200000 inches is accepted: 200000 x 72 = 14400000 is written as an integer, while
    // the height 3 x 72 is written as 216.0.
    options.setOutputSizeInInches(200000, 3);
    assertTrue(new String(pdf(two, options), "ISO-8859-1").contains("/MediaBox [ 0 0 14400000 216.0 ]"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertThrows(JillusConversionException.class, () -> new JillusConverter()
      .convert2PDF(new ByteArrayInputStream("not a CGM".getBytes()), out, new PDFConverterOptions()));
  }

  @Test
  public void rotationTurnsThePageContent() throws Exception
  {
    PDFConverterOptions options = new PDFConverterOptions();
    // A 2 x 2 inch page is 144 points, and rendering at scale 1 gives 144 x 144 pixels with y
    // growing downwards, so (10, 134) lies near the lower left inside the triangle and (134, 134)
    // near the lower right.
    options.setOutputSizeInInches(2, 2);
    BufferedImage upright = render(pdf(PsTest.picture("Times"), options));
    assertEquals(0xFF0000, upright.getRGB(10, 134) & 0xFFFFFF);
    assertEquals(0xFFFFFF, upright.getRGB(134, 134) & 0xFFFFFF);
    // Turned by 90 degrees, the red moves to the lower right and the lower left turns white.
    options.setRotationAngle(90);
    BufferedImage turned = render(pdf(PsTest.picture("Times"), options));
    assertEquals(0xFF0000, turned.getRGB(134, 134) & 0xFFFFFF);
    assertEquals(0xFFFFFF, turned.getRGB(10, 134) & 0xFFFFFF);
  }

  private static BufferedImage render(byte[] pdf) throws Exception
  {
    try (PDDocument doc = Loader.loadPDF(pdf))
    {
      return new PDFRenderer(doc).renderImage(0);
    }
  }

  @Test
  public void infoDictionaryFontMappingAndCrossReferenceOffsets() throws Exception
  {
    PDFConverterOptions options = new PDFConverterOptions();
    options.setPDFInfo("Title", "A (small) plot");
    options.setPDFInfo("Author", "Jillus");
    // The mapping stream, in properties form, sends the CGM font name Plotter to Courier-Bold,
    // which must then appear as the font's /BaseFont.
    options.setFontMappingStream(new ByteArrayInputStream("Plotter=Courier-Bold".getBytes()));
    byte[] bytes = pdf(PsTest.picture("Plotter"), options);
    try (PDDocument doc = Loader.loadPDF(bytes))
    {
      assertEquals("A (small) plot", doc.getDocumentInformation().getTitle());
      assertEquals("Jillus", doc.getDocumentInformation().getAuthor());
    }
    String file = new String(bytes, "ISO-8859-1");
    assertTrue(file.contains("/BaseFont /Courier-Bold"));
    Matcher start = Pattern.compile("startxref\r\n(\\d+)\r\n%%EOF\r\n$").matcher(file);
    assertTrue(start.find());
    int xref = Integer.parseInt(start.group(1));
    assertTrue(file.startsWith("xref\r\n0 ", xref));
    // Object 0 is a free entry ending in f, so only in-use entries match; the k-th match must
    // point exactly at "k 0 obj" and a line feed, which checks each in-use offset.
    Matcher entry = Pattern.compile("(\\d{10}) 00000 n\r\n").matcher(file.substring(xref));
    int objects = 0;
    while (entry.find())
      assertTrue(file.startsWith(++objects + " 0 obj\n", Integer.parseInt(entry.group(1))));
    assertTrue(objects >= 6);
  }
}
