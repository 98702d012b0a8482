package com.briviza.jillus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * One picture of a CGM: its descriptor (the state), the elements read, and the drawing steps
 * that its primitives turned into. Java2D draws it here; PostScriptWriter and PdfWriter write it.
 */
public final class Picture
{
  public Picture(CgmState state, Vector fonts)
  {
    this.state = state;
    this.fonts = fonts;
  }

  /** Width and height of the VDC extent. */
  public final Point2D.Double size()
  {
    return new Point2D.Double(Math.abs(state.extentSecond.x - state.extentFirst.x), Math.abs(state.extentSecond.y - state.extentFirst.y));
  }

  /** First corner of the VDC extent. */
  public final Point2D.Double firstCorner()
  {
    return state.extentFirst;
  }

  /** Second corner of the VDC extent. */
  public final Point2D.Double secondCorner()
  {
    return state.extentSecond;
  }

  /** Scaling mode. */
  public final ScalingMode scalingMode()
  {
    return state.scalingMode;
  }

  /** Metric scale factor: millimetres per VDC unit. */
  public final double scaleFactor()
  {
    return state.scaleFactor;
  }

  /** Background colour. */
  public final Color background()
  {
    return state.colourTable[0];
  }

  /**
   * VDC to the target: the extent of p fitted isotropically and centred into viewport, turned
   * counter-clockwise by angle degrees (any multiple of 90), the first corner at the lower left.
   */
  public static AffineTransform toDevice(DrawingParameters p, Rectangle2D viewport, int angle)
  {
    angle = (angle % 360 + 360) % 360;
    double dx = p.second.x - p.first.x, dy = p.second.y - p.first.y;
    double w = Math.max(Math.abs(dx), 1e-12), hh = Math.max(Math.abs(dy), 1e-12);
    boolean quarter = angle % 180 != 0;
    double s = Math.min(viewport.getWidth() / (quarter ? hh : w), viewport.getHeight() / (quarter ? w : hh));
    AffineTransform t = AffineTransform.getTranslateInstance(viewport.getCenterX(), viewport.getCenterY());
    t.rotate(Math.toRadians(p.yDown ? -angle : angle));
    t.scale(dx < 0 ? -s : s, (dy < 0 ? -s : s) * (p.yDown ? -1 : 1));
    t.translate(-(p.first.x + p.second.x) / 2, -(p.first.y + p.second.y) / 2);
    return t;
  }

  /** Draws the picture into viewport: background first, then every drawing step. */
  public final void draw(Graphics2D g, Rectangle2D.Double viewport, DrawingParameters p)
  {
    AffineTransform base = g.getTransform();
    AffineTransform m = toDevice(p, viewport, 0);
    double scale = Math.sqrt(Math.abs(m.getDeterminant()));
    // The background before antialiasing: antialiased fills of indexed images round white off.
    g.setColor(background());
    g.fill(viewport);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    for (int n = 0; n < steps.size(); n++)
    {
      DrawingStep item = (DrawingStep)steps.get(n);
      g.setTransform(base);
      g.setClip(null);
      g.transform(m);
      if (item.clip != null)
        g.clip(item.clip);
      if (item.clipShape != null)
        g.clip(item.clipShape);
      g.setColor(item.colour);
      switch (item.kind)
      {
        case DrawingStep.FILL:
          g.fill(item.shape);
          break;
        case DrawingStep.STROKE:
          g.setStroke(item.stroke);
          g.draw(item.shape);
          break;
        case DrawingStep.TEXT:
          g.transform(item.transform);
          g.scale(1 / scale, -1 / scale);
          g.setFont(font(item.fontName, p.fontMapping == null ? null : p.fontMapping.fontFor(item.fontName)).deriveFont((float)(item.size * scale)));
          g.drawString(item.text, 0, 0);
          break;
        default:
          g.drawImage(item.image, item.transform, null);
      }
    }
    g.setTransform(base);
    g.setClip(null);
  }

  /** Writes the picture through the PostScript writer. */
  public final void write(PostScriptWriter ps)
    throws java.io.IOException
  {
    ps.write(this);
  }

  /** The Java font (size 1) for a CGM font name: the mapped font when mapped is set, else the
   *  logical font its name is nearest to; bold and italic as the name says. */
  public static Font font(String cgmName, String mapped)
  {
    String name = cgmName == null ? "" : cgmName.toLowerCase();
    int style = (name.indexOf("bold") >= 0 ? Font.BOLD : 0)
      | (name.indexOf("italic") >= 0 || name.indexOf("oblique") >= 0 ? Font.ITALIC : 0);
    if (mapped != null)
      return new Font(mapped, style, 1);
    String family = Font.SANS_SERIF;
    if (name.indexOf("courier") >= 0 || name.indexOf("mono") >= 0)
      family = Font.MONOSPACED;
    else if (name.indexOf("times") >= 0 || (name.indexOf("serif") >= 0 && name.indexOf("sans") < 0))
      family = Font.SERIF;
    return new Font(family, style, 1);
  }

  /** A new drawing step with the clip in force. */
  private DrawingStep step(int kind, Shape shape, Object colour)
  {
    DrawingStep item = new DrawingStep(kind, shape, state.colour(colour), state.clip());
    steps.add(item);
    return item;
  }

  /** A stroke: width in VDC, CGM line type, cap and join. */
  private BasicStroke stroke(double width, int type, int cap, int join)
  {
    double unit = Math.max(width, state.longerSide() / 1000);
    float[][] dashes = {{8, 4}, {1, 3}, {8, 3, 1, 3}, {8, 3, 1, 3, 1, 3}};
    float[] dash = null;
    if (type >= 2 && type <= 5)
    {
      dash = dashes[type - 2].clone();
      for (int i = 0; i < dash.length; i++)
        dash[i] *= unit;
    }
    int[] caps = {BasicStroke.CAP_BUTT, BasicStroke.CAP_ROUND, BasicStroke.CAP_SQUARE};
    int[] joins = {BasicStroke.JOIN_MITER, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_BEVEL};
    return new BasicStroke((float)width, cap >= 2 && cap <= 4 ? caps[cap - 2] : BasicStroke.CAP_BUTT,
                           join >= 2 && join <= 4 ? joins[join - 2] : BasicStroke.JOIN_MITER, 10, dash, 0);
  }

  /** A line primitive: stroked with the line attributes. */
  public final void line(Shape path, CgmState s)
  {
    step(DrawingStep.STROKE, path, s.lineColour).stroke = stroke(s.size(s.lineWidth, s.specificationModes[0], 1000), s.lineType, s.lineCap, s.lineJoin);
  }

  /** POLYMARKER: a marker of the marker type and size at each point. */
  public final void markers(Vector points, CgmState s)
  {
    double size = s.size(s.markerSize, s.specificationModes[1], 100), r = size / 2;
    GeneralPath lines = new GeneralPath(), dots = new GeneralPath();
    for (int n = 0; n < points.size(); n++)
    {
      Point2D.Double p = (Point2D.Double)points.get(n);
      if (s.markerType == 1)
        dots.append(new Ellipse2D.Double(p.x - r / 4, p.y - r / 4, r / 2, r / 2), false);
      if (s.markerType == 4)
        lines.append(new Ellipse2D.Double(p.x - r, p.y - r, size, size), false);
      if (s.markerType == 2 || s.markerType == 3)
      {
        lines.moveTo((float)(p.x - r), (float)p.y);
        lines.lineTo((float)(p.x + r), (float)p.y);
        lines.moveTo((float)p.x, (float)(p.y - r));
        lines.lineTo((float)p.x, (float)(p.y + r));
      }
      if (s.markerType == 3 || s.markerType == 5)
      {
        double d = s.markerType == 3 ? r * 0.7071 : r;
        lines.moveTo((float)(p.x - d), (float)(p.y - d));
        lines.lineTo((float)(p.x + d), (float)(p.y + d));
        lines.moveTo((float)(p.x - d), (float)(p.y + d));
        lines.lineTo((float)(p.x + d), (float)(p.y - d));
      }
    }
    if (s.markerType == 1)
      step(DrawingStep.FILL, dots, s.markerColour);
    else
      step(DrawingStep.STROKE, lines, s.markerColour).stroke = stroke(state.longerSide() / 1000, 1, 1, 1);
  }

  /** An area primitive: its interior by INTERIOR STYLE, then its edges when visible. */
  public final void area(Shape area, Shape edges, boolean evenOdd, CgmState s)
  {
    double nominal = state.longerSide() / 1000;
    switch (s.interiorStyle)
    {
      case 0:
        step(DrawingStep.STROKE, area, s.fillColour).stroke = stroke(nominal, 1, 1, 1);
        break;
      case 3:
        Rectangle2D box = area.getBounds2D();
        double radius = Math.hypot(box.getWidth(), box.getHeight()) / 2, gap = state.longerSide() / 100;
        double[][] angles = {{0}, {90}, {45}, {-45}, {0, 90}, {45, -45}};
        double[] turns = angles[s.hatchIndex >= 1 && s.hatchIndex <= 6 ? s.hatchIndex - 1 : 0];
        GeneralPath hatch = new GeneralPath();
        for (int t = 0; t < turns.length; t++)
        {
          double ux = Math.cos(Math.toRadians(turns[t])), uy = Math.sin(Math.toRadians(turns[t]));
          for (double d = -radius; d <= radius; d += gap)
          {
            double cx = box.getCenterX() - uy * d, cy = box.getCenterY() + ux * d;
            hatch.moveTo((float)(cx - ux * radius), (float)(cy - uy * radius));
            hatch.lineTo((float)(cx + ux * radius), (float)(cy + uy * radius));
          }
        }
        DrawingStep item = step(DrawingStep.STROKE, hatch, s.fillColour);
        item.stroke = stroke(nominal, 1, 1, 1);
        item.clipShape = area;
        break;
      case 4:
        break;
      default:
        step(DrawingStep.FILL, area, s.fillColour).evenOdd = evenOdd;
    }
    if (s.edgeVisible)
      step(DrawingStep.STROKE, edges, s.edgeColour).stroke = stroke(s.size(s.edgeWidth, s.specificationModes[2], 1000), s.edgeType, s.lineCap, s.lineJoin);
  }

  /** CELL ARRAY: the cells as an image, at places the transform maps from pixels to VDC. */
  public final void cellArray(BufferedImage image, AffineTransform toVdc, CgmState s)
  {
    DrawingStep item = step(DrawingStep.IMAGE, null, s.lineColour);
    item.image = image;
    item.transform = toVdc;
  }

  /** TEXT and RESTRICTED TEXT (box: the width and height it must fit in, or null). */
  public final void text(String text, Point2D.Double at, double[] box, CgmState s)
  {
    double height = s.characterHeight > 0 ? s.characterHeight : s.longerSide() / 100, size = height / 0.72;
    String name = s.textFontIndex >= 1 && s.textFontIndex <= fonts.size() ? (String)fonts.get(s.textFontIndex - 1) : null;
    Font font = font(name, null).deriveFont(100f);
    FontRenderContext frc = new FontRenderContext(null, true, true);
    LineMetrics metrics = font.getLineMetrics(text, frc);
    double expansion = s.characterExpansion, width = font.getStringBounds(text, frc).getWidth() * size / 100 * expansion;
    if (box != null && width > box[0] && width > 0)
    {
      expansion *= box[0] / width;
      width = box[0];
    }
    double[] across = {0, 0, -width / 2, -width, -width * s.textAlignment[2]};
    double[] down = {0, -metrics.getAscent() * size / 100, -height, -height / 2, 0,
                     metrics.getDescent() * size / 100, -height * s.textAlignment[3]};
    int horizontal = (int)s.textAlignment[0], vertical = (int)s.textAlignment[1];
    double upLength = Math.max(Math.hypot(s.characterOrientation[0], s.characterOrientation[1]), 1e-12);
    double baseLength = Math.max(Math.hypot(s.characterOrientation[2], s.characterOrientation[3]), 1e-12);
    AffineTransform t = new AffineTransform(s.characterOrientation[2] / baseLength, s.characterOrientation[3] / baseLength, s.characterOrientation[0] / upLength,
                                            s.characterOrientation[1] / upLength, at.x, at.y);
    t.translate(horizontal >= 0 && horizontal <= 4 ? across[horizontal] : 0,
                vertical >= 0 && vertical <= 6 ? down[vertical] : 0);
    t.scale(expansion, 1);
    DrawingStep item = step(DrawingStep.TEXT, null, s.textColour);
    item.text = text;
    item.fontName = name;
    item.size = size;
    item.transform = t;
  }

  /** The state: the descriptor, then the attributes as the body left them. */
  public CgmState state;
  /** The elements read, in order. */
  public Vector elements = new Vector();
  /** The drawing steps, in order. */
  public Vector steps = new Vector();
  /** The metafile's FONT LIST. */
  public Vector fonts;
}
