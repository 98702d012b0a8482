package com.briviza.jillus.toolkit;

import com.briviza.jillus.exception.JillusConversionException;

import java.awt.geom.Point2D;
import java.util.Hashtable;

/**
 * PostScript conversion options.
 */
public class PSConverterOptions extends ConverterOptions
{
  /** Constant to specify ANSI A letter paper as format for the PostScript output */
  public static int PAPER_ANSI_A  = 0;
  /** Constant to specify ANSI B letter paper as format for the PostScript output */
  public static int PAPER_ANSI_B  = 1;
  /** Constant to specify ANSI C letter paper as format for the PostScript output */
  public static int PAPER_ANSI_C  = 2;
  /** Constant to specify ANSI D letter paper as format for the PostScript output */
  public static int PAPER_ANSI_D  = 3;
  /** Constant to specify ANSI E letter paper as format for the PostScript output */
  public static int PAPER_ANSI_E  = 4;
  /** Constant to specify ISO A0 paper as format for the PostScript output */
  public static int PAPER_ISO_A0  = 5;
  /** Constant to specify ISO A1 paper as format for the PostScript output */
  public static int PAPER_ISO_A1  = 6;
  /** Constant to specify ISO A2 paper as format for the PostScript output */
  public static int PAPER_ISO_A2  = 7;
  /** Constant to specify ISO A3 paper as format for the PostScript output */
  public static int PAPER_ISO_A3  = 8;
  /** Constant to specify ISO A4 paper as format for the PostScript output */
  public static int PAPER_ISO_A4  = 9;
  /** Constant to specify ISO A5 paper as format for the PostScript output */
  public static int PAPER_ISO_A5  = 10;
  /** Constant to specify ISO A6 paper as format for the PostScript output */
  public static int PAPER_ISO_A6  = 11;
  /** Constant to specify ISO A7 paper as format for the PostScript output */
  public static int PAPER_ISO_A7  = 12;
  /** Constant to specify ISO A8 paper as format for the PostScript output */
  public static int PAPER_ISO_A8  = 13;
  /** Constant to specify ISO A9 paper as format for the PostScript output */
  public static int PAPER_ISO_A9  = 14;
  /** Constant to specify ISO A10 paper as format for the PostScript output */
  public static int PAPER_ISO_A10 = 15;
  /** Constant to specify ISO B0 paper as format for the PostScript output */
  public static int PAPER_ISO_B0  = 16;
  /** Constant to specify ISO B1 paper as format for the PostScript output */
  public static int PAPER_ISO_B1  = 17;
  /** Constant to specify ISO B2 paper as format for the PostScript output */
  public static int PAPER_ISO_B2  = 18;
  /** Constant to specify ISO B3 paper as format for the PostScript output */
  public static int PAPER_ISO_B3  = 19;
  /** Constant to specify ISO B4 paper as format for the PostScript output */
  public static int PAPER_ISO_B4  = 20;
  /** Constant to specify ISO B5 paper as format for the PostScript output */
  public static int PAPER_ISO_B5  = 21;
  /** Constant to specify ISO B6 paper as format for the PostScript output */
  public static int PAPER_ISO_B6  = 22;
  /** Constant to specify ISO B7 paper as format for the PostScript output */
  public static int PAPER_ISO_B7  = 23;
  /** Constant to specify ISO B8 paper as format for the PostScript output */
  public static int PAPER_ISO_B8  = 24;
  /** Constant to specify ISO B9 paper as format for the PostScript output */
  public static int PAPER_ISO_B9  = 25;
  /** Constant to specify ISO B10 paper as format for the PostScript output */
  public static int PAPER_ISO_B10 = 26;
  /** Constant to specify ISO C0 paper as format for the PostScript output */
  public static int PAPER_ISO_C0  = 27;
  /** Constant to specify ISO C1 paper as format for the PostScript output */
  public static int PAPER_ISO_C1  = 28;
  /** Constant to specify ISO C2 paper as format for the PostScript output */
  public static int PAPER_ISO_C2  = 29;
  /** Constant to specify ISO C3 paper as format for the PostScript output */
  public static int PAPER_ISO_C3  = 30;
  /** Constant to specify ISO C4 paper as format for the PostScript output */
  public static int PAPER_ISO_C4  = 31;
  /** Constant to specify ISO C5 paper as format for the PostScript output */
  public static int PAPER_ISO_C5  = 32;
  /** Constant to specify ISO C6 paper as format for the PostScript output */
  public static int PAPER_ISO_C6  = 33;
  /** Constant to specify ISO C7 paper as format for the PostScript output */
  public static int PAPER_ISO_C7  = 34;
  /** Constant to specify ISO C8 paper as format for the PostScript output */
  public static int PAPER_ISO_C8  = 35;
  /** Constant to specify ISO C9 paper as format for the PostScript output */
  public static int PAPER_ISO_C9  = 36;
  /** Constant to specify ISO C10 paper as format for the PostScript output */
  public static int PAPER_ISO_C10 = 37;
  /** Boundary parameter */
  public static int PAPER_LAST = 38;
  /** Paper sizes in inches, keyed by paper constant */
  public static Hashtable paperSizes = new Hashtable();
  /**
   * Fills one entry per paper constant, 0 to 37, keyed by the boxed constant value. setPaperSize
   * relies on every value below PAPER_LAST having an entry, so a new size needs both an entry here
   * and a larger PAPER_LAST. Each point holds width in x and height in y, in inches and portrait,
   * so x is never larger than y.
   */
  static
  {
     // At 72 PostScript points per inch, ANSI A comes to 612 by 792 points.
     paperSizes.put(new Integer(PAPER_ANSI_A), new Point2D.Double(8.5,11.0));
     paperSizes.put(new Integer(PAPER_ANSI_B), new Point2D.Double(11.0,17.0));
     paperSizes.put(new Integer(PAPER_ANSI_C), new Point2D.Double(17.0,22.0));
     paperSizes.put(new Integer(PAPER_ANSI_D), new Point2D.Double(22.0,34.0));
     paperSizes.put(new Integer(PAPER_ANSI_E), new Point2D.Double(34.0,44.0));
     paperSizes.put(new Integer(PAPER_ISO_A0), new Point2D.Double(33.11, 46.81));
     paperSizes.put(new Integer(PAPER_ISO_A1), new Point2D.Double(23.39, 33.11));
     paperSizes.put(new Integer(PAPER_ISO_A2), new Point2D.Double(16.54, 23.39));
     paperSizes.put(new Integer(PAPER_ISO_A3), new Point2D.Double(11.69, 16.54));
     paperSizes.put(new Integer(PAPER_ISO_A4), new Point2D.Double(8.27, 11.69));
     paperSizes.put(new Integer(PAPER_ISO_A5), new Point2D.Double(5.83, 8.27));
     paperSizes.put(new Integer(PAPER_ISO_A6), new Point2D.Double(4.13,5.83));
     paperSizes.put(new Integer(PAPER_ISO_A7), new Point2D.Double(2.91,4.13));
     paperSizes.put(new Integer(PAPER_ISO_A8), new Point2D.Double(2.07,2.91));
     paperSizes.put(new Integer(PAPER_ISO_A9), new Point2D.Double(1.46,2.07));
     paperSizes.put(new Integer(PAPER_ISO_A10),new Point2D.Double(1.03,1.46));
     paperSizes.put(new Integer(PAPER_ISO_B0), new Point2D.Double(39.37,55.67));
     paperSizes.put(new Integer(PAPER_ISO_B1), new Point2D.Double(27.83,39.37));
     paperSizes.put(new Integer(PAPER_ISO_B2), new Point2D.Double(19.68,27.83));
     paperSizes.put(new Integer(PAPER_ISO_B3), new Point2D.Double(13.9,19.68));
     paperSizes.put(new Integer(PAPER_ISO_B4), new Point2D.Double(9.84,13.9));
     paperSizes.put(new Integer(PAPER_ISO_B5), new Point2D.Double(6.93,9.84));
     paperSizes.put(new Integer(PAPER_ISO_B6), new Point2D.Double(4.92,6.93));
     paperSizes.put(new Integer(PAPER_ISO_B7), new Point2D.Double(3.46,4.92));
     paperSizes.put(new Integer(PAPER_ISO_B8), new Point2D.Double(2.44,3.46));
     paperSizes.put(new Integer(PAPER_ISO_B9), new Point2D.Double(1.73,2.44));
     paperSizes.put(new Integer(PAPER_ISO_B10),new Point2D.Double(1.22,1.73));
     paperSizes.put(new Integer(PAPER_ISO_C0), new Point2D.Double(36,51.2));
     paperSizes.put(new Integer(PAPER_ISO_C1), new Point2D.Double(25.6,36));
     paperSizes.put(new Integer(PAPER_ISO_C2), new Point2D.Double(18,25.6));
     paperSizes.put(new Integer(PAPER_ISO_C3), new Point2D.Double(12.8,18));
     paperSizes.put(new Integer(PAPER_ISO_C4), new Point2D.Double(9,12.8));
     paperSizes.put(new Integer(PAPER_ISO_C5), new Point2D.Double(6.4,9));
     paperSizes.put(new Integer(PAPER_ISO_C6), new Point2D.Double(4.5,6.4));
     paperSizes.put(new Integer(PAPER_ISO_C7), new Point2D.Double(3.2,4.5));
     paperSizes.put(new Integer(PAPER_ISO_C8), new Point2D.Double(2.25,3.2));
     paperSizes.put(new Integer(PAPER_ISO_C9), new Point2D.Double(1.6,2.25));
     paperSizes.put(new Integer(PAPER_ISO_C10),new Point2D.Double(1.12,1.6));
  }


  /** Resolution in pixels per outputResolutionUnit */
  public  int resolution;
  public  int depth;
  /** File name when outputting directly to a single file */
  public  String fileName;
  /** AttributeSet value */
  public  Hashtable attributes = new Hashtable();
  /** Description of the graphic in out file */
  public  String description;
  /**
   * Defaults to true. It is public, so it can be set directly as well as through the private
   * setFlag.
   */
  public  boolean flag = true;
  /** Flag to determine if scaling is suppressed */
  public  boolean suppressScaling = false;
  /** Offset that is used when scaling is suppressed */
  public  Point2D.Float suppressScalingOffset = new Point2D.Float(0.0f, 0.0f);
  /** output graphic width */
  public  float outputWidth;
  /** output graphic height */
  public  float outputHeight;
  /** output graphic width scaled */
  public  float scaleX;
  /** output graphic height scaled */
  public  float scaleY;
  /** Paper size */
  public int paperSize = PAPER_ISO_A4;
  /** Use rasterCompression? */
  public boolean rasterCompression = false;
  /** Margin on the left of the image */
  public float graphicMarginLeft = 0.0f;
  /** Margin at the top of the image */
  public float graphicMarginTop = 0.0f;
  /** Margin on the right of the image */
  public float graphicMarginRight = 0.0f;
  /** Margin below of the image */
  public float graphicMarginBottom = 0.0f;
  /** Output grayscale */
  public boolean grayscaleOutput = false;
  /** Output monochrome */
  public boolean monochromeOutput = false;
  /** PostScript points in one output unit: 72, the output units being inches */
  public float j;

  /**
   * Constructor<br>
   * The units are set to inches.
   *
   * @exception JillusConversionException if paper size doesn't exist
   */
  public PSConverterOptions() throws JillusConversionException{
     j = 72.0f;
     // Same default as the paperSize field initializer. Calling the setter here also sets the
     // output size to 8.27 by 11.69 inches. The constant is in range, so the range check cannot
     // throw here.
     setPaperSize(PAPER_ISO_A4);
  }


  /**
   * Define if a compression filter must be used to compress the raster to
   * be embedded in the picture.
   *
   * @param aRasterCompression if true a compression filter is used
   */
  public void setRasterCompression(boolean aRasterCompression){
    rasterCompression = aRasterCompression;
  }

  /**
   * Get whether a compression filter is used to compress the raster embedded
   * in the picture.
   *
   * @return the raster compression flag
   */
  public boolean getRasterCompression(){
    return rasterCompression;
  }

  /**
   * Set the margin on the left of the image.<br>
   * The default is zero.<br>
   * The unit is the unit defined by setOutputUnits()
   *
   * @param m the left margin
   */
  public void setGraphicMarginLeft(float m) throws IllegalArgumentException{
    // Zero is accepted and only negative values are rejected. A rejected value leaves the stored
    // margin unchanged. NaN passes, because every comparison with NaN is false.
    if(m<0){
      throw new IllegalArgumentException("setGraphicMarginLeft(float m). "+
                                         getMessages().getString("Parameter")+" m = "+m+" "+getMessages().getString("Negative"));
    }
    graphicMarginLeft = m;
  }

  /**
   * Get the left margin of the image.
   *
   * @return the left margin
   */
  public float getGraphicMarginLeft(){
    return graphicMarginLeft;
  }

  /**
   * Set the margin at the top of the image.<br>
   * The default is zero.<br>
   * The unit is the unit defined by setOutputUnits()
   *
   * @param m the top margin
   */
  public void setGraphicMarginTop(float m) throws IllegalArgumentException{
    // Same rule as the left margin: a negative value throws and zero is kept.
    if(m<0){
      throw new IllegalArgumentException("setGraphicMarginTop(float m). "+
                                         getMessages().getString("Parameter")+" m = "+m+" "+getMessages().getString("Negative"));
    }
    graphicMarginTop = m;
  }

  /**
   * Get the top margin of the image.
   *
   * @return the top margin
   */
  public float getGraphicMarginTop(){
    return graphicMarginTop;
  }

  /**
   * Set the margin on the right of the image.<br>
   * The default is zero.<br>
   * The unit is the unit defined by setOutputUnits()
   *
   * @param m the right margin
   */
  public void setGraphicMarginRight(float m) throws IllegalArgumentException{
    // Same rule as the left margin: a negative value throws and zero is kept.
    if(m<0){
      throw new IllegalArgumentException("setGraphicMarginRight(float m). "+
                                         getMessages().getString("Parameter")+" m = "+m+" "+getMessages().getString("Negative"));
    }
    graphicMarginRight = m;
  }

  /**
   * Get the right margin of the image.
   *
   * @return the right margin
   */
  public float getGraphicMarginRight(){
    return graphicMarginRight;
  }

  /**
   * Set the margin at the bottom of the image.<br>
   * The default is zero.<br>
   * The unit is the unit defined by setOutputUnits()
   *
   * @param m the bottom margin
   */
  public void setGraphicMarginBottom(float m) throws IllegalArgumentException{
    // Same rule as the left margin: a negative value throws and zero is kept.
    if(m<0){
      throw new IllegalArgumentException("setGraphicMarginBottom(float m). "+
                                         getMessages().getString("Parameter")+" m = "+m+" "+getMessages().getString("Negative"));
    }
    graphicMarginBottom = m;
  }

  /**
   * Get the bottom margin of the image.
   *
   * @return the bottom margin
   */
  public float getGraphicMarginBottom(){
    return graphicMarginBottom;
  }

  /**
   * Set whether the output is grayscale
   *
   * @param aGrayscaleOutput the grayscale output flag
   */
  public void setGrayscaleOutput(boolean aGrayscaleOutput){
    grayscaleOutput = aGrayscaleOutput;
  }

  /**
   * Get whether the output is grayscale
   *
   * @return the grayscale output flag
   */
  public boolean getGrayscaleOutput(){
    return grayscaleOutput;
  }

  /**
   * Set whether the output is monochrome
   *
   * @param aMonochromeOutput the monochrome output flag
   */
  public void setMonochromeOutput(boolean aMonochromeOutput){
    monochromeOutput = aMonochromeOutput;
  }

  /**
   * Get whether the output is monochrome
   *
   * @return the monochrome output flag
   */
  public boolean getMonochromeOutput(){
    return monochromeOutput;
  }


  /**
   * Set the paper size of the PostScript output.
   * <br>This paper size is also used to set the dimensions of the output. So the graphic is
   * scaled to the defined paper size.
   * <br>The default paper format is : ISO A4
   *
   * @param aPaperSize {PAPER_ANSI_A,PAPER_ANSI_B,PAPER_ANSI_C,PAPER_ANSI_D,PAPER_ANSI_E,
   *                    PAPER_ISO_A0,PAPER_ISO_A1,PAPER_ISO_A2,PAPER_ISO_A3,PAPER_ISO_A4,PAPER_ISO_A5,PAPER_ISO_A6,PAPER_ISO_A7,PAPER_ISO_A8,PAPER_ISO_A9,PAPER_ISO_A10,
   *                    PAPER_ISO_B0,PAPER_ISO_B1,PAPER_ISO_B2,PAPER_ISO_B3,PAPER_ISO_B4,PAPER_ISO_B5,PAPER_ISO_B6,PAPER_ISO_B7,PAPER_ISO_B8,PAPER_ISO_B9,PAPER_ISO_B10,
   *                    PAPER_ISO_C0,PAPER_ISO_C1,PAPER_ISO_C2,PAPER_ISO_C3,PAPER_ISO_C4,PAPER_ISO_C5,PAPER_ISO_C6,PAPER_ISO_C7,PAPER_ISO_C8,PAPER_ISO_C9,PAPER_ISO_C10}
   * @exception IllegalArgumentException if paper size doesn't exist
   */
  public void setPaperSize(int aPaperSize){
    // Valid codes are 0 to PAPER_LAST - 1, that is 0 to 37, and 38 or above throws. The message
    // prints the range as "0 - 38" with the upper end excluded. The check runs before any field
    // changes, so a rejected code leaves paperSize as it was.
    if(aPaperSize < 0 || aPaperSize >= PAPER_LAST) {
      throw new IllegalArgumentException("setPaperSize(int aPaperSize). "+
                                         getMessages().getString("Parameter")+" aPaperSize = "+aPaperSize+" "+
                                         getMessages().getString("OutOfRange")+" 0 - "+PAPER_LAST);
    }
    paperSize = aPaperSize;
    // Never null for a code that passed the range check, as long as the static table holds an
    // entry for every value below PAPER_LAST.
    Point2D.Double size = (Point2D.Double)paperSizes.get(new Integer(aPaperSize));

    // The paper size also becomes the output size, so the graphic is scaled to the page. x is the
    // width and y the height, narrowed from double to float; for example, ISO A3 gives 11.69 by
    // 16.54 inches.
    setOutputSizeInInches( (float)size.x, (float)size.y );
  }

  /**
   * Get paper size format
   *
   * @return the paper size
   */
  public int getPaperSize(){
    return paperSize;
  }

  /**
   * Set the offset used when scaling is suppressed.<br>
   * Calling this method also suppresses scaling.
   *
   * @param off a Point with the desired x and y locations
   * @exception IllegalArgumentException if off point is negative
   */
  public void setSuppressScalingOffset(Point2D.Float off) throws IllegalArgumentException{
     // A null offset throws NullPointerException, while negative coordinates throw
     // IllegalArgumentException.
     if(off == null){
        throw new NullPointerException("setSuppressScalingOffset(Point2D.Float off). "+
                                       getMessages().getString("Parameter")+" off "+getMessages().getString("IsNull"));
     }
     // Zero is allowed on either axis, and the default offset is (0, 0).
     if(off.x < 0 || off.y < 0) {
        throw new IllegalArgumentException("setSuppressScalingOffset(Point2D.Float off). "+
                                           getMessages().getString("Parameter")+" off = "+off+" "+
                                           getMessages().getString("Negative"));
     }
     // Both assignments happen only after the checks pass, so a rejected offset leaves
     // suppressScaling and the old offset unchanged.
     suppressScaling = true;
     // The caller's object is kept, not copied, so changing its x or y later changes the offset
     // these options hold.
     suppressScalingOffset = off;
  }

  /**
   * @return the offset used when scaling is suppressed.
   */
  public Point2D.Float getSuppressScalingOffset()
  {
     // Returns the stored object itself, so changes made through this reference alter the options.
     return suppressScalingOffset;
  }

  /**
   * @param suppressScaling if true, the view is not scaled if used with PaperSize
   */
  public void setSuppressScaling(boolean suppressScaling){
    // Does not touch suppressScalingOffset, so switching suppression off and on again reuses the
    // last offset, or (0, 0) if none was set.
    this.suppressScaling = suppressScaling;
  }

  /**
   * @return true if the view is not scaled if used with PaperSize
   */
  public boolean getSuppressScaling(){
    return suppressScaling;
  }

  /**
   *  When set, all the text is converted into a bitmap and inserted in the PostScript.
   *
   * @param flag true to make the bitmap convertion
   */
  private void setFlag(boolean flag){
    this.flag = flag;
  }

  /**
   * @return true if all the text is converted into a bitmap, else false.
   */
  private boolean getFlag(){
    return flag;
  }

}
