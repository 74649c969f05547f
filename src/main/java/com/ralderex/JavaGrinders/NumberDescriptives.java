package com.ralderex.JavaGrinders;

/**
 * 
 * <p>Title: NumberDescriptives
 * </p><p>Description: A container designed to organize and display 
 * calculated descriptives of a Variable that is a NumberVariable 
 * </p><p>Extensions: This adds the following descriptives to the general Descriptives: 
 * <li>a1Sum</li> 
 * <li>a2Sum</li> 
 * <li>a3Sum</li> 
 * <li>a4Sum </li> 
 * <li>Min</li> 
 * <li>Max</li> </p>
 */
public class NumberDescriptives extends Descriptives implements Cloneable {

	// NumberVariable Descriptives
	public double a1Sum = 0; 
	public double a2Sum = 0; 
	public double a3Sum = 0;
	public double a4Sum = 0;

	/** The Minimum value of a set of values. */
	public double Min = 0;
	/** The Maximum value of a set of values. */
	public double Max = 0;
	
	// Derived Descriptives
	/** The total of values. */
	public double Sum = 0;
	/** The mean of values. */
	public double Mean = 0;
	/** The standard deviation of values. */
	public double SD = 0;
	/** The standard error value. */
	public double SE = 0;
	/** The variance of values from a mean value. */
	public double Variance = 0;
	/** The coefficient of variation ("CV") statistic for a list of values. */
	public double CV = 0;
	/** The Skewness value describes the balance of values above or below the mean. */
	public double Skewness = 0;
	/** The Kurtosis value describes the normality of values around the center of the distribution. */
	public double Kurtosis = 0;
	/** A simple t-test vs hypothesized distribution results, performed when the list() method is passed a hypothesized mean. */
	public double tTestT = 0;
	/** A simple t-test vs hypothesized distribution significance result, based on the hypothesized population and sample sizes. */
	public double tTestP = 0;

	/**
	 * Default constructor which simply calls the zeroDescriptives() method.
	 */
	public NumberDescriptives() {
		// Runs the override below, so a new object starts with the four sums and Min and Max at 0,
		// plus whatever the superclass resets.
		zeroDescriptives();
	}
	
	/**
	 * Overrides the super's zeroDescriptives() method.
	 */
	public void zeroDescriptives() {
		// Superclass fields are reset first. The derived values (Sum, Mean, SD, SE, Variance, CV,
		// Skewness, Kurtosis and the t-test pair) are not touched here and keep their last values
		// until set again.
		super.zeroDescriptives();
		a1Sum = 0;
		a2Sum = 0;
		a3Sum = 0;
		a4Sum = 0;
		Min = 0;
		Max = 0;
	}
	
	/**
	 * Overrides the super's listBasics() method to report on values specific to this class.
	 */
	public void listBasics() {
		// The general descriptives print first, so Minimum and Maximum always follow them.
		super.listBasics();
		JavaGrinders.itsStringer.tellln(" Minimum : " + df5.format(Min));
		JavaGrinders.itsStringer.tellln(" Maximum : " + df5.format(Max));
	}

	/**
	 * Overrides the super's list() method with a hypothesized distribution mean value, by which a t-test will be displayed.

	 * @param extMean The hypothesized distribution mean to compare against the results.
	 */
	public void list(Double extMean) throws Exception{

		// Prints the stored derived values as they are; nothing is computed here, and super.list()
		// is not called.
		JavaGrinders.itsStringer.tellln(" Sum     : " + df5.format(Sum));
		JavaGrinders.itsStringer.tellln(" Mean    : " + df5.format(Mean));
		JavaGrinders.itsStringer.tellln(" Variance: " + df5.format(Variance));
		JavaGrinders.itsStringer.tellln(" StandDev: " + df5.format(SD));
		JavaGrinders.itsStringer.tellln(" StandErr: " + df5.format(SE));
		JavaGrinders.itsStringer.tellln(" CV      : " + df5.format(CV));
		JavaGrinders.itsStringer.tellln(" Skewness: " + df5.format(Skewness));
		JavaGrinders.itsStringer.tellln(" Kurtosis: " + df5.format(Kurtosis));
		// A null mean skips the t-test block. tTestT and tTestP are printed as stored and are not
		// computed from extMean here.
		if(extMean != null){
			JavaGrinders.itsStringer.tellln("Hypothesized Mean of "+ extMean );
			JavaGrinders.itsStringer.tellln("t-Test between the sample mean vs a hypothesized distribution mean of '" + extMean + "'");
			JavaGrinders.itsStringer.tellln(" tTest t : " + df5.format(tTestT));
			JavaGrinders.itsStringer.tellln(" tTest P : " + df5.format(tTestP) + listSigStars(tTestP));
		}		
			
	}

}
