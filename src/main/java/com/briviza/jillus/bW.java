package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PDF array.
 */
public final class bW extends bQ
{
  /** Adds an element; returns this array. */
  public final bW a(bQ element)
  {
    a.add(element);
    return this;
  }

  public final void a(OutputStream os)
    throws IOException
  {
    os.write(" [".getBytes());
    for (int i = 0; i < a.size(); i++)
      ((bQ)a.get(i)).a(os);
    os.write(" ]".getBytes());
  }

  private final Vector a = new Vector();
}
