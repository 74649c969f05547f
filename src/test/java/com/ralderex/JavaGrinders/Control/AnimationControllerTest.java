/*
 * Tests AnimationController against a live aquarium view. A GenericFish gets a SwimBehavior, the
 * controller is built over both, and the test waits until the canvas is painted. It then registers
 * the controller with an AnimationInterface and checks turnOff and turnOn against the fish's
 * position and the behavior's running flag. The finally block closes the window and cleans up the
 * universe even when an assertion fails.
 */
package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralderex.JavaGrinders.animation.ModelViewTest.position;

import com.ralderex.JavaGrinders.animation.GenericFish;
import com.ralderex.JavaGrinders.animation.SwimBehavior;

import java.awt.Robot;

import javax.media.j3d.Alpha;
import javax.vecmath.Vector3d;

import org.junit.Test;

public class AnimationControllerTest
{
	/** Job 3: the aquarium view opens; turnOff moves the animal off (tank sizes 2, 1.5, 2 less 5 each), turnOn centres it. */
	@Test
	public void turnOnCentresAndTurnOffMovesTheAnimalOff() throws Exception
	{
		GenericFish fish = new GenericFish();
		AnimationController controller = new AnimationController(fish, new SwimBehavior(new Alpha(), fish));
		try
		{
			assertTrue(controller.itsView.itsRoot.isLive());
			// tank.jpg is plain 48, 111, 128
			Robot robot = new Robot();
			long end = System.currentTimeMillis() + 15000;
			// isShowing is tested first because getLocationOnScreen throws on a component that is
			// not showing. Masking with 0xffffff drops the alpha byte, so only the tank colour 2
			// pixels inside the canvas corner is compared.
			while (!controller.itsView.itsCanvas.isShowing()
					|| (robot.getPixelColor(controller.itsView.itsCanvas.getLocationOnScreen().x + 2,
							controller.itsView.itsCanvas.getLocationOnScreen().y + 2).getRGB() & 0xffffff) != 0x306f80)
			{
				assertTrue("timed out waiting for the aquarium", System.currentTimeMillis() < end);
				Thread.sleep(50);
			}
			new AnimationInterface(1).addDeviceController(controller);
			controller.turnOff();
			assertTrue(position(fish).epsilonEquals(new Vector3d(-3, -3.5, -3), 1e-6));
			assertFalse(controller.itsBehavior.animationRunning);
			controller.turnOn();
			assertEquals(0.0, position(fish).length(), 0.0);
			assertTrue(controller.itsBehavior.animationRunning);
		} finally
		{
			// This runs even after a failed assertion, so no window or universe is left over for
			// the next test.
			controller.itsView.dispose();
			controller.itsView.itsUniverse.cleanup();
		}
	}
}
