package com.ralderex.JavaGrinders.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GenericAnimalTest
{
	/** Legs per animal: pairs times two legs, each leg in its own group under allLegsGroup. */
	@Test
	public void eachAnimalGetsItsOwnLegPairs() throws Exception
	{
		assertEquals(2, new GenericAnimal().allLegsGroup.numChildren());     // 1 pair
		assertEquals(6, new GenericArthropod().allLegsGroup.numChildren());  // 3 pairs
		assertEquals(6, new GenericInsect().allLegsGroup.numChildren());     // 3 pairs
		assertEquals(0, new GenericFish().allLegsGroup.numChildren());       // 0 pairs
	}

	/** The first pair comes from the model's legl and legr and hangs under entityGroup. */
	@Test
	public void theFirstLegPairReachesTheScene() throws Exception
	{
		GenericArthropod animal = new GenericArthropod();
		assertSame(animal.legl, animal.leg[0][0]);
		assertSame(animal.legr, animal.leg[0][1]);
		assertSame(animal.legGroup[0][0], animal.legl.getParent());
		assertSame(animal.allLegsGroup, animal.legGroup[0][1].getParent());
		assertSame(animal.entityGroup, animal.allLegsGroup.getParent());
	}

	/** A plain entity gets its own group under the loaded branch group. */
	@Test
	public void aPlainEntityHangsItsGroupUnderItsBranchGroup() throws Exception
	{
		VisualEntity entity = new VisualEntity("Roach");
		assertSame(entity.itsBranchGroup, entity.entityGroup.getParent());
	}
}
