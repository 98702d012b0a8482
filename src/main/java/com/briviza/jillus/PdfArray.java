/*
 * Keeps PDF objects in the order added and writes them between brackets.
 */
package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PDF array.
 */
public final class PdfArray extends PdfObject
{
  /** Adds an element; returns this array. */
  public final PdfArray add(PdfObject element)
  {
    elements.add(element);
    return this;
  }

  public final void write(OutputStream os)
    throws IOException
  {
    os.write(" [".getBytes());
    for (int i = 0; i < elements.size(); i++)
      ((PdfObject)elements.get(i)).write(os);
    // Each element writes its own leading space, so an empty array writes " [ ]".
    os.write(" ]".getBytes());
  }

  private final Vector elements = new Vector();
}
