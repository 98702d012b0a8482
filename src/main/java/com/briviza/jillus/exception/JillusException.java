package com.briviza.jillus.exception;

/**
 * <code>JillusException</code> is the general exception raised by  
 * the package JILLUS. For example, it can be raised during rendering 
 * or conversion.
 *
 */
public class JillusException extends Exception {

    /**
     * Constructor for a JillusException
     * @param aExceptionMsg Detail message of the exception
     */
    public JillusException(String aExceptionMsg) {
    	// Only the message is kept and no cause is chained, so a wrapped exception loses its
    	// original stack trace.
    	super(aExceptionMsg);    	    	
    }
    
}
