package com.ralderex.JavaGrinders.RHUtilities;

import com.ralderex.JavaGrinders.Utilities.RandomNumberGenerator;
import com.ralderex.JavaGrinders.spatial.Capture;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.MoveVector;
import com.ralderex.JavaGrinders.spatial.PolarVector;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.util.Random;
import java.util.Vector;

public class RHRandomNumberGenerator extends RandomNumberGenerator
{
	//RANDOM VECTOR GENERATORS
	//creates a random spatial vector within specified ranges
	public SpatialVector nextSpatialVector(double lowX, double highX, double lowY, double highY, double lowZ, double highZ)
	{
		double x = nextUniform(lowX,highX);
		double y = nextUniform(lowY,highY);
        double z = nextUniform(lowZ,highZ);
        SpatialVector aSVec = new SpatialVector(x,y,z);
        
		aSVec.setConnect(false);
		
		return aSVec;
	}
	
	//creates a random spatialVector within a unit cube
	public SpatialVector nextSpatialVector()
	{
		return nextSpatialVector(0d,1d,0d,1d,0d,1d);
	}
	
	//creates a random spatial vector within a grid space
	public SpatialVector nextSpatialVector(GridSpace3D map)
	{
		return nextSpatialVector(map.getXGrid().getLow(), 	map.getXGrid().getHigh(),
								 map.getYGrid().getLow(), 	map.getYGrid().getHigh(),
								 map.getZGrid().getLow(), 	map.getZGrid().getHigh());
	}
	
	//----------POLAR VECTOR METHODS
	//returns a random polar vector where distance has mean theMean and stdev theSD, and the angles are random
	public PolarVector nextPolarVector(double theMean, double theSD, boolean is3D)
	{
		//get random values for the polars
		double Dist = nextGaussian(theMean, theSD*theSD);
		
		//assign values
		double Long = nextUniform(0d,360d);  //azimuth
		double Lat = 0d;
		if (is3D)
		{
			// Latitude is drawn only for 3D; in 2D it stays 0.
			Lat = nextUniform(0d,180d); //altitude
		}

		//now return
		return new PolarVector(Long, Lat, Dist);
	}
	
	//returns a move vector built from a random PolarVector
	public MoveVector nextMove(double theMean, double theSD, boolean is3D)
	{
		// The move goes from a default Capture to one at the random polar offset.
		return new MoveVector(new Capture(), new Capture(nextPolarVector(theMean, theSD, is3D).toSpatialVector()));
	}
	
	public Vector scrambleOrder(Vector aVec)
	{
		// The shuffle works on a clone, so aVec keeps its order. Each pass removes a random
		// element from what is left, giving every order the same chance. The seed is the current
		// millisecond, so two calls within the same millisecond give the same order.
		Vector scrambleVec = new Vector(aVec.size());
		Vector tmp = (Vector)aVec.clone();
		Random rng = new Random( System.currentTimeMillis() );
	
		while ( tmp.size() > 0 )
		{
		    scrambleVec.add ( tmp.remove (rng.nextInt ( tmp.size() ) ) );
		}
		
		return scrambleVec;
	}
}
