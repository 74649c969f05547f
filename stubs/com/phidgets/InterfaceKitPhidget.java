package com.phidgets;

/**
 * Stand-in for the Phidget21 InterfaceKit board (com.phidgets.InterfaceKitPhidget): four digital
 * outputs, as on a relay board. It keeps and prints each output state it is given.
 */
public class InterfaceKitPhidget extends Phidget
{
	private final boolean[] itsOutputs = new boolean[4];

	public InterfaceKitPhidget() throws PhidgetException
	{
		super("PhidgetInterfaceKit");
	}

	public int getOutputCount() throws PhidgetException
	{
		return itsOutputs.length;
	}

	public void setOutputState(int index, boolean state) throws PhidgetException
	{
		checkIndex(index, itsOutputs.length);
		itsOutputs[index] = state;
		report("output " + index + " " + (state ? "on" : "off"));
	}
}
