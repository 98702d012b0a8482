package com.briviza.jillus;

import java.util.Vector;

/**
 * A loaded CGM document: its pictures in the order read, and the problems the loader counted.
 */
public final class dZ
{
  /** Number of pictures. */
  public final int a()
  {
    return a.size();
  }

  /** Picture i, or null when there is none. */
  public final aq a(int i)
  {
    if (i < 0 || i >= a.size())
      return null;
    return (aq)a.get(i);
  }

  /** Number of problems the loader counted: 0 for a clean file. */
  public final int b()
  {
    return b;
  }

  /** The pictures. */
  public Vector a = new Vector();
  /** Problems counted while loading. */
  public int b;
  /** Whether END METAFILE was read. */
  public boolean c;
  /** FONT LIST: the font names, TEXT FONT INDEX 1 being the first. */
  public Vector f = new Vector();
  /** METAFILE DESCRIPTION. */
  public String g;
}
