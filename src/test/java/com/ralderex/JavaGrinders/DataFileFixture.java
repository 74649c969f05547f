package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Test helper: small whitespace-delimited data files in a temporary folder, read as a caller
 * does, and what JavaGrinders.itsStringer lists meanwhile.
 */
public abstract class DataFileFixture
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected ListingCapture listing;

	@Before
	public void captureListing()
	{
		listing = new ListingCapture();
	}

	@After
	public void releaseListing()
	{
		listing.release();
	}

	protected File write(String name, String text) throws Exception
	{
		File theFile = new File(folder.getRoot(), name);
		try (FileWriter aWriter = new FileWriter(theFile))
		{
			aWriter.write(text);
		}
		return theFile;
	}

	/** new DataFileParser(path) + new VariableOrganizer(parser) on a freshly written file. */
	protected VariableOrganizer read(String name, String text) throws Exception
	{
		return new VariableOrganizer(new DataFileParser(write(name, text).getPath()));
	}

	protected void assertListed(String expected)
	{
		assertTrue(listing.text(), listing.text().contains(expected));
	}
}
