package com.briviza.jillus;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The state that CGM elements set: precisions of the metafile descriptor, the picture
 * descriptor, the control elements and the attributes. The metafile's defaults are one CgmState; each
 * picture starts from a copy of them.
 */
public final class CgmState
  implements Cloneable
{
  public CgmState()
  {
    for (int i = 0; i < colourTable.length; i++)
      colourTable[i] = Color.black;
    colourTable[0] = Color.white;
  }

  /** A copy that a picture may change without touching the defaults. */
  public final CgmState copy()
  {
    try
    {
      CgmState copy = (CgmState)super.clone();
      copy.colourTable = colourTable.clone();
      copy.characterOrientation = characterOrientation.clone();
      copy.textAlignment = textAlignment.clone();
      copy.specificationModes = specificationModes.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.getMessage());
    }
  }

  /** The colour that a colour attribute stands for: a Color, or an Integer index into colourTable. */
  public final Color colour(Object colour)
  {
    if (colour instanceof Color)
      return (Color)colour;
    int index = ((Integer)colour).intValue();
    return index >= 0 && index < colourTable.length ? colourTable[index] : Color.black;
  }

  /** The longer side of the VDC extent. */
  public final double longerSide()
  {
    return Math.max(Math.abs(extentSecond.x - extentFirst.x), Math.abs(extentSecond.y - extentFirst.y));
  }

  /** The clip rectangle in force, or null when clipping is off. */
  public final Rectangle2D clip()
  {
    if (!clipOn)
      return null;
    Point2D.Double first = clipRectangle == null ? extentFirst : clipRectangle[0];
    Point2D.Double second = clipRectangle == null ? extentSecond : clipRectangle[1];
    return rectangle(first, second);
  }

  /** The rectangle with two opposite corners. */
  public static Rectangle2D.Double rectangle(Point2D.Double first, Point2D.Double second)
  {
    return new Rectangle2D.Double(Math.min(first.x, second.x), Math.min(first.y, second.y),
                                  Math.abs(second.x - first.x), Math.abs(second.y - first.y));
  }

  /** A width or size in VDC, from its value and its specification mode, nominal being 1/n of the extent. */
  public final double size(double value, int mode, double n)
  {
    switch (mode)
    {
      case 0:  return value;
      case 2:  return value * longerSide();
      case 3:  return value / scaleFactor;
      default: return value * longerSide() / n;
    }
  }

  // Metafile descriptor
  /** INTEGER, INDEX, COLOUR and COLOUR INDEX PRECISION in bits. */
  public int integerPrecision = 16, indexPrecision = 16, colourPrecision = 8, colourIndexPrecision = 8;
  /** REAL PRECISION: floating point, and its two sizes in bits. */
  public boolean realFloating;
  public int realWholeBits = 16, realFractionBits = 16;
  /** VDC TYPE: 0 integer, 1 real. */
  public int vdcType;
  /** COLOUR VALUE EXTENT: the minimum and maximum components. */
  public int[] colourMinimum = {0, 0, 0}, colourMaximum = {255, 255, 255};
  // Control
  /** VDC INTEGER PRECISION, and VDC REAL PRECISION as for REAL PRECISION. */
  public int vdcIntegerPrecision = 16;
  public boolean vdcRealFloating;
  public int vdcRealWholeBits = 16, vdcRealFractionBits = 16;
  // Picture descriptor
  /** SCALING MODE and its metric scale factor. */
  public ScalingMode scalingMode = ScalingMode.ABSTRACT;
  public double scaleFactor = 1;
  /** COLOUR SELECTION MODE: 0 indexed, 1 direct. */
  public int colourSelectionMode;
  /** VDC EXTENT. */
  public Point2D.Double extentFirst = new Point2D.Double(0, 0), extentSecond = new Point2D.Double(32767, 32767);
  /** CLIP RECTANGLE (null: the extent) and CLIP INDICATOR. */
  public Point2D.Double[] clipRectangle;
  public boolean clipOn = true;
  /** LINE WIDTH, MARKER SIZE and EDGE WIDTH SPECIFICATION MODE: 0 absolute, 1 scaled, 2 fractional, 3 mm. */
  public int[] specificationModes = {1, 1, 1};
  /** The colour table: index 0 the background, 1 the foreground. */
  public Color[] colourTable = new Color[256];
  // Attributes. Colours are an Integer index or a Color (see colour(Object)).
  /** LINE TYPE, LINE WIDTH, LINE COLOUR, LINE CAP and LINE JOIN (1: unspecified). */
  public int lineType = 1;
  public double lineWidth = 1;
  public Object lineColour = new Integer(1);
  public int lineCap = 1, lineJoin = 1;
  /** MARKER TYPE, MARKER SIZE, MARKER COLOUR. */
  public int markerType = 3;
  public double markerSize = 1;
  public Object markerColour = new Integer(1);
  /** TEXT FONT INDEX, CHARACTER EXPANSION FACTOR, TEXT COLOUR. */
  public int textFontIndex = 1;
  public double characterExpansion = 1;
  public Object textColour = new Integer(1);
  /** CHARACTER HEIGHT; 0: 1/100 of the extent's longer side. */
  public double characterHeight;
  /** CHARACTER ORIENTATION: up x, up y, base x, base y. */
  public double[] characterOrientation = {0, 1, 1, 0};
  /** TEXT ALIGNMENT: horizontal, vertical, and the two continuous factors. */
  public double[] textAlignment = {0, 0, 0, 0};
  /** INTERIOR STYLE, FILL COLOUR, HATCH INDEX. */
  public int interiorStyle;
  public Object fillColour = new Integer(1);
  public int hatchIndex = 1;
  /** EDGE TYPE, EDGE WIDTH, EDGE COLOUR, EDGE VISIBILITY. */
  public int edgeType = 1;
  public double edgeWidth = 1;
  public Object edgeColour = new Integer(1);
  public boolean edgeVisible;
}
