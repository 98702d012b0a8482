package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.base.PDFIDictionary;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A PDF dictionary: name keys, in the order put, and their values.
 */
public class by extends bQ
  implements PDFIDictionary
{
  /** Puts key, replacing an earlier value; returns this dictionary. */
  public final by a(String key, bQ value)
  {
    if (!c.containsKey(key))
      b.add(key);
    c.put(key, value);
    return this;
  }

  public void a(OutputStream os)
    throws IOException
  {
    os.write(" <<".getBytes());
    for (int i = 0; i < b.size(); i++)
    {
      new bT((String)b.get(i)).a(os);
      ((bQ)c.get(b.get(i))).a(os);
    }
    os.write(" >>".getBytes());
  }

  /** The keys in order, and the values by key. */
  private final Vector b = new Vector();
  private final Hashtable c = new Hashtable();
}
