package com.briviza.jillus.toolkit.pdf;

import com.briviza.jillus.toolkit.pdf.base.PDFIDictionary;

/**
 * The trailer of a PDF file.
 */
public interface PDFITrailer {

	/**
	 * @return the trailer dictionary
	 */
	public PDFIDictionary getDictionary();
}
