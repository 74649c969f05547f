package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

import quicktime.std.movies.media.MediaSample;
import quicktime.util.RawEncodedImage;

public class MovieRecordProc extends RecordProc
{
	public MovieTracker itsMovieTracker;
	/**
	 * Step between analysed samples. startAnalysis raises values below 1 to 1.
	 */
	public int everyNthSample = 1;

	public void setTracker(TrackerEngine sgt) throws Exception
	{
		super.setTracker(sgt);
		itsMovieTracker = (MovieTracker) itsTracker;
	}	
	public void makeRawImage() throws Exception
	{
		// Reads the frame at the movie's current time, so the movie must already be positioned.
		MediaSample mediaS = ((MovieTracker)itsTracker).getCurrentFrame();
		itsRawImage = RawEncodedImage.fromQTHandle(mediaS.data);
	}
	public void doPrepare() throws Exception
	{
		super.doPrepare();
		
		makeRawImage();
		
		// The image description must be in place before the first frame is uncompressed.
		prepareProcessing(itsTracker.itsImageDescription);
		uncompressRawImage();

	}
	public void doReference() throws Exception
	{
		super.doReference();
		makeReference();

	}
	public void doSetup() throws Exception
	{
		super.doSetup();

		makeRawImage();

		uncompressRawImage();
		updateVideoComponent();
		
		makeImagePixels();

		// Runs each job once on the setup frame and prints what it found. Only types 0 and 1
		// search; for other types, or when nothing is found, the plotted polygon stays null and
		// the printed pixel is the blank (-1,-1,-1).
		for (int i=0; i < itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++) // for each job
		{
			TrackingJobSetting theJob = itsTracker.getTrackingJobSetting(i);

			SGPolygon thePoly = null;
			Pixel aPix = new Pixel(-1,-1,-1); // blank pixel
			Pixel cP;
			switch (theJob.itsTrackingType) // objects
			{
				case TrackingJobSetting.DARKOBJECT: // darker
				{
					thePoly = findObject(theJob, theDiffPixelsD); // then with diffpixdarks
					if (thePoly == null) break; // not in view
					cP = thePoly.getCenterPixel();
					aPix = theDiffPixelsD.getPixel(cP.x,cP.y);
					break;
				}
				case TrackingJobSetting.LIGHTOBJECT: // lighter
				{
					thePoly = findObject(theJob, theDiffPixelsL); // then with diffpixlights
					if (thePoly == null) break; // not in view
					cP = thePoly.getCenterPixel();
					aPix = theDiffPixelsL.getPixel(cP.x,cP.y);
					break;
				}
				default: ;
			}
			itsTracker.trackingC.plotPoly(thePoly);
			JavaGrinders.itsStringer.tellln(theJob.toString() + " " + aPix.toString());

		}
		
		updateTrackingComponent();

		// doAnalysis only does work in state 4.
		itsTaskState = IDLE;
	}
	public void doAnalysis() throws Exception
	{
			switch (itsTaskState)
			{
				case ANALYSIS: // analyzing
				{
					// sampIdx is 1-based. Analysis ends once it reaches numSamples.
					if (itsMovieTracker.sampIdx >= itsMovieTracker.numSamples) // stop before the end
					{
						itsTracker.stopAnalysis();
					}
					else
					{
						itsMovieTracker.moveMovieToFrame(itsMovieTracker.sampIdx);
						// The timestamp is in media time units, taken from the sample's start
						// time.
						runTime = itsMovieTracker.vidMedia.sampleNumToMediaTime(itsMovieTracker.sampIdx).time; // this gets timeStamp

						fadeTrail();
						reportTimeStamp();

						makeRawImage();

						uncompressRawImage();

						updateVideoComponent();
						makeImagePixels();

						for (int i=0; i < itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++) // for each job
						{
							executeTrackingJob(i);
						}

						updateTrackingComponent();
						writeLineEnd();
						itsTracker.nFramesProcessed++;

						// For example, with a step of 3, samples 1, 4, 7 and so on are processed.
						itsMovieTracker.sampIdx += everyNthSample;
						finishUpFrame();
					}					
				}
				default: ;
		}

	}
	public void startAnalysis() throws Exception
	{
		// get our sample index based on the last movie time set
		double currMilliSecs = itsMovieTracker.itsMovie.getTime()/itsMovieTracker.timeScale_ms;
		// For example, a current time of 5000 ms with 300 samples over 10000 ms gives (int)150 + 1
		// = 151.
		itsMovieTracker.sampIdx = (int)(currMilliSecs * itsMovieTracker.numSamples / itsMovieTracker.vidDuration_ms) + 1; // first sample is 1, not 0
		if (everyNthSample < 1) everyNthSample = 1;
		setupAnalysis();
		// The analysis state comes last: the runner thread starts analysing as soon as it is set,
		// and must find the sample index and the header of this run.
		super.startAnalysis();
	}

}
