package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.PDFIDocument;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PDF document in memory: its indirect objects, object n being objects.get(n - 1); object 1 is the
 * catalog. save writes them, then the cross-reference table and the trailer (PdfTrailer).
 */
public final class PdfDocument
  implements PDFIDocument
{
  /** Adds an indirect object; returns a reference to it. */
  public final PdfReference add(PdfObject object)
  {
    objects.add(object);
    return new PdfReference(objects.size());
  }

  public final void save(OutputStream aOutput)
    throws IOException
  {
    DataOutputStream out = new DataOutputStream(aOutput);
    out.write("%PDF-1.4\n%\342\343\317\323\n".getBytes("ISO-8859-1"));
    XrefTable table = new XrefTable();
    table.entries.add(new XrefEntry(0, 0, 65535, false));
    for (int i = 0; i < objects.size(); i++)
    {
      table.entries.add(new XrefEntry(i + 1, out.size(), 0, true));
      out.write((i + 1 + " 0 obj\n").getBytes());
      ((PdfObject)objects.get(i)).write(out);
      out.write("\nendobj\n".getBytes());
    }
    PdfTrailer trailer = new PdfTrailer(table);
    trailer.put("Size", new PdfNumber(objects.size() + 1)).put("Root", new PdfReference(1));
    if (info != null)
      trailer.put("Info", info);
    trailer.write(out);
    out.flush();
  }

  /** The objects, and the document information dictionary's reference (or null). */
  public Vector objects = new Vector();
  public PdfReference info;
}
