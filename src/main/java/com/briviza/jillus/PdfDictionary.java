package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.base.PDFIDictionary;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A PDF dictionary: name keys, in the order put, and their values.
 */
public class PdfDictionary extends PdfObject
  implements PDFIDictionary
{
  /** Puts key, replacing an earlier value; returns this dictionary. */
  public final PdfDictionary put(String key, PdfObject value)
  {
    if (!values.containsKey(key))
      keys.add(key);
    values.put(key, value);
    return this;
  }

  public void write(OutputStream os)
    throws IOException
  {
    os.write(" <<".getBytes());
    for (int i = 0; i < keys.size(); i++)
    {
      new PdfName((String)keys.get(i)).write(os);
      ((PdfObject)values.get(keys.get(i))).write(os);
    }
    os.write(" >>".getBytes());
  }

  /** The keys in order, and the values by key. */
  private final Vector keys = new Vector();
  private final Hashtable values = new Hashtable();
}
