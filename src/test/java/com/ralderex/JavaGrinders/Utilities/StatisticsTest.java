package com.ralderex.JavaGrinders.Utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatisticsTest
{
	/** X ~ Binomial(2, 0.5): P(X >= 1) = 3/4, P(X >= 2) = 1/4, P(X >= 0) = 1. */
	@Test
	public void binomialUpperTailIncludesItsTopTerm() throws Exception
	{
		assertEquals(1.0, Statistics.factorial(0), 0);
		assertEquals(0.75, Statistics.getBinomialProbability(1, 2, 0.5), 1e-12);
		assertEquals(0.25, Statistics.getBinomialProbability(2, 2, 0.5), 1e-12);
		assertEquals(1.0, Statistics.getBinomialProbability(0, 2, 0.5), 1e-12);
	}

	/** Large-sample critical value of U2 at p: -(ln(p/2) - ln(1 + (p/2)^3)) / (2 pi^2), 0.187 at 0.05. */
	@Test
	public void watsonU2ProbabilityIsTheFirstPercentWhoseCriticalValueIsPassed() throws Exception
	{
		// 0.20 passes 0.198 (p 0.04) but not 0.213 (p 0.03); 0.10 passes 0.0996 (p 0.28)
		assertEquals(0.04, Statistics.getWatsonU2Probability(0.20, 60, 60), 1e-9);
		assertEquals(0.28, Statistics.getWatsonU2Probability(0.10, 60, 60), 1e-9);
	}

	/** Watson-Williams K for r = 0.90 is 1 + 3/(8 kappa) = 1.0713 (kappa 5.3); 0.99 is the last row. */
	@Test
	public void kTableHasARowForEachHundredth() throws Exception
	{
		assertEquals(1.0713, Statistics.getK(0.905), 0);
		assertEquals(1.0082, Statistics.getK(0.995), 0);
	}

	/** I_x(p,q) (scipy betainc): q below 1, and q - i turning negative while the series runs. */
	@Test
	public void incompleteBetaWithFractionalArguments() throws Exception
	{
		assertEquals(0.0378410, Statistics.betainv(0.3, 2, 0.5), 1e-6);
		assertEquals(0.7122066, Statistics.betainv(0.5, 1.5, 2.5), 1e-6);
		assertEquals(0.9358110, Statistics.betainv(0.7, 2.5, 3.7), 1e-6);
	}
}
