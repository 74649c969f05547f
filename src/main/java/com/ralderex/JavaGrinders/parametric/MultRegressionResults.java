package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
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
    // R takes its sign from Parameters[1]. An R2 of 0.49 with a negative value there gives R =
    // -0.7.
    R     = Math.sqrt(R2) * RHUtilities.getSign(Parameters[1]);
    RootMSE = Math.sqrt(MSE);
    }
    
  }
