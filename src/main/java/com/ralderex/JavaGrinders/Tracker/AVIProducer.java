package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.awt.image.BufferedImage;
import java.io.File;

import org.monte.media.Format;
import org.monte.media.FormatKeys;
import org.monte.media.VideoFormatKeys;
import org.monte.media.avi.AVIWriter;
import org.monte.media.math.Rational;

public class AVIProducer {
	public File outMovieFile = null;				// The output video file
	public AVIWriter itsWriter = null;				// The movie writer object
	public RHPathPlotter itsPathPlotter = null;		// The plotter object
	/**
	 * Static, so every producer shares one width and height, and each configure() call overwrites
	 * them for all instances.
	 */
	public static int itsWidth = -1;				// The screen width of all frames	
	public static int itsHeight = -1;				// The screen height of all frames
	public float itsFps = 0;						// The frames per second
	public MovieFrameRenderer itsRenderer = null;

	/**
	 * Video-producing constructor
	 */
	public AVIProducer() throws Exception {
		this(null);
	}

	/**
	 * Video-producing constructor
	 */
	public AVIProducer(File aFile) throws Exception {
		if (aFile == null) {
			aFile = RHUtilities.saveFile();
		}
		this.outMovieFile = aFile;
		itsWriter = new AVIWriter(this.outMovieFile);
		// The plotter exists before the renderer takes it over; configure() gives it its size.
		itsPathPlotter = new RHPathPlotter(null);
		this.setRenderer(new MovieFrameRenderer());
	}

	/**
	 * Full constructor
	 */
	public AVIProducer(File aFile, int wid, int hei, float fps) throws Exception {
		// The delegated constructor creates the writer first, because configure() adds a track to
		// it.
		this(aFile);
		configure(wid, hei, fps);
	}

	/**
	 * Initialize the video writer
	 */
	public void configure(int wid, int hei, float fps) throws Exception {
		itsWidth = wid;
		itsHeight = hei;
		itsFps = fps;

		// Output file format for tracker, all in png.
		Format outputFormat = 
			new Format(VideoFormatKeys.EncodingKey, 	"png ",
					VideoFormatKeys.DepthKey, 			24,
					VideoFormatKeys.MediaTypeKey, 		FormatKeys.MediaType.VIDEO,
					VideoFormatKeys.FrameRateKey, 		Rational.valueOf(fps),
					VideoFormatKeys.WidthKey, 			itsWidth,
					VideoFormatKeys.HeightKey, 			itsHeight);
		// Writing only works after this track exists. setPalette and addFrame both use track index
		// 0, which is this track only if configure() runs once per writer.
		itsWriter.addTrack(outputFormat);

		// Set the movie palette
		BufferedImage sample = new BufferedImage(wid, hei, BufferedImage.TYPE_INT_RGB);
		itsWriter.setPalette(0, sample.getColorModel());

		// Size the path plotter
		itsPathPlotter.setPlotDimensions(wid, hei);
	}

	/**
	 * Set the renderer for this producer
	 */
	public void setRenderer(MovieFrameRenderer theRenderer) throws Exception {
		itsRenderer = theRenderer;
		// Links the renderer back to this producer so it can reach the writer and plotter.
		itsRenderer.setMovieProducer(this);
	}

	/**
	 * Add a frame to the video.
	 * Assumes duration is 1
	 */
	public void addFrame(BufferedImage theImage) throws Exception {
		// Every frame gets duration 1 on track 0, so configure() must have run first.
		itsWriter.write(0, theImage, 1L);
	}

	/**
	 * Close the Movie Writer
	 */
	public void close() throws Exception {
		// Pause before closing the movie writer
		Thread.sleep(1000L);
		if (itsWriter != null)
			itsWriter.close();
	}
	
	/**
	 * Main test method
	 */
	public static void main(String[] args) {
		try {
			new AVIProducer(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
