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
public final class DrawingStep
{
  /** Kinds: fill, stroke, text, image. */
  public static final int FILL = 0, STROKE = 1, TEXT = 2, IMAGE = 3;

  public DrawingStep(int kind, Shape shape, Color colour, Rectangle2D clip)
  {
    this.kind = kind;
    this.shape = shape;
    this.colour = colour;
    this.clip = clip;
  }

  /** The kind, the shape (fill and stroke), the colour. */
  public int kind;
  public Shape shape;
  public Color colour;
  /** The stroke, in VDC (stroke). */
  public BasicStroke stroke;
  /** The clip rectangle, or null; a second clip shape (hatch: the area hatched), or null. */
  public Rectangle2D clip;
  public Shape clipShape;
  /** Text: the string, the CGM font name (or null), the font size in VDC. */
  public String text, fontName;
  public double size;
  /** Text: text space (x along the base, y up, VDC units) to VDC; image: pixels to VDC. */
  public AffineTransform transform;
  /** The image. */
  public BufferedImage image;
  /** Fill by the even-odd rule. */
  public boolean evenOdd;
}
