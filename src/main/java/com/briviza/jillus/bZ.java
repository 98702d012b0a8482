package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF stream: its dictionary, to which the length is added, then its bytes.
 */
public final class bZ extends by
{
  public bZ(byte[] data)
  {
    this.b = data;
  }

  public final void a(OutputStream os)
    throws IOException
  {
    a("Length", new cy(b.length));
    super.a(os);
    os.write("\nstream\n".getBytes());
    os.write(b);
    os.write("\nendstream".getBytes());
  }

  private final byte[] b;
}
