package com.briviza.jillus;

import java.util.Vector;

/**
 * A loaded CGM document: its pictures in the order read, and the problems the loader counted.
 */
public final class CgmDocument
{
  /** Number of pictures. */
  public final int pictureCount()
  {
    return pictures.size();
  }

  /** Picture i, or null when there is none. */
  public final Picture picture(int i)
  {
    if (i < 0 || i >= pictures.size())
      return null;
    return (Picture)pictures.get(i);
  }

  /** Number of problems the loader counted: 0 for a clean file. */
  public final int problemCount()
  {
    return problems;
  }

  /** The pictures. */
  public Vector pictures = new Vector();
  /** Problems counted while loading. */
  public int problems;
  /** Whether END METAFILE was read. */
  public boolean ended;
  /** FONT LIST: the font names, TEXT FONT INDEX 1 being the first. */
  public Vector fonts = new Vector();
  /** METAFILE DESCRIPTION. */
  public String description;
}
