package com.briviza.jillus;

/**
 * A malformed CGM: an element whose parameters run past its end or past the end of the stream,
 * or an element that may not stand where it stands.
 */
public class CgmFormatException extends Exception
{
  public CgmFormatException(String message)
  {
    super(message);
  }
}
