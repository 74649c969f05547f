package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.Utilities.Statistics;

public class MultRegressionResults extends RegressionResults implements Cloneable {

  public MultRegressionResults(int nModelEffects){
    super(nModelEffects);
    }

  public void completeCalculations(){
    MSM = SSM / dfM;
    MSE = SSE / dfE;
    F = MSM / MSE;
    Prob = Statistics.getFProbability(F, dfM, dfE);
    R2 = SSM / SST;
    R2adj = 1 - (MSE / (SST / dfT));
    // The multiple correlation R is never negative: an R2 of 0.49 gives R = 0.7.
    R     = Math.sqrt(R2);
    RootMSE = Math.sqrt(MSE);
    }
    
  }
