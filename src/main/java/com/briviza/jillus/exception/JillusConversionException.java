package com.briviza.jillus.exception;

/**
 * <code>JillusConversionException</code> is the exception that is raised during 
 * conversions between graphic formats like PS, PNG,etc ...
 * This exception extends <code>JillusException</code> and does the same job,
 * with another name to facilitate the use.
 *
 */
public class JillusConversionException extends JillusException {

    /**
     * Constructor for a JillusConversionException
     * @param aExceptionMsg Detail message of the exception
     */
    public JillusConversionException(String aExceptionMsg) {
    	// Adds no state of its own, so catching JillusException also handles conversion failures
    	// together with other toolkit errors.
    	super(aExceptionMsg);    	    	
    }
    
}
