package com.phidgets;

/**
 * Stand-in for the Phidget21 servo board (com.phidgets.ServoPhidget): four servo motors. It keeps
 * and prints each position it is given.
 */
public class ServoPhidget extends Phidget
{
	private final double[] itsPositions = new double[4];

	public ServoPhidget() throws PhidgetException
	{
		super("PhidgetServo");
	}

	public int getMotorCount() throws PhidgetException
	{
		return itsPositions.length;
	}

	public void setPosition(int index, double position) throws PhidgetException
	{
		checkIndex(index, itsPositions.length);
		itsPositions[index] = position;
		report("servo " + index + " at " + position);
	}
}
