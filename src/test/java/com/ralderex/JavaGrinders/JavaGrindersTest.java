/*
 * Runs the library's main with its listing captured and checks the seven lines it lists: the
 * library's own version line, then one for each of six subpackages in a fixed order.
 */
package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaGrindersTest
{
	@Test
	public void mainListsTheLibraryAndEverySubpackageVersion()
	{
		ListingCapture listing = new ListingCapture();
		// The finally restores the former listing target even if main throws.
		try
		{
			JavaGrinders.main(new String[0]);
		} finally { listing.release(); }
		String[] lines = listing.text().split("\n");
		assertEquals(7, lines.length);
		assertEquals("Compiled with JavaGrinders Library: Version 4.1, Build: 20", lines[0]);
		String[] packages = {"tracker", "Jama", "spatial", "control", "animation", "visualStimulus"};
		for (int i = 0; i < packages.length; i++)
			assertTrue(lines[i + 1], lines[i + 1].startsWith("Compiled with JavaGrinders_" + packages[i] + " Library: Version 4.1"));
	}
}
