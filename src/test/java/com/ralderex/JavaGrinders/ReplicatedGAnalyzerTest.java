package com.ralderex.JavaGrinders;

import org.junit.Before;
import org.junit.Test;

/**
 * Left/right counts of four animals at two sites against even probabilities (none set):
 * G = 2*sum O ln(O/E) per row; pooled from the column sums; heterogeneity = total - pooled.
 */
public class ReplicatedGAnalyzerTest extends DataFileFixture
{
	private VariableOrganizer org;

	@Before
	public void readCounts() throws Exception
	{
		org = read("turns.txt", "site left right\ns1 8 2\ns1 6 4\ns2 3 7\ns2 5 5\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		org.setVariableDesignRole(2, 2);
	}

	@Test
	public void goodnessOfFitOfAllRows() throws Exception
	{
		new ReplicatedGAnalyzer(org).analyzeMultY();
		assertListed("prob:\t0.5000\t0.5000\t = 1.0000\n");
		// 2*(8 ln(8/5) + 2 ln(2/5)) = 3.855, 1 df: P = 0.0496
		assertListed("'0'\t8.0\t2.0\t1\t3.855\t0.0496*\n");
		assertListed("'3'\t5.0\t5.0\t1\t0.000\t1.0000ns\n");
		// 3.855 + 0.403 + 1.646 + 0 = 5.903; pooled 2*(22 ln 1.1 + 18 ln 0.9) = 0.401
		assertListed("Sum\t22.0\t18.0\t4\t5.903\t");
		assertListed(" Pooled:\t1\t0.401\t");
		assertListed(" Hetero:\t3\t5.503\t");
	}

	@Test
	public void replicatedGoodnessOfFitBySite() throws Exception
	{
		new ReplicatedGAnalyzer(org).analyzeMultXY();
		assertListed("Table: Variable 'site'; Subset: 's1'\n");
		// s1: 3.855 + 0.403 = 4.258 (2 df, P = exp(-4.258/2)); pooled 2*(14 ln 1.4 + 6 ln 0.6) = 3.291
		assertListed("Sum\t14.0\t6.0\t2\t4.258\t0.1190ns\n");
		assertListed(" Pooled:\t1\t3.291\t0.0696ns\n Hetero:\t1\t0.966\t0.3256ns\n");
		// s2: 1.646 + 0; pooled 2*(8 ln 0.8 + 12 ln 1.2) = 0.805
		assertListed(" Pooled:\t1\t0.805\t0.3695ns\n Hetero:\t1\t0.840\t0.3593ns\n");
		// the sites' sums against each other
		assertListed("Table: Overall\n");
		assertListed("'s1'\t14.0\t6.0\t1\t3.291\t0.0696ns\n's2'\t8.0\t12.0\t1\t0.805\t0.3695ns\n");
		assertListed(" Pooled:\t1\t0.401\t0.5267ns\n Hetero:\t1\t3.696\t0.0545ns\n Total:\t2\t4.097\t0.1289ns\n");
	}

	/** Colony sums 41 20, 27 33, 40 19 against 0.6/0.4 (scipy): G 1.355 + 5.483 + 1.535; pooled 108/72 fits. */
	@Test
	public void replicatedGoodnessOfFitAgainstGivenProbabilities() throws Exception
	{
		org = read("colonies.txt", "colony left right\nc1 14 6\nc1 12 9\nc1 15 5\nc2 9 11\nc2 8 12\nc2 10 10\n"
			+ "c3 16 4\nc3 13 8\nc3 11 7\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		org.setVariableDesignRole(2, 2);
		ReplicatedGAnalyzer anAnalyzer = new ReplicatedGAnalyzer(org);
		anAnalyzer.setHypothesisPs(new double[] {0.6, 0.4});
		anAnalyzer.analyzeMultXY();
		assertListed(" Pooled:\t1\t0.000\t1.0000ns\n Hetero:\t2\t8.373\t0.0152*\n Total:\t3\t8.373\t0.0389*\n");
	}
}
