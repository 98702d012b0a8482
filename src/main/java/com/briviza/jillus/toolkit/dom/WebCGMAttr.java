package com.briviza.jillus.toolkit.dom;

/**
 * The Attr interface represents an attribute in an Element object.
 * <br>It allows to get name and value.</br>
 *
 */
public interface WebCGMAttr extends WebCGMNode{

  /**
   * @return the name of this attribute
   */
  String get_name();

  /**
   * @return the value of this attribute
   */
  String get_value();

  /**
   * @return the node associated with this attribute
   */
  WebCGMNode get_ownerNode();
}
