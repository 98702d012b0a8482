package com.briviza.jillus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Font mapping: a properties text whose keys are CGM font names, as the FONT LIST gives them,
 * and whose values are the fonts to use (a Java font name for PNG, a PostScript base font name
 * for PostScript and PDF).
 */
public final class FontMapping
{
  public FontMapping(InputStream in)
  {
    try
    {
      table.load(in);
    }
    catch (IOException e)
    {
      // An unreadable stream leaves the mapping empty: every font falls back to its own name.
    }
  }

  /** The font that a CGM font name maps to, or null when the mapping does not name it. */
  public final String fontFor(String cgmName)
  {
    if (cgmName == null)
      return null;
    String mapped = table.getProperty(cgmName);
    return mapped == null ? null : mapped.trim();
  }

  private final Properties table = new Properties();
}
