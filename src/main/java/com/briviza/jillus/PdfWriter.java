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
    document.add(null); // object 1: the catalog, filled by toDocument(PDFConverterOptions)
    document.add(null); // object 2: the page tree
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
    pageFonts = new PdfDictionary();
    pageImages = new PdfDictionary();
    Rectangle2D page = new Rectangle2D.Double(0, 0, p.pageWidth, p.pageHeight);
    writePicture(picture, Picture.toDevice(p, page, angle), page);
    PdfArray box = new PdfArray().add(new PdfNumber(0)).add(new PdfNumber(0)).add(new PdfNumber(p.pageWidth)).add(new PdfNumber(p.pageHeight));
    PdfDictionary resources = new PdfDictionary().put("Font", pageFonts).put("XObject", pageImages);
    PdfDictionary pageObject = new PdfDictionary().put("Type", new PdfName("Page")).put("Parent", new PdfReference(2)).put("MediaBox", box)
      .put("Resources", resources).put("Contents", document.add(new PdfStream(content.toString().getBytes("ISO-8859-1"))));
    kids.add(document.add(pageObject));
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
    document.objects.set(0, new PdfDictionary().put("Type", new PdfName("Catalog")).put("Pages", new PdfReference(2)));
    document.objects.set(1, new PdfDictionary().put("Type", new PdfName("Pages")).put("Kids", kids).put("Count", new PdfNumber(pages.size())));
    if (options.pdfInfo != null && !options.pdfInfo.isEmpty())
    {
      PdfDictionary info = new PdfDictionary();
      for (Enumeration keys = options.pdfInfo.keys(); keys.hasMoreElements(); )
      {
        String key = (String)keys.nextElement();
        info.put(key, new PdfString((String)options.pdfInfo.get(key)));
      }
      document.info = document.add(info);
    }
    return document;
  }

  /** Text in a standard Type 1 font, one font object a base font for the document. */
  protected final void writeText(DrawingStep text, AffineTransform t, double size)
  {
    String base = VectorWriter.standardFont(text.fontName, fontMapping);
    if (!fonts.containsKey(base))
      fonts.put(base, document.add(new PdfDictionary().put("Type", new PdfName("Font")).put("Subtype", new PdfName("Type1"))
                        .put("BaseFont", new PdfName(base)).put("Encoding", new PdfName("WinAnsiEncoding"))));
    String name = "F" + ((PdfReference)fonts.get(base)).number;
    pageFonts.put(name, (PdfReference)fonts.get(base));
    matrix(t).append(" cm BT /").append(name).append(' ').append(number(size)).append(" Tf 0 0 Td (")
      .append(PdfString.escape(text.text)).append(") Tj ET\n");
  }

  /** A cell array as an image XObject. */
  protected final void writeImage(DrawingStep image)
  {
    PdfStream data = new PdfStream(deflate(samples(image.image)));
    data.put("Type", new PdfName("XObject")).put("Subtype", new PdfName("Image")).put("Width", new PdfNumber(image.image.getWidth()))
      .put("Height", new PdfNumber(image.image.getHeight())).put("ColorSpace", new PdfName("DeviceRGB"))
      .put("BitsPerComponent", new PdfNumber(8)).put("Filter", new PdfName("FlateDecode"));
    PdfReference reference = document.add(data);
    pageImages.put("Im" + reference.number, reference);
    content.append("/Im").append(reference.number).append(" Do\n");
  }

  /** The document, and its page references. */
  private final PdfDocument document = new PdfDocument();
  private final PdfArray kids = new PdfArray();
  /** Font objects by base font; this page's font and image resources. */
  private final Hashtable fonts = new Hashtable();
  private PdfDictionary pageFonts, pageImages;
  /** The font mapping (options.fontMapping), or null; the pages added: picture, DrawingParameters, angle. */
  private FontMapping fontMapping;
  private final java.util.Vector pages = new java.util.Vector();
}
