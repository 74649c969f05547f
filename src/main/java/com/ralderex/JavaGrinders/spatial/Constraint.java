/*
 * A box with GridSpace3D bounds that checks where locations fall. reMap flags a SpatialVector as
 * connected when it lies inside the bounds, edges included, and unconnected otherwise, without
 * moving it. The Capture form turns the capture into a vector, checks it and copies the
 * coordinates back.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

public class Constraint extends GridSpace3D
{
    /*=============================
    constructor
    =============================*/
    public Constraint(double lowX, double highX, double lowY, double highY, double lowZ, double highZ)
    {
        super(lowX, highX, lowY, highY, lowZ, highZ);
    }

    /*=============================
    constructor
    =============================*/
    public Constraint()
    {
        // A zero-size box at the origin, so contains accepts only the point (0, 0, 0).
        this(0, 0, 0, 0, 0, 0);
    }

    /*=============================
    constructor
    =============================*/
    public Constraint(double lowX, double highX, double lowY, double highY)
    {
        // The z range is 0 to 0, so contains accepts a location only when its z is exactly 0.
        this(lowX, highX, lowY, highY, 0, 0);
    }

    /*=============================
    constructor
    =============================*/
    public Constraint(GridSpace3D theGridSpace)
    {
        // Only the six bounds are copied; scales, unit counts and directions of the given space
        // are not carried over.
        this(theGridSpace.getLowX(), theGridSpace.getHighX(), theGridSpace.getLowY(), theGridSpace.getHighY(),
            theGridSpace.getLowZ(), theGridSpace.getHighZ());
    }

    /*=============================
    reMap
    =============================*/
    public Capture reMap(Capture aCap)
    {
        //get the location for convenience
        SpatialVector aSVec = aCap.toSpatialVector();
        //reMap
        aSVec = reMap(aSVec);
        //uncapsulate
        aCap.setX(aSVec.getX());
        // Only x, y and z are written back into the capture here.
        aCap.setY(aSVec.getY());
        aCap.setZ(aSVec.getZ());
        return aCap;
    }

    /*=============================
    reMap
    =============================*/
    public SpatialVector reMap(SpatialVector aSVec)
    {
            //locations outside the constraint are flagged as not connected
            if (!contains(aSVec))
            {
                aSVec.setConnect(false);
                // Warns only when doWarnings has been switched on through setWarnings.
                if (doWarnings) {JavaGrinders.itsStringer.tellln("Alert in Constraint.reMap: Location found outside the constraint");}
            }
            else
            {
                aSVec.setConnect(true);
            }
            return aSVec;
    }

}
