package quicktime.std.movies;

import java.awt.Dimension;

import quicktime.std.movies.media.VideoMedia;

/**
 * Stand-in for QuickTime for Java's Track: one track of a movie, with its media type ('vide',
 * 'soun', ...), its frame size (0 x 0 when it shows nothing) and, for the video track, its media.
 */
public class Track {
	private final int itsNumber, itsType;
	private final Dimension itsSize;
	private final VideoMedia itsMedia;

	public Track(int number, int type, Dimension size, VideoMedia media) {
		itsNumber = number;
		itsType = type;
		itsSize = size;
		itsMedia = media;
	}

	public int getType() {
		return itsType;
	}

	public Dimension getSize() {
		return itsSize;
	}

	public VideoMedia getMedia() {
		return itsMedia;
	}

	public String toString() {
		String t = "" + (char) (itsType >>> 24) + (char) ((itsType >> 16) & 0xff) + (char) ((itsType >> 8) & 0xff) + (char) (itsType & 0xff);
		return "Track[" + itsNumber + ", '" + t + "', " + itsSize.width + " x " + itsSize.height + "]";
	}
}
