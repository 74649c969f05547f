package com.ralderex.JavaGrinders.Jama;

/**
 * The NIST Jama singular value decomposition, with its factors typed as the library's Matrix.
 */
public class SingularValueDecomposition extends Jama.SingularValueDecomposition
{
	public SingularValueDecomposition(Jama.Matrix Arg)
	{
		super(Arg);
	}

	public Matrix getU()
	{
		return Matrix.of(super.getU());
	}

	public Matrix getS()
	{
		return Matrix.of(super.getS());
	}
}
