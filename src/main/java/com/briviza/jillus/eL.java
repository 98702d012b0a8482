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
public final class eL extends eK
{
  public eL()
  {
    b.a(null); // object 1: the catalog, filled by a(PDFConverterOptions)
    b.a(null); // object 2: the page tree
  }

  /** Adds a page of p.m x p.n points: the picture fitted and centred, turned by angle degrees. */
  public final void a(aq picture, cl p, int angle)
  {
    i.add(new Object[] {picture, p, new Integer(angle)});
  }

  /** Writes a page. */
  private void b(aq picture, cl p, int angle)
    throws java.io.IOException
  {
    a = new StringBuffer();
    f = new by();
    g = new by();
    Rectangle2D page = new Rectangle2D.Double(0, 0, p.m, p.n);
    a(picture, aq.a(p, page, angle), page);
    bW box = new bW().a(new cy(0)).a(new cy(0)).a(new cy(p.m)).a(new cy(p.n));
    by resources = new by().a("Font", f).a("XObject", g);
    by pageObject = new by().a("Type", new bT("Page")).a("Parent", new bX(2)).a("MediaBox", box)
      .a("Resources", resources).a("Contents", b.a(new bZ(a.toString().getBytes("ISO-8859-1"))));
    c.a(b.a(pageObject));
  }

  /** The document, its pages written with options.fontMapping; pdfInfo's entries become its
   *  information dictionary. */
  public final PDFIDocument a(PDFConverterOptions options)
    throws java.io.IOException
  {
    h = options.fontMapping;
    for (int n = 0; n < i.size(); n++)
    {
      Object[] page = (Object[])i.get(n);
      b((aq)page[0], (cl)page[1], ((Integer)page[2]).intValue());
    }
    b.a.set(0, new by().a("Type", new bT("Catalog")).a("Pages", new bX(2)));
    b.a.set(1, new by().a("Type", new bT("Pages")).a("Kids", c).a("Count", new cy(i.size())));
    if (options.pdfInfo != null && !options.pdfInfo.isEmpty())
    {
      by info = new by();
      for (Enumeration keys = options.pdfInfo.keys(); keys.hasMoreElements(); )
      {
        String key = (String)keys.nextElement();
        info.a(key, new bU((String)options.pdfInfo.get(key)));
      }
      b.b = b.a(info);
    }
    return b;
  }

  /** Text in a standard Type 1 font, one font object a base font for the document. */
  protected final void a(aR text, AffineTransform t, double size)
  {
    String base = eK.a(text.h, h);
    if (!e.containsKey(base))
      e.put(base, b.a(new by().a("Type", new bT("Font")).a("Subtype", new bT("Type1"))
                        .a("BaseFont", new bT(base)).a("Encoding", new bT("WinAnsiEncoding"))));
    String name = "F" + ((bX)e.get(base)).a;
    f.a(name, (bX)e.get(base));
    a(t).append(" cm BT /").append(name).append(' ').append(f(size)).append(" Tf 0 0 Td (")
      .append(bU.a(text.g)).append(") Tj ET\n");
  }

  /** A cell array as an image XObject. */
  protected final void b(aR image)
  {
    bZ data = new bZ(a(a(image.k)));
    data.a("Type", new bT("XObject")).a("Subtype", new bT("Image")).a("Width", new cy(image.k.getWidth()))
      .a("Height", new cy(image.k.getHeight())).a("ColorSpace", new bT("DeviceRGB"))
      .a("BitsPerComponent", new cy(8)).a("Filter", new bT("FlateDecode"));
    bX reference = b.a(data);
    g.a("Im" + reference.a, reference);
    a.append("/Im").append(reference.a).append(" Do\n");
  }

  /** The document, and its page references. */
  private final eM b = new eM();
  private final bW c = new bW();
  /** Font objects by base font; this page's font and image resources. */
  private final Hashtable e = new Hashtable();
  private by f, g;
  /** The font mapping (options.fontMapping), or null; the pages added: picture, cl, angle. */
  private bF h;
  private final java.util.Vector i = new java.util.Vector();
}
