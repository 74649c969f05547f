package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.media.j3d.Alpha;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;
import com.ralderex.JavaGrinders.Control.AnimationController;
import com.ralderex.JavaGrinders.Control.AnimationInterface;
import com.ralderex.JavaGrinders.Control.ControlDesignType;
import com.ralderex.JavaGrinders.Control.DeviceController;
import com.ralderex.JavaGrinders.Control.DeviceInterface;
import com.ralderex.JavaGrinders.Control.PhidgetRelayInterface;
import com.ralderex.JavaGrinders.animation.GenericInsect;
import com.ralderex.JavaGrinders.animation.ModelViewTest;
import com.ralderex.JavaGrinders.animation.SwimBehavior;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.TimeVariable;

/**
 * Live tracking that drives devices: the relay board stand-in inside a hot area (the right part
 * of the frame, x from 100) and from a schedule, and the 3D animal as the device.
 */
public class TrackerDevicesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static final GridSpace3D HOT = new GridSpace3D(new Rectangle(100, 0, 220, 240));
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream former = System.out;
	private ListingCapture listing;
	private SGTracker tracker;

	@Before
	public void camera() throws Exception {
		SGTrackerTest.cameraOn(tmp);
		SGTracker.askForVideoSettings = false;
		System.setOut(new PrintStream(printed, true));
		listing = new ListingCapture();
	}

	@After
	public void release() throws Exception {
		SGTracker.askForVideoSettings = true;
		TrackerEngine.toFile = false;
		if (tracker != null) DiscMovie.close(tracker);
		listing.release();
		System.setOut(former);
	}

	/** Runs the tracker for 2 s and returns its rows as listed. */
	private List<String[]> run(DeviceInterface devices, File coordinates) throws Exception {
		tracker = new SGTracker(10f, 2, null, false, false, true, devices, null);
		if (coordinates != null) {
			tracker.fileName = coordinates.getPath();
			TrackerEngine.toFile = true;
		}
		return SGTrackerTest.analyze(tracker, listing);
	}

	@Test
	public void relayIsOnWhileTheDiscIsInTheHotArea() throws Exception {
		PhidgetRelayInterface relay = new PhidgetRelayInterface(1);
		relay.addDeviceController(new DeviceController(0, HOT));
		File coordinates = tmp.newFile("coordinates.txt");
		run(relay, coordinates);
		relay.close();

		List<String[]> rows = SGTrackerTest.fields(new String(Files.readAllBytes(coordinates.toPath())).split("\r"));
		int turnedOn = 0, inside = 0, outside = 0;
		for (String[] r : rows) {
			// time, job, x, y, pDiff, angle, length, width, device 0
			assertEquals(9, r.length);
			int x = Integer.parseInt(r[2]);
			String status = r[8];
			if (status.equals("0x")) turnedOn++;
			if (x >= 100) {
				inside++;
				assertTrue(r[0] + " ms at x " + x + ": " + status, status.equals("0x") || status.equals("0+"));
			} else {
				outside++;
				assertEquals(r[0] + " ms at x " + x, "0-", status);
			}
		}
		assertTrue(inside > 0 && outside > 0 && turnedOn > 0);
		// the board was switched on once per "x", and off at the end
		String board = printed.toString();
		assertEquals(turnedOn, board.split("output 0 on", -1).length - 1);
		assertTrue(board.endsWith("output 0 off\nPhidgetInterfaceKit stand-in: closed\n"));
	}

	@Test
	public void headerHasAStatusColumnPerController() throws Exception {
		PhidgetRelayInterface relay = new PhidgetRelayInterface(2);
		relay.addDeviceController(new DeviceController(0, HOT));
		relay.addDeviceController(new DeviceController(1));
		List<String[]> rows = run(relay, null);
		relay.close();
		assertTrue(listing.text().contains("time[ms]\tjob\tx\ty\tpDiff\tangle\tlength\twidth\tdevice0\tdevice1\n"));
		assertEquals(10, rows.get(0).length);
	}

	/**
	 * A schedule row of 800 ms turns the relay on 800 ms after Analyze, and Stop off for good (the
	 * schedule was replayed and turned it on again); a former run's closed
	 * coordinates file stays untouched (the status was written to any file once opened); the path
	 * is drawn though the controller has no hot area (the plotter's painting failed on it).
	 */
	@Test
	public void scheduleTurnsTheRelayOn() throws Exception {
		FileWriter former = new FileWriter(tmp.newFile("former.txt"));
		former.close();
		TrackerEngine.fw = former;
		PhidgetRelayInterface relay = new PhidgetRelayInterface(1);
		relay.addDeviceController(new DeviceController(0));
		relay.controlDesign = ControlDesignType.YOKE;
		TimeVariable schedule = new TimeVariable("schedule", null);
		schedule.setNRows(1);
		schedule.setValue(0, new Date(800));
		relay.controlDeviceFromSchedule(0, schedule, true);
		List<String[]> rows = run(relay, null);
		// Stop turned the relay off, and the schedule, played once from Analyze, leaves it off
		Thread.sleep(1000);
		assertTrue(printed.toString().endsWith("output 0 on\nPhidgetInterfaceKit stand-in: output 0 off\n"));
		relay.close();

		// the first analysed frame follows Analyze by up to one frame (100 ms)
		int before = 0, after = 0;
		for (String[] r : rows) {
			int t = Integer.parseInt(r[0]);
			String status = r[r.length - 1];
			if (t < 650) {
				before++;
				assertEquals(t + " ms", "0-", status);
			} else if (t > 950) {
				after++;
				assertTrue(t + " ms: " + status, status.equals("0x") || status.equals("0+"));
			}
		}
		assertTrue(before > 0 && after > 0);
		int[] last = SGTrackerTest.rows(listing.text()).stream().filter(r -> r[2] >= 0).reduce((a, b) -> b).get();
		assertTrue(AVIProducerTest.blackNear(tracker.trackingC.getBufferedImageFromPanel(), last[2], last[3]));
	}

	@Test
	public void animalComesInWhileTheDiscIsInTheHotArea() throws Exception {
		GenericInsect insect = new GenericInsect();
		AnimationController animal = new AnimationController(insect, new SwimBehavior(new Alpha(), insect));
		animal.setHotSpace(HOT);
		AnimationInterface screen = new AnimationInterface(1);
		screen.addDeviceController(animal);
		try {
			List<String[]> rows = run(screen, null);
			int on = 0;
			for (String[] r : rows)
				if (!r[r.length - 1].equals("0-")) on++;
			assertTrue(on > 0);
			// after Stop the animal is moved off: tank sizes 2, 1.5, 2 less 5 each
			assertTrue(ModelViewTest.position(insect).epsilonEquals(new Vector3d(-3, -3.5, -3), 1e-6));
			assertFalse(animal.itsBehavior.animationRunning);
		} finally {
			animal.itsView.dispose();
			animal.itsView.itsUniverse.cleanup();
		}
	}
}
