/*
 * Holds a square table of pairwise dominance values between individuals, with the diagonal
 * excluded, and derives ordinal ranks and linearity measures from the row sums. getOrdinalRanks
 * calls fillSums first, while getLinearityResults reads the sums as they stand, so fillSums must
 * have run after the last cell change. Both throw when the total sum is zero, and the list methods
 * print such an exception instead of throwing.
 */
package com.ralderex.JavaGrinders;

import java.util.Iterator;
import java.util.TreeMap;

public class DominanceTable extends ContingencyTable implements Cloneable
{
    public DominanceTable (int MatrixSize)
    {
        super(MatrixSize, MatrixSize, false);
    }
    public DominanceTable (int MatrixSize, double[][] inMatrix)
    {
        this (MatrixSize);
        try
        {
           for (int i = 0; i < MatrixSize; i++)
            {
                for (int j = 0; j < MatrixSize; j++)
                {
                    if (i !=j )
                    {
                        // Only off-diagonal values are checked; one outside [0, 1] stops the copy
                        // with cells filled up to that point and fillSums not reached, since the
                        // exception is only printed.
                        if (inMatrix[i][j] > 1 || inMatrix[i][j] < 0)
                            throw new Exception ("InvalidMatrixException in DominanceTable: value for [" + i +"," + j + "] not a dominance measure");
                        setCellValue(i, j, inMatrix[i][j]);
                    }
                }
            }
            fillSums();
        } catch (Exception e) { e.printStackTrace(); }
    }
    public double[] getOrdinalRanks() throws Exception
    {
        fillSums();
        if (itsTotalSum == 0)
            throw new Exception ("Error in getOrdinalRanks: DominanceTable is empty");
        double[] ordinals = new double[getMatrixSize()];
        TreeMap aMap = new TreeMap();
        // look for rank tie situations and detect them
        for (int i = 0; i < getMatrixSize(); i++)
        {
            // The first map counts how many rows share each row sum; TreeMap keeps the sums in
            // ascending order for the second pass.
            Object theOb = new Double( getRowSum(i) );
            if (!aMap.containsKey(theOb) )
                aMap.put(theOb, new Integer(1) );
            else
            {
                int anInt = ((Integer)aMap.get(theOb)).intValue() +1;
                aMap.put (theOb, new Integer(anInt));
                System.out.println("Tie detected with " + anInt);
            }
        }
        // assign ascending ranks to the row sums, averaging the ranks of ties
        Iterator theKeyIterator = aMap.keySet().iterator();
        // length of list of existing ordinal ranks is at most MatrixSize
        TreeMap aMap2 = new TreeMap();
        double counter = 0;
        while (theKeyIterator.hasNext())
        {
            Object nextKey = theKeyIterator.next();
            int nTies = ((Integer)aMap.get(nextKey)).intValue();
            double rankSum = 0;
            // counter is the next 0-based rank, and tied sums take the mean of the ranks they
            // occupy: for row sums 2, 1, 1, 0, sum 0 gets 0, both 1s get (1+2)/2 = 1.5 and sum 2
            // gets 3.
            if (nTies > 1)
            {
                for (int l = 0; l < nTies; l++)
                {
                    rankSum += counter;
                    counter++;
                }
                rankSum /= nTies;
            }
            else
                rankSum = counter++;
            aMap2.put(nextKey, new Double(rankSum));

        }
        for (int i = 0; i < getMatrixSize(); i++)
        {
            Double theOb = new Double( getRowSum(i) );
            double thedoub = ((Double)aMap2.get(theOb)).doubleValue();
            // reverse scale, so that large ranks mean "more dominant"
            ordinals[i] = getMatrixSize() - thedoub;
        }
        return ordinals;
    }
    public void listOrdinalRanks()
    {
        try
        {
            double[] ordinals = getOrdinalRanks();
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("Ordinal Ranks");
            for (int i = 0; i < getMatrixSize(); i++)
            {
                JavaGrinders.itsStringer.tellln("Ind " + i + ": " + JavaGrinders.df4.format(ordinals[i]));
            }
        }catch (Exception e){e.printStackTrace();}

    }
    public LinearityResults getLinearityResults() throws Exception
    {
        if (itsTotalSum == 0)
            throw new Exception ("Error in GetLinearityResults: Dominancetable is empty");
        LinearityResults aLinearity = new LinearityResults();
        // Landau's h is 12/(n^3-n) times the squared deviations of the row sums from (n-1)/2; for
        // n = 3 with sums 2, 1, 0 this is 0.5 * 2 = 1, and with sums 1, 1, 1 it is 0.
        double Landau1 = 12.0/(Math.pow (getMatrixSize() , 3) - getMatrixSize());
        double Landau2 = 0;
        double denom;
        if (getMatrixSize()%2 != 0 )
            denom = Math.pow( getMatrixSize(), 3 ) - getMatrixSize();
        else
            denom = Math.pow( getMatrixSize(), 3 ) - 4 * getMatrixSize();        
        double SquareRowS = 0;
        for (int i = 0; i < getMatrixSize(); i++)
        {
            Landau2 +=  Math.pow(  getRowSum(i) - ((getMatrixSize() - 1)/2.0), 2);
            SquareRowS += Math.pow( getRowSum(i), 2);
        }
        double firstTerm = ( getMatrixSize() * (getMatrixSize() -1) * (2*getMatrixSize() -1) )/12.0;
        aLinearity.Landau = Landau1 * Landau2;
        // Triads are n(n-1)(2n-1)/12 minus half the summed squared row sums, cut to an int: sums
        // 2, 1, 0 give 2.5 - 2.5 = 0 and Kendall 1, while sums 1, 1, 1 give (int)(2.5 - 1.5) = 1
        // and Kendall 1 - 24/24 = 0.
        aLinearity.triads = (int)( firstTerm - ( SquareRowS / 2.0  ) );
        aLinearity.Kendall = 1 - ( 24.0 * aLinearity.triads) / denom;
        return aLinearity;
    }
    public void listLinearityResults()
    {
        try
        {
            LinearityResults Results = getLinearityResults();
            JavaGrinders.itsStringer.tellln("Analysis of linearity");
            JavaGrinders.itsStringer.tellln(" N triads: " + Results.triads + "; Landau's h: " + JavaGrinders.df4.format(Results.Landau) + "; Kendall's tau: " + JavaGrinders.df4.format(Results.Kendall));
            JavaGrinders.itsStringer.tellln(" #Cells: " + this.getNCells()+"; df: " + this.getdf());
        }catch (Exception e){e.printStackTrace();}
    }
    
}
