/*
 * Decodes every CGM element except METAFILE DESCRIPTION from a binary stream and carries out its
 * effect. Each element is identified by class and id, and the signature table says which
 * parameters to read. Parameters are read with BinaryReader.parameter(char) into the parameters
 * vector. apply() then switches on class * 128 + id. It either moves ReadingContext.state, changes
 * the CgmState in context.current, or turns a class 4 primitive into a GeneralPath for the current
 * Picture. TEXT, RESTRICTED TEXT and APPEND TEXT leave pending text in the context, and
 * flushText() hands it to the picture. isAllowed() holds the order the reader accepts, such as
 * BEGIN PICTURE BODY only after BEGIN PICTURE.
 */
package com.briviza.jillus;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every CGM element but METAFILE DESCRIPTION (MetafileDescription): read by the signature of its class and id,
 * then applied to the state or, for primitives, turned into geometry for the picture.
 */
public final class StandardElement extends CgmElement
{
  /**
   * The elements read: class, id, name and signature. A signature lists the parameter types (see
   * BinaryReader.parameter(char)); what follows '*' repeats until the parameters end; '-' skips them.
   */
  private static final String[] ELEMENTS = {
    "0 0 NO-OP|-", "0 1 BEGIN METAFILE|S", "0 2 END METAFILE|", "0 3 BEGIN PICTURE|S",
    "0 4 BEGIN PICTURE BODY|", "0 5 END PICTURE|", "0 6 BEGIN SEGMENT|-", "0 7 END SEGMENT|-",
    "0 8 BEGIN FIGURE|-", "0 9 END FIGURE|-", "0 13 BEGIN PROTECTION REGION|-",
    "0 14 END PROTECTION REGION|-", "0 15 BEGIN COMPOUND LINE|-", "0 16 END COMPOUND LINE|-",
    "0 17 BEGIN COMPOUND TEXT PATH|-", "0 18 END COMPOUND TEXT PATH|-",
    "0 21 BEGIN APPLICATION STRUCTURE|-", "0 22 BEGIN APPLICATION STRUCTURE BODY|-",
    "0 23 END APPLICATION STRUCTURE|-",
    "1 1 METAFILE VERSION|I", "1 3 VDC TYPE|E", "1 4 INTEGER PRECISION|I", "1 5 REAL PRECISION|EII",
    "1 6 INDEX PRECISION|I", "1 7 COLOUR PRECISION|I", "1 8 COLOUR INDEX PRECISION|I",
    "1 9 MAXIMUM COLOUR INDEX|C", "1 10 COLOUR VALUE EXTENT|KK", "1 11 METAFILE ELEMENT LIST|-",
    "1 12 METAFILE DEFAULTS REPLACEMENT|-", "1 13 FONT LIST|*S",
    "2 1 SCALING MODE|EF", "2 2 COLOUR SELECTION MODE|E", "2 3 LINE WIDTH SPECIFICATION MODE|E",
    "2 4 MARKER SIZE SPECIFICATION MODE|E", "2 5 EDGE WIDTH SPECIFICATION MODE|E",
    "2 6 VDC EXTENT|PP", "2 7 BACKGROUND COLOUR|D",
    "3 1 VDC INTEGER PRECISION|I", "3 2 VDC REAL PRECISION|EII", "3 4 TRANSPARENCY|E",
    "3 5 CLIP RECTANGLE|PP", "3 6 CLIP INDICATOR|E",
    "4 1 POLYLINE|*P", "4 2 DISJOINT POLYLINE|*P", "4 3 POLYMARKER|*P", "4 4 TEXT|PES",
    "4 5 RESTRICTED TEXT|VVPES", "4 6 APPEND TEXT|ES", "4 7 POLYGON|*P", "4 8 POLYGON SET|*PE",
    "4 9 CELL ARRAY|PPPIIIE", "4 11 RECTANGLE|PP", "4 12 CIRCLE|PV", "4 13 CIRCULAR ARC 3 POINT|PPP",
    "4 14 CIRCULAR ARC 3 POINT CLOSE|PPPE", "4 15 CIRCULAR ARC CENTRE|PVVVVV",
    "4 16 CIRCULAR ARC CENTRE CLOSE|PVVVVVE", "4 17 ELLIPSE|PPP", "4 18 ELLIPTICAL ARC|PPPVVVV",
    "4 19 ELLIPTICAL ARC CLOSE|PPPVVVVE", "4 26 POLYBEZIER|X*P",
    "5 2 LINE TYPE|X", "5 3 LINE WIDTH|w", "5 4 LINE COLOUR|O", "5 6 MARKER TYPE|X",
    "5 7 MARKER SIZE|m", "5 8 MARKER COLOUR|O", "5 10 TEXT FONT INDEX|X",
    "5 12 CHARACTER EXPANSION FACTOR|R", "5 14 TEXT COLOUR|O", "5 15 CHARACTER HEIGHT|V",
    "5 16 CHARACTER ORIENTATION|VVVV", "5 18 TEXT ALIGNMENT|EERR", "5 22 INTERIOR STYLE|E",
    "5 23 FILL COLOUR|O", "5 24 HATCH INDEX|X", "5 27 EDGE TYPE|X", "5 28 EDGE WIDTH|g",
    "5 29 EDGE COLOUR|O", "5 30 EDGE VISIBILITY|E", "5 34 COLOUR TABLE|C*D", "5 37 LINE CAP|X",
    "5 38 LINE JOIN|X"};

  /** Name and signature by class * 128 + id. */
  private static final Hashtable BY_CODE = new Hashtable();

  /**
   * Builds BY_CODE from ELEMENTS. For example, "2 1 SCALING MODE|EF" is stored under 2 * 128 + 1 =
   * 257, which is the code apply() switches on.
   */
  static
  {
    for (int i = 0; i < ELEMENTS.length; i++)
    {
      // The limit of 3 keeps a name that contains spaces, such as "BEGIN METAFILE", whole in
      // words[2].
      String[] words = ELEMENTS[i].split(" ", 3);
      // The -1 limit keeps a trailing empty signature. "0 2 END METAFILE|" thus yields {"END
      // METAFILE", ""} and not a one-element array, and readParameters() needs index 1.
      String[] rest = words[2].split("\\|", -1);
      BY_CODE.put(new Integer(Integer.parseInt(words[0]) * 128 + Integer.parseInt(words[1])), rest);
    }
  }

  public StandardElement(ReadingContext context, int cls, int id)
  {
    super(context);
    this.elementClass = cls;
    this.id = id;
    // Stays null for any class and id pair that ELEMENTS does not list.
    this.nameAndSignature = (String[])BY_CODE.get(new Integer(cls * 128 + id));
  }

  public final String name()
  {
    // An unlisted element is still named by its numbers, for example "class 7 element 3".
    return nameAndSignature == null ? "class " + elementClass + " element " + id : nameAndSignature[0];
  }

  /**
   * Walks the signature one character at a time and reads one parameter per type letter. For
   * example, "C*D" (COLOUR TABLE) reads C once, then repeats D while the reader has more data.
   */
  public final void readParameters()
    throws IOException, CgmFormatException
  {
    BinaryReader reader = context.reader;
    String signature = nameAndSignature[1];
    // i is the position in the signature. repeat is the position just after '*', or -1 when
    // nothing repeats.
    int i = 0, repeat = -1;
    while (true)
    {
      if (i == signature.length())
      {
        // hasMore() is checked only at the end of a pass, so a repeated group is always read
        // whole. The group after '*' is read at least once, even when no data follows.
        if (repeat < 0 || !reader.hasMore())
          break;
        i = repeat;
      }
      char type = signature.charAt(i++);
      // A '-' signature reads no parameters and ends the loop.
      if (type == '-')
        break;
      if (type == '*')
      {
        repeat = i;
        continue;
      }
      parameters.add(reader.parameter(type));
    }
    // METAFILE DEFAULTS REPLACEMENT has signature "-", so parameters stays empty and all remaining
    // bytes are kept for apply(). CELL ARRAY first reads its seven header parameters here, then
    // its colour data through readCellArray.
    if (elementClass == 1 && id == 12)
    {
      // METAFILE DEFAULTS REPLACEMENT: its parameters are elements, kept for apply().
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      while (reader.hasMore())
        bytes.write((int)reader.unsigned(8));
      defaults = bytes.toByteArray();
    }
    else if (elementClass == 4 && id == 9)
      readCellArray(context.current);
  }

  /**
   * Checks whether the element may appear in the reader's current state.
   */
  public final boolean isAllowed()
  {
    int state = context.state;
    switch (elementClass)
    {
      case 0:
        switch (id)
        {
          // NO-OP is accepted in any state.
          case 0:  return true;
          case 1:  return state == ReadingContext.BEFORE;
          case 2:
          // END METAFILE and BEGIN PICTURE are accepted right after the descriptor or between
          // pictures.
          case 3:  return state == ReadingContext.DESCRIPTOR || state == ReadingContext.BETWEEN;
          case 4:  return state == ReadingContext.PICTURE;
          // Other class 0 elements, such as segments and figures, are accepted only inside a
          // picture body.
          default: return state == ReadingContext.BODY;
        }
      case 1:  return state == ReadingContext.DESCRIPTOR;
      // Picture descriptor elements are accepted before the body, or inside METAFILE DEFAULTS
      // REPLACEMENT.
      case 2:  return state == ReadingContext.PICTURE || state == ReadingContext.DEFAULTS;
      case 3:
      case 5:  return state == ReadingContext.PICTURE || state == ReadingContext.BODY || state == ReadingContext.DEFAULTS;
      // Primitives (class 4) and classes not listed here are accepted only in a picture body.
      default: return state == ReadingContext.BODY;
    }
  }

  /** Applies the element: sets the state or, for a primitive, hands its geometry to the picture. */
  public final void apply()
  {
    // Attribute and control elements write into s, which is whichever CgmState the context holds
    // as current.
    CgmState s = context.current;
    // The code matches the BY_CODE key. Any code not listed falls to default, so class 0 structure
    // elements and NO-OP change nothing.
    switch (elementClass * 128 + id)
    {
      case 1:   context.state = ReadingContext.DESCRIPTOR; break;
      case 2:   context.state = ReadingContext.ENDED; context.document.ended = true; break;
      case 3:
        // Each picture starts from a copy of the defaults, so its attribute changes do not carry
        // into later pictures.
        context.current = context.defaults.copy();
        context.picture = new Picture(context.current, context.document.fonts);
        context.document.pictures.add(context.picture);
        context.state = ReadingContext.PICTURE;
        break;
      case 4:   context.state = ReadingContext.BODY; break;
      // Text still pending at END PICTURE is drawn before the picture is dropped. current is then
      // the defaults object itself again.
      case 5:   flushText(); context.state = ReadingContext.BETWEEN; context.current = context.defaults; context.picture = null; break;


      // Metafile descriptor
      case 131:
        // VDC TYPE also resets the VDC extent to the default for its type: 0 to 32767 for integer
        // VDC (type 0), 0 to 1 otherwise.
        s.vdcType = intParameter(0);
        s.extentFirst = new Point2D.Double(0, 0);
        s.extentSecond = s.vdcType == 0 ? new Point2D.Double(32767, 32767) : new Point2D.Double(1, 1);
        break;
      case 132: s.integerPrecision = intParameter(0); break;
      // A first parameter of 0 selects floating point. The other two give the whole and fraction
      // bit counts.
      case 133: s.realFloating = intParameter(0) == 0; s.realWholeBits = intParameter(1); s.realFractionBits = intParameter(2); break;
      case 134: s.indexPrecision = intParameter(0); break;
      // The largest component is 2^precision - 1 for each of red, green and blue, so a precision
      // of 8 gives 255.
      case 135: s.colourPrecision = intParameter(0); s.colourMaximum = new int[] {(1 << intParameter(0)) - 1, (1 << intParameter(0)) - 1, (1 << intParameter(0)) - 1}; break;
      case 136: s.colourIndexPrecision = intParameter(0); break;
      case 138: s.colourMinimum = (int[])parameters.get(0); s.colourMaximum = (int[])parameters.get(1); break;
      // Replays the bytes collected in readParameters() as elements through the context.
      case 140: context.readDefaults(defaults); break;
      // The font list replaces any earlier list, in element order.
      case 141: context.document.fonts = new Vector(parameters); break;
      // Picture descriptor
      case 257: s.scalingMode = intParameter(0) == 1 ? ScalingMode.METRIC : ScalingMode.ABSTRACT; s.scaleFactor = intParameter(0) == 1 ? doubleParameter(1) : 1; break;
      // The mode is stored as read. readCellArray treats 0 as indexed colour and any other value
      // as direct colour.
      case 258: s.colourSelectionMode = intParameter(0); break;
      case 259:
      case 260:
      // id - 3 maps LINE WIDTH, MARKER SIZE and EDGE WIDTH SPECIFICATION MODE (ids 3, 4, 5) to
      // slots 0, 1 and 2.
      case 261: s.specificationModes[id - 3] = intParameter(0); break;
      case 262: s.extentFirst = pointParameter(0); s.extentSecond = pointParameter(1); break;
      // BACKGROUND COLOUR is stored as colour table entry 0.
      case 263: s.colourTable[0] = (java.awt.Color)parameters.get(0); break;
      // Control
      case 385: s.vdcIntegerPrecision = intParameter(0); break;
      // Uses the same layout as REAL PRECISION, but for VDC values.
      case 386: s.vdcRealFloating = intParameter(0) == 0; s.vdcRealWholeBits = intParameter(1); s.vdcRealFractionBits = intParameter(2); break;
      case 389: s.clipRectangle = new Point2D.Double[] {pointParameter(0), pointParameter(1)}; break;
      case 390: s.clipOn = intParameter(0) == 1; break;
      // Attributes
      case 642: s.lineType = intParameter(0); break;
      case 643: s.lineWidth = doubleParameter(0); break;
      case 644: s.lineColour = parameters.get(0); break;
      case 646: s.markerType = intParameter(0); break;
      case 647: s.markerSize = doubleParameter(0); break;
      case 648: s.markerColour = parameters.get(0); break;
      case 650: s.textFontIndex = intParameter(0); break;
      case 652: s.characterExpansion = doubleParameter(0); break;
      case 654: s.textColour = parameters.get(0); break;
      case 655: s.characterHeight = doubleParameter(0); break;
      case 656: s.characterOrientation = new double[] {doubleParameter(0), doubleParameter(1), doubleParameter(2), doubleParameter(3)}; break;
      // The first two values are the horizontal and vertical alignment enumerations, the last two
      // the continuous alignment.
      case 658: s.textAlignment = new double[] {intParameter(0), intParameter(1), doubleParameter(2), doubleParameter(3)}; break;
      case 662: s.interiorStyle = intParameter(0); break;
      case 663: s.fillColour = parameters.get(0); break;
      case 664: s.hatchIndex = intParameter(0); break;
      case 667: s.edgeType = intParameter(0); break;
      case 668: s.edgeWidth = doubleParameter(0); break;
      case 669: s.edgeColour = parameters.get(0); break;
      case 670: s.edgeVisible = intParameter(0) == 1; break;
      case 674:
        // Parameter 0 is the first index to fill. Colours that would pass the table end are
        // dropped: starting at 254 in a 256-entry table with three colours fills 254 and 255 only.
        for (int k = 1; k < parameters.size() && intParameter(0) + k - 1 < s.colourTable.length; k++)
          s.colourTable[intParameter(0) + k - 1] = (java.awt.Color)parameters.get(k);
        break;
      case 677: s.lineCap = intParameter(0); break;
      case 678: s.lineJoin = intParameter(0); break;
      default:
        // Only class 4 codes without their own case reach here as primitives. Other unmatched
        // codes are ignored.
        if (elementClass == 4)
          primitive(s, context.picture);
    }
  }

  /** Parameter i as an int, a double, a point. */
  private int intParameter(int i)
  {
    // Expects an Integer in slot i; enumerations and index types are read into that slot.
    return ((Integer)parameters.get(i)).intValue();
  }

  private double doubleParameter(int i)
  {
    // Going through Number accepts both integer and real parameters.
    return ((Number)parameters.get(i)).doubleValue();
  }

  private Point2D.Double pointParameter(int i)
  {
    return (Point2D.Double)parameters.get(i);
  }

  /** A graphical primitive: its geometry, handed to the picture. */
  private void primitive(CgmState s, Picture picture)
  {
    // One path per primitive. It serves as both area and edge for the simple closed shapes.
    GeneralPath path = new GeneralPath();
    switch (id)
    {
      case 1:
        subpath(path, 0, parameters.size(), 1);
        picture.line(path, s);
        break;
      case 2:
        // Points are taken in pairs, each pair a separate segment. An odd last point is ignored.
        for (int k = 0; k + 1 < parameters.size(); k += 2)
          subpath(path, k, k + 2, 1);
        picture.line(path, s);
        break;
      case 3:
        picture.markers(parameters, s);
        break;
      case 4:
        // TEXT replaces any pending text and waits for APPEND TEXT unless its final flag
        // (parameter 1) is 1.
        context.text = new StringBuffer((String)parameters.get(2));
        context.textPlace = new Object[] {pointParameter(0), null};
        if (intParameter(1) == 1)
          flushText();
        break;
      case 5:
        context.text = new StringBuffer((String)parameters.get(4));
        // RESTRICTED TEXT stores its width and height as the second place entry. Plain TEXT leaves
        // that entry null.
        context.textPlace = new Object[] {pointParameter(2), new double[] {doubleParameter(0), doubleParameter(1)}};
        if (intParameter(3) == 1)
          flushText();
        break;
      case 6:
        // APPEND TEXT is dropped when no text is pending.
        if (context.text != null)
        {
          context.text.append(parameters.get(1));
          if (intParameter(0) == 1)
            flushText();
        }
        break;
      case 7:
        subpath(path, 0, parameters.size(), 1);
        path.closePath();
        picture.area(path, path, false, s);
        break;
      case 8:
        // Parameters alternate a point and its edge flag. An odd flag draws the edge leaving that
        // point. A flag of 2 or more closes the current subpolygon, and so does the last point.
        GeneralPath edges = new GeneralPath();
        int start = 0;
        for (int k = 0; k < parameters.size(); k += 2)
        {
          int flag = intParameter(k + 1);
          boolean closes = flag >= 2 || k + 2 >= parameters.size();
          // A closing edge runs back to the subpolygon's first point, not on to the next point.
          Point2D.Double from = pointParameter(k), to = closes ? pointParameter(start) : pointParameter(k + 2);
          if (flag % 2 == 1)
          {
            edges.moveTo((float)from.x, (float)from.y);
            edges.lineTo((float)to.x, (float)to.y);
          }
          if (closes)
          {
            // A step of 2 skips the flags, so only points enter the subpath.
            subpath(path, start, k + 1, 2);
            path.closePath();
            start = k + 2;
          }
        }
        // With even-odd filling, subpolygons nested inside others leave holes.
        path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
        picture.area(path, edges, true, s);
        break;
      case 9:
        // Maps cell (col, row) to P + col * (R - P) / nx + row * (Q - R) / ny, with P, Q and R
        // being parameters 0, 1 and 2. The column axis runs from P to R and the row axis from R to
        // Q, so cell corner (nx, 0) lands on R.
        picture.cellArray(cells, new AffineTransform((pointParameter(2).x - pointParameter(0).x) / cells.getWidth(), (pointParameter(2).y - pointParameter(0).y) / cells.getWidth(),
                                         (pointParameter(1).x - pointParameter(2).x) / cells.getHeight(), (pointParameter(1).y - pointParameter(2).y) / cells.getHeight(),
                                         pointParameter(0).x, pointParameter(0).y), s);
        break;
      case 11:
        path.append(CgmState.rectangle(pointParameter(0), pointParameter(1)), false);
        picture.area(path, path, false, s);
        break;
      case 12:
        // A circle is the unit circle scaled by the radius in both axes and swept once.
        arc(path, pointParameter(0), new double[] {doubleParameter(1), 0, 0, doubleParameter(1)}, 0, 2 * Math.PI, false);
        path.closePath();
        picture.area(path, path, false, s);
        break;
      case 13:
      case 14:
        // Three points in line have no circle, so they are drawn as a two-segment polyline
        // instead.
        double[] circle = circleThrough(pointParameter(0), pointParameter(1), pointParameter(2));
        if (circle == null)
        {
          subpath(path, 0, 3, 1);
          picture.line(path, s);
          break;
        }
        Point2D.Double centre = new Point2D.Double(circle[0], circle[1]);
        // sweep is the counter-clockwise turn from start to end. If the middle point lies beyond
        // it, the arc runs clockwise. For example, start 0, end pi/2 and middle pi give sweep pi/2
        // - 2 pi = -3 pi/2, which passes through pi.
        double t0 = angle(pointParameter(0), centre), sweep = normalized(angle(pointParameter(2), centre) - t0);
        if (normalized(angle(pointParameter(1), centre) - t0) > sweep)
          sweep -= 2 * Math.PI;
        arc(path, centre, new double[] {circle[2], 0, 0, circle[2]}, t0, sweep, false);
        endArc(path, centre, id == 14 ? intParameter(3) : -1, s, picture);
        break;
      case 15:
      case 16:
        // Start and end are direction vectors from the centre. Equal directions give a turn of 0,
        // which is drawn as a full circle.
        double from = Math.atan2(doubleParameter(2), doubleParameter(1)), to = normalized(Math.atan2(doubleParameter(4), doubleParameter(3)) - from);
        arc(path, pointParameter(0), new double[] {doubleParameter(5), 0, 0, doubleParameter(5)}, from, to == 0 ? 2 * Math.PI : to, false);
        endArc(path, pointParameter(0), id == 16 ? intParameter(6) : -1, s, picture);
        break;
      case 17:
      case 18:
      case 19:
        Point2D.Double c = pointParameter(0);
        // The columns of m are the two conjugate diameter vectors, so arc() maps unit point (1, 0)
        // to parameter 1 and (0, 1) to parameter 2.
        double[] m = {pointParameter(1).x - c.x, pointParameter(2).x - c.x, pointParameter(1).y - c.y, pointParameter(2).y - c.y};
        if (id == 17)
        {
          arc(path, c, m, 0, 2 * Math.PI, false);
          path.closePath();
          picture.area(path, path, false, s);
          break;
        }
        double det = m[0] * m[3] - m[1] * m[2];
        if (det == 0)
          break; // parallel conjugate diameters: nothing to draw
        // The start and end vectors are mapped back through the inverse of m, giving their angles
        // on the unit circle that arc() sweeps.
        double a0 = Math.atan2((m[0] * doubleParameter(4) - m[2] * doubleParameter(3)) / det, (m[3] * doubleParameter(3) - m[1] * doubleParameter(4)) / det);
        double a1 = Math.atan2((m[0] * doubleParameter(6) - m[2] * doubleParameter(5)) / det, (m[3] * doubleParameter(5) - m[1] * doubleParameter(6)) / det);
        double turn = normalized(a1 - a0);
        arc(path, c, m, a0, turn == 0 ? 2 * Math.PI : turn, false);
        endArc(path, c, id == 19 ? intParameter(7) : -1, s, picture);
        break;
      case 26:
        // Discontinuous: four points a curve; continuous: each curve after the first takes three.
        int last = parameters.size() - 1;
        // Parameter 0 is the continuity indicator. With 2, seven points give curves 1..4 and 4..7.
        // Otherwise each curve takes four fresh points. Leftover points that cannot make a full
        // curve are ignored.
        for (int k = 1; k + 3 <= last; k += intParameter(0) == 2 ? 3 : 4)
        {
          if (k == 1 || intParameter(0) != 2)
            path.moveTo((float)pointParameter(k).x, (float)pointParameter(k).y);
          path.curveTo((float)pointParameter(k + 1).x, (float)pointParameter(k + 1).y, (float)pointParameter(k + 2).x, (float)pointParameter(k + 2).y,
                       (float)pointParameter(k + 3).x, (float)pointParameter(k + 3).y);
        }
        picture.line(path, s);
        break;
    }
  }

  /** Ends an arc: open (close -1), or closed as a pie (0) or a chord (1). */
  private void endArc(GeneralPath path, Point2D.Double centre, int close, CgmState s, Picture picture)
  {
    if (close < 0)
    {
      picture.line(path, s);
      return;
    }
    // A pie adds a line to the centre before closing. A chord closes straight from the arc's end.
    if (close == 0)
      path.lineTo((float)centre.x, (float)centre.y);
    path.closePath();
    picture.area(path, path, false, s);
  }

  /** A new subpath through the points from, from + step, ... before to. */
  private void subpath(GeneralPath path, int from, int to, int step)
  {
    // An empty range adds nothing. The first point of the range always starts a new subpath.
    for (int k = from; k < to; k += step)
      if (k == from)
        path.moveTo((float)pointParameter(k).x, (float)pointParameter(k).y);
      else
        path.lineTo((float)pointParameter(k).x, (float)pointParameter(k).y);
  }

  /** The angle of point around centre. */
  private static double angle(Point2D.Double point, Point2D.Double centre)
  {
    return Math.atan2(point.y - centre.y, point.x - centre.x);
  }

  /** An angle brought into [0, 2 pi). */
  private static double normalized(double angle)
  {
    // Java's % keeps the sign, so -pi/2 becomes 3 pi/2, and exactly 2 pi becomes 0.
    angle %= 2 * Math.PI;
    return angle < 0 ? angle + 2 * Math.PI : angle;
  }

  /** Centre x, y and radius of the circle through three points; null when they are in line. */
  private static double[] circleThrough(Point2D.Double p1, Point2D.Double p2, Point2D.Double p3)
  {
    // d is zero when the points are in line. For (0,0), (2,0), (0,2): d = 8, the centre is (1, 1)
    // and the radius is sqrt(2).
    double d = 2 * (p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y));
    if (Math.abs(d) < 1e-12)
      return null;
    double s1 = p1.x * p1.x + p1.y * p1.y, s2 = p2.x * p2.x + p2.y * p2.y, s3 = p3.x * p3.x + p3.y * p3.y;
    double x = (s1 * (p2.y - p3.y) + s2 * (p3.y - p1.y) + s3 * (p1.y - p2.y)) / d;
    double y = (s1 * (p3.x - p2.x) + s2 * (p1.x - p3.x) + s3 * (p2.x - p1.x)) / d;
    return new double[] {x, y, Math.hypot(p1.x - x, p1.y - y)};
  }

  /**
   * Appends an arc of the unit circle, from angle t0 turning by sweep (counter-clockwise when
   * positive), mapped by centre + m (a 2x2 matrix, row by row), as cubic Beziers.
   */
  public static void arc(GeneralPath path, Point2D.Double centre, double[] m, double t0, double sweep,
                       boolean connect)
  {
    // Splits the sweep into pieces of at most a quarter turn. The 1e-9 margin keeps an exact pi/2
    // sweep at one piece despite rounding. A full circle gives four.
    int n = (int)Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9);
    n = Math.max(n, 1);
    // k is the control-point distance along the tangent for a cubic arc piece. For a quarter turn,
    // 4/3 * tan(pi/8) is about 0.5523.
    double delta = sweep / n, k = 4.0 / 3 * Math.tan(delta / 4);
    // AffineTransform takes its arguments column by column, so m's rows are passed as m[0], m[2],
    // m[1], m[3].
    AffineTransform at = new AffineTransform(m[0], m[2], m[1], m[3], centre.x, centre.y);
    double[] pts = new double[8];
    for (int i = 0; i < n; i++)
    {
      double a = t0 + i * delta, b = a + delta;
      pts[0] = Math.cos(a);
      pts[1] = Math.sin(a);
      pts[2] = pts[0] - k * pts[1];
      pts[3] = pts[1] + k * pts[0];
      pts[6] = Math.cos(b);
      pts[7] = Math.sin(b);
      pts[4] = pts[6] + k * pts[7];
      pts[5] = pts[7] - k * pts[6];
      // The start, control and end points are built on the unit circle and mapped in place in one
      // call.
      at.transform(pts, 0, pts, 0, 4);
      if (i == 0)
      {
        // With connect, a path that is already open gets a straight line to the arc's start
        // instead of a new subpath.
        if (connect && path.getCurrentPoint() != null)
          path.lineTo((float)pts[0], (float)pts[1]);
        else
          path.moveTo((float)pts[0], (float)pts[1]);
      }
      path.curveTo((float)pts[2], (float)pts[3], (float)pts[4], (float)pts[5], (float)pts[6], (float)pts[7]);
    }
  }

  /** Hands the waiting text to the picture. */
  private void flushText()
  {
    // Text is dropped without drawing when no picture is open. Either way the pending text is
    // cleared.
    if (context.text != null && context.picture != null)
      context.picture.text(context.text.toString(), (Point2D.Double)context.textPlace[0], (double[])context.textPlace[1], context.current);
    context.text = null;
  }

  /** CELL ARRAY: reads the colours, packed or run-length, row by row, each row on a 16-bit boundary. */
  private void readCellArray(CgmState s)
    throws CgmFormatException
  {
    BinaryReader reader = context.reader;
    // Parameters 3 to 6 are the column count, row count, local colour precision and representation
    // mode.
    int nx = intParameter(3), ny = intParameter(4), mode = intParameter(6);
    if (nx <= 0 || ny <= 0)
      throw new CgmFormatException(name() + ": " + nx + " x " + ny + " cells");
    // A local precision of 0 means the metafile's own: the colour index precision in indexed mode
    // (0), else the colour precision.
    int precision = intParameter(5) != 0 ? intParameter(5) : s.colourSelectionMode == 0 ? s.colourIndexPrecision : s.colourPrecision;
    BufferedImage image = new BufferedImage(nx, ny, BufferedImage.TYPE_INT_RGB);
    for (int row = 0; row < ny; row++)
    {
      for (int col = 0; col < nx; )
      {
        // In run-length mode (0), each colour is preceded by its cell count. In packed mode, each
        // colour is one cell.
        int run = mode == 0 ? (int)reader.signed(s.integerPrecision) : 1;
        java.awt.Color colour = s.colourSelectionMode == 0 ? s.colour(new Integer((int)reader.unsigned(precision))) : reader.directColour(precision);
        // A run that overruns the row stops at the row's end. A run of zero or less paints no
        // cell.
        for (int k = 0; k < run && col < nx; k++)
          image.setRGB(col++, row, colour.getRGB());
      }
      // Each row's data starts on a 16-bit boundary, so padding is skipped after every row.
      reader.alignRow();
    }
    cells = image;
  }

  /** Class and id. */
  public int elementClass, id;
  /** Name and signature; null for an element not read here. */
  public String[] nameAndSignature;
  /** The parameters, in the order read. */
  public Vector parameters = new Vector();
  /** METAFILE DEFAULTS REPLACEMENT: its elements. */
  private byte[] defaults;
  /** CELL ARRAY: the cells, one pixel each. */
  private BufferedImage cells;
}
