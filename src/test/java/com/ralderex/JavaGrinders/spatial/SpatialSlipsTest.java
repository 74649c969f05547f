package com.ralderex.JavaGrinders.spatial;

import static com.ralderex.JavaGrinders.spatial.TrackAnalysisTest.assertAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SpatialSlipsTest
{
	@Test(timeout = 10000)
	public void constraintsPutLocationsBackInside() throws Exception
	{
		Arena arena = new Arena(-2, 2, -2, 2);
		SpatialVector inside = new SpatialVector(1, 1);
		assertSame(inside, arena.reMap(inside));
		// (0,2.5) is turned about the origin by 1, 3, 6, ... 45 degrees, the first heading inside:
		// 2.5 sin 45 = 2.5 cos 45 = 1.76777
		SpatialVector turned = arena.reMap(new SpatialVector(0, 2.5));
		assertEquals(1.76777, turned.getX(), 1e-5);
		assertEquals(1.76777, turned.getY(), 1e-5);
		// 2.8 from the origin at heading 1: no heading 1 + 1+2+...+k is inside; the first turn back,
		// by 1 from 1 + 4005, gives 4005 = 45 (mod 360): 2.8 sin 45 = 1.97990
		SpatialVector turnedBack = arena.reMap(new PolarVector(1, 0, 2.8).toSpatialVector());
		assertEquals(1.97990, turnedBack.getX(), 1e-5);
		assertEquals(1.97990, turnedBack.getY(), 1e-5);

		// a flat world holds z = 0 only
		SpatialVector lifted = new WrapAroundWorld(-2, 2, -2, 2).reMap(new SpatialVector(3, -1, 0.5));
		assertEquals(-1, lifted.getX(), 1e-9);
		assertEquals(-1, lifted.getY(), 1e-9);
		assertEquals(0, lifted.getZ(), 0);

		// heading 90 degrees, length 5: (5, 0, 0); the empty vector is (0, 0, 0)
		PolarVector east = new PolarVector(90, 0, 5);
		assertEquals(5, east.getX(), 1e-9);
		assertEquals(0, east.getY(), 1e-9);
		assertEquals(0, new PolarVector().getX(), 0);
	}

	@Test
	public void aNarrowYAxisIsWidenedAsANarrowXAxisIs() throws Exception
	{
		// x 0..5 with y 0..100 widens x by 100/3 each side; y 0..5 with x 0..100 likewise widens y
		GridSpace3D tall = new MapDimensions(0, 5, 0, 100, 1.05).itsVisualSpace;
		GridSpace3D wide = new MapDimensions(0, 100, 0, 5, 1.05).itsVisualSpace;
		assertTrue(tall.getXGrid().getSpace() > 70);
		assertEquals(tall.getXGrid().getLow(), wide.getYGrid().getLow(), 1e-9);
		assertEquals(tall.getXGrid().getHigh(), wide.getYGrid().getHigh(), 1e-9);
		// x at 0 only: widened by 100/3 each side as well, not to NaN
		GridSpace3D line = new MapDimensions(0, 0, 0, 100, 1.05).itsVisualSpace;
		// -33.3 .. 33.3, 1.05 times as wide about 0, rounded out to tens
		assertEquals(-40, line.getXGrid().getLow(), 1e-9);
		assertEquals(40, line.getXGrid().getHigh(), 1e-9);
	}

	@Test
	public void spatialDescriptivesKeepFractionsAndFlagTimesOutOfOrder() throws Exception
	{
		CaptureVariable pair = new CaptureVariable("pair", null);
		pair.fill(new SpatialVector[] {new SpatialVector(0.4, 0.4), new SpatialVector(0.9, 0.9)});
		// (0.4 + 0.9) / 2
		assertEquals(0.65, pair.getCenterLocation().getX(), 1e-9);
		assertEquals(0.65, pair.getCenterLocation().getY(), 1e-9);

		CaptureVariable backwards = new CaptureVariable("backwards", null);
		backwards.fill((Object[]) new Capture[] {new Capture(0, 0, 0, 0), new Capture(1, 0, 0, 2000), new Capture(2, 0, 0, 1000)});
		try
		{
			backwards.getSpatialDescriptives();
			fail("times 0, 2000, 1000 are out of order");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("not in sequential order at time 2000"));
		}
	}

	@Test
	public void pathMethodsLeaveTheCapturesOfTheTrack() throws Exception
	{
		CaptureVariable path = new CaptureVariable("path", null);
		path.fill((Object[]) new Capture[] {new Capture(0, 0, 0, 0), new Capture(0, 4, 0, 1000), new Capture(3, 4, 0, 2000)});
		CaptureVariable ahead = path.getCapturesAtDistance(2, true);
		// 2 along (0,0)->(0,4) and along (0,4)->(3,4); the last capture starts no move
		assertEquals(0, ahead.getCapture(0).getX(), 1e-9);
		assertEquals(2, ahead.getCapture(0).getY(), 1e-9);
		assertEquals(2, ahead.getCapture(1).getX(), 1e-9);
		assertEquals(4, ahead.getCapture(1).getY(), 1e-9);
		assertNull(ahead.getCapture(2));
		assertAt(0, 4, 1000, path.getCapture(1));
		assertAt(3, 4, 2000, path.getCapture(2));

		Capture start = new Capture(0, 1.5, 0, 0), end = new Capture(2, 1.5, 0, 1000);
		SpatialVector[] cuts = new MoveVector(start, end).getIntersectionsWithCircle(new SpatialVector(1, 1), 1);
		// y = 1.5 meets the unit circle round (1,1) at x = 1 -+ sqrt(1 - 0.25) = 0.13397, 1.86603
		assertEquals(1.86603, cuts[0].getX(), 1e-5);
		assertEquals(0.13397, cuts[1].getX(), 1e-5);
		// the same line climbing to z = 1 meets the circle at the same x and y
		cuts = new MoveVector(start, new Capture(2, 1.5, 1, 1000)).getIntersectionsWithCircle(new SpatialVector(1, 1), 1);
		assertEquals(1.86603, cuts[0].getX(), 1e-5);
		assertEquals(1.5, cuts[1].getY(), 1e-9);
		assertAt(0, 1.5, 0, start);
		assertAt(2, 1.5, 1000, end);

		CaptureVariable line = new CaptureVariable("line", null);
		line.fill((Object[]) new Capture[] {new Capture(0, 0, 0, 0), new Capture(0, 4, 0, 400), new Capture(0, 10, 0, 1000)});
		CaptureVariable steps = line.getTinyStepPath(5);
		// the start and 5 steps of 10/5 = 2: 2 on the leg of 4, 3 on the leg of 6
		assertEquals(6, steps.getNRows());
		for (int i = 0; i < 6; i++)
			assertEquals(2 * i, steps.getCapture(i).getY(), 1e-9);
		assertAt(0, 0, 0, line.getCapture(0));
		// without a format the time is shown in the default one
		assertEquals(line.getCapture(1).getTimeString(), line.getCapture(1).getTimeString(null));
	}
}
