package com.ralderex.JavaGrinders.spatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ListingCapture;
import com.ralderex.JavaGrinders.StringVariable;
import com.ralderex.JavaGrinders.VariableOrganizer;
import com.ralderex.JavaGrinders.parametric.ANOVAResults;

import org.junit.Test;

public class CircularStatisticsTest
{
	/** The listed line that starts with the given label, or a failure naming it. */
	static String line(String listing, String label)
	{
		for (String l : listing.split("\n"))
			if (l.startsWith(label))
				return l;
		throw new AssertionError("no line '" + label + "' in:\n" + listing);
	}

	@Test
	public void descriptivesListMeanAngleUniformityTestsAndVTest() throws Exception
	{
		AngleVariable headings = new AngleVariable("headings", null);
		headings.fill(new double[] {30, 60, 90, 120, 150});
		// cached first: the V test still runs against the 90 given to the listing
		headings.getCircularDescriptives();
		ListingCapture listing = new ListingCapture();
		try
		{
			headings.listDescriptives(90.0);
		} finally { listing.release(); }
		String text = listing.text();
		// sin sum = .5+.866+1+.866+.5 = 3.73205, cos sum = 0: mean 90, strength 3.73205/5 = 0.74641
		assertEquals(" Mean Ang: 90.00000", line(text, " Mean Ang"));
		assertEquals(" Strength: 0.74641", line(text, " Strength"));
		// R <= 0.9: acos(sqrt(2N(2R^2 - N chi2)/(4N - chi2))/R), R = 3.73205, chi2(.05,1) = 3.84146 -> 51.68955
		assertTrue(line(text, " 95% C.I.").endsWith("51.68955"));
		// doubled angles 60..300: resultant 1/5, so (1 - 0.2) / 2 / 0.74641^2 = 0.71797
		assertEquals(" CircDisp: 0.71797", line(text, " CircDisp"));
		assertEquals(" C.I.low : 38.31045", line(text, " C.I.low"));
		assertEquals(" Med Ang : 90.00000", line(text, " Med Ang"));
		// Rayleigh: R = 3.73205, Z = 0.74641^2 * 5 = 2.78564, P = exp(sqrt(1+4N+4(N^2-R^2)) - (1+2N)) = 0.05394
		assertEquals(" RayleigR: 3.73205", line(text, " RayleigR"));
		assertEquals(" RayleigZ: 2.78564", line(text, " RayleigZ"));
		assertTrue(line(text, " RayleigP").startsWith(" RayleigP: 0.05394"));
		// all five fit in a half circle (e.g. 29..209)
		assertEquals(" Hodges N: 5.0 vs. 0.0", line(text, " Hodges N"));
		// around the median 90: two above (120, 150), two below (30, 60)
		assertEquals(" Symm W+ : 2.0", line(text, " Symm W+ "));
		assertEquals(" Symm W- : 2.0", line(text, " Symm W- "));
		// spacings 30,30,30,30,240 against 360/5 = 72: (4*42 + 168)/2 = 168
		assertEquals(" Rao U   : 168.00000", line(text, " Rao U"));
		// V = R cos(90-90) = 3.73205, u = V sqrt(2/5) = 2.36036, upper normal tail 0.00913
		assertEquals(" VTest V : 3.73205", line(text, " VTest V"));
		assertEquals(" VTest u : 2.36036", line(text, " VTest u"));
		assertTrue(line(text, " VTest P").startsWith(" VTest P : 0.00913"));
		// the half circle 0..180 around the hypothesised 90 holds all five
		assertEquals(" Batsch C: 5.00000", line(text, " Batsch C"));

		// a copy tests its own descriptives against 60: V = 3.73205 cos 30 = 3.23205
		AngleVariable copy = (AngleVariable) headings.clone();
		listing = new ListingCapture();
		try
		{
			copy.listDescriptives(60.0);
		} finally { listing.release(); }
		assertEquals(" VTest V : 3.23205", line(listing.text(), " VTest V"));
	}

	@Test
	public void medianIsTheDiameterSplittingTheAnglesInHalves() throws Exception
	{
		// 5 angles: the half circle 30..210 holds 40, 200 and half of 30 = 2.5 = 5/2, and the
		// half circle centred on 30 holds 10..40 (4 > 2.5), so the median is 30
		AngleVariable angles = new AngleVariable("angles", null);
		angles.fill(new double[] {10, 20, 30, 40, 200});
		assertEquals(30.0, angles.getCircularDescriptives().vectorMedianDeg, 1e-9);
		// the half circle centred on 0 is 270..90, which holds 340, 350, 10 and half of 0
		angles.fill(new double[] {340, 350, 0, 10, 100});
		assertEquals(0.0, angles.getCircularDescriptives().vectorMedianDeg, 1e-9);
	}

	@Test
	public void medianOfAnglesTiedOnTheSplittingDiameter() throws Exception
	{
		// headings 36.8699, 90, (missing), (missing), 143.1301, 0, 90: 90 has two below, one
		// above and two on it, so no half circle holds exactly 2.5 with the ties counted as half
		CaptureVariable track = new CaptureVariable("track", null);
		GroupTimeLineTest.fill(track, new double[] {0, 3, 6, Double.NaN, 6, 9, 9, 12},
				new double[] {0, 4, 4, Double.NaN, 0, -4, 0, 0},
				new double[] {0, 1000, 2000, Double.NaN, 4000, 5000, 6000, 7000});
		CircularDescriptives moves = track.getCircularDescriptives(false);
		assertEquals(90.0, moves.vectorMedianDeg, 1e-9);
		assertEquals(72.646, moves.vectorMeanDeg, 1e-3);
		AngleVariable angles = new AngleVariable("angles", null);
		angles.fill(new double[] {10, 36.8699, 90, 90, 143.1301});
		assertEquals(90.0, angles.getCircularDescriptives(true).vectorMedianDeg, 1e-9);
		assertEquals(73.727, angles.getCircularDescriptives(true).vectorMeanDeg, 1e-3);
		// without ties the exact halves stay
		angles.fill(new double[] {10, 36.8699, 90, 120, 143.1301});
		assertEquals(90.0, angles.getCircularDescriptives(true).vectorMedianDeg, 1e-9);
		angles.fill(new double[] {30, 30, 60, 60});
		assertEquals(45.0, angles.getCircularDescriptives(true).vectorMedianDeg, 1e-9);
	}

	@Test
	public void hypothesisedDirectionTestsWrapAcrossZero() throws Exception
	{
		AngleVariable headings = new AngleVariable("headings", null);
		headings.fill(new double[] {340, 350, 0, 10});
		ListingCapture listing = new ListingCapture();
		try
		{
			headings.listDescriptives(5.0);
		} finally { listing.release(); }
		String text = listing.text();
		// mean 355 +- 14.5 holds 5, 10 degrees away
		assertEquals(" Mean Ang: 355.00000", line(text, " Mean Ang"));
		// 0 lies inside a half circle across 0 such as 270..90
		assertEquals(" Hodges N: 4.0 vs. 0.0", line(text, " Hodges N"));
		assertTrue(text.contains(" The hypothesized mean is compatible"));
		// the half circle 275..95 around the hypothesised 5 holds all four
		assertEquals(" Batsch C: 4.00000", line(text, " Batsch C"));
	}

	@Test
	public void wheelerWatsonSumsEveryGroup() throws Exception
	{
		VariableOrganizer org = new VariableOrganizer();
		StringVariable site = new StringVariable("site", org);
		AngleVariable heading = new AngleVariable("heading", org);
		site.fill(new Object[] {"A", "A", "A", "B", "B", "B", "C", "C", "C"});
		heading.fill(new double[] {10, 20, 30, 100, 110, 120, 200, 210, 220});
		// ranks 40 degrees apart: each group's three make a resultant sin 60 / sin 20 = 2.53209,
		// so W = 3 * 2 * 2.53209^2 / 3 = 12.82295
		assertEquals(12.82295, heading.getWheelerWResults(site).F, 1e-5);
	}

	@Test
	public void groupTestsCompareTwoSamplesOfAngles() throws Exception
	{
		VariableOrganizer org = new VariableOrganizer();
		StringVariable site = new StringVariable("site", org);
		AngleVariable heading = new AngleVariable("heading", org);
		site.fill(new Object[] {"A", "A", "A", "A", "B", "B", "B", "B"});
		heading.fill(new double[] {10, 20, 30, 40, 100, 110, 120, 130});
		// Watson's U2 works on clones; the heading has no descriptives yet
		ANOVAResults u2 = heading.getWatsonU2Results(site);
		// cumulative proportions differ by .25,.5,.75,1,.75,.5,.25,0: sum d = 4, sum d^2 = 2.75;
		// U2 = 4*4/8^2 * (2.75 - 4^2/8) = 0.1875
		assertEquals(0.1875, u2.F, 1e-9);

		site.setVariableDesignRole(1);
		heading.setVariableDesignRole(2);
		ListingCapture listing = new ListingCapture();
		try
		{
			new CircularAnalyzer(org).analyzeXY();
		} finally { listing.release(); }
		String[] parts = listing.text().split("Wheeler");
		// R_A = R_B = 2(cos 15 + cos 5) = 3.92424, R = 2(cos 60+cos 50+cos 40+cos 30) = 5.54971,
		// K(0.981) = 1.0156: F = 1.0156 * 6 * (7.84848 - 5.54971) / (8 - 7.84848) = 92.4496
		assertTrue(line(parts[0].split("Watson-Williams")[1], " Model").startsWith(" Model\t1\t92.4496"));
		assertTrue(line(parts[0].split("Watson U2")[1], " Model").startsWith(" Model\t1\t0.1875"));
		// ranks 1..4 of A at 45, 90, 135, 180 degrees: C = -1, S = 2.41421;
		// W = 2*7*(1 + 5.82843)/(4*4) = 5.9749, chi2(2) tail exp(-W/2) = 0.0504
		assertTrue(line(parts[1], " Model").startsWith(" Model\t1\t5.9749\t0.0504"));
	}

	@Test
	public void analyzerTestsTheMoveAnglesAndMeanPositionsOfATrack() throws Exception
	{
		VariableOrganizer org = new VariableOrganizer();
		StringVariable site = new StringVariable("site", org);
		CaptureVariable track = new CaptureVariable("track", org);
		site.fill(new Object[] {"A", "A", "A", "A", "A", "B", "B", "B", "B", "B"});
		GroupTimeLineTest.fill(track, new double[] {0, 1, 2, 3, 5, 10, 9, 8, 7, 5}, new double[] {0, 3, 5, 6, 7, 0, -3, -5, -6, -7},
			new double[] {0, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000});
		site.setVariableDesignRole(1);
		track.setVariableDesignRole(2);
		ListingCapture listing = new ListingCapture();
		try
		{
			new CircularAnalyzer(org).analyzeXY();
		} finally { listing.release(); }
		String[] parts = listing.text().split("Hotelling");
		// move angles A: 18.435, 26.565, 45, 63.435, 144.462 (the move out of A's last capture),
		// B: those of A's first four plus 180; R_A + R_B = 7.48532, R = 1, K(0.83) = 1.1142:
		// F = 1.1142 * 7 * (7.48532 - 1) / (1 * (9 - 7.48532)) = 33.3943
		assertTrue(line(parts[0], " Model").startsWith(" Model\t1\t33.3943"));
		// means A (2.2, 4.2), B (7.8, -4.2); pooled SS [[29.6, 39.6], [39.6, 61.6]];
		// T2 = 5*5/10 * d' (SS/8)^-1 d = 607.047, F = 7/(2*8) * T2 = 265.5831, upper tail P < 0.0001
		assertTrue(line(parts[1], " Model").startsWith(" Model\t2\t265.5831\t0.0000"));
	}
}
