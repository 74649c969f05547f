/*
 * Holds a spatial summary of a set of locations on top of the inherited descriptives: running
 * coordinate sums, low and high corners, a centre, a diagonal span, the mean distance to the
 * centre, map dimensions for the XY, XZ, YZ and XYZ views, and start, end and elapsed times.
 * Callers fill the public fields and setters, and list then prints them through the shared
 * stringer.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Descriptives;
import com.ralderex.JavaGrinders.JavaGrinders;

public class SpatialDescriptives extends Descriptives implements Cloneable
{
   public double SumX;
   public double SumY;
   public double SumZ;
   public SpatialVector minXYZLocation;
   public SpatialVector maxXYZLocation;
   public SpatialVector centerLocation;
   /**
    * list prints the X, Y and Z parts of this vector as the per-axis "dist" lines, between the low
    * and high values.
    */
   public MoveVector diagonal;
   public double meanDistanceToCenter;
   private MapDimensions itsXYMapDimensions;
   private MapDimensions itsXZMapDimensions;
   private MapDimensions itsYZMapDimensions;
   private MapDimensions itsXYZMapDimensions;
   public long start;
   public long end;
   public double timeDiff;

   public SpatialDescriptives()
   {
      SumX = 0;
      SumY = 0;
      SumZ = 0;
      // Also resets the inherited statistics, so a new object starts with zeroed base descriptives
      // as well as cleared sums.
      zeroDescriptives();
   }

   public void zeroDescriptives()
   {
      // The superclass reset runs first, so the base statistics are cleared before the local sums.
      super.zeroDescriptives();
      SumX = 0;
      SumY = 0;
   }

   public MapDimensions getXYMapDimensions()
   {
      return itsXYMapDimensions;
   }

   public MapDimensions getXZMapDimensions()
   {
      return itsXZMapDimensions;
   }

   public MapDimensions getYZMapDimensions()
   {
      return itsYZMapDimensions;
   }

   public MapDimensions getXYZMapDimensions()
   {
      return itsXYZMapDimensions;
   }

   public void setXYMapDimensions(MapDimensions xyDims)
   {
      itsXYMapDimensions = xyDims;
   }

   public void setXZMapDimensions(MapDimensions xzDims)
   {
      itsXZMapDimensions = xzDims;
   }

   public void setYZMapDimensions(MapDimensions yzDims)
   {
      itsYZMapDimensions = yzDims;
   }

   public void setXYZMapDimensions(MapDimensions xyzDims)
   {
      itsXYZMapDimensions = xyzDims;
   }

   /**
    * minXYZLocation, maxXYZLocation, diagonal and centerLocation must be set beforehand, because
    * each is dereferenced. Low and high values print with default double formatting, spans with
    * df4, the centre distance with df5 and the elapsed time with df1 as milliseconds.
    */
   public void list(Double hypValue)
   {
      JavaGrinders.itsStringer.tellln(" X low   : " + minXYZLocation.getX());
      JavaGrinders.itsStringer.tellln(" X high  : " + maxXYZLocation.getX());
      JavaGrinders.itsStringer.tellln(" X dist  : " + JavaGrinders.df4.format(diagonal.getX()));
      JavaGrinders.itsStringer.tellln(" Y low   : " + minXYZLocation.getY());
      JavaGrinders.itsStringer.tellln(" Y high  : " + maxXYZLocation.getY());
      JavaGrinders.itsStringer.tellln(" Y dist  : " + JavaGrinders.df4.format(diagonal.getY()));
      JavaGrinders.itsStringer.tellln(" Z low   : " + minXYZLocation.getZ());
      JavaGrinders.itsStringer.tellln(" Z high  : " + maxXYZLocation.getZ());
      JavaGrinders.itsStringer.tellln(" Z dist  : " + JavaGrinders.df4.format(diagonal.getZ()));
      JavaGrinders.itsStringer.tellln(" Center  : " + centerLocation.toString());
      JavaGrinders.itsStringer.tellln(" CentDist: " + JavaGrinders.df5.format(meanDistanceToCenter));
      JavaGrinders.itsStringer.tellln(" TimeStar: " + start);
      JavaGrinders.itsStringer.tellln(" TimeEnd : " + end);
      JavaGrinders.itsStringer.tellln(" TimeDiff: " + JavaGrinders.df1.format(timeDiff) + " ms");
   }
}
