package com.ralderex.JavaGrinders.parametric;

public class ANOVAResults extends RegressionResults {

public ANOVAResults(int nTotalEffects){
  super(nTotalEffects);
  }

//-------------------------------------------------------------------------

public void BasicCalculations(){ //just different in that we do not need an estimate for the model SS
  // The model sum of squares is already set, so the error terms are whatever the total leaves
  // over.
  SSE  = SST  - SSM;
  dfE  = dfT - dfM;
  }

//-------------------------------------------------------------------------

}
