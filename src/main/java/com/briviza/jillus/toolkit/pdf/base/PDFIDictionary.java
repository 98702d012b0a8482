package com.briviza.jillus.toolkit.pdf.base;

/**
 * A PDF dictionary.
 */
public interface PDFIDictionary {
}
