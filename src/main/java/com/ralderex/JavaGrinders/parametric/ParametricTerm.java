package com.ralderex.JavaGrinders.parametric;

/**
 * This class has a "placeholder" function for the creation of a parametric
 * terminology.
 */
public class ParametricTerm {
    public double SS;   //sum of squares
    public int df;   //degrees of freedom

}
