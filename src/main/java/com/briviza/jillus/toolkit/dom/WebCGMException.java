package com.briviza.jillus.toolkit.dom;

/**
 * It represents an exception of WebCGM DOM types.
 * <br>This exception can be thrown by WebCGM DOM services</br>
 *
 */
public class WebCGMException extends Exception{
  /**
   * The error code
   */
  public int code;

  /**
   * If index or size is negative, or greater than the allowed value
   */
  public static final int INDEX_SIZE_ERR              = 1;
  /**
   * The application structure size was to big
   */
  public static final int WEBCGMSTRING_SIZE_ERR       = 2;
  /**
   * Used if you try to create an application structure with an invalid character
   */
  public static final int INVALID_CHARACTER_ERR       = 3;
  /**
   * Used if data is not allowed for the object.
   */
  public static final int NO_DATA_ALLOWED_ERR         = 4;
  /**
   * Used to try to change data in the DOM Tree that may not be modified.
   */
  public static final int NO_MODIFICATION_ALLOWED_ERR = 5;
  /**
   * The type of the object does not support the operation or set of operations.
   */
  public static final int NOT_SUPPORTED_ERR           = 6;
  /**
   * If an attempt is made to reference a Node in a context where it does not exist.
   */
  public static final int INVALID_ACCESS_ERR          = 7;
  /**
   * When the file does not exist
   */
  public static final int FILE_NOT_FOUND_ERR          = 8;
  /**
   * When the file does not contains WebCGM
   */
  public static final int FILE_INVALID_ERR            = 9;

  /**
   * Constructor.
   *
   * @param     code     the code error
   */
  public WebCGMException(int code){
    this.code = code;
  }
}
