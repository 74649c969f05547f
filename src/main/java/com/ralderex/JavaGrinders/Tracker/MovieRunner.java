/*
 * Runner for movie tracking that adds only a constructor passing the record processor on.
 */
package com.ralderex.JavaGrinders.Tracker;

public class MovieRunner extends Runner
{
	public MovieRunner(RecordProc aRecProc)
	{
		super(aRecProc);
	}
}
