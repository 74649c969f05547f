/*
 * Holds movement summary values: distances, speeds, net displacement, a sinuosity value and
 * stationary, moving and total times, on top of the inherited SpatialDescriptives values. Callers
 * fill the public fields directly. zeroDescriptives resets the inherited values and the three time
 * totals, and list prints a fixed selection of the fields through JavaGrinders.itsStringer.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

/****************************************************************************************
 * MoveDescriptives is a transfer object that does little more than hold values and show
 * values quickly.
 ***************************************************************************************/

public class MoveDescriptives extends SpatialDescriptives implements Cloneable
{
    /**
     * Defaults to 0.0 and is changed only by the one-argument constructor or setMovementCutoff;
     * this class stores it and returns it through getMovementCutoff.
     */
    private double movementCutoff = 0.0d;           // no inference made.  There should always be some sort of motion, even though it's spurious, between Captures

    public double distanceTotal = 0;
    public double distanceMean = 0;
    public double distanceMax = 0;
    public double distanceMin = 0;

    public double speedMean = 0;
    public double speedMax = 0;
    public double speedMin = 0;

    public double netDisplacement = 0;
    public double fractalDimension = 0;                                                                                                         // i.e., sinuousity

    public double stationary = 0;
    public double onTheMove = 0;
    public double totalTime = 0;

    public MoveDescriptives()
    {
        super();

        zeroDescriptives();
    }

    /**
     * Calling this() first runs zeroDescriptives, and only then is the cutoff stored.
     */
    public MoveDescriptives(double aCutoff)
    {
        this();
        movementCutoff = aCutoff;
    }

    /**
     * Only the three time totals are reset here. The distance, speed, displacement and sinuosity
     * fields keep their current values, which start at 0 from their initializers.
     */
    @Override
    public void zeroDescriptives()
    {
        // The descriptives that SpatialDescriptives has.
        super.zeroDescriptives();

        // The movement time descriptives.
        stationary = 0;
        onTheMove = 0;
        totalTime = 0;
    }

    public void setMovementCutoff(double aCutoff)
    {
        movementCutoff = aCutoff;
    }

    public double getMovementCutoff()
    {
        return movementCutoff;
    }

    /**
     * Prints the totals in a fixed order: the three times, then four distances, three speeds and
     * the net displacement, one labelled line each, formatted with df5.
     */
    @Override
    public void list(Double hypValue)
    {
        JavaGrinders.itsStringer.tellln(" TotTime : " + df5.format(totalTime));
        JavaGrinders.itsStringer.tellln(" StatTime: " + df5.format(stationary));
        JavaGrinders.itsStringer.tellln(" MoveTime: " + df5.format(onTheMove));

        JavaGrinders.itsStringer.tellln(" DistTot : " + df5.format(distanceTotal));
        JavaGrinders.itsStringer.tellln(" DistMax : " + df5.format(distanceMax));
        JavaGrinders.itsStringer.tellln(" DistMin : " + df5.format(distanceMin));
        JavaGrinders.itsStringer.tellln(" DistAve : " + df5.format(distanceMean));

        JavaGrinders.itsStringer.tellln(" SpeedMax: " + df5.format(speedMax));
        JavaGrinders.itsStringer.tellln(" SpeedMin: " + df5.format(speedMin));
        JavaGrinders.itsStringer.tellln(" SpeedAve: " + df5.format(speedMean));

        JavaGrinders.itsStringer.tellln(" netDist : " + df5.format(netDisplacement));
    }
}
