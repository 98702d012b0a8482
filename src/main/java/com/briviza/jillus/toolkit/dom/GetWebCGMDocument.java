package com.briviza.jillus.toolkit.dom;

/**
 * Interface for jillus edits, the edits can contact the main application
 * and get the content of the file in a DOM
 * tree.
 */
public abstract interface GetWebCGMDocument{
  /**
   * Get the current WebCGM document.
   *
   * @return the current WebCGM document
   * @exception WebCGMException if the document cannot be provided
   */
  WebCGMMetafile getWebCGMDocument() throws WebCGMException;

  /**
   * Get the application's name
   *
   * @return the app's name
   */
  String getAppName();

  /**
   * Get the application's version
   *
   * @return the app's version
   */
  String getAppVersion();
}
