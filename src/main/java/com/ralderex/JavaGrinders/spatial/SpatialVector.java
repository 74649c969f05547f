/*
 * Three-dimensional point or displacement with double coordinates, plus a flag saying whether it
 * connects to the previous point. plus, minus, times, scale, rotateXY and applyVector change this
 * vector and return it for chaining. cross, rotate(SpatialVector), getSpatialVector and the
 * distance methods build new vectors instead. Angles come from the XY projection, measured from
 * the +Y axis toward +X, and from the elevation above the XY plane, and toPolarVector passes them
 * on in degrees. Screen points come either from a scaled grid space or from plain rounding.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.awt.Point;
import java.awt.geom.Point2D;

public class SpatialVector implements Cloneable
{
   public double dX, dY, dZ;
   /**
    * Every constructor chains to the three-argument one, so this starts as true. copy leaves it
    * untouched, while toPolarVector carries it over.
    */
   private boolean connectedWithPrevious;

/**
 * Vector constructor gets three coordinates.
 */
   public SpatialVector(double x, double y, double z)
   {
      connectedWithPrevious = true;
      dX = x;
      dY = y;
      dZ = z;
   }

   public SpatialVector(double x, double y)
   {
      this(x, y, 0);
   }

   public SpatialVector(Point2D.Double aPoint)
   {
      this(aPoint.getX(), aPoint.getY());
   }

   public SpatialVector()
   {
      this(0, 0, 0);
   }

   public void setConnect(boolean con)
   {
      connectedWithPrevious = con;
   }

   public boolean getConnect()
   {
      return connectedWithPrevious;
   }

   /**
    * Copies only the coordinates; this vector keeps its own connect flag.
    */
   public void copy(SpatialVector v)
   {
      dX = v.dX;
      dY = v.dY;
      dZ = v.dZ;
   }

/**
 * add method adds a Vector to this one.
 */
   public SpatialVector plus(SpatialVector v)
   {
      dX = dX + v.dX;
      dY = dY + v.dY;
      dZ = dZ + v.dZ;
      return this;
   }

   public SpatialVector minus(SpatialVector v)
   {
      dX = dX - v.dX;
      dY = dY - v.dY;
      dZ = dZ - v.dZ;
      return this;
   }

/**
 * times method takes this vector times a scalar.
 */
   public SpatialVector times(double dScalar)
   {
      dX = dX * dScalar;
      dY = dY * dScalar;
      dZ = dZ * dScalar;
      return this;
   }
   //scalar product

   public double dot(SpatialVector v)
   {
      return dX * v.dX + dY * v.dY + dZ * v.dZ;
   }
   //vector product

   public SpatialVector cross(SpatialVector v)
   {
      // The locals shadow the fields, so the result is built from this vector's unchanged
      // coordinates and returned as a new vector. Example: (1,0,0) cross (0,1,0) gives (0,0,1).
      double dX = this.dY * v.dZ - this.dZ * v.dY;
      double dY = -(this.dX * v.dZ - this.dZ * v.dX);
      double dZ = this.dX * v.dY - this.dY * v.dX;
      return new SpatialVector(dX, dY, dZ);
   }

   public double getX()
   {
      return dX;
   }

   public double getY()
   {
      return dY;
   }

   public double getZ()
   {
      return dZ;
   }

   public void setX(double dNewX)
   {
      dX = dNewX;
   }

   public void setY(double dNewY)
   {
      dY = dNewY;
   }

   public void setZ(double dNewZ)
   {
      dZ = dNewZ;
   }
   // Return latitude (elevation above the XY plane) of the vector
   // specified by x,y,z.

   public double getLat()
   {
      // Elevation is atan2 of z over the horizontal length, so it lies between -π/2 and π/2. For
      // (3,4,5) it is atan2(5,5) = π/4.
      double r2 = getX() * getX() + getY() * getY();
      return Math.atan2(getZ(), Math.sqrt(r2));
   }

   public double getLatDeg()
   {
      return Math.toDegrees(getLat());
   }

   /**
    * Angle of the XY projection measured from +Y toward +X via atan2(x, y): (1,0) gives 90 degrees
    * and (0,1) gives 0. The zero vector returns 0 and the negative X axis returns 270 degrees,
    * while other points with negative x fall between -180 and 0 degrees.
    */
   public double getLong()
   {
      // axis-aligned cases handled explicitly
      if(getX() == 0.0 && getY() == 0.0)
      {
         return 0.0;
      }
      if(getY() == 0.0)
      {
         if(getX() > 0.0)
         {
            return Math.toRadians(90.0);
         }
         else
         {
            if(getX() < 0.0)
            {
               return Math.toRadians(270.0);
            }
         }
      }
      else
      {
         if(getX() == 0.0)
         {
            if(getY() > 0.0)
            {
               return Math.toRadians(0.0);
            }
            else
            {
               if(getY() < 0.0)
               {
                  return Math.toRadians(180.0);
               }
            }
         }
      }
      return Math.atan2(getX(), getY());
   }

   public double getLongDeg()
   {
      return Math.toDegrees(getLong());
   }

/**
 * scale method scales a Vector.
 */
   public SpatialVector scale(double dScalar)
   {
      dX = dX * dScalar;
      dY = dY * dScalar;
      dZ = dZ * dScalar;
      return this;
   }

   public SpatialVector reverseDirection()
   {
      dX = dX * (-1);
      dY = dY * (-1);
      dZ = dZ * (-1);
      return this;
   }

   public SpatialVector setLength(double newLength)
   {
      // Scales by newLength over the current length; a vector of length 2 asked for length 5 is
      // scaled by 2.5.
      double Ratio = newLength / this.getLength();
      this.scale(Ratio);
      return this;
   }

   public SpatialVector rotate(SpatialVector aVector)
   {
      // Works on polar copies: aVector's longitude and latitude are subtracted from this vector's
      // and the converted result is returned, without assigning this vector's fields.
      PolarVector thisPVector = this.toPolarVector();
      PolarVector aPVector = aVector.toPolarVector();
      thisPVector.setLong(thisPVector.getLong() - aPVector.getLong());
      thisPVector.setLat(thisPVector.getLat() - aPVector.getLat());
      return thisPVector.toSpatialVector();
   }

   public SpatialVector rotateXY(double r)
   {
      double cosr = Math.cos(r);
      double sinr = Math.sin(r);
      // x is held in a temporary so that dY is computed from the old dX; rotating (1,0) by π/2
      // gives (0,1).
      double x = dX * cosr - dY * sinr;
      dY = dX * sinr + dY * cosr;
      dX = x;
      return this;
   }

   public SpatialVector rotateXZ(double r)
   {
      double cosr = Math.cos(r);
      double sinr = Math.sin(r);
      double x = dX * cosr - dZ * sinr;
      dZ = dX * sinr + dZ * cosr;
      dX = x;
      return this;
   }

   /**
    * The XY rotation runs before the XZ one, and swapping the order changes the result.
    */
   public SpatialVector rotate(double xyAngle, double xzAngle)
   {
      this.rotateXY(xyAngle);
      this.rotateXZ(xzAngle);
      return this;
   }

   public void negate()
   {
      negateX();
      negateY();
      negateZ();
   }

   public void negateX()
   {
      dX = -dX;
   }

   public void negateY()
   {
      dY = -dY;
   }

   public void negateZ()
   {
      dZ = -dZ;
   }

   public void unitLength()
   {
      double dMag = this.getLength();
      // A zero-length vector is left unchanged instead of being divided by zero.
      if(dMag > 0.0)
      {
         dX = dX / dMag;
         dY = dY / dMag;
         dZ = dZ / dMag;
      }
   }

   public double getLength()
   {
      return RHUtilities.hypot(dX, dY, dZ);
   }

   public double getLengthSquared()
   {
      return Math.pow(getLength(), 2);
   }

   public double getManhattanLength()
   {
      return Math.abs(dX) + Math.abs(dY) + Math.abs(dZ);
   }

   /**
    * Compares exact coordinate values only. The connect flag is ignored, and any NaN coordinate
    * makes the result false.
    */
   public boolean equals(SpatialVector v)
   {
      return dX == v.dX && dY == v.dY && dZ == v.dZ;
   }

   public void subtract(SpatialVector v)
   {
      dX -= v.dX;
      dY -= v.dY;
      dZ -= v.dZ;
   }

   public Point2D.Double getXY()
   {
      return new Point2D.Double(this.getX(), this.getY());
   }

   /**
    * Shifts by each grid's low value, multiplies by the axis scale, and for a descending grid with
    * a positive pixel extent flips the value within that extent. Example: x 15, low 10, scale 2
    * gives 10, which becomes 90 with a descending 100-pixel width. The cast truncates toward zero,
    * and z is not used.
    */
   public Point getScaledPoint(GridSpace3D visualSpace)
   {
      double xToMap = this.getX();
      double yToMap = this.getY();
      double xCoord = xToMap - visualSpace.getXGrid().getLow();
      double yCoord = yToMap - visualSpace.getYGrid().getLow();
      // apply scale
      xCoord *= visualSpace.getXScale();
      yCoord *= visualSpace.getYScale();
      // reverse if grid is descending
      if(visualSpace.getXGrid().getDirection() == false)
      {
         // check if space is actually mapped, otherwise all points become neg
         if(visualSpace.getPixelSpaceX() > 0)
         {
            xCoord = visualSpace.getPixelSpaceX() - xCoord;
         }
      }
      if(visualSpace.getYGrid().getDirection() == false)
      {
         // check if space is actually mapped, otherwise all points become neg
         if(visualSpace.getPixelSpaceY() > 0)
         {
            yCoord = visualSpace.getPixelSpaceY() - yCoord;
         }
      }
      return new Point((int) xCoord, (int) yCoord);
   }

   public PolarVector toPolarVector()
   {
      double longDeg = this.getLongDeg();
      double latDeg = this.getLatDeg();
      double vLen = this.getLength();
      PolarVector aVector = new PolarVector(longDeg, latDeg, vLen);
      aVector.setConnect(this.getConnect());
      return aVector;
   }

   public SpatialVector toSpatialVector()
   {
      return this;
   }

   /**
    * All three distances are taken from the this-to-other displacement built by getSpatialVector.
    */
   public double getEuclidianDistance(SpatialVector theOtherLocation)
   {
      return getSpatialVector(theOtherLocation).getLength();
   }

   public double getSquaredEuclidianDistance(SpatialVector theOtherLocation)
   {
      return getSpatialVector(theOtherLocation).getLengthSquared();
   }

   public double getManhattanDistance(SpatialVector theOtherLocation)
   {
      return getSpatialVector(theOtherLocation).getManhattanLength();
   }

   // single vector straightness index
   public static double getStraightnessIndex(double LongDeg, double LatDeg)
      throws Exception
   {
      // reference vector
      SpatialVector SV1 = new SpatialVector(0.0, 1.0);
      // compared vector
      PolarVector PV = new PolarVector(LongDeg, LatDeg, 1.0);
      // The compared vector is built from the angles with length 1. The method returns half its
      // straight-line distance from the unit +Y reference.
      SpatialVector SV2 = PV.toSpatialVector();
      // return the deviation of both vectors
      return SV1.getEuclidianDistance(SV2) / 2.0;
   }

   public double getVolume(double hWidth, double vWidth)
      throws Exception
   {
      // Length times the two widths; length 5 with widths 2 and 3 gives 30.
      return getLength() * hWidth * vWidth;
   }

   public void remapLatLongToDistanceCoords(SpatialVector theOrigin)
   {
      // x is the converted distance between (origin X, origin Y) and (this X, origin Y), and y the
      // distance between (this X, origin Y) and (this X, this Y), so each axis is measured
      // separately from the origin. z is left as it is.
      double x = RHUtilities.convertLatLongDegsToDistance(theOrigin.getX(),
         theOrigin.getY(), this.getX(), theOrigin.getY());
      double y = RHUtilities.convertLatLongDegsToDistance(getX(),
         theOrigin.getY(), getX(), getY());
      setX(x);
      setY(y);
   }

   public SpatialVector getSpatialVector(SpatialVector theOtherLocation)
   {
      // Returns a new vector pointing from this location to theOtherLocation.
      double distx = theOtherLocation.getX() - this.getX();
      double disty = theOtherLocation.getY() - this.getY();
      double distz = theOtherLocation.getZ() - this.getZ();
      return new SpatialVector(distx, disty, distz);
   }

   public PolarVector getPolarVector(SpatialVector theOtherLocation)
   {
      double distx = theOtherLocation.getX() - this.getX();
      double disty = theOtherLocation.getY() - this.getY();
      double distz = theOtherLocation.getZ() - this.getZ();
      return new SpatialVector(distx, disty, distz).toPolarVector();
   }

   public double getXYDirection(SpatialVector theOtherLocation)
   {
      PolarVector pVec = getPolarVector(theOtherLocation);
      return pVec.getLongDeg();
   }

   /**
    * Adds in place through plus, so this vector itself moves.
    */
   public SpatialVector applyVector(SpatialVector aVector)
   {
      return this.plus(aVector);
   }

   public SpatialVector applyVector(PolarVector aVector)
   {
      return applyVector(aVector.toSpatialVector());
   }

   public String toString()
   {
      return new String("x = " + JavaGrinders.df4.format(getX()) + "; y = "
         + JavaGrinders.df4.format(getY()) + "; z = " + JavaGrinders.df4.format(getZ()));
   }

   public Point toPoint()
   {
      // Adding or subtracting 0.5 before the truncating cast rounds half away from zero: 2.5
      // becomes 3 and -2.5 becomes -3.
      return new Point((int) (dX < 0.0 ? dX - 0.5 : dX + 0.5),
         (int) (dY < 0.0 ? dY - 0.5 : dY + 0.5));
   }

   public Object clone() throws CloneNotSupportedException
   {
      // All fields are primitives, so the shallow Object.clone copies the coordinates and the
      // connect flag in full.
      return super.clone();
   }
}
