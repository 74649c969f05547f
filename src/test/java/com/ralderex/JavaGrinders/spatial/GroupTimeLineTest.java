package com.ralderex.JavaGrinders.spatial;

import static com.ralderex.JavaGrinders.spatial.TrackAnalysisTest.assertAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralderex.JavaGrinders.NumberVariable;

import org.junit.Test;

public class GroupTimeLineTest
{
	static void fill(CaptureVariable animal, double[] xs, double[] ys, double[] ms) throws Exception
	{
		NumberVariable x = new NumberVariable("x", null);
		x.fill(xs);
		NumberVariable y = new NumberVariable("y", null);
		y.fill(ys);
		NumberVariable t = new NumberVariable("t", null);
		t.fill(ms);
		animal.fill(x, y, null, t);
	}

	@Test(timeout = 30000)
	public void consolidatedTimeLineStepsAndCentres() throws Exception
	{
		Group group = new Group();
		Animal a = new Animal("a", group);
		Animal b = new Animal("b", group);
		// a second empty animal is a member of its own
		assertEquals(2, group.getNVariables());
		// a on the x axis at even seconds, row 2 missing; b on the y axis at odd seconds
		fill(a, new double[] {0, 2, Double.NaN, 6, 8}, new double[] {0, 0, Double.NaN, 0, 0}, new double[] {0, 2000, Double.NaN, 6000, 8000});
		fill(b, new double[] {0, 0, 0, 0, 0}, new double[] {1, 3, 5, 7, 9}, new double[] {1000, 3000, 5000, 7000, 9000});
		// past the last row a registered variable finds nothing; it does not start again at row 0
		assertEquals(-1, a.findNextValidRow(5));

		Group timeLine = group.getConsolidatedTimeLine(true);
		// one row per time of either animal: 0,1,2,3,5,6,7,8,9 s
		Animal ta = timeLine.getAnimal(0), tb = timeLine.getAnimal(1);
		assertEquals(9, ta.getNRows());
		long[] times = {0, 1000, 2000, 3000, 5000, 6000, 7000, 8000, 9000};
		// a is interpolated at 1 s (x = 1) and 7 s (x = 7); across its missing row it has no value
		double[] ax = {0, 1, 2, -1, -1, 6, 7, 8, -1};
		// b has no value before its first capture; at 2, 6 and 8 s it is interpolated
		double[] by = {-1, 1, 2, 3, 5, 6, 7, 8, 9};
		for (int i = 0; i < 9; i++)
		{
			if (ax[i] < 0) assertNull(ta.getCapture(i)); else assertAt(ax[i], 0, times[i], ta.getCapture(i));
			if (by[i] < 0) assertNull(tb.getCapture(i)); else assertAt(0, by[i], times[i], tb.getCapture(i));
		}
		CaptureVariable centres = timeLine.getCenterLocations();
		assertEquals(9, centres.getNRows());
		// (1,0) and (0,1) at 1 s; b alone at 3 s; (6,0) and (0,6) at 6 s
		assertAt(0.5, 0.5, 0, centres.getCapture(1));
		assertAt(0, 3, 0, centres.getCapture(3));
		assertAt(3, 3, 0, centres.getCapture(5));

		Group sampled = group.sampleConstantStepSize(2000);
		// only the steps 0, 2, 4, 6, 8 s; at 4 s a is across its missing row
		Animal sb = sampled.getAnimal(1);
		assertEquals(2, sampled.getNVariables());
		assertEquals(5, sb.getNRows());
		assertAt(0, 4, 4000, sb.getCapture(2));
		assertNull(sampled.getAnimal(0).getCapture(2));
	}

	@Test
	public void constantStepsKeepOnlyTheStepRowsAndLeaveTheGroupAsItWas() throws Exception
	{
		Group group = new Group();
		Animal ant = new Animal("ant", group), bee = new Animal("bee", group);
		// the bee first: a fill sets the group's rows, so the ant's five come last
		fill(bee, new double[] {10, 10, 10, 10}, new double[] {1, 3, 5, 7}, new double[] {1000, 3000, 5000, 7000});
		fill(ant, new double[] {0, 2, 4, 6, 8}, new double[5], new double[] {0, 2000, 4000, 6000, 8000});
		Constraint constraint = group.getConstraint();
		Group sampled = group.sampleConstantStepSize(2500);
		// steps 0, 2.5, 5, 7.5 s: the ant interpolated along x; the bee at 2.5 s between y 1 at 1 s
		// and 3 at 3 s, and without a value before its first time or after its last
		Animal sa = sampled.getAnimal(0), sb = sampled.getAnimal(1);
		assertEquals(4, sa.getNRows());
		for (int i = 0; i < 4; i++) assertAt(2.5 * i, 0, 2500 * i, sa.getCapture(i));
		assertNull(sb.getCapture(0));
		assertAt(10, 2.5, 2500, sb.getCapture(1));
		assertAt(10, 5, 5000, sb.getCapture(2));
		assertNull(sb.getCapture(3));
		assertEquals(2, group.getNVariables());
		assertSame(constraint, group.getConstraint());
	}

	@Test
	public void aMemberBringsItsOwnConstraintToTheGroup() throws Exception
	{
		Group group = new Group();
		Animal first = new Animal("first", group);
		Arena arena = new Arena(-5, 5, -5, 5);
		Animal second = new Animal("second", null);
		second.setConstraint(arena);
		group.register(second);
		assertSame(arena, group.getConstraint());
		assertSame(arena, first.getConstraint());
		assertSame(arena, second.getConstraint());
	}
}
