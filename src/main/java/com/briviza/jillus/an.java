package com.briviza.jillus;

/**
 * The stream is not a binary CGM: it does not start with BEGIN METAFILE in the binary encoding.
 */
public final class an extends ax
{
  public an(String message)
  {
    super(message);
  }
}
