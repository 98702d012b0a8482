package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the PDF objects: each writes itself, with a leading space that keeps it apart from
 * the token before it.
 */
public abstract class PdfObject
{
  public abstract void write(OutputStream os)
    throws IOException;
}
