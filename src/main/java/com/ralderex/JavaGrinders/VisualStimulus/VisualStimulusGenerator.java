/*
 * A Swing window for a visual stimulus that paints a rectangle over a background and steps one HSB
 * component of a chosen color over time. colorRamp stores the color, ramp type, target (foreground
 * or background) and tick interval, then paints the starting color. resumeRamp starts a
 * java.util.Timer whose task, on each tick, builds a color from hsbVals and the shared counter
 * ramp, repaints, and increments the counter. When the counter reaches its limit, stopRamp cancels
 * the timer, records the result, resets the counter and asks the experiment for its next step, so
 * colorRamp must run before any resume or stop.
 */
package com.ralderex.JavaGrinders.VisualStimulus;

import com.ralderex.JavaGrinders.Control.Experiment;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

public class VisualStimulusGenerator extends JFrame implements WindowListener{
	/**
	 * Ramp type codes held in itsRampType; the first four step saturation or brightness over 100
	 * ticks, the last two step hue over 360 ticks.
	 */
	public static final int BlackToColor = 0;
	public static final int ColorToBlack = 1;
	public static final int WhiteToColor = 2;
	public static final int ColorToWhite = 3;
	public static final int ColorUp = 4;
	public static final int ColorDown = 5;

	public int itsRampType;
	public boolean changeFore = true;
	public Experiment itsExperiment;
	public int kWidth = 800;
	public int kHeight = 600;

	public Color foreCol = Color.red;
	public Color backCol = Color.black;
	public Timer itsRampTimer;
	public long itsMilliSecWait;
	/**
	 * Step counter shared by the timer task, which increments it on the timer thread, and by
	 * colorRamp and stopRamp, which reset it to 0.
	 */
	public int ramp;
	/**
	 * Hue, saturation and brightness of the ramp color, each from 0 to 1; null until colorRamp
	 * runs.
	 */
	public float[] hsbVals;
	
	/**
	 * when no experiment is associated, it won't write to files and it won't write back.
	 * @param theExperiment
	 */
	public VisualStimulusGenerator(Experiment theExperiment){
		this(null, theExperiment);
	}
	public VisualStimulusGenerator(String Title, Experiment theExperiment){
		super();
		itsExperiment = theExperiment;
		if (Title==null) setTitle("JavaGrinders Visual Stimulus Generator");
		else setTitle(Title);
		setSize(kWidth, kHeight); 
		addWindowListener(new WindowAdapter() {
		    // The dialog is made when the window opens, once a subclass's fields are set, so it
		    // shows the generator's own settings.
		    public void windowOpened(WindowEvent winEvt) {
		    	makeControlDialog();
		    }
		    public void windowClosing(WindowEvent winEvt) {
		    	try{
					if (itsExperiment !=null && itsExperiment.fw != null)
						itsExperiment.fw.close();
		    	}catch (Exception e){e.printStackTrace();}
		        // Closing the window ends the whole JVM, after closing the experiment's writer if
		        // there is one.
		        System.exit(0);
		    }
		});

	}

	public void makeControlDialog(){
		ColorsDialog myDialog = new ColorsDialog(this);
		myDialog.setVisible(true);
	}
	public void setForeColor(Color aCol){
		foreCol = aCol;
	}
	public void setBackColor(Color aCol){
		backCol = aCol;
	}
	public float[] getHSBColorVals(Color aCol){
		// Passing null makes RGBtoHSB allocate a new three-element array; pure red gives {0, 1,
		// 1}.
		return Color.RGBtoHSB (aCol.getRed(), aCol.getGreen(), aCol.getBlue(), null);
	}
	/**
	 * Cancels ticking but keeps ramp, so a later resume continues from the same step instead of
	 * restarting.
	 */
	public void pauseRamp(){
		if (itsRampTimer != null){
			itsRampTimer.cancel();
			itsRampTimer = null;
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" -");
		}
	}
	public void resumeBlackColorRamp(){
		// Does nothing if a timer already runs, so a repeated resume never starts a second task on
		// the same counter.
		if (itsRampTimer == null){
			itsRampTimer = new Timer();
			// The first tick fires at once, then every itsMilliSecWait ms; at 20 ms the 100 steps
			// take about two seconds.
			itsRampTimer.scheduleAtFixedRate(getRampBlackColorTimerTask(), 0, itsMilliSecWait);
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" +");
		}
	}
	public void resumeColorBlackRamp(){
		if (itsRampTimer == null){
			itsRampTimer = new Timer();
			itsRampTimer.scheduleAtFixedRate(getRampColorBlackTimerTask(), 0, itsMilliSecWait);
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" +");
		}
	}
	public void resumeWhiteColorRamp(){
		if (itsRampTimer == null){
			itsRampTimer = new Timer();
			itsRampTimer.scheduleAtFixedRate(getRampWhiteColorTimerTask(), 0, itsMilliSecWait);
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" +");
		}
	}
	public void resumeColorWhiteRamp(){
		if (itsRampTimer == null){
			itsRampTimer = new Timer();
			itsRampTimer.scheduleAtFixedRate(getRampColorWhiteTimerTask(), 0, itsMilliSecWait);
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" +");
		}
	}
	public void resumeColorRamp(boolean up){
		if (itsRampTimer == null){
			itsRampTimer = new Timer();
			if (up) itsRampTimer.scheduleAtFixedRate(getRampColorUpTimerTask(), 0, itsMilliSecWait);
			else itsRampTimer.scheduleAtFixedRate(getRampColorDownTimerTask(), 0, itsMilliSecWait);
	    	if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tell(" +");
		}
	}

	/**
	 * Picks the resume method for the stored ramp type; any other value starts nothing.
	 */
	public void resumeRamp(){
		switch (itsRampType){
			case BlackToColor: resumeBlackColorRamp(); break;
			case ColorToBlack: resumeColorBlackRamp(); break;
			case WhiteToColor: resumeWhiteColorRamp(); break;
			case ColorToWhite: resumeColorWhiteRamp(); break;
			case ColorUp:	resumeColorRamp(true); break;
			case ColorDown:	resumeColorRamp(false); break;
		}
	}
	
	/**
	 * Runs on the timer thread when a ramp reaches its limit, and may also be called directly to
	 * end a ramp early.
	 */
	public void stopRamp(){
		try{
			if (itsRampTimer != null){
				itsRampTimer.cancel();
				itsRampTimer = null;
			}
			
			if  (itsExperiment != null && itsExperiment.toFile){
				switch (itsRampType){
				case BlackToColor: 
				case ColorToBlack: 
					// Writes hue in degrees, saturation in percent and the steps taken; a hue of
					// 0.5 is written as 180.
					itsExperiment.fw.write(new String("\r" + (int)(hsbVals[0]*360) + "\t" + (int)(hsbVals[1]*100) + "\t" + ramp));
					break;
				case WhiteToColor: 
				case ColorToWhite: 
					// For saturation ramps the step count takes the saturation column and
					// brightness is written in percent.
					itsExperiment.fw.write(new String("\r" + (int)(hsbVals[0]*360) + "\t" + ramp + "\t" + (int)(hsbVals[2]*100)));
					break;
				case ColorUp:	
				case ColorDown:	
					// Hue ramps write all three original HSB values plus the number of hue steps
					// taken.
					itsExperiment.fw.write(new String("\r" + (int)(hsbVals[0]*360) + "\t" + (int)(hsbVals[1]*100) + "\t" + (int)(hsbVals[2]*100)) + "\t" + ramp);
					break;
				}
			}
		    // ramp still holds the steps taken here, before the reset below.
		    JavaGrinders.itsStringer.tellln("; H = " + (int)(hsbVals[0]*360) + "; B = " + ramp);
			ramp = 0;
			// Starts the next experiment step; on automatic completion this runs on the timer
			// thread.
			if (itsExperiment != null)
				itsExperiment.doExperiment();
		} catch (Exception e) { e.printStackTrace(); }
	}


	
	public TimerTask getRampBlackColorTimerTask(){
		return new TimerTask(){
			  public void run() {
				  // Brightness rises 0.00, 0.01 … 0.99; at ramp 100 the ramp stops before 1.0 is
				  // painted.
				  float rampFactor = (float)ramp/100f;
				  Color colHSB = Color.getHSBColor(hsbVals[0], hsbVals[1], rampFactor);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  if (ramp >= 100) stopRamp();
			  }
		  };
	}

	public TimerTask getRampColorBlackTimerTask(){
		return new TimerTask(){
			  public void run() {

				  // Brightness falls from 1.00 to 0.01 while hue and saturation stay fixed.
				  float rampFactor = 1f - (float)ramp/100f;
				  Color colHSB = Color.getHSBColor(hsbVals[0], hsbVals[1], rampFactor);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  if (ramp >= 100) stopRamp();
			  }
		  };
	}

	public TimerTask getRampWhiteColorTimerTask(){
		return new TimerTask(){
			  public void run() {
				  float rampFactor = (float)ramp/100f;
				  // Saturation rises from 0 while the original brightness is kept.
				  Color colHSB = Color.getHSBColor(hsbVals[0], rampFactor, hsbVals[2]);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  if (ramp >= 100) stopRamp();
			  }
		  };
	}

	public TimerTask getRampColorWhiteTimerTask(){
		return new TimerTask(){
			  public void run() {
				  // Saturation falls from 1.00 to 0.01.
				  float rampFactor = 1f - ((float)ramp/100f);
				  Color colHSB = Color.getHSBColor(hsbVals[0], rampFactor, hsbVals[2]);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  if (ramp >= 100) stopRamp();
			  }
		  };
	}

	
	
	public TimerTask getRampColorUpTimerTask(){
		return new TimerTask(){
			  public void run() {
				  // getHSBColor uses only the fractional part of hue, so values above 1 wrap: 0.9
				  // plus 72/360 gives 1.1, painted as 0.1.
				  float rampFactor = hsbVals[0] + ((float)ramp/360f);
				  Color colHSB = Color.getHSBColor(rampFactor, hsbVals[1], hsbVals[2]);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  // 360 ticks shift hue by up to 359/360 of a full turn.
				  if (ramp >= 360) stopRamp();
			  }
		  };
	}

	public TimerTask getRampColorDownTimerTask(){
		return new TimerTask(){
			  public void run() {

				  // Negative hues wrap the same way: 0.1 minus 72/360 gives -0.1, painted as 0.9.
				  float rampFactor = hsbVals[0] - ((float)ramp/360f);
				  Color colHSB = Color.getHSBColor(rampFactor, hsbVals[1], hsbVals[2]);
				  if (changeFore) setForeColor(colHSB);
				  else setBackColor(colHSB);
				  repaint();
				  ramp++;
				  if (ramp >= 360) stopRamp();
			  }
		  };
	}

	
	public void invalidTrial() throws Exception{
		// Appends a marker to the current output line; this dereferences itsExperiment, so it
		// needs one to be set.
		if  (itsExperiment.toFile) itsExperiment.fw.write("\toops");
	}

	/**
	 * Stores the ramp parameters and paints the ramp's starting color
	 *
	 */
	public void colorRamp(Color aCol, int rampType, boolean fore, int mSecsWait) throws Exception{
		// Only stores settings and paints; no timer starts until resumeRamp is called.
		itsMilliSecWait = mSecsWait;
		Color colHSB;
		itsRampType = rampType;
		changeFore = fore;
		hsbVals = getHSBColorVals(aCol);
		ramp = 0;
		// Black stays the start color for a type code outside the six known ones.
		colHSB = Color.black;
		switch (rampType){
			case BlackToColor: 
				colHSB = Color.getHSBColor(hsbVals[0], hsbVals[1], 0f);
				break;
			case ColorToBlack: 
				colHSB = Color.getHSBColor(hsbVals[0], hsbVals[1], 1f);
				break;
			case WhiteToColor: 
				colHSB = Color.getHSBColor(hsbVals[0], 0f, hsbVals[2]);
				break;
			case ColorToWhite: 
				colHSB = Color.getHSBColor(hsbVals[0], 1f, hsbVals[2]);
				break;
		case ColorUp:	
		case ColorDown:	
				colHSB = aCol;
				break;
		}
	
		// Both colors get the start value, so the rectangle is not visible until the ramp changes
		// one of them.
		setBackColor(colHSB);
		setForeColor(colHSB);
		repaint();
	}
	
	
	
	@Override
	public void paint(Graphics g){
		// The whole kWidth by kHeight area is filled with the background before the rectangle is
		// drawn on top.
		super.paint(g);
		g.setColor(backCol);
		g.fillRect(0, 0, kWidth, kHeight);
		paintFore(g);
	}

	public void paintFore(Graphics g){
		g.setColor(foreCol);
		// The rectangle is inset 200 px on each side; at 800 by 600 it is 400 by 200 at (200,
		// 200).
		g.fillRect(200, 200, kWidth-400, kHeight-400);
	}

	public void windowClosing(WindowEvent e) {
	  	try{
			itsExperiment.fw.close();
	  	}catch (Exception ee){ee.printStackTrace();}
	}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) { System.exit(0);}
	public void windowOpened(WindowEvent e) {}

	public static void main(String[] args){
		// With no experiment nothing is written to file and no next step runs after a ramp.
		VisualStimulusGenerator theVSG = new VisualStimulusGenerator(null);
		theVSG.setVisible(true);
	}

}
