package quicktime.std.movies.media;

import quicktime.util.QTHandle;

/**
 * Stand-in for QuickTime for Java's MediaSample: one sample (frame) of a media with its data.
 */
public class MediaSample {
	public final QTHandle data;
	public final int time;
	public final int duration;

	public MediaSample(QTHandle data, int time, int duration) {
		this.data = data;
		this.time = time;
		this.duration = duration;
	}
}
