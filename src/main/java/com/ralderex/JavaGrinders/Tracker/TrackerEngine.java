/*
 * Builds an AWT window that shows live video next to a path plot of tracked positions, with
 * buttons that take the user from reference to setup to analysis to stop. The constructor opens a
 * QuickTime session and creates both display components. It then calls the powerUp hook, which a
 * subclass uses to start the video, and sizes every panel from nativeWidth and nativeHeight
 * through scaleWindow. Each button hands its step to a RecordProc, which sends results back
 * through fileWrite, addPixel and controlAllDevices. Many settings are static fields shared by
 * every instance, and powerDown ends the whole process.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ralderex.JavaGrinders.Control.ControlDesignType;
import com.ralderex.JavaGrinders.Control.DeviceInterface;
import com.ralderex.JavaGrinders.Control.LEDButton;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.spatial.Capture;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileWriter;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.qd.Pict;
import quicktime.qd.QDGraphics;
import quicktime.std.image.ImageDescription;

/**
 * The frame registers itself as its own WindowListener, so closing the window goes through
 * powerDown.
 */
public class TrackerEngine extends Frame implements WindowListener {
	/** Summary
	 * Parent class of video tracker Frames with a menu bar, a video display, a path plotter and controls.
	 * Subclasses override powerUp() to set up the video interface.
	 */

	/** Menu bar and menus **/
	public static final MenuBar menuBar= new MenuBar();
	/**
	 * Each menu is filled in addMenus and added to the static menuBar, so every instance adds to
	 * the same bar.
	 */
	protected Menu fileMenu;
	protected Menu editMenu;
	protected Menu setupMenu;
	protected Menu trackingMenu;
	protected Menu analysisMenu;
	/**
	 * Created disabled in addMenus; nothing in this class enables it, and it is public so the item
	 * can be switched on elsewhere.
	 */
	public MenuItem saveExternalRefSettings;

	/**
	 * Default QuickTime pixel format
	 */
	public static int defPixelFormat;

	/** 
	 * Video frame rate
	 */
	public static float framesPerSec=30;
	/** 
	 * Tracker properties.
	 */
	public static int nTrackJobs=1;
	/**
	 * Static and shared; setTrackingJobSettingsGroup replaces it. main passes its starting value
	 * of null, so the constructor falls back to a default group with one job.
	 */
	public static TrackingJobSettingsGroup itsTrackingGroup= null;
	/** 
	 * Kinds of objects present among the tracking jobs
	 */
	public static boolean hasDarkObject= false;
	/**
	 * These flags are cleared and recomputed from the job types whenever a new settings group is
	 * installed.
	 */
	public static boolean hasLightObject= false;
	/**
	 * Read once in addMenus to decide whether "Pick Label Colors" is enabled, so a later change of
	 * jobs does not update that menu item.
	 */
	public static boolean hasColorLabel= false;
	/** Requested recording time */
	public static int itsSecsToRun=-1;

	/** Frame counters of the current analysis
	 */
	public int nFramesProcessed=0;
	/**
	 * Both counters are reset in startAnalysis and divided by the recording time in stopAnalysis
	 * to report frame rates.
	 */
	public int nFramesProduced=0;

	/** 
	 * File and storage properties.
	 */
	public Vector[] itsXs;
	/**
	 * These arrays hold one Vector per tracking job and are allocated in the constructor only when
	 * toVector is set; otherwise they stay null.
	 */
	public Vector[] itsYs;
	public Vector[] itsZs;
	public Vector[] itsTimes;
	/**
	 * Cleared by setDataOutFile when the user cancels the save dialog, which turns file output off
	 * for the whole run.
	 */
	public static boolean toFile=false;
	public static boolean toVector=false;
	public static boolean toScreen=true;
	/**
	 * Gates the Analyze button after a reference has been taken. setTrackingJobSettingsGroup sets
	 * it to true, so it is already true when the constructor finishes.
	 */
	public static boolean setUpDone=false;
	/**
	 * Opened, overwriting any old content, in startAnalysis and closed in stopAnalysis; fileWrite
	 * needs it open.
	 */
	public static FileWriter fw=null;
	public String fileName;
	public boolean analysisStart=false;
	/**
	 * powerDown checks this so that a running analysis is stopped, with its file closed and
	 * devices halted, before exit.
	 */
	public boolean analysisRunning=false;

	/** 
	 * Video display properties
	 */
	public boolean displayVideo = true;
	public Pict refPict;
	/**
	 * kWidth and kHeight are the on-screen size of each display after scaleWindow; they equal the
	 * native size when the video fits.
	 */
	public int kWidth;
	public int kHeight;
	public ImageDescription itsImageDescription;
	/**
	 * nativeWidth and nativeHeight are read right after powerUp, so the powerUp hook has to set
	 * them; the base hook leaves them at 0.
	 */
	public int nativeWidth, nativeHeight,menuHeight;
	public RHVideoComponent videoC;
	public RHPathPlotter trackingC;

	/** 
	 * GUI components
	 */
	public JPanel displays,resolutionPanel;
	public JProgressBar movieRateReporter;
	public JPanel controls;
	public JLabel commentPanel1=new JLabel();
	public JButton referenceButton= new JButton("Reference");
	public JButton setupButton=new JButton("Setup");
	public JButton analysisButton=new JButton("Analyze");
	public JButton stopButton=new JButton("Stop");
	public RecordProc itsRecordProc=null;
	
	/** 
	 * Device control
	 */
	public DeviceInterface itsDeviceInterface=null;
	/**
	 * Holds one entry per device controller; it is allocated only when the interface is attached
	 * and has at least one controller.
	 */
	public boolean[] channelsOn;

	/** 
	 * 2D or 3D Tracking
	 */
	public boolean is3D=false;
	public Runner itsRunner=null;
	/**
	 * Used only in addMenus to register the application quit handler.
	 */
	private Application fApplication = Application.getApplication();
	
	/** Optional movie producer
	 */
	private AVIProducer itsVideoProducer=null;
	/**
	 * Shows "not defined" in the unused state until setVideoProducer sets the frame rate and turns
	 * the LED on.
	 */
	public LEDButton movButton= null;
	
	/** Monitor frame in a java GUI
	 * @param title The string to be displayed in the frame's title bar.
	 * @param fps Requested frame rate
	 * @param secs Requested recording time
	 * @param tJobSettings Tracking job settings, or null for a single default job
	 * @param tf write coordinates to a file
	 * @param tv store coordinates in vectors
	 * @param ts show results on screen
	 * @param aDeviceInterface device interface, may be null
	 * @param aRecordProc record procedure, must not be null
	 */
	public TrackerEngine(String title, float fps, int secs, TrackingJobSettingsGroup tJobSettings, boolean tf, boolean tv, boolean ts, DeviceInterface aDeviceInterface, RecordProc aRecordProc) throws Exception {
		super(title);
	    JavaGrinders.listAllVersions();
		setResizable(false);
		setLayout(new BorderLayout());
		// Creates the native peer so the frame is displayable before setDataOutFile may show a
		// FileDialog owned by it.
		addNotify();
		addWindowListener(this);
		setFrameRate(fps);
		itsSecsToRun=secs;
		toFile=tf;
		toVector=tv;
		toScreen=ts;
		nFramesProcessed=0;
		// Shows a modal save dialog; if the user cancels, toFile becomes false and no file is
		// written during analysis.
		if(toFile) {setDataOutFile();}
		try {
			// The session has to be open before any QuickTime call; powerDown closes it again.
			QTSession.open();
		    defPixelFormat = QDGraphics.kDefaultPixelFormat;
			displays=new JPanel(new GridLayout(1,2));
			// Both display components exist before powerUp runs, so the subclass hook can already
			// use them.
			makeVideoComponent();
			makePathPlotterComponent();
			powerUp();
			// Without settings, a single-job group is used.
			if(tJobSettings== null) {tJobSettings=new TrackingJobSettingsGroup(1); setUpDone=false;}
			// Sizes the default job rectangles from the native video size that powerUp set.
			tJobSettings.setDefVideoDimensions(nativeWidth,nativeHeight);
			tJobSettings.updateVideoRects();
			// Installing the group also recomputes the object-kind flags and nTrackJobs.
			setTrackingJobSettingsGroup(tJobSettings);
			setRecordProc(aRecordProc);
		    // doPrepare runs only after setRecordProc has linked the procedure back to this
		    // tracker.
		    itsRecordProc.doPrepare();
		} catch (QTException ee) {
			JavaGrinders.itsStringer.tellln("FailedPowerUp Exception in TrackerEngine: Automatic Powerup of video-interface has failed.");
			// For this one error code the message tells the user that no video source was
			// detected; other codes print a stack trace.
			if (ee.errorCode() == -9405) {
				JavaGrinders.itsStringer.tellln("The application has not detected a valid source of video data, such as a digital video camera plugged in via firewire, a A/D board, or an external A/D converter bos. A wide range of hardware devices is supported (see list at <http://tracker.example/software/java/VideoTracking.html>)"); }
			else {ee.printStackTrace();}
			powerDown();
		}
		// Has to run after powerUp, since the scale factor is derived from the native size.
		scaleWindow();
		// The two displays sit side by side in a one-by-two grid, so the panel is two display
		// widths wide.
		displays.setPreferredSize(new Dimension(2*kWidth,kHeight));
		videoC.setSize(new Dimension(kWidth,kHeight));
		// Each component gets both its shown size and the native size of the video.
		videoC.setScale(new Dimension(nativeWidth,nativeHeight));
		trackingC.setSize(new Dimension(kWidth,kHeight));
		trackingC.setScale(new Dimension(nativeWidth,nativeHeight));
		displays.add(videoC);
		displays.add(trackingC);
		add("North",displays);
		JPanel lower=new JPanel(new BorderLayout());
		controls=new JPanel(new GridLayout(2,4));
		controls.setPreferredSize(new Dimension(2*kWidth,60));
		// Declared final so the anonymous listener can read its state.
		final Checkbox show=new Checkbox("display video",displayVideo);
		show.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent event) {
			// Toggling the box only changes whether videoC shows video; the setting is kept in
			// displayVideo.
			try { setMovieEditable(false); displayVideo=show.getState(); videoC.showVideo(displayVideo); } catch (Exception e) {e.printStackTrace();} } });
		controls.add(show);
		commentPanel1.setText("-");
		controls.add(commentPanel1);
		resolutionPanel=new JPanel(new GridLayout(0,2));
		JLabel commentPanel2a=new JLabel ("Native video resolution:");
		resolutionPanel.add(commentPanel2a);
		JLabel commentPanel2b=new JLabel (""+nativeWidth+" x "+nativeHeight);
		resolutionPanel.add(commentPanel2b);
		controls.add(resolutionPanel);
		JPanel movieProducerPanel= new JPanel(new GridLayout(0,2));
		movieProducerPanel.add(new JLabel("MovieProducer: "));
		movButton= new LEDButton("not defined");
		movButton.setState(LEDButton.LED_Unused);
		movieProducerPanel.add(movButton);
		controls.add(movieProducerPanel);
		referenceButton.setVisible(true);
		// Taking a reference clears the plot and enables Setup. Analyze is enabled only if setup
		// has already been done, so the order reference, setup, analyze is kept.
		referenceButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			try {
				setMovieEditable(false); trackingC.resetComposer(); itsRecordProc.doReference(); setupButton.setEnabled(true); if(setUpDone) {analysisButton.setEnabled(true);} }  catch (Exception e) {e.printStackTrace();} } });
		referenceButton.setToolTipText("Click to select a reference frame");
		controls.add(referenceButton);
		setupButton.setEnabled(false);
		setupButton.setVisible(true);
		setupButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			// A finished setup enables Analyze and records setUpDone, which later Reference clicks
			// and stopAnalysis check.
			try { setMovieEditable(false); trackingC.resetComposer(); itsRecordProc.doSetup(); analysisButton.setEnabled(true);  setUpDone=true; } catch (Exception e) {e.printStackTrace();} } });
		setupButton.setToolTipText("Click to get best settings for an object of interest");
		controls.add(setupButton);
		analysisButton.setEnabled(false);
		analysisButton.setVisible(true);
		analysisButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			// Every action handler first calls setMovieEditable(false) and most reset the plot
			// composer before they act.
			try { setMovieEditable(false); trackingC.resetComposer(); startAnalysis(); } catch (Exception ee) {ee.printStackTrace();} } });
		analysisButton.setToolTipText("Click to start the analysis");
		controls.add(analysisButton);
		// Stop is enabled only between startAnalysis and stopAnalysis.
		stopButton.setEnabled(false);
		stopButton.setVisible(true);
		stopButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {
			try { stopAnalysis(); } catch (Exception ee) {ee.printStackTrace();} } });
		stopButton.setToolTipText("Click to stop the analysis");
		controls.add(stopButton);
		lower.add("North", controls);

		JPanel deviceIntfPanel=new JPanel();
		// rows stays 0 when there is no interface, which gives the device panel zero height and
		// adds nothing to the window height.
		int rows=0;
		if(aDeviceInterface != null)  {
			// Controllers are fed the coordinates of a single job, so several jobs trigger a
			// warning.
			if (itsTrackingGroup.getNTrackingJobSettings() > 1 && JavaGrinders.listWarnings) {
				JavaGrinders.itsStringer.tellln("Alert in TrackerEngine.TrackerEngine: device controller interface is only supported in cases with a single trackjob, coordinates of last tracking job are used");  }
			// An interface that is not attached is dropped locally, so itsDeviceInterface stays
			// null and no device is controlled.
			if (!aDeviceInterface.attached) {
				aDeviceInterface=null; rows=1;
				deviceIntfPanel = new JPanel(new GridLayout(rows,9));
				deviceIntfPanel.add(new JLabel("Interface:"));
				deviceIntfPanel.add(new JLabel("unable to load hardware interface"));
				deviceIntfPanel.add(new JLabel());deviceIntfPanel.add(new JLabel());
			} else {
				// An attached interface without controllers is also never stored, and stopAnalysis
				// and startAnalysis skip device handling.
				if(aDeviceInterface.getNControllers()==0) {rows=1;
				deviceIntfPanel= new JPanel(new GridLayout(rows,9));
				deviceIntfPanel.add(new JLabel("Interface:"));
				deviceIntfPanel.add(new JLabel("no Device Controllers defined"));
				deviceIntfPanel.add(new JLabel());deviceIntfPanel.add(new JLabel());
				} else {
					// Two rows of nine cells. The first row holds four info labels and five
					// blanks, and the second holds a caption plus eight LEDs.
					rows=2; channelsOn = new boolean[aDeviceInterface.getNControllers()];
					if (aDeviceInterface.getNControllers() > 8 && JavaGrinders.listWarnings) { JavaGrinders.itsStringer.tellln("Alert in TrackerEngine.TrackerEngine: only 8 device controllers are displayed on tracker window"); }
					deviceIntfPanel = new JPanel(new GridLayout(rows,9));
					deviceIntfPanel.add(new JLabel("Interface:"));
					deviceIntfPanel.add(new JLabel(aDeviceInterface.type));
					deviceIntfPanel.add(new JLabel("SerNum: "+ aDeviceInterface.serNum));
					deviceIntfPanel.add(new JLabel("Controllers used: "+ aDeviceInterface.getNControllers()) );
					deviceIntfPanel.add(new JLabel());
					deviceIntfPanel.add(new JLabel());deviceIntfPanel.add(new JLabel());deviceIntfPanel.add(new JLabel());
					deviceIntfPanel.add(new JLabel());
		            deviceIntfPanel.add(new JLabel("Device Controllers:"));
		            aDeviceInterface.itsDeviceJLabels=new LEDButton[aDeviceInterface.getNControllers()];
		            // Exactly eight LEDs are always drawn. For example, with 3 controllers LEDs 1
		            // to 3 are bound to itsDeviceJLabels[0..2] and LEDs 4 to 8 are greyed out and
		            // disabled.
		            for (int i=0; i<8; i++) {
						 LEDButton statusLED= new LEDButton(new String(""+(i+1)));
		                 deviceIntfPanel.add(statusLED);
		                 if (i < aDeviceInterface.getNControllers() ) {
		                 	aDeviceInterface.itsDeviceJLabels[i] =statusLED;
		                 } else {
		                 	statusLED.setState(LEDButton.LED_Unused);
		                 	statusLED.setEnabled(false);
		                 }
		            }
					// Only this branch keeps the interface and links it back to the tracker.
					itsDeviceInterface=aDeviceInterface;
					itsDeviceInterface.setTracker(this);
				}
			}
		}
		// Each device row takes 30 pixels.
		deviceIntfPanel.setPreferredSize(new Dimension(2*kWidth,rows*30) );
		lower.add("South",deviceIntfPanel);
		add("South",lower);
      	// For example, kWidth 640, kHeight 360 and two device rows give a window of 1280 by 502
      	// pixels.
      	setSize(new Dimension(2*kWidth, kHeight+82 + rows*30));
		if(toVector) {
			// nTrackJobs is read again from the group actually used, which may be the default
			// one-job group.
			nTrackJobs=tJobSettings.getNTrackingJobSettings();
			itsXs= new Vector[nTrackJobs]; itsYs= new Vector[nTrackJobs]; itsZs= new Vector[nTrackJobs]; itsTimes= new Vector[nTrackJobs];
			for(int i=0; i<nTrackJobs;i++) {itsXs[i]= new Vector(); itsYs[i]=new Vector(); itsZs[i]=new Vector(); itsTimes[i]=new Vector(); }
		}
		// Runs last, after setTrackingJobSettingsGroup has set hasColorLabel, which decides
		// whether the color item is enabled.
		addMenus();
	}

	/** Creates the video display component
	 */
	public void makeVideoComponent () throws Exception {
		videoC = new RHVideoComponent(this);
	}

	/** Creates the path plotter component
	 */
	public void makePathPlotterComponent () {
		trackingC = new RHPathPlotter(this);
	}

	/** Sets the number of trail images shown by the path plotter and the movie producer
	 */
	public void setVanishingTrail(int nTrailImages) throws Exception {
		// Keeps the on-screen plot and the movie producer's plotter on the same trail length.
		trackingC.setVanishingTrail(nTrailImages);
		if (itsVideoProducer!= null) {itsVideoProducer.itsPathPlotter.setVanishingTrail(nTrailImages);}
	}

	/** Builds the menu bar and registers the quit handler
	 */
	public void addMenus() throws Exception {
        // The application quit command ends the process through the same powerDown path as Close
        // and the window close box.
        fApplication.addApplicationListener(new ApplicationAdapter() {
        	public void handleQuit(ApplicationEvent e) {
        		quit(e); } });
        fileMenu = new Menu ("File");
        MenuItem newItem=new MenuItem("New");
        newItem.setEnabled(false);
        fileMenu.add(newItem);
        MenuItem openItem=new MenuItem("Open...");
        openItem.setEnabled(false);
        fileMenu.add(openItem);
        // Close uses the W shortcut and powers down, which exits the process. The disabled items
        // around it are placeholders that do nothing.
        MenuItem closeItem=new MenuItem("Close",new MenuShortcut(KeyEvent.VK_W));
        closeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			try { powerDown(); } catch (Exception e) {e.printStackTrace();} } });
		closeItem.setEnabled(true);
		fileMenu.add(closeItem);
        MenuItem saveItem=new MenuItem("Save");
        saveItem.setEnabled(false);
        fileMenu.add(saveItem);
        MenuItem saveasItem=new MenuItem("Save As...");
        saveasItem.setEnabled(false);
        fileMenu.add(saveasItem);
        fileMenu.addSeparator();
        MenuItem printItem=new MenuItem("Print...");
        printItem.setEnabled(false);
        fileMenu.add(printItem);
        menuBar.add(fileMenu);
        editMenu = new Menu("Edit");
        MenuItem undoItem=new MenuItem("Undo");
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        editMenu.addSeparator();
        MenuItem cutItem=new MenuItem("Cut");
        cutItem.setEnabled(false);
        editMenu.add(cutItem);
        MenuItem copyItem=new MenuItem("Copy");
        copyItem.setEnabled(false);
        editMenu.add(copyItem);
        MenuItem pasteItem=new MenuItem("Paste");
        pasteItem.setEnabled(false);
        editMenu.add(pasteItem);
        MenuItem clearItem=new MenuItem("Clear");
        clearItem.setEnabled(false);
        editMenu.add(clearItem);
        editMenu.addSeparator();
        MenuItem selectAllItem=new MenuItem("Select All");
        selectAllItem.setEnabled(false);
        editMenu.add(selectAllItem);
        menuBar.add(editMenu);
        trackingMenu = new Menu("Tracking");
        MenuItem trackingRectSettingsItem=new MenuItem("Select Areas of Interest");
        trackingRectSettingsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			try { setMovieEditable(false); videoC.recordRects();} catch (Exception e) {e.printStackTrace();} } });
        trackingMenu.add(trackingRectSettingsItem);
        MenuItem pickColorSettingsItem=new MenuItem("Pick Label Colors");
        pickColorSettingsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			try { setMovieEditable(false); videoC.pickColors();} catch (Exception e) {e.printStackTrace();} } });
		// Color picking is enabled only if at least one job tracked color labels when the menus
		// were built.
		if(!hasColorLabel) {pickColorSettingsItem.setEnabled(false);}
        trackingMenu.add(pickColorSettingsItem);
        MenuItem openExternalRefSettings=new MenuItem("Open Reference from Image ...");
		openExternalRefSettings.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			// Loading a reference from an image has the same effect on the buttons as the
			// Reference button.
			try { setMovieEditable(false); itsRecordProc.readPNGToRef(); setupButton.setEnabled(true); if(setUpDone) {analysisButton.setEnabled(true);} } catch (Exception e) {e.printStackTrace();} } });
		trackingMenu.add(openExternalRefSettings);
		saveExternalRefSettings=new MenuItem("Save Reference to Image ...");
		saveExternalRefSettings.setEnabled(false);
		saveExternalRefSettings.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			try { setMovieEditable(false); itsRecordProc.saveRefToPNG(); } catch (Exception e) {e.printStackTrace();} } });
		trackingMenu.add(saveExternalRefSettings);
        menuBar.add(trackingMenu);
        analysisMenu = new Menu("Analysis");
        MenuItem markLocationSettingsItem=new MenuItem("Coordinates for Location");
        markLocationSettingsItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent event) {
			// The Analysis items let the user read coordinates of a point or a rectangle from the
			// video component.
			try { setMovieEditable(false); videoC.tracePt(); } catch (Exception e) {e.printStackTrace();} } });
        analysisMenu.add(markLocationSettingsItem);
        MenuItem markRectangleSettingsItem=new MenuItem("Coordinates for Rectangle");
        markRectangleSettingsItem.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {
			try { setMovieEditable(false); videoC.traceRect(); } catch (Exception e) {e.printStackTrace();} } });
        analysisMenu.add(markRectangleSettingsItem);
        menuBar.add(analysisMenu);
        setMenuBar(menuBar);
	}

	/** Powerup the video signal; subclasses override this
	 */
	public void powerUp () throws Exception {
		// The base hook only warns and leaves nativeWidth and nativeHeight at 0, which makes
		// scaleWindow produce zero-sized displays.
		if(JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("Alert in TrackerEngine.powerup: class has to override this method"); }
	}

	/** PowerDown the video signal and exit the application.
	 */
	public void powerDown () throws Exception {
		// The order matters: a running analysis is stopped first so the file is closed and the
		// devices stop. Then the session and the producer are closed and the frame disposed. The
		// method never returns, because it ends the JVM.
		if (analysisRunning) {stopAnalysis();}
		QTSession.close();
		if (itsVideoProducer != null) {itsVideoProducer.close();}
		dispose();
		System.exit(0);
	}

	/** Handles the application quit event
	 */
	public void quit(ApplicationEvent ae) {
		try { powerDown(); } catch (Exception e) {e.printStackTrace();}
	}

	/** Sets the movie producer and configures it to the native video size and frame rate
	 */
	public void setVideoProducer(AVIProducer theProducer) throws Exception{
		// A producer is configured with the native size and the shared static frame rate and
		// copies the plot's trail transparency. Passing null just removes the current producer.
		if(theProducer != null) {
			theProducer.configure(nativeWidth, nativeHeight,framesPerSec);
			movButton.setText(new String(framesPerSec+ " fps"));  movButton.setState(LEDButton.LED_On);
			theProducer.itsPathPlotter.setVanishingTrailAlpha(trackingC.vanishingTrailAlpha);
		}
		itsVideoProducer= theProducer;
	}
	  
	/** Returns the movie producer
	 */
	public AVIProducer getVideoProducer() {return itsVideoProducer; };
	
	/**  Collected coordinates and times per tracking job
	 */
	public Vector getXs(int i) throws Exception {
		// Each getter takes a tracking job index from 0 to nTrackJobs minus 1. When toVector was
		// false the arrays were never created, so the lookup throws a NullPointerException before
		// the check is reached.
		if (itsXs[i] == null ) {throw new Exception("IllegalArgument Exception in TrackerEngine.getXs: no vector created"); }
		return itsXs[i]; }

	public Vector getYs(int i) throws Exception {
		if (itsYs[i] == null ) {throw new Exception("IllegalArgument Exception in TrackerEngine.getYs: no vector created"); }
		return itsYs[i]; }
		
    public Vector getZs(int i) throws Exception {
		if (itsZs[i] == null ) {throw new Exception("IllegalArgument Exception in TrackerEngine.getZs: no vector created"); }
		return itsZs[i]; }
		
		
    public Vector getTimes(int i) throws Exception {
		if (itsTimes[i] == null ) {throw new Exception("IllegalArgument Exception in TrackerEngine.getTimes: no vector created"); }
		return itsTimes[i]; }
		
	/**  Set video Frame Rate
	 */
	public void setFrameRate(float fps) {framesPerSec=fps; }

	/**  Get video Frame Rate
	 */
	public double getFrameRate() {return framesPerSec; }

	/** Choose a file name (and path) for data output file to set it active
	 */
	public void setDataOutFile() {
		try {
			FileDialog fd = new FileDialog(this, "Save Coordinates As...", FileDialog.SAVE);
			fd.setVisible(true);
			// The path is formed by joining the dialog's directory and file name; a cancelled
			// dialog returns a null file.
			if (fd.getFile() != null) {   fileName=new String (fd.getDirectory()+fd.getFile() );
			if(JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("Alert in TrackerEngine.setDataOutFile: saving captures to file: "+fileName );}
			} else {toFile= false; if(JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("Alert in TrackerEngine.setDataOutFile: no File selected");} }
		} catch (Exception e) {e.printStackTrace();}
	}

	/** Sets the tracking job settings and updates the object-kind flags
	 */
	public void setTrackingJobSettingsGroup(TrackingJobSettingsGroup theTrackJobsGroup) throws Exception {
		// A null group is rejected. A valid one replaces any earlier group with a warning, and
		// setUpDone is then set to true.
		if (theTrackJobsGroup == null ) {throw new Exception("InvalidDataException in TrackerEngine.setTrackingJobSettings: no info on tracking jobs provided");}
		if (itsTrackingGroup != null && JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln( "Alert in TrackerEngine.setTrackingJobSettingsGroup: previous tracking job settings replaced"); }
		// The flags are cleared first so that object kinds from a replaced group do not remain
		// set.
		hasColorLabel= false; hasDarkObject= false; hasLightObject= false;
		itsTrackingGroup=theTrackJobsGroup;
		nTrackJobs=itsTrackingGroup.getNTrackingJobSettings();
		updateTrackerLabels();
		setUpDone=true;
	}

	/** Returns the tracking job settings
	 */
	public TrackingJobSettingsGroup getTrackingJobSettingsGroup() {return itsTrackingGroup; };

	/** Returns the settings of tracking job i
	 */
	public TrackingJobSetting getTrackingJobSetting(int i) { return itsTrackingGroup.getTrackingJobSetting(i); };

	/** Sets the flags for color labels, dark and light objects from the tracking types of the jobs
	 */
	public void updateTrackerLabels() throws Exception {
		// Each job sets the flag for its own type, so several flags can be true at once; other
		// types set none.
		for (int i=0;i<itsTrackingGroup.getNTrackingJobSettings();i++ ){
			TrackingJobSetting theTrackJob=itsTrackingGroup.getTrackingJobSetting(i);
		
			if (theTrackJob.itsTrackingType == TrackingJobSetting.COLORLABEL) {
				hasColorLabel=true; }
			else if (theTrackJob.itsTrackingType == TrackingJobSetting.DARKOBJECT) {
				hasDarkObject=true; }
			else if (theTrackJob.itsTrackingType == TrackingJobSetting.LIGHTOBJECT) {
				hasLightObject=true; }
		}
	}

	/** Sets the record procedure and links it to this tracker
	 */
	public void setRecordProc(RecordProc thisProc) throws Exception {
		// A RecordProc is required, and it receives a back-reference to this tracker through
		// setTracker.
		if (thisProc == null ) {throw new Exception("InvalidDataException in TrackerEngine.setRecordProc: no RecordProc defined");}
		itsRecordProc=thisProc;
		itsRecordProc.setTracker(this);
	}

	/** Hook for subclasses; does nothing here.
	 */
	public void setMovieEditable(boolean makeEditable) throws Exception {
	}

	/** Window event responses
	 */
	public void windowClosing(WindowEvent e) {
		// Closing the window powers down and exits; a failure during power-down is only printed.
		try { powerDown(); } catch (Exception ee) { System.err.println("Powerdown of video-interface has failed");  ee.printStackTrace(); }
	}

	public void windowIconified(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowActivated(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	/**
	 * Also exits if the window closes without going through powerDown.
	 */
	public void windowClosed(WindowEvent e) {System.exit(0); }

	public void windowOpened(WindowEvent e) {}

	/** Scales the displays down when the native video does not fit on half the screen width or the screen height.
	 */
	public void scaleWindow() throws Exception {
		// 50 pixels of screen height are held back. For example, 1600 by 900 video on a 1280 by
		// 800 screen gives a width factor of 1600/640 = 2.5 and a height factor of 900/750 = 1.2.
		// The larger factor, 2.5, is used, so the title gets "40%" and each display is 640 by 360.
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		float resFactorWidth= (float)nativeWidth / (d.width/2f);
		float resFactorHeight= (float)nativeHeight / (float)(d.height-50);
		float resolutionFactor=1f; // scale-down factor of the displays
		// Scaling happens only when the video is too large; smaller video keeps a factor of 1 and
		// is never enlarged.
		if(resFactorWidth>1 || resFactorHeight>1) {
			resolutionFactor=Math.max(resFactorWidth,resFactorHeight);
			int relativeSize=(int)(1/resolutionFactor * 100);
			setTitle(new String( getTitle() + " " + relativeSize + "%"));
		}
		kWidth=(int)(nativeWidth / resolutionFactor);
		kHeight=(int)(nativeHeight / resolutionFactor);
	}
		
	/** Starts the analysis: opens the output file, updates the buttons, starts the device timer and the record procedure
	 */
	public void startAnalysis() {
		try {
			// The file is opened fresh on each start (append is false), so an earlier run's
			// coordinates are overwritten.
			if(toFile) {fw = new FileWriter(fileName, false); }
			// Reference, Setup and Analyze are locked while analysis runs, and Stop is the only
			// active button.
			referenceButton.setEnabled(false); setupButton.setEnabled(false);
			analysisButton.setEnabled(false); stopButton.setEnabled(true);
			if(itsDeviceInterface != null && itsDeviceInterface.controlDesign==ControlDesignType.YOKE && itsDeviceInterface.timeDevice != null) {
				itsDeviceInterface.itsDeviceTimer= new Timer();
				// The task itself polls through the whole schedule from its start, so it runs once.
				itsDeviceInterface.itsDeviceTimer.schedule(itsDeviceInterface.timeDevice,0); }
			commentPanel1.setText("analysis");
			// Counters are reset here so that stopAnalysis reports the rates of this run only.
			nFramesProcessed=0;  nFramesProduced=0;
			JavaGrinders.itsStringer.tellln("Start tracking");
			// The running flags are set only after the record procedure has started, so an
			// exception before that point leaves them false.
			itsRecordProc.startAnalysis();
			analysisStart=true; analysisRunning=true;
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/** Stops the analysis, reports the frame rates, closes the output file and stops the devices
	 */
	public void stopAnalysis() {
		 try {
			// Cleared first so that powerDown, which checks this flag, does not stop a second
			// time.
			analysisRunning=false;
			referenceButton.setEnabled(true); setupButton.setEnabled(true); if(setUpDone) { analysisButton.setEnabled(true); }
			stopButton.setEnabled(false); if(itsRecordProc != null ) { itsRecordProc.stopAnalysis(); }
			// runTime is in milliseconds. For example, 300 frames in 10000 ms give 10 s and 30
			// fps. A time of 0 skips the report, which avoids dividing by zero.
			float recTime=(float)itsRecordProc.runTime/1000;
			if (recTime > 0) {
				double rate=(double)nFramesProcessed/recTime;
				JavaGrinders.itsStringer.tellln( nFramesProcessed+" frames processed in "+JavaGrinders.df3.format(recTime)+" seconds at "+JavaGrinders.df3.format(rate)+" fps");
				rate=(double)nFramesProduced/recTime;
				if(itsVideoProducer != null) { JavaGrinders.itsStringer.tellln( nFramesProduced+" frames produced in "+JavaGrinders.df3.format(recTime)+" seconds at "+JavaGrinders.df3.format(rate)+" fps"); }
			}
			commentPanel1.setText("Video signal ok");
			// Closes the file opened in startAnalysis, when file output is on.
			if(toFile) { fw.close(); }
			if(itsDeviceInterface != null) {
				// The yoke timer is cancelled, every controller is sent a stop command and each
				// bound LED is set to inactive.
				if (itsDeviceInterface.controlDesign==ControlDesignType.YOKE && itsDeviceInterface.itsDeviceTimer != null) { itsDeviceInterface.itsDeviceTimer.cancel(); }
				itsDeviceInterface.sendStopCommandToAll();
				for (int i=0; i< itsDeviceInterface.itsDeviceJLabels.length; i++) { itsDeviceInterface.itsDeviceJLabels[i].setState(LEDButton.LED_Inactive); }
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/** Passes a capture to all device controllers
	 */
	public void controlAllDevices(Capture aCapture) throws Exception {
		if(itsDeviceInterface == null && JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln( "Invalid Argument Alert in Tracker.controlDevices: no device controller set available");}
		// Forwards the capture to every controller; with several jobs the constructor warned that
		// the last job's coordinates are used.
		itsDeviceInterface.controlAllDevices(aCapture); }
		
	/** Writes a string to the data output file
	 */
	public void fileWrite(String aString) throws Exception {
		// fw exists only between startAnalysis and stopAnalysis when toFile is true.
		fw.write(aString); }

	/** Writes the coordinates and value of a pixel to the data output file
	 */
	public void fileWrite(Pixel aPx) throws Exception {
		// Writes a leading tab, then x, y and the value, each separated by tabs.
		fileWrite( new String("\t"+aPx.x+"\t"+aPx.y+"\t"+aPx.val)); }

	/** Writes a string and a line end to the data output file
	 */
	public void fileWriteln(String aString) throws Exception {
		// Ends lines with a carriage return only, not a line feed.
		fileWrite(new String(aString+'\r')); }

	/** Writes a line end to the data output file
	 */
	public void fileWriteln() throws Exception {fileWriteln("");}

	/** Stores x, y and value of pixel <code>aPix</code> in the vectors of the tracking job
	 */
	public void addPixel(int trackJob,Pixel aPix) throws Exception {
		// Does nothing unless toVector is set. trackJob has to be a valid index into the per-job
		// vectors, and the pixel value is stored in the times vector.
		if (toVector) {
			itsXs[trackJob].add(new Integer(aPix.x));
			itsYs[trackJob].add(new Integer(aPix.y));
			itsTimes[trackJob].add(new Double(aPix.val));
		}
	}

	/** program's entry point
	 */
	public static void main(String[] args) {
		 try { 
			// Starts from the static defaults: 30 fps, a run time of -1, no job settings, screen
			// output only and no device interface.
			TrackerEngine tEngine=new TrackerEngine("TrackerEngine",framesPerSec, itsSecsToRun, itsTrackingGroup, 
		 			toFile, toVector, toScreen, null, null);
			tEngine.setVisible(true);
			tEngine.toFront();
		} catch (Exception e) {
			// Without a record procedure or video the window cannot be built; the session and the
			// AWT thread opened so far would keep the process running.
			e.printStackTrace();
			System.exit(1);
		}
	}
}
