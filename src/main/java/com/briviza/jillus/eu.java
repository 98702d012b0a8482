package com.briviza.jillus;

/**
 * The scaling mode of a picture (SCALING MODE): abstract, or metric with a scale factor.
 */
public final class eu
{
  private eu(String name)
  {
    this.a = name;
  }

  public final String toString()
  {
    return a;
  }

  /** Abstract: the VDC have no real size. */
  public static final eu c = new eu("abstract");
  /** Metric: one VDC unit is the picture's scale factor in millimetres. */
  public static final eu d = new eu("metric");

  private final String a;
}
