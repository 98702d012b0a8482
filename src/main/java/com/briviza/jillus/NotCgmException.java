package com.briviza.jillus;

/**
 * The stream is not a binary CGM: it does not start with BEGIN METAFILE in the binary encoding.
 */
public final class NotCgmException extends CgmFormatException
{
  public NotCgmException(String message)
  {
    super(message);
  }
}
