package com.briviza.jillus;

import com.briviza.jillus.toolkit.PDFConverterOptions;
import com.briviza.jillus.toolkit.pdf.PDFIDocument;

/** The PDF writer. */
public final class eL
{
  public final void a(aq picture, cl p, int angle)
  {
  }

  public final PDFIDocument a(PDFConverterOptions options)
  {
    return null;
  }
}
