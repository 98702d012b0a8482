package com.briviza.jillus.toolkit.dom;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Represents an Application Structure in the DOM.
 */
public interface WebCGMAppStructure extends WebCGMNode{

  /**
   * Id of this structure as a string, the same kind of key that WebCGMPicture.getAppStructureById
   * takes.
   */
  String                   get_apsId();

  int                      get_nameCount();

  int                      get_linkuriCount();

  /**
   * Returns the StringValue for object attributes as strings.
   *
   * @param name the attribute's feature name.
   */
  String                   getAppStructureAttr(String name);

  /**
   * @param name the attribute's feature name.
   * @param value  the new value
   * @exception WebCGMException if the name and value can not be set
   */
  void                     setAppStructureAttr(String name,
                                               String value ) throws WebCGMException;

  /**
   * @param name the attribute's feature name.
   * @exception WebCGMException if the name could not be removed
   */
  void                     removeAppStructureAttr(String name) throws WebCGMException;
  /**
   * Set an localised property
   * @param name  a string
   * @param value  a string
   */
  void setStyleProperty(String name, String value);

  WebCGMNodeList		   toNodeList();

  /**
   * Overload of setEffect(int) that also takes a color. getEffect reports only the int, not the
   * color.
   */
  void					   setEffect(Color color,int effect);

  int                      getEffect();
  void                     setEffect(int effect);

  /**
   * @return the 2D bounds of the Appstructure
   */
  Rectangle2D getBounds();
}
