package com.briviza.jillus;

import java.util.Vector;

/**
 * The cross-reference table: its entries (XrefEntry), object 0 first.
 */
public final class XrefTable
{
  public Vector entries = new Vector();
}
