/*
 * Event object passed to WebCGMEventListener.handleEvent; its only operation is preventDefault.
 */
package com.briviza.jillus.toolkit.dom;

public interface WebCGMEvent
{
  void preventDefault();
}
