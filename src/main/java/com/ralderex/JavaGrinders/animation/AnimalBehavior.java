/*
 * Drives a model through a Java 3D behavior that re-arms itself every frame, and keeps the model's
 * transform group plus a working copy of its transform for subclasses to step. moveOff and
 * moveCenter rewrite only the translation of that copy, push it to the group, and switch animation
 * off or on; switching on stamps oldTime from the Java 3D timer.
 */
package com.ralderex.JavaGrinders.animation;

import com.ralderex.JavaGrinders.Utilities.RandomNumberGenerator;
import com.sun.j3d.utils.timer.J3DTimer;

import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.Behavior;
import javax.media.j3d.Morph;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnElapsedFrames;

public class AnimalBehavior extends Behavior {
    
    public WakeupOnElapsedFrames run = null;
    public boolean animationRunning = false;
    public boolean animationStart = false;
    /**
     * Row-major 4x4 matrix buffer; entries 3, 7 and 11 are the x, y and z translation.
     */
    public float position[] = new float[16];
    public RandomNumberGenerator rGen;
    
    // reference to the visuals
    public VisualEntity model;
    public TransformGroup modelTG;
    public Transform3D modelTransform;

    public Alpha alpha;                  // Alpha class for movements
    public Morph morph;					// Morph class for morphing

    public double[] weights;				// weights to manipulate morph
    
    /**
     * moveOff subtracts 5 from each extent, placing the model at (-3, -3.5, -3) with these
     * defaults.
     */
    public double tankXDim = 2d;
    public double tankZDim = 2d;
    public double tankYDim = 1.5d;

	// # # # # # # # # # # # # # # #
	// Constructors
	// # # # # # # # # # # # # # # # 

    public AnimalBehavior( Alpha _alpha, VisualEntity _model ) {
        alpha = _alpha;
        model = _model;
        // The model's entityGroup must already exist; a group the model builds later is not seen
        // here.
        modelTG = model.entityGroup;
        modelTransform = new Transform3D();
        modelTG.getTransform( modelTransform );

        run = new WakeupOnElapsedFrames(0);
        rGen = new RandomNumberGenerator();
    }
    
    /***********************************************************************************************/
    /* STANDARD 3D METHODS																		   */
    /*                         																   */
    /***********************************************************************************************/

    public void initialize() {
        wakeupOn( run );
    }

    public void processStimulus(Enumeration c) {
        // Wakeup conditions fire once, so re-arming here keeps the behavior woken every frame.
        wakeupOn( run );
    }

    /***********************************************************************************************/
    /* AnimalBehaviariousMETHODS																   	   */
    /***********************************************************************************************/
    
    public void moveOff() {
        // Reading first keeps rotation and scale; only the translation is overwritten.
        modelTransform.get(position);
        position[ 3] = (float) (tankXDim - 5d);
        position[ 7] = (float) (tankYDim - 5d);
        position[11] = (float) (tankZDim - 5d);
        modelTransform.set(position);
        modelTG.setTransform(modelTransform);
        doAnimation(false);
    }

    public void moveCenter() {
        modelTransform.get(position);
        position[ 3] = 0.0F;
        position[ 7] = 0.0F;
        position[11] = 0.0F;
        modelTransform.set(position);
        modelTG.setTransform(modelTransform);
        doAnimation(true);
    }

    public void doAnimation(boolean on) {
        animationRunning = on;
		if(on)
			oldTime = J3DTimer.getValue();
    }

    /**
     * Left unchanged when animation is switched off.
     */
    public long oldTime;				
}
