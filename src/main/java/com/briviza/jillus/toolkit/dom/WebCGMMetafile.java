package com.briviza.jillus.toolkit.dom;

/**
 * Not a WebCGMNode itself. Its node tree is reached through getFirstPicture.
 */
public interface WebCGMMetafile
{
  /**
   * @return the unique identifier of this WebCGM Document
   */
  String   get_metafileID();

  /**
   * @return the WebCGM version used to write the document
   */
  int      get_metafileVersion();

  /**
   * @return the description of this WebCGM document
   */
  String   get_metafileDescription();

  String   get_src();

  WebCGMPicture     getFirstPicture();

  /**
   * Listeners are registered per event type string. removeEventListener takes the same type and
   * listener to undo a registration.
   */
  void             	    addEventListener (String eventTypeArg,
                                            WebCGMEventListener listenerArg);
  void                  removeEventListener(String type,
                                            WebCGMEventListener listener);
}
