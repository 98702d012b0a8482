package com.briviza.jillus;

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
public final class ReadingContext
{
  /** States of state: before BEGIN METAFILE, after END METAFILE, in the metafile descriptor, in a
   *  picture descriptor, in a picture body, between pictures, in METAFILE DEFAULTS REPLACEMENT. */
  public static final int BEFORE = 0, ENDED = 1, DESCRIPTOR = 2, PICTURE = 3, BODY = 4, BETWEEN = 5,
    DEFAULTS = 6;

  public ReadingContext(int verboseLevel, PrintStream out, boolean goOn, String fileName)
  {
    this.verboseLevel = verboseLevel;
    this.out = out;
    this.goOn = goOn;
    this.fileName = fileName;
  }

  /**
   * Reads the elements of in until END METAFILE or the end of the stream. The top level must
   * start with BEGIN METAFILE (NotCgmException otherwise); nested is true for METAFILE DEFAULTS REPLACEMENT.
   */
  public final void read(InputStream in, boolean nested)
    throws IOException, CgmFormatException
  {
    byte[] data = new byte[256];
    while (state != ENDED)
    {
      int word = in.read();
      if (word < 0)
      {
        if (state == BEFORE)
          throw new NotCgmException("empty stream");
        if (!nested)
          problem(new CgmFormatException("the metafile ends before END METAFILE"), true);
        return;
      }
      int low = in.read();
      if (low < 0)
        problem(new CgmFormatException("the metafile ends inside an element header"), true);
      word = (word << 8) | low;
      int cls = word >>> 12, id = (word >>> 5) & 0x7F, length = word & 31;
      if (state == BEFORE && (cls != 0 || id != 1))
        throw new NotCgmException("the stream does not start with BEGIN METAFILE");
      CgmElement element = cls == 1 && id == 2 ? new MetafileDescription(this) : new StandardElement(this, cls, id);
      int count = length == 31 ? 0 : length;
      if (length != 31)
        data = readBytes(in, data, 0, length, element);
      for (boolean more = length == 31; more; )
      {
        int partition = (readHeaderByte(in, element) << 8) | readHeaderByte(in, element);
        more = (partition & 0x8000) != 0;
        data = readBytes(in, data, count, partition & 0x7FFF, element);
        count += partition & 0x7FFF;
      }
      if (verboseLevel >= 2)
        out.println(element.name());
      if (element instanceof StandardElement && ((StandardElement)element).nameAndSignature == null)
      {
        problem(new CgmFormatException("unsupported element " + element.name() + ", skipped"), false);
        continue;
      }
      if (!element.isAllowed())
      {
        problem(new CgmFormatException(element.name() + " may not stand here"), !goOn);
        continue;
      }
      reader.start(data, count, element.name());
      try
      {
        element.readParameters();
      }
      catch (CgmFormatException e)
      {
        problem(e, !goOn);
        continue;
      }
      element.apply();
      if (picture != null && state >= PICTURE && state <= BODY)
        picture.elements.add(element);
    }
  }

  /** Reads length bytes of an element, and its pad byte, into data from offset on. */
  private byte[] readBytes(InputStream in, byte[] data, int offset, int length, CgmElement element)
    throws IOException, CgmFormatException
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
        problem(new CgmFormatException(element.name() + ": the element runs past the end of the metafile"), true);
      done += n;
    }
    if ((length & 1) != 0)
      in.read();
    return data;
  }

  /** Reads one byte of a partition header. */
  private int readHeaderByte(InputStream in, CgmElement element)
    throws IOException, CgmFormatException
  {
    int value = in.read();
    if (value < 0)
      problem(new CgmFormatException(element.name() + ": the element runs past the end of the metafile"), true);
    return value;
  }

  /** Counts a problem and prints it at verbose level 1; throws it when stop is true. */
  public final void problem(CgmFormatException problem, boolean stop)
    throws CgmFormatException
  {
    document.problems++;
    if (verboseLevel >= 1)
      out.println((fileName == null || fileName.length() == 0 ? "" : fileName + ": ") + problem.getMessage());
    if (stop)
      throw problem;
  }

  /** Reads the METAFILE DEFAULTS REPLACEMENT data: its elements set the defaults. */
  public final void readDefaults(byte[] elements)
  {
    int saved = state;
    state = DEFAULTS;
    try
    {
      read(new ByteArrayInputStream(elements), true);
    }
    catch (Exception ex)
    {
      // problem(CgmFormatException, boolean) has counted and printed the problem; the defaults read so far stay.
    }
    state = saved;
  }

  /** Whether the stream holds a complete, well-formed binary CGM. */
  public static boolean isValid(InputStream in)
    throws IOException
  {
    try
    {
      return CgmLoader.load(in, 0, System.out, false, "").ended;
    }
    catch (CgmFormatException e)
    {
      return false;
    }
  }

  /** The first picture's VDC extent: lower corner, width and height. */
  public static Rectangle2D.Double boundingBox(InputStream in)
    throws IOException, CgmFormatException
  {
    Picture picture = CgmLoader.load(in, 0, System.out, true, "").picture(0);
    if (picture == null)
      throw new CgmFormatException("the metafile holds no picture");
    return CgmState.rectangle(picture.firstCorner(), picture.secondCorner());
  }

  /** The binary reader. */
  public BinaryReader reader = new BinaryReader(this);
  /** The state, one of the constants above. */
  public int state = BEFORE;
  /** The metafile being read. */
  public CgmDocument document = new CgmDocument();
  /** The picture being read, or null. */
  public Picture picture;
  /** The metafile's defaults, and the state in force: the defaults outside pictures, the
   *  picture's own copy inside one. */
  public CgmState defaults = new CgmState(), current = defaults;
  /** Verbose level, where to print, file name, and whether to go on past a malformed element. */
  public int verboseLevel;
  public PrintStream out;
  public String fileName;
  public boolean goOn;
  /** Text waiting for its final APPEND TEXT, and what the element that started it gave. */
  public StringBuffer text;
  public Object[] textPlace;
}
