package com.ralderex.JavaGrinders;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Test helper: finds an open Presenter window by its title and paints its content panel into an
 * image.
 */
public class PanelPicture
{
	public static Presenter window(String title)
	{
		for (Frame aFrame : Frame.getFrames())
			if (aFrame instanceof Presenter && aFrame.isDisplayable() && title.equals(aFrame.getTitle()))
				return (Presenter) aFrame;
		throw new AssertionError("no open window titled " + title);
	}

	public static BufferedImage paint(Presenter thePresenter) throws Exception
	{
		BufferedImage[] theImage = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			PresenterPanel aPanel = thePresenter.itsContentPanel;
			theImage[0] = new BufferedImage(aPanel.getWidth(), aPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = theImage[0].createGraphics();
			aPanel.paint(g2d);
			g2d.dispose();
		});
		return theImage[0];
	}

	/** Closes every window the test opened. */
	public static void closeAll() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Frame aFrame : Frame.getFrames())
				aFrame.dispose();
		});
	}
}
