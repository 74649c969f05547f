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
}
