package com.briviza.jillus;

/**
 * One entry of the cross-reference table: the object's number, its byte offset and generation,
 * and whether it is in use.
 */
public final class XrefEntry
{
  public XrefEntry(int number, long offset, int generation, boolean inUse)
  {
    this.number = number;
    this.offset = offset;
    this.generation = generation;
    this.inUse = inUse;
  }

  /** Its 20-byte line: offset, generation, n or f, CR LF. */
  public final String line()
  {
    String offset = "000000000" + this.offset, generation = "0000" + this.generation;
    return offset.substring(offset.length() - 10) + " " + generation.substring(generation.length() - 5)
      + (inUse ? " n" : " f") + "\r\n";
  }

  public int number;
  public long offset;
  public int generation;
  public boolean inUse;
}
