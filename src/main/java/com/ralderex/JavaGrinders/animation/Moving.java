package com.ralderex.JavaGrinders.animation;

import com.sun.j3d.utils.timer.J3DTimer;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * This class is an extension of AnimalBehavior, extended to support movements using
 * the keyboard. Keep in mind, the java3d convention of X,Y pointing to the right and
 * up and Z, by default, towards the viewpoint.
 * O calls moveOff and C calls moveCenter.
 */
public class Moving extends AnimalBehavior
{
    /**
     * movement step
     */
    public double movStep;

    /**
     * rotation step
     */
    public double rotStep;

    /**
     * basic value for movement, can be changed when other things than roaches are animated
     */
    public double BASICMOV = -0.002;

    /**
     * basic rotation, change here too if needed  
     */
    public double BASICROT = 0.003;

    /**
     * booleans to signify whether the forward, backward, left or right key is down
     */
    public boolean fwDown, bwDown, leftDown, rightDown;

    /**
     *  count of the control keys held down
     */
    public int upSum;

    /**
     * saved center location, starts at the origin
     */
    public Point3f centerLocation;
    
    /**
     * location of the insect, measured before moving.
     */
    public Point3f lastLocation;
    
    /**
     * where the actual location is saved
     */
    public Point3f currLocation;
   
    /**
     * wakeup condition, holding all the wakers
     */
    public WakeupCondition wakeCondition = null;    
    
    /**
     * All three are combined into one WakeupOr, so any frame, key press or key release wakes the
     * behavior.
     */
    public WakeupOnElapsedFrames frameWake = null;
    public WakeupOnAWTEvent controlKeyPress = null;
    public WakeupOnAWTEvent controlKeyRelease = null;

    /**
     * array of wakers (shared in this case)
     */
    public WakeupCriterion[] wakeArray = null;

    public Moving(Alpha alpha, VisualEntity aModel) 
    {
        super (alpha, aModel);
        
        // assign sizes stepwise ops
        movStep = BASICMOV;
        rotStep= BASICROT;
        
        // Create the events that wake this behavior
        frameWake = new WakeupOnElapsedFrames(0);
        // Key press and release both wake the behavior, so subclasses can track which keys are
        // held.
        controlKeyPress = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);
        controlKeyRelease = new WakeupOnAWTEvent(KeyEvent.KEY_RELEASED);
        // add to WakeupCriterion array, and then the wakeupcondition
        wakeArray = new WakeupCriterion[3];
        wakeArray[0] = frameWake; wakeArray[1] = controlKeyPress; wakeArray[2] = controlKeyRelease;
        wakeCondition = new WakeupOr(wakeArray);
        // set saved center location at the default origin
        centerLocation = new Point3f();
        currLocation = new Point3f();
        // This makes the first elapsed frame call doAnimation(true) exactly once.
        animationStart = true;
    }

    /**
     * Starts the timer and registers the wakeup condition.
     */
    @Override
    public void initialize() 
    { 
        super.initialize();
        
        // oldTime starts here, so the first correctTimeTick measures from initialization. Without
        // this wakeupOn the behavior would never be woken.
        oldTime = J3DTimer.getValue();
        this.wakeupOn (wakeCondition);
    }

    /**
     * Process timer and KeyEvents. Process stimulus comes with an enumeration
     * of wakers.
     * @param criteria enumeration of wakers
     */
    @Override
    public void processStimulus (Enumeration criteria) 
    {
        // The parent runs first. The wakeup condition is registered again at the end because a
        // Java 3D wakeup fires only once per wakeupOn call.
        super.processStimulus(criteria);
        // WakeupCriterion to hold the current criterion
        WakeupCriterion wakeCrit;
        // while we have criteria so iterate over it
        while (criteria.hasMoreElements()) 
        {
            // get next element and place in wakeCrit
            wakeCrit = (WakeupCriterion) criteria.nextElement();
            // key events
            if (wakeCrit instanceof WakeupOnAWTEvent) 
            {
                // One wakeup can carry several AWT events, so all of them are handled.
                AWTEvent[] events = ((WakeupOnAWTEvent) wakeCrit).getAWTEvent();
                processAWTEvent(events);
            }
            // or a new frame
            else if (wakeCrit instanceof WakeupOnElapsedFrames) 
            {
                 processElapsedFrames(); 
            }
        }
 
        // reset condition
         this.wakeupOn(wakeCondition);
    }
    
    /**
     * Process the keyboard event. Control if O or C is pressed
     */
    public void processAWTEvent(AWTEvent[] events) 
    {
        for (int n = 0; n < events.length; n++) 
        {
            if (events[n] instanceof KeyEvent) 
            {
                KeyEvent ek = (KeyEvent) events[n];
                if (ek.getID() == KeyEvent.KEY_PRESSED) 
                {
                    // Both letter cases are accepted, so Shift or Caps Lock make no difference for
                    // O and C.
                    if (ek.getKeyChar() == 'O' || ek.getKeyChar() == 'o' ) 
                    {
                        moveOff();
                    }
                    else if(ek.getKeyChar() == 'C' || ek.getKeyChar() == 'c' ) 
                    {
                        moveCenter();
                    }
                }
            }
        }
    }

    /**
     * 	Check if rendering has started. If so, run the animation. Second if checks
     *  that the flag animationRunning is set true. 
     */
    public void processElapsedFrames() 
    {
        // animationStart is cleared here, so doAnimation(true) runs on the first frame only.
        if(animationStart)
        {
           doAnimation(true);
           animationStart = false;
        }
        
        if(animationRunning) 
            moveStep(); 
    }
    
    /**
     * Special ticking method for corrected movement speed. Returns the time passed
     * since the last tick in milliseconds.
     */
    public double correctTimeTick() 
    {
        // J3DTimer counts nanoseconds, and this returns milliseconds. For example, 16,666,667 ns
        // gives about 16.67. Each call resets oldTime, so a second call in the same frame returns
        // close to 0.
        long newTime = J3DTimer.getValue();
        double diffTime = newTime - oldTime;
        oldTime = newTime;
        // J3DTimer gives the value in nanoseconds.
        return diffTime/1000000;

    }
 
    /**
     * Method for rotation of the transform group around the Y-axis (XZ-rotation).
     * @param rot rotation angle in radians
     */
    public void rotateXZ(double rot) 
    {
        // Post-multiplying turns the model about its own Y axis, not about the world origin.
        Transform3D tempTrans = new Transform3D();
        tempTrans.rotY(rot);
        modelTransform.mul(tempTrans);
        model.entityGroup.setTransform(modelTransform);
    }


    /**
     * The driving method of this behavior. Steps through the animation, checks what buttons are down,
     * and rotates or moves the model accordingly.
     */
    public void moveStep() 
    {
        // Transform3D.get fills a row-major 4x4 array, so indices 3, 7 and 11 are the X, Y and Z
        // translation.
        modelTransform.get(position);
        // find the location of the model
        currLocation = new Point3f(position[3], position[7], position[11]);

        // only move while a control key is down
        if(rightDown || leftDown || fwDown || bwDown) 
        {
            upSum = 1;
            // oldTime only moves forward here or where it is reset on key press. After idle
            // frames, the first tick covers the whole pause unless oldTime has been reset.
            double corr = correctTimeTick(); // get the correction value
            Transform3D tempTrans = new Transform3D();
            // Turning takes precedence: with a turn key and a move key both held, the model only
            // turns.
            if(rightDown || leftDown) 
            {
                // scale the rotation by the elapsed time
                rotStep = BASICROT * corr;
                if (rightDown)
                    rotStep *= -1;
                tempTrans.rotY(rotStep);
            }
        
            else if(fwDown || bwDown)
            {
                // At 16.67 ms this gives -0.002 × 16.67 ≈ -0.033 units along local X, so forward
                // is negative X. Backward flips the sign.
                movStep = BASICMOV * corr; // scaled movement step
                if (bwDown)
                {
                movStep *= (-1) ;
                }
                tempTrans.setTranslation(new Vector3d(movStep, 0d, 0d));
            }
        
            // Post-multiplying applies the step in the model's own frame, so forward follows the
            // current heading.
            modelTransform.mul(tempTrans);
            // copy to model
            model.entityGroup.setTransform(modelTransform);
        }
        // currLocation was read before this step's move, so lastLocation holds the position before
        // moving.
        lastLocation = currLocation;
    }

}
