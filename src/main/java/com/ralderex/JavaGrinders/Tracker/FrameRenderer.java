package com.ralderex.JavaGrinders.Tracker;

import java.awt.image.BufferedImage;

/**
 * An interface for rendering movie frames
 */
public interface FrameRenderer {
	/**
	 * Render the background for each frame in the movie
	 */
	public void renderBackground(BufferedImage theBuf) throws Exception;

	/**
	 * Render a frame in a movie, given a buffered image output and the captureData
	 */
	public void renderFrame(BufferedImage theBuf, TargetCaptureData theCaptureData, 
			String message) throws Exception;
	
	/**
	 * Render a frame in a movie, given a captureData, and message
	 */
	public void renderFrame(TargetCaptureData theCaptureData, String message) throws Exception;
	
	/**
	 * Render a specific object in the frame
	 */
	public void renderObject(TargetCaptureData theCaptureData) throws Exception;
}
