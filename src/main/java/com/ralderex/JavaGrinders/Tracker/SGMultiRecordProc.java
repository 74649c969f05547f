package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

/**
 * Tracks numObjects objects per frame and keeps each object in the same array slot from frame to
 * frame by matching new positions to the previous ones by nearest distance.
 */
public class SGMultiRecordProc extends SGRecordProc{
	private int numObjects = 2;
	private int ambiguities = 0;
	public Pixel[] aPixs;    
	public Pixel[] oldPixs;

	public SGMultiRecordProc(int numObjs) {
		super();
		numObjects = numObjs;
		aPixs = new Pixel[numObjects];
		jobColumns = "\tjob\tx\ty\tpDiff".repeat(numObjects); // reportCoordinate for each object
		oldPixs = null;
	}

	/**
	 * Slot i of the result gets the new pixel nearest to old pixel i. Both loops run to
	 * numObjects, so an array shorter than that throws. A length mismatch is only warned about.
	 */
	public Pixel[] matchUpByProximity(Pixel[] oldP, Pixel[] newP) throws Exception {
		if (oldP.length != newP.length && JavaGrinders.listWarnings){
			JavaGrinders.itsStringer.tellln("Alert in SGMultiRecordProc.matchUpByProximity: inconsistent number of objects between the two object arrays");
		}
		if (newP.length != numObjects && JavaGrinders.listWarnings){
			JavaGrinders.itsStringer.tellln("Alert in SGMultiRecordProc.matchUpByProximity: inconsistent number of objects");
		}
		Pixel[] sortedP = new Pixel[numObjects];
		boolean ambiguous = false;

		//find the closest match for each object.  When a previously claimed object is found the matching is ambiguous.  Objects are found in numbered order
		boolean[] used = new boolean[numObjects];
		for (int i=0; i<numObjects; i++) {
			double lowDist = -1;
			int lowDistCounter = -1;
			for (int j=0; j<numObjects; j++) {
				double dist = oldP[i].distance(newP[j]);
				if (lowDist<0 || dist<lowDist){
					lowDist = dist;
					lowDistCounter = j;
				}
			}
			//check that the closest object has been found
			if (lowDist<0){
				throw new Exception("InvalidProcedure Exception in SGMultiRecordProc.matchUpByProximity: no closest object found");
			}

			//assign the newPixels to the corresponding sortedPixels array position
			if (used[lowDistCounter]) {
				ambiguous = true;
				if (JavaGrinders.listWarnings){
					JavaGrinders.itsStringer.tellln("Alert in SGMultiRecordProc.matchUpByProximity: object matching ambiguous based on spatial proximity measures for objects at tracking position " + i);
				}
			} else {
				sortedP[i] = newP[lowDistCounter];
				used[lowDistCounter] = true;
			}
		}

		if (ambiguous) {
			ambiguities++;
			//The result of the ambiguity is that a new Pixel could be in the position which an old Pixel occupied previously, because the ambiguity prevented it from being set and now there is a spare.  Each empty position gets one of the unclaimed new Pixels
			for (int i=0; i<numObjects; i++) {
				if (sortedP[i] == null){
					int counter=0;
					while (used[counter]){ //should always resolve before counter>numObjects
						counter++;
					}
					sortedP[i] = newP[counter];
					used[counter] = true;
				}
			}
		}
		return sortedP;
	}

	@Override
	public void executeTrackingJob(int tIndex) throws Exception {
		TrackingJobSetting aTJ = itsTracker.getTrackingJobSetting(tIndex);
		aPixs = getPixelsForTrackJob(aTJ,numObjects);
		// The first frame's order is kept as found; every later frame is matched against the
		// previous frame's pixels.
		if (oldPixs == null) {
			oldPixs = aPixs;
		} else {
			oldPixs = aPixs = matchUpByProximity(oldPixs,aPixs);
		}
		for (int j=0; j<numObjects; j++) {
			// A negative x marks an object that was not found. It is not plotted but is still
			// reported.
			if (aPixs[j].x >= 0) {
				itsTracker.trackingC.plotPt(aPixs[j], aTJ.getColorLabel());
				}
			reportCoordinate(tIndex,aPixs[j]);
		}
	}
}
