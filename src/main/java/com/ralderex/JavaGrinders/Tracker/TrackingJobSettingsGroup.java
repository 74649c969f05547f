package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;

import java.awt.Rectangle;

/**
 * A grouping class for TrackerSettings that allow specification of which areas,
 * pixel thresholds, tracking types etc. are to be considered for the current
 * recording job.
 *
 */
public class TrackingJobSettingsGroup {
    private TrackingJobSetting[] itsTrackingJobSettings = null;
    /**
     * These are shared by all groups and used only when a group creates its own default settings.
     */
    private static int defPixelThreshold = 25, defObjectSize = 300;
    private static boolean defDarkObject = true;
    public Rectangle defVideoRect = null;
    public int defVideoWidth = -1, defVideoHeight = -1;
    //the bounds of the analysis areas of the settings, filled by updateVideoRects
    public Rectangle[] itsAnalysisRects = null;

/**
 * Creates an empty TrackingJobSettingsGroup without any settings instance.
 */
    public TrackingJobSettingsGroup() {
    	this(0);
    }

/**
 * Registers a TrackingJobSettingsGroup with a specified number of settings,
 * which are initialized with the default threshold, object size and type and
 * the whole frame as analysis area. If nSets is not positive, no settings are created.
 */
 	public TrackingJobSettingsGroup(int nSets) {
        try {
    		  if (nSets > 0) {
    			  TrackingJobSetting[] tjs = new TrackingJobSetting[nSets];
    			  for(int i=0; i<nSets; i++){
    			      //null means, the whole frame will be analysed
    				  tjs[i] = new TrackingJobSetting(
              null, defPixelThreshold, defObjectSize, defDarkObject);
    			  }
    			  setTrackingJobSettings(tjs);
    		  }
        } catch (Exception ex) {ex.printStackTrace();}
 	}
 	    
/**
 * Registers a TrackingJobSettingsGroup with the specified TrackingJobSetting
 * instance. 
 */
 	public TrackingJobSettingsGroup(TrackingJobSetting theTJ) {
        try {
        	TrackingJobSetting[] theTJs = new TrackingJobSetting[1];
        	theTJs[0] = theTJ;
        	setTrackingJobSettings(theTJs);
        } catch (Exception ex) {ex.printStackTrace();}
 	}
 	
/**
 * Registers a TrackingJobSettingsGroup with the specified set of TrackingJobSetting
 * instances.
 */
 	public TrackingJobSettingsGroup(TrackingJobSetting[] theTJs) {
 		try {
 			setTrackingJobSettings(theTJs);
 		} catch (Exception ex) {ex.printStackTrace();}
 	}

	public void setNTrackingJobSettings(int nSets) throws Exception {
		//make the new settings entry
		if (nSets <= 0)
			throw new Exception("Exception in TrackingJobSettingsGroup.setNTrackingJobSettings: attempt to set an invalid number of tracking jobs (<1)");
		// Growing the array leaves the new slots null. Shrinking drops settings from the end.
		TrackingJobSetting[] newSettings = new TrackingJobSetting[nSets];
		//fill in the current settings
		if (itsTrackingJobSettings != null)
			for(int i=0; i<itsTrackingJobSettings.length && i<nSets; i++)
				newSettings[i] = itsTrackingJobSettings[i];
		//invoke the setTrackingJobSettings method which will register in the array
		//  AND also set the container
		setTrackingJobSettings(newSettings);
	}

	//note: itsTrackingJobSettings is private - this method should be used
    public int getNTrackingJobSettings() {
      if (itsTrackingJobSettings == null)
        return 0;
      else
      	return itsTrackingJobSettings.length;
    }

    /**
     * Sets the tracking job settings and registers this group with each of them.
     * A warning is given if the number of settings is reduced.
     *
     */
    public void setTrackingJobSettings(TrackingJobSetting[] theTJs) throws Exception {
      // theTJs must not be null once settings exist. Settings dropped by the replacement keep
      // their link to this group.
      if ((itsTrackingJobSettings!=null) && (theTJs.length<itsTrackingJobSettings.length) &&
          (JavaGrinders.listWarnings)) {
        //give a warning regarding the reduction of settings
        JavaGrinders.itsStringer.tellln("Alert in TrackingJobSettingsGroup.setTrackingJobSettings: number of settings were reduced");
      }
      itsTrackingJobSettings = theTJs;
      // The count is read from the new array. Null entries are skipped and all others are linked
      // to this group.
      for (int i=0; i<getNTrackingJobSettings(); i++)
      	if (theTJs[i] != null)
      		theTJs[i].setTrackingJobSettingsGroup(this);
    }
	
	public void setTrackingJobSetting(int i, TrackingJobSetting theTJob) throws Exception {
		// A negative index, or a group with no array yet, fails with the runtime's array or null
		// exceptions rather than this message.
		if (i>=itsTrackingJobSettings.length)
			throw new Exception("Exception in TrackingJobSettingsGroup.setTrackingJobSetting: index does not exist");
		theTJob.setTrackingJobSettingsGroup(this);
		itsTrackingJobSettings[i] = theTJob;
	}

/**
 * Adds a new settings instance to the current set
 */
	public void addTrackingJobSetting(TrackingJobSetting theTJ) throws Exception {
		// This grows the array by one and then fills the new last slot. For example, 2 settings
		// become 3, with theTJ at index 2.
		int n = getNTrackingJobSettings();
		setNTrackingJobSettings(n+1);
		setTrackingJobSetting(n, theTJ);
		theTJ.setTrackingJobSettingsGroup(this);
    }
    
/**
 * Returns the referenced TrackingJobSetting instance
 */
 	public TrackingJobSetting getTrackingJobSetting(int i) {
 		return itsTrackingJobSettings[i];
	}

/**
 * Deletes tracking job with index i
 */
    public void deleteTrackingJobSetting(int i) {
      try {
        // An empty group or an index outside 0..n-1 makes the new array negative in size or
        // overflow during the copy. The exception is printed and the settings are left unchanged.
        TrackingJobSetting[] theTJs = new TrackingJobSetting[getNTrackingJobSettings()-1];
        int counter = 0;
        for (int j=0; j<getNTrackingJobSettings(); j++)
          if (j!=i) {
            theTJs[counter] = getTrackingJobSetting(j);
            counter++;
          }
        setTrackingJobSettings(theTJs);
      } catch (Exception ex) {ex.printStackTrace();}
    }
    
	/**
    * Stores the bounds of each setting's analysis area in itsAnalysisRects. Settings
    * without an area get the whole video frame, which requires the default video
    * dimensions to be set.
    */    
   public void updateVideoRects() throws Exception {
  	int nSets = getNTrackingJobSettings();
  	if ((itsAnalysisRects==null) || (itsAnalysisRects.length != nSets))
  		itsAnalysisRects = new Rectangle[nSets];
	for (int i=0; i<nSets; i++) {
  		TrackingJobSetting theJob = getTrackingJobSetting(i);
  		// setArea calls back into this method through the group link. Each nested call finds one
  		// more area set, so the nesting ends. Only negative dimensions count as unset. The
  		// rectangle is one pixel narrower and shorter than the video, so 720 by 480 gives a 719 by
  		// 479 rectangle at 0,0.
  		if (theJob.getArea() == null) {
  				if ((defVideoWidth<0) || (defVideoHeight<0))
  						throw new Exception(
  								"InvalidData Exception in TrackingJobSettingsGroup.updateVideoRects: no video dimensions have been set");
  						else
  								theJob.setArea(new Rectangle(0, 0, defVideoWidth-1, defVideoHeight-1));
		}
		itsAnalysisRects[i] = theJob.getArea().getBounds();
   }
   }
   
    public void setDefVideoDimensions(int fWidth, int fHeight) {
        defVideoWidth = fWidth;
        defVideoHeight = fHeight;
    }
    
    public Rectangle[] getVideoRects() {
    	return itsAnalysisRects;
    }

    public void projectHotSpaces(GridSpace3D[] theHotSpaces) {
        for (int i=0; i<getNTrackingJobSettings(); i++) {
            getTrackingJobSetting(i).projectHotRects(theHotSpaces);
        }
    }
 	
    public void listTrackingJobSettings() {
        for (int i=0; i<getNTrackingJobSettings(); i++) {
            JavaGrinders.itsStringer.tellln(getTrackingJobSetting(i).toString());
        }
    }

}
