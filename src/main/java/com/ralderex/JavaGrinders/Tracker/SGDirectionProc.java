package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.spatial.Capture;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.util.Date;

import quicktime.std.sg.SGDataProc;

/**
 * Tracks targets and plots their orientation
 */

public class SGDirectionProc extends SGRecordProc implements SGDataProc{

//SubClass implementation	
	@Override
	public void executeTrackingJob(int tIndex) throws Exception{
		// Always plots the orientation and reports full target data. A color label job throws from
		// getTargetDataForTrackJob.
		TrackingJobSetting aTJ = itsTracker.getTrackingJobSetting(tIndex);

		TargetCaptureData aTgD = getTargetDataForTrackJob(aTJ);
		Pixel aPix = new Pixel(-1,-1,-1);
		// With no result, aPix stays -1, itsCapture keeps its previous value and an empty row is
		// still reported.
		if(aTgD != null && aTgD.centerPixel != null){
			//plot sequence same as in TrackingJob
			aPix = aTgD.centerPixel;
			if(aPix.x >= 0){ //if found
			itsTracker.trackingC.plotCylonRaider(aTgD, 2f, aTJ.getColorLabel(), fillColor, false);
			}
			if(tIndex == 0) //only one video, don't replace this one
				itsCapture = new Capture(new SpatialVector(aPix.x, aPix.y), 
					new Date(runTime));
			//for 2 tj 3d to work, tj 0 (x,y) must be done before tj 1 (y,z)
			if(itsTracker.is3D && tIndex == 1){
				itsCapture.setZ(aPix.y);
				if(itsCapture.getX() < 0){
					if(aPix.x >= 0) itsCapture.setX(aPix.x);
				}
			}
		}
		reportTargetData(tIndex, aTgD);
	}
}
