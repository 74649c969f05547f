/*
 * Collects descriptive data about a QuickTime movie when constructed: its tracks, which of them
 * has a nonzero width, and, for the first video track, the frame size, sample count, durations and
 * frame rate. Every value is computed once in the constructor and held in public fields, and
 * list() only prints them through the shared stringer. The constructor throws when the movie is
 * null or has no video track.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.TimeInfo;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.VideoMedia;

// *************************************************************

public class MovieDescriptives
{
	public Movie itsMovie;
	public Track[] itsTracks;
	public String itsName;
	
	public int nTracks, nSamples;
	public double vDuration_s, vDuration_ms;
	public ImageDescription imgDescr;
	public int tScale_s;
	public double tScale_ms, fps, fDuration_s, fDuration_ms;
	
	/**
	 * One-based number of the last track with a nonzero width, or -1 when none has one; list()
	 * subtracts 1 to compare it with its zero-based loop index.
	 */
	public int trackMostLikely = 0;
	
	public int itsWidth, itsHeight;

	// ***************************************************************************

	public MovieDescriptives(Movie theMovie, String theName) throws Exception
	{
		if (theMovie == null)
		{
			throw new Exception("InvalidMedia Exception in MovieTracker.powerup: no valid Movie found");
		}
		itsMovie = theMovie;
		itsName = theName;
		// Process movie infos
		nTracks = theMovie.getTrackCount();
		itsTracks = new Track[nTracks];
		trackMostLikely = -1;
		// get tracks; the last one with a width is listed as the video track
		for (int i = 0; i < nTracks; i++)
		{
			// QuickTime track numbers start at 1, so array slot i holds track i+1.
			itsTracks[i] = theMovie.getTrack(i+1);
			if (itsTracks[i].getSize().getWidth() > 0) // likely
			{
				trackMostLikely = i+1;
			}
		}
		// The index counts video tracks only, so the first video track is taken.
		Track vTrack = theMovie.getIndTrackType(1,
                                          1986618469, // 'vide'
                                          1);
		if (vTrack == null)
		{
			throw new Exception("InvalidMedia Exception in MovieTracker.powerup: no valid video track found in Movie");
		}
		VideoMedia vMedia = (VideoMedia)vTrack.getMedia();
		imgDescr = (ImageDescription)vMedia.getSampleDescription(1);
		itsWidth = imgDescr.getWidth();
		itsHeight = imgDescr.getHeight();
		
		nSamples = vMedia.getSampleCount();
		tScale_s = theMovie.getTimeScale();
		tScale_ms = theMovie.getTimeScale() / 1000.0;
		// Durations divide the media's duration by the movie's time scale: a scale of 600 gives
		// tScale_ms 0.6, and a duration of 6000 gives 10 s and 10000 ms.
		vDuration_s = ((float)vMedia.getDuration())/tScale_s;
		vDuration_ms = ((float)vMedia.getDuration())/tScale_ms;

		// Average rate over the whole track, e.g. 300 samples over 10 s gives 30; the division is
		// floating-point, so a zero duration gives an infinite or NaN value rather than an
		// exception.
		fps = nSamples / vDuration_s;
		TimeInfo mDur = vMedia.sampleNumToMediaTime(1);
		// Frame duration is read from the first sample alone; with a scale of 600, a sample
		// lasting 20 units gives about 33.3 ms and 0.0333 s.
		fDuration_ms = mDur.duration / tScale_ms;
		fDuration_s = mDur.duration / (double)tScale_s;

	}
	// ***************************************************************************

	public void list() throws Exception
	{
		JavaGrinders.itsStringer.tellln("Movie Info");
		JavaGrinders.itsStringer.tellln(" File Name: " + itsName);
		JavaGrinders.itsStringer.tellln(" Movie: " + itsMovie.toString());
		JavaGrinders.itsStringer.tellln("Tracks");
		JavaGrinders.itsStringer.tellln(" Number of Tracks: " + nTracks);

		for (int i = 0; i < nTracks; i++)
		{
			JavaGrinders.itsStringer.tell(" Track " + (i) + ": " + itsTracks[i].toString());
			if (i == (trackMostLikely-1)) JavaGrinders.itsStringer.tell(" *** - Video");
			JavaGrinders.itsStringer.tellln();
		}
		JavaGrinders.itsStringer.tellln("VideoTrack");
		// Prints both the one-based track number and its zero-based array slot, which is -2 when
		// no track had a width.
		JavaGrinders.itsStringer.tellln(" Videotrack: [ID=" + trackMostLikely + "], at array " + (trackMostLikely-1));
		JavaGrinders.itsStringer.tellln(" Number of Samples: " + nSamples);
		JavaGrinders.itsStringer.tellln(" Video Duration_s: " + JavaGrinders.df3.format(vDuration_s));
		JavaGrinders.itsStringer.tellln(" TimeScale_s: " + tScale_s);
		JavaGrinders.itsStringer.tellln(" Fps: " + fps);
		JavaGrinders.itsStringer.tellln(" Frame Duration_s: " + JavaGrinders.df3.format(fDuration_s));
		JavaGrinders.itsStringer.tellln("Frames");
		JavaGrinders.itsStringer.tellln(" FrameInfo: " + imgDescr.getName() + ", " + imgDescr.getDepth() + " bit color");
		JavaGrinders.itsStringer.tellln(" FrameSize: " + itsWidth + " by " + itsHeight + " pixels");
	}
	// ***************************************************************************

}
