package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.util.Date;

/**
 * "Basic unit of motion", a pair of {@link Capture Captures}, in spatiotemporal space.
 * The vector runs directly from the start Capture to the end Capture.
*/
public class MoveVector extends Capture implements Cloneable {
	/**
	 * End time minus start time in milliseconds. It is negative if the end is earlier than the
	 * start. It is computed once, in the constructor.
	 */
	public long dTimeRef; //milliseconds elapsed between two fixes
	private Capture itsStartCapture;
	private Capture itsEndCapture;
	/**
	 * May be null; getRelMoveVector checks for that.
	 */
	public SpatialVector itsPreviousMoveVector;
	  
  /**
   * Builds a MoveVector from startCapture to endCapture; its time reference is that of startCapture.
   * @param startCapture the start point
   * @param endCapture the end point
   * @param prevMove the previous movement vector
	 */
	public MoveVector (Capture startCapture, Capture endCapture, SpatialVector prevMove) {
		// This object is itself the displacement, end minus start. Example: start (1,2,0) and end
		// (4,6,0) give (3,4,0), with length 5.
		super (new SpatialVector (endCapture.getX() - startCapture.getX(), 
			endCapture.getY() - startCapture.getY(), endCapture.getZ() - startCapture.getZ()));
		itsStartCapture = startCapture;
		itsEndCapture = endCapture;
		dTimeRef = endCapture.getTimeRef().getTime() - startCapture.getTimeRef().getTime();
		// The connect flag is taken from the end Capture.
		setConnect(endCapture.getConnect());
		itsPreviousMoveVector = prevMove;
		// The vector's own time is the start time. It is set last because the superclass is built
		// from a SpatialVector.
		setTimeRef( startCapture.getTimeRef() );
	} //complete constructor
	
	/**MoveVector from an empty start Capture to endCapture.
	 * @param endCapture
   */
	public MoveVector (Capture endCapture) {
		this(new Capture(), endCapture, new SpatialVector());
	}
	/**MoveVector from startCapture to endCapture with an empty previous movement vector.
	 * @param startCapture
	 * @param endCapture
   */
	public MoveVector (Capture startCapture, Capture endCapture) {
		this(startCapture,endCapture, new SpatialVector());
	}

	/**Works identically to {@link MoveVector#MoveVector(Capture, Capture) MoveVector (Capture, Capture)}
	 * @param startPoint
	 * @param endPoint
	 */
	public MoveVector (SpatialVector startPoint, SpatialVector endPoint){
		this(new Capture (startPoint), new Capture (endPoint), new SpatialVector());
	}
			
  /** MoveVector between two empty Captures.
   */
	public MoveVector () {
		this(new Capture(), new Capture(), new SpatialVector());
	}
	
	/**
	 * Neither setter recomputes the components or dTimeRef.
	 */
	public void setStartCapture (Capture aCap) { itsStartCapture = aCap; }
	public void setEndCapture (Capture aCap) { itsEndCapture = aCap; }
	public Capture getStartCapture () { return itsStartCapture; }
	public Capture getEndCapture () { return itsEndCapture; }
	
	/** Wrapper to {@link #toPolarVector}.
	 * @return {@link PolarVector PolarVector} version of this MoveVector's direction
	 */
	public PolarVector getHeading() {
		return toPolarVector();
	}

	/**
	 * The start stays fixed; the end Capture is moved in place to match the scaled components.
	 */
	public SpatialVector scale(double dScalar) {
		super.scale(dScalar);
		updateEndCapture();
		return this;
	}

	/**
	 * The components are negated and the Captures swapped, so start plus vector is still the end;
	 * dTimeRef is left as it was.
	 */
	public SpatialVector reverseDirection() {
		super.reverseDirection();
		Capture dummy = itsStartCapture;
		itsStartCapture = itsEndCapture;
		itsEndCapture = dummy;
		return this;
	}

	/**
	 * The end Capture object is changed in place. Any other move sharing it as its start, as in a
	 * chain built by MoveVariable, sees the change.
	 */
	public void updateEndCapture() {
		itsEndCapture.setX( itsStartCapture.getX() + dX );
		itsEndCapture.setY( itsStartCapture.getY() + dY );
		itsEndCapture.setZ( itsStartCapture.getZ() + dZ );
		itsEndCapture.setTimeRef( new Date(itsStartCapture.getTimeRef().getTime() + dTimeRef) );
	}

	/**
	 * Changing a component moves only the end Capture; the start stays put.
	 */
	public void setX(double dNewX) {
		super.setX(dNewX);
		itsEndCapture.setX( itsStartCapture.getX() + dNewX);
	}
	public void setY(double dNewY) {
		super.setY(dNewY);
		itsEndCapture.setY( itsStartCapture.getY() + dNewY);
	}
	public void setZ(double dNewZ) {
		super.setZ(dNewZ);
		itsEndCapture.setZ( itsStartCapture.getZ() + dNewZ);
	}
	
	/**Relative MoveVector using {@link #itsPreviousMoveVector the previous movement vector}.
	 * @see #getRelMoveVector(SpatialVector)
	 */
	public MoveVector getRelMoveVector() {
		return getRelMoveVector( itsPreviousMoveVector );
	} 

	/**Rotates this vector by aVector and returns a new MoveVector from the start Capture to the rotated end.
	 * Returns this MoveVector when there is no (non-empty) previous movement vector.
	 * Does not set itsPreviousMoveVector.
	 * @param aVector vector to rotate by
	 */
	public MoveVector getRelMoveVector(SpatialVector aVector) {
		// The test is on itsPreviousMoveVector, not on aVector: an empty or null stored previous
		// vector returns this move unrotated, whatever aVector is.
		if ((itsPreviousMoveVector != null) 
			&& ( !itsPreviousMoveVector.equals( new SpatialVector() ) ) ) {
			SpatialVector aVec = rotate(aVector);
			// The rotated end keeps the original end time.
			Capture endC = new Capture (aVec, itsEndCapture.getTimeRef() );
			endC = (Capture) endC.plus(itsStartCapture);
			return new MoveVector (itsStartCapture, endC);
		} 
		return this;
	}

	/**
	* @return getStartCapture().getTimeMilliSecs()
	*/
	public long getStartTime() {
		return getStartCapture().getTimeMilliSecs();
	}
	public long getEndTime () {
		return getEndCapture().getTimeMilliSecs();
	}

	/**In milliseconds.
	* @return {@link #getEndTime getEndTime - getStartTime}
	*/
	public long getTimeBetweenCaptures() {
		return getEndTime() - getStartTime();
	}
	
	public double getSpeed() {
		return itsStartCapture.getSpeed(itsEndCapture);
	}
	
	/**Longitude in degrees; does not include altitude.*/
	public double getAngle() {
		// A zero-length vector reports 0 instead of an undefined longitude.
		if (getLength() > 0)
			return RHUtilities.doAngleDegRange(getLongDeg());
		else // no direction for a zero-length vector
			return 0;
	}

  /** Intersections (x and y) of the line through the start and end Captures with a circle.
   * @return null if the circle does not intersect the line, one point for a tangent, two for a secant
   */
  public SpatialVector[] getIntersectionsWithCircle(SpatialVector circleCtr, double rad) throws Exception {
    if ((itsStartCapture == null) || (itsEndCapture == null) )
      throw new Exception("Invalid Argument Exception in MoveVector.getIntersectionsWithCircle: points of the line undefined");
    else if (itsStartCapture.equals(itsEndCapture))
      throw new Exception("Invalid Argument Exception in MoveVector.getIntersectionsWithCircle: start and end point are the same");
    SpatialVector[] interSects = null;
    // line translated so that the circle center is at the origin
    MoveVector shiftLine = new MoveVector(circleCtr.getSpatialVector(itsStartCapture),circleCtr.getSpatialVector(itsEndCapture));
      double rad2 = rad * rad;
    // 2D cross product x1*y2 - x2*y1 of the shifted points; z plays no part in this determinant.
    double D = shiftLine.itsStartCapture.getX() * shiftLine.itsEndCapture.getY() -
      shiftLine.itsEndCapture.getX() * shiftLine.itsStartCapture.getY();
		double dx = shiftLine.getX();
		double dy = shiftLine.getY();
		double dy2 = dy * dy;
		double dr2 = dx * dx + dy2;
		// sgn is +1 when dy is 0, so a horizontal line still gives two distinct x values.
		double D2 = D * D; double sgn = 1.0; if (dy < 0.0) sgn = -1.0;
		// NaN when the line misses the circle; these values are only used once Discrim is known to
		// be non-negative.
		double term1 = Math.sqrt( rad2 * dr2 - D2 );
		double nx1 = (D * dy + sgn * dx * term1) / dr2;
		double nx2 = (D * dy - sgn * dx * term1) / dr2;
		double ny1 = (-D * dx + Math.abs(dy) * term1) / dr2;
		double ny2 = (-D * dx - Math.abs(dy) * term1) / dr2;
		// Example: unit circle and the line from (-1,0.5) to (1,0.5): dr2=4 and D=-1, so Discrim=3
		// and the points are (0.866,0.5) and (-0.866,0.5). The points lie on the infinite line, so
		// they may fall outside the segment.
		double Discrim = rad2 * dr2 - D2;
      if (!(Discrim < 0.0)) {
        // This is an exact test; a nearly tangent line yields two very close points.
        if (Discrim == 0.0) {
          interSects = new SpatialVector[1];
          interSects[0] = new SpatialVector(nx1, ny1).plus(circleCtr);
        }
        else {
          interSects = new SpatialVector[2];
          interSects[0] = new SpatialVector(nx1, ny1).plus(circleCtr);
          interSects[1] = new SpatialVector(nx2, ny2).plus(circleCtr);
        }
      }
    return interSects;
  }

	/**Calls {@link #getIntersectionsWithCircle getIntersectionsWithCircle}, then tells whether there is no intersection, a tangent, or a secant
	 * @see #getIntersectionsWithCircle(SpatialVector, double)
   */
	public void listIntersectionsWithCircle(SpatialVector circleCtr, double rad) throws Exception {
    SpatialVector[] theIntersects = getIntersectionsWithCircle(circleCtr, rad);
    if (theIntersects != null) {
      if (theIntersects.length == 1)
        JavaGrinders.itsStringer.tellln("Intersection on Tangent Line:");
      else
        JavaGrinders.itsStringer.tellln("Intersections on Secant Line:");
      for (int i = 0; i < theIntersects.length; i++)
        JavaGrinders.itsStringer.tellln(" " + i + ": " + theIntersects[i].toString());
    } else
      JavaGrinders.itsStringer.tellln("Circle does not intersect line");
  }

	/**End point of a copy of this vector scaled to the given distance from itsStartCapture;
	 * scaling method used is {@link #scale MoveVector#scale}. Time is not interpolated.
	 * @param distance distance along this MoveVector's line
	 * @return {@link Capture Capture} that represents interpolated coordinates
	 */
	public Capture getInterpolatedCaptureAtDistance(double distance) throws Exception {
		// A distance beyond the length only warns, and the point is then extrapolated past the
		// end.
		if (distance > getLength()) {
			if (JavaGrinders.listWarnings) 
				JavaGrinders.itsStringer.tellln("Alert in MoveVector.getInterpolatedCaptureAtDistance: attempt to "
					+"find a point at distance greater than the vector's length");
		}
		else if (distance == getLength()) {
			// Returns the end Capture object itself, not a new one. A zero-length vector with a
			// distance of 0 also ends here.
			return getEndCapture();
		}
		// Scaling a clone leaves this vector's components unchanged. The clone gets its own end
		// Capture, which scaling moves, so the end Capture of this vector stays where it is.
		MoveVector theVec = (MoveVector) clone();
		theVec.setEndCapture((Capture) getEndCapture().clone());
		double scaleFactor = distance / getLength(); 
		theVec.scale( scaleFactor );
		Capture theCap = theVec.getEndCapture();
		// The returned Capture's time is not interpolated.
		if (JavaGrinders.listWarnings)
			JavaGrinders.itsStringer.tellln("MissingFeature Alert in MoveVector.getInterpolatedCaptureAtDistance: "
				+"time is not yet interpolated, add to library code");
		return theCap;
	}

	/**Linearly interpolated Capture at the given time
	 * @param time in milliseconds between start and end Capture of this object
	 */
		public Capture getInterpolatedCaptureAtTime (long time) throws Exception {
			Capture start = getStartCapture(); 
			Capture end = getEndCapture();
			// The bounds are inclusive, so the start time and end time are both accepted.
			if ( (time < start.getTimeMilliSecs()) || (time > end.getTimeMilliSecs()) ) {
				throw new Exception("InvalidData Exception in MoveVector.getInterpolatedCaptureAtTime: provided time not"
					+" within the scope of this MoveVector");
			}
			// Cast to double so the division is not an integer one. Example: start 1000, end 3000
			// and time 1500 give 0.25.
			double diffProp = (double) (time - start.getTimeMilliSecs())
				/ (end.getTimeMilliSecs() - start.getTimeMilliSecs());
			double diffX = (end.getX() - start.getX()) * diffProp;
			double diffY = (end.getY() - start.getY()) * diffProp;
			double diffZ = (end.getZ() - start.getZ()) * diffProp;
			return new Capture(start.getX() + diffX, start.getY() + diffY, start.getZ() + diffZ, new Date(time));
		}

	/**Time interpolated from the distance of aVec to the start Capture
	 * @param aVec a point somewhere along this MoveVector 
	 */
		public Date getInterpolatedTimeAtCapture (SpatialVector aVec) throws Exception {
			Capture start = getStartCapture(); 
			Capture end = getEndCapture();
			PolarVector toAVec = start.getPolarVector(aVec);
			PolarVector toMove = toPolarVector();
			// These are exact angle comparisons and only a warning. A point off the line still
			// gets a time from its distance alone.
			if ( (toAVec.getLongDeg() != toMove.getLongDeg()) || (toAVec.getLatDeg() != toMove.getLatDeg()) ) {
				if (JavaGrinders.listWarnings)
					JavaGrinders.itsStringer.tellln("InvalidData Alert in MoveVector.getInterpolatedCaptureAtTime: provided capture does"
						+" not fall on MoveVector");
			}
			double lenT = start.getEuclidianDistance(end); 
			double lenV = start.getEuclidianDistance(aVec);
			// Example: length 10 and a point 4 from the start give 0.4; with times 0 to 5000 the
			// result is 2000 ms.
			double lenRatio = lenV / lenT;
			double timeRatio = (end.getTimeMilliSecs() - start.getTimeMilliSecs()) * lenRatio;
			// The cast truncates the fraction of a millisecond toward zero.
			long newTime = start.getTimeMilliSecs() + ((long) timeRatio);
			return new Date(newTime);
		}
	
	/**One-line format of start and end Capture
	 * @return {@link #itsStartCapture}.toString() + " -> " + {@link #itsEndCapture}.toString()
	 */
	public String toString() {
		return new String( itsStartCapture.toString() + " -> " + itsEndCapture.toString() );
	}
      	
} // end class definition
