package com.ralderex.JavaGrinders.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.media.j3d.Alpha;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Test;

/** Windows under the display in DISPLAY (Xvfb in CI); Java 3D renders there with Mesa. */
public class ModelViewTest
{
	private final List<ModelView> itsViews = new ArrayList<ModelView>();

	@After
	public void closeViews()
	{
		for (ModelView view : itsViews)
		{
			view.dispose();
			view.itsUniverse.cleanup();
		}
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	private static BufferedImage shot(ModelView view) throws Exception
	{
		Point at = view.itsCanvas.getLocationOnScreen();
		return new Robot().createScreenCapture(new Rectangle(at, view.itsCanvas.getSize()));
	}

	/** Pixels of the middle half of a shot that differ from the given background colour. */
	private static int modelPixels(BufferedImage shot, int background)
	{
		int w = shot.getWidth(), h = shot.getHeight(), count = 0;
		for (int x = w / 4; x < 3 * w / 4; x++)
			for (int y = h / 4; y < 3 * h / 4; y++)
				if ((shot.getRGB(x, y) & 0xffffff) != background)
					count++;
		return count;
	}

	/** The animal's translation; also used by the Control tests. */
	public static Vector3d position(VisualEntity animal)
	{
		Transform3D t = new Transform3D();
		animal.entityGroup.getTransform(t);
		Vector3d v = new Vector3d();
		t.get(v);
		return v;
	}

	private ModelView show(ModelView view) throws Exception
	{
		itsViews.add(view);
		view.finalizeModel();
		view.setVisible(true);
		waitFor("the canvas", view.itsCanvas::isShowing);
		return view;
	}

	/** Job 1: the README command's main shows the Roach on the stone background, turned by a mouse drag. */
	@Test
	public void mainShowsTheRoachThatTurnsWithTheMouse() throws Exception
	{
		ModelView.main(new String[0]);
		ModelView view = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ModelView && frame.isVisible())
				view = (ModelView) frame;
		assertNotNull(view);
		itsViews.add(view);
		assertTrue(ModelView.itsAnimal instanceof Roach);
		assertTrue(view.itsRoot.isLive());
		final ModelView shown = view;
		waitFor("the canvas", shown.itsCanvas::isShowing);
		// stone.jpg is plain grey 128, 128, 128
		final BufferedImage[] shot = new BufferedImage[1];
		waitFor("the roach drawn on stone", () -> {
			try { shot[0] = shot(shown); } catch (Exception e) { throw new RuntimeException(e); }
			return (shot[0].getRGB(2, 2) & 0xffffff) == 0x808080 && modelPixels(shot[0], 0x808080) > 100;
		});

		Transform3D before = new Transform3D(), after = new Transform3D();
		view.itsUniverse.getViewingPlatform().getViewPlatformTransform().getTransform(before);
		Robot robot = new Robot();
		Point at = view.itsCanvas.getLocationOnScreen();
		robot.mouseMove(at.x + 300, at.y + 250);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 10; i++)
		{
			robot.mouseMove(at.x + 300 + 20 * i, at.y + 250 + 2 * i);
			robot.delay(30);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor("the view turned", () -> {
			shown.itsUniverse.getViewingPlatform().getViewPlatformTransform().getTransform(after);
			return !after.equals(before);
		});
	}

	/** Job 2: a caller's insect in the aquarium on terrain, moved by keys, morphing and skinned. */
	@Test
	public void callersInsectSwimsByKeysAndMorphs() throws Exception
	{
		GenericInsect insect = new GenericInsect();
		ModelView view = new ModelView(insect, ModelView.lighting_BRIGHT, true, ModelView.background_AQUARIUM, -5.0);
		view.addBehavior(new SwimBehavior(new Alpha(), insect));
		insect.addMorphing();
		insect.addTextures();
		show(view);
		assertTrue(view.itsTerrain.isLive());
		assertTrue(insect.doesMorphing);

		Robot robot = new Robot();
		Point at = view.itsCanvas.getLocationOnScreen();
		robot.mouseMove(at.x + 5, at.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// a click focuses the canvas, so the keys below reach it
		waitFor("the canvas focused", view.itsCanvas::isFocusOwner);
		robot.keyPress(KeyEvent.VK_W);
		waitFor("the insect moved forward", () -> position(insect).x < -0.2);
		robot.keyRelease(KeyEvent.VK_W);
		robot.keyPress(KeyEvent.VK_C);
		robot.keyRelease(KeyEvent.VK_C);
		waitFor("the insect back in the centre", () -> position(insect).length() == 0.0);
		robot.keyPress(KeyEvent.VK_O);
		robot.keyRelease(KeyEvent.VK_O);
		// moveOff: tank sizes 2, 1.5, 2 less 5 each
		waitFor("the insect moved off", () -> position(insect).epsilonEquals(new Vector3d(-3, -3.5, -3), 1e-6));
	}

	/**
	 * Morph weights follow the alpha of addMorphing (600 ms up with 100 ms ramps: after the ramp
	 * 0.1, then 1/500 per ms). Paused at 150 ms the alpha is 0.1 + 50/500 = 0.2, giving weights
	 * 1 - 0.4, 0.4, 0; at 450 ms it is 0.1 + 350/500 = 0.8, giving 0, 2 - 1.6, 1.6 - 1.
	 */
	@Test
	public void morphWeightsFollowTheAlpha() throws Exception
	{
		GenericFish fish = new GenericFish();
		ModelView view = new ModelView(fish, ModelView.lighting_NORMAL, false, ModelView.background_SKY, -5.0);
		fish.addMorphing();
		Morphing morphing = null;
		for (int i = 0; i < fish.entityGroup.numChildren(); i++)
			if (fish.entityGroup.getChild(i) instanceof Morphing)
				morphing = (Morphing) fish.entityGroup.getChild(i);
		assertNotNull(morphing);
		final Morphing m = morphing;
		m.alpha.pause(m.alpha.getStartTime() + 150);
		show(view);
		waitFor("weights at alpha 0.2", () -> Math.abs(m.weights[1] - 0.4) < 1e-3);
		assertEquals(0.6, m.weights[0], 1e-3);
		assertEquals(0.0, m.weights[2], 1e-3);
		m.alpha.pause(m.alpha.getStartTime() + 450);
		waitFor("weights at alpha 0.8", () -> Math.abs(m.weights[2] - 0.6) < 1e-3);
		assertEquals(0.0, m.weights[0], 1e-3);
		assertEquals(0.4, m.weights[1], 1e-3);
	}

	/** AutoSwimBehavior moves the fish with no key pressed. */
	@Test
	public void autoSwimMovesTheFishOnItsOwn() throws Exception
	{
		GenericFish fish = new GenericFish();
		ModelView view = new ModelView(fish, ModelView.lighting_NORMAL, true, ModelView.background_LANDSCAPE, -5.0);
		view.addBehavior(new AutoSwimBehavior(new Alpha(), fish));
		fish.addTextures();
		show(view);
		waitFor("the fish swimming", () -> position(fish).length() > 0.2);
		assertNotEquals(0.0, position(fish).x, 0.0);
	}

	/** Below the tank's bottom (y -1.5) the drift turns upward and keeps rising tick after tick. */
	@Test
	public void autoSwimDriftsBackIntoTheTank() throws Exception
	{
		GenericFish fish = new GenericFish();
		AutoSwimBehavior swim = new AutoSwimBehavior(new Alpha(), fish);
		swim.modelTransform.setTranslation(new Vector3d(0, -2, 1)); // the centre lies behind
		double y = -2;
		for (int tick = 0; tick < 3; tick++)
		{
			swim.moveStep();
			assertTrue(position(fish).y > y);
			y = position(fish).y;
		}
	}
}
