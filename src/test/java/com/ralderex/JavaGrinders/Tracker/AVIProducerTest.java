/*
 * Records a tracked run through an AVIProducer and checks the file's bytes. The main header's
 * frame count and the number of embedded PNG frames must both match the frames processed, and the
 * last frame must show a dark outline near each position found. A second test runs main on its own
 * thread and answers its save dialog.
 */
package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;

/** AVI of a tracked run, and AVIProducer's main. */
public class AVIProducerTest {
	/**
	 * One folder is shared by the whole class, and each test writes a differently named file.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trackedRunGivesOneFramePerAnalysedFrame() throws Exception {
		SGTrackerTest.cameraOn(tmp);
		File avi = new File(tmp.getRoot(), "run.avi");
		ListingCapture listing = new ListingCapture();
		SGTracker tracker = null;
		try {
			// The static flag is cleared here and set back to true in finally, so later tests see
			// it unchanged.
			SGTracker.askForVideoSettings = false;
			tracker = new SGTracker(10f, 2);
			final SGTracker t = tracker;
			SwingUtilities.invokeAndWait(() -> t.setVisible(true));
			tracker.setVideoProducer(new AVIProducer(avi, tracker.nativeWidth, tracker.nativeHeight, 10f));
			SGTrackerTest.reference(tracker);
			// Only text listed after this point is searched for the marker and parsed into rows.
			int from = listing.text().length();
			SwingUtilities.invokeAndWait(() -> t.analysisButton.doClick());
			DiscMovie.waitFor(listing, from, "frames processed");
			// Closed before the file is read, since the header count is checked from the bytes on
			// disk.
			tracker.getVideoProducer().close();
			List<int[]> rows = SGTrackerTest.rows(listing.text().substring(from));

			byte[] bytes = Files.readAllBytes(avi.toPath());
			// the AVI main header's total frame count (RIFF 12 + LIST 12 + avih 8 + 4 ints = byte 48)
			int total = ByteBuffer.wrap(bytes, 48, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			assertTrue(rows.size() >= 5);
			assertEquals(rows.size(), tracker.nFramesProcessed);
			assertEquals(tracker.nFramesProcessed, total);
			// each frame is a PNG image
			int nPng = 0, lastPng = -1;
			// Counts PNG signatures (0x89 'P' 'N' 'G') and remembers the offset of the last one;
			// the bound i + 4 <= length keeps bytes[i + 3] in range.
			for (int i = 0; i + 4 <= bytes.length; i++)
				if ((bytes[i] & 0xff) == 0x89 && bytes[i + 1] == 'P' && bytes[i + 2] == 'N' && bytes[i + 3] == 'G') {
					nPng++;
					lastPng = i;
				}
			assertEquals(total, nPng);
			// the last frame shows the path: black outlines where the disc was found
			BufferedImage last = ImageIO.read(new ByteArrayInputStream(bytes, lastPng, bytes.length - lastPng));
			assertEquals(tracker.nativeWidth, last.getWidth());
			int drawn = 0, found = 0;
			for (int[] r : rows)
				if (r[2] >= 0) {
					found++;
					if (blackNear(last, r[2], r[3])) drawn++;
				}
			assertTrue(found > 0);
			assertEquals(found, drawn);
		} finally {
			SGTracker.askForVideoSettings = true;
			if (tracker != null) DiscMovie.close(tracker);
			listing.release();
		}
	}

	@Test
	public void mainCreatesItsFileFromTheSaveDialog() throws Exception {
		File avi = new File(tmp.getRoot(), "main.avi");
		// main runs on its own thread so that this thread can find and answer the save dialog.
		Thread main = new Thread(() -> AVIProducer.main(new String[0]));
		main.start();
		DiscMovie.choose(avi);
		main.join(10000);
		assertTrue(avi.isFile());
	}

	/** Whether a near-black pixel lies within 12 pixels of (x, y). */
	static boolean blackNear(BufferedImage img, int x, int y) {
		// The 25 x 25 window is clamped to the image, and a blue channel below 60 counts as near
		// black.
		for (int j = Math.max(0, y - 12); j < Math.min(img.getHeight(), y + 13); j++)
			for (int i = Math.max(0, x - 12); i < Math.min(img.getWidth(), x + 13); i++)
				if ((img.getRGB(i, j) & 0xff) < 60) return true;
		return false;
	}
}
