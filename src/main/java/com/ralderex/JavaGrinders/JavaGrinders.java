/*
 * Holds the library's version numbers, a shared output stringer and a set of number formats that
 * other classes in the package use for printing. listAllVersions prints this library's version and
 * then asks each sub-package's class to print its own; main just runs that.
 */
package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Tracker.JavaGrinders_Control;
import com.ralderex.JavaGrinders.Tracker.JavaGrinders_Jama;
import com.ralderex.JavaGrinders.Tracker.JavaGrinders_Spatial;
import com.ralderex.JavaGrinders.Tracker.JavaGrinders_Tracker;
import com.ralderex.JavaGrinders.VisualStimulus.JavaGrinders_VisualStimulus;
import com.ralderex.JavaGrinders.animation.JavaGrinders_animation;

import java.text.DecimalFormat;

/**
 *	Contains version and configuration information for the JavaGrinders
 *	library. To be viewed by the user.
 */
public class JavaGrinders
{

  // major version
	public static int majorVersion = 4;
	public static int minorVersion = 1;
	static int build = 20;
	public static boolean listDetail = false;
	public static boolean listWarnings = true;
		
	/**
	 * Single shared output channel that the result listings in the package write through.
	 */
	public static Stringer itsStringer = new Stringer();
	/**
	 * The digit suffix is the number of decimals, so df3 prints 1234.5 as 1,234.500 with default
	 * English symbols.
	 */
	public static DecimalFormat df0 = new DecimalFormat("#,##0");
    public static DecimalFormat df1 = new DecimalFormat("#,##0.0");
    public static DecimalFormat df2 = new DecimalFormat("#,##0.00");
    public static DecimalFormat df3 = new DecimalFormat("#,##0.000");
    public static DecimalFormat df4 = new DecimalFormat("#,##0.0000");
    public static DecimalFormat df5 = new DecimalFormat("#,##0.00000");

	public static String getVersion()
	{
		// With the values above, this reads Version 4.1, Build: 20.
		return( new String("Compiled with JavaGrinders Library: Version "+majorVersion+"."+minorVersion+", Build: "+build) );
	}

	public static void listVersion()
	{
		itsStringer.tellln( getVersion() );
	}
	
	public static void listAllVersions()
	{
		listVersion();
		JavaGrinders_Tracker.listVersion();
		JavaGrinders_Jama.listVersion();
		JavaGrinders_Spatial.listVersion();
		JavaGrinders_Control.listVersion();
		JavaGrinders_animation.listVersion();
		JavaGrinders_VisualStimulus.listVersion();
	}

	public static void main( String[] args )
	{
		listAllVersions();
	}

}
