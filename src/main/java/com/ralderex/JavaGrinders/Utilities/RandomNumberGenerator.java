package com.ralderex.JavaGrinders.Utilities;

import java.util.Random;

/**
 * Uniform, Gaussian and integer random numbers for simulations and resampling.
 */
public class RandomNumberGenerator
{
	private Random itsRandom = new Random();

	public RandomNumberGenerator()
	{
	}

	/** A uniform value in [0,1). */
	public double nextUniform()
	{
		return itsRandom.nextDouble();
	}

	/** A uniform value in [low,high). */
	public double nextUniform(double low, double high)
	{
		return low + (high - low) * itsRandom.nextDouble();
	}

	/** A normal value; the spread is given as the variance. */
	public double nextGaussian(double mean, double variance)
	{
		return mean + Math.sqrt(variance) * itsRandom.nextGaussian();
	}

	/** An integer in [0,n). */
	public int nextInt(int n)
	{
		return itsRandom.nextInt(n);
	}
}
