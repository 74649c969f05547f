package com.ralderex.JavaGrinders;

/**
 This class is just for obtaining hierarchy information
	 from the data in an Interaction contingency table (matrix)
 */
public class InteractionTable extends ContingencyTable
														       			implements Cloneable
{

  public InteractionTable( int MatrixSize )
  {
		// A square table with no diagonal, as the copy constructor requires.
		super( MatrixSize, MatrixSize, false );
	}

  public InteractionTable( ContingencyTable aTable )
	                         throws Exception
  {
    super( aTable.MatrixCols, aTable.MatrixRows, aTable.diagonal );
    if( this.diagonal )
      throw new Exception("InvalidData Exception in contructor for InteractionTable: Table cannot have a diagonal");
    if( this.MatrixRows != this.MatrixCols )
      throw new Exception("InvalidData Exception in contructor for InteractionTable: Table must be square");
		this.set2DArray( aTable.as2DdoubleArray() );
  }

  public InteractionTable( int MatrixSize, double[][] inMatrix )
  {
		this( MatrixSize );
		// If the copy fails it is printed, and the table keeps its freshly constructed state.
		try
		{ this.set2DArray( inMatrix );
		}
		catch( Exception e )
		{ e.printStackTrace();
		}
	}

  /**
   uses a DominanceTable built from the dominance matrix to
   get ordinal ranks to determine which row wins and which loses.
   */
public double[] getOrdinalRanks()
   	throws Exception
	{
		return( new DominanceTable( this.getMatrixSize(), this.getDominanceMatrix() ).getOrdinalRanks() );
	}

	/**
	 The Boyd-Silk method of getting cardinal ranks from
	 an Interaction Matrix.
	 <P> The number of iterations (recorded in "iterated") depends
	 on how different the index values are for the dominance matrix;
	 it is capped at 500.
	 @throws Exception Missing Interaction Matrix
	 */
public double[] getBoydSilkRanks()
   	throws Exception
	{
		fillSums();
		// The calculation runs on the transposed table, which is transposed back before a normal
		// return.
		transpose();
		double[] ordinals = new DominanceTable( this.getMatrixSize(), this.getDominanceMatrix() ).getOrdinalRanks();
		double[] cardinals = new double[this.getMatrixSize()];
		double[] p = new double[this.getMatrixSize()];
		double[] p2 = new double[this.getMatrixSize()];
		double[] ph = new double[this.getMatrixSize()];
		double[] numerator = new double[this.getMatrixSize()];
		double[] denominator = new double[this.getMatrixSize()];
  		double[][] g = this.getTotalsMatrix();
		double denom;
		for( int i = 0; i < this.getMatrixSize(); i++ )
		{ p[i] = ordinals[i]/this.getMatrixSize(); // starting p from the ordinal ranks
			// the numerators never change so keep their totals now
			numerator[i] = 0;
			for( int j = 0; j < this.getMatrixSize(); j++ )
			{
			  // The diagonal cell is excluded from the numerator.
			  if( i != j )
          numerator[i] += this.getCellValue(i,j);
			}
		}
		boolean doneIter = false;
		int iterator;
		for( iterator = 1; !doneIter && iterator < NUM_MAXITERATOR; iterator++)
		{ doneIter = true;
			// calculate ph values
			// the denominator changes and must be calculated
			// within the iterator loop. It is computed using
			// the midloop p values.
			for( int i = 0; i < this.getMatrixSize(); i++ )
			{
			  denominator[i] = 0;
 				for( int j = 0; j < this.getMatrixSize(); j++ )
 				{
 				  denom = p[i]+p[j];
					// Zero sums are skipped to avoid dividing by zero. An all-zero denominator
					// makes ph infinite or NaN, which the stability check rejects.
					if( denom != 0 )
						denominator[i] += g[i][j]/denom;
   			}
				ph[i] = numerator[i]/denominator[i];
			}
			// the p values are the ph values scaled to sum to 1
			double phSum = 0;
			for( int i = 0; i < this.getMatrixSize(); i++ )
				phSum += ph[i];
			for( int i = 0; i < this.getMatrixSize(); i++ )
				p[i] = ph[i]/phSum;
			// check for stability of p values
			for( int i = 0; i < this.getMatrixSize(); i++ )
			{
				Double currentP = new Double(p[i]);
				// p2 starts at 0, so the first pass normally counts as unstable. Stability means
				// every p rounds the same after multiplying by PRECISIONMULT.
				if( p[i] <= 0.0 || currentP.isInfinite() || currentP.isNaN()) // cannot be zero, infinite or not a number or we will get a NaN
					doneIter = false;
				else if( Math.round(p2[i]*PRECISIONMULT) != Math.round(p[i]*PRECISIONMULT) )
					doneIter = false;
  			p2[i] = p[i];
			}
		} // end of iterator
	  for( int i = 0; i < this.getMatrixSize(); i++ )
	  	 cardinals[i] = -Math.log( p[i] );
	  // iterated is one more than the passes run: 2 after a single pass, and 500 when the cap
	  // stops it after 499 passes. Set after transpose(), which resets it.
		transpose();
	  this.iterated = iterator;
		return( cardinals );
	}

	/**
	 Iterative cardinal ranks: each scale value is the scaled
	 difference between wins and losses plus the interaction-weighted
	 mean scale value of the opponents. Starting values are scaled
	 by sqrt(2*PI). The number of iterations is recorded in "iterated"
	 and is capped at 500.
	 */
public double[] getBBSRanks()
	throws Exception
  {
    fillSums();	// calculate row and column totals
    double[] Totals = new double[this.getMatrixSize()];
    double[] newScaleValue = new double[this.getMatrixSize()];
    double[] prevScaleValue = new double[this.getMatrixSize()];
    transpose();
    double alpha = Math.sqrt(2*Math.PI);
		for( int i = 0; i < this.getMatrixSize(); i++ )
    {
      Totals[i] = this.getRowSum(i) + this.getColSum(i);
			// Start value is alpha*(R-C)/(2T). For example, 6 wins and 2 losses give T 8, so
			// 2.5066*0.25 = 0.627.
			if( Totals[i] == 0 || this.getRowSum(i) == this.getColSum(i) )
				newScaleValue[i] = 0;
			else
      	newScaleValue[i] = // Q is 0, so not needed here
						alpha
						*(2*this.getRowSum(i) - Totals[i])
						/(2*Totals[i]);
    }
    boolean doneIter = false;
    int iterator;
	    for( iterator = 1; !doneIter && iterator < NUM_MAXITERATOR; iterator++ )
	    {
				doneIter = true;
				// values from last iteration used to calculate current iteration
				for( int i = 0; i < this.getMatrixSize(); i++ )
					prevScaleValue[i] = newScaleValue[i];
				for(int i = 0; i < this.getMatrixSize(); i++)
				{
					double scaleValueSum = 0;
					int numOpponents = 0;
					for(int j = 0; j < this.getMatrixSize(); j++)
					{
						if( i != j )
						{
						  // Ignore values that have no matches.
							double InteractionTotals = this.getCellValue(i,j)+this.getCellValue(j,i); // Times
							if( InteractionTotals > 0 )
							{
								scaleValueSum += prevScaleValue[j] * InteractionTotals;
								numOpponents += InteractionTotals;
							}
						}
					}
					// An individual with no interactions gives 0/0 here, so its value becomes NaN.
					double Q = scaleValueSum/numOpponents;
					// Unlike the start value, alpha is not applied. For example, 6 wins and 2
					// losses add 1 to Q.
					newScaleValue[i] = ( 2*(this.getRowSum(i) - this.getColSum(i)) ) / Totals[i] + Q;
				}
        // check for stability
        for(int i=0; i < this.getMatrixSize(); i++)
        {
					if( Math.round(prevScaleValue[i]*PRECISIONMULT) != Math.round(newScaleValue[i]*PRECISIONMULT) )
          	doneIter = false;
        }
	    }
	  // Holds passes plus one, as in getBoydSilkRanks.
		transpose();
	  this.iterated = iterator;
    return( newScaleValue );
  }

  /**
   This method estimates the probability that one animal will win a contest 
	 with another, as a proportion of the total number of contests between the two.
	 Wins = RowSum; Number of times this animal was beaten = ColSum.
	 */
	public double[] getDominanceIndex()
		throws Exception
	{
    this.fillSums();
		double[] domIndex = new double[this.getMatrixSize()];
 		for( int i = 0; i < this.getMatrixSize(); i++ )
		  domIndex[i] = this.getRowSum(i) 
							/ (this.getRowSum(i) + this.getColSum(i));
		return( domIndex );
	}
	
	public double[] getDominanceActivityIndex()
		throws Exception
	{
    this.fillSums();
		double[] domActIndex = new double[this.getMatrixSize()];
 		for( int i = 0; i < this.getMatrixSize(); i++ )
		{ domActIndex[i] = Math.log( 
				Math.pow((this.getRowSum(i)+0.1),2)
			  / (this.getColSum(i)+0.1) )+1;
		}
		return( domActIndex );
	}
  
	public void listRanks()
  {
    try
    {
      // An exception in any rank method stops the whole listing.
      double[] ordRank = this.getOrdinalRanks();
			double[] domIndex = this.getDominanceIndex();
      double[] BoydSilkRank = this.getBoydSilkRanks();
      double[] BBSRank = this.getBBSRanks();
      JavaGrinders.itsStringer.tellln("Ranks for Individuals");
      for( int i = 0; i < this.getMatrixSize(); i++)
      { JavaGrinders.itsStringer.tellln(" Ind.: "+this.getRowLabel(i)
        +"; Ord.Rank: "+ordRank[i]
        +"; Boyd&Silk: "+JavaGrinders.df4.format(BoydSilkRank[i])
        +"; BBS: "+JavaGrinders.df4.format(BBSRank[i])
				+"; Dom.Index: "+JavaGrinders.df4.format(domIndex[i]) );
      }
    }
    catch(Exception e)
    { e.printStackTrace();
    }
  }

  public void listLinearityResults()
  {
    try
    { new DominanceTable( this.getMatrixSize(), this.getDominanceMatrix() ).listLinearityResults();
    }
    catch( Exception e)
    { e.printStackTrace();
    }
  }

}
