package com.ralderex.JavaGrinders;

/**
 * Test helper: takes the place of JavaGrinders.itsStringer and keeps everything listed.
 */
public class ListingCapture extends Stringer
{
	private final StringBuilder itsText = new StringBuilder();
	private final Stringer itsFormer = JavaGrinders.itsStringer;

	public ListingCapture()
	{
		JavaGrinders.itsStringer = this;
	}

	public void tell(String aString)
	{
		itsText.append(aString);
	}

	public void tellln(String aString)
	{
		itsText.append(aString).append('\n');
	}

	public String text()
	{
		return itsText.toString();
	}

	/** Puts the former listing target back. */
	public void release()
	{
		JavaGrinders.itsStringer = itsFormer;
	}
}
