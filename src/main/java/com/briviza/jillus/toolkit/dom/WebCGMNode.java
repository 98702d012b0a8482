package com.briviza.jillus.toolkit.dom;

/**
 * Interface fields are implicitly public static final, so these node type codes are compile-time
 * constants copied into calling classes; changing a value means recompiling the callers. Compare
 * get_nodeType with these codes, 1 to 5, before casting a node to WebCGMPicture,
 * WebCGMAppStructure or WebCGMAttr.
 */
public interface WebCGMNode
{
  /**
  * PICTURE_NODE value of get_nodeType() if type of node is picture.
  */
  static final int PICTURE_NODE       = 1;
  /**
  * APP_STRUCTURE_NODE value of get_nodeType() if type of node is an application structure.
  */
  static final int APP_STRUCTURE_NODE = 2;
  /**
  * XML_METADATA_NODE value of get_nodeType() if type of node is an XML metadata object.
  */
  static final int XML_METADATA_NODE  = 3;
  /**
  * TEXT_NODE value of get_nodeType() if type of node is a text.
  */
  static final int TEXT_NODE          = 4;
  /**
  * ATTR_NODE value of get_nodeType() if type of node is an attribute.
  */
  static final int ATTR_NODE          = 5;

  /**
   * @return the name of the node
   */
  String           get_nodeName();

  /**
   * @return the value of the node
   */
  String           get_nodeValue();

  /**
   * @return the type of node
   */
  int      		   get_nodeType();

  /**
   * @return the node's parent if it exists, else a null reference is returned.
   */
  WebCGMNode	   get_parentNode();
  /**
   * @return a list of all sons nodes, an empty list is returned if there are no children.
   */
  WebCGMNodeList   get_childNodes();
  /**
   * @return the first child of this node, if node has no children, null is returned.
   */
  WebCGMNode	   get_firstChild();
  /**
   * @return the last child of this node, if node has no children, null is returned.
   */
  WebCGMNode	   get_lastChild();
  /**
   * @return the node immediately preceding this node.
   * <br>If there is no such node, null is returned.</br>
   */
  WebCGMNode	   get_previousSibling();
  /**
   * @return the node immediately following this node.
   * <br>If there is no such node, null is returned.</br>
   */
  WebCGMNode	   get_nextSibling();
  /**
   * @return the <strong>WebCGMPicture</strong> object associated with this node.
   * <br>When this node is a WebCGMPicture, this is null.</br>
   */
  WebCGMPicture    get_ownerPicture();

  /**
   * @return true if the node contain at least one child node.
   * <br>Else, it returns false.</br>
   */
  boolean hasChildNodes();

  /**
   * @return true if the node contain at least one attribute.
   */
  boolean             hasAttributes();
  /**
   * @return a list of all attributes
   */
  WebCGMNodeList      get_attributes();
  /**
   * @return the namespace of the node or null
   */
  String              get_namespaceIRI();
  /**
   * @return the namespace prefix of the node or null
   */
  String              get_prefix();
  /**
   * @return the local name of the node or null
   */
  String              get_localName();
  /**
   * Get the attribute of the namespace defined by the local name.
   *
   * @return Attribute value
   */
  String              getAttributeNS(String namespaceIRI,
                                     String localName);
  /**
   * Set the attribute of the namespace defined by namespaceIRI and localName.
   */
  void setAttributeNS(String namespaceIRI,
                      String localName,
                      String StringValue);

  /**
   * Takes the same namespace and local-name pair as getAttributeNS, but returns a list of nodes
   * instead of a string value.
   */
  WebCGMNodeList      getElementsByTagNameNS(String namespaceIRI,
                                             String localName);
}
