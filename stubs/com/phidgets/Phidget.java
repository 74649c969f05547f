package com.phidgets;

/**
 * Stand-in for the Phidget21 Java library's base board class (com.phidgets.Phidget), which no
 * registry serves. It holds one board that attaches as soon as it is opened and prints what it
 * is given, so the project's Phidget interfaces run without the hardware.
 */
public class Phidget
{
	private final String itsType;
	private boolean itsOpen = false;

	protected Phidget(String type)
	{
		itsType = type;
	}

	public static String getLibraryVersion()
	{
		return "Phidget21 stand-in (stubs/com/phidgets)";
	}

	public void openAny() throws PhidgetException
	{
		itsOpen = true;
		report("opened");
	}

	public void waitForAttachment(int timeout) throws PhidgetException
	{
		if (!itsOpen)
			throw new PhidgetException(itsType + " stand-in: not opened, nothing to attach within " + timeout + " ms");
	}

	public String getDeviceName() throws PhidgetException
	{
		return itsType + " stand-in";
	}

	public String getDeviceType() throws PhidgetException
	{
		return itsType;
	}

	public int getSerialNumber() throws PhidgetException
	{
		return 0;
	}

	public void close() throws PhidgetException
	{
		itsOpen = false;
		report("closed");
	}

	/** Checks a channel index against the board's count before the board takes a value. */
	protected void checkIndex(int index, int count) throws PhidgetException
	{
		if (!itsOpen)
			throw new PhidgetException(itsType + " stand-in: not opened");
		if (index < 0 || index >= count)
			throw new PhidgetException(itsType + " stand-in: index " + index + " out of range 0.." + (count - 1));
	}

	protected void report(String what)
	{
		System.out.println(itsType + " stand-in: " + what);
	}
}
