package com.briviza.jillus;

/**
 * The scaling mode of a picture (SCALING MODE): abstract, or metric with a scale factor.
 */
public final class ScalingMode
{
  private ScalingMode(String name)
  {
    this.name = name;
  }

  public final String toString()
  {
    return name;
  }

  /** Abstract: the VDC have no real size. */
  public static final ScalingMode ABSTRACT = new ScalingMode("abstract");
  /** Metric: one VDC unit is the picture's scale factor in millimetres. */
  public static final ScalingMode METRIC = new ScalingMode("metric");

  private final String name;
}
