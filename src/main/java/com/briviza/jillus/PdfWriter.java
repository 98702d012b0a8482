package com.briviza.jillus;

import com.briviza.jillus.toolkit.PDFConverterOptions;
import com.briviza.jillus.toolkit.pdf.PDFIDocument;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The PDF writer: a page a picture, then the document with its catalog, page tree and
 * information dictionary.
 */
public final class PdfWriter extends VectorWriter
{
  public PdfWriter()
  {
    document.a(null); // object 1: the catalog, filled by toDocument(PDFConverterOptions)
    document.a(null); // object 2: the page tree
  }

  /** Adds a page of p.pageWidth x p.pageHeight points: the picture fitted and centred, turned by angle degrees. */
  public final void addPage(Picture picture, DrawingParameters p, int angle)
  {
    pages.add(new Object[] {picture, p, new Integer(angle)});
  }

  /** Writes a page. */
  private void writePage(Picture picture, DrawingParameters p, int angle)
    throws java.io.IOException
  {
    content = new StringBuffer();
    pageFonts = new by();
    pageImages = new by();
    Rectangle2D page = new Rectangle2D.Double(0, 0, p.pageWidth, p.pageHeight);
    writePicture(picture, Picture.toDevice(p, page, angle), page);
    bW box = new bW().a(new cy(0)).a(new cy(0)).a(new cy(p.pageWidth)).a(new cy(p.pageHeight));
    by resources = new by().a("Font", pageFonts).a("XObject", pageImages);
    by pageObject = new by().a("Type", new bT("Page")).a("Parent", new bX(2)).a("MediaBox", box)
      .a("Resources", resources).a("Contents", document.a(new bZ(content.toString().getBytes("ISO-8859-1"))));
    kids.a(document.a(pageObject));
  }

  /** The document, its pages written with options.fontMapping; pdfInfo's entries become its
   *  information dictionary. */
  public final PDFIDocument toDocument(PDFConverterOptions options)
    throws java.io.IOException
  {
    fontMapping = options.fontMapping;
    for (int n = 0; n < pages.size(); n++)
    {
      Object[] page = (Object[])pages.get(n);
      writePage((Picture)page[0], (DrawingParameters)page[1], ((Integer)page[2]).intValue());
    }
    document.a.set(0, new by().a("Type", new bT("Catalog")).a("Pages", new bX(2)));
    document.a.set(1, new by().a("Type", new bT("Pages")).a("Kids", kids).a("Count", new cy(pages.size())));
    if (options.pdfInfo != null && !options.pdfInfo.isEmpty())
    {
      by info = new by();
      for (Enumeration keys = options.pdfInfo.keys(); keys.hasMoreElements(); )
      {
        String key = (String)keys.nextElement();
        info.a(key, new bU((String)options.pdfInfo.get(key)));
      }
      document.b = document.a(info);
    }
    return document;
  }

  /** Text in a standard Type 1 font, one font object a base font for the document. */
  protected final void writeText(DrawingStep text, AffineTransform t, double size)
  {
    String base = VectorWriter.standardFont(text.fontName, fontMapping);
    if (!fonts.containsKey(base))
      fonts.put(base, document.a(new by().a("Type", new bT("Font")).a("Subtype", new bT("Type1"))
                        .a("BaseFont", new bT(base)).a("Encoding", new bT("WinAnsiEncoding"))));
    String name = "F" + ((bX)fonts.get(base)).a;
    pageFonts.a(name, (bX)fonts.get(base));
    matrix(t).append(" cm BT /").append(name).append(' ').append(number(size)).append(" Tf 0 0 Td (")
      .append(bU.a(text.text)).append(") Tj ET\n");
  }

  /** A cell array as an image XObject. */
  protected final void writeImage(DrawingStep image)
  {
    bZ data = new bZ(deflate(samples(image.image)));
    data.a("Type", new bT("XObject")).a("Subtype", new bT("Image")).a("Width", new cy(image.image.getWidth()))
      .a("Height", new cy(image.image.getHeight())).a("ColorSpace", new bT("DeviceRGB"))
      .a("BitsPerComponent", new cy(8)).a("Filter", new bT("FlateDecode"));
    bX reference = document.a(data);
    pageImages.a("Im" + reference.a, reference);
    content.append("/Im").append(reference.a).append(" Do\n");
  }

  /** The document, and its page references. */
  private final eM document = new eM();
  private final bW kids = new bW();
  /** Font objects by base font; this page's font and image resources. */
  private final Hashtable fonts = new Hashtable();
  private by pageFonts, pageImages;
  /** The font mapping (options.fontMapping), or null; the pages added: picture, DrawingParameters, angle. */
  private FontMapping fontMapping;
  private final java.util.Vector pages = new java.util.Vector();
}
