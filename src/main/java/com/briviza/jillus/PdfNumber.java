package com.briviza.jillus;

import com.briviza.jillus.toolkit.pdf.base.PDFINumber;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * A PDF number that holds either a double or an int, chosen by the constructor used.
 */
public final class PdfNumber extends PdfObject
  implements PDFINumber
{

  public PdfNumber(double d)
  {
    doubleValue = d;
    isDouble = true;
  }

  public PdfNumber(int i)
  {
    intValue = i;
    isDouble = false;
  }

  public final Number getValue()
  {
    if (isDouble)
      return new Double(doubleValue);
    else
      return new Integer(intValue);
  }

  public final void write(OutputStream os)
    throws IOException
  {
    // The leading space keeps the number apart from the token before it. Doubles print in Java
    // form without an exponent, which PDF does not allow, so 2.0 stays "2.0" and 1.44E7 becomes
    // "14400000".
    if (isDouble)
      os.write((new StringBuffer()).append(" ").append(BigDecimal.valueOf(doubleValue).toPlainString()).toString().getBytes());
    else
      os.write((new StringBuffer()).append(" ").append(intValue).toString().getBytes());
  }

  private double doubleValue;
  private int intValue;
  private boolean isDouble;
}
