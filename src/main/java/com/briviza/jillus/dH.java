package com.briviza.jillus;

import com.briviza.jillus.toolkit.PSConverterOptions;

import java.io.IOException;
import java.io.OutputStream;

/** The PostScript writer. */
public final class dH
{
  public dH(OutputStream out, PSConverterOptions options, cl p)
  {
  }

  public final void a(aq picture)
    throws IOException
  {
  }
}
