/*
 * Divides a numeric range into equal intervals and keeps the border points of each. The
 * constructor puts the borders in ascending order and optionally widens and rounds them. It then
 * picks a unit count from the span's order of magnitude. setNUnits, multGridIntervals and
 * updateGrid rebuild the point array whenever the count changes. Origin becomes zero when the
 * range spans zero, and the lower border otherwise.
 */
package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

public class Grid
{
  private int maxGridUnits = 20;
  private double low = 0;
  private double high = 0;
  private double space;
  private double gridInterval;
  private int nGridUnits = 10;
  public double Origin;
  public double[] itsGrid;
  /**
   * False when the constructor received the borders in descending order; the stored low and high
   * are ascending either way.
   */
  private boolean Direction = true;
  public boolean doWarnings;
  /**
   * Values at or below 1 keep the borders exactly as given; the one- and two-argument constructors
   * pass -1.
   */
  public float roundingFactor = (float)-1.0;

  public Grid(double high)
  {
    this(0,high);
  }

	public Grid(double low, double high)
	{
		this( low, high, (float)-1.0);
	}

  public Grid(double lowVal, double highVal, float roundFac )
   {
		 try
		 {
		 this.roundingFactor = roundFac;
     if( highVal < lowVal )
     {
 			if( this.doWarnings )
				System.err.println("Alert in Grid: dimension borders are reversed");
       this.Direction = false;
       double dummy = lowVal;
       lowVal = highVal;
       highVal = dummy;
     }
     else if( highVal == lowVal )
     {
			if( this.doWarnings )
 			System.err.println("Alert in Grid: dimension has zero size");
     }
		 if( this.roundingFactor <= 1 )
		 {
      this.low = lowVal;
      this.high = highVal;
		 }
		 else
		 {
			 // widen the span around its center, then round the borders outward
			 double spaceVal = highVal-lowVal;
			 int gridUnitExponent = RHUtilities.getExponent(spaceVal) - 1;
			 // The span is scaled around its center. Each border is then shifted by the span's
			 // exponent less one, rounded (down for low, up for high) and shifted back.
			 double biggerSpace = spaceVal * this.roundingFactor;
			 double center = (lowVal+highVal)/2;
			 lowVal = center - biggerSpace/2;
			 highVal = center + biggerSpace/2;
		   this.low = RHUtilities.shiftExponent( RHUtilities.roundDown( RHUtilities.shiftExponent( lowVal,
		   		-gridUnitExponent ) ), gridUnitExponent );
		   this.high = RHUtilities.shiftExponent( RHUtilities.roundUp( RHUtilities.shiftExponent( highVal,
		   		-gridUnitExponent ) ), gridUnitExponent );
		 }
		 this.space = this.high - this.low;
		 this.setAutoNUnits();
	 }
	 catch(Exception e)
	 {
	 	e.printStackTrace();
	 }
   }

	public void setWarnings( boolean warn )
	{
		this.doWarnings = warn;
	}

   public void setAutoNUnits()
     throws Exception
   {
     this.setNUnits( this.getAutoNUnits() );
   }

   public int getAutoNUnits()
     throws Exception
   {
     int nGridUnits;
     this.getSpace();
     int unitExps = RHUtilities.getExponent( this.getSpace() );
     if( unitExps > 0)
       nGridUnits = (int)(this.getSpace()/Math.pow( 10, unitExps-1 ));
     else
       nGridUnits = (int)(this.getSpace() * Math.pow( 10, unitExps-1 ));
     if( nGridUnits == 0)
       nGridUnits = 1;
     if( nGridUnits <= 2 )
       nGridUnits *= 5;
     if( nGridUnits > this.maxGridUnits )
     {
			if( this.doWarnings )
         System.err.println("Alert in Grid: too many grid units created");
     }
     return( nGridUnits );
   }


   public void setNUnits( int Units )
     throws Exception
   {
     this.nGridUnits = Units;
     if( this.nGridUnits < 1 )
       throw new Exception("InvalidOptionException in GridSpace3D.setNUnits: Space must contain at least 1 compartment in each dimension");
     this.updateGrid();
   }

   public void updateGrid()
   {
     this.gridInterval = this.space / this.nGridUnits;
     // n units need n+1 points so both borders are included. For example, low 0, high 10 and five
     // units give interval 2 and points 0, 2, 4, 6, 8, 10.
     this.itsGrid = new double[this.nGridUnits+1];
     this.fillGrid();
   }

   public int getNUnits(){return(this.nGridUnits);}

   public double getOrigin(){return( this.Origin );}

   public void fillGrid()
	 {
     for( int i=0; i<=this.nGridUnits; i++)
     {
       this.itsGrid[i] = (i * this.gridInterval) + this.low;
     }
     // Zero is used as origin whenever low is at or below zero and high at or above it; otherwise
     // the first point, which equals low, is used.
     if( this.ContainsZero() )
       this.Origin = 0;
     else
       this.Origin = itsGrid[0];
   }

   public boolean ContainsZero()
	 {
     return( this.low <= 0 && this.high >= 0 );
   }

   public boolean getDirection(){return( this.Direction );}

   public void setDirection( boolean Direction ){this.Direction = Direction;}

   public double getSpace(){return( this.space );}

   public double getLow(){return(this.low);}

   public double getHigh(){return(this.high);}

   public double getGridInterval(){return(this.gridInterval );}

   public int getNGridUnits(){return( this.nGridUnits );}

   public double[] getGrid(){return( this.itsGrid );}

   public void multGridIntervals( int multVal )
   {
     // The borders stay fixed; doubling 5 units gives 10 units with half the interval.
     this.nGridUnits *= multVal;
     this.updateGrid();
   }

	@Override
	public String toString()
	{
	 String aString = "";
		for( int i=0; i<=this.nGridUnits; i++ )
			aString = new String(aString +this.itsGrid[i]+"; ");
	return(aString);
	}

} // Grid
