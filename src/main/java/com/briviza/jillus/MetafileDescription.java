/*
 * Reads the element's single string parameter into the document's description, accepted only in
 * the metafile descriptor state.
 */
package com.briviza.jillus;

import java.io.IOException;

public final class MetafileDescription extends CgmElement
{

  public MetafileDescription(ReadingContext context)
  {
    super(context);
  }

  public final String name()
  {
    return "METAFILE DESCRIPTION";
  }

  public final void readParameters()
    throws IOException, CgmFormatException
  {
    // A second description replaces the first.
    context.document.description = context.reader.string();
  }

  public final boolean isAllowed()
  {
    // True only in the metafile descriptor; any other state gives false.
    if (context.state == ReadingContext.DESCRIPTOR)
      return true;
    else
      return false;
  }

  /**
   * Nothing to draw: reading already stored the text.
   */
  public final void apply()
  {
  }
}
