package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF string, written as a literal string in Latin-1.
 */
public final class bU extends bQ
{
  public bU(String text)
  {
    this.a = text;
  }

  public final void a(OutputStream os)
    throws IOException
  {
    os.write((" (" + a(a) + ")").getBytes("ISO-8859-1"));
  }

  /** Escapes a string for a PDF or PostScript literal: \, ( and ) by a backslash, controls and
   *  characters past Latin-1 as octal or '?'. */
  public static String a(String text)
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

  private final String a;
}
