package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.Control.DeviceInterface;

import java.awt.Component;

import quicktime.app.view.QTFactory;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.clocks.TimeRecord;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.TimeInfo;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.MediaSample;
import quicktime.std.movies.media.VideoMedia;

// ************************************************************************************************************************
// ************************************************************************************************************************ 
public class MovieTracker extends TrackerEngine
{
	public Movie itsMovie;
	public MovieController itsMovieController;
	public MovieRecordProc itsMovieRecordProc;
	
	public String vName; // name and display
	public Track videoTrack; // find the video track
	public VideoMedia vidMedia; // and its media
	public MediaSample mediaSample; // frame
		
	public int numSamples;
	/**
	 * 1-based sample index that MovieRecordProc reads and advances during analysis.
	 */
	public int sampIdx = 1;
	public double vidDuration_ms;
	public double timeScale_ms;
	public double vidFPS;
	
	public Component videoEditC = null;
	public boolean movieEditable = false;

// ************************************************************************************************************************ 
// ************************************************************************************************************************ 
	public MovieTracker() throws Exception
	{
		// Uses the inherited static defaults, with no job settings, device interface or record
		// proc.
		this(framesPerSec, itsSecsToRun, null, toFile, toVector, toScreen, null, null);
	}
// ************************************************************************************************************************
	public MovieTracker(float fps,
						int secs,
						TrackingJobSettingsGroup tJobSettings,
						boolean tf,
						boolean tv,
						boolean ts,
						DeviceInterface aDeviceInterface,
						MovieRecordProc aMovieProc) throws Exception
	{
		super("MovieTracker", fps, secs, tJobSettings, tf, tv, ts, aDeviceInterface, aMovieProc);

		try
		{
			// If the proc is not a MovieRecordProc, the cast throws into the catch below and no
			// runner thread is started.
			itsMovieRecordProc =	(MovieRecordProc)itsRecordProc;
			// check if the tracker is running at a slower fps than the movie frame rate
			if (fps < vidFPS)
			{
				// The cast truncates. For example, 30 and 10 give every 3rd sample, while 30 and 7
				// give every 4th.
				itsMovieRecordProc.everyNthSample = (int)(vidFPS / fps);
			}
			commentPanel1.setText("Video: " + vName);
			// Starts the runner thread. Any exception in this block is only printed, so the
			// constructor still returns.
			itsRunner = new MovieRunner(itsRecordProc);
			(new Thread(itsRunner)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
// ************************************************************************************************************************
	public void setRecordProc(RecordProc thisProc) throws Exception
	{
		// check to see if we got something actually set up in construction
		if (thisProc == null)
		{
			// A null proc is replaced by a new MovieRecordProc; any other type is rejected below.
			thisProc = new MovieRecordProc();
		}
		if (thisProc instanceof MovieRecordProc)
		{
			super.setRecordProc(thisProc);
		}
		else
		{
			throw new Exception("InvalidOption Exception in MovieTracker.setRecordProc: must be of type MovieRecordProc or dscendent");
		} 
	}
// ************************************************************************************************************************
	public void makeVideoComponent() throws Exception
	{
		videoC = new RHMovieComponent(this);
	}
// ************************************************************************************************************************
	public void powerUp() throws Exception
	{
		// get the filename
		try
		{
			// file dialog with preview
		    QTFile file = QTFile.standardGetFilePreview(QTFile.kStandardQTFileTypes);

			vName = file.getName();
		    
			// open the file and get it into movie
			OpenMovieFile omFile = OpenMovieFile.asRead(file);
			itsMovie = Movie.fromFile(omFile);
			// bind the new movie to a controller
			itsMovieController = new MovieController(itsMovie);

			// The same per-millisecond scale that MovieDescriptives computes. startAnalysis and
			// vidDuration_ms depend on it.
			timeScale_ms = itsMovie.getTimeScale() / 1000.0;

			// Throws if no video track exists. The catch then prints the error and calls
			// powerDown.
			MovieDescriptives mDescr = new MovieDescriptives(itsMovie, vName);
			vidFPS = mDescr.fps;
			mDescr.list();

			videoTrack = itsMovie.getIndTrackType(1,
										1986618469, // 'vide'
										1);
			vidMedia = (VideoMedia)videoTrack.getMedia(); // media within movieTrack

			// set variables for getnextSample
			numSamples = vidMedia.getSampleCount();
			// The float cast keeps the fraction of the millisecond duration.
			vidDuration_ms = ((float)vidMedia.getDuration())/timeScale_ms;

			itsImageDescription = (ImageDescription)vidMedia.getSampleDescription(1);
			nativeWidth = itsImageDescription.getWidth();
			nativeHeight = itsImageDescription.getHeight();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			powerDown();
		}
	}
// ************************************************************************************************************************
	public MediaSample getCurrentFrame() throws Exception
	{
		// get frame at current time of movie (if playing this will be about the same time the runner is figuring time from
		return getFrame(-1);
	}
// ************************************************************************************************************************
	public MediaSample getFrame(int frameNum) throws Exception
	{
		// if index not set, get the frame at the current time
		if (frameNum <= 0)
		{
			return vidMedia.getSample(0 // time = always 0 for getSample
							,(int)((long)itsMovie.getTime() * vidMedia.getTimeScale() / itsMovie.getTimeScale()) // timeValue, in media time
							,1 // get 1 sample
							);
		}
		// Valid frame numbers run from 1 to numSamples; larger ones throw instead of reading past
		// the media.
		if (frameNum > numSamples)
		{
			throw new Exception("InvalidData Exception in MovieTracker.getFrame: attempt to access frame past the end of the movie");
		}
		// otherwise get that frame
		TimeInfo ti = vidMedia.sampleNumToMediaTime(frameNum);
		return vidMedia.getSample(0 // time - always 0 for getSample
						,ti.time // timeValue - fetches the frame at that time
						,1 // get 1 sample
						);
	}
// ************************************************************************************************************************
	public void setMovieEditable(boolean makeEditable) throws Exception
	{
		// trackingC is removed and re-added so it stays after the video component in the displays
		// container.
		if (makeEditable && !movieEditable) // redraw onscreen video component as QTFactory component
		{
			videoEditC = QTFactory.makeQTComponent(itsMovieController).asComponent();
			// add the popup video Controller
			displays.remove(videoC);
			displays.remove(trackingC);
			displays.add(videoEditC);
			displays.add(trackingC);
			this.pack();
			movieEditable = true;
		}
		if (!makeEditable && movieEditable) // set display back to default
		{
			// Refreshes the raw image from the movie's current time before the static video
			// component is shown again.
			itsRecordProc.makeRawImage();
			itsRecordProc.uncompressRawImage();
			
			displays.remove(videoEditC);
			displays.remove(trackingC);
			displays.add(videoC);
			displays.add(trackingC);
			this.pack();
			movieEditable = false;
		}

	}
// ************************************************************************************************************************
	public void moveMovieToFrameTime(TimeInfo ti) throws Exception
	{
		// The media time value is paired with the media's time scale for the controller.
		itsMovieController.goToTime(new TimeRecord(vidMedia.getTimeScale(), ti.time));
	}
// ************************************************************************************************************************
	public void moveMovieToFrame(int frameNum) throws Exception
	{
		TimeInfo ti = vidMedia.sampleNumToMediaTime(frameNum);
		itsMovieController.goToTime(new TimeRecord(vidMedia.getTimeScale(), ti.time));
	}
// ************************************************************************************************************************
// ************************************************************************************************************************
	
	public static void main(String args[])
	{
		try
		{
			// Only constructs and shows the window. Errors are printed.
			MovieTracker f = new MovieTracker();
			f.pack();
			f.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
// ************************************************************************************************************************
// ************************************************************************************************************************
}
