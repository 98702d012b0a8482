package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF string, written as a literal string in Latin-1.
 */
public final class PdfString extends PdfObject
{
  public PdfString(String text)
  {
    this.text = text;
  }

  public final void write(OutputStream os)
    throws IOException
  {
    os.write((" (" + escape(text) + ")").getBytes("ISO-8859-1"));
  }

  /** Escapes a string for a PDF or PostScript literal: \, ( and ) by a backslash, controls and
   *  characters past Latin-1 as octal or '?'. */
  public static String escape(String text)
  {
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < text.length(); i++)
    {
      char ch = text.charAt(i);
      if (ch == '\\' || ch == '(' || ch == ')')
        out.append('\\').append(ch);
      else if (ch < ' ' || (ch > '~' && ch <= 0xFF))
        out.append('\\').append(Integer.toOctalString(0x200 | ch).substring(1));
      else
        out.append(ch > 0xFF ? '?' : ch);
    }
    return out.toString();
  }

  private final String text;
}
