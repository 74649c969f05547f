package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralderex.JavaGrinders.ListingCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PhidgetInterfaceTest
{
	private OutCapture out;
	private ListingCapture listing;

	@Before
	public void capture()
	{
		out = new OutCapture();
		listing = new ListingCapture(); // keeps the listing apart from what the boards print
	}

	@After
	public void release()
	{
		listing.release();
		out.release();
	}

	/** Job: a relay board switches an output, a servo board moves to on, off and a position. */
	@Test
	public void relaySwitchesAndServoMoves() throws Exception
	{
		PhidgetRelayInterface relay = new PhidgetRelayInterface(2);
		// the board's four outputs replace the two asked for
		assertEquals(4, relay.getNInterfaceChannels());
		relay.turnOn(1);
		relay.turnOff(1);
		relay.close();

		PhidgetServoInterface servo = new PhidgetServoInterface(1);
		servo.turnOn(0);
		servo.turnOff(0);
		servo.setPosition(0, 90.0);
		servo.close();
		assertEquals("PhidgetInterfaceKit stand-in: opened\nPhidgetInterfaceKit stand-in: output 1 on\n"
				+ "PhidgetInterfaceKit stand-in: output 1 off\nPhidgetInterfaceKit stand-in: closed\n"
				+ "PhidgetServo stand-in: opened\nPhidgetServo stand-in: servo 0 at 179.0\n"
				+ "PhidgetServo stand-in: servo 0 at 1.0\nPhidgetServo stand-in: servo 0 at 90.0\n"
				+ "PhidgetServo stand-in: closed\n", out.text());
	}

	/**
	 * A controller's position is checked against the servo's valid range 1..179 and handed to the
	 * servo (the check could never fail and nothing was moved).
	 */
	@Test
	public void controllerPositionIsCheckedAndHandedToTheServo() throws Exception
	{
		PhidgetServoInterface servo = new PhidgetServoInterface(1);
		DeviceController arm = new DeviceController(0);
		servo.addDeviceController(arm);
		arm.setPosition(0, 45.0);
		assertTrue(out.text().endsWith("servo 0 at 45.0\n"));
		try
		{
			arm.setPosition(0, 180.0);
			fail("180 is outside 1..179");
		}
		catch (Exception e)
		{
			assertEquals("Error in setServoPosition: position 180.0 not in valid range", e.getMessage());
		}
		servo.close();
	}
}
