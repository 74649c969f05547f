/*
 * Draws histograms in Presenter windows and checks them in two ways: painting the content panel to
 * an image and probing pixels placed from the presenter's plot geometry, or saving to SVG and
 * reading back the bar heights and labels. The save tests either aim the working directory at a
 * temporary folder or answer the file dialog before clicking. Every window is disposed after each
 * test.
 */
package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PresenterTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception
	{
		// Runs after each test, passed or failed, so no window stays open into the next.
		PanelPicture.closeAll();
	}

	/** Panel x of value x on an axis running from low to high across the plot. */
	private static int xOf(Presenter p, double x, double low, double high)
	{
		// On the axis 1 to 7, x = 1.25 maps to plotLeft + 0.25 * plotWidth / 6, truncated to an
		// int.
		return (int) (p.plotLeft + (x - low) * p.plotWidth / (high - low));
	}

	/** Panel y of bar height v on an axis running from 0 at the plot bottom up to top. */
	private static int yOf(Presenter p, double v, double top)
	{
		// Panel y grows downward, so v = top gives plotBottom - plotHeight, the top of the plot.
		return (int) (p.plotBottom - v * p.plotHeight / top);
	}

	/** The bars are filled in translucent red over the grey background. */
	private static boolean barAt(BufferedImage img, int x, int y)
	{
		int rgb = img.getRGB(x, y);
		// Red must beat green by more than 40, so grey, with equal channels, never counts as bar.
		return ((rgb >> 16) & 0xFF) > ((rgb >> 8) & 0xFF) + 40;
	}

	private static boolean textNear(BufferedImage img, int x, int fromY, int toY)
	{
		// Any pixel with blue below 100 in a 31-pixel band around x, rows fromY to toY, counts as
		// dark text; the band must lie inside the image.
		for (int i = x - 15; i <= x + 15; i++)
			for (int j = fromY; j <= toY; j++)
				if ((img.getRGB(i, j) & 0xFF) < 100) return true;
		return false;
	}

	private static Presenter tableHistogram(String title) throws Exception
	{
		// One column of four rows, with the outer array holding columns as in the hue table below.
		ContingencyTable counts = new ContingencyTable(new double[][] {{3, 5, 2, 6}});
		counts.setRowLabels(new String[] {"red", "green", "blue", "gray"});
		Presenter p = new Presenter(title, 1.0);
		p.asHistogram(counts);
		// Shown so the content panel has a nonzero size for PanelPicture.paint to draw into.
		p.setVisible(true);
		return p;
	}

	/** Heights of the translucent bar fills in an SVG, in drawing order. */
	private static List<Integer> svgBarHeights(String svg)
	{
		List<Integer> heights = new ArrayList<Integer>();
		// Only rects that follow that fill-opacity, with no tag start between the two, are taken,
		// so other rects in the drawing are skipped.
		Matcher m = Pattern.compile("fill-opacity=\"0\\.302\"[^<]*<rect x=\"\\d+\" width=\"\\d+\" height=\"(\\d+)\"").matcher(svg);
		while (m.find()) heights.add(Integer.valueOf(m.group(1)));
		return heights;
	}

	/** Bars 3, 5, 2 and 6 on an axis up to 6 take 1/2, 5/6, 1/3 and all of the plot height. */
	private static void assertTableBars(String svg, Presenter p)
	{
		List<Integer> heights = svgBarHeights(svg);
		double[] fractions = {0.5, 5.0 / 6, 1.0 / 3, 1.0};
		assertEquals(4, heights.size());
		for (int i = 0; i < 4; i++)
			assertEquals(fractions[i] * p.plotHeight, heights.get(i), 1.0);
		assertTrue(svg.contains(">gray</text"));
	}

	@Test
	public void histogramOfNumbersCountsThemInHalfUnitBins() throws Exception
	{
		// 1 to 7 in twelve bins of 0.5: [1,1.5) holds 1, [2,2.5) 2, [3,3.5) 3, [4,4.5) 2, [5,5.5) 1
		// and the last bin the 7; the Y axis runs to the largest count, 3.
		int[] counts = {1, 0, 2, 0, 3, 0, 2, 0, 1, 0, 0, 1};
		NumberVariable lengths = new NumberVariable("lengths", null, new double[] {1, 2, 2, 3, 3, 3, 4, 4, 5, 7});
		Presenter p = new Presenter("lengths", 1.0);
		p.asHistogram(lengths);
		p.setVisible(true);
		BufferedImage img = PanelPicture.paint(p);
		for (int i = 0; i < 12; i++) {
			int x = xOf(p, 1.25 + 0.5 * i, 1, 7);
			// A point half a count below each bin's top must be bar, and a point half a count
			// above must not be, unless the bin is the tallest: bin 4 (count 3) is probed only at
			// 2.5, and empty bin 1 only at 0.5.
			if (counts[i] > 0) assertTrue("bin " + i, barAt(img, x, yOf(p, counts[i] - 0.5, 3)));
			if (counts[i] < 3) assertFalse("bin " + i, barAt(img, x, yOf(p, counts[i] + 0.5, 3)));
		}
	}

	@Test
	public void histogramLeavesTheVariablesSelectionAsItWas() throws Exception
	{
		NumberVariable lengths = new NumberVariable("lengths", null, new double[] {1, 2, 2, 3, 3, 3, 4, 4, 5, 7});
		new Presenter("lengths", 1.0).asHistogram(lengths);
		// all 10 still selected: mean 34 / 10
		assertEquals(10, lengths.getNSelectRows());
		assertEquals(3.4, lengths.getMeanValue(), 1e-12);
	}

	@Test
	public void histogramOfTableGivesEveryRowABarAboveItsLabel() throws Exception
	{
		double[] heights = {3, 5, 2, 6};
		Presenter p = tableHistogram("colours");
		BufferedImage img = PanelPicture.paint(p);
		for (int i = 0; i < 4; i++) {
			// Bar i is centred at i + 0.5 on the 0 to 4 axis, and its label is sought 2 to 40
			// pixels below the plot.
			int x = xOf(p, i + 0.5, 0, 4);
			assertTrue("bar " + i, barAt(img, x, yOf(p, heights[i] - 0.5, 6)));
			if (heights[i] < 6) assertFalse("bar " + i, barAt(img, x, yOf(p, heights[i] + 0.5, 6)));
			assertTrue("label " + i, textNear(img, x, p.plotBottom + 2, p.plotBottom + 40));
		}
	}

	@Test
	public void everyWindowKeepsItsOwnMenus() throws Exception
	{
		Presenter first = new Presenter("first", 1.0);
		Presenter second = new Presenter("second", 1.0);
		// The first window keeps its own menu bar after the second is built.
		assertSame(first, SwingUtilities.getWindowAncestor(first.getJMenuBar()));
		// New, Open, Close, Save, Save As
		assertEquals(5, second.getJMenuBar().getMenu(0).getItemCount());
	}

	@Test
	public void colourHistogramFillsEachBarWithItsHue() throws Exception
	{
		// column 0 holds the bar heights, column 1 the hues in degrees: 0 red, 120 green, 240 blue
		double[] heights = {3, 5, 2};
		int[] rgb = {0xFF0000, 0x00FF00, 0x0000FF};
		ContingencyTable bars = new ContingencyTable(new double[][] {{3, 5, 2}, {0, 120, 240}});
		Presenter p = new Presenter("hues", 1.0);
		p.asColorHistogram(bars);
		p.setVisible(true);
		BufferedImage img = PanelPicture.paint(p);
		// An exact match with alpha masked off, so inside each bar the pure hue must show; the Y
		// axis runs to 5, the largest height.
		for (int i = 0; i < 3; i++)
			assertEquals("bar " + i, rgb[i], img.getRGB(xOf(p, i + 0.5, 0, 3), yOf(p, heights[i] - 0.5, 5)) & 0xFFFFFF);
	}

	@Test
	public void saveWritesTheDrawingIntoTheWorkingDirectory() throws Exception
	{
		String formerDir = System.getProperty("user.dir");
		// Saves go to user.dir, so the property is aimed at the folder and restored in finally.
		System.setProperty("user.dir", folder.getRoot().getPath());
		try {
			Presenter p = tableHistogram("Counts");
			// invokeAndWait returns only after the action has run, so the file, named after the
			// window title, is complete when it is read.
			SwingUtilities.invokeAndWait(() -> p.miSave.doClick());
			assertTableBars(new String(Files.readAllBytes(new File(folder.getRoot(), "Counts.svg").toPath())), p);
		} finally {
			System.setProperty("user.dir", formerDir);
		}
	}

	/**
	 * The timeout keeps an unanswered dialog from hanging the run.
	 */
	@Test(timeout = 60000)
	public void saveAsWritesTheDrawingToTheChosenFile() throws Exception
	{
		Presenter p = tableHistogram("Counts");
		File chosen = new File(folder.getRoot(), "chosen.svg");
		// The answer is arranged before the click, since invokeAndWait blocks until the action
		// that shows the dialog has run.
		DataFileParserTest.approveNextFileDialog(chosen);
		SwingUtilities.invokeAndWait(() -> p.miSaveAs.doClick());
		assertTableBars(new String(Files.readAllBytes(chosen.toPath())), p);
	}

	@Test(timeout = 60000)
	public void cancellingSaveAsSavesNothing() throws Exception
	{
		Presenter p = tableHistogram("Counts");
		// Cancel makes RHUtilities.saveFile give null: nothing is saved and nothing thrown
		DataFileParserTest.approveNextFileDialog(null);
		// Passes if the action returns; any exception in it would surface from invokeAndWait.
		SwingUtilities.invokeAndWait(() -> p.miSaveAs.doClick());
	}

	@Test(timeout = 60000)
	public void savedPictureEmbedsItsImageAsPNG() throws Exception
	{
		BufferedImage red = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 3; x++) for (int y = 0; y < 2; y++) red.setRGB(x, y, 0xFF0000);
		Presenter p = new Presenter("picture", 1.0);
		new PicturePresenterPanel(p).setImage(red);
		p.setVisible(true);
		File chosen = new File(folder.getRoot(), "picture.svg");
		DataFileParserTest.approveNextFileDialog(chosen);
		SwingUtilities.invokeAndWait(() -> p.miSaveAs.doClick());
		Matcher m = Pattern.compile("data:image/png;base64,([^\"]+)\"").matcher(new String(Files.readAllBytes(chosen.toPath())));
		assertTrue(m.find());
		// The MIME decoder tolerates line breaks in the encoded text.
		BufferedImage png = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(m.group(1))));
		assertEquals(3, png.getWidth());
		// Pixel (2, 1) is the last pixel, so together with the width of 3 it shows the whole image
		// was kept.
		assertEquals(0xFF0000, png.getRGB(2, 1) & 0xFFFFFF);
	}
}
