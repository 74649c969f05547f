package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ListingCapture;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.SpatialVector;
import com.ralderex.JavaGrinders.spatial.TimeVariable;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job: devices switched by the animal's position and by a schedule (relay board stand-in). */
public class DeviceControllerTest
{
	private OutCapture out;
	private ListingCapture listing;
	private PhidgetRelayInterface relay;

	@Before
	public void open() throws Exception
	{
		out = new OutCapture();
		listing = new ListingCapture();
		relay = new PhidgetRelayInterface(1);
	}

	@After
	public void close() throws Exception
	{
		relay.close();
		listing.release();
		out.release();
	}

	/**
	 * On inside the hot space; a stop within the on duration is ignored and the device goes off by
	 * itself once it ends; a new start within the not-on duration is refused.
	 */
	@Test
	public void hotSpaceSwitchesTheDeviceWithinItsDurations() throws Exception
	{
		DeviceController light = new DeviceController(2, new GridSpace3D(0, 10, 0, 10));
		light.setOnDuration(1000);
		light.setNotOnDuration(60000);
		relay.addDeviceController(light);

		relay.controlAllDevices(new SpatialVector(5, 5));   // inside: on, first report "x"
		relay.controlAllDevices(new SpatialVector(20, 5));  // outside within 1 s: stays on, "+"
		assertTrue(out.text().endsWith("output 2 on\n"));
		out.waitFor("output 2 off\n");                      // off after the 1 s on duration
		relay.reportAllDevices();
		relay.controlAllDevices(new SpatialVector(5, 5));   // inside again within 60 s: stays off
		assertTrue(out.text().endsWith("output 2 on\nPhidgetInterfaceKit stand-in: output 2 off\n"));
		assertEquals("\t2x\t2+\t2-\t2-", listing.text().substring(listing.text().indexOf('\t')));
	}

	/** A schedule row of 200 ms turns the device on 200 ms after the schedule starts. */
	@Test
	public void scheduleTurnsTheDeviceOn() throws Exception
	{
		relay.addDeviceController(new DeviceController(3));
		TimeVariable schedule = new TimeVariable("schedule", null);
		schedule.setNRows(1);
		schedule.setValue(0, new Date(200));
		relay.controlDeviceFromSchedule(0, schedule, true);

		long start = System.currentTimeMillis();
		relay.timeDevice.run();
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertTrue(out.text().endsWith("output 3 on\n"));
	}
}
