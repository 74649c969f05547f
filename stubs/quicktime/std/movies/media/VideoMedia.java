package quicktime.std.movies.media;

import java.awt.image.BufferedImage;
import java.io.File;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.AWTUtil;

import quicktime.QTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.TimeInfo;
import quicktime.util.QTHandle;

/**
 * Stand-in for QuickTime for Java's VideoMedia: the frames of a movie's video track. JCodec
 * (org.jcodec) reads and decodes them; each sample hands out the decoded frame as 32-bit pixels
 * (0xFFRRGGBB); the ImageDescription names the movie's codec. Sample n (1-based) starts at media
 * time (n-1) x frameDuration.
 */
public class VideoMedia {
	private final FrameGrab itsGrab;
	private final int nSamples, itsFrameDuration, itsTimeScale;
	private final ImageDescription itsDescription;
	private int lastIndex = -1;
	private int[] lastFrame;
	private BufferedImage itsImage;

	/** Opens the first video track of the file; frameDuration is in units of the movie's time scale, timeScale. */
	public VideoMedia(File aFile, String codecName, int nFrames, int frameDuration, int timeScale) throws QTException {
		nSamples = nFrames;
		itsFrameDuration = frameDuration;
		itsTimeScale = timeScale;
		try {
			itsGrab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(aFile));
		} catch (Exception e) {
			throw new QTException(-2048, "cannot read the movie " + aFile + ": " + e);
		}
		decode(0);
		itsDescription = new ImageDescription(codecName, itsImage.getWidth(), itsImage.getHeight(), 24);
	}

	/** Decodes frame index (0-based) into lastFrame, going on from the last one when it is next. */
	private synchronized int[] decode(int index) throws QTException {
		if (index != lastIndex) {
			try {
				if (index != lastIndex + 1) itsGrab.seekToFramePrecise(index);
				Picture pic = itsGrab.getNativeFrame();
				if (pic == null) throw new QTException(-2014, "no frame " + (index + 1) + " in the movie");
				itsImage = AWTUtil.toBufferedImage(pic);
			} catch (QTException e) {
				throw e;
			} catch (Exception e) {
				throw new QTException(-8969, "cannot decode frame " + (index + 1) + ": " + e);
			}
			lastFrame = itsImage.getRGB(0, 0, itsImage.getWidth(), itsImage.getHeight(), null, 0, itsImage.getWidth());
			lastIndex = index;
		}
		return lastFrame;
	}

	public int getSampleCount() {
		return nSamples;
	}

	/** Media time units per second: the movie's time scale, as media times here are in the movie's units. */
	public int getTimeScale() {
		return itsTimeScale;
	}

	public int getDuration() {
		return nSamples * itsFrameDuration;
	}

	public ImageDescription getSampleDescription(int index) {
		return itsDescription;
	}

	/** Start time and duration of sample sampleNum (1-based). */
	public TimeInfo sampleNumToMediaTime(int sampleNum) {
		return new TimeInfo((sampleNum - 1) * itsFrameDuration, itsFrameDuration);
	}

	/** The sample that plays at media time; one sample whatever the number asked for. */
	public MediaSample getSample(int maxSizeToGrow, int time, int maxNumberOfSamples) throws QTException {
		int index = Math.max(0, Math.min(nSamples - 1, time / itsFrameDuration));
		int[] pixels = decode(index);
		return new MediaSample(new QTHandle(pixels, itsDescription.getWidth() * 4));
	}
}
