package com.ralderex.JavaGrinders.Control;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test helper: takes the place of System.out (where SerialReader and the Phidget stand-in print)
 * and keeps what is printed.
 */
class OutCapture
{
	private final ByteArrayOutputStream itsText = new ByteArrayOutputStream();
	private final PrintStream itsFormer = System.out;

	OutCapture()
	{
		System.setOut(new PrintStream(itsText, true));
	}

	String text()
	{
		synchronized (itsText) { return itsText.toString(); }
	}

	/** Waits up to 5 s until the text is printed; returns all printed. */
	String waitFor(String text) throws Exception
	{
		return SerialPair.waitFor(this::text, text);
	}

	void release()
	{
		System.setOut(itsFormer);
	}
}
