package com.ralderex.JavaGrinders.parametric;

/**
 * This class has a "placeholder" function for the creation of a parametric
 * terminology.
 */
public class ParametricTerm {
    /**
     * Both fields are ints, so fractional sums of squares cannot be stored.
     */
    public int SS;   //sum of squares
    public int df;   //degrees of freedom

}
