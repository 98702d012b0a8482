package com.briviza.jillus.toolkit.pdf.base;

/**
 * A PDF number.
 */
public interface PDFINumber {

	/**
	 * @return the value, an Integer or a Double
	 */
	public Number getValue();
}
