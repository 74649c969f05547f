/*
 * Reports this library's version, joining the inherited majorVersion and minorVersion with the
 * local build number 53, and prints it through itsStringer.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

public class JavaGrinders_Tracker extends JavaGrinders
{
	private static int build = 53;
	
	public static String getVersion()
	{
		return new String(
			"Compiled with " + "JavaGrinders_tracker Library: " + "Version "+ majorVersion 
			+ "." + minorVersion + ", Build: " + build);
	}
	
	public static void listVersion()
	{
		itsStringer.tellln(getVersion());
	}
}
