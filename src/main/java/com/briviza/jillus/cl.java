package com.briviza.jillus;

import java.awt.geom.Point2D;

/**
 * Drawing parameters of one picture: the two corners of the VDC extent to map, and what the
 * target needs beside them.
 */
public final class cl
{
  public cl(aq picture, Point2D.Double first, Point2D.Double second)
  {
    this.c = picture;
    this.a = first;
    this.b = second;
  }

  /** First corner of the extent: the lower left of the output. */
  public Point2D.Double a;
  /** Second corner of the extent: the upper right of the output. */
  public Point2D.Double b;
  /** The picture drawn. */
  public aq c;
  /** True when the target's y axis points down (Java2D images). */
  public boolean i;
  /** Width and height of the extent after rotation (PDF). */
  public Point2D.Double j;
  /** Font mapping, or null. */
  public bF k;
  /** Page width and height in points (PDF). */
  public double m, n;
}
