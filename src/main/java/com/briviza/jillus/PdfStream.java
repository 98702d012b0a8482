package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF stream: its dictionary, to which the length is added, then its bytes.
 */
public final class PdfStream extends PdfDictionary
{
  public PdfStream(byte[] data)
  {
    this.data = data;
  }

  public final void write(OutputStream os)
    throws IOException
  {
    put("Length", new PdfNumber(data.length));
    super.write(os);
    os.write("\nstream\n".getBytes());
    os.write(data);
    os.write("\nendstream".getBytes());
  }

  private final byte[] data;
}
