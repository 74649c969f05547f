/*
 * Plain holder for the Landau and Kendall linearity values and a triad count.
 */
package com.ralderex.JavaGrinders;

public class LinearityResults
{
  public double Landau;
  public double Kendall;
  public int triads;
}
