package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Slips mended on the live-tracking, device and AVI paths. */
public class TrackerSlipsTest {

	@Test
	public void hotSpacesProjectOntoEachJobsView() throws Exception {
		// x 10..40, y 20..60, z 5..15: XY (10,20,30,40), XZ (10,5,30,10), YZ (20,5,40,10)
		GridSpace3D[] spaces = { new GridSpace3D(10, 40, 20, 60, 5, 15), null };
		TrackingJobSetting top = new TrackingJobSetting(null, 25, 300, true);
		TrackingJobSetting front = new TrackingJobSetting(null, 25, 300, true);
		TrackingJobSetting side = new TrackingJobSetting(null, 25, 300, true);
		front.itsView = 1;
		side.itsView = 3;
		new TrackingJobSettingsGroup(new TrackingJobSetting[] { top, front, side }).projectHotSpaces(spaces);
		assertEquals(new Rectangle(10, 20, 30, 40), top.itsHotRects[0]);
		assertEquals(new Rectangle(10, 5, 30, 10), front.itsHotRects[0]);
		assertEquals(new Rectangle(20, 5, 40, 10), side.itsHotRects[0]);
		assertEquals(null, top.itsHotRects[1]);
	}

	@Test
	public void imagePixelsTakeTheColoursOfABufferedImage() throws Exception {
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		img.setRGB(2, 1, 0x336699);
		ImagePixels pix = new ImagePixels(3, 2);
		pix.setPixels(img, true);
		// 0x33 = 51 red; the gray is the largest channel, 0x99 = 153
		assertEquals(51, pix.getRed(2, 1));
		assertEquals(153, pix.getValue(2, 1));
		assertEquals(0, pix.getValue(1, 1));
	}

	@Test
	public void imageAndNumberUtilities() throws Exception {
		// alpha 128 on an opaque pixel gives 0x80, on a pixel at alpha 0x7f it gives 0x3f
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, 0xff336699);
		img.setRGB(1, 0, 0x7f336699);
		BufferedImage faded = RHImageUtil.applyAlpha(img, 128);
		assertEquals(0x80336699, faded.getRGB(0, 0));
		assertEquals(0x3f336699, faded.getRGB(1, 0));
		// bytes as unsigned values; a whole number rounds up to itself
		assertEquals(0, RHUtilities.unsignedByteToInt((byte) 0));
		assertEquals("c8", RHUtilities.byteToHex((byte) 200));
		assertEquals(2, RHUtilities.roundUp(2.0));
		assertEquals(3, RHUtilities.roundUp(2.1));
		assertEquals(-2, RHUtilities.roundUp(-2.5));
	}

	@Test
	public void directionMarkerHasTwoFlankArcs() throws Exception {
		// a 10 x 6 ellipse heading right from (50, 50): arcs at 60..120 and 240..300 degrees
		RHPathPlotter plotter = new RHPathPlotter(null, 100, 100);
		TargetCaptureData tgd = new TargetCaptureData();
		tgd.centerPixel = new Pixel(50, 50, 0);
		tgd.orientedAngleRad = 0;
		plotter.plotDirection(tgd, Color.red, null, false);
		BufferedImage img = plotter.getBufferedImageFromPanel();
		assertTrue(new Color(img.getRGB(50, 46)).getGreen() < 128);  // top flank red
		assertTrue(new Color(img.getRGB(50, 53)).getGreen() < 128);  // bottom flank red
		assertEquals(0xffffffff, img.getRGB(44, 50));                 // rear (180 degrees) left open
	}
}
