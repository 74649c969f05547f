package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;

/**
 * The record-proc variants on the live camera: n objects per job, the objects' orientation, and
 * two views joined into 3D captures.
 */
public class TrackerVariantsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private ListingCapture listing;
	private SGTracker tracker;

	@Before
	public void quiet() {
		SGTracker.askForVideoSettings = false;
		listing = new ListingCapture();
	}

	@After
	public void release() throws Exception {
		SGTracker.askForVideoSettings = true;
		// the views stay the static default for trackers started later otherwise
		TrackerEngine.itsTrackingGroup = null;
		if (tracker != null) DiscMovie.close(tracker);
		listing.release();
	}

	/**
	 * Two dark ellipses, 36 x 12 with the long axis turned 30 degrees clockwise, at (60 + 4k, 70)
	 * and (60 + 4k, 170).
	 */
	private static void ellipses() throws Exception {
		SGTrackerTest.cameraOn(DiscMovie.write(tmp.newFile("ellipses" + System.nanoTime() + ".mp4"), (g, n) -> {
			g.setColor(new Color(20, 20, 20));
			for (int y : new int[] { 70, 170 }) {
				Graphics2D r = (Graphics2D) g.create();
				r.rotate(Math.toRadians(30), 56 + 4 * n, y);
				r.fillOval(56 + 4 * n - 18, y - 6, 36, 12);
				r.dispose();
			}
		}));
	}

	private List<String[]> run(SGTracker aTracker) throws Exception {
		tracker = aTracker;
		List<String[]> rows = SGTrackerTest.analyze(aTracker, listing);
		assertTrue(rows.size() >= 5);
		return rows;
	}

	private static int i(String[] row, int field) {
		return Integer.parseInt(row[field]);
	}

	private static double d(String[] row, int field) {
		return Double.parseDouble(row[field]);
	}

	@Test
	public void multiRecordProcKeepsTwoObjectsApart() throws Exception {
		ellipses();
		List<String[]> rows = run(new SGTracker(10f, 2, null, false, true, true, null, new SGMultiRecordProc(2)));
		// time, then job, x, y, pDiff for each object; each object keeps its slot
		int first = i(rows.get(0), 3);
		assertTrue(Math.abs(first - 70) <= 4 || Math.abs(first - 170) <= 4);
		int found = 0;
		for (String[] r : rows) {
			assertEquals(9, r.length);
			if (i(r, 2) < 0 || i(r, 6) < 0) continue;
			found++;
			assertEquals("0", r[5]);
			assertEquals(first, i(r, 3), 4);
			assertEquals(240 - first, i(r, 7), 4);
			assertEquals(i(r, 2), i(r, 6), 3);
		}
		assertTrue(found > 0);
		// both objects' positions are kept for the one job
		int kept = tracker.getYs(0).size();
		assertTrue(kept >= 2 * found && kept <= 2 * rows.size());
		assertTrue(tracker.getYs(0).contains(70) && tracker.getYs(0).contains(170));
	}

	@Test
	public void multiRecordProcHeaderNamesTheColumnsOfEachObject() throws Exception {
		SGTrackerTest.cameraOn(tmp);
		run(new SGTracker(10f, 2, null, false, false, true, null, new SGMultiRecordProc(2)));
		assertTrue(listing.text().contains("time[ms]\tjob\tx\ty\tpDiff\tjob\tx\ty\tpDiff\n"));
	}

	@Test
	public void directionProcReportsTheOrientation() throws Exception {
		ellipses();
		TrackingJobSettingsGroup views = new TrackingJobSettingsGroup(new TrackingJobSetting[] {
			new TrackingJobSetting(new Rectangle(0, 0, 320, 120), 25, 300, true),
			new TrackingJobSetting(new Rectangle(0, 120, 320, 120), 25, 300, true) });
		List<String[]> rows = run(new SGTracker(10f, 2, views, false, false, true, null, new SGDirectionProc()));
		// per job: job, x, y, pDiff, angle, length, width; the drawn ellipse: 30 degrees, 36 x 12.
		// Where an ellipse overlaps its place in the reference only part of it differs, so the
		// medians are compared.
		List<Double> angles = new ArrayList<Double>(), lengths = new ArrayList<Double>(), widths = new ArrayList<Double>();
		for (String[] r : rows)
			for (int f = 1; f < 15; f += 7)
				if (i(r, f + 1) >= 0) {
					angles.add(d(r, f + 4));
					lengths.add(d(r, f + 5));
					widths.add(d(r, f + 6));
				}
		assertEquals(30, median(angles), 2);
		assertEquals(36, median(lengths), 2);
		assertEquals(12, median(widths), 2);
	}

	private static double median(List<Double> values) {
		Collections.sort(values);
		return values.get(values.size() / 2);
	}

	@Test
	public void tracker3DJoinsTwoViews() throws Exception {
		SGTrackerTest.cameraOn(tmp);
		TrackingJobSettingsGroup views = new TrackingJobSettingsGroup(new TrackingJobSetting[] {
			new TrackingJobSetting(new Rectangle(0, 0, 160, 240), 25, 450, true),
			new TrackingJobSetting(new Rectangle(160, 0, 160, 240), 25, 450, false) });
		List<String[]> rows = run(new SGTracker3D(10f, 2, views, false, false, true, null, null));
		// two jobs of seven columns, then x, y, z: the dark disc's x and y, the white disc's y as z;
		// the discs' centres are (40 + 4k, 60 + 4k) and (280 - 4k, 60 + 4k)
		int found = 0;
		for (String[] r : rows) {
			assertEquals(18, r.length);
			if (i(r, 2) < 0 || i(r, 9) < 0) continue;
			found++;
			assertEquals(i(r, 2), i(r, 15));
			assertEquals(i(r, 3), i(r, 16));
			assertEquals(i(r, 10), i(r, 17));
			assertEquals(i(r, 16), i(r, 17), 2);
			assertEquals(i(r, 16) - 20, i(r, 15), 4);
		}
		assertTrue(found > 0);
	}
}
