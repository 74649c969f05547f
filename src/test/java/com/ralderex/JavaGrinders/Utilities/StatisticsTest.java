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
}
