package com.briviza.jillus.toolkit;

import com.briviza.jillus.CgmFormatException;
import com.briviza.jillus.ReadingContext;
import com.briviza.jillus.exception.JillusException;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>JillusUtils</code> is the class that contains useful functions on CGM files as
 * getting the bounding box of an input cgm file or validation function.
 * 
 */
public class JillusUtils {

	/**
	 * Get the CGM Bounding box
	 */
	public static Rectangle2D.Double getCGMBoundingBox(InputStream aCGMStream) throws JillusException{
		try {
			// IOException and CgmFormatException are both rethrown as JillusException carrying only their message,
			// so the cause and stack trace are dropped.
			return ReadingContext.boundingBox(aCGMStream);
		} catch (IOException e) {
			throw new JillusException(e.getMessage());
		} catch (CgmFormatException e) {
			throw new JillusException(e.getMessage());	
		}
	}

	/**
	 * Check if the CGM file is valid or not
	 */
	public static boolean isCGMValid(InputStream aCGMStream) throws JillusException{
		try {
			// Only IOException is converted here; any unchecked exception passes through as it is.
			return ReadingContext.isValid(aCGMStream);
		} catch (IOException e) {
			throw new JillusException(e.getMessage());	
		}
	}
}
