/*
 * Holds and prints the outcome of a G-test goodness of fit, which compares observed counts against
 * hypothesized column probabilities and can be replicated over several rows. The constructor
 * checks that one probability is given per column. It then allocates an empty count table and a
 * fresh result slot for every statistic, and the counts and each slot's df, G value and P are
 * filled elsewhere before listResults reads them. listResults prints the hypothesized
 * probabilities, then each row with its slot, a Sum row and the observed column proportions, and
 * for more than one row a pooled, heterogeneity and total summary. It also overwrites actualPs
 * from the column sums as it prints.
 */
package com.ralderex.JavaGrinders;

/**
This class is used to compute and list the results of
 a Chi-Squared Goodness-of-Fit Test using G-values
 */
public class GoodnessOfFitResults extends Descriptives
														implements Cloneable
{

  public int nRows;
  public int nCols;
  /**
   * The caller's array is stored as given, one entry per column, and is not normalized;
   * listResults prints its sum so a set that does not add to 1 shows up.
   */
  public double[] hypoPs;
  /**
   * Observed column proportions. They stay all zero until listResults fills them from the column
   * sums.
   */
  public double[] actualPs;
  public ContTableResults[] ContResults;
  public ContingencyTable itsTable;

  /**
   * @param nRows - number of rows in matrix
   * @param nCols - number of columns in matrix
   * @param hypothesisPs - the external probabilities used to calculate chi-squared for each column of m
   * @param nGroups - the number of groups, used to size the array of results
   */
  public GoodnessOfFitResults( int nRows, int nCols, double[] hypothesisPs, int nGroups )
                      											throws Exception
  {
    this.nRows = nRows;
    this.nCols = nCols;
    this.hypoPs = hypothesisPs;
    if( hypothesisPs.length != nCols )
      throw new Exception("InvalidArgument Exception in GoodnessOfFitResults: " +
        "the number of external probabilities does not match the number of columns");
    this.actualPs = new double[nCols];
    // listResults calls getCellValue(i,j) with the column index first and the row index second.
    this.itsTable = new ContingencyTable( nCols, nRows+1, "" );
    int nTerms;
    // Slots run one per row, then total at nRows, pooled at nRows+1 and heterogeneity at nRows+2.
    // With nRows 4, one group gives 7 slots and two groups give 4+6+3 = 13.
    if( nGroups == 1 )
    	nTerms = nRows + 3;
    else
    	nTerms = nRows + 3 * nGroups + 3;
    this.ContResults = new ContTableResults[nTerms];
    // Every slot gets an object, and nTerms is at least nRows+3, so each index listResults reads
    // holds a non-null entry.
    for (int i = 0; i < nTerms; i++)
        this.ContResults[i] = new ContTableResults();
  }

  /**
   * lists summary results for Chi-Squared Goodness-of-Fit Test
   */
public void listResults()
   {
     // Any exception stops the listing midway and is only printed, so the output may be partial.
     try
     {
       JavaGrinders.itsStringer.tellln();
       if( this.nRows > 1 )
				 JavaGrinders.itsStringer.tellln("Replicated Goodness of Fit Tests");
			 else
			   JavaGrinders.itsStringer.tellln("Goodness of Fit Tests");
       JavaGrinders.itsStringer.tell("prob:\t");
       double sum = 0;
       for( int i = 0; i<nCols; i++ )
       {
         JavaGrinders.itsStringer.tell(JavaGrinders.df4.format(this.hypoPs[i])+"\t");
         sum += this.hypoPs[i];
       }
       JavaGrinders.itsStringer.tellln( " = "+JavaGrinders.df4.format(sum) );
       JavaGrinders.itsStringer.tellln();
       JavaGrinders.itsStringer.tellln("Table: "+this.itsTable.getName());
         JavaGrinders.itsStringer.tell("Label\t");
       for( int i = 0; i<nCols; i++ )
         JavaGrinders.itsStringer.tell("'"+this.itsTable.getColLabel(i)+"'\t");
       JavaGrinders.itsStringer.tellln("df\tGValue\tP");
       for( int j = 0; j<nRows; j++ )
       {
         JavaGrinders.itsStringer.tell("'"+this.itsTable.getRowLabel(j)+"'\t");
         for( int i = 0; i<nCols; i++ )
           JavaGrinders.itsStringer.tell(JavaGrinders.df1.format(this.itsTable.getCellValue(i,j))+"\t");
         JavaGrinders.itsStringer.tellln(
           this.ContResults[j].df+"\t"+
           JavaGrinders.df3.format(this.ContResults[j].GValue)+"\t"+
           JavaGrinders.df4.format(this.ContResults[j].GValueProb) +
           this.listSigStars( this.ContResults[j].GValueProb ) );
       }
       // Column sums and the total are refreshed here so the Sum row and the proportions below
       // reflect the current counts.
       this.itsTable.fillSums();
	     JavaGrinders.itsStringer.tell("Sum\t");
       for( int i = 0; i<nCols; i++ )
       {
         JavaGrinders.itsStringer.tell(JavaGrinders.df1.format(this.itsTable.getColSum(i))+"\t");
         // For example, column sums 30 and 10 give proportions 0.75 and 0.25; a zero total yields
         // NaN through double division.
         this.actualPs[i] = this.itsTable.getColSum(i) / this.itsTable.getTotalSum();
       }
       JavaGrinders.itsStringer.tellln(
         this.ContResults[nRows].df+"\t"+
         JavaGrinders.df3.format(this.ContResults[nRows].GValue)+"\t"+
         JavaGrinders.df4.format(this.ContResults[nRows].GValueProb) +
          this.listSigStars( this.ContResults[nRows].GValueProb ) );
      JavaGrinders.itsStringer.tell("prob:\t");
       double totalP = 0;
       for( int i = 0; i<nCols; i++ )
       {
         JavaGrinders.itsStringer.tell(JavaGrinders.df4.format(this.actualPs[i])+"\t");
         totalP += this.actualPs[i];
       }
       JavaGrinders.itsStringer.tellln( " = "+JavaGrinders.df4.format(totalP) );
       // The three-way split appears only for replicated tests, and its Total line reuses the
       // nRows slot already printed on the Sum row.
       if( this.nRows > 1 )
       {
         JavaGrinders.itsStringer.tellln();
         JavaGrinders.itsStringer.tellln(" Source\tdf\tG-Value\tP");
         JavaGrinders.itsStringer.tellln(" Pooled:\t"+
         this.ContResults[nRows+1].df+"\t"+
         JavaGrinders.df3.format(this.ContResults[nRows+1].GValue)+"\t"+
         JavaGrinders.df4.format(this.ContResults[nRows+1].GValueProb)+
         this.listSigStars( this.ContResults[nRows+1].GValueProb ) );
         JavaGrinders.itsStringer.tellln(" Hetero:\t"+
         this.ContResults[nRows+2].df+"\t"+
         JavaGrinders.df3.format(this.ContResults[nRows+2].GValue)+"\t"+
         JavaGrinders.df4.format(this.ContResults[nRows+2].GValueProb)+
         this.listSigStars( this.ContResults[nRows+2].GValueProb ) );
         JavaGrinders.itsStringer.tellln(" Total:\t"+
         this.ContResults[nRows].df+"\t"+
         JavaGrinders.df3.format(this.ContResults[nRows].GValue)+"\t"+
         JavaGrinders.df4.format(this.ContResults[nRows].GValueProb)+
         this.listSigStars( this.ContResults[nRows].GValueProb ) );
        }
    }
    catch(Exception e)
    	{ e.printStackTrace();
    }
   }

}
