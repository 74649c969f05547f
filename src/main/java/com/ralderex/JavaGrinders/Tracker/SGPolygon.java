package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.Jama.SingularValueDecomposition;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A modification of class Polygon (from package java.awt) which provides
 *  more shape descriptoring methods using JAMA and other tricks
 */
public class SGPolygon extends Polygon implements Cloneable{
	// this class inherits the public protected and package attributes of class Polygon

	/* inherited instance variables from Polygon are:
	* int npoints
	* int[] xpoints
	* int[] ypoints
	*/

	private float[] xpoints_float = null;
	private float[] ypoints_float = null;
	/**
	 * Cached results below are computed on first request and never reset. Changing the inherited
	 * point arrays after a getter has run leaves them stale.
	 */
	private Point2D itsCentroid = null;
	private Pixel itsCenterPixel = null;   // Pixel object made from itsCentroid
	private SingularValueDecomposition itsOrientedDimensions = null;
	private float[] itsOrientedAngles = null;

	public float[] scores_PC1 = null;
	public float[] scores_PC2 = null;
	public SpatialVector[] itsOrientedPoints = null;
	public Rectangle2D.Float itsOrientedBoundBox = null;  
	public Point2D itsOBBHalfPoint  = null;  // The PC1 value that divides the obb
	/**
	 * -1 means not yet computed. A computed value lies in [0, 1].
	 */
	public double itsProbDensInHalf = -1;  // the fraction of points found in the half of obb required to convey a particular direction 

	public SGPolygon(){
		super();
	}
	public SGPolygon(int[] xpoints, int[] ypoints, int npoints){
		super(xpoints, ypoints, npoints);
	}

	public SpatialVector[] toSpatialVectorArray(){
		SpatialVector[] array = new SpatialVector[npoints];
		for(int i=0;i<npoints;i++){
			array[i] = new SpatialVector(xpoints[i], ypoints[i]);
		}
		return array;
	}

	/**
	 * Mean of the vertices, not the area centroid. Throws when there are no points. Example:
	 * (0,0), (2,0), (2,2) gives (4/3, 2/3).
	 */
	public Point2D getCentroid() throws Exception{
		if (itsCentroid == null){
			checkMinPoints(0);

			double sumX=0;
			double sumY=0;
			for (int i=0; i<npoints;i++){
				sumX += xpoints[i];
				sumY += ypoints[i];
			}

			itsCentroid = new Point2D.Double(sumX/npoints, sumY/npoints);
		}
		return itsCentroid;
	}

	/** Returns a pixel representing the center of the polygon. The PA tracker 
 	 *  uses the punctum eg this rather than floating point centroid
 	 */
	public Pixel getCenterPixel() throws Exception{
		if  (itsCenterPixel == null){
			getCentroid();
			// The int cast truncates toward zero, so 2.7 becomes 2.
			itsCenterPixel = new Pixel( (int) itsCentroid.getX() ,(int) itsCentroid.getY());
		}
		return itsCenterPixel;
	}

	/**
	 * 2x2 covariance of the centred vertices, divided by n-1. A single point gives 0 * (1.0/0),
	 * which makes every entry NaN.
	 */
	public SingularValueDecomposition getOrientedDimensions() throws Exception{
		if (itsOrientedDimensions == null){
			Point2D cent = getCentroid();

			Matrix theCenteredMatrix = new Matrix(npoints,2);
			for (int i=0; i<npoints;i++){
				theCenteredMatrix.set(i,0, xpoints[i]-cent.getX());
				theCenteredMatrix.set(i,1, ypoints[i]-cent.getY());
			}
			theCenteredMatrix = theCenteredMatrix.transpose().times(theCenteredMatrix);
			theCenteredMatrix = theCenteredMatrix.times(1.0/(npoints-1));

			// The matrix is symmetric, so U's columns are the principal axes and S holds their
			// variances, largest first.
			itsOrientedDimensions = theCenteredMatrix.svd();
		
		}
		return itsOrientedDimensions;
	}

	/**
	 * Scores use C + Ax + By with C chosen so the centroid scores zero. The scores are therefore
	 * centred coordinates along the major and minor axes. The bounding box is built in that
	 * rotated frame.
	 */
	public SpatialVector[] getOrientedPoints() throws Exception {
		if (itsOrientedPoints == null){
			float min_PC1 = (float) 0.0;
			float max_PC1 = (float) 0.0;
			float min_PC2 = (float) 0.0;
			float max_PC2 = (float) 0.0;

			scores_PC1 = new float[npoints];
			scores_PC2 = new float[npoints];
			float[] PC1 = getMajorAxis();
			float[] PC2 = getMinorAxis();
			itsOrientedPoints = new SpatialVector[npoints];
			for (int i=0; i<npoints; i++) {
				scores_PC1[i] = PC1[0]+xpoints[i]*PC1[1]+ypoints[i]*PC1[2];
				scores_PC2[i] = PC2[0]+xpoints[i]*PC2[1]+ypoints[i]*PC2[2];
				itsOrientedPoints[i] = new SpatialVector(scores_PC1[i], scores_PC2[i]);
				if (i==0){
					min_PC1 = scores_PC1[i];
					max_PC1 = scores_PC1[i];
					min_PC2 = scores_PC2[i];
					max_PC2 = scores_PC2[i];
				} else{
					if (scores_PC1[i]<min_PC1){ min_PC1 = scores_PC1[i]; }
					if (scores_PC1[i]>max_PC1){ max_PC1 = scores_PC1[i]; }
					if (scores_PC2[i]<min_PC2){ min_PC2 = scores_PC2[i]; }
					if (scores_PC2[i]>max_PC2){ max_PC2 = scores_PC2[i]; }
				}
			}
			float oBBW = max_PC1-min_PC1;
			float oBBH = max_PC2-min_PC2;
			itsOrientedBoundBox = new Rectangle2D.Float(min_PC1, min_PC2, oBBW, oBBH);
			// The midpoint of the box in axis coordinates. It equals the centroid only when the
			// extents are symmetric about it.
			itsOBBHalfPoint = new Point2D.Float(min_PC1+(oBBW/2), min_PC2+(oBBH/2));
		}
		return itsOrientedPoints;
	}

	public Rectangle2D getOrientedBoundBox()  throws Exception{
		if  (itsOrientedBoundBox == null){
			getOrientedPoints();
		}
		return itsOrientedBoundBox;
	}

	/** a fraction of those found points in the PA plus half of obb */
	public double getProbDensInHalf() throws Exception{
		// Fraction of vertices whose major-axis score is at or beyond the box midpoint. For
		// example, 3 of 4 gives 0.75.
		if  (itsProbDensInHalf < 0){
			getOrientedPoints();
			int counter=0;
			for (int i=0; i<npoints; i++) {
				if(scores_PC1[i] >= itsOBBHalfPoint.getX()  ){
					counter++;
				}
			}
			itsProbDensInHalf = (double) counter/ (double) npoints;
		}
		return itsProbDensInHalf;
	}

	public float[] getOrientedAngles() throws Exception{
		if (itsOrientedAngles == null){
			Matrix axisMatrix = getOrientedDimensions().getU();
			itsOrientedAngles = new float[2];
			// atan2 gives the axis angle in radians in (-π, π]. The decomposition does not fix an
			// eigenvector's sign, so this angle alone does not say which way the object points.
			itsOrientedAngles[0] = (float) Math.atan2(axisMatrix.get(1,0), axisMatrix.get(0,0));
			itsOrientedAngles[1] = (float) Math.atan2(axisMatrix.get(1,1), axisMatrix.get(0,1));

		}
		return itsOrientedAngles;
	}

	/** Selects one of the two possible orientation axes. Selection criterion is based on a greater density of found points in a particular half of the oriented bounding box. */
	public double getDirection(double densInHalfLimit, boolean forward) throws Exception{
		//now if prob dens is high and forward, or low and !forward then return the major angle, otherwise return opposite
		if (getProbDensInHalf()>= densInHalfLimit && forward  ||
		    getProbDensInHalf()< densInHalfLimit && !forward){
			// A density at or above the limit means the vertices crowd the positive end of the
			// major axis. Forward then keeps the axis angle, and !forward keeps it when the
			// density is below the limit.
			return getOrientedAngles()[0];
		} else{
			// The opposite direction along the same axis.
			return RHUtilities.doAngleRadRange(getOrientedAngles()[0] - Math.PI);
		}
	}

	/**
	 * Shoelace formula including the closing edge. The square (0,0), (2,0), (2,2), (0,2) gives 4.
	 * The products are formed in int before the cast, so coordinates beyond about 46340 overflow.
	 */
	public float getArea() throws Exception{
		checkMinPoints(0);
		float Area = (float) 0.0;
		for (int i=1; i<npoints; i++){
			Area = Area - (float) (ypoints[i-1]*xpoints[i] - xpoints[i-1] * ypoints[i]);
		}
		Area = Area - (float) (ypoints[npoints-1]*xpoints[0] - xpoints[npoints-1] * ypoints[0]); //the last connection back to the origin
		// abs makes the result independent of winding direction.
		return Math.abs(Area/2);
	}

	/**
	 * Sum of edge lengths including the closing edge. A square of side 2 gives 8, and a single
	 * point gives 0.
	 */
	public float getPerimeter() throws Exception{
		checkMinPoints(0);
		float Perimeter = (float) 0.0;
		Point start = new Point(xpoints[0],ypoints[0]);
		for (int i=1; i<npoints; i++){
			Point end = new Point(xpoints[i],ypoints[i]);
			Perimeter += start.distance(end);
			start = end;
		}
		Perimeter += start.distance(new Point(xpoints[0],ypoints[0]));
		return Perimeter;
	}

	/** a measure of the object circularity
	 *  a circle will return 1.0
	 */
	public double getRoundness() throws Exception{
		double a = this.getArea();
		double p = this.getPerimeter();

		if (a<=0){throw new Exception("InvalidArgument Exception in SGPolygon.getRoundness: Invalid Area");}
		if (p<=0){throw new Exception("InvalidArgument Exception in SGPolygon.getRoundness: Invalid perimeter");}

		// 4πA/P² is 1 for a circle. A square of side 2 gives 16π/64, about 0.785.
		return ((4 * Math.PI * a) / Math.pow(p,2));
	}

	/** first principle component vector.  For the output many methods of Matrix are available. */
	public float[] getMajorAxis() throws Exception{
		// the first column of the U Matrix contains the eigenvector coefficients
		Matrix uMatrix = getOrientedDimensions().getU();
		float[] PC1 = new float[3];

		Point2D cent = getCentroid();

		PC1[1] = (float) uMatrix.get(0,0); // x value
		PC1[2] = (float) uMatrix.get(1,0); // y value
		// C = -(A·cx + B·cy) makes the axis value zero at the centroid.
		PC1[0] = -1*(float) (PC1[1]*cent.getX() + PC1[2]*cent.getY());
		return PC1;
	}

	/** minor axis */
	public float[] getMinorAxis() throws Exception{
		Matrix uMatrix = getOrientedDimensions().getU();
		float[] PC2 = new float[3];

		Point2D cent = getCentroid();

		PC2[1] = (float) uMatrix.get(0,1); // x value
		PC2[2] = (float) uMatrix.get(1,1); // y value
		PC2[0] = -1* (float) (PC2[1]*cent.getX() + PC2[2]*cent.getY());
		return PC2;
	}

	/** Provides the "factor pattern" for the first principle component vector. 
	 *  This is the square root of the eigenvalue multiplied by the eigenvector coefficient.
	 */
	public float[] getMajorFactorPattern() throws Exception{
		SingularValueDecomposition aSVD = getOrientedDimensions();
		Matrix uMatrix = aSVD.getU();
		Matrix sMatrix = aSVD.getS();
		// Square roots of the variances are the standard deviations along each axis. Element 0 of
		// the returned array stays 0.
		sMatrix = sMatrix.sqrt();

		float[] PC1 = new float[3];
		Matrix fMatrix = uMatrix.times(sMatrix);
		PC1[1] = (float) fMatrix.get(0,0);
		PC1[2] = (float) fMatrix.get(1,0);
		return PC1;
	}

	/** minor factor pattern */
	public float[] getMinorFactorPattern() throws Exception{
		SingularValueDecomposition aSVD = getOrientedDimensions();
		Matrix uMatrix = aSVD.getU();
		Matrix sMatrix = aSVD.getS();
		sMatrix = sMatrix.sqrt();

		float[] PC2 = new float[3];
		Matrix fMatrix = uMatrix.times(sMatrix);
		PC2[1] = (float) fMatrix.get(0,1); //x value
		PC2[2] = (float) fMatrix.get(1,1); //y value
		return PC2;
	}

	/** outputs a String formula for the axis defined in the float[] argument.  
 	 *  <pre>
	 *  S  = C  + Ax + By
	 *  PC = Ax + By
	 *  </pre>
	 * <br>  where the components are arranged as
	 * <pre>
	 *       0  1  2
	 *  FP = S  A  B
	 *</pre>
	 *  If there are only two terms in the float[] then only PC without the S term is output
	 */
	public String getAxisFormula(float[] PC) throws Exception{
		if (PC.length == 3){
			return new String(""+ PC[0] +" = "+ PC[1] +"x  + "+ PC[2] +"y");
		} else if (PC.length == 2){
			return new String("PC = "+ PC[0] +"x  + "+ PC[1] +"y");
		} else {
			return new String("incorrect number of terms");
		}
	}

	/** Provides the shapeRatio by examining the eigenvalue matrix from the singular value decomposition
	 */
	public double getShapeRatio(SingularValueDecomposition aSVD) throws Exception{
		// Ratio of major to minor variance, so at least 1. Collinear vertices give a zero minor
		// variance, which makes the result Infinity or NaN.
		Matrix s2Matrix = getOrientedDimensions().getS();
		return s2Matrix.get(0,0) / s2Matrix.get(1,1);
	}

	public TargetCaptureData getTargetData(TargetDescriptor tDescr) throws Exception{
		// A null descriptor is replaced by a default one.
		if (tDescr == null) { tDescr = new TargetDescriptor(); } //means you don't even have to construct a TD to get a TCD

		TargetCaptureData aTargInfo = new TargetCaptureData();
		aTargInfo.foundTarget = this;
		aTargInfo.centroid = getCentroid();
		aTargInfo.centerPixel = getCenterPixel();
		aTargInfo.orientedBoundingBox = getOrientedBoundBox();
		// The box's x extent runs along the major axis, so width is the length.
		aTargInfo.targetLength = aTargInfo.orientedBoundingBox.getWidth();  
		aTargInfo.targetWidth = aTargInfo.orientedBoundingBox.getHeight();

		aTargInfo.majorAngleRad = getOrientedAngles()[0]; 
		aTargInfo.majorAngleDeg = Math.toDegrees(aTargInfo.majorAngleRad); 
		aTargInfo.minorAngleRad = getOrientedAngles()[1];
		aTargInfo.minorAngleDeg = Math.toDegrees(aTargInfo.minorAngleRad); 

		aTargInfo.orientedAngleRad = getDirection(tDescr.densInHalfLimit, tDescr.forward);
		aTargInfo.orientedAngleDeg = Math.toDegrees(aTargInfo.orientedAngleRad); 

		return aTargInfo;
	}

	public void doOrientation() throws Exception{
		SingularValueDecomposition aSVD = getOrientedDimensions(); 
		Matrix uMatrix = aSVD.getU();

		if (JavaGrinders.listDetail)
		{
			JavaGrinders.itsStringer.tellln("   Eigenvector Matrix = U");
			uMatrix.print(2,2);
			Matrix s2Matrix = aSVD.getS(); 
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("   Eigenvalue Matrix = S2");
			s2Matrix.print(2,2);
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("   Squared Eigenvector Matrix = U2");
			Matrix u2Matrix = uMatrix.sqr();
			u2Matrix.print(6,3);
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("   Singular Value Matrix = S");
			Matrix sMatrix = s2Matrix.sqrt();
			sMatrix.print(6,3);
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("   Factor Pattern Matrix = U*S");
			Matrix fMatrix = uMatrix.times(sMatrix);
			fMatrix.print(6,3);
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("   Squared Factor Pattern Matrix = (U*S)2");
			fMatrix.sqr().print(6,3);
		}

		// Everything from here prints regardless of listDetail.
		JavaGrinders.itsStringer.tellln();
		JavaGrinders.itsStringer.tellln("Shape Ratio: "+ getShapeRatio(aSVD));

		JavaGrinders.itsStringer.tellln();
		float[] PC1 = getMajorAxis();
		float[] PC2 = getMinorAxis();
		float[] FM1 = getMajorFactorPattern();
		float[] FM2 = getMinorFactorPattern();

		JavaGrinders.itsStringer.tellln("Major Axis:  "+ getAxisFormula(PC1));
		JavaGrinders.itsStringer.tellln("    FacPat:  "+ getAxisFormula(FM1));
		JavaGrinders.itsStringer.tellln(" Angle Rad:  "+ getOrientedAngles()[0]);
		JavaGrinders.itsStringer.tellln("     Angle:  "+ Math.toDegrees(getOrientedAngles()[0]));
		JavaGrinders.itsStringer.tellln();
		JavaGrinders.itsStringer.tellln("Minor Axis:  "+ getAxisFormula(PC2));
		JavaGrinders.itsStringer.tellln("    FacPat:  "+ getAxisFormula(FM2));
		JavaGrinders.itsStringer.tellln(" Angle Rad:  "+ getOrientedAngles()[1]);
		JavaGrinders.itsStringer.tellln("     Angle:  "+ Math.toDegrees(getOrientedAngles()[1]));
	}

	/**
	 * Lists the points in the polygon. Places out each point listed out on
         * individual line.
	 */

	public void list(){
		JavaGrinders.itsStringer.tellln(this.toString());
		for (int i=0; i< npoints; i++){
			JavaGrinders.itsStringer.tellln(xpoints[i] +" "+ ypoints[i]);
		}
	}

	@Override
	public String toString(){
		return new String(" SGPolygon: "+ npoints +" points");
	}

	public boolean checkMinPoints(int minPoints) throws Exception{
		// Zero points throw whatever minPoints is, so minPoints 0 just means at least one point.
		if (npoints <= 0){
			throw new Exception("InvalidData Exception in SGPolygon.checkMinPoints: no points available");
		} else if (npoints < minPoints){
			throw new Exception("InvalidData Exception in SGPolygon.checkMinPoints: insufficient data points available");
		}
		return true;
	}
}
