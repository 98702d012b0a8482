package com.briviza.jillus;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * The reading context of a binary CGM: the element loop, the state the elements set, and the
 * document they build.
 */
public final class dL
{
  /** States of c: before BEGIN METAFILE, after END METAFILE, in the metafile descriptor, in a
   *  picture descriptor, in a picture body, between pictures, in METAFILE DEFAULTS REPLACEMENT. */
  public static final int BEFORE = 0, ENDED = 1, DESCRIPTOR = 2, PICTURE = 3, BODY = 4, BETWEEN = 5,
    DEFAULTS = 6;

  public dL(int verboseLevel, PrintStream out, boolean goOn, String fileName)
  {
    this.i = verboseLevel;
    this.j = out;
    this.l = goOn;
    this.k = fileName;
  }

  /**
   * Reads the elements of in until END METAFILE or the end of the stream. The top level must
   * start with BEGIN METAFILE (an otherwise); nested is true for METAFILE DEFAULTS REPLACEMENT.
   */
  public final void a(InputStream in, boolean nested)
    throws IOException, ax
  {
    byte[] data = new byte[256];
    while (c != ENDED)
    {
      int word = in.read();
      if (word < 0)
      {
        if (c == BEFORE)
          throw new an("empty stream");
        if (!nested)
          a(new ax("the metafile ends before END METAFILE"), true);
        return;
      }
      int low = in.read();
      if (low < 0)
        a(new ax("the metafile ends inside an element header"), true);
      word = (word << 8) | low;
      int cls = word >>> 12, id = (word >>> 5) & 0x7F, length = word & 31;
      if (c == BEFORE && (cls != 0 || id != 1))
        throw new an("the stream does not start with BEGIN METAFILE");
      dI element = cls == 1 && id == 2 ? (dI)new cz(this) : new dJ(this, cls, id);
      int count = length == 31 ? 0 : length;
      if (length != 31)
        data = a(in, data, 0, length, element);
      for (boolean more = length == 31; more; )
      {
        int partition = (a(in, element) << 8) | a(in, element);
        more = (partition & 0x8000) != 0;
        data = a(in, data, count, partition & 0x7FFF, element);
        count += partition & 0x7FFF;
      }
      if (i >= 2)
        j.println(element.a());
      if (element instanceof dJ && ((dJ)element).g == null)
      {
        a(new ax("unsupported element " + element.a() + ", skipped"), false);
        continue;
      }
      if (!element.c())
      {
        a(new ax(element.a() + " may not stand here"), !l);
        continue;
      }
      b.a(data, count, element.a());
      try
      {
        element.b();
      }
      catch (ax e)
      {
        a(e, !l);
        continue;
      }
      element.d();
      if (f != null && c >= PICTURE && c <= BODY)
        f.i.add(element);
    }
  }

  /** Reads length bytes of an element, and its pad byte, into data from offset on. */
  private byte[] a(InputStream in, byte[] data, int offset, int length, dI element)
    throws IOException, ax
  {
    if (data.length < offset + length)
    {
      byte[] larger = new byte[Math.max(2 * data.length, offset + length)];
      System.arraycopy(data, 0, larger, 0, offset);
      data = larger;
    }
    for (int done = 0; done < length; )
    {
      int n = in.read(data, offset + done, length - done);
      if (n < 0)
        a(new ax(element.a() + ": the element runs past the end of the metafile"), true);
      done += n;
    }
    if ((length & 1) != 0)
      in.read();
    return data;
  }

  /** Reads one byte of a partition header. */
  private int a(InputStream in, dI element)
    throws IOException, ax
  {
    int value = in.read();
    if (value < 0)
      a(new ax(element.a() + ": the element runs past the end of the metafile"), true);
    return value;
  }

  /** Counts a problem and prints it at verbose level 1; throws it when stop is true. */
  public final void a(ax problem, boolean stop)
    throws ax
  {
    e.b++;
    if (i >= 1)
      j.println((k == null || k.length() == 0 ? "" : k + ": ") + problem.getMessage());
    if (stop)
      throw problem;
  }

  /** Reads the METAFILE DEFAULTS REPLACEMENT data: its elements set the defaults. */
  public final void a(byte[] elements)
  {
    int state = c;
    c = DEFAULTS;
    try
    {
      a(new ByteArrayInputStream(elements), true);
    }
    catch (Exception ex)
    {
      // a(ax, boolean) has counted and printed the problem; the defaults read so far stay.
    }
    c = state;
  }

  /** Whether the stream holds a complete, well-formed binary CGM. */
  public static boolean a(InputStream in)
    throws IOException
  {
    try
    {
      return y.a(in, 0, System.out, false, "").c;
    }
    catch (ax e)
    {
      return false;
    }
  }

  /** The first picture's VDC extent: lower corner, width and height. */
  public static Rectangle2D.Double b(InputStream in)
    throws IOException, ax
  {
    aq picture = y.a(in, 0, System.out, true, "").a(0);
    if (picture == null)
      throw new ax("the metafile holds no picture");
    Point2D.Double first = picture.b(), second = picture.c();
    return new Rectangle2D.Double(Math.min(first.x, second.x), Math.min(first.y, second.y),
                                  Math.abs(second.x - first.x), Math.abs(second.y - first.y));
  }

  /** The binary reader. */
  public dM b = new dM(this);
  /** The state, one of the constants above. */
  public int c = BEFORE;
  /** The metafile being read. */
  public dZ e = new dZ();
  /** The picture being read, or null. */
  public aq f;
  /** The metafile's defaults, and the state in force: the defaults outside pictures, the
   *  picture's own copy inside one. */
  public dK g = new dK(), h = g;
  /** Verbose level, where to print, file name, and whether to go on past a malformed element. */
  public int i;
  public PrintStream j;
  public String k;
  public boolean l;
  /** Text waiting for its final APPEND TEXT, and what the element that started it gave. */
  public StringBuffer m;
  public Object[] n;
}
