package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ralderex.JavaGrinders.ListingCapture;
import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;

/**
 * MovieTracker as its main starts it: a movie picked in the dialog, Reference, Analyze, Stop, and
 * the reference saved to and opened from a PNG image.
 */
public class MovieTrackerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static ListingCapture listing;
	private static MovieTracker tracker;

	@BeforeClass
	public static void startMain() throws Exception {
		File movie = DiscMovie.write(tmp.newFile("disc.mp4"));
		listing = new ListingCapture();
		TrackerEngine.toFile = false;
		TrackerEngine.toVector = false;
		new Thread(() -> MovieTracker.main(new String[0])).start();
		DiscMovie.choose(movie);
		tracker = DiscMovie.waitForTracker(MovieTracker.class);
	}

	@AfterClass
	public static void close() throws Exception {
		DiscMovie.close(tracker);
		listing.release();
	}

	/** Moves the movie to frame n in the player and takes it as the reference. */
	private static void referenceAt(int n) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try { tracker.setMovieEditable(true); tracker.moveMovieToFrame(n); } catch (Exception e) { throw new RuntimeException(e); }
			tracker.referenceButton.doClick();
		});
	}

	/** Presses Analyze from frame 1 and returns the rows listed until the run ends by itself. */
	private static List<String[]> analyze() throws Exception {
		int from = listing.text().length();
		SwingUtilities.invokeAndWait(() -> {
			try { tracker.setMovieEditable(true); tracker.moveMovieToFrame(1); } catch (Exception e) { throw new RuntimeException(e); }
			tracker.analysisButton.doClick();
		});
		DiscMovie.waitFor(listing, from, "frames processed");
		return rows(listing.text().substring(from));
	}

	private static List<String[]> rows(String text) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : text.split("\n"))
			if (line.matches("-?\\d+\\t.*")) rows.add(line.split("\t"));
		return rows;
	}

	/** The dark disc's centre in each row, frame n = time / 100 + 1 (time scale 1000, 10 fps). */
	private static void assertFollowsDisc(List<String[]> rows, int nFrames) {
		assertEquals(nFrames, rows.size());
		for (String[] r : rows) {
			int n = Integer.parseInt(r[0]) / 100 + 1;
			assertEquals("job", "0", r[1]);
			if (n == 1) { assertEquals("no disc in frame 1: " + String.join(" ", r), "-1", r[2]); continue; }
			assertEquals("x in frame " + n, DiscMovie.darkX(n), Integer.parseInt(r[2]), 2);
			assertEquals("y in frame " + n, DiscMovie.darkY(n), Integer.parseInt(r[3]), 2);
		}
	}

	@Test
	public void mainTracksTheDiscThroughTheMovie() throws Exception {
		String info = listing.text();
		// 30 frames at 10 fps: time scale 10 x 100 = 1000, 3 s, 100 units = 0.1 s a frame
		assertTrue(info.contains(" Number of Samples: 30\n"));
		assertTrue(info.contains(" Video Duration_s: 3.000\n"));
		assertTrue(info.contains(" Fps: 10.0\n"));
		assertTrue(info.contains(" Frame Duration_s: 0.100\n"));
		assertTrue(info.contains(" FrameSize: 320 by 240 pixels\n"));

		referenceAt(1);
		int from = listing.text().length();
		List<String[]> rows = analyze();
		// header and rows: time, then job, x, y, pDiff, angle, length, width for the one job
		assertTrue(listing.text().substring(from).contains("time[ms]\tjob\tx\ty\tpDiff\tangle\tlength\twidth\n"));
		for (String[] r : rows) assertEquals(8, r.length);
		// frames 1 to 29: the run stops before the last sample
		assertFollowsDisc(rows, 29);
		assertFalse(tracker.analysisRunning);

		// Stop right after Analyze ends the run
		from = listing.text().length();
		SwingUtilities.invokeAndWait(() -> {
			try { tracker.setMovieEditable(true); tracker.moveMovieToFrame(1); } catch (Exception e) { throw new RuntimeException(e); }
			tracker.analysisButton.doClick();
			tracker.stopButton.doClick();
		});
		assertFalse(tracker.analysisRunning);
		Thread.sleep(500);
		int n = rows(listing.text().substring(from)).size();
		assertTrue(n < 29);
		Thread.sleep(300);
		assertEquals(n, rows(listing.text().substring(from)).size());
		assertTrue(tracker.analysisButton.isEnabled());
	}

	@Test
	public void setupWithoutTheDiscListsTheBlankPixel() throws Exception {
		// frame 1, the reference, shows no disc: nothing is found
		referenceAt(1);
		int from = listing.text().length();
		SwingUtilities.invokeAndWait(() -> tracker.setupButton.doClick());
		assertTrue(listing.text().substring(from).contains(" h = -1; v = -1; Value = -1\n"));
	}

	@Test
	public void referenceSavedToAndOpenedFromImage() throws Exception {
		File png = new File(tmp.getRoot(), "reference.png");
		referenceAt(1);
		runMenuItem(tracker.saveExternalRefSettings);
		DiscMovie.choose(png);
		DiscMovie.waitFor(listing, 0, "Reference Image saved to file: reference.png");
		BufferedImage img = ImageIO.read(png);
		assertEquals(320, img.getWidth());
		assertEquals(240, img.getHeight());
		// the background of frame 1, grey 200
		assertEquals(200, img.getRGB(100, 200) & 0xff, 3);

		// a reference with the disc in it (frame 15) loses the disc in frame 15 ...
		referenceAt(15);
		// ... until the background is opened from the image again
		runMenuItem(menuItem("Open Reference from Image ..."));
		DiscMovie.choose(png);
		DiscMovie.waitFor(listing, 0, "Reference acquired");
		SwingUtilities.invokeAndWait(() -> {});
		assertFollowsDisc(analyze(), 29);
	}

	@Test
	public void displayVideoCheckboxSwitchesVideoUpdates() throws Exception {
		Checkbox show = null;
		for (Component c : tracker.controls.getComponents())
			if (c instanceof Checkbox) show = (Checkbox) c;
		final Checkbox box = show;
		SwingUtilities.invokeAndWait(() -> {
			box.setState(false);
			for (ItemListener l : box.getItemListeners()) l.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.DESELECTED));
		});
		// RecordProc.updateVideoComponent repaints the video only while this is set
		assertFalse(tracker.displayVideo);
		SwingUtilities.invokeAndWait(() -> {
			box.setState(true);
			for (ItemListener l : box.getItemListeners()) l.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		});
		assertTrue(tracker.displayVideo);
	}

	@Test
	public void directionPlotFillsWithTheLibraryFillColour() {
		// SGDirectionProc fills the orientation plot with RecordProc.fillColor; null draws no fill
		assertEquals(RHImageUtil.fillColor, new SGDirectionProc().fillColor);
	}

	@Test
	public void videoShownAtTwiceItsSize() throws Exception {
		RHVideoComponent c = new RHVideoComponent(tracker);
		c.setSize(640, 480);
		c.setScale(new Dimension(320, 240));
		// a drag from (10, 10) past the shown video's corner covers the video to its edges
		assertEquals(new Rectangle(5, 5, 314, 234), c.unscale(c.makeRectFromPoints(new Point(10, 10), new Point(700, 500))));

		// picking a colour on a shown image that is not a BufferedImage
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		img.setRGB(20, 30, 0x336699);
		c.setImage(img.getScaledInstance(320, 240, Image.SCALE_FAST));
		Color before = tracker.getTrackingJobSetting(0).getColorLabel();
		c.pickColors();
		c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 60, 1, false));
		assertEquals(new Color(0x336699), tracker.getTrackingJobSetting(0).getColorLabel());
		tracker.getTrackingJobSetting(0).setColorLabel(before);
	}

	@Test
	public void multiRecordProcFollowsObjectsFromFrameToFrame() throws Exception {
		// two objects trade sides over three frames; each stays near where it was a frame before
		Pixel[][] frames = {
			{ new Pixel(0, 50, 9), new Pixel(100, 50, 9) },
			{ new Pixel(40, 80, 9), new Pixel(60, 20, 9) },
			{ new Pixel(20, 35, 9), new Pixel(80, 65, 9) } };
		SGMultiRecordProc multi = new SGMultiRecordProc(2) {
			int frame = 0;
			public Pixel[] getPixelsForTrackJob(TrackingJobSetting aTJ, int n) { return frames[frame++]; }
		};
		multi.itsTracker = tracker;
		for (int k = 0; k < 3; k++) multi.executeTrackingJob(0);
		assertEquals(new Point(80, 65), multi.aPixs[0].getLocation());
		assertEquals(new Point(20, 35), multi.aPixs[1].getLocation());
	}

	@Test
	public void secondRecordProcLeavesTheFirstItsPixels() throws Exception {
		RecordProc own = tracker.itsRecordProc;
		new RecordProc().setTracker(tracker);
		SwingUtilities.invokeAndWait(() -> tracker.videoC.setImage(own.itsImage_V));
		// the frames it copies in are the ones its video image shows
		assertSame(((DataBufferInt) own.itsImage_V.getRaster().getDataBuffer()).getData(), own.pixelData_V);
	}

	@Test
	public void movieWithSoundBeforeVideo() throws Exception {
		File f = DiscMovie.writeSoundFirst(tmp.newFile("sound-first.mp4"));
		MovieDescriptives d = new MovieDescriptives(quicktime.std.movies.Movie.fromFile(
			quicktime.io.OpenMovieFile.asRead(new quicktime.io.QTFile(f))), f.getName());
		assertEquals(2, d.trackMostLikely);
		assertEquals(320, d.itsWidth);
		assertEquals(3, d.nSamples);
	}

	private static MenuItem menuItem(String label) {
		for (int i = 0; i < tracker.trackingMenu.getItemCount(); i++)
			if (label.equals(tracker.trackingMenu.getItem(i).getLabel())) return tracker.trackingMenu.getItem(i);
		throw new AssertionError("no menu item " + label);
	}

	/** Chooses the menu item as the user would; its dialog keeps the event thread busy. */
	private static void runMenuItem(MenuItem item) {
		SwingUtilities.invokeLater(() -> {
			for (ActionListener l : item.getActionListeners()) l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
		});
	}
}
