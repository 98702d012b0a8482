package com.briviza.jillus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Loads a binary CGM.
 */
public final class CgmLoader
{
  /**
   * Reads the metafile of in. verboseLevel 0 prints nothing, 1 each problem (with fileName), 2
   * also each element read. goOn: go on past a malformed element, counting it; false stops at
   * the first one with CgmFormatException. Throws NotCgmException when the stream is not a binary CGM.
   */
  public static CgmDocument load(InputStream in, int verboseLevel, PrintStream out, boolean goOn, String fileName)
    throws IOException, CgmFormatException
  {
    ReadingContext context = new ReadingContext(verboseLevel, out, goOn, fileName);
    try
    {
      context.read(new BufferedInputStream(in), false);
    }
    catch (NotCgmException e)
    {
      throw e;
    }
    catch (CgmFormatException e)
    {
      // A metafile cut short: what was read stays, counted as a problem.
      if (!goOn)
        throw e;
    }
    return context.document;
  }
}
