package com.briviza.jillus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF name; characters outside the regular ones are written as #hh.
 */
public final class bT extends bQ
{
  public bT(String name)
  {
    this.a = name;
  }

  public final void a(OutputStream os)
    throws IOException
  {
    StringBuffer text = new StringBuffer(" /");
    for (int i = 0; i < a.length(); i++)
    {
      char ch = a.charAt(i);
      if (ch <= ' ' || ch > '~' || "#/()<>[]{}%".indexOf(ch) >= 0)
        text.append('#').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1));
      else
        text.append(ch);
    }
    os.write(text.toString().getBytes());
  }

  private final String a;
}
