package quicktime.std.movies.media;

import quicktime.util.QTHandle;

/**
 * Stand-in for QuickTime for Java's MediaSample: one sample (frame) of a media with its data.
 */
public class MediaSample {
	public final QTHandle data;

	public MediaSample(QTHandle data) {
		this.data = data;
	}
}
