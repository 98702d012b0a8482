package com.briviza.jillus.toolkit.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF document built in memory.
 */
public interface PDFIDocument {

	/**
	 * Writes the document as a PDF file.
	 * @param aOutput where the PDF is written; it is not closed
	 * @throws IOException if the stream cannot be written
	 */
	public void save(OutputStream aOutput) throws IOException;
}
