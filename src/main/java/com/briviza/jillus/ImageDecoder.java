package com.briviza.jillus;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * An image decoder: the number of images in its input, and image i.
 */
public interface ImageDecoder
{
  public int getImageCount()
    throws IOException;

  public RenderedImage decodeImage(int i)
    throws IOException;
}
