/*
 * Holds one GoodnessOfFitResults per entry of levelsOfAnalysis, each built from that level's r and
 * c counts, the shared hypothesisPs and a final argument of 1; only the length of levelsOfAnalysis
 * is read.
 */
package com.ralderex.JavaGrinders;

public class ReplicatedGoodnessOfFitResults extends Descriptives implements Cloneable {
	
	// one goodness of fit result per level of analysis
	GoodnessOfFitResults theResults[];
	
	public ReplicatedGoodnessOfFitResults(int[] levelsOfAnalysis, int rPerAnalysis[], int cPerAnalysis[], 
										double[] hypothesisPs) throws Exception {
		theResults = new GoodnessOfFitResults[levelsOfAnalysis.length];
		
		for (int i=0;i<levelsOfAnalysis.length;i++)
			theResults[i] = new GoodnessOfFitResults(rPerAnalysis[i], cPerAnalysis[i], hypothesisPs, 1);

	}

}
