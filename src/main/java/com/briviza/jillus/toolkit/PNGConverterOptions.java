package com.briviza.jillus.toolkit;

import com.briviza.jillus.exception.JillusConversionException;

import java.awt.Color;

/**
 * This class implements the parameters of the method <code>convert2PNG()</code>
 * of the class <code>JillusConverter()</code>.
 * The class contains the following members [with <b>DEFAULT VALUES</b> when applicable]:
 *
 *	<b>PNG converter</b>
 *  <ul>
 *	<li>Image resolution:
 *  <li><b>resolution = 150</b> : Image Resolution for the PNG converter</li>
 *  <li><b>imageMode = IMAGE_MODE_INDEXED</b> : Image mode for PNG (indexed) :
 *  <ul>
 *  <li><b>IMAGE_MODE_INDEXED</b> (default)</li>
 *  <li><b>IMAGE_MODE_RGB</b></li>
 *  <li><b>IMAGE_MODE_GRAYSCALE</b></li>
 *  <li><b>IMAGE_MODE_MONOCHROME</b></li>
 *  </ul></li>
 *  <li><b>transparentColor = Color.White</b></li>
 *  <li><b>transparency = false</b></li>
 *  </li>
 *  </ul>
 *
 */
public class PNGConverterOptions extends ConverterOptions {

    /** Optional PNG mode : Indexed */
    public static final int IMAGE_MODE_INDEXED = 1;

    /** Optional PNG mode : RGB */
    public static final int IMAGE_MODE_RGB = 2;
    
    /** Optional PNG mode : Grayscale */
    public static final int IMAGE_MODE_GRAYSCALE = 3;
    
    /** Optional PNG mode : Monochrome (b&w) */
    public static final int IMAGE_MODE_MONOCHROME = 4;

    /** image Mode for PNG (indexed, RGB, Grayscale, Monochrome) */
    public int imageMode;

    /** Color made transparent when transparency is enabled */
    public Color transparentColor;
    
    /** Whether pixels of the transparent color are made transparent */
    public boolean transparency;
    
    public boolean reserved;
    
    public int reservedValue;
    
     /**
     * Construct the <code>PNGConverterOptions</code> object with default values.
	 * <ul>
	 * <li><b>imageMode = IMAGE_MODE_INDEXED</b></li>
 	 * <li><b>transparentColor = Color.WHITE</b></li>
 	 * <li><b>transparency = false</b></li>
 	 * <li><b>resolution = 150</b></li>
    */
    public PNGConverterOptions() {
    	super();
        imageMode = IMAGE_MODE_INDEXED;
        // Matching against this color compares only its RGB part; alpha is ignored.
        transparentColor = Color.white;
        transparency = false;
        // This runs after super() and overrides its 72 dpi default. The 8.5 x 11 inch default size
        // then gives 1275 x 1650 pixels.
        resolution = 150;
    }
    
    /**
     * Set the resolution in DPI used to compute the ouput size of the PNG image
     * @param aDPI The resolution needed, the max is MAX_RESOLUTION
     * @exception IllegalArgumentException if aDPI <= 0 or aDPI > MAX_RESOLUTION
     */
    public void setOutputResolution(int aDPI) throws
        IllegalArgumentException {
        // 1200 itself is accepted, while 0 and 1201 are rejected.
        if ( aDPI <= 0 || aDPI > MAX_RESOLUTION) {
            throw new IllegalArgumentException(
                "setOutputResolution(int aDPI). " +
                getMessages().getString("Parameter") + " " +
                "aDPI" + " = " + aDPI + " " +
                getMessages().getString("OutOfRange") + " " + "1 - " + MAX_RESOLUTION);
        }
        // The stored size stays in inches, so the pixel size scales with the resolution: 4 inches
        // is 600 pixels at 150 dpi and 1200 at 300.
        resolution = aDPI;
    }

    /**
     * Get the resolution in DPI used to compute the output size of the image
     * @return the resolution in DPI
     */
    public int getOutputResolution() {
        // This truncates any fractional resolution set through the public field.
        return (int) resolution;
    }

    /**
     * Set the image mode for the PNG image to one of :
     *<ul>
     * <li>IMAGE_MODE_INDEXED</b></li>
	 * <li>IMAGE_MODE_RGB</b></li>
	 * <li>IMAGE_MODE_GRAYSCALE</b></li>
     * <li>IMAGE_MODE_MONOCHROME</b></li>
     *</ul>
     *
     * @param aMode image mode
     * @exception IllegalArgumentException if aMode is not part of the list
     * <ul>
     * <li>1 (IMAGE_MODE_INDEXED)</li>
     * <li>2 (IMAGE_MODE_RGB)</li>
     * <li>3 (IMAGE_MODE_GRAYSCALE)</li>
     * <li>4 (IMAGE_MODE_MONOCHROME)</li>
     * </ul>
     */
    public void setImageMode(int aMode) throws IllegalArgumentException {
        // The accepted range matches the four IMAGE_MODE constants. convert2PNG switches on the
        // same values and rejects any other value written directly to imageMode.
        if (aMode < IMAGE_MODE_INDEXED || aMode > IMAGE_MODE_MONOCHROME ) {
            throw new IllegalArgumentException(
                "setImageMode(int aMode). " + getMessages().getString("Parameter") +
                " " + "aMode" + " = " + aMode + " " +
                getMessages().getString("OutOfRange") + " " +
                "1 - 4");
        }
        imageMode = aMode;
    }

    /**
     * Get the image mode for the PNG picture
     * @return an int that corresponds to the image mode as follows :
     * <ul>
     * <li>IMAGE_MODE_INDEXED</b>(1)</li>
	 * <li>IMAGE_MODE_RGB</b>(2)</li>
	 * <li>IMAGE_MODE_GRAYSCALE</b>(3)</li>
     * <li>IMAGE_MODE_MONOCHROME</b>(4)</li>
     * </ul>
     */
    public int getImageMode() {
        return imageMode;
    }
    
    /**
     * Set the color that will be transparent on background
     * @param aColor The color
     * @exception NullPointerException if aColor is <code>null</code>
     */
    public void setTransparentColor(Color aColor) throws NullPointerException {
        if (aColor == null) {
            throw new NullPointerException("setTransparentColor(Color c). " +
                                           getMessages().getString("Parameter") +
                                           " " + "c" + " " +
                                           getMessages().getString("IsNull"));
        }
        transparentColor = aColor;
    }

    /**
     * Get transparent Color
     * @return The transparent color
     */
    public Color getTransparentColor() {
        return transparentColor;
    }

    /**
     * Set transparency, set to true to have transparency for the background
     */
    public void setTransparency(boolean aBool ) throws JillusConversionException  {
	// Nothing is thrown here despite the declared JillusConversionException, but callers must
	// still handle it. In convert2PNG, true also selects an alpha buffer in RGB mode.
	transparency = aBool;
    }

    /**
     * Get transparent value
     * @return true if transparency
     */
    public boolean getTransparency() throws JillusConversionException  {
        return transparency;
    }
}
