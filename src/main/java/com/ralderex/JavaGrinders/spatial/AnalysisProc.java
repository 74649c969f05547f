/*
 * An analysis step whose analyze call ignores its row and individual arguments and prints one
 * fixed line.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;

/*Analysis procedure */
public class AnalysisProc
	{
	public void analyze(int Row, int Individual)
		{
		JavaGrinders.itsStringer.tellln("analyze here");
		}

	}
