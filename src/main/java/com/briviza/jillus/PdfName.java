/*
 * Writes the name after a space and slash, one character at a time.
 */
package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF name; characters outside the regular ones are written as #hh.
 */
public final class PdfName extends PdfObject
{
  public PdfName(String name)
  {
    this.name = name;
  }

  public final void write(OutputStream os)
    throws IOException
  {
    StringBuffer text = new StringBuffer(" /");
    for (int i = 0; i < name.length(); i++)
    {
      char ch = name.charAt(i);
      // OR-ing with 0x100 gives three hex digits and substring keeps the last two, so space (0x20)
      // gives "120" and then "#20"; characters above 0xFF keep only their low byte.
      if (ch <= ' ' || ch > '~' || "#/()<>[]{}%".indexOf(ch) >= 0)
        text.append('#').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1));
      else
        text.append(ch);
    }
    os.write(text.toString().getBytes());
  }

  private final String name;
}
