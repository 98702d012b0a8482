package com.briviza.jillus;

/**
 * One entry of the cross-reference table: the object's number, its byte offset and generation,
 * and whether it is in use.
 */
public final class dp
{
  public dp(int number, long offset, int generation, boolean inUse)
  {
    this.a = number;
    this.b = offset;
    this.c = generation;
    this.d = inUse;
  }

  /** Its 20-byte line: offset, generation, n or f, CR LF. */
  public final String a()
  {
    String offset = "000000000" + b, generation = "0000" + c;
    return offset.substring(offset.length() - 10) + " " + generation.substring(generation.length() - 5)
      + (d ? " n" : " f") + "\r\n";
  }

  public int a;
  public long b;
  public int c;
  public boolean d;
}
