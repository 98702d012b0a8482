package com.briviza.jillus;

import java.util.Vector;

/**
 * The cross-reference table: its entries (dp), object 0 first.
 */
public final class l
{
  public Vector a = new Vector();
}
