package quicktime.std.movies;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.TrackType;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.movies.media.VideoMedia;

/**
 * Stand-in for QuickTime for Java's Movie: a .mov/.mp4 file read with JCodec (org.jcodec), its
 * tracks, its time scale and its current time. The time scale is 100 units per frame of the first
 * video track (frames per second x 100), so frame n starts at (n-1) x 100.
 */
public class Movie {
	public static final int videoType = 0x76696465; // 'vide'
	public static final int soundType = 0x736f756e; // 'soun'
	private final File itsFile;
	private final Vector<Track> itsTracks = new Vector<Track>();
	private int itsTimeScale = 600;
	private int itsTime = 0;

	private Movie(File aFile) throws Exception {
		itsFile = aFile;
		SeekableByteChannel ch = NIOUtils.readableChannel(aFile);
		try {
			MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(ch);
			boolean hasVideo = false;
			for (AbstractMP4DemuxerTrack t : demuxer.getTracks()) {
				DemuxerTrackMeta meta = t.getMeta();
				if (meta != null && meta.getType() == TrackType.VIDEO && !hasVideo) {
					hasVideo = true;
					int nFrames = meta.getTotalFrames();
					itsTimeScale = (int) Math.round(nFrames / meta.getTotalDuration() * 100);
					VideoMedia media = new VideoMedia(aFile, String.valueOf(meta.getCodec()), nFrames, 100, itsTimeScale);
					itsTracks.add(new Track(itsTracks.size() + 1, videoType,
						new Dimension(media.getSampleDescription(1).getWidth(), media.getSampleDescription(1).getHeight()), media));
				} else {
					int type = (meta != null && meta.getType() == TrackType.AUDIO) ? soundType : 0x74657874; // else 'text'
					itsTracks.add(new Track(itsTracks.size() + 1, type, new Dimension(0, 0), null));
				}
			}
		} finally {
			ch.close();
		}
	}

	public static Movie fromFile(OpenMovieFile aFile) throws QTException {
		try {
			return new Movie(aFile.getFile());
		} catch (QTException e) {
			throw e;
		} catch (Exception e) {
			throw new QTException(-2048, "not a movie file the stand-in reads: " + aFile.getFile() + " (" + e + ")");
		}
	}

	public int getTimeScale() {
		return itsTimeScale;
	}

	public synchronized int getTime() {
		return itsTime;
	}

	/** Sets the current time, given in any time scale. */
	public synchronized void setTime(TimeRecord aTime) {
		itsTime = (int) (aTime.getValue() * itsTimeScale / aTime.getScale());
	}

	public int getTrackCount() {
		return itsTracks.size();
	}

	/** Track number (1-based). */
	public Track getTrack(int number) throws QTException {
		if (number < 1 || number > itsTracks.size()) throw new QTException(-2009, "no track " + number);
		return itsTracks.get(number - 1);
	}

	/** The index-th (1-based) track of the given media type, or null. */
	public Track getIndTrackType(int index, int type, int flags) {
		int n = 0;
		for (Track t : itsTracks)
			if (t.getType() == type && ++n == index) return t;
		return null;
	}

	/** The video track's media, or null. */
	public VideoMedia videoMedia() {
		Track t = getIndTrackType(1, videoType, 0);
		return t == null ? null : t.getMedia();
	}

	public String toString() {
		return "Movie[" + itsFile.getName() + ", " + itsTracks.size() + " tracks, time scale " + itsTimeScale + "]";
	}
}
