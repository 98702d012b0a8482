package com.briviza.jillus.toolkit;

import java.util.Hashtable;

/**
 * This class implements the parameters of the method <code>convert2PDF()</code>
 * of the class <code>JillusConverter()</code>.
 *
 */
public class PDFConverterOptions extends ConverterOptions {
    
    /** Document information entries of the PDF */
    public Hashtable pdfInfo;
    
     /**
     * Construct the <code>PDFConverterOptions</code> object with default values
     * and an empty PDF information table.
    */
    public PDFConverterOptions() {
    	super();
    	pdfInfo = new Hashtable();
    }
    
    public void setPDFInfo(String infoName, String infoValue){
    	// Hashtable rejects null keys and values, so a null infoName or infoValue throws
    	// NullPointerException. A repeated name replaces the earlier value.
    	pdfInfo.put(infoName, infoValue);
    }
}
