package com.briviza.jillus;

import java.io.IOException;
import java.io.InputStream;

/**
 * An eA over a plain input stream.
 */
public final class e extends eA
{
  public e(InputStream in)
  {
    this.a = in;
  }

  public final int read()
    throws IOException
  {
    return a.read();
  }

  public final int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    return a.read(buffer, offset, length);
  }

  public final void close()
    throws IOException
  {
    a.close();
  }

  private final InputStream a;
}
