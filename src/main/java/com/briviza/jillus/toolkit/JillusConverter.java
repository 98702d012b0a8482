package com.briviza.jillus.toolkit;

import com.briviza.jillus.NotCgmException;
import com.briviza.jillus.Picture;
import com.briviza.jillus.DrawingParameters;
import com.briviza.jillus.PostScriptWriter;
import com.briviza.jillus.CgmDocument;
import com.briviza.jillus.PdfWriter;
import com.briviza.jillus.ScalingMode;
import com.briviza.jillus.exception.JillusConversionException;
import com.briviza.jillus.exception.JillusException;
import com.briviza.jillus.toolkit.pdf.PDFIDocument;
import com.briviza.jillus.CgmLoader;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * 
 * <code>JillusConverter</code> is the top level class for the CGM conversion package.
 * <br><br>
 * This class offers methods to convert CGM 
 * format to PDF, PS and PNG documents.
 * 
 */
public class JillusConverter {

	/**
	 * ResourceBundle: handles the message bundles.
	 */
	private ResourceBundle messages = null;

	/**
	 * Return the message bundle of the Jillus toolkit package.
	 * @return {@link java.util.ResourceBundle}
	 */
	private ResourceBundle getMessages() {
		return messages;
	}

	/**
	 * This variable controls the verbose level of the package, it is passed
	 * to the CGM loader
	 */
	public int verboseLevel = 0;

	/**
	 * The name of the configuration bundle
	 */ 
	private static final String configBundleName;

	static{
		// Static fields are initialised in textual order. coreClass and configBundle are declared
		// below this block without initialisers, so the values set here are kept. Giving either
		// one an initialiser such as = null would overwrite them afterwards.
		Class coreClass = JillusConverter.coreClass;
		if ( coreClass == null){
			try {
				coreClass = Class.forName("com.briviza.jillus.toolkit.JillusCore");
			} catch (ClassNotFoundException e) {			 
				// An Error thrown by a static initialiser propagates unwrapped, so class loading
				// fails with this NoClassDefFoundError and every later use of JillusConverter
				// fails too.
				throw new NoClassDefFoundError(e.getMessage());
			}
			JillusConverter.coreClass = coreClass;
		}
		
		// With the default core class this names the bundle com.briviza.jillus.toolkit.config. If
		// that bundle is missing, getBundle throws MissingResourceException, which surfaces as
		// ExceptionInInitializerError.
		configBundleName = coreClass.getPackage().getName() + ".config";
		configBundle = ResourceBundle.getBundle(configBundleName);
	}

	/**
	 * The configuration bundle, configuration file is specified by the configBundleName
	 */ 
	private static ResourceBundle configBundle;
	
	/** The core class of the package, its package name gives the name of the
	 * configuration bundle. When not set, <code>com.briviza.jillus.toolkit.JillusCore</code> is used.
	 */public static Class coreClass;

	/**
	 * Construct a JillusConverter object, the verbose level is read from the
	 * configuration bundle.
	 */
	public JillusConverter() {
		messages = ResourceBundle.getBundle("MessagesBundle_en");
		loadVerboseLevel();
	}

	/**
	 * Loading verbose level
	 */
	private void loadVerboseLevel() {
		try {
			// A missing verboseLevel key throws MissingResourceException out to the caller. A
			// non-integer value is only printed, and verboseLevel keeps its previous value, which
			// is 0 for a new instance.
			verboseLevel = Integer.parseInt(configBundle.getString("verboseLevel"));
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
	}

	/**
	 * Erase the old configuration and load a new one.
	 * @param aInput The <code>InputStream</code> containing the configuration.
	 * @throws JillusException If the stream cannot be read.
	 * @throws NullPointerException if <code>aInput</code> is null
	 */
	public void loadConfiguration(InputStream aInput) throws JillusException {
		if (aInput == null) {
			throw new NullPointerException("loadConfiguration(InputStream in). " +
			getMessages().getString("Parameter") + " " + "in" + " " +
			getMessages().getString("IsNull"));
		}
		try { 
			// configBundle is static, so the new configuration applies to every instance, but only
			// this instance rereads verboseLevel. The bundle is replaced before the key is read,
			// so a stream without verboseLevel still installs it and then throws
			// MissingResourceException.
			configBundle = new PropertyResourceBundle(aInput);
			loadVerboseLevel();
		} catch (IOException e){
			throw new JillusException(e.getMessage());
		}
	}

	/**
	 * Convert a CGM file to PostScript.
	 * @param aCGMStream The InputStream of the CGM file.
	 * @param aOutputGraphic The OutputStream where PostScript will be written.
	 * @param aPSConvertionOptions The PS conversion parameters.
	 * @throws JillusConversionException If the conversion fails.
	 * @throws NullPointerException if <code>aCGMStream</code>, <code>aPSConvertionOptions</code> or <code>aOutputGraphic</code> is null
	 */
	public int convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic,
			  PSConverterOptions aPSConvertionOptions) throws
			  JillusConversionException {
		return convert2PS(aCGMStream, aOutputGraphic, aPSConvertionOptions, "");
	}
		
		/**
		* Convert a CGM file to PostScript.
		* @param aCGMStream The InputStream of the CGM file.
		* @param aOutputGraphic The OutputStream where PostScript will be written.
		* @param aPSConvertionOptions The PS conversion parameters.
		* @param currentFilename The name of the file being converted.
		* @throws JillusConversionException If the conversion fails.
		* @throws NullPointerException if <code>aCGMStream</code>, <code>aPSConvertionOptions</code> or <code>aOutputGraphic</code> is null
		*/
	public int convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic,PSConverterOptions aPSConvertionOptions, String currentFilename) throws JillusConversionException {
			  	if (aCGMStream == null) {
			  		throw new NullPointerException("convert2PS(InputStream aCGMStream, " +
			  			  					   "OutputStream aOutputGraphic, PSConverterOptions " +
			  			  					   "aPSConvertionOptions). " +
			  			  					   getMessages().getString("Parameter") + " " +
			  			  					   "aCGMStream" + " " +
			  			  					   getMessages().getString("IsNull"));
			  	}

			  	 if (aOutputGraphic == null) {
			  		throw new NullPointerException("convert2PS(InputStream aCGMStream, " +
			  			  					   "OutputStream aOutputGraphic, PSConverterOptions " +
			  			  					   "aPSConvertionOptions). " +
			  			  					   getMessages().getString("Parameter") + " " +
			  			  					   "aOutputGraphic" + " " +
			  			  					   getMessages().getString("IsNull"));
			  	}

			  	if (aPSConvertionOptions == null) {
			  		throw new NullPointerException("convert2PS(InputStream aCGMStream, " +
			  			  					   "OutputStream aOutputGraphic, PSConverterOptions " +
			  			  					   "aPSConvertionOptions). " +
			  			  					   getMessages().getString("Parameter") + " " +
			  			  					   "aPSConvertionOptions" + " " +
			  			  					   getMessages().getString("IsNull"));
			  	}
			  	
			  	try {
			  		// The short overloads pass an empty currentFilename.
			  		CgmDocument lDoc = CgmLoader.load(aCGMStream, verboseLevel, System.out,  true, currentFilename);

					Picture gmf; 

					// Only the graphic at index 0 is converted, and a document without one fails
					// with DocumentNotOpened. convert2PDF, in contrast, renders every graphic.
					if ( (gmf = lDoc.picture(0)) == null){
						//Check if at least one graphic is available
						throw new JillusConversionException(getMessages().getString("DocumentNotOpened"));
					}
					
					// When this branch runs, the page size and the left and top margins are
					// written into the caller's options object, which keeps them after the call,
					// with outputSizeSet true.
					if ( gmf.scalingMode() == ScalingMode.METRIC && aPSConvertionOptions.suppressScaling ){						
						Point2D.Double gmfSize = gmf.size();		
						//Compute the width and the height of the graphic in inches
						float outputWidth  = (float)( (gmfSize.x * gmf.scaleFactor()) /25.4);
						// The product is divided by 25.4 and keeps its fraction: 215.9 gives 8.5.
						float outputHeight = (float)( (gmfSize.y * gmf.scaleFactor()) /25.4);
						
						// Twice the offsets in suppressScalingOffset are added to the page size,
						// and the same offsets become the left and top margins. For example, a
						// width of 8 with an x offset of 0.5 gives a 9 inch page and a 0.5 inch
						// left margin.
						aPSConvertionOptions.setOutputSizeInInches(outputWidth  + aPSConvertionOptions.suppressScalingOffset.x * 2,
																   outputHeight + aPSConvertionOptions.suppressScalingOffset.y * 2);
						// Adding the left and the top margins 
						
						aPSConvertionOptions.setGraphicMarginLeft(aPSConvertionOptions.suppressScalingOffset.x);
						aPSConvertionOptions.setGraphicMarginTop(aPSConvertionOptions.suppressScalingOffset.y);
					}	
					
					// The margins must leave a strictly positive area: on an 8.5 inch page, left
					// and right margins of 4.25 each are rejected.
					if (aPSConvertionOptions.getGraphicMarginLeft() + aPSConvertionOptions.getGraphicMarginRight() >= aPSConvertionOptions.getOutputSizeInInchesWidth() ||
					    aPSConvertionOptions.getGraphicMarginTop() + aPSConvertionOptions.getGraphicMarginBottom() >= aPSConvertionOptions.getOutputSizeInInchesHeight()){
						throw new JillusConversionException("Margins too big");
					}
					
					DrawingParameters drawingParameters = new DrawingParameters(gmf, gmf.firstCorner(), gmf.secondCorner());					
					gmf.write(new PostScriptWriter(aOutputGraphic, aPSConvertionOptions, drawingParameters));
					return lDoc.problemCount();
				} catch ( NotCgmException e) {
					// Unknown CGM file format
					throw new JillusConversionException(getMessages().
						getString("UnknownFileFormat"));
					
				} catch (Exception e){
					// A JillusConversionException thrown inside the try lands here as well and is
					// rewrapped with the same message. An exception without a message produces one
					// with a null message.
					throw new JillusConversionException(e.getMessage());
				}
			}

	/**
	 * Convert a CGM file to PNG.
	 * @param aCGMStream The InputStream of the CGM file.
	 * @param aOutputGraphic The OutputStream where PNG will be written.
	 * @param aPNGConvertionOptions The PNG conversion parameters.
	 * @throws JillusConversionException If the conversion fails.
	 * @throws NullPointerException if <code>aCGMStream</code>, <code>aPNGConvertionOptions</code> or <code>aOutputGraphic</code> is null
	 */
	public int convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions)throws JillusConversionException {		
		return convert2PNG(aCGMStream, aOutputGraphic, aPNGConvertionOptions, "");
	}

	/**
	 * Convert a CGM file to PNG.
	 * @param aCGMStream The InputStream of the CGM file.
	 * @param aOutputGraphic The OutputStream where PNG will be written.
	 * @param aPNGConvertionOptions The PNG conversion parameters.
	 * @param currentFilename The name of the file being converted.
	 * @throws JillusConversionException If the conversion fails.
	 * @throws NullPointerException if <code>aCGMStream</code>, <code>aPNGConvertionOptions</code> or <code>aOutputGraphic</code> is null
	 */
	public int convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions, String currentFilename) throws JillusConversionException {

		if (aCGMStream == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, " +
			"OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " +
			getMessages().getString("Parameter") + " " +
			"aCGMStream" + " " +
			getMessages().getString("IsNull"));
		}
		if (aOutputGraphic == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, " +
			"OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " +
			getMessages().getString("Parameter") + " " +
			"aOutputGraphic" + " " +
			getMessages().getString("IsNull"));
		}

		if (aPNGConvertionOptions == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, " +
			"OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " +
			getMessages().getString("Parameter") + " " +
			"aPSConvertionOptions" + " " +
			getMessages().getString("IsNull"));
		}

		try {
			//Load the CGM document
			CgmDocument lDoc = CgmLoader.load(aCGMStream, verboseLevel, System.out,  true, currentFilename);

			Picture gmf = lDoc.picture(0);
			if ( gmf == null){
					throw new JillusConversionException(getMessages().getString("DocumentNotOpened"));
				}
			Point2D.Double gmfDimension = gmf.size();

			int imageWidth, imageHeight;

			// An explicitly set output size takes precedence and is not limited to 2000 pixels;
			// otherwise the size comes from the graphic.
			if (aPNGConvertionOptions.outputSizeSet) {

				imageWidth = aPNGConvertionOptions.getOutputSizeInPixelsWidth();
				imageHeight = aPNGConvertionOptions.getOutputSizeInPixelsHeight();

			}else if(gmf.scalingMode() == ScalingMode.ABSTRACT){

					// The longer side is scaled to 800 pixels and the aspect ratio is kept: 300 x
					// 150 gives 800 x 400.
					imageWidth = (int)(gmfDimension.x / Math.max(gmfDimension.x, 
																 gmfDimension.y) * 800);
					imageHeight = (int)(gmfDimension.y / Math.max(gmfDimension.x,
																  gmfDimension.y) * 800);
			}else{
					// Convert the graphic size to pixels at the requested resolution
					imageWidth = (int)(gmfDimension.x * gmf.scaleFactor() * aPNGConvertionOptions.resolution / 25.4);
					// If gmfDimension.x * gmf.scaleFactor() is 254, then at 150 dpi the width is 254 * 150 /
					// 25.4 = 1500 pixels.
					imageHeight = (int)(gmfDimension.y * gmf.scaleFactor() * aPNGConvertionOptions.resolution / 25.4);
					
					// Limit the largest side to 2000 pixels
					if (imageWidth > 2000 || imageHeight > 2000){
						// Both sides shrink by the same factor: 3000 x 1500 gives a factor of 1.5
						// and a size of 2000 x 1000. The compound division truncates back to int.
						double factor = Math.max(imageWidth, imageHeight) / 2000.0d;
						imageWidth /= factor;
						imageHeight /= factor; 	
					}
			}
				
			// The buffer is swapped for quarter rotations, the drawing keeps the unrotated size
			int bufferWidth = imageWidth;
			int bufferHeight = imageHeight;
			// Only the buffer is swapped. imageWidth and imageHeight stay unrotated because the
			// viewport and the rotation transforms below use them.
			if(aPNGConvertionOptions.rotationAngle == 90 || aPNGConvertionOptions.rotationAngle == 270){
				bufferWidth = imageHeight;
				bufferHeight = imageWidth;
			}
				
			BufferedImage bufImg =null;
			
			switch (aPNGConvertionOptions.imageMode){
				
				case PNGConverterOptions.IMAGE_MODE_INDEXED:
					// A zero width or height, which setOutputSizeInPixels allows, makes
					// BufferedImage throw IllegalArgumentException, reported as
					// JillusConversionException.
					bufImg = new BufferedImage (bufferWidth , bufferHeight , BufferedImage.TYPE_BYTE_INDEXED);
				break;
				
				case PNGConverterOptions.IMAGE_MODE_RGB:
					if (aPNGConvertionOptions.transparency == false){
						bufImg = new BufferedImage (bufferWidth , bufferHeight , BufferedImage.TYPE_3BYTE_BGR);
					}else{
						bufImg = new BufferedImage (bufferWidth , bufferHeight , BufferedImage.TYPE_4BYTE_ABGR);
					}
					
				break;
				
				case PNGConverterOptions.IMAGE_MODE_GRAYSCALE:
					bufImg = new BufferedImage (bufferWidth , bufferHeight , BufferedImage.TYPE_BYTE_GRAY);
				break;
				
				case PNGConverterOptions.IMAGE_MODE_MONOCHROME:
					bufImg = new BufferedImage (bufferWidth , bufferHeight , BufferedImage.TYPE_BYTE_BINARY);
				break;
				
				default:
					throw new JillusConversionException(getMessages().getString("InvalidParameter"));
			}
			
			Rectangle2D.Double vp = new Rectangle2D.Double(0, 
														   0,
														   imageWidth,
														   imageHeight);

			Graphics2D g = (Graphics2D)bufImg.getGraphics();
	
			if(aPNGConvertionOptions.rotationAngle == 90){
				// This maps (x, y) to (y, imageWidth - x): the corner (imageWidth, 0) lands on (0,
				// 0), and the unrotated viewport fills the swapped buffer.
				g.transform(new AffineTransform(0,-1,1, 0 ,0 ,imageWidth));
			} else if( aPNGConvertionOptions.rotationAngle == 180){
				g.transform(new AffineTransform(-1,0,0, -1 ,imageWidth ,
													 imageHeight));
			} else if( aPNGConvertionOptions.rotationAngle == 270){
				// This maps (x, y) to (imageHeight - y, x), the counterpart of the 90 degree case.
				g.transform(new AffineTransform(0,1, -1, 0 ,imageHeight ,0));
			} else if( aPNGConvertionOptions.rotationAngle != 0){
				throw new JillusConversionException(getMessages().getString("InvalidParameter"));
			}

			
			DrawingParameters drawingParameters = new DrawingParameters(gmf, gmf.firstCorner(), gmf.secondCorner());
			drawingParameters.yDown = true;
			drawingParameters.fontMapping = aPNGConvertionOptions.fontMapping;

			gmf.draw(g, vp, drawingParameters);

			if (aPNGConvertionOptions.transparency){
				 int height = bufImg.getHeight ();
				 int width = bufImg.getWidth ();
				 // Alpha is masked off on both sides, so a pixel matches on its RGB value alone,
				 // whatever its current alpha.
				 int transparent = aPNGConvertionOptions.transparentColor.getRGB () & 0x00FFFFFF;
				 for (int y = 0; y < height; y++) {
					// Rows are read and written one at a time, so only one row of int pixels is
					// held in addition to the image.
					int[] row = bufImg.getRGB (0, y, width, 1, null, 0, width);

					for (int i = 0; i < row.length; i++) {
						int c = row [i];
						if ((c & 0x00FFFFFF) == transparent)
							row [i] = transparent; // zero alpha makes the pixel transparent
					}
					bufImg.setRGB (0, y, width, 1, row, 0, width);
				 }
			}       	
			
			Iterator iter = ImageIO.getImageWritersByFormatName("PNG");
			
			ImageWriter writer = (ImageWriter)iter.next(); // get PngImageWriter
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			
			// aOutputGraphic is not closed here; the caller owns it.
			writer.setOutput(new MemoryCacheImageOutputStream(aOutputGraphic));
			IIOImage image = new IIOImage(bufImg, null, null);
			writer.write(null, image, iwp);

			return lDoc.problemCount();

		} catch ( NotCgmException e) {
			// Unknown CGM file format
			throw new JillusConversionException(getMessages().
				getString("UnknownFileFormat"));
		} catch (Exception e){
			throw new JillusConversionException(e.getMessage());
		}				
	}
				                

	//We have two methods to generate a PDF :
	//	one that returns a document which can be manipulated in memory
	//	one that writes directly in a stream

	public PDFIDocument convert2PDF(InputStream aCGMStream,
									PDFConverterOptions aPDFConvertionOptions)
									throws JillusConversionException 
	{
		  	if (aCGMStream == null) 
		  	{
		  		throw new NullPointerException("convert2PDF(InputStream aCGMStream). " +
		  			  					   	   getMessages().getString("Parameter") + " " +
					  			  				"aCGMStream" + " " + getMessages().getString("IsNull"));
		  	}

		  	try 
			{
		  		CgmDocument    lDoc  = CgmLoader.load(aCGMStream, verboseLevel, 
								         System.out,  true, "");
		  		PdfWriter pdfWriter  = new PdfWriter();
		  		

		  		// Every graphic of the document is rendered, each with its own DrawingParameters built from that
		  		// graphic.
		  		for (int i = 0; i < lDoc.pictureCount() ; i++)
		  		{
					Picture gmf = lDoc.picture(i);  
					DrawingParameters drawingParameters = new DrawingParameters(gmf, gmf.firstCorner(), gmf.secondCorner());
					
					double extentWidth = Math.abs(drawingParameters.second.x - drawingParameters.first.x);
					double extentHeight = Math.abs(drawingParameters.second.y - drawingParameters.first.y);

					// For quarter rotations the two extents are swapped before being stored in rotatedExtent.
					if(aPDFConvertionOptions.rotationAngle == 90 || aPDFConvertionOptions.rotationAngle == 270){
						extentWidth = Math.abs(drawingParameters.second.y - drawingParameters.first.y);
						extentHeight = Math.abs(drawingParameters.second.x - drawingParameters.first.x);
					}
					
					drawingParameters.rotatedExtent = new Point2D.Double(extentWidth, extentHeight);	
					// The page size is the size in inches times the resolution: with the defaults,
					// 8.5 x 72 = 612 and 11 x 72 = 792. outputSizeSet is not consulted here.
					drawingParameters.pageWidth = aPDFConvertionOptions.outputWidth * aPDFConvertionOptions.resolution;
					drawingParameters.pageHeight = aPDFConvertionOptions.outputHeight * aPDFConvertionOptions.resolution;

					pdfWriter.addPage(gmf, drawingParameters, aPDFConvertionOptions.rotationAngle); 
		  		}
		  		return pdfWriter.toDocument(aPDFConvertionOptions);
				
				
		  } catch ( NotCgmException e) 
		  {
			// Unknown CGM file format
			throw new JillusConversionException(getMessages().
								getString("UnknownFileFormat"));		   
		  } catch (Exception e){
		    throw new JillusConversionException(e.getMessage());
		  }				
	}

	public int convert2PDF(InputStream aCGMStream,
						 OutputStream aOutputGraphic, 
						 PDFConverterOptions aPDFConvertionOptions)
						 throws JillusConversionException 
	{
		JillusConverter jc  = new JillusConverter();
		
		try 
		{
		   PDFIDocument doc = jc.convert2PDF(aCGMStream, aPDFConvertionOptions);
		   doc.save(aOutputGraphic);
		}catch(Exception e)
		{
		   throw new JillusConversionException(e.getMessage());
		}
		return 0;
	}				
}
