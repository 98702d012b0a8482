package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A reference to an indirect object, by its number (generation 0).
 */
public final class bX extends bQ
{
  public bX(int number)
  {
    this.a = number;
  }

  public final void a(OutputStream os)
    throws IOException
  {
    os.write((" " + a + " 0 R").getBytes());
  }

  public final int a;
}
