/*
 * A box constraint that pulls an outside location back inside by rotating its heading. The
 * four-bound constructor sets both z bounds to zero.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

public class Arena extends Constraint
	{

	public Arena (double lowX, double highX, double lowY, double highY, double lowZ, double highZ)
		{
		super(lowX, highX, lowY, highY, lowZ, highZ);
		}
	public Arena (double lowX, double highX, double lowY, double highY)
		{
		this(lowX, highX, lowY, highY, 0,0);
		}

	@Override
	public SpatialVector reMap(SpatialVector aLocation)
		{
		PolarVector aVec = null;
		if (!contains(aLocation))
			{
			JavaGrinders.itsStringer.tellln(aLocation.getLatDeg()+" "+aLocation.getLongDeg());
			aVec = aLocation.toPolarVector();

			// rotate the heading step by step, first one way, then the other
			for (int i=1;i<90;i++)
				{
				aVec.setLongDeg(aVec.getLongDeg()+i);
				aLocation = aVec.toSpatialVector();
				if (contains(aLocation))	return aLocation;
				}
			for (int i=1;i<90;i++)
				{
				aVec.setLongDeg(aVec.getLongDeg()-i);
				aLocation = aVec.toSpatialVector();
				if (contains(aLocation))	return aLocation;
				}

			}

		// When no rotation lands inside, the last rotated location is returned, not the one passed
		// in.
		return aLocation;
		}

	}
