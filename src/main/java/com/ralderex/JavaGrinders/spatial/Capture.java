/*
 * Adds a Date timestamp to a spatial vector. Constructors without a time use Date(0). The time
 * helpers convert between milliseconds and seconds, and the speed and move methods combine the
 * timestamp with the inherited distance and vector operations.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Captures extend spatial vectors by adding a timestamp */
public class Capture extends SpatialVector implements Cloneable
{

	/**
	 * setTimeRef stores the given Date reference as is; only clone makes its own copy.
	 */
	private Date itsTime;
	//**** CONSTRUCTOR ****

	public Capture(double x, double y, double z, Date aTimeRef)
	{
		super(x, y, z);
		setTimeRef(aTimeRef);
	}

	public Capture(double x, double y, double z, long aTimeRefmSecs)
	{
		this(x, y, z, new Date(aTimeRefmSecs));
	}

	public Capture(double x, double y, Date aTimeRef)
	{
		this(x, y, 0, aTimeRef);
	}

	public Capture()
	{
		this(0, 0, 0, new Date(0));
	}

	public Capture(double x, double y, double z)
	{
		this(x, y, z, new Date(0));
	}

	public Capture(double x, double y)
	{
		this(x, y, 0, new Date(0));
	}

	public Capture(SpatialVector aLocation)
	{
		// Unlike the Date form below, this one neither keeps a time nor copies the connect flag.
		this(aLocation.getX(), aLocation.getY(), aLocation.getZ(), new Date(0));
	}

	public Capture(SpatialVector aLocation, Date aTimeRef)
	{
		this(aLocation.getX(), aLocation.getY(), aLocation.getZ(), aTimeRef);
		this.setConnect(aLocation.getConnect());
	}

	public Capture(SpatialVector aLocation, long timeRef)
	{
		this(aLocation.getX(), aLocation.getY(), aLocation.getZ(), new Date(
				timeRef));
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Capture aCap = (Capture) super.clone();
		// Date is mutable, so the clone gets its own instance and changing one capture's time
		// object leaves the other alone.
		aCap.itsTime = (Date) itsTime.clone();
		return aCap;
	}

	//**** TIMESTAMP ****

	@Override
	public SpatialVector toSpatialVector()
	{
		// Returns this capture itself, so changes made through the result change the capture.
		return this;
	}

	public void setTimeRef(Date aTimeRef)
	{
		itsTime = aTimeRef;
	}

	public void setTimeMilliSecs(long aTimeRef)
	{
		setTimeRef(new Date(aTimeRef));
	}

	public void setTimeSecs(long aTimeRef)
	{
		// Seconds become milliseconds, e.g. 5 becomes 5000.
		setTimeMilliSecs(aTimeRef * 1000);
	}

	public Date getTimeRef()
	{
		return itsTime;
	}

	public long getTimeMilliSecs()
	{
		return getTimeRef().getTime();
	}

	public float getTimeSecs()
	{
		// Example: 1500 ms gives 1.5 seconds.
		return (float) getTimeMilliSecs() / 1000F;
	}

	public String getTimeString()
	{
		return getTimeString(new SimpleDateFormat("HH:mm:ss:SSS"));
	}

	public String getTimeString(SimpleDateFormat sdf)
	{
		// A null format falls back to the HH:mm:ss:SSS pattern.
		if (sdf != null)
		{return sdf.format(getTimeRef());}
		else
		{return getTimeString();}
	}

	public double getTimeBetweenCaptures(Capture otherCapture)
	{
		// The order of the two captures doesn't matter: times of 2000 ms and 500 ms give 1.5
		// seconds either way.
		return Math.abs(getTimeMilliSecs() - otherCapture.getTimeMilliSecs())
				/ 1000.0;
	}

	public double getSpeed(Capture otherCapture)
	{
		double timeBetween = getTimeBetweenCaptures(otherCapture);
		// Equal timestamps, such as two captures left at the Date(0) default, give zero time, and
		// the method returns -1 in place of a speed.
		if (timeBetween > 0)
		{
			return getEuclidianDistance(otherCapture) / timeBetween; // distances/second
		}else
		{
			if (JavaGrinders.listWarnings)
			{
				JavaGrinders.itsStringer.tellln("Alert in Capture.getSpeed: invalid timestamps detected");
			}
			return -1.0;
		}
	}

	public Capture applyMove(MoveVector aMove)
	{
		this.applyVector(aMove.toSpatialVector());
		// The move's time is added as milliseconds. Both position and time change in place, and
		// the same object is returned.
		this.setTimeRef(new Date(
				this.getTimeMilliSecs() + aMove.getTimeBetweenCaptures()));
		return this;
	}

	/**
	 * This overloads rather than overrides equals(Object), so it is chosen only when the
	 * argument's static type is Capture.
	 */
	public boolean equals(Capture v)
	{
		return super.equals(v) && this.itsTime.getTime() == v.itsTime.getTime();
	}

	@Override
	public String toString()
	{
		return new String("" + super.toString() + "; time: " + getTimeString());
	}

	public String toFileString()
	{
		// Coordinates are truncated to int and written with a leading tab; the time is left out.
		return new String("\t"+(int)(this.getX()) +"\t"+ (int)(this.getY()) +"\t"+ (int)(this.getZ()));
	}

	public String listValues()
	{
		// Unlike toFileString, this keeps full precision and appends the time in milliseconds.
		return new String(this.getX() + "\t" + this.getY() + "\t" + this.getZ() + "\t" + this.getTimeMilliSecs());
	}
}
