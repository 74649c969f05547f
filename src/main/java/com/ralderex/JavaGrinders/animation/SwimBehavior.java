package com.ralderex.JavaGrinders.animation;

import com.sun.j3d.utils.timer.J3DTimer;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Alpha;

/** This class is an extension of the
 *  Moving class, created to support movements
 *  using a keyboard interface: w, z, a, d or the arrow keys.
 *  Note that the java3d convention of X,Y pointing to the right
 *  and up, and with Z pointing towards the viewpoint, is assumed.
 * @see com.ralderex.JavaGrinders.animation.Moving
 */
public class SwimBehavior extends Moving
{
    /** 
	 * Constructor taking the alpha and the model to move.
	 * @param a The alpha object of this behavior
	 * @param aModel The model moved by this behavior
	 * @see javax.media.j3d.Alpha
	 */
    public SwimBehavior(Alpha a, VisualEntity aModel) {
        super(a, aModel);
    }
    
    @Override
    public void initialize() {
        super.initialize();
    }
    /** 
     * processStimulus triggers at every step of the animation
     * from rendering to rendering, and moves while keys are held.
     * 
     * @param criteria	enumeration of triggers
     */
    @Override
    public void processStimulus(Enumeration criteria) {
    	
    	// The parent's frame handling may already call moveStep when animationRunning is set. This
    	// extra call runs whenever upSum is positive, on key wakeups as well as frames.
    	super.processStimulus(criteria);

        if(upSum > 0)
        	moveStep();
    }
    
	/** Estimating which movement key is pressed or
	 * released, and sets the key flags accordingly.
	 * 
	 * @param events the AWT events to handle
	 */ 
    @Override
    public void processAWTEvent(AWTEvent[] events) {
    	// The parent handles O and C first. The same events are then checked for movement keys.
    	super.processAWTEvent(events);
    	
        for (int n = 0; n < events.length; n++) {
            if (events[n] instanceof KeyEvent) {
                KeyEvent ek = (KeyEvent) events[n];
                if (ek.getID() == KeyEvent.KEY_PRESSED) {
                	// Any key press restarts the timing, so the first tick after a press is
                	// measured from the press and not from the last movement.
                	oldTime = J3DTimer.getValue();
                    // Letters are matched by character and arrows by key code, since arrow keys
                    // have no character. Only lowercase letters match, so Shift or Caps Lock stop
                    // w, z, a and d from working.
                    if(ek.getKeyChar() == 'w' || ek.getKeyCode() == KeyEvent.VK_UP || ek.getKeyCode() == KeyEvent.VK_KP_UP) {
                    
                	   	// Only forward and backward restart the alpha; turning keys leave it
                	   	// running.
                	   	alpha.setStartTime(System.currentTimeMillis());
                        fwDown = true;
                        upSum ++ ;
                    }
                    else if(ek.getKeyChar() == 'z' || ek.getKeyCode() == KeyEvent.VK_DOWN || ek.getKeyCode() == KeyEvent.VK_KP_DOWN) {
                   	 	alpha.setStartTime(System.currentTimeMillis());
                        bwDown = true;
                        upSum ++;
                    }
                    else if(ek.getKeyChar() == 'a' || ek.getKeyCode() ==  KeyEvent.VK_LEFT || ek.getKeyCode() == KeyEvent.VK_KP_LEFT) {
                        leftDown = true;
                        upSum ++;
                    }
                    else if(ek.getKeyChar() == 'd' || ek.getKeyCode() ==  KeyEvent.VK_RIGHT || ek.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
                        rightDown = true;
                        upSum ++;
                    }
                }
                else if (ek.getID() == KeyEvent.KEY_RELEASED) {
                    // Releases mirror the presses. Each clears its flag and lowers upSum by one.
                    if(ek.getKeyChar() == 'w' || ek.getKeyCode() == KeyEvent.VK_UP || ek.getKeyCode() == KeyEvent.VK_KP_UP) {
                        fwDown = false;
                        upSum --;
    
                    }
                    else if(ek.getKeyChar() == 'z' || ek.getKeyCode() == KeyEvent.VK_DOWN || ek.getKeyCode() == KeyEvent.VK_KP_DOWN) {
                        bwDown = false;
                        upSum --;

                    }
                    else if(ek.getKeyChar() == 'a' || ek.getKeyCode() ==  KeyEvent.VK_LEFT || ek.getKeyCode() == KeyEvent.VK_KP_LEFT) {
                        leftDown = false;
                        upSum --;
                    }
                    else if(ek.getKeyChar() == 'd' || ek.getKeyCode() ==  KeyEvent.VK_RIGHT || ek.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
                        rightDown = false;
                        upSum --;
                    }
                }
            }
        }
    }
}
