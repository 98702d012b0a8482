package com.briviza.jillus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * One drawing step of a picture, in VDC: a filled shape, a stroked shape, a text or an image,
 * with its colour and clipping. Java2D, the PostScript writer and the PDF writer put these down.
 */
public final class aR
{
  /** Kinds: fill, stroke, text, image. */
  public static final int FILL = 0, STROKE = 1, TEXT = 2, IMAGE = 3;

  public aR(int kind, Shape shape, Color colour, Rectangle2D clip)
  {
    this.a = kind;
    this.b = shape;
    this.c = colour;
    this.e = clip;
  }

  /** The kind, the shape (fill and stroke), the colour. */
  public int a;
  public Shape b;
  public Color c;
  /** The stroke, in VDC (stroke). */
  public BasicStroke d;
  /** The clip rectangle, or null; a second clip shape (hatch: the area hatched), or null. */
  public Rectangle2D e;
  public Shape f;
  /** Text: the string, the CGM font name (or null), the font size in VDC. */
  public String g, h;
  public double i;
  /** Text: text space (x along the base, y up, VDC units) to VDC; image: pixels to VDC. */
  public AffineTransform j;
  /** The image. */
  public BufferedImage k;
  /** Fill by the even-odd rule. */
  public boolean l;
}
