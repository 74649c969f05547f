/*
 * Video display for a movie tracker that, on a mouse press the base component leaves unconsumed,
 * switches the tracker to the editable movie controller view.
 */
package com.ralderex.JavaGrinders.Tracker;

import java.awt.event.MouseEvent;

// ************************************************************************************************************************
// ************************************************************************************************************************
public class RHMovieComponent extends RHVideoComponent
{

	// ************************************************************************************************************************
	// ************************************************************************************************************************
	
	public RHMovieComponent(TrackerEngine trackEng)
	{
		super(trackEng);
	}
// ************************************************************************************************************************
	public void mousePressed(MouseEvent e)
	{
		// The base handler runs first, so a press it consumes never opens the editable view.
		super.mousePressed(e);
		try
		{
			// The tracker must be a MovieTracker; a failed cast or any error from setMovieEditable
			// is caught and printed, not rethrown.
			if (!e.isConsumed() && !((MovieTracker) itsTracker).movieEditable)
			{
				e.consume();
				((MovieTracker) itsTracker).setMovieEditable(true);
			}
		} catch (Exception ee) {ee.printStackTrace();};
	}

	// ************************************************************************************************************************
	// ************************************************************************************************************************
}
