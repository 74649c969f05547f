package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

/**
 * Represents a SpatialVector in spherical coordinates: longitude and latitude in degrees and a length.
 * The cartesian coordinates are kept in sync by {@link #updateXYZ()}.
 */

public class PolarVector extends SpatialVector {
	/**
	 * Both angles are held in degrees; getLong and getLat convert them to radians.
	 */
	private double longDeg;
	private double latDeg;
	private double vecLength;
	
	public PolarVector (double longDeg, double latDeg, double vecLength) {
		this.longDeg = longDeg;
		this.latDeg = latDeg;
		this.vecLength = vecLength;
		updateXYZ();
	}

	public PolarVector () {
		this (0,0,0);
	}

	public void copy (PolarVector v) {
		this.longDeg = v.longDeg;
		this.latDeg = v.latDeg;
		this.vecLength = v.vecLength;
		updateXYZ();
	}

	/**
	 * @return {@link #longDeg}*/
	public final double getLongDeg () { return longDeg; }

  	/**
  	 * @return {@link #longDeg getLongDeg} in radians
  	 */
	public final double getLong () { return Math.toRadians(longDeg); }

  	/**
  	 * @return {@link #latDeg}
  	 */
	public final double getLatDeg () { return latDeg; }

  	/**
  	* @return {@link #latDeg getLatDeg} in radians
  	*/
	public final double getLat () { return Math.toRadians(latDeg); }

	/**
	 * @return {@link #vecLength}
	 */
	public final double getLength () { return vecLength; }
  	
  	/**
	 * @see #updateXYZ
	 */
	public void setLongDeg (double newLongDeg) {
		longDeg = newLongDeg;
		updateXYZ();
	}

  	/**
	 * Sets the longitude from radians.
	 * @see #setLongDeg
	 */
	public void setLong (double newLong) {
		setLongDeg( Math.toDegrees(newLong) );
	}

	/**
	 * @see #updateXYZ
	 */
	public void setLatDeg (double newLatDeg) {
		latDeg = newLatDeg;
		updateXYZ();
	}

	/**
	 * Sets the latitude from radians.
	 * @see #setLatDeg
	 */
	public void setLat (double newLat) {
		setLatDeg( Math.toDegrees(newLat) );
	}

  	/** Updates the cartesian x, y and z from longitude, latitude and length.
  	 */	
	public void updateXYZ() {
		double longRad = getLong();
		double latRad = getLat();
		// Longitude is measured from the +y axis toward +x. Example: long 90 and lat 0 give the
		// unit vector (1,0,0).
		setX( Math.sin(longRad) * Math.cos(latRad) );
		setY( Math.cos(longRad) * Math.cos(latRad) );
		setZ( Math.sin(latRad) );
		// getLength is overridden to return vecLength, so the unit direction is scaled by the
		// stored length.
		scale(getLength()); //scales to correct length
	}

    /**
    @return the {@link SpatialVector SpatialVector} representation of this PolarVector */
	public SpatialVector toSpatialVector() {
		double longRad = getLong();
		double latRad = getLat();
		double x = Math.sin(longRad) * Math.cos(latRad);
		double y = Math.cos(longRad) * Math.cos(latRad);
		double z = Math.sin(latRad);
		// Same formula as updateXYZ, but builds a new vector and leaves this one unchanged; the
		// connect flag is carried over.
		SpatialVector aVector = new SpatialVector(x, y, z).setLength(getLength());
		aVector.setConnect(getConnect());
		return aVector;
	}

	public String toString() {
		return new String( "longitude = " + JavaGrinders.df4.format(getLongDeg()) + "; "
				+ "latitude = " + JavaGrinders.df4.format(getLatDeg()) + "; " 
				+ "length = " + getLength() );
	}
		
} //class PolarVector
