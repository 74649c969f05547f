/*
 * Drives the stimulus windows end to end on a real display: the main methods of the generator and
 * its dialogs, colour picking through the choosers, moving bars stepped by hand, and ramp trials
 * that write result lines to a temporary file. Windows and components are located by type from the
 * live window list, and asynchronous effects are awaited by polling with waitFor. Swing actions go
 * through onEdt, which blocks until the event thread has run them. After each test every window is
 * disposed, and the timer of each MovingBarsGenerator is cancelled so its bars stop stepping.
 */
package com.ralderex.JavaGrinders.VisualStimulus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.Control.Experiment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display (CI: Xvfb on :99). */
public class VisualStimulusTest
{
	/**
	 * Gives each test its own files for result lines, removed when the test ends.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** The caller's experiment: writes to a file of the test's and counts the trials started. */
	static class Trials extends Experiment
	{
		/**
		 * Counted down when the next trial starts, so a test can await it; the ramp test swaps in
		 * a fresh latch before its second trial.
		 */
		CountDownLatch trials = new CountDownLatch(1);

		/**
		 * Setting toFile and fw after the superclass constructor sends result lines into aFile,
		 * which a test reads back once fw is closed.
		 */
		Trials(File aFile) throws Exception
		{
			super(false);
			toFile = true;
			fw = new FileWriter(aFile);
		}

		/**
		 * Only marks that the generator has started the next trial.
		 */
		public void doExperiment()
		{
			trials.countDown();
		}
	}

	@After
	public void closeWindows() throws Exception
	{
		// Runs on the event thread so disposal does not race painting;
		// dialogMainsShowTheStimulusWithItsOneDialog also calls this between its two mains.
		onEdt(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof MovingBarsGenerator) ((MovingBarsGenerator) w).timer.cancel();
				w.dispose();
			}
		});
	}

	@Test
	public void generatorMainPaintsTheColoursPickedInItsDialogOnUpdate() throws Exception
	{
		// main returns before its windows may be showing, so the dialog is found by polling.
		VisualStimulusGenerator.main(new String[0]);
		ColorsDialog dialog = waitFor(() -> showing(ColorsDialog.class));
		VisualStimulusGenerator gen = dialog.itsVisGen;
		// components searches depth first in container order, which is what puts the two chooser
		// buttons ahead of Update.
		List<JButton> choosers = components(dialog, JButton.class);	// front, back, then Update
		pickColor(choosers.get(0), "Choose Front Color", Color.blue);
		pickColor(choosers.get(1), "Choose Background Color", Color.yellow);
		// Picking colours alone leaves the generator's colour as it was; only Update applies it.
		assertEquals(Color.red, gen.foreCol);
		onEdt(() -> click(dialog, "Update"));

		// The square is (200,200)-(600,400) of the 800x600 window; the dialog covers its top left.
		Point at = gen.getLocationOnScreen();
		Robot robot = new Robot();
		// (500,300) lies inside the square but clear of the dialog, and (700,500) lies outside it
		// on the background.
		waitFor(() -> Color.blue.equals(robot.getPixelColor(at.x + 500, at.y + 300))
				&& Color.yellow.equals(robot.getPixelColor(at.x + 700, at.y + 500)) ? gen : null);
	}

	@Test
	public void dialogMainsShowTheStimulusWithItsOneDialog() throws Exception
	{
		ColorsDialog.main(new String[0]);
		ColorsDialog colors = waitFor(() -> showing(ColorsDialog.class));
		assertTrue(colors.itsVisGen.isShowing());
		assertEquals(1, count(ColorsDialog.class));
		// Closing the first stimulus keeps its windows out of the counts for the second main.
		closeWindows();

		MovingBarsDialog.main(new String[0]);
		MovingBarsDialog bars = waitFor(() -> showing(MovingBarsDialog.class));
		assertTrue(bars.itsMovGen.isShowing());
		assertEquals(1, count(ColorsDialog.class));
	}

	@Test
	public void barsMainShowsTheGeneratorsSettingsAndItsTabsChangeTheBars() throws Exception
	{
		MovingBarsGenerator.main(new String[0]);
		MovingBarsDialog dialog = waitFor(() -> showing(MovingBarsDialog.class));
		MovingBarsGenerator gen = dialog.itsMovGen;
		// Tab 1 holds the width spinners and tab 2 the speed slider.
		List<JSpinner> widths = components((Container) dialog.tabs.getComponentAt(1), JSpinner.class);
		JSlider speed = components((Container) dialog.tabs.getComponentAt(2), JSlider.class).get(0);
		// Before the mend the dialog was built ahead of the generator's fields: 0, 0 and 0.
		assertEquals(100, widths.get(0).getValue());
		assertEquals(100, widths.get(1).getValue());
		assertEquals(90, speed.getValue());

		// One event-thread call sets the values and clicks both Updates before the assertions read
		// the generator.
		onEdt(() -> {
			widths.get(0).setValue(40);
			click((Container) dialog.tabs.getComponentAt(1), "Update");
			speed.setValue(-50);
			click((Container) dialog.tabs.getComponentAt(2), "Update");
		});
		// floor(800 / (40 + 100)) + 1 = 6 bars of 40; speed 50 waits 101 - 50 = 51 ms a step, leftwards
		assertEquals(6, gen.barArray.length);
		assertEquals(40, gen.barArray[0].width);
		assertEquals(51, gen.moveDelay);
		assertEquals(-50, gen.getSpeed());

		gen.setMoveDirection(false);
		// With the direction set leftward, this first call stops the bars (speed 0), which the
		// unchanged x over 200 ms confirms.
		gen.undoBarMove();
		assertEquals(0, gen.getSpeed());
		Thread.sleep(100);
		int x = gen.barArray[0].x;
		Thread.sleep(200);
		assertEquals(x, gen.barArray[0].x);
		// The second call sets the bars moving again, leftward, so x falls.
		gen.undoBarMove();
		waitFor(() -> gen.barArray[0].x < x ? gen : null);
	}

	@Test
	public void barsKeepTheirSpacingWhenTheyWrapAtEitherEdge() throws Exception
	{
		// A null experiment is enough here; cancelling the timer lets step.run() drive every move,
		// so positions are exact.
		MovingBarsGenerator gen = new MovingBarsGenerator(null);
		gen.timer.cancel();
		TimerTask step = gen.getTimerTask();
		// Bars of 40 every 140 start at x = -140, 0, 140, ..., 560 (6 bars, 840 in all).
		gen.setDimensions(40, 100);
		for (int i = 0; i < 300; i++) step.run();
		// 560 + 300 = 860 passes 800 and comes back 840: 20.
		assertArrayEquals(new int[] {20, 160, 300, 440, 580, 720}, xs(gen));

		// Resetting the dimensions puts the bars back at their starting x before the leftward run.
		gen.setDimensions(40, 100);
		gen.setMoveDirection(false);
		for (int i = 0; i < 300; i++) step.run();
		// -440, -300, -160 pass -40 and come forward 840: 400, 540, 680.
		assertArrayEquals(new int[] {-20, 120, 260, 400, 540, 680}, xs(gen));
	}

	@Test
	public void rampTrialsWriteTheirLinesAndStartTheNextTrial() throws Exception
	{
		File results = folder.newFile("results.txt");
		Trials experiment = new Trials(results);
		VisualStimulusGenerator gen = new VisualStimulusGenerator(experiment);

		// cyan: hue 0.5 = 180 degrees, saturation 100%; 100 steps of 1 ms up to full brightness
		gen.colorRamp(Color.cyan, VisualStimulusGenerator.BlackToColor, true, 1);
		// The ramp only begins stepping once resumed.
		gen.resumeRamp();
		assertTrue(experiment.trials.await(10, TimeUnit.SECONDS));
		assertEquals(new Color(0, 252, 252), gen.foreCol);	// last step: brightness 0.99 x 255 = 252
		// Writes "oops" in place of the step count, as the first expected line shows.
		gen.invalidTrial();

		// magenta: 300 degrees; one step on starting, paused, one more step on resuming, stopped
		experiment.trials = new CountDownLatch(1);
		// A 60 s step never fires by itself, so only starting and resuming advance ramp.
		gen.colorRamp(Color.magenta, VisualStimulusGenerator.ColorUp, false, 60000);
		gen.resumeRamp();
		waitFor(() -> gen.ramp == 1 ? gen : null);
		gen.pauseRamp();
		gen.resumeRamp();
		waitFor(() -> gen.ramp == 2 ? gen : null);
		gen.stopRamp();
		// stopRamp has started the next trial and reset the step count to 0.
		assertEquals(0, experiment.trials.getCount());
		assertEquals(0, gen.ramp);

		experiment.fw.close();
		// Each line begins with \r and holds hue, saturation and brightness, then the step count
		// or "oops", separated by tabs.
		assertEquals("\r180\t100\t100\toops\r300\t100\t100\t2", new String(Files.readAllBytes(results.toPath())));
	}

	@Test
	public void barsRampLinesEndWithTheDirection() throws Exception
	{
		File results = folder.newFile("bars.txt");
		Trials experiment = new Trials(results);
		MovingBarsGenerator gen = new MovingBarsGenerator(experiment);
		gen.timer.cancel();

		// cyan from white: hue 180, the ramp (0, never started) in place of saturation, brightness 100
		gen.colorRamp(Color.cyan, VisualStimulusGenerator.WhiteToColor, true, 60000);
		gen.stopRamp();
		// Each stopRamp writes a line ending in the current direction: (+) at first, (-) for -1,
		// (0) for 0.
		gen.setMoveDirection(-1);
		gen.stopRamp();
		gen.setMoveDirection(0);
		gen.stopRamp();
		experiment.fw.close();
		assertEquals("\r180\t0\t100\t(+)\r180\t0\t100\t(-)\r180\t0\t100\t(0)",
				new String(Files.readAllBytes(results.toPath())));
		assertEquals(0, experiment.trials.getCount());
	}

	/** Clicks a chooser button as a user would, picks aColor in the chooser that opens and presses OK. */
	private static void pickColor(JButton chooserButton, String title, Color aColor) throws Exception
	{
		// invokeLater because the modal chooser would keep invokeAndWait from returning.
		SwingUtilities.invokeLater(() -> chooserButton.doClick());	// the chooser is modal
		// Any showing dialog whose title starts with "Choose" matches; the title is checked
		// afterwards.
		Dialog chooser = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().startsWith("Choose"))
					return (Dialog) w;
			return null;
		});
		assertEquals(title, chooser.getTitle());
		onEdt(() -> {
			components(chooser, JColorChooser.class).get(0).setColor(aColor);
			// Looks up the OK label from UIManager instead of relying on a fixed English word.
			click(chooser, UIManager.getString("ColorChooser.okText"));
		});
		// Waiting until the chooser closes stops the next pickColor from finding this one.
		waitFor(() -> chooser.isShowing() ? null : chooser);
	}

	private static void click(Container parent, String text)
	{
		// Clicks every button with that text, not just the first.
		for (JButton b : components(parent, JButton.class))
			if (text.equals(b.getText())) b.doClick();
	}

	private static int[] xs(MovingBarsGenerator gen)
	{
		// Sorting makes the result independent of which array slot holds which bar after wrapping.
		return Arrays.stream(gen.barArray).mapToInt(r -> r.x).sorted().toArray();
	}

	private static <T extends Window> T showing(Class<T> type)
	{
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		return null;
	}

	private static long count(Class<? extends Window> type)
	{
		return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).count();
	}

	private static <T extends Component> List<T> components(Container parent, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : parent.getComponents())
		{
			// A matching component is not searched further, so matches nested inside a match are
			// skipped.
			if (type.isInstance(c)) found.add(type.cast(c));
			else if (c instanceof Container) found.addAll(components((Container) c, type));
		}
		return found;
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		T result;
		while ((result = condition.call()) == null && System.currentTimeMillis() < end) Thread.sleep(20);
		assertNotNull("timed out", result);
		return result;
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// Blocks until r has run on the event thread; an exception it throws reaches the caller
		// wrapped.
		SwingUtilities.invokeAndWait(r);
	}
}
