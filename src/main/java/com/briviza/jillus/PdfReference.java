package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A reference to an indirect object, by its number (generation 0).
 */
public final class PdfReference extends PdfObject
{
  public PdfReference(int number)
  {
    this.number = number;
  }

  public final void write(OutputStream os)
    throws IOException
  {
    os.write((" " + number + " 0 R").getBytes());
  }

  public final int number;
}
