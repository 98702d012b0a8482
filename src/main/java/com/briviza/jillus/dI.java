package com.briviza.jillus;

import java.io.IOException;

/**
 * A CGM element, read in the reading context b.
 */
public abstract class dI
{
  public dI(dL context)
  {
    this.b = context;
  }

  /** Its name, as the standard gives it. */
  public abstract String a();

  /** Reads its parameters through b.b. */
  public abstract void b()
    throws IOException, ax;

  /** Whether it may stand in the reader's current state, b.c. */
  public abstract boolean c();

  /** Its drawing step: applies it to the picture or state being read. */
  public abstract void d();

  public dL b;
}
