package com.briviza.jillus;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every CGM element but METAFILE DESCRIPTION (cz): read by the signature of its class and id,
 * then applied to the state or, for primitives, turned into geometry for the picture.
 */
public final class dJ extends dI
{
  /**
   * The elements read: class, id, name and signature. A signature lists the parameter types (see
   * dM.a(char)); what follows '*' repeats until the parameters end; '-' skips them.
   */
  private static final String[] T = {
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
  private static final Hashtable U = new Hashtable();

  static
  {
    for (int i = 0; i < T.length; i++)
    {
      String[] words = T[i].split(" ", 3);
      String[] rest = words[2].split("\\|", -1);
      U.put(new Integer(Integer.parseInt(words[0]) * 128 + Integer.parseInt(words[1])), rest);
    }
  }

  public dJ(dL context, int cls, int id)
  {
    super(context);
    this.e = cls;
    this.f = id;
    this.g = (String[])U.get(new Integer(cls * 128 + id));
  }

  public final String a()
  {
    return g == null ? "class " + e + " element " + f : g[0];
  }

  public final void b()
    throws IOException, ax
  {
    dM reader = b.b;
    String signature = g[1];
    int i = 0, repeat = -1;
    while (true)
    {
      if (i == signature.length())
      {
        if (repeat < 0 || !reader.a())
          break;
        i = repeat;
      }
      char type = signature.charAt(i++);
      if (type == '-')
        break;
      if (type == '*')
      {
        repeat = i;
        continue;
      }
      h.add(reader.a(type));
    }
    if (e == 1 && f == 12)
    {
      // METAFILE DEFAULTS REPLACEMENT: its parameters are elements, kept for d().
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      while (reader.a())
        bytes.write((int)reader.a(8));
      j = bytes.toByteArray();
    }
    else if (e == 4 && f == 9)
      m(b.h);
  }

  public final boolean c()
  {
    int state = b.c;
    switch (e)
    {
      case 0:
        switch (f)
        {
          case 0:  return true;
          case 1:  return state == dL.BEFORE;
          case 2:
          case 3:  return state == dL.DESCRIPTOR || state == dL.BETWEEN;
          case 4:  return state == dL.PICTURE;
          default: return state == dL.BODY;
        }
      case 1:  return state == dL.DESCRIPTOR;
      case 2:  return state == dL.PICTURE || state == dL.DEFAULTS;
      case 3:
      case 5:  return state == dL.PICTURE || state == dL.BODY || state == dL.DEFAULTS;
      default: return state == dL.BODY;
    }
  }

  /** Applies the element: sets the state or, for a primitive, hands its geometry to the picture. */
  public final void d()
  {
    dK s = b.h;
    switch (e * 128 + f)
    {
      case 1:   b.c = dL.DESCRIPTOR; break;
      case 2:   b.c = dL.ENDED; b.e.c = true; break;
      case 3:
        b.h = b.g.a();
        b.f = new aq(b.h, b.e.f);
        b.e.a.add(b.f);
        b.c = dL.PICTURE;
        break;
      case 4:   b.c = dL.BODY; break;
      case 5:   l(); b.c = dL.BETWEEN; b.h = b.g; b.f = null; break;


      // Metafile descriptor
      case 131:
        s.h = i(0);
        s.r = new Point2D.Double(0, 0);
        s.s = s.h == 0 ? new Point2D.Double(32767, 32767) : new Point2D.Double(1, 1);
        break;
      case 132: s.a = i(0); break;
      case 133: s.e = i(0) == 0; s.f = i(1); s.g = i(2); break;
      case 134: s.b = i(0); break;
      case 135: s.c = i(0); s.j = new int[] {(1 << i(0)) - 1, (1 << i(0)) - 1, (1 << i(0)) - 1}; break;
      case 136: s.d = i(0); break;
      case 138: s.i = (int[])h.get(0); s.j = (int[])h.get(1); break;
      case 140: b.a(j); break;
      case 141: b.e.f = new Vector(h); break;
      // Picture descriptor
      case 257: s.p = i(0) == 1 ? eu.d : eu.c; s.o = i(0) == 1 ? d(1) : 1; break;
      case 258: s.q = i(0); break;
      case 259:
      case 260:
      case 261: s.v[f - 3] = i(0); break;
      case 262: s.r = p(0); s.s = p(1); break;
      case 263: s.w[0] = (java.awt.Color)h.get(0); break;
      // Control
      case 385: s.k = i(0); break;
      case 386: s.l = i(0) == 0; s.m = i(1); s.n = i(2); break;
      case 389: s.t = new Point2D.Double[] {p(0), p(1)}; break;
      case 390: s.u = i(0) == 1; break;
      // Attributes
      case 642: s.x = i(0); break;
      case 643: s.y = d(0); break;
      case 644: s.z = h.get(0); break;
      case 646: s.C = i(0); break;
      case 647: s.D = d(0); break;
      case 648: s.E = h.get(0); break;
      case 650: s.F = i(0); break;
      case 652: s.G = d(0); break;
      case 654: s.H = h.get(0); break;
      case 655: s.I = d(0); break;
      case 656: s.J = new double[] {d(0), d(1), d(2), d(3)}; break;
      case 658: s.K = new double[] {i(0), i(1), d(2), d(3)}; break;
      case 662: s.L = i(0); break;
      case 663: s.M = h.get(0); break;
      case 664: s.N = i(0); break;
      case 667: s.O = i(0); break;
      case 668: s.P = d(0); break;
      case 669: s.Q = h.get(0); break;
      case 670: s.R = i(0) == 1; break;
      case 674:
        for (int k = 1; k < h.size() && i(0) + k - 1 < s.w.length; k++)
          s.w[i(0) + k - 1] = (java.awt.Color)h.get(k);
        break;
      case 677: s.A = i(0); break;
      case 678: s.B = i(0); break;
      default:
        if (e == 4)
          a(s, b.f);
    }
  }

  /** Parameter i as an int, a double, a point. */
  private int i(int i)
  {
    return ((Integer)h.get(i)).intValue();
  }

  private double d(int i)
  {
    return ((Number)h.get(i)).doubleValue();
  }

  private Point2D.Double p(int i)
  {
    return (Point2D.Double)h.get(i);
  }

  /** A graphical primitive: its geometry, handed to the picture. */
  private void a(dK s, aq picture)
  {
    GeneralPath path = new GeneralPath();
    switch (f)
    {
      case 1:
        a(path, 0, h.size(), 1);
        picture.a(path, s);
        break;
      case 2:
        for (int k = 0; k + 1 < h.size(); k += 2)
          a(path, k, k + 2, 1);
        picture.a(path, s);
        break;
      case 3:
        picture.a(h, s);
        break;
      case 4:
        b.m = new StringBuffer((String)h.get(2));
        b.n = new Object[] {p(0), null};
        if (i(1) == 1)
          l();
        break;
      case 5:
        b.m = new StringBuffer((String)h.get(4));
        b.n = new Object[] {p(2), new double[] {d(0), d(1)}};
        if (i(3) == 1)
          l();
        break;
      case 6:
        if (b.m != null)
        {
          b.m.append((String)h.get(1));
          if (i(0) == 1)
            l();
        }
        break;
      case 7:
        a(path, 0, h.size(), 1);
        path.closePath();
        picture.a(path, path, false, s);
        break;
      case 8:
        GeneralPath edges = new GeneralPath();
        int start = 0;
        for (int k = 0; k < h.size(); k += 2)
        {
          int flag = i(k + 1);
          boolean closes = flag >= 2 || k + 2 >= h.size();
          Point2D.Double from = p(k), to = closes ? p(start) : p(k + 2);
          if (flag % 2 == 1)
          {
            edges.moveTo((float)from.x, (float)from.y);
            edges.lineTo((float)to.x, (float)to.y);
          }
          if (closes)
          {
            a(path, start, k + 1, 2);
            path.closePath();
            start = k + 2;
          }
        }
        path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
        picture.a(path, edges, true, s);
        break;
      case 9:
        picture.a(k, new AffineTransform((p(2).x - p(0).x) / k.getWidth(), (p(2).y - p(0).y) / k.getWidth(),
                                         (p(1).x - p(2).x) / k.getHeight(), (p(1).y - p(2).y) / k.getHeight(),
                                         p(0).x, p(0).y), s);
        break;
      case 11:
        path.append(new Rectangle2D.Double(Math.min(p(0).x, p(1).x), Math.min(p(0).y, p(1).y),
                                           Math.abs(p(1).x - p(0).x), Math.abs(p(1).y - p(0).y)), false);
        picture.a(path, path, false, s);
        break;
      case 12:
        a(path, p(0), new double[] {d(1), 0, 0, d(1)}, 0, 2 * Math.PI, false);
        path.closePath();
        picture.a(path, path, false, s);
        break;
      case 13:
      case 14:
        double[] circle = a(p(0), p(1), p(2));
        if (circle == null)
        {
          a(path, 0, 3, 1);
          picture.a(path, s);
          break;
        }
        Point2D.Double centre = new Point2D.Double(circle[0], circle[1]);
        double t0 = a(p(0), centre), sweep = b(a(p(2), centre) - t0);
        if (b(a(p(1), centre) - t0) > sweep)
          sweep -= 2 * Math.PI;
        a(path, centre, new double[] {circle[2], 0, 0, circle[2]}, t0, sweep, false);
        a(path, centre, f == 14 ? i(3) : -1, s, picture);
        break;
      case 15:
      case 16:
        double from = Math.atan2(d(2), d(1)), to = b(Math.atan2(d(4), d(3)) - from);
        a(path, p(0), new double[] {d(5), 0, 0, d(5)}, from, to == 0 ? 2 * Math.PI : to, false);
        a(path, p(0), f == 16 ? i(6) : -1, s, picture);
        break;
      case 17:
      case 18:
      case 19:
        Point2D.Double c = p(0);
        double[] m = {p(1).x - c.x, p(2).x - c.x, p(1).y - c.y, p(2).y - c.y};
        if (f == 17)
        {
          a(path, c, m, 0, 2 * Math.PI, false);
          path.closePath();
          picture.a(path, path, false, s);
          break;
        }
        double det = m[0] * m[3] - m[1] * m[2];
        if (det == 0)
          break; // parallel conjugate diameters: nothing to draw
        double a0 = Math.atan2((m[0] * d(4) - m[2] * d(3)) / det, (m[3] * d(3) - m[1] * d(4)) / det);
        double a1 = Math.atan2((m[0] * d(6) - m[2] * d(5)) / det, (m[3] * d(5) - m[1] * d(6)) / det);
        double turn = b(a1 - a0);
        a(path, c, m, a0, turn == 0 ? 2 * Math.PI : turn, false);
        a(path, c, f == 19 ? i(7) : -1, s, picture);
        break;
      case 26:
        // Discontinuous: four points a curve; continuous: each curve after the first takes three.
        int last = h.size() - 1;
        for (int k = 1; k + 3 <= last; k += i(0) == 2 ? 3 : 4)
        {
          if (k == 1 || i(0) != 2)
            path.moveTo((float)p(k).x, (float)p(k).y);
          path.curveTo((float)p(k + 1).x, (float)p(k + 1).y, (float)p(k + 2).x, (float)p(k + 2).y,
                       (float)p(k + 3).x, (float)p(k + 3).y);
        }
        picture.a(path, s);
        break;
    }
  }

  /** Ends an arc: open (close -1), or closed as a pie (0) or a chord (1). */
  private void a(GeneralPath path, Point2D.Double centre, int close, dK s, aq picture)
  {
    if (close < 0)
    {
      picture.a(path, s);
      return;
    }
    if (close == 0)
      path.lineTo((float)centre.x, (float)centre.y);
    path.closePath();
    picture.a(path, path, false, s);
  }

  /** A new subpath through the points from, from + step, ... before to. */
  private void a(GeneralPath path, int from, int to, int step)
  {
    for (int k = from; k < to; k += step)
      if (k == from)
        path.moveTo((float)p(k).x, (float)p(k).y);
      else
        path.lineTo((float)p(k).x, (float)p(k).y);
  }

  /** The angle of point around centre. */
  private static double a(Point2D.Double point, Point2D.Double centre)
  {
    return Math.atan2(point.y - centre.y, point.x - centre.x);
  }

  /** An angle brought into [0, 2 pi). */
  private static double b(double angle)
  {
    angle %= 2 * Math.PI;
    return angle < 0 ? angle + 2 * Math.PI : angle;
  }

  /** Centre x, y and radius of the circle through three points; null when they are in line. */
  private static double[] a(Point2D.Double p1, Point2D.Double p2, Point2D.Double p3)
  {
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
  public static void a(GeneralPath path, Point2D.Double centre, double[] m, double t0, double sweep,
                       boolean connect)
  {
    int n = (int)Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9);
    n = Math.max(n, 1);
    double delta = sweep / n, k = 4.0 / 3 * Math.tan(delta / 4);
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
      at.transform(pts, 0, pts, 0, 4);
      if (i == 0)
      {
        if (connect && path.getCurrentPoint() != null)
          path.lineTo((float)pts[0], (float)pts[1]);
        else
          path.moveTo((float)pts[0], (float)pts[1]);
      }
      path.curveTo((float)pts[2], (float)pts[3], (float)pts[4], (float)pts[5], (float)pts[6], (float)pts[7]);
    }
  }

  /** Hands the waiting text to the picture. */
  private void l()
  {
    if (b.m != null && b.f != null)
      b.f.a(b.m.toString(), (Point2D.Double)b.n[0], (double[])b.n[1], b.h);
    b.m = null;
  }

  /** CELL ARRAY: reads the colours, packed or run-length, row by row, each row on a 16-bit boundary. */
  private void m(dK s)
    throws ax
  {
    dM reader = b.b;
    int nx = i(3), ny = i(4), mode = i(6);
    if (nx <= 0 || ny <= 0)
      throw new ax(a() + ": " + nx + " x " + ny + " cells");
    int precision = i(5) != 0 ? i(5) : s.q == 0 ? s.d : s.c;
    BufferedImage image = new BufferedImage(nx, ny, BufferedImage.TYPE_INT_RGB);
    for (int row = 0; row < ny; row++)
    {
      for (int col = 0; col < nx; )
      {
        int run = mode == 0 ? (int)reader.b(s.a) : 1;
        java.awt.Color colour = s.q == 0 ? s.a(new Integer((int)reader.a(precision))) : reader.c(precision);
        for (int k = 0; k < run && col < nx; k++)
          image.setRGB(col++, row, colour.getRGB());
      }
      reader.b();
    }
    k = image;
  }

  /** Class and id. */
  public int e, f;
  /** Name and signature; null for an element not read here. */
  public String[] g;
  /** The parameters, in the order read. */
  public Vector h = new Vector();
  /** METAFILE DEFAULTS REPLACEMENT: its elements. */
  private byte[] j;
  /** CELL ARRAY: the cells, one pixel each. */
  private BufferedImage k;
}
