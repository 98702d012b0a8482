package com.briviza.jillus;

import java.io.IOException;

public final class cz extends dI
{

  public cz(dL context)
  {
    super(context);
  }

  public final String a()
  {
    return "METAFILE DESCRIPTION";
  }

  public final void b()
    throws IOException, ax
  {
    b.e.g = b.b.e();
  }

  public final boolean c()
  {
    // True only when b.c is 2; any other value gives false.
    if (b.c == 2)
      return true;
    else
      return false;
  }

  public final void d()
  {
  }
}
