/*
 * Declares callbacks for mouse movement, button presses, clicks, wheel steps and a loaded graphic;
 * every mouse callback receives two points and a Vector of coordinate information.
 */
package com.briviza.jillus.toolkit;

import java.awt.geom.Point2D;
import java.util.Vector;

public interface JillusListener {

	public void mouseMoved(Point2D point_m, Point2D point_gmf, Vector vectCoordInformation);
	/**
	 * Each button callback takes the button as an int ahead of the same three arguments that
	 * mouseMoved receives.
	 */
	public void mouseButtonDown( int button, Point2D point_m, Point2D point_gmf, Vector vectCoordInformation);
	public void mouseButtonUp( int button, Point2D point_m, Point2D point_gmf, Vector vectCoordInformation);
	public void mouseButtonDoubleClick( int button, Point2D point_m, Point2D point_gmf, Vector vectCoordInformation);
	public void mouseButtonClick( int button, Point2D point_m, Point2D point_gm, Vector vectCoordInformation);
	public void jillusGraphicLoaded();
	public void mouseWheelUp(Point2D point_m, Point2D point_gm, Vector vectCoordInformation);
	public void mouseWheelDown(Point2D point_m, Point2D point_gm, Vector vectCoordInformation);
}
