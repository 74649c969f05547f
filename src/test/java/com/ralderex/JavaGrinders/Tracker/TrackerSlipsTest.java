package com.ralderex.JavaGrinders.Tracker;

import static org.junit.Assert.assertEquals;

import com.ralderex.JavaGrinders.spatial.GridSpace3D;

import java.awt.Rectangle;

import org.junit.Test;

/** Slips mended on the live-tracking, device and AVI paths. */
public class TrackerSlipsTest {

	@Test
	public void hotSpacesProjectOntoEachJobsView() throws Exception {
		// x 10..40, y 20..60, z 5..15: XY (10,20,30,40), XZ (10,5,30,10), YZ (20,5,40,10)
		GridSpace3D[] spaces = { new GridSpace3D(10, 40, 20, 60, 5, 15), null };
		TrackingJobSetting top = new TrackingJobSetting(null, 25, 300, true);
		TrackingJobSetting front = new TrackingJobSetting(null, 25, 300, true);
		TrackingJobSetting side = new TrackingJobSetting(null, 25, 300, true);
		front.itsView = 1;
		side.itsView = 3;
		new TrackingJobSettingsGroup(new TrackingJobSetting[] { top, front, side }).projectHotSpaces(spaces);
		assertEquals(new Rectangle(10, 20, 30, 40), top.itsHotRects[0]);
		assertEquals(new Rectangle(10, 5, 30, 10), front.itsHotRects[0]);
		assertEquals(new Rectangle(20, 5, 40, 10), side.itsHotRects[0]);
		assertEquals(null, top.itsHotRects[1]);
	}
}
