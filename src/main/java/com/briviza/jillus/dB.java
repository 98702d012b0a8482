package com.briviza.jillus;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

public abstract class dB
    implements eE
{
  public dB(eA input, aZ info)
  {
    this.A = input;
    this.B = info;
  }

  public dB(InputStream input, aZ info)
  {
    this.A = new e(input);
    this.B = info;
  }

  public final aZ b()
  {
    return B;
  }

  public final void a(aZ info)
  {
    this.B = info;
  }

  public final eA c()
  {
    return A;
  }

  /**
   * Defaults to one image; readers holding more override this.
   */
  public int a()
    throws IOException
  {
    return 1;
  }

  public final Raster d()
    throws IOException
  {
    return b(0);
  }

  /**
   * Decodes the whole image at index, then returns all of its data as one Raster.
   */
  public final Raster b(int index)
    throws IOException
  {
    RenderedImage ri = a(index);
    return ri.getData();
  }

  /**
   * Reads the first image, index 0, as d() does.
   */
  public final RenderedImage e()
    throws IOException
  {
    return a(0);
  }

  public abstract RenderedImage a(int i)
    throws IOException;

  public eA A;
  public aZ B;
}
