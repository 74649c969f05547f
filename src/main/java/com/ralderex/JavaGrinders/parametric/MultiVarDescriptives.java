/*
 * Holds one group's variance-covariance matrix, mean vector and row count, as filled by
 * getGroupMVDescriptives.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.Jama.Matrix;

//------- MultiVarDescriptives class ------------------------------------------------
public class MultiVarDescriptives {
  public Matrix varCovarM;
  public Matrix varMeans;
  public int N;
  }
