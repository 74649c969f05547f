package com.ralderex.JavaGrinders.spatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.ralderex.JavaGrinders.PanelPicture;
import com.ralderex.JavaGrinders.Presenter;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class PresenterPanelsTest
{
	private static final int BLACK = 0x000000;

	@After
	public void closeWindows() throws Exception
	{
		PanelPicture.closeAll();
	}

	private static int rgb(BufferedImage img, double x, double y)
	{
		return img.getRGB((int) x, (int) y) & 0xFFFFFF;
	}

	@Test
	public void circularGraphDrawsRaysByFrequencyAndTheMeanVector() throws Exception
	{
		AngleVariable headings = new AngleVariable("headings", null);
		headings.addValue(0.0);
		headings.addValue(0.0);
		headings.addValue(90.0);
		headings.asCircularGraph();
		Presenter p = PanelPicture.window("headings_CircularGraph");
		BufferedImage img = PanelPicture.paint(p);
		int cx = p.plotCenter.x, cy = p.plotCenter.y;
		int background = rgb(img, 5, 5);
		// Rays start at the circle (plotRadius) and the fullest bin, 0 with 2 angles, reaches
		// plotDiameter + 70; 90 with 1 angle reaches half way between the two.
		double range = p.plotDiameter + 70 - p.plotRadius;
		assertEquals(BLACK, rgb(img, cx, cy - p.plotRadius - 0.9 * range));
		assertEquals(BLACK, rgb(img, cx + p.plotRadius + 0.4 * range, cy));
		assertEquals(background, rgb(img, cx + p.plotRadius + 0.6 * range, cy));
		assertEquals(background, rgb(img, cx, cy + p.plotRadius + 0.4 * range));
		// Mean vector: sum of sines 1, of cosines 2, so it points at atan(1/2) = 26.57 degrees
		// with length sqrt(5)/3 = 0.745 of the radius; its middle is magenta.
		double half = p.plotRadius * Math.sqrt(5) / 3 / 2, angle = Math.atan2(1, 2);
		assertEquals(Color.magenta.getRGB() & 0xFFFFFF, rgb(img, cx + Math.sin(angle) * half, cy - Math.cos(angle) * half));

		// New angles rescale the rays: 90 with one angle is now a fullest bin.
		AngleVariable east = new AngleVariable("east", null);
		east.fill(new double[] {90, 180});
		CircularGraphPresenterPanel panel = (CircularGraphPresenterPanel) p.itsContentPanel;
		panel.useAngles(east);
		assertEquals(BLACK, rgb(PanelPicture.paint(p), cx + p.plotRadius + 0.9 * range, cy));
		// Angles refused for a wrong bin count leave no rays to paint from.
		AngleVariable binned = new AngleVariable("binned", null)
		{
			@Override
			public int[] getAngleFrequencies()
			{
				return new int[36];
			}
		};
		binned.fill(new double[] {90, 180});
		assertThrows(Exception.class, () -> panel.useAngles(binned));
		assertEquals(background, rgb(PanelPicture.paint(p), cx + p.plotRadius + 0.9 * range, cy));
	}

	@Test
	public void trackMapFollowsTheCallersAxisDirections() throws Exception
	{
		CaptureVariable track = new CaptureVariable("track", null);
		track.fill(new SpatialVector[] {new SpatialVector(25, 75), new SpatialVector(50, 50)});
		track.setConnect(false);
		track.setName("down");
		track.asSpatialMap(new GridSpace3D(0, 100, 0, 100), true, true);
		track.setName("up");
		track.asSpatialMap(new GridSpace3D(0, 100, 0, 100), true, false);
		// On a 0..100 square, y = 75 lies three quarters down the plot when y runs downward and
		// one quarter down when it runs upward.
		Presenter down = PanelPicture.window("down_SpatialMap"), up = PanelPicture.window("up_SpatialMap");
		BufferedImage downImg = PanelPicture.paint(down), upImg = PanelPicture.paint(up);
		double x = down.plotLeft + 0.25 * down.plotWidth;
		assertEquals(BLACK, rgb(downImg, x, down.plotTop + 0.75 * down.plotHeight));
		assertNotEquals(BLACK, rgb(downImg, x, down.plotTop + 0.25 * down.plotHeight));
		assertEquals(BLACK, rgb(upImg, x, up.plotTop + 0.25 * up.plotHeight));
		assertNotEquals(BLACK, rgb(upImg, x, up.plotTop + 0.75 * up.plotHeight));
	}

	@Test
	public void groupMapDrawsEveryMembersTrack() throws Exception
	{
		Group pair = new Group();
		new Animal("first", pair).fill(new SpatialVector[] {new SpatialVector(10, 20), new SpatialVector(30, 40)});
		new Animal("second", pair).fill(new SpatialVector[] {new SpatialVector(90, 60), new SpatialVector(70, 80)});
		// Unconnected, so no line crosses the point squares.
		pair.getCaptureVariable(0).setConnect(false);
		pair.getCaptureVariable(1).setConnect(false);
		pair.asSpatialMap(new GridSpace3D(0, 100, 0, 100), true, true);
		Presenter p = PanelPicture.window("Group_SpatialMap");
		BufferedImage img = PanelPicture.paint(p);
		double[][] points = {{10, 20}, {30, 40}, {90, 60}, {70, 80}};
		for (double[] point : points)
			assertEquals(BLACK, rgb(img, p.plotLeft + point[0] / 100 * p.plotWidth, p.plotTop + point[1] / 100 * p.plotHeight));
	}
}
