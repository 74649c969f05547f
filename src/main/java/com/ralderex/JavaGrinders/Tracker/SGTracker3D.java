package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.Control.DeviceInterface;

/**
 * The concrete class to put up a tracking window from dedicated video
 * hardware. Images are provided by a video hardware grab device through
 * Quicktime's SequenceGrabber/VideoChannel. This class extends SGTracker
 * to require that i) a tracking group be specified and ii) the group holds
 * at least two views, so that 3-dimensional data can be recorded.
 *
 */

public class SGTracker3D extends SGTracker {
    public int nViews;

    
    /**
    * Creates a new, record-ready tracker window; throws an exception if
    * fewer than two views are specified
    */
    public SGTracker3D(float fps, int secs, TrackingJobSettingsGroup tJobSettings,
    		boolean tf, boolean tv, boolean ts, DeviceInterface aDeviceInterface,
            SGRecordProc aRecordProc) throws Exception {
    		super(fps, secs, tJobSettings, tf, tv, ts, aDeviceInterface, aRecordProc);
   			// The view count is checked only after the superclass constructor has returned, so the
   			// runner thread is already running when either exception is thrown. is3D is set only
   			// for two or more views.
   			if (tJobSettings != null) {
   					nViews = tJobSettings.getNTrackingJobSettings();
   					if (nViews < 2)
   							throw new Exception("Exception in SGTracker3D: at least two views needed to record 3-dimensional data");
   					is3D = true;
   			} else
   					throw new Exception("Exception in SGTracker3D: at least two views must be specified to record 3-dimensional data");
   			
   	}

}
