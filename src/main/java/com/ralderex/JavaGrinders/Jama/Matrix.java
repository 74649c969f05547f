package com.ralderex.JavaGrinders.Jama;

import com.ralderex.JavaGrinders.JavaGrinders;

/**
 * The NIST Jama matrix as the library uses it: Jama's own arithmetic, with results typed as this
 * class, plus the few helpers that Jama lacks.
 */
public class Matrix extends Jama.Matrix
{
	public Matrix(int m, int n)
	{
		super(m, n);
	}

	public Matrix(double[][] A)
	{
		super(A);
	}

	/** Reads vals column by column into m rows. */
	public Matrix(double[] vals, int m)
	{
		super(vals, m);
	}

	/** A p x 1 column vector. */
	public Matrix(double[] vals)
	{
		super(vals, vals.length);
	}

	static Matrix of(Jama.Matrix A)
	{
		return new Matrix(A.getArray());
	}

	public int getNRows()
	{
		return getRowDimension();
	}

	public int getNColumns()
	{
		return getColumnDimension();
	}

	public double[] getColumnArrayCopy(int col)
	{
		double[] theColumn = new double[getRowDimension()];
		for (int i = 0; i < theColumn.length; i++) theColumn[i] = get(i, col);
		return theColumn;
	}

	/** Element-wise square. */
	public Matrix sqr()
	{
		return arrayTimes(this);
	}

	/** Element-wise square root. */
	public Matrix sqrt()
	{
		Matrix theRoots = new Matrix(getRowDimension(), getColumnDimension());
		for (int i = 0; i < getRowDimension(); i++)
			for (int j = 0; j < getColumnDimension(); j++) theRoots.set(i, j, Math.sqrt(get(i, j)));
		return theRoots;
	}

	public void list()
	{
		for (int i = 0; i < getRowDimension(); i++)
		{
			StringBuilder aLine = new StringBuilder();
			for (int j = 0; j < getColumnDimension(); j++) aLine.append('\t').append(JavaGrinders.df3.format(get(i, j)));
			JavaGrinders.itsStringer.tellln(aLine.toString());
		}
	}

	public Matrix transpose()
	{
		return of(super.transpose());
	}

	public Matrix times(Jama.Matrix B)
	{
		return of(super.times(B));
	}

	public Matrix times(double s)
	{
		return of(super.times(s));
	}

	public Matrix minus(Jama.Matrix B)
	{
		return of(super.minus(B));
	}

	public Matrix inverse()
	{
		return of(super.inverse());
	}

	public Matrix arrayTimes(Jama.Matrix B)
	{
		return of(super.arrayTimes(B));
	}

	public Matrix arrayRightDivide(Jama.Matrix B)
	{
		return of(super.arrayRightDivide(B));
	}

	public SingularValueDecomposition svd()
	{
		return new SingularValueDecomposition(this);
	}
}
