package com.briviza.jillus.toolkit.dom;

/**
 * This interface can be used to get, remove or append new element in a list.
 */
public interface WebCGMNodeList{
  /**
   * @param index the index of the node, the first index is index 0
   * @return the node with the index position in the list
   */
  WebCGMNode   item(int index);

  /**
   * @param index the index of the node, the first index is index 0
   * @return the deleted node.
   */
  WebCGMNode   removeItem(int index) throws WebCGMException;

  /**
   * Adds the child Node.
   *
   * @param childArg the node to be append
   * @return This method returns the new Node.
   * @exception WebCGMException if the node cannot be appended
   */
  WebCGMNode   appendItem(WebCGMNode childArg) throws WebCGMException;

  /**
   * Number of items. Valid indices for item and removeItem run from 0 to get_count() - 1, for
   * example 0 to 2 when the count is 3.
   */
  int      get_count();
}
