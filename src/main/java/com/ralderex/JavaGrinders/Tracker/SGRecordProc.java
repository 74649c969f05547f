/*
 * Handles each chunk of data the QuickTime SequenceGrabber passes to execute, which is the data
 * callback this class provides. Video data is wrapped as a raw image and, when a decompression
 * sequence exists, decompressed and shown. The work done on that frame then depends on
 * itsTaskState. setTracker must run before doAnalysis, since it supplies the grabber that
 * doAnalysis idles.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.Control.ControlDesignType;
import com.ralderex.JavaGrinders.JavaGrinders;

import quicktime.QTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.sg.SGChannel;
import quicktime.std.sg.SGDataProc;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTPointerRef;
import quicktime.util.RawEncodedImage;

public class SGRecordProc extends RecordProc implements SGDataProc{
	public SequenceGrabber itsSGGrabber = null;

	@Override
	public void doAnalysis() throws Exception{
		// itsSGGrabber stays null until setTracker has run.
		itsSGGrabber.idle();
	}

	@Override
	public void setTracker(TrackerEngine sgt) throws Exception{
		super.setTracker(sgt);
		// The cast throws ClassCastException unless the tracker is an SGTracker; the grabber
		// itself comes from SGTracker's static sgGrabber field.
		SGTracker itsTracker = (SGTracker) this.itsTracker;
		itsSGGrabber = SGTracker.sgGrabber;
	}

	@Override
	public void makeRawImage() throws Exception{
		// rawDataObject must hold a QTPointerRef here; execute stores the callback's data in it
		// just before calling this.
		itsRawImage = RawEncodedImage.fromQTPointer((QTPointerRef)rawDataObject);
	}

	public int execute(SGChannel c, QTPointerRef dataToWrite, int offset, int chRefCon, int time, int writeType) throws QTException {

		// Data from channels other than video is ignored, and the callback still returns 0.
		if (c instanceof SGVideoChannel){
			try{
				
				rawDataObject = dataToWrite;

				makeRawImage();
				// Decompression and the video view update run only once nativeDSequence_V has been
				// set.
				if (nativeDSequence_V != null){
					uncompressRawImage();
					updateVideoComponent();
				}
		
				// Every state except IDLE and ANALYSIS is one-shot: it resets itsTaskState to IDLE
				// so the next frame does not repeat it.
				switch (itsTaskState) {
					case IDLE:
						//do nothing
						break;
					case PREPARE:
						//call prepareProcessing only the first time
						ImageDescription sgImageDescription =	((SGVideoChannel) c).getImageDescription();

						prepareProcessing(sgImageDescription);
						itsTaskState = IDLE; //back to idle
						break;
					case REFERENCE:				
						//do the reference image read procedure 
						makeReference();
						itsTaskState = IDLE; //back to idle
						break;
					case SETUP:
						//do your tracking setup code here:
						makeImagePixels();
						for (int i=0; i <this.itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++) {
							TrackingJobSetting theJob = this.itsTracker.getTrackingJobSetting(i);
							SGPolygon thePoly = null;
							// This default is what gets logged when nothing is found, and nothing is plotted.
							Pixel aPix = new Pixel(-1,-1,-1);
							Pixel cP;
							// Dark and light jobs search different difference-pixel sets and
							// report the difference pixel under the polygon's center; color-label
							// jobs only print a notice.
							switch (theJob.itsTrackingType) {
								case TrackingJobSetting.DARKOBJECT:
									thePoly = findObject(theJob,theDiffPixelsD);
									if (thePoly != null) {
										cP = thePoly.getCenterPixel();
										aPix =theDiffPixelsD.getPixel( cP.x, cP.y);
									}
									// plotPoly is reached even when findObject returned null.
									itsTracker.trackingC.plotPoly(thePoly);
									JavaGrinders.itsStringer.tellln(theJob.toString() +" "+ aPix.toString() );
									break;
								case TrackingJobSetting.LIGHTOBJECT:
									thePoly = findObject(theJob,theDiffPixelsL);
									if (thePoly != null) {
										cP = thePoly.getCenterPixel();

										aPix =theDiffPixelsL.getPixel(cP.x, cP.y);
									}
									itsTracker.trackingC.plotPoly(thePoly);
									JavaGrinders.itsStringer.tellln(theJob.toString() +" "+ aPix.toString() );
									break;
								case TrackingJobSetting.COLORLABEL:
									JavaGrinders.itsStringer.tellln("Not supported for color labels: "+ theJob.toString());
									break;
							}
						}

						updateTrackingComponent();
						itsTaskState = IDLE; //back to idle
						break;
					case ANALYSIS:
						//do your analysis code here:
						if (this.itsTracker.analysisStart){setupAnalysis();}
						updateRunTime();
						// A negative itsSecsToRun means no time limit; with 30 seconds, analysis
						// stops once runTime passes 30000 ms.
						if (itsTracker.itsSecsToRun >= 0 && runTime > (itsTracker.itsSecsToRun*1000)){
								itsTracker.stopAnalysis();
								break;
							}
						// A frame is analysed once currentTime is at most 10 ms before
						// nextFrameTime; frames arriving earlier only refresh the video.
						if(((currentTime+10) - nextFrameTime)>=0){
							//do the fading
							fadeTrail();

							reportTimeStamp();
							makeImagePixels();
							for (int i=0; i <this.itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++) {
								 executeTrackingJob(i);
							}

							if(itsTracker.is3D){
								if(itsTracker.toScreen) {JavaGrinders.itsStringer.tell(itsCapture.toFileString());};
								if(itsTracker.toFile) {itsTracker.fileWrite(itsCapture.toFileString());};
							}

							if (itsTracker.itsDeviceInterface != null && itsTracker.itsDeviceInterface.attached) {
								if (itsTracker.itsDeviceInterface.controlDesign == ControlDesignType.LIVE) { 
									handleLiveDeviceControl(itsCapture);
								} else if (itsTracker.itsDeviceInterface.controlDesign == ControlDesignType.YOKE) { 
									itsTracker.itsDeviceInterface.reportAllDevices();
								}
							}  

							writeLineEnd(); 
							updateTrackingComponent();
							finishUpFrame();
							itsTracker.nFramesProcessed++;
							// The next time is derived from the start time and the frame count, so
							// late frames do not push the schedule back: start 1000, 5 frames and
							// 40 ms spacing give 1200.
							nextFrameTime = (startAnalysisTime)+(itsTracker.nFramesProcessed *millisBetweenFrames);
						}
						break;
					case EXTERNALREFERENCEIN:
						// read a PNG image and make it into a Ref Pix object
						readPNGToRef();
						makeReference();
						itsTaskState = IDLE; //back to idle
						break;
					case EXTERNALREFERENCEOUT:
						// write the Ref Pix data to a PNG image file
						saveRefToPNG();					
						itsTaskState = IDLE; //back to idle
						break;
					default:
						break;
				}
			}
			catch (Exception e) {e.printStackTrace();}
		}
		// Exceptions inside the video branch are printed and swallowed, so the grabber always gets
		// 0 back.
		return 0;
	}
}
