package com.briviza.jillus;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * An image decoder: the number of images in its input, and image i.
 */
public interface eE
{
  public int a()
    throws IOException;

  public RenderedImage a(int i)
    throws IOException;
}
