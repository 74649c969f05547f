/*
 * Keeps locations inside a box by wrapping each coordinate around, so a value past one edge is
 * shifted by the axis span back toward the other edge. The four-argument constructor builds a flat
 * world with z fixed at 0.
 */
package com.ralderex.JavaGrinders.spatial;

public class WrapAroundWorld extends Constraint
{
 public WrapAroundWorld(GridSpace3D theDimensions) { this(theDimensions.getXGrid().getLow(), theDimensions.getXGrid().getHigh(), theDimensions.getYGrid().getLow(), theDimensions.getYGrid().getHigh(), theDimensions.getZGrid().getLow(), theDimensions.getZGrid().getHigh()); }
 public WrapAroundWorld(double lowX, double highX, double lowY, double highY, double lowZ, double highZ) { super(lowX, highX, lowY, highY, lowZ, highZ); }
 public WrapAroundWorld(double lowX, double highX, double lowY, double highY) { this(lowX, highX, lowY, highY, 0.0, 0.0); }

 public SpatialVector reMap(SpatialVector aLocation)
 {
  // The inherited reMap runs first, and the wrapping below works on the location as it leaves that
  // call.
  super.reMap(aLocation);
  // A zero-span axis holds a single value, so the location is put on it instead of stepped.
  if(getXGrid().getSpace() == 0) aLocation.setX(getXGrid().getLow());
  if(getYGrid().getSpace() == 0) aLocation.setY(getYGrid().getLow());
  if(getZGrid().getSpace() == 0) aLocation.setZ(getZGrid().getLow());
  // Each pass moves every out-of-range axis by one span, so with low 0, high 10 and span 10, x =
  // 23 becomes 13, then 3; a far-off point needs one pass per span, and the loop ends only once
  // contains accepts the point.
  while(!(contains(aLocation)))
  {
   if(aLocation.getX() < getXGrid().getLow())
    aLocation.setX(aLocation.getX() + getXGrid().getSpace());
   else if(aLocation.getX() > getXGrid().getHigh())
    aLocation.setX(aLocation.getX() - getXGrid().getSpace());
   if(aLocation.getY() < getYGrid().getLow())
    aLocation.setY(aLocation.getY() + getYGrid().getSpace());
   else if(aLocation.getY() > getYGrid().getHigh())
    aLocation.setY(aLocation.getY() - getYGrid().getSpace());
   if(aLocation.getZ() < getZGrid().getLow())
    aLocation.setZ(aLocation.getZ() + getZGrid().getSpace());
   else if(aLocation.getZ() > getZGrid().getHigh())
    aLocation.setZ(aLocation.getZ() - getZGrid().getSpace());
  }
  // The same object is changed in place and returned.
  return aLocation;
 }
}
