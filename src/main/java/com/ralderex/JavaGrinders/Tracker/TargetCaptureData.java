package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *This class collects all the target data from the camera capture
 */
public class TargetCaptureData {
	public SGPolygon foundTarget = null;
	public Point2D centroid = null;
	public Pixel centerPixel = null;
	public Rectangle2D orientedBoundingBox = null;
	/**
	 * -1 marks a value that has not been set.
	 */
	public double targetLength = -1;
	public double targetWidth = -1;
	public double majorAngleRad = -1;
	public double majorAngleDeg = -1;
	public double minorAngleRad = -1;
	public double minorAngleDeg = -1;
	public double orientedAngleRad = -1;
	public double orientedAngleDeg = -1;
	
	public TargetCaptureData() {
			centerPixel = new Pixel(-1, -1, -1);
	}
	
/**
 * Builder to create an object only containing width, length, angle and
 * the center of the object. The given angle is taken as the major axis
 * angle; the minor axis is set perpendicular to it.
 *
 * @param centerP A Pixel which contains the centre of the object.
 * @param angleDeg The angle of the object in degrees
 * @param len The length of the object
 * @param wid The width of the object
 */
	public TargetCaptureData(Pixel centerP, double angleDeg, double len, double wid) {
			centerPixel = centerP;
			orientedAngleRad = Math.toRadians(angleDeg);
			orientedAngleDeg = angleDeg;
			majorAngleRad = orientedAngleRad;
			majorAngleDeg = orientedAngleDeg;
			// The minor axis is placed 90 degrees below the major axis. For example, angleDeg 30
			// gives minorAngleDeg -60 and minorAngleRad of about -1.047.
			minorAngleRad = majorAngleRad - Math.PI / 2;
			minorAngleDeg = majorAngleDeg - 90.0;
			targetLength = len;
			targetWidth = wid;
	}
	

	/**
	 * Dump the object
	 */
	@Override
	public String toString() {
    	// Every object field must be non-null. A null field makes this method print the exception
    	// and return null, which happens for any instance whose foundTarget was never set. Lines
    	// are separated by carriage returns only.
    	try {
        	String aStr = new String("Target Data: " + foundTarget.toString());

			aStr = new String(aStr + "\rCentroid: " + centroid.toString());

        	aStr = new String(aStr + "\rCenter Pixel: " + centerPixel.toString());

			aStr = new String(aStr + "\rOBB: " + orientedBoundingBox.toString());

			aStr = new String(aStr + "\rTargetLength: " + targetLength);

			aStr = new String(aStr + "\rTargetWidth: " + targetWidth);

			aStr = new String(aStr + "\rMajorAngleRad: " + majorAngleRad);
			
			aStr = new String(aStr + "\rMinorAngleRad: " + minorAngleRad);

			aStr = new String(aStr + "\rOrientationAngleRad: " + orientedAngleRad);

			aStr = new String(aStr + "\rMajorAngleDeg: " + majorAngleDeg);
			
			aStr = new String(aStr + "\rMinorAngleDeg: " + minorAngleDeg);

			aStr = new String(aStr + "\rOrientationAngleDeg: " + orientedAngleDeg);
       
       		return aStr;
       
       } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }

    }
    
	/**
	 * Dump the object 
	 */
    public void list() {
        JavaGrinders.itsStringer.tellln(toString());
    }
	

}
