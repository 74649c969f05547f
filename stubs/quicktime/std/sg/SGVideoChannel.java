package quicktime.std.sg;

import java.io.File;

import javax.swing.JOptionPane;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.media.MediaSample;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.QTPointerRef;

/**
 * Stand-in for QuickTime for Java's SGVideoChannel: the camera. It plays the frames of the movie
 * file named by the system property "camera.movie" as if they came from a camera, in real time from
 * the start of recording (looping at the end), at the movie's frame rate or a lower one set with
 * setFrameRate. Without the property there is no video source (QTException -9405).
 */
public class SGVideoChannel extends SGChannel {
	private final Movie itsMovie;
	private final VideoMedia itsMedia;
	private float itsFrameRate = 0;
	private long lastFrame = -1;
	private int lastTime = -1;

	public SGVideoChannel(SequenceGrabber aGrabber) throws QTException {
		super(aGrabber);
		String name = System.getProperty("camera.movie");
		if (name == null) throw new QTException(-9405, "no video source: set the system property camera.movie to a movie file");
		itsMovie = Movie.fromFile(OpenMovieFile.asRead(new QTFile(new File(name))));
		itsMedia = itsMovie.videoMedia();
		if (itsMedia == null) throw new QTException(-9405, "no video track in " + name);
		aGrabber.addChannel(this);
	}

	/** Shows where the frames come from. */
	public void settingsDialog() {
		JOptionPane.showMessageDialog(null, "Video source: " + itsMovie + ", " + getImageDescription().getWidth() + " x "
			+ getImageDescription().getHeight() + " pixels, " + (itsMovie.getTimeScale() / 100f) + " fps", "Video Settings", JOptionPane.INFORMATION_MESSAGE);
	}

	/** 0 gives the movie's own frame rate. */
	public void setFrameRate(float fps) {
		itsFrameRate = fps;
	}

	/** The frames keep the movie's size. */
	public void setBounds(QDRect bounds) {
	}

	public ImageDescription getImageDescription() {
		return itsMedia.getSampleDescription(1);
	}

	long grab(long ms) throws QTException {
		float fps = itsMovie.getTimeScale() / 100f;
		if (itsFrameRate > 0 && itsFrameRate < fps) fps = itsFrameRate;
		long frame = (long) (ms * fps / 1000);
		long nextDue = (long) Math.ceil((frame + 1) * 1000 / fps);
		if (frame == lastFrame) return nextDue;
		lastFrame = frame;
		int time = (int) ((long) (ms * itsMovie.getTimeScale() / 1000) % itsMedia.getDuration());
		// Frames dropped since the last one are decoded on the way, which is quicker than seeking.
		int step = itsMedia.sampleNumToMediaTime(1).duration;
		for (int t = lastTime + step; lastTime >= 0 && t < time - time % step; t += step) itsMedia.getSample(0, t, 1);
		lastTime = time;
		MediaSample s = itsMedia.getSample(0, time, 1);
		if (itsGrabber.itsDataProc != null)
			itsGrabber.itsDataProc.execute(this, new QTPointerRef(s.data.ints(), s.data.getRowBytes()), 0, 0, (int) ms, 0);
		return nextDue;
	}
}
