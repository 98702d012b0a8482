package com.briviza.jillus.toolkit.dom;

/**
 * The WebCGMEventListener interface is used for handling events.
 * Users can implement the WebCGMEventListener interface and
 * <br>register their WebCGMEventListener using the addEventListener() method.</br>
 */
public interface WebCGMEventListener{
   /**
    * When an event happen DOM services calls this method
    *
    * @param evt the current event
    */
   void handleEvent(WebCGMEvent evt);
}
