package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.Control.DeviceInterface;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import quicktime.qd.QDRect;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

/**
 * The concrete class to put up a tracking window from dedicated video
 * hardware. Images are provided by a video hardware grab device through
 * Quicktime's SequenceGrabber/VideoChannel
 *
 */

public class SGTracker extends TrackerEngine {
	// video stuff for Quicktime
	public static SGVideoChannel sgVideo = null;
	public static SequenceGrabber sgGrabber;
	public static boolean askForVideoSettings = true;
	
	public SGRecordProc itsSGRecordProc;

    /**
     * Creates a new, record-ready tracker window with a generic record
     * procedure and default settings (framesPerSec, itsSecsToRun, etc.)
     */
    public SGTracker() throws Exception {
    	// The shorter constructors fill the missing arguments from the inherited static defaults.
    	// They pass no job settings, device interface or record procedure.
    	this(framesPerSec, itsSecsToRun, null, toFile, toVector, toScreen, null, null);
    }

    /**
     * Creates a new, record-ready tracker window with a generic record
     * procedure
     */
    public SGTracker(float fps) throws Exception {
        this(fps, itsSecsToRun, null, toFile, toVector, toScreen, null, null);
    }

    /**
     * Creates a new, record-ready tracker window with a generic record
     * procedure
     */
    public SGTracker(float fps, int secs) throws Exception {
        this(fps, secs, null, toFile, toVector, toScreen, null, null);
    }

    /**
     * Same as above with a double for the first parameter.
     *
     * @param fps Sets the number of frames per second to be collected
     *            from the current video source.
     * @param secs Sets the number of seconds to be recorded from the
     *             current video source.
     * @param tJobSettings A group of TrackingJobSetting instances which must
     *                     be specific for this object, indicating which
     *                     views of the scene are of interest, what to search
     *                     for and where and so on.
     */
    public SGTracker(double fps, int secs, TrackingJobSettingsGroup tJobSettings,
            boolean tf, boolean tv, boolean ts, DeviceInterface aDeviceInterface,
            SGRecordProc aRecordProc) throws Exception {
    	// The frame rate is narrowed to float, so a double with more precision than a float can
    	// hold is rounded.
    	this((float) fps, secs, tJobSettings, tf, tv, ts, aDeviceInterface, aRecordProc);
    }

    /**
     * Uses the specified parameters to create a new, record-ready tracker
     * window and launch a SGRunner for hardware grabbing and processing
     * of images. Also allows to set flags to include or exclude file
     * and/or screen output without changing the static variables.
     *
     * @param fps Sets the number of frames per second to be collected
     *            from the current video source.
     * @param secs Sets the number of seconds to be recorded from the
     *             current video source.
     * @param tJobSettings A group of TrackingJobSetting instances which must
     *                     be specific for this object, indicating which
     *                     views of the scene are of interest, what to search
     *                     for and where and so on.
     */
    public SGTracker(float fps, int secs, TrackingJobSettingsGroup tJobSettings, boolean tf, boolean tv,
    		boolean ts, DeviceInterface aDeviceInterface, SGRecordProc aRecordProc) throws Exception {
        super("SG Tracker", fps, secs, tJobSettings, tf, tv, ts, aDeviceInterface, aRecordProc);
        try {
            commentPanel1.setText("Video signal ok");
    		// The cast needs the superclass to have stored an SGRecordProc. Any exception here is
    		// only printed, so the object is still built but no runner thread is started.
    		itsSGRecordProc = (SGRecordProc)itsRecordProc;
    		itsRunner = new SGRunner(itsRecordProc);
			//launch a new runner thread to do the recording
			new Thread(itsRunner).start();
        } catch (Exception e) {
        		e.printStackTrace();
        }        
    }
    
	/**
	 * Initializes the video acquisition hardware.
	 *
	 */
    @Override
    public void powerUp() throws Exception {
		try {
    		// Any failure in the steps below is printed and followed by powerDown. The exception
    		// is not passed to the caller.
    		sgGrabber = new SequenceGrabber(); //initializes QuickTime image grabber
		    sgGrabber.setDataOutput(null, 32);
		    // Prepares the grabber for recording, not for preview.
		    sgGrabber.prepare(false, true);
    		sgVideo = new SGVideoChannel(sgGrabber);
		    if (askForVideoSettings) sgVideo.settingsDialog();
    		sgVideo.setUsage(1);
    		sgVideo.setFrameRate(0.0F);
		    sgVideo.setBounds(new QDRect(720, 480));
    		sgGrabber.startRecord();
    		// The native size is read only after recording has started, from the channel's image
    		// description.
    		itsImageDescription = sgVideo.getImageDescription();
            nativeWidth = itsImageDescription.getWidth();
            nativeHeight = itsImageDescription.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
            powerDown();
		} 
	}


	@Override
	public void setRecordProc(RecordProc thisProc) throws Exception {
		// A null procedure is replaced by a fresh SGRecordProc. The procedure must be an
		// SGRecordProc, and sgGrabber must already exist, so powerUp has to have run first.
		if (thisProc == null)
			thisProc = new SGRecordProc();
		super.setRecordProc(thisProc);
		sgGrabber.setDataProc((SGRecordProc)thisProc);
	}
	
	/**
	 * Re-implements <code>addMenus</code> to add a menu for video-settings.
	 */
	@Override
	public void addMenus() throws Exception {
		super.addMenus();
		setupMenu = new Menu("Setup");
		MenuItem vidSettings = new MenuItem("Video Settings ...");
        vidSettings.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		try {
						// powerUp sets sgVideo only after sgGrabber, so a non-null sgVideo means
						// the grabber exists. Recording is stopped while the dialog is open and
						// restarted afterwards. If the dialog throws, recording stays stopped.
						if (sgVideo != null) {
			            	sgGrabber.stop();
			        		sgVideo.settingsDialog();
		            		sgGrabber.startRecord();
						}
        		} catch (Exception ex) {ex.printStackTrace();}
			}
        });
        setupMenu.add(vidSettings);
		menuBar.add(setupMenu);
	}
	
	/**
	 * Creates a new Tracker and shows it in a window
	 *
	 */
    public static void main(String[] args) {
        try {
            SGTracker sgTracker = new SGTracker(
            		framesPerSec, itsSecsToRun, itsTrackingGroup, toFile, toVector, toScreen, null, null);
            sgTracker.setVisible(true);
            sgTracker.toFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
