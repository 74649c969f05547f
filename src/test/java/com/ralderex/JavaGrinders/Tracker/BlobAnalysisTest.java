package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * Blob analysis as a library: ImagePixelsColor on pixels made here, SGPolygon measures of a known
 * shape.
 */
public class BlobAnalysisTest {

	@Test
	public void blobOnMadePixelsIsFoundTracedAndMeasured() throws Exception {
		// 40 x 30 black pixels with a grey (100) block 10 wide, 4 high at x 10..19, y 12..15, and a
		// red 2 x 2 label at x 30..31, y 5..6
		int[] px = new int[40 * 30];
		java.util.Arrays.fill(px, 0xff000000);
		for (int y = 12; y < 16; y++)
			for (int x = 10; x < 20; x++) px[y * 40 + x] = 0xff646464;
		for (int y = 5; y < 7; y++)
			for (int x = 30; x < 32; x++) px[y * 40 + x] = 0xffff0000;
		ImagePixelsColor pixels = new ImagePixelsColor(40, 30);
		pixels.setPixels(px, 40, true);

		// gray is the largest channel; the first brightest pixel in scan order is the label's
		// (red 255 at 30,5)
		Pixel max = pixels.getPixelMax(new Rectangle(0, 0, 40, 30), 30);
		assertEquals(30, max.x);
		assertEquals(5, max.y);
		assertEquals(255, max.val);

		// the block alone: its outline runs along the pixel corners (10,12) .. (20,16)
		TrackingJobSetting job = new TrackingJobSetting(new Rectangle(0, 0, 28, 30), 30, 40, false);
		TargetCaptureData found = pixels.locateTarget(job);
		SGPolygon outline = found.foundTarget;
		assertEquals(10 * 4, outline.getArea(), 1e-6);              // 40
		assertEquals(2 * (10 + 4), outline.getPerimeter(), 1e-6);   // 28
		// mean of the 29 vertices (28 corners, the start corner (10,12) twice):
		// x = (28 x 15 + 10) / 29 = 14.83, y = (28 x 14 + 12) / 29 = 13.93, so pixel (14, 13)
		assertEquals(14, found.centerPixel.x);
		assertEquals(13, found.centerPixel.y);
		assertEquals(100, found.centerPixel.val);
		// long axis along x: oriented box about 10 by 4
		assertEquals(10, found.targetLength, 0.5);
		assertEquals(4, found.targetWidth, 0.5);

		// an object size the block misses (area 40 outside 400/5 .. 400x5) is not a target
		assertNull(pixels.locateTarget(new TrackingJobSetting(new Rectangle(0, 0, 28, 30), 30, 400, false)).foundTarget);

		// colour label: the first pixel closest to red
		Pixel label = pixels.locateLabel(new TrackingJobSetting(new Rectangle(0, 0, 40, 30), 100, Color.red));
		assertEquals(30, label.x);
		assertEquals(5, label.y);
		assertEquals(0, label.val);
	}

	@Test
	public void polygonAreaPerimeterAndOrientation() throws Exception {
		// a rectangle turned 45 degrees: sides (10,10) and (-2,2), lengths sqrt(200) and sqrt(8)
		SGPolygon r = new SGPolygon(new int[] { 0, 10, 8, -2 }, new int[] { 0, 10, 12, 2 }, 4);
		assertEquals(Math.sqrt(200) * Math.sqrt(8), r.getArea(), 1e-4);                  // 40
		assertEquals(2 * (Math.sqrt(200) + Math.sqrt(8)), r.getPerimeter(), 1e-4);       // 33.94
		// centred vertices (-4,-6), (6,4), (4,6), (-6,-4): covariance [104 96; 96 104] / 3,
		// eigenvalues 200/3 along (1,1) and 8/3 along (1,-1): major axis at 45 degrees (or -135)
		double major = Math.toDegrees(r.getOrientedAngles()[0]);
		assertEquals(45, ((major % 180) + 180) % 180, 1e-3);
		assertEquals(25, r.getShapeRatio(r.getOrientedDimensions()), 1e-6);             // 200 / 8
	}

	@Test(timeout = 10000)
	public void pixelsAtTheThresholdAndWideRows() throws Exception {
		// a 3 x 3 block of grey 30 on black: at threshold 30 it is no object (isIn counts it out)
		int[] px = new int[10 * 10];
		for (int y = 3; y < 6; y++)
			for (int x = 3; x < 6; x++) px[y * 10 + x] = 0xff1e1e1e;
		ImagePixels pixels = new ImagePixels(10, 10);
		pixels.setPixels(px, 10, true);
		TrackingJobSetting job = new TrackingJobSetting(new Rectangle(0, 0, 10, 10), 30, 4, false);
		assertNull(pixels.traceObject(job));
		assertEquals(0, pixels.traceAllObjects(job).length);

		// an all-black area is described without a brightest pixel
		pixels = new ImagePixels(4, 3);
		pixels.setPixels(new int[4 * 3], 4, true);
		pixels.describePixels(null, 0, 0);

		// 2 x 2 pixels in rows of 3 ints
		pixels = new ImagePixels(2, 2);
		pixels.setPixels(new int[] { 0xff000001, 0xff000002, 0xff000009, 0xff000003, 0xff000004, 0xff000009 }, 3, false);
		assertEquals(0xff000003, pixels.toBufferedImage().getRGB(0, 1));
	}
}
