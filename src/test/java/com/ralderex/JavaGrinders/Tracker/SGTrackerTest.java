package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;

/**
 * SGTracker as its main starts it, the camera playing a movie made for the test (camera.movie):
 * Reference, Analyze until the set seconds are over, Analyze and Stop, Setup > Video Settings.
 */
public class SGTrackerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void liveCameraTracksTheDarkDisc() throws Exception {
		cameraOn(tmp);
		ListingCapture listing = new ListingCapture();
		SGTracker tracker = null;
		try {
			TrackerEngine.itsSecsToRun = 2;
			Thread main = new Thread(() -> SGTracker.main(new String[0]));
			main.start();
			closeDialog("Video Settings", main);
			tracker = DiscMovie.waitForTracker(SGTracker.class);
			final SGTracker t = tracker;
			reference(tracker);

			// the run ends by itself after 2 s
			int from = listing.text().length();
			SwingUtilities.invokeAndWait(() -> t.analysisButton.doClick());
			DiscMovie.waitFor(listing, from, "frames processed");
			List<int[]> rows = rows(listing.text().substring(from));
			assertTrue(rows.size() >= 5);
			int last = rows.get(rows.size() - 1)[0];
			assertTrue("last row at " + last + " ms", last > 1000 && last <= 2000);
			// The dark disc's centre is (40 + 4k, 60 + 4k), so y - x = 20 and x <= 156. The reference
			// is a frame with the discs in it, so where the white disc was (x >= 164) shows as a dark
			// object in the frame the camera shows without discs.
			Set<Integer> found = new HashSet<Integer>();
			for (int[] r : rows)
				if (r[2] >= 0 && r[2] <= 160) {
					found.add(r[2]);
					assertEquals("row at " + r[0] + " ms", 20, r[3] - r[2], 4);
					assertTrue(r[2] >= 36);
				}
			// the disc moves: its centre is found at several places
			assertTrue(found.size() >= 3);
			// the video shows the disc on its path (one frame in 30 has no disc)
			for (int i = 0; i < 30 && !darkOnPath(tracker.itsRecordProc); i++) Thread.sleep(100);
			assertTrue(darkOnPath(tracker.itsRecordProc));

			// Stop ends a run without a time limit
			TrackerEngine.itsSecsToRun = -1;
			from = listing.text().length();
			SwingUtilities.invokeAndWait(() -> t.analysisButton.doClick());
			Thread.sleep(1500);
			SwingUtilities.invokeAndWait(() -> t.stopButton.doClick());
			DiscMovie.waitFor(listing, from, "frames processed");
			assertFalse(tracker.stopButton.isEnabled());
			assertTrue(tracker.analysisButton.isEnabled());

			// Setup > Video Settings shows the camera's settings
			SwingUtilities.invokeLater(() -> t.setupMenu.getItem(0).getActionListeners()[0]
				.actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, "")));
			closeDialog("Video Settings", null);
		} finally {
			if (tracker != null) DiscMovie.close(tracker);
			listing.release();
		}
	}

	/** Points the camera at a DiscMovie and clears the settings other trackers left. */
	static void cameraOn(TemporaryFolder aFolder) throws Exception {
		cameraOn(DiscMovie.write(File.createTempFile("camera", ".mp4", aFolder.getRoot())));
	}

	static void cameraOn(File aMovie) throws Exception {
		System.setProperty("camera.movie", aMovie.getPath());
		TrackerEngine.itsTrackingGroup = null;
		TrackerEngine.toFile = false;
		TrackerEngine.toVector = false;
	}

	/** Waits for the first frame to prepare the processing, then presses Reference and waits for the reference. */
	static void reference(TrackerEngine aTracker) throws Exception {
		RecordProc p = aTracker.itsRecordProc;
		for (int i = 0; i < 100 && (p.nativeDSequence_V == null || p.itsTaskState != RecordProc.IDLE); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> aTracker.referenceButton.doClick());
		for (int i = 0; i < 100 && (p.refBufferedImage == null || p.itsTaskState != RecordProc.IDLE); i++) Thread.sleep(100);
	}

	/** Shows the tracker, takes the reference and analyses until the run ends by itself; returns the rows listed. */
	static List<String[]> analyze(TrackerEngine aTracker, ListingCapture aListing) throws Exception {
		SwingUtilities.invokeAndWait(() -> aTracker.setVisible(true));
		reference(aTracker);
		int from = aListing.text().length();
		SwingUtilities.invokeAndWait(() -> aTracker.analysisButton.doClick());
		DiscMovie.waitFor(aListing, from, "frames processed");
		return fields(aListing.text().substring(from).split("\n"));
	}

	/** The rows among the lines, split into their fields. */
	static List<String[]> fields(String[] lines) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines)
			if (line.matches("\\d+\\t.*")) rows.add(line.split("\t"));
		return rows;
	}

	/** Rows of the listing: time, job, x, y. */
	static List<int[]> rows(String text) {
		List<int[]> rows = new ArrayList<int[]>();
		for (String line : text.split("\n"))
			if (line.matches("\\d+\\t.*")) {
				String[] f = line.split("\t");
				rows.add(new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]) });
			}
		return rows;
	}

	/** Whether the shown video frame has a dark pixel (below 100) on the dark disc's path. */
	static boolean darkOnPath(RecordProc aProc) {
		for (int x = 40; x <= 156; x++)
			if ((aProc.itsImage_V.getRGB(x, x + 20) & 0xff) < 100) return true;
		return false;
	}

	/**
	 * Waits for a dialog with this title to show, then closes it. A modal dialog shown from another
	 * thread than the event thread is closed once that thread waits in it: closed before, it would
	 * keep the thread waiting.
	 */
	static void closeDialog(String title, Thread shower) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					for (int j = 0; shower != null && j < 100 && shower.getState() != Thread.State.WAITING; j++) Thread.sleep(50);
					SwingUtilities.invokeAndWait(() -> w.dispose());
					return;
				}
			Thread.sleep(100);
		}
		fail("no " + title + " dialog showed");
	}
}
