/*
 * Accumulates and reports circular statistics for a set of angles. Other code fills the sin and
 * cos sums and N; completeCalculations then derives the mean vector, spread, confidence interval
 * and Rayleigh values. list prints those together with the Hodges, symmetry, Rao, V and Batschelet
 * results, which this class stores but never computes. The sums must be set before
 * completeCalculations, and completeCalculations must run before list.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.NumberDescriptives;
import com.ralderex.JavaGrinders.Utilities.Statistics;

public class CircularDescriptives extends NumberDescriptives implements Cloneable
{

	//**** VARIABLES ****
	public double sinSum = 0, cosSum = 0;
	/**
	 * These second-order sums feed vector2Strength and hence circDispersion. zeroDescriptives
	 * resets only sinSum and cosSum, leaving these and the result fields as they were.
	 */
	public double sin2Sum = 0, cos2Sum = 0;

	public double xMean = 0, yMean = 0;
    public double vectorMeanRad = 0;
    public double vectorMeanDeg = 0;
	public double vectorMedianDeg = 0;
	public double vectorStrength = 0;
	public double circDispersion = 0;
	public double AngleVarRad = 0;
	public double AngleSDRad = 0;
	public double AngleConfInt95 = 0;
	public double CIlow = 0, CIhigh = 0;
	public double AngleConfInt99 = 0;
	public double RayleighR = 0;
	public double RayleighZ = 0;
	public double RayleighProb = 0;
	public double RaoSpacingU = 0;
	public double RaoSpacingUProb = 0;
	public double VTestV = 0;
	public double VTestU = 0;
	public double VTestProb = 0;
	public double HodgesN = 0;
	public double HodgesNProb = 0;
	public double SymmetryTPlus = 0;
	public double SymmetryTMinus = 0;
	public double SymmetryTPlusProb = 0;
	public double SymmetryTMinusProb = 0;
	public double HodgesMeanN = 0;
	public double HodgesMeanNProb = 0;

	public CircularDescriptives()
	{
		zeroDescriptives();
	}

	//**** METHOD METHODS ****
	@Override
	public void zeroDescriptives()
	{
		super.zeroDescriptives();
		sinSum = 0;
	    cosSum = 0;
	}

	public void completeCalculations() throws Exception
	{
		// With N of zero these means come out NaN or infinite, and so does every value derived
		// from them.
		double XX = cosSum / N;
		double YY = sinSum / N;
		xMean = XX;
		yMean = YY;

		// Example: angles 0 and 90 degrees give cosSum 1, sinSum 1 and N 2, so XX = YY = 0.5, the
		// strength is about 0.7071 and the mean is 45 degrees.
		vectorStrength = Math.sqrt(Math.pow(XX, 2)
				+ Math.pow(YY, 2));
		vectorMeanRad = Math.atan2(YY, XX);
		vectorMeanDeg = Math.toDegrees(vectorMeanRad);
		// atan2 returns values in (-180, 180] degrees, so a result of -90 becomes 270 and the mean
		// falls in [0, 360).
		if (vectorMeanDeg < 0)
		{
			vectorMeanDeg = vectorMeanDeg + 360;
		}

		double XX2 = cos2Sum / N;
		double YY2 = sin2Sum / N;
		double vector2Strength = Math.sqrt(Math.pow(XX2, 2) + Math.pow(YY2, 2));

		// A strength of zero makes this division give infinity.
		circDispersion = ((1 - vector2Strength) / 2)
				/ Math.pow(vectorStrength, 2);

		AngleVarRad = 1 - vectorStrength;
		// With strength 0.7071, ln gives -0.3466, doubled and negated 0.6931, square root 0.8326
		// radians, about 47.7 degrees. A strength of 1 gives 0.
		AngleSDRad = Math.sqrt(-2 * Math.log(vectorStrength));

		// RayleighR is the resultant length, strength times N. It must be set before
		// getConfidenceInterval runs, since that method reads it.
		RayleighR = vectorStrength * N;
		AngleConfInt95 = getConfidenceInterval(0.05);
		// The bounds are not wrapped, so they can fall below 0 or exceed 360.
		CIlow = vectorMeanDeg - AngleConfInt95;
		CIhigh = vectorMeanDeg + AngleConfInt95;
		AngleConfInt99 = getConfidenceInterval(0.01);
		// In the two-angle example, 0.5 times 2 gives Z = 1.
		RayleighZ = Math.pow(vectorStrength, 2) * N;
		// Continuing the example: 1 + 8 + 4 × (4 - 2) = 17, whose square root is 4.1231; minus 5
		// gives -0.8769, and exp of that is about 0.416.
		RayleighProb = Math.exp(Math.sqrt(1 + 4 * N + 4
				* (Math.pow(N, 2) - Math.pow(RayleighR, 2)))
				- (1 + 2 * N));

	}

	@Override
	public void list(Double extMean) throws Exception
	{
		JavaGrinders.itsStringer.tellln(" Sum sin : " + df5.format(sinSum));
		JavaGrinders.itsStringer.tellln(" Sum cos : " + df5.format(cosSum));
		JavaGrinders.itsStringer.tellln(" Mean Y  : " + df5.format(yMean));
		JavaGrinders.itsStringer.tellln(" Mean X  : " + df5.format(xMean));
		JavaGrinders.itsStringer.tellln(" Mean Ang: " + df5.format(vectorMeanDeg));
		JavaGrinders.itsStringer.tellln(" Strength: " + df5.format(vectorStrength));
		JavaGrinders.itsStringer.tellln(" Variance: " + df5.format(Math.toDegrees(AngleVarRad)));
		JavaGrinders.itsStringer.tellln(" StandDev: " + df5.format(Math.toDegrees(AngleSDRad)));
		JavaGrinders.itsStringer.tellln(" 95% C.I.: ¬±" + df5.format(AngleConfInt95));
		JavaGrinders.itsStringer.tellln(" 99% C.I.: ¬±" + df5.format(AngleConfInt99));
		JavaGrinders.itsStringer.tellln(" CircDisp: " + df5.format(circDispersion));
		JavaGrinders.itsStringer.tellln(" Med Ang : " + df5.format(vectorMedianDeg));

		JavaGrinders.itsStringer.tellln("Rayleigh-Test for circular uniformity");
		JavaGrinders.itsStringer.tellln(" RayleigR: " + df5.format(RayleighR));
		JavaGrinders.itsStringer.tellln(" RayleigZ: " + df5.format(RayleighZ));
		JavaGrinders.itsStringer.tellln(" RayleigP: " + df5.format(RayleighProb)+listSigStars(RayleighProb));
		JavaGrinders.itsStringer.tellln("Hodges-Ajne-Test for circular uniformity (omnibus test)");
		// The second count is the number of angles on the other side, N minus HodgesN.
		JavaGrinders.itsStringer.tellln(" Hodges N: " + HodgesN+" vs. "+(N-HodgesN));
		JavaGrinders.itsStringer.tellln(" Hodges P: " + df5.format(HodgesNProb)+listSigStars(HodgesNProb));
		JavaGrinders.itsStringer.tellln("Test for symmetry around the median using Wilcoxon's Signed-rank Test");
		JavaGrinders.itsStringer.tellln(" Symm W+ : " + SymmetryTPlus);
		JavaGrinders.itsStringer.tellln(" Symm W+P: " + df5.format(SymmetryTPlusProb)+listSigStars(SymmetryTPlusProb));
		JavaGrinders.itsStringer.tellln(" Symm W- : " + SymmetryTMinus);
		JavaGrinders.itsStringer.tellln(" Symm W-P: " + df5.format(SymmetryTMinusProb)+listSigStars(SymmetryTMinusProb));
		JavaGrinders.itsStringer.tellln("Rao's Spacing Test for circular uniformity");
		JavaGrinders.itsStringer.tellln(" Rao U   : " + df5.format(RaoSpacingU));
		JavaGrinders.itsStringer.tellln(" Rao P   : " + df5.format(RaoSpacingUProb)+listSigStars(RaoSpacingUProb));

		// Without a hypothesized direction, the one-sample, V and Batschelet sections are skipped.
		if (extMean != null)
		{
			JavaGrinders.itsStringer.tellln("Hypothesized Direction of " + extMean);
			JavaGrinders.itsStringer.tellln("One-sample Test for the mean angle");
			JavaGrinders.itsStringer.tellln(" C.I.low : " + df5.format(CIlow));
			JavaGrinders.itsStringer.tellln(" C.I.high: " + df5.format(CIhigh));
			// The distance to the mean is taken around the circle, so the bounds may fall below 0
			// or above 360.
			if (Math.abs(Math.IEEEremainder(extMean - vectorMeanDeg, 360)) <= AngleConfInt95)
			{
				// Example: extMean 350 and mean 10 give IEEEremainder(340, 360) = -20, a distance
				// of 20 degrees that is then checked against the 95% half-width.
				JavaGrinders.itsStringer.tellln(" The hypothesized mean is compatible with the sample at p(0.05)");
			}
			else
			{
				JavaGrinders.itsStringer.tellln(" The hypothesized mean is not compatible with the sample at p(0.05)");
			}

			JavaGrinders.itsStringer.tellln("V-Test for circular uniformity under the alternative with a particular direction");
			JavaGrinders.itsStringer.tellln(" VTest V : " + df5.format(VTestV));
			JavaGrinders.itsStringer.tellln(" VTest u : " + df5.format(VTestU));
			JavaGrinders.itsStringer.tellln(" VTest P : " + df5.format(VTestProb)+listSigStars(VTestProb));
			JavaGrinders.itsStringer.tellln("Batschelet Test for circular uniformity under the alternative with a particular direction");
			JavaGrinders.itsStringer.tellln(" Batsch C: " + df5.format(HodgesMeanN));
			JavaGrinders.itsStringer.tellln(" Batsch P: " + df5.format(HodgesMeanNProb)+listSigStars(HodgesMeanNProb));
		}
	}

	public double getConfidenceInterval(double aP) throws Exception
	{
		// This is the chi-squared critical value with one degree of freedom at level aP, about
		// 3.841 for 0.05.
		double chisq = Statistics.getChiSquaredCriticalValue(aP, 1);
		double confidence = 0;
		// Both branches divide by RayleighR and take acos, so the half-width lies between 0 and
		// 180 degrees or is NaN. With N 2 and RayleighR 1.4142 at 0.05, the term under the square
		// root is about -3.541, which gives NaN.
		if (vectorStrength <= 0.9)
		{
			confidence = Math
					.toDegrees(Math.acos(Math.sqrt(2 * N
							* (2 * RayleighR * RayleighR - N * chisq)
							/ (4 * N - chisq))
							/ RayleighR));
		}
		else
		{
			// This form is used only when the strength exceeds 0.9.
			confidence = Math
					.toDegrees(Math
							.acos(Math.sqrt(N * N - (N * N - RayleighR * RayleighR)
									* Math.exp(chisq / N))
									/ RayleighR));
		}
		return confidence;
	}
}
