/*
 * Holds the statistics of a test of independence on a contingency table, filled in through its
 * public fields, and prints them. listResults derives both P values from the corrected statistics
 * and df, overwriting GValueProb and ChiSqValueProb.
 */
package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Utilities.Statistics;

public class ContTableResults {
	// holds tests for the deviation from independence in a contingency table
	
	public double GValue, GValueCorr, GValueProb;
	public double ChiSqValue, ChiSqValueCorr, ChiSqValueProb;    
	public double KendallTauValue;
	public int zeroCells;
	public int df;
	public int iterated = 0;
	public boolean isSquare, diagonal = true;

	public void listResults() {
		try {
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("Test of Independence");
			// The G statistic uses logarithms of counts, so any zero cell skips it; the chi-square
			// line is printed in either case.
			if (zeroCells==0) {
				JavaGrinders.itsStringer.tell(" G-Value: "+JavaGrinders.df4.format(GValue));
				JavaGrinders.itsStringer.tell("; corr. G-Value: "+JavaGrinders.df4.format(GValueCorr));
				// P is taken from the corrected value, not the raw one.
				GValueProb = Statistics.getChiSquaredProbability(GValueCorr, df); 
				JavaGrinders.itsStringer.tellln("; P: "+JavaGrinders.df4.format(GValueProb)+"; ");
			} else JavaGrinders.itsStringer.tellln(" Zero Cell Alert: no G-Test performed");

			JavaGrinders.itsStringer.tell(" Chi2-Value: "+JavaGrinders.df4.format(ChiSqValue));
			JavaGrinders.itsStringer.tell("; corr. Chi2-Value: "+JavaGrinders.df4.format(ChiSqValueCorr));
			ChiSqValueProb = Statistics.getChiSquaredProbability(ChiSqValueCorr, df); 
			JavaGrinders.itsStringer.tellln("; P: "+JavaGrinders.df4.format(ChiSqValueProb)+"; ");

			// Kendall's tau is printed only for square tables, and the iteration count only when
			// diagonal is false.
			if (isSquare) JavaGrinders.itsStringer.tellln(" Kendall's Tau: "+JavaGrinders.df4.format(KendallTauValue));
			if (!diagonal) JavaGrinders.itsStringer.tellln(" N iterations: "+iterated);
			} catch(Exception e) {e.printStackTrace();}
		
	}
}
