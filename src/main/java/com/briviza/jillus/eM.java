package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.PDFIDocument;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PDF document in memory: its indirect objects, object n being a.get(n - 1); object 1 is the
 * catalog. save writes them, then the cross-reference table and the trailer (dA).
 */
public final class eM
  implements PDFIDocument
{
  /** Adds an indirect object; returns a reference to it. */
  public final bX a(bQ object)
  {
    a.add(object);
    return new bX(a.size());
  }

  public final void save(OutputStream aOutput)
    throws IOException
  {
    DataOutputStream out = new DataOutputStream(aOutput);
    out.write("%PDF-1.4\n%\342\343\317\323\n".getBytes("ISO-8859-1"));
    l table = new l();
    table.a.add(new dp(0, 0, 65535, false));
    for (int i = 0; i < a.size(); i++)
    {
      table.a.add(new dp(i + 1, out.size(), 0, true));
      out.write((i + 1 + " 0 obj\n").getBytes());
      ((bQ)a.get(i)).a(out);
      out.write("\nendobj\n".getBytes());
    }
    dA trailer = new dA(table);
    trailer.a("Size", new cy(a.size() + 1)).a("Root", new bX(1));
    if (b != null)
      trailer.a("Info", b);
    trailer.a(out);
    out.flush();
  }

  /** The objects, and the document information dictionary's reference (or null). */
  public Vector a = new Vector();
  public bX b;
}
