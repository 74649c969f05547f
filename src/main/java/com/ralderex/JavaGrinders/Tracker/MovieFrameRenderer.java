/*
 * Turns tracking results into movie frames: the plotter panel comes from the AVI producer,
 * optionally receives a background image, has the target and time string drawn on it, and is then
 * captured and handed to the producer as one frame. A producer must be set, through the
 * constructor or setMovieProducer, before any render call, because confirmElements rejects a
 * missing producer or plotter.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;

// ************************************************************************************************************
// ************************************************************************************************************
public class MovieFrameRenderer implements FrameRenderer
{
	public AVIProducer itsMovieProducer;
	public RHPathPlotter itsPlotterPanel; // comes from AVI producer so it contains the background image
	
	// ************************************************************************************************************
	// ************************************************************************************************************

	public MovieFrameRenderer()
	{
		itsMovieProducer = null;
		itsPlotterPanel = null;
	}
	public MovieFrameRenderer(AVIProducer theProducer)
	{
		setMovieProducer(theProducer);
	}
	public void setMovieProducer(AVIProducer theProducer)
	{
		itsMovieProducer = theProducer;
		// The plotter is read from the producer only here, so a null producer throws
		// NullPointerException at this line.
		itsPlotterPanel = itsMovieProducer.itsPathPlotter;
	}
	public void confirmElements(TargetCaptureData theData) throws Exception
	{
		if (itsMovieProducer == null)
		{
			throw new Exception("InvalidOption Exception in MovieFrameRenderer.renderFrame: no AVI producer defined");
		}
		if (itsPlotterPanel == null)
		{
			throw new Exception("InvalidOption Exception in MovieFrameRenderer.renderFrame: no path plotter defined");
		}
		if (theData == null)
		{
			throw new Exception("InvalidOption Exception in MovieFrameRenderer.renderFrame: no TargetCaptureData provided");
		}
	}
	// ************************************************************************************************************
	// ************************************************************************************************************

	public void renderBackground(BufferedImage theImage) throws Exception
	{
		theImage = RHImageUtil.copyHasAlpha(theImage);
		// The image returned by copyHasAlpha, not the caller's reference, is what applyAlpha
		// receives with 80 and what becomes the panel image.
		theImage = RHImageUtil.applyAlpha(theImage, 80);
		itsPlotterPanel.setImage(theImage);
		theImage = null;
	}
	// ************************************************************************************************************

	public void renderObject(TargetCaptureData theData) throws Exception
	{

		// A negative targetLength with a positive center x plots only the body at the center;
		// every other case, including a center x of 0 or less, draws the full shape from theData.
		if (theData.targetLength < 0 && theData.centerPixel.x > 0)
		{
			itsPlotterPanel.plotBody(theData.centerPixel, 1f, Color.black, RHImageUtil.enhancedFillColor);	
		}
		else
		{
			itsPlotterPanel.plotCylonRaider(theData,
						 1f,
						 Color.black,
						 RHImageUtil.enhancedFillColor,
						 false);
		}
	}
	// ************************************************************************************************************

	public void renderFrame(BufferedImage theImage, TargetCaptureData theData, String frameTimeString) throws Exception
	{
		// With a null image setImage is not called, and only the target and time string are
		// applied.
		if (theImage != null)
		{
			renderBackground(theImage);
		}
		renderFrame(theData, frameTimeString);
	}
	// ************************************************************************************************************

	public void renderFrame(TargetCaptureData theData, String frameTimeString) throws Exception
	{
		confirmElements(theData);
		
		// plot the target onto the plotter panel
		renderObject(theData);
		
		itsPlotterPanel.setFrameTimeString(frameTimeString);

		// The capture comes after the target and time string are set, so both are in the frame the
		// producer receives.
		itsMovieProducer.addFrame(itsPlotterPanel.getBufferedImageFromPanel());
	}
	// ************************************************************************************************************


}
