package com.ralderex.JavaGrinders.spatial;

import static com.ralderex.JavaGrinders.spatial.CircularStatisticsTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.DataFileParser;
import com.ralderex.JavaGrinders.ListingCapture;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.StringVariable;
import com.ralderex.JavaGrinders.VariableOrganizer;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

public class TrackAnalysisTest
{
	/**
	 * Seven captures a second or two apart, row 3 missing:
	 * (0,0) 0s, (3,4) 1s, (3,8) 2s, -, (0,8) 4s, (0,5) 5s, (4,5) 7s.
	 */
	static CaptureVariable track(String name, VariableOrganizer org) throws Exception
	{
		CaptureVariable track = new CaptureVariable(name, org);
		NumberVariable x = new NumberVariable("x", null);
		x.fill(new double[] {0, 3, 3, Double.NaN, 0, 0, 4});
		NumberVariable y = new NumberVariable("y", null);
		y.fill(new double[] {0, 4, 8, Double.NaN, 8, 5, 5});
		NumberVariable z = new NumberVariable("z", null);
		z.fill(new double[] {0, 0, 0, Double.NaN, 0, 0, 0});
		TimeVariable time = new TimeVariable("time", null);
		time.fill(new Object[] {new Date(0), new Date(1000), new Date(2000), null, new Date(4000), new Date(5000), new Date(7000)});
		track.fill(x, y, z, time);
		return track;
	}

	static void assertAt(double x, double y, long ms, Capture aCap)
	{
		assertEquals(x, aCap.getX(), 1e-4);
		assertEquals(y, aCap.getY(), 1e-4);
		assertEquals(ms, aCap.getTimeMilliSecs());
	}

	static void assertUnchanged(CaptureVariable path) throws Exception
	{
		assertAt(0, 0, 0, path.getCapture(0));
		assertAt(3, 4, 1000, path.getCapture(1));
		assertAt(3, 8, 2000, path.getCapture(2));
		assertAt(0, 8, 4000, path.getCapture(4));
		assertAt(0, 5, 5000, path.getCapture(5));
		assertAt(4, 5, 7000, path.getCapture(6));
	}

	@Test
	public void movesAndListingsOfATrackWithAMissingCapture() throws Exception
	{
		CaptureVariable path = track("path", null);
		assertEquals(7, path.getNRows());
		MoveVariable moves = path.getMoves();
		// (0,0)->(3,4): 5 in 1s, heading atan2(3,4) = 36.8699; (3,4)->(3,8): 4, 0 deg;
		// the two moves touching row 3 are missing; (0,8)->(0,5): 3, 180 deg; (0,5)->(4,5): 4 in 2s, 90 deg
		double[] dist = {5, 4, 3, 4}, speed = {5, 4, 3, 2}, angle = {36.8699, 0, 180, 90};
		int[] rows = {0, 1, 4, 5};
		assertTrue(moves.getMissingRow(2) && moves.getMissingRow(3));
		for (int i = 0; i < rows.length; i++)
		{
			assertEquals(dist[i], moves.getMoveVector(rows[i]).getLength(), 1e-9);
			assertEquals(speed[i], moves.getMoveVector(rows[i]).getSpeed(), 1e-9);
			assertEquals(angle[i], moves.getMoveVector(rows[i]).getAngle(), 1e-4);
		}
		// frame times: none before row 0 or at the missing row 3; row 4 is 2 s after row 2
		NumberVariable frames = path.getTimeBetweenFrames();
		assertTrue(frames.getMissingRow(0) && frames.getMissingRow(3));
		assertEquals(2, frames.getdoubleValue(4), 0);

		VariableOrganizer org = new VariableOrganizer();
		CaptureVariable phased = track("phased", org);
		StringVariable phase = new StringVariable("phase", org);
		phase.fill(new Object[] {"a", "a", "a", "a", "b", "b", "b"});
		ListingCapture listing = new ListingCapture();
		try
		{
			path.listMoveDescriptives(false);
			path.listCircularDescriptives(false);
			path.listDistanceMatrix(0);
			path.listDescriptives();
			phased.listGroupDescriptives(phase);
		} finally { listing.release(); }
		String text = listing.text();
		// moves 5+4+3+4 = 16 over 1+1+1+2 = 5 s; speeds 5,4,3,2; start (0,0) to end (4,5): sqrt(41)
		assertEquals(" TotTime : 5000.00000", line(text, " TotTime"));
		assertEquals(" DistTot : 16.00000", line(text, " DistTot"));
		assertEquals(" DistMax : 5.00000", line(text, " DistMax"));
		assertEquals(" DistMin : 3.00000", line(text, " DistMin"));
		assertEquals(" DistAve : 4.00000", line(text, " DistAve"));
		assertEquals(" SpeedMax: 5.00000", line(text, " SpeedMax"));
		assertEquals(" SpeedMin: 2.00000", line(text, " SpeedMin"));
		assertEquals(" SpeedAve: 3.50000", line(text, " SpeedAve"));
		assertEquals(" netDist : 6.40312", line(text, " netDist"));
		// headings 36.87, 0, 180, 90: sin sum .6+0+0+1 = 1.6, cos sum .8+1-1+0 = .8,
		// mean atan2(1.6, .8) = 63.43495, strength sqrt(3.2)/4 = 0.44721
		assertEquals(" Mean Ang: 63.43495", line(text, " Mean Ang"));
		assertEquals(" Strength: 0.44721", line(text, " Strength"));
		// from (0,0): 5, sqrt(9+64) = 8.5440, row 3 empty, 8, 5, sqrt(16+25) = 6.4031
		assertTrue(line(text, " '0'").startsWith(" '0'\t0.0000\t5.0000\t8.5440\t0.0000\t8.0000\t5.0000\t6.4031\t"));
		// centre: x (0+3+3+0+0+4)/6 = 1.6667, y (0+4+8+8+5+5)/6 = 5
		assertEquals(" Center  : x = 1.6667; y = 5.0000; z = 0.0000", line(text, " Center"));
		// phase a: (0,0),(3,4),(3,8) -> (2,4); phase b: (0,8),(0,5),(4,5) -> (1.3333,6)
		assertEquals(" a\t3\tx = 2.0000; y = 4.0000; z = 0.0000", line(text, " a\t"));
		assertEquals(" b\t3\tx = 1.3333; y = 6.0000; z = 0.0000", line(text, " b\t"));
		assertUnchanged(path);
	}

	@Test
	public void binningAndSelectionsByTimeSpaceAndSpeed() throws Exception
	{
		CaptureVariable path = track("path", null);
		ContingencyTable bins = path.getBinnedCoordsXY(2, 2);
		// x splits at 2 and y at 4: (0,0) low-low; (0,8), (0,5) low x, high y; (3,4), (3,8) and
		// the last capture (4,5) high-high
		assertEquals(1, bins.getCellValue(0, 0), 0);
		assertEquals(2, bins.getCellValue(0, 1), 0);
		assertEquals(0, bins.getCellValue(1, 0), 0);
		assertEquals(3, bins.getCellValue(1, 1), 0);
		path.selectBetween(1000, 5000, false);
		assertEquals(4, path.getNValidRows());
		path.selectInArea(new GridSpace3D(0, 3, 0, 8, 0, 0), false);
		assertEquals(5, path.getNValidRows());
		// speeds of the moves starting at rows 0, 1, 4, 5: 5, 4, 3, 2
		path.selectAboveSpeed(3.5, false);
		assertTrue(path.getSelectRow(0) && path.getSelectRow(1));
		assertFalse(path.getSelectRow(4) || path.getSelectRow(5));
	}

	@Test(timeout = 30000)
	public void synchronisingInterpolatingAndResamplingLeaveTheTrackAlone() throws Exception
	{
		CaptureVariable path = track("path", null);
		// halfway along (3,4)->(3,8) and along (0,8)->(0,5); the gap has no moves to interpolate on
		assertAt(3, 6, 1500, path.getCaptureAtTimeOnPath(1500));
		assertAt(0, 6.5, 4500, path.getCaptureAtTimeOnPath(4500));
		assertNull(path.getCaptureAtTimeOnPath(3000));

		CaptureVariable other = new CaptureVariable("other", null);
		GroupTimeLineTest.fill(other, new double[] {10, 10, 10}, new double[] {0, 2, 4}, new double[] {500, 1500, 2500});
		VariableOrganizer synced = path.getSynchronizedTimes(other);
		// one row per time of either track: 0, 500, 1000, 1500, 2000, 2500, 4000, 5000
		assertEquals(8, synced.getNRows());
		assertAt(1.5, 2, 500, ((CaptureVariable) synced.getVariable(0)).getCapture(1));
		assertAt(10, 1, 1000, ((CaptureVariable) synced.getVariable(1)).getCapture(2));

		CaptureVariable byTime = path.resample2DPathByTime(500);
		// 0 to 7000 ms in steps of 500, plus the last capture appended again
		assertEquals(16, byTime.getNRows());
		assertAt(1.5, 2, 500, byTime.getCapture(1));
		// a quarter of the way from (3,8) at 2s to (0,8) at 4s
		assertAt(2.25, 8, 2500, byTime.getCapture(5));
		CaptureVariable byDist = path.resample2DPathByDist(2);
		// 2 along (0,0)->(3,4): (1.2,1.6) at 400 ms; the third point lies on x = 3, 2 from
		// (2.4,3.2): y = 3.2 + sqrt(4 - 0.36) = 5.1079, at 800 + 1200 * 2/4.8374 = 1296 ms
		assertAt(1.2, 1.6, 400, byDist.getCapture(1));
		assertAt(3, 5.1079, 1296, byDist.getCapture(3));
		assertAt(4, 5, 7000, byDist.getCapture(byDist.getNRows() - 1));
		CaptureVariable ahead = path.getCapturesAtDistance(2, true);
		// 2 on from (3,4) towards (3,8) and from (0,8) towards (0,5); no move leaves (3,8), and
		// from (3,4) 6 on runs into the gap
		assertEquals(6, ahead.getCapture(1).getY(), 1e-9);
		assertEquals(6, ahead.getCapture(4).getY(), 1e-9);
		assertNull(ahead.getCapture(2));
		assertNull(path.getCaptureAtDistanceOnPath(1, 6, true));
		assertUnchanged(path);
	}

	@Test(timeout = 60000)
	public void fractalDimensionOfABentTrackAtFractionsOfItsLength() throws Exception
	{
		// (0,0) 0s, (0,4) 400s, (3,4) 700s, -: path length 7, step sizes u = 7/m for
		// m = 5000 ... 5, 1. A path resampled at u takes n = floor(4/u) steps up the first leg,
		// leaving r = 4 - n*u, one step across the corner to (sqrt(u^2 - r^2), 4) and the rest of
		// the second leg: L(u) = n*u + u + 3 - sqrt(u^2 - r^2), D(u) = ln(L/u) / ln(7/u).
		// u = 1.4: n = 2, r = 1.2, L = 2.8 + 1.4 + 3 - 0.72111 = 6.47889, D = ln 4.62778 / ln 5
		// = 0.95193. At u = 7 no step fits and that scale is left out; over the other ten the
		// slope of D on u is -0.03354, 1 + 0.03354 = 1.0335
		CaptureVariable bent = new CaptureVariable("bent", null);
		NumberVariable x = new NumberVariable("x", null);
		x.fill(new double[] {0, 0, 3, Double.NaN});
		NumberVariable y = new NumberVariable("y", null);
		y.fill(new double[] {0, 4, 4, Double.NaN});
		NumberVariable t = new NumberVariable("t", null);
		t.fill(new double[] {0, 400000, 700000, Double.NaN});
		bent.fill(x, y, null, t);
		ListingCapture listing = new ListingCapture();
		try
		{
			bent.listFractalDimension();
		} finally { listing.release(); }
		assertTrue(line(listing.text(), "1.4\t").startsWith("1.4\t0.95193"));
		assertEquals("   Fractal Dimension: 1.0335", line(listing.text(), "   Fractal"));
	}

	@Test
	public void timesReadFromAFileKeepTheNoonHour() throws Exception
	{
		File data = File.createTempFile("times", ".txt");
		data.deleteOnExit();
		Files.writeString(data.toPath(), "11:30:00\n12:30:00\n");
		TimeVariable times = new TimeVariable("t", null);
		times.fillWithParser(new DataFileParser(data.getPath()), 0, false);
		// an hour later, not eleven hours earlier
		assertEquals(3600000, times.getDateValue(1).getTime() - times.getDateValue(0).getTime());
	}

	@Test
	public void homeRangeLeavesTheTrackInItsOrganizer() throws Exception
	{
		VariableOrganizer org = new VariableOrganizer();
		CaptureVariable path = track("path", org);
		assertEquals(0, path.getHomeRange_MinimumPolygon().npoints);
		assertSame(org, path.getOrganizer());
	}
}
