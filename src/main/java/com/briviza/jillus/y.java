package com.briviza.jillus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Loads a binary CGM.
 */
public final class y
{
  /**
   * Reads the metafile of in. verboseLevel 0 prints nothing, 1 each problem (with fileName), 2
   * also each element read. goOn: go on past a malformed element, counting it; false stops at
   * the first one with ax. Throws an when the stream is not a binary CGM.
   */
  public static dZ a(InputStream in, int verboseLevel, PrintStream out, boolean goOn, String fileName)
    throws IOException, ax
  {
    dL context = new dL(verboseLevel, out, goOn, fileName);
    try
    {
      context.a(new BufferedInputStream(in), false);
    }
    catch (an e)
    {
      throw e;
    }
    catch (ax e)
    {
      // A metafile cut short: what was read stays, counted as a problem.
      if (!goOn)
        throw e;
    }
    return context.e;
  }
}
