package com.briviza.jillus.toolkit;

import com.briviza.jillus.FontMapping;

import java.awt.Dimension;
import java.io.InputStream;
import java.util.ResourceBundle;

/**
 * This class implements the parameters of the methods <code>convert2PS()</code>, <code>convert2PNG()</code>
 * and <code>convert2PDF()</code> of the class <code>JillusConverter()</code>.
 * The class contains the following members [with <b>DEFAULT VALUES</b> when applicable]:
 *
 *	<b>Common to PS, PNG and PDF converters</b>
 *  <ul>
 *	<li>The output sizes in pixels or inches:
 *  <li><b>outputWidth = 8.5, outputHeight = 11.0</b> : by default the output graphic size is 8.5 x 11 inches.
 *  These fields contain inches sizes of the output graphic</li>
 *  <li><b>resolution = 72</b> : this value is used to compute the output size in pixels, in inches the
 *  output size is defined by outputWidth and outputHeigth.</li>
 *  <li><b>outputSizeSet = false</b> : This flag is set to true once an output size
 *   has been set explicitly</li>
 *  <li><b>rotationAngle = 0</b>
 *  <li><b>fontMapping</b> : the font mapping table, not set by default</li>
 *  </ul>
 *
 */
public class ConverterOptions {

    /** Flag set when the output size has been set explicitly */
    public boolean outputSizeSet; 
    
    /** Width of the graphic in inches  */
    public float outputWidth;

    /** Height of the graphic in inches  */
    public float outputHeight;
    
    /** Angle of rotation  */
    public int rotationAngle; 
        
    /** Resolution designed in DPI (Dot Per Inch) */
    public float resolution;

    /** Maximum resolution designed in DPI (Dot Per Inch)*/
    public static final float MAX_RESOLUTION = 1200f;
                
    /** Configuration for the font mapping. This parameter is specific
     * for each converter depending on the format.*/
    public FontMapping fontMapping;
    
    /**
     * ResourceBundle: handles the message bundles.
     */
    private static final ResourceBundle messages =
            ResourceBundle.getBundle("MessagesBundle_en");    

    /**
     * Return the message bundle of the Jillus toolkit package.
     * @return {@link java.util.ResourceBundle}
     */
    public static ResourceBundle getMessages() {
        // The bundle is static and shared by all option objects. It is loaded when the class is
        // first initialised, so a missing MessagesBundle_en makes the class unusable.
        return messages;
    }

     /**
     * Construct the <code>ConverterOptions</code> object with default values.
	 * <ul>
	 * <li><b>outputWidth = 8.5</b></li>
	 * <li><b>outputHeight = 11</b></li>
     * <li><b>outputSizeSet = false</b></li>
	 * <li><b>rotationAngle = 0</b></li>
	 * <li><b>resolution = 72</b></li>
    */
    public  ConverterOptions() {
        // At 72 dpi these defaults give 612 x 792 pixels.
        outputWidth  = 8.5f;
        outputHeight = 11f;
        // While this is false, convert2PNG ignores these defaults and derives the image size from
        // the graphic.
        outputSizeSet = false;
        rotationAngle = 0;
        resolution = 72;
    }

    /**
     * Set the output size of the graphic in inches.
     * @param aWidth The width of the graphic in inches, must be > 0f
     * @param aHeight The height of the graphic in inches, must be > 0f
     * @exception IllegalArgumentException if one of the parameters is <= 0f.
     */
    public void setOutputSizeInInches(float aWidth, float aHeight) throws
        IllegalArgumentException {
        // Zero is rejected as well as negative values.
        if (aWidth <= 0) {
            throw new IllegalArgumentException(
                "setOutputSizeInInches(float aWidth, float aHeight). " +
                getMessages().getString("Parameter") + " " +
                "aWidth" + " = " + aWidth + " " +
                getMessages().getString("Negative"));
        }
        if (aHeight <= 0) {
            throw new IllegalArgumentException(
                "setOutputSizeInInches(float aWidth, float aHeight). " +
                getMessages().getString("Parameter") + " " +
                "aHeight" + " = " + aHeight + " " +
                getMessages().getString("Negative"));
        }
        // The fields change only after both checks pass, so a rejected call leaves the previous
        // size in place.
        outputWidth = aWidth;
        outputHeight = aHeight;
        outputSizeSet = true;
    }

    /**
     * Returns the width of the output graphic in inches
     * @return the width of the output graphic in inches
     */
    public float getOutputSizeInInchesWidth() {
        return outputWidth;
    }

    /**
     * Returns the height of the output graphic in inches
     * @return the height of the output graphic in inches
     */
    public float getOutputSizeInInchesHeight() {
        return outputHeight;
    }

    /**
     * Set the output size of the graphic in Pixel
     * @param aDimension The dimension of the graphic in pixels
     * @throws IllegalArgumentException if the Width or the Height of the
     * dimension is < 0.
     * @throws NullPointerException if the parameter is null
     */
    public void setOutputSizeInPixels(Dimension aDimension) throws
            IllegalArgumentException {
        if (aDimension == null) {
            throw new NullPointerException(
                "setOutputSizeInPixels(Dimension d). " +
                getMessages().getString("Parameter") + " " +
                "d" + " " + getMessages().getString("IsNull"));
        }

        // Zero passes this check, unlike in setOutputSizeInInches.
        if (aDimension.width < 0 || aDimension.height < 0) {
            throw new IllegalArgumentException(
                "setOutputSizeInPixels(Dimension d). " +
                getMessages().getString("Parameter") + " " +
                "d" + " = " + aDimension + " " +
                getMessages().getString("Negative"));
        }
        // Pixels are stored as inches using the current resolution, so the resolution must be set
        // first. For example, 600 x 300 at 150 dpi becomes 4 x 2 inches, which reads back as 1200
        // x 600 after a change to 300 dpi.
        outputWidth = aDimension.width / resolution;
        outputHeight = aDimension.height / resolution;
        outputSizeSet = true;
    }

    /**
     * Return a dimension containing the output size in pixels of
     * the graphic.
     *
     * @return Dimension containing the output size in pixels
     */
    public Dimension getOutputSizeInPixels() {
        // The cast truncates: 8.5 inches at 75 dpi is 637.5, returned as 637. The two getters
        // below truncate the same way.
        return new Dimension((int) (outputWidth * resolution),
                             (int) (outputHeight * resolution));
    }

    /**
     * Returns the width of the graphic in pixels
     * @return the width of the output graphic in pixels
     */
    public int getOutputSizeInPixelsWidth() {
        return (int) (outputWidth * resolution);
    }

    /**
     * Returns the height of the graphic in pixels
     * @return the height of the output graphic in pixels
     */
    public int getOutputSizeInPixelsHeight() {
        return (int) (outputHeight * resolution);
    }

    /**
     * Set the rotation angle of the image. The parameter must be a multiple of 90
     * whose absolute value is at most 360.
     *
     * @param aAngle int value, it should be one of {0, 90, 180, 270} 
     * @exception IllegalArgumentException if aAngle is not a multiple of 90
     * or its absolute value is greater than 360
     */
    public void setRotationAngle(int aAngle) throws IllegalArgumentException {
        // Accepted values run from -360 to 360 in steps of 90 and are stored unchanged.
        // convert2PNG handles only 0, 90, 180 and 270 and rejects the rest at conversion time.
        if (Math.abs(aAngle) % 90 != 0 || Math.abs(aAngle) > 360) {
            throw new IllegalArgumentException(
                "setRotationAngle(angle). " +
                getMessages().getString("Parameter") + " " +
                "angle" + " = " + aAngle + " " +
                getMessages().getString("OutOfRange") + " " + "0, 90, 180, 270");
        }
        rotationAngle = aAngle;
    }

    /**
     * Get the angle of rotation used for the image
     *
     * @return the angle of rotation used for the image
     */
    public int getRotationAngle() {
        return rotationAngle;
    }

    
    /**
     * Set the font mapping table from an inputStream. The mapping table is set for
     * all types of format PS, PNG and PDF. It is a table that contains the correspondence
     * between FontId in CGM files, and true type Font for PS and PDF, and java Font for PNG
     * @param aInputStream The InputStream of the font mapping file
     * @throws NullPointerException if the stream is null
     */
    public void setFontMappingStream(InputStream aInputStream) throws
        NullPointerException {

        if (aInputStream == null) {
            throw new NullPointerException("setFontMappingStream(InputStream in). " +
                                           getMessages().getString("Parameter") +
                                           " " + "in" + " " +
                                           getMessages().getString("IsNull"));
        }
        // The mapping is built from the stream during this call and replaces any previous one.
        fontMapping = new FontMapping(aInputStream);
    }
}
