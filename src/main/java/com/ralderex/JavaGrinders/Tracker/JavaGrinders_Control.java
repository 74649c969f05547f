/*
 * Builds a version string from the inherited majorVersion and minorVersion plus this class's own
 * build number, 8, and prints it through itsStringer.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

public class JavaGrinders_Control extends JavaGrinders
{
	private static int build = 8;
	
	public static String getVersion()
	{
		return new String(
			"Compiled with " + "JavaGrinders_control Library: " + "Version " + majorVersion 
			+ "." + minorVersion + ", Build: " + build);
	}
	
	public static void listVersion()
	{
		itsStringer.tellln(getVersion());
	}
}
