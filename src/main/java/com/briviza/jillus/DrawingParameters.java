package com.briviza.jillus;

import java.awt.geom.Point2D;

/**
 * Drawing parameters of one picture: the two corners of the VDC extent to map, and what the
 * target needs beside them.
 */
public final class DrawingParameters
{
  public DrawingParameters(Picture picture, Point2D.Double first, Point2D.Double second)
  {
    this.picture = picture;
    this.first = first;
    this.second = second;
  }

  /** First corner of the extent: the lower left of the output. */
  public Point2D.Double first;
  /** Second corner of the extent: the upper right of the output. */
  public Point2D.Double second;
  /** The picture drawn. */
  public Picture picture;
  /** True when the target's y axis points down (Java2D images). */
  public boolean yDown;
  /** Width and height of the extent after rotation (PDF). */
  public Point2D.Double rotatedExtent;
  /** Font mapping, or null. */
  public FontMapping fontMapping;
  /** Page width and height in points (PDF). */
  public double pageWidth, pageHeight;
}
