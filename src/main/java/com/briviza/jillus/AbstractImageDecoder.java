/*
 * Lets a subclass supply only decodeImage(int): the decoder keeps its source as a SeekableStream,
 * counts one image by default, and derives each raster by decoding the image at that index and
 * taking its getData().
 */
package com.briviza.jillus;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractImageDecoder
    implements ImageDecoder
{
  public AbstractImageDecoder(SeekableStream input, ImageDecodeParam info)
  {
    this.input = input;
    this.param = info;
  }

  public AbstractImageDecoder(InputStream input, ImageDecodeParam info)
  {
    // A plain InputStream is wrapped so that subclasses always read one SeekableStream type.
    this.input = new ForwardSeekableStream(input);
    this.param = info;
  }

  public final ImageDecodeParam getParam()
  {
    return param;
  }

  public final void setParam(ImageDecodeParam info)
  {
    this.param = info;
  }

  public final SeekableStream getInputStream()
  {
    return input;
  }

  public int getImageCount()
    throws IOException
  {
    // One image unless a subclass overrides the count.
    return 1;
  }

  public final Raster decodeRaster()
    throws IOException
  {
    return decodeRaster(0);
  }

  public final Raster decodeRaster(int index)
    throws IOException
  {
    // Each raster call decodes the image anew.
    RenderedImage ri = decodeImage(index);
    return ri.getData();
  }

  /**
   * Reads the first image, index 0, as decodeRaster() does.
   */
  public final RenderedImage decodeImage()
    throws IOException
  {
    return decodeImage(0);
  }

  public abstract RenderedImage decodeImage(int i)
    throws IOException;

  public SeekableStream input;
  public ImageDecodeParam param;
}
