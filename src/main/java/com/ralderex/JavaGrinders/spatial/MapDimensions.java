package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

/*****************************************************************************************************************************
 * MapDimensions holds the dimensions of data to be displayed in a window.  The exact dimensions of the data are kept in
 * itsDataSpace, while itsVisualSpace holds the scales rounded out a bit from that.
 ****************************************************************************************************************************/
public class MapDimensions implements Cloneable
{
    private final int maxXGridUnits = 20;
    private final int maxYGridUnits = 20;
    private final int maxZGridUnits = 20;

    private static final float kFractionBigger = (float) 1.05;

/***************************************************************************************************************************
 * fractionBigger is the factor by which the visual space is made larger than the data space, so that grid lines and
 * points don't fall right on the borders.
 **************************************************************************************************************************/

  /*
   * the exact dimension of the data.
   */
    public GridSpace3D itsDataSpace;

  /*
   * the rounded-out dimension used for display.
   */
    public GridSpace3D itsVisualSpace;

    private double fractionBigger = kFractionBigger;

    public boolean lowXIsZero = false;
    public boolean lowYIsZero = false;
    public boolean lowZIsZero = false;

    /*
     * This is the generous constructor
     */
    public MapDimensions(double lX, double hX, double lY, double hY, double lZ, double hZ, double fractionBigger, boolean zeroX, boolean zeroY, boolean zeroZ)
    {
        // Exceptions here are printed and not rethrown, so construction always completes. If
        // building a GridSpace3D fails, itsDataSpace or itsVisualSpace may be left null.
        super();

        // take the given spatial dimencions at their word.
        try
        {
            // With fractionBigger exactly 1.0 the visual space is a clone of the data space. The
            // zero flags are not applied and no grid units are set.
            itsDataSpace = new GridSpace3D(lX, hX, lY, hY, lZ, hZ);

          /*
           * If the calling function is to set the axes that totally fill the spatial dimensions exactly there is no
           *  adjustment to be made to get the minimum and maximum exactly as handed.
           */
            if (fractionBigger == 1.0)
                itsVisualSpace = (GridSpace3D)itsDataSpace.clone();
            else
            {
                this.fractionBigger = fractionBigger;

                lowXIsZero = zeroX;
                lowYIsZero = zeroY;
                lowZIsZero = zeroZ;

                double LowXBorder = itsDataSpace.getXGrid().getLow();
                double HighXBorder = itsDataSpace.getXGrid().getHigh();
                double LowYBorder = itsDataSpace.getYGrid().getLow();
                double HighYBorder = itsDataSpace.getYGrid().getHigh();
                double LowZBorder = itsDataSpace.getZGrid().getLow();
                double HighZBorder = itsDataSpace.getZGrid().getHigh();

                double spaceRatio = itsDataSpace.getXYRatio();                                                            // do this now because low and high could be changed by the following blocks.

              /*******************************************************************************************************************************************
               * this is an independent set of checks to see whether the x or y axis is so small relative to the other there would be a problem with
               * axes being nearly 0 width.  In that case the narrow axis is widened relative to the other.
               *****************************************************************************************************************************************/
                if (spaceRatio < 0.1)
                {
                    // Each side grows by a third of the Y span, so an X span of 0 is widened too.
                    // For example, an X span of 1 with a ratio of 0.05 (a Y span of 20) adds about
                    // 6.67 on each side. The Y branch below grows Y by a third of the X span.
                    HighXBorder += itsDataSpace.getYGrid().getSpace() / 3;                                                                   // widen the X range.
                    LowXBorder -= itsDataSpace.getYGrid().getSpace() / 3;
                }
                else
                if (spaceRatio > 10.0)
                {                                                                                                                           // widen the Y range instead.
                    HighYBorder += itsDataSpace.getXGrid().getSpace() / 3;
                    LowYBorder -= itsDataSpace.getXGrid().getSpace() / 3;
                }

                double spaceX = HighXBorder - LowXBorder;                                                                                               // Figure the spans for each axis.
                double spaceY = HighYBorder - LowYBorder;
                double spaceZ = HighZBorder - LowZBorder;

                // The enlargement is about the center. For example, data from 0 to 100 with 1.05
                // gives a span of 105 and borders of -2.5 and 102.5 before rounding.
                double biggerSpaceX = spaceX * fractionBigger;                                                                                 // do these prior to exponent correction; they will have separate exponents.
                double biggerSpaceY = spaceY * fractionBigger;
                double biggerSpaceZ = spaceZ * fractionBigger;

                // and separately note these to compute integer valued units.
                int gridXUnitExponent = RHUtilities.getExponent(spaceX) - 1;
                // Exponents come from the spans after any widening but before enlargement, one
                // step below what getExponent returns for each span.
                int gridYUnitExponent = RHUtilities.getExponent(spaceY) - 1;
                int gridZUnitExponent = RHUtilities.getExponent(spaceZ) - 1;

              // find the centerpoint on each axes.
                double xCenter = ((LowXBorder + HighXBorder) / 2.0);
                double yCenter = ((LowYBorder + HighYBorder) / 2.0);
                double zCenter = ((LowZBorder + HighZBorder) / 2.0);

              /*******************************************************************************************************************************************
               * If the user has marked that any one of these is to start from zero the low border is set to zero instead of being
               * computed from the center.
               ******************************************************************************************************************************************/
                double biggerLowXBorder;
                // A zero low border replaces only the low side; the high side still comes from the
                // center. For example, data from 10 to 20 with 1.05 gives center 15 and span 10.5,
                // so the borders are 0 and 20.25 before rounding.
                if (lowXIsZero)
                    biggerLowXBorder = 0.0;
                else
                    biggerLowXBorder = xCenter - (biggerSpaceX / 2.0);

                double biggerHighXBorder = (xCenter + (biggerSpaceX / 2.0));

                double biggerLowYBorder;
                if (lowYIsZero)
                    biggerLowYBorder = 0.0;
                else
                    biggerLowYBorder = yCenter - (biggerSpaceY / 2.0);

                double biggerHighYBorder = (yCenter + (biggerSpaceY / 2.0));

                double biggerLowZBorder;
                if (lowZIsZero)
                    biggerLowZBorder = 0.0;
                else
                    biggerLowZBorder = zCenter - (biggerSpaceZ / 2.0);

                double biggerHighZBorder = (zCenter + (biggerSpaceZ / 2.0));

                // Each border is shifted by its axis exponent, rounded (roundDown for low, roundUp
                // for high), then shifted back.
                double gridLowXBorder = RHUtilities.shiftExponent(RHUtilities.roundDown(RHUtilities.shiftExponent(biggerLowXBorder, -gridXUnitExponent)), gridXUnitExponent);
                double gridHighXBorder = RHUtilities.shiftExponent(RHUtilities.roundUp(RHUtilities.shiftExponent(biggerHighXBorder, -gridXUnitExponent)), gridXUnitExponent);
                double gridLowYBorder = RHUtilities.shiftExponent(RHUtilities.roundDown(RHUtilities.shiftExponent(biggerLowYBorder, -gridYUnitExponent)), gridYUnitExponent);
                double gridHighYBorder = RHUtilities.shiftExponent(RHUtilities.roundUp(RHUtilities.shiftExponent(biggerHighYBorder, -gridYUnitExponent)), gridYUnitExponent);
                double gridLowZBorder = RHUtilities.shiftExponent(RHUtilities.roundDown(RHUtilities.shiftExponent(biggerLowZBorder, -gridZUnitExponent)), gridZUnitExponent);
                double gridHighZBorder = RHUtilities.shiftExponent(RHUtilities.roundUp(RHUtilities.shiftExponent(biggerHighZBorder, -gridZUnitExponent)), gridZUnitExponent);

                // Okay, now that all temp values have been figured out place these in the right properties.
                itsVisualSpace = new GridSpace3D(gridLowXBorder, gridHighXBorder, gridLowYBorder, gridHighYBorder, gridLowZBorder, gridHighZBorder);

                // do these in a separate series on the new borders.
                int xUnits = itsVisualSpace.getXGrid().getAutoNUnits();
                int yUnits = itsVisualSpace.getYGrid().getAutoNUnits();
                int zUnits = itsVisualSpace.getZGrid().getAutoNUnits();

                itsVisualSpace.setNUnits(xUnits, yUnits, zUnits);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public MapDimensions(double lX, double hX, double lY, double hY, double lZ, double hZ, double fractionBigger)
    {
        this(lX, hX, lY, hY, lZ, hZ, fractionBigger, false, false, false);
    }

    public MapDimensions(GridSpace3D aSpace, double fractionBigger, boolean zeroX, boolean zeroY, boolean zeroZ)
    {
        this(aSpace.getXGrid().getLow(), aSpace.getXGrid().getHigh(), aSpace.getYGrid().getLow(), aSpace.getYGrid().getHigh(), aSpace.getZGrid().getLow(), aSpace.getZGrid().getHigh(), fractionBigger, zeroX, zeroY, zeroZ);
        // The delegated constructor builds new spaces, so the axis directions of aSpace are copied
        // onto them here.
        setDirections(aSpace.getXGrid().getDirection(), aSpace.getYGrid().getDirection());
    }

    public MapDimensions(GridSpace3D aSpace, double fractionBigger)
    {
        this(aSpace, fractionBigger, false, false, false);
    }

    public MapDimensions(GridSpace3D aSpace)
    {
        // This form does not carry over aSpace's axis directions. It always uses kFractionBigger
        // and no zero flags.
        this(aSpace.getXGrid().getLow(), aSpace.getXGrid().getHigh(), aSpace.getYGrid().getLow(), aSpace.getYGrid().getHigh(), aSpace.getZGrid().getLow(), aSpace.getZGrid().getHigh(), kFractionBigger);
    }

    public MapDimensions(double LowX, double HighX, double LowY, double HighY, double fractionBigger)
    {
        // The two-axis form gives Z a span from 0 to 0.
        this(LowX, HighX, LowY, HighY, 0.0, 0.0, fractionBigger);
    }

    public MapDimensions(double LowX, double HighX, double LowY, double HighY, double LowZ, double HighZ)
    {
        this(LowX, HighX, LowY, HighY, LowZ, HighZ, kFractionBigger);
    }

  /***************************************************************************************************************************************
   * setDirections
   *
   * Sets the direction of the x and y axes of both the visual and the data space.
   *
   * @param xDir
   * @param yDir
   **************************************************************************************************************************************/
    public void setDirections(boolean xDir, boolean yDir)
    {
        itsVisualSpace.getXGrid().setDirection(xDir);
        itsVisualSpace.getYGrid().setDirection(yDir);

        itsDataSpace.getXGrid().setDirection(xDir);
        itsDataSpace.getYGrid().setDirection(yDir);
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
