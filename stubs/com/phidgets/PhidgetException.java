package com.phidgets;

/**
 * Stand-in for the Phidget21 library's exception (com.phidgets.PhidgetException), thrown by the
 * stand-in boards in stubs/com/phidgets.
 */
public class PhidgetException extends Exception
{
	public PhidgetException(String message)
	{
		super(message);
	}
}
