/*
 * Hands each read and close straight to the wrapped stream, so bytes arrive in the source's order
 * and closing this stream closes the source.
 */
package com.briviza.jillus;

import java.io.IOException;
import java.io.InputStream;

/**
 * A SeekableStream over a plain input stream.
 */
public final class ForwardSeekableStream extends SeekableStream
{
  public ForwardSeekableStream(InputStream in)
  {
    this.source = in;
  }

  public final int read()
    throws IOException
  {
    return source.read();
  }

  /**
   * As with any InputStream, this may return fewer bytes than asked, or -1 at the end.
   */
  public final int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    return source.read(buffer, offset, length);
  }

  public final void close()
    throws IOException
  {
    source.close();
  }

  private final InputStream source;
}
