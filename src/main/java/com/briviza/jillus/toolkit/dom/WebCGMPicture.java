package com.briviza.jillus.toolkit.dom;

// Represents a picture in the DOM.
public interface WebCGMPicture extends WebCGMNode{

  /**
   * Link the aps nodes to a companion file content.
   *
   * @param companionFile the companion file URL
   * @return If name is found and link is done then return true
   */
  boolean             applyCompanionFile(String companionFile);

  /**
   * Get an appStructure by its id.
   *
   * @param name the appStructure id
   * @return the appStructure with the id
   */
  WebCGMAppStructure      getAppStructureById(String name);

  /**
   * Returns a list of appStructure with the given name.
   *
   * @return a list of appStructure with the same name
   * @exception WebCGMException if the list cannot be built
   */
  WebCGMNodeList     getAppStructuresByName(String name) throws WebCGMException;

  /**
   * Removes the previous drawing overlays and replaces with the parameters given
   *
   * @param nodes the list of highlight nodes
   * @param color the color of the highlight
   */
  void                highlight(WebCGMNodeList nodes,
                                       String color);

  /**
   * Removes the drawing overlays.
   */
  void              clearHighlight();

  /**
   * Sets the picture visibility.  Overides any id defined visibilities
   * @param visibility The visibility setting for whole picture
   */
  void                setPictureVisibility(String visibility);
  /**
   * Set an localised property
   * @param name  a string
   * @param value  a string
   */
  void setStyleProperty(String name, String value);
  /**
   * reload the output w/ any updated style props.
   */
  void                reloadPicture();

  /**
   * Width and height come back as two separate floats, while WebCGMAppStructure.getBounds returns
   * a Rectangle2D instead.
   */
  float         get_width();
  float         get_height();
  /**
   * Picture id, kept apart from the metafile id that WebCGMMetafile.get_metafileID returns.
   */
  String             get_pictid();
}
