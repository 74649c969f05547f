package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.awt.Point;

/**
Pixel augments java.awt.Point by adding a val field that can be used to hold the value that a digital imaging process would assign 
to a pixel.  This allows us to do things like find the darkest pixel.
*/
public class Pixel extends Point
{
	/**
	 * Coordinates of -1 mark a blank pixel; getDistance warns when given one.
	 */
	public int val;
	public Pixel(int h, int v, int aValue)
	{
		x = h;
		y = v;
		val = aValue;
	}
	public Pixel(int h, int v)
	{
		this(h, v, 0);
	}
	public Pixel()
	{
		this(0, 0, 0);
	}
	public Pixel(Point aPt, int val)
	{
		this(aPt.x, aPt.y, val);
	}
	public void setValue(int val)
	{
		this.val = val;
	}
	public String toString()
	{
		return new String("h = " + x + "; v = " + y + "; Value = " + val); 
	}
	
	public Point asPoint()
	{
		// Returns this same object, not a copy, so changes made through the Point also change the
		// Pixel.
		return this;
	}
	
	public double getDistance(Pixel otherPixel) throws Exception
	{
		// allow for null pixel, return 0
		if (otherPixel == null) return 0f;
		// warn if other pixel has x = -1
		if (otherPixel.x == -1 && JavaGrinders.listWarnings)
		{
			JavaGrinders.itsStringer.tellln("InvalidArgument Warning in Pixel.getDistance: second pixel is x = -1");
		}
		// For example, (0,0) to (3,4) gives 5.
		return RHUtilities.hypot(otherPixel.x - x, otherPixel.y - y);
	}
	public Pixel relativeToFrame(Point theOrigin) throws Exception
	{
		// Shifts this pixel in place and returns it, so the caller's Pixel is changed too.
		translate(theOrigin.x, theOrigin.y);
		return this;
	}
	public void list()
	{
		JavaGrinders.itsStringer.tellln(toString());
	}

}
