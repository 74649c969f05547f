/*
 * Computes a Pearson correlation from the running sums held by the inherited RegressionResults
 * fields, then derives r², a standard error, t and F statistics with their probabilities, and
 * prints them in three separate listings.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Utilities.Statistics;

public class CorrelationResults extends RegressionResults implements Cloneable {

  public double MeasureOfAssoc = 0;
  public double r2             = 0;
  public double stErr          = 0,
                F              = 0,
                t              = 0,
                FProb          = 0,
                tProb          = 0;

  public CorrelationResults(){
    super(0);
    zeroDescriptives();
    }

  public void zeroDescriptives(){
    super.zeroDescriptives();
    }

  /**
   * Left empty, so the call at the start of completeCalculations does no work here.
   */
  public void BasicCalculations(){
    }

  public void completeCalculations(){
    BasicCalculations();
    // The numerator is the co-deviation sum; term1 is the product of the X and Y deviation sums.
    // For X = 1,2,3 and Y = 1,3,2 that is 1 / sqrt(2·2), giving r = 0.5.
    double term1 = (SumX2 - SumX * SumX / N) * (SumY2 - SumY * SumY / N);
    MeasureOfAssoc = (SumXY - SumX * SumY / N) / Math.sqrt(term1);
    r2 = Math.pow(MeasureOfAssoc,2);
    // For that example, df = 1, stErr = sqrt(0.75) ≈ 0.866 and t ≈ 0.577. With N = 2, df is zero.
    int df = N -2;
    stErr = Math.sqrt((1 - r2) / (df));
    t = MeasureOfAssoc / stErr;
    tProb = Statistics.getTProbability2Tail(t, df);
    F = (1 + Math.abs(MeasureOfAssoc)) / (1 - Math.abs(MeasureOfAssoc));
    FProb = Statistics.getFProbability(F, df, df);
    }

  public void list(){
    JavaGrinders.itsStringer.tellln(" Corr r  : " + df5.format(MeasureOfAssoc));
    JavaGrinders.itsStringer.tellln(" r2      : " + df5.format(r2));
    }

  public void listF(){
    JavaGrinders.itsStringer.tellln(" F       : " + df5.format(F));
    JavaGrinders.itsStringer.tellln(" Prob    : " + df5.format(FProb));
    }

  public void listt(){
    JavaGrinders.itsStringer.tellln(" t       : " + df5.format(t));
    JavaGrinders.itsStringer.tellln(" Prob    : " + df5.format(tProb));
    }

  }
