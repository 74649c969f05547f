/*
 * Checks that a MovieTracker given two tracking jobs, a dark disc on the left half and a white
 * disc on the right, writes its coordinates to a file and keeps them in vectors. The tracker is
 * built and shown on its own thread, while the test thread answers the save dialog and then the
 * movie chooser. Reference and Analyze are then clicked on the event thread. The file rows and
 * vectors are compared with DiscMovie's disc positions, and the static output flags are cleared at
 * the end.
 */
package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;

/**
 * A caller's MovieTracker with its own tracking jobs (dark disc in the left half, white disc in the
 * right half), coordinates to a file and to vectors.
 */
public class MovieTrackerCallerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoJobsToFileAndVectors() throws Exception {
		File movie = DiscMovie.write(tmp.newFile("disc.mp4"));
		File coords = new File(tmp.getRoot(), "coords.txt");
		ListingCapture listing = new ListingCapture();
		TrackingJobSettingsGroup jobs = new TrackingJobSettingsGroup(new TrackingJobSetting[] {
			new TrackingJobSetting(new Rectangle(0, 0, 160, 240), 25, 300, true),
			new TrackingJobSetting(new Rectangle(160, 0, 159, 239), 25, 300, false) });
		// A one-element array lets the lambda hand the built tracker out of its thread.
		MovieTracker[] made = new MovieTracker[1];
		new Thread(() -> {
			try {
				made[0] = new MovieTracker(30, -1, jobs, true, true, true, null, null);
				SwingUtilities.invokeAndWait(() -> { made[0].pack(); made[0].setVisible(true); });
			} catch (Exception e) { e.printStackTrace(); }
		}).start();
		saveAs(coords);
		DiscMovie.choose(movie);
		MovieTracker tracker = DiscMovie.waitForTracker(MovieTracker.class);
		try {
			// Only listing text added after this point is searched, so output from earlier runs
			// cannot end the wait.
			int from = listing.text().length();
			SwingUtilities.invokeAndWait(() -> { tracker.referenceButton.doClick(); tracker.analysisButton.doClick(); });
			DiscMovie.waitFor(listing, from, "frames processed");

			// lines end with a carriage return; the header, then frames 1 to 29 (the file closes
			// just after the rates are listed)
			String[] lines = null;
			// The file can lag behind the listing, so it is read up to 50 times, 100 ms apart,
			// until it has 30 lines.
			for (int i = 0; i < 50 && (lines == null || lines.length < 30); i++, Thread.sleep(100))
				lines = new String(Files.readAllBytes(coords.toPath())).split("\r");
			assertEquals(30, lines.length);
			assertEquals("time[ms]\tjob\tx\ty\tpDiff\tangle\tlength\twidth\tjob\tx\ty\tpDiff\tangle\tlength\twidth", lines[0]);
			for (int i = 1; i < lines.length; i++) {
				String[] r = lines[i].split("\t");
				assertEquals(15, r.length);
				// Each frame lasts 100 ms, so 200 ms gives frame 3, matching line i.
				int n = Integer.parseInt(r[0]) / 100 + 1;
				assertEquals(i, n);
				assertEquals("0", r[1]);
				assertEquals("1", r[8]);
				// Frame 1 is the reference and shows no disc, so both jobs list -1.
				if (n == 1) { assertEquals("-1", r[2]); assertEquals("-1", r[9]); continue; }
				assertEquals(DiscMovie.darkX(n), Integer.parseInt(r[2]), 2);
				assertEquals(DiscMovie.darkY(n), Integer.parseInt(r[3]), 2);
				assertEquals(DiscMovie.lightX(n), Integer.parseInt(r[9]), 2);
				assertEquals(DiscMovie.lightY(n), Integer.parseInt(r[10]), 2);
			}

			// the vectors hold the found positions only: frames 2 to 29
			Vector xs = tracker.getXs(0), ys = tracker.getYs(0), lx = tracker.getXs(1);
			assertEquals(28, xs.size());
			assertEquals(28, lx.size());
			for (int k = 0; k < 28; k++) {
				assertEquals(DiscMovie.darkX(k + 2), ((Integer) xs.get(k)).intValue(), 2);
				assertEquals(DiscMovie.darkY(k + 2), ((Integer) ys.get(k)).intValue(), 2);
				assertEquals(DiscMovie.lightX(k + 2), ((Integer) lx.get(k)).intValue(), 2);
			}
		} finally {
			DiscMovie.close(tracker);
			// These flags are static, so clearing them keeps later trackers from writing a file or
			// filling vectors.
			TrackerEngine.toFile = false;
			TrackerEngine.toVector = false;
			listing.release();
		}
	}

	/** Answers the "Save Coordinates As..." dialog with aFile. */
	private static void saveAs(File aFile) throws Exception {
		// Polls about 30 s: 300 rounds of 100 ms.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) {
					FileDialog fd = (FileDialog) w;
					SwingUtilities.invokeAndWait(() -> {
						fd.setDirectory(aFile.getParent() + File.separator);
						fd.setFile(aFile.getName());
						// Hiding the dialog ends its modal wait, and the code that showed it reads
						// back the directory and name set here.
						fd.setVisible(false);
					});
					return;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no save dialog showed");
	}
}
