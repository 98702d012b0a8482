package com.briviza.jillus;

import java.io.IOException;

/**
 * A CGM element, read in the reading context.
 */
public abstract class CgmElement
{
  public CgmElement(ReadingContext context)
  {
    this.context = context;
  }

  /** Its name, as the standard gives it. */
  public abstract String name();

  /** Reads its parameters through context.reader. */
  public abstract void readParameters()
    throws IOException, CgmFormatException;

  /** Whether it may stand in the reader's current state, context.state. */
  public abstract boolean isAllowed();

  /** Its drawing step: applies it to the picture or state being read. */
  public abstract void apply();

  public ReadingContext context;
}
