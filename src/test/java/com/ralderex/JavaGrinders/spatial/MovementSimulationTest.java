package com.ralderex.JavaGrinders.spatial;

import static com.ralderex.JavaGrinders.spatial.CircularStatisticsTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ListingCapture;

import org.junit.Test;

public class MovementSimulationTest
{
	@Test(timeout = 30000)
	public void frameworkFillsEveryRowOfEachAnimalOfAGroup() throws Exception
	{
		Group group = new Group();
		Animal a = new Animal("a", group);
		Animal b = new Animal("b", group);
		SpatialModellingFramework framework = new SpatialModellingFramework();
		framework.setGroup(group);

		// steps of length 1 (SD 0) in a world too large to wrap: 5 moves of 1 in 1 ms each
		framework.setConstraint(new WrapAroundWorld(-100, 100, -100, 100));
		framework.generateMoves(5, 1.0, 0.0, false);
		for (Animal animal : new Animal[] {a, b})
		{
			assertEquals(6, animal.getNValidRows());
			for (int i = 0; i < 6; i++)
				assertEquals(i, animal.getCapture(i).getTimeMilliSecs());
			ListingCapture listing = new ListingCapture();
			try
			{
				animal.listMoveDescriptives(false);
			} finally { listing.release(); }
			assertEquals(" DistTot : 5.00000", line(listing.text(), " DistTot"));
			assertEquals(" SpeedAve: 1000.00000", line(listing.text(), " SpeedAve"));
		}

		// a flat world: 3D steps are put back on z = 0
		framework.setConstraint(new WrapAroundWorld(-2, 2, -2, 2));
		framework.generateMoves(8, 1.5, 0.5, true);
		for (Animal animal : new Animal[] {a, b})
			for (int i = 0; i < 9; i++)
			{
				Capture aCap = animal.getCapture(i);
				assertTrue(framework.getConstraint().contains(aCap));
				assertEquals(0, aCap.getZ(), 0);
			}

		// independent positions 2 from the origin
		framework.generateMovesFromZero(4, 2.0, 0.0, false);
		for (Animal animal : new Animal[] {a, b})
			for (int i = 0; i < 4; i++)
				assertEquals(2, animal.getCapture(i).getLength(), 1e-9);

		// positions drawn inside the constraint box
		framework.setConstraint(new Constraint(0, 1, 0, 1));
		framework.generateCaptures(3);
		for (Animal animal : new Animal[] {a, b})
			for (int i = 0; i < 3; i++)
				assertTrue(framework.getConstraint().contains(animal.getCapture(i)));

		// the framework's own step: mean 1, SD 0, one millisecond per step
		framework.setConstraint(new WrapAroundWorld(-100, 100, -100, 100));
		framework.setSpatialParameters(1.0, 0.0);
		framework.generateMoves(3, false, false);
		for (Animal animal : new Animal[] {a, b})
		{
			MoveVariable moves = animal.getMoves();
			for (int i = 0; i < 3; i++)
				assertEquals(1, moves.getMoveVector(i).getLength(), 1e-9);
		}
	}

	@Test
	public void randomWalksFromAStartCapture() throws Exception
	{
		CaptureVariable walk = new CaptureVariable("walk", null);
		walk.setNRows(4);
		walk.setConstraint(new Constraint(-100, 100, -100, 100));
		Capture start = new Capture(1, 1, 0, 5000);
		walk.fillWithGaussRandom(start, 2.0, 0.0, false);
		// row 0 is the start; each step is 2 long and 1 ms later
		TrackAnalysisTest.assertAt(1, 1, 5000, walk.getCapture(0));
		TrackAnalysisTest.assertAt(1, 1, 5000, start);
		ListingCapture listing = new ListingCapture();
		try
		{
			walk.listMoveDescriptives(false);
		} finally { listing.release(); }
		// 3 steps of 2 in 3 ms: 6 units, 2000 units a second
		assertEquals(" TotTime : 3.00000", line(listing.text(), " TotTime"));
		assertEquals(" DistTot : 6.00000", line(listing.text(), " DistTot"));
		assertEquals(" SpeedAve: 2000.00000", line(listing.text(), " SpeedAve"));

		Capture last = walk.getCapture(3);
		walk.addMove(new MoveVector(new Capture(0, 0, 0, 0), new Capture(1, 0, 0, 1000)));
		assertEquals(5, walk.getNRows());
		TrackAnalysisTest.assertAt(last.getX() + 1, last.getY(), 6003, walk.getCapture(4));
		// without a constraint the move is added as it is
		CaptureVariable free = new CaptureVariable("free", null);
		free.fill((Object[]) new Capture[] {new Capture(0, 0, 0, 0)});
		free.addMove(new MoveVector(new Capture(0, 0, 0, 0), new Capture(1, 2, 0, 1000)));
		TrackAnalysisTest.assertAt(1, 2, 1000, free.getCapture(1));
		// a step of 2.5 from the centre of an arena 2 wide each way mostly lands outside it; the
		// arena turns it back in
		CaptureVariable penned = new CaptureVariable("penned", null);
		penned.setNRows(2);
		penned.setConstraint(new Arena(-2, 2, -2, 2));
		for (int i = 0; i < 20; i++)
		{
			penned.fillWithGaussRandom(new Capture(0, 0, 0, 0), 2.5, 0.0, false);
			assertTrue(penned.getConstraint().contains(penned.getCapture(1)));
		}

		CaptureVariable sampled = new CaptureVariable("sampled", null);
		sampled.setNRows(4);
		sampled.setExternalMovesDistribution(walk.getMoves());
		sampled.fillWithRandomFromDistribution(new Capture(0, 0, 0, 0));
		// every move drawn from the walk: 2 long in 1 ms, or the added move, 1 long in 1 s
		MoveVariable moves = sampled.getMoves();
		for (int i = 0; i < 3; i++)
		{
			MoveVector aMove = moves.getMoveVector(i);
			assertEquals(aMove.getTimeBetweenCaptures() == 1 ? 2 : 1, aMove.getLength(), 1e-9);
		}
	}
}
