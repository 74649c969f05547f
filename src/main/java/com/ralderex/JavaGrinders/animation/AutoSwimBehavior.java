package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Alpha;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

public class AutoSwimBehavior extends Moving {

	// constant movements
	public double BASICMOV = -0.002;
	public double BASICROT = 0.003;

	// movement up and down
	public double stepUpDown = 0.0002;

	// flags for Autoturning
	public boolean turnXZ = false;
	public boolean turnYZ = false;
	public int  turnDirXZ = -1;
	public int  turnDirXY = -1;
	public boolean isIn = true;
	public Boolean lastDirPositive = null;

	public AutoSwimBehavior( Alpha _alpha, VisualEntity _model ) {
		super(_alpha, _model);
		movStep = BASICMOV;
		rotStep = BASICROT;
		doAnimation(true);
	}

    /***********************************************************************************************/
    /* METHODS FOR MOVEMENT	                                                                       */
    /* 	  MAY be over-ridden																		   */
    /***********************************************************************************************/

	public double getXZAngle(Point3f sPt, Point3f ePt) {
        double x = ePt.x - sPt.x;
        double z = ePt.z - sPt.z;
        // atan2(x, z): 0 points along +z, Pi/2 along +x, and the result lies in (-Pi, Pi].
        return Math.atan2(x, z);
	}

	public double getYZAngle(Point3f sPt, Point3f ePt) {
        double x = ePt.x - sPt.x;
        double y = ePt.y - sPt.y;
        // Built from the x and y deltas, in that order.
        return Math.atan2(x, y);
	}

	// determines the angle (in radians) between two points
	// in the x - z plane given by the deltas
	// 			0 deg
	// 			|
	// 	  270 ------------- 90
	// 			|
	// 		   180
	public double getAngle(float x, float z) {
		// special cases
		if (x == 0 && z == 0) {
			return 0d;
		}
		if (z == 0) {
			if (x > 0)
				return Math.toRadians(90d);
			else
				return Math.toRadians(270d);
		} else if (x == 0) {
			if (z > 0)
				return Math.toRadians(0d);
			else
				return Math.toRadians(180d);
		}
		// Off-axis deltas return atan2 directly, in the range (-Pi, Pi].
		return Math.atan2(x, z);
	}
	
	private boolean angledTowardsCenter() {
		// With no previous position there is no heading, so an active turn keeps going.
		if (lastLocation == null) return false;
		double Pi = java.lang.Math.PI;
		double circleRads = 2d * Pi;

		double theAngle1 = getXZAngle(lastLocation, currLocation); 
		double theAngle2 = getXZAngle(lastLocation, centerLocation);
		double diff = theAngle1 - theAngle2;

		// wrap the difference into the range [-Pi, Pi]
		if (diff > Pi) {
			diff = diff - circleRads;
		} else if (diff < -Pi) {
			diff = diff + circleRads;
		}
		// Heading counts as toward the center within 0.1 radian.
		return (Math.abs(diff) < 0.1);
	}
	
	/******************************************************
	 * moveStep moves the thing by increments of MOVSTEP *
	 * and ROTSTEP. It monitors the edges of the "tank" *
	 * to automatically turn the AutoSwim around, if it *
	 * gets too close.
	 ******************************************************/
	public void moveStep() {
		double corr = 1d;

		modelTransform.get(position);
		currLocation = new Point3f(position[3],position[7],position[11]);
		corr = correctTimeTick();

		// Rebuilt from BASICMOV every tick so corr scales one step and never accumulates.
		movStep = BASICMOV * corr;
		Transform3D tempTransMove = new Transform3D();
		// Forward is local -x, plus the vertical drift stepUpDown.
		tempTransMove.setTranslation( new Vector3d(movStep, stepUpDown, 0d) );

		if (turnXZ) {
			rotStep = BASICROT * corr * turnDirXZ;
			Transform3D tempTransRot1 = new Transform3D();
			tempTransRot1.rotY(rotStep);

			// Rotation is appended to the move, and both are applied in the model's own frame.
			tempTransMove.mul(tempTransRot1);

			if (angledTowardsCenter()) {
				turnXZ = false;
			}
		} else {
			// Edges are checked only when the direction to the center is more than 0.8 radian from
			// +z.
			if (Math.abs(getXZAngle(currLocation, centerLocation)) > 0.8d) {
				if ((position[3] < -tankXDim) || (position[3] > tankXDim) || (position[11] < -tankZDim) || (position[11] > tankZDim)) {
					turnXZ = true;
					// Alternates the turn direction each time a wall starts a turn.
					turnDirXZ *= -1;
				}
				if ((position[7] < -tankYDim && stepUpDown < 0) || (position[7] > tankYDim && stepUpDown > 0)) {
					// Reverses vertical drift that heads further past the top or bottom.
					stepUpDown *= -1;
				}
			}

			// Past twice the tank size the model is put back at the origin instead of being
			// turned.
			if ((position[3] < -tankXDim*2d) || (position[3] > tankXDim*2d) || (position[11] < -tankZDim*2d) || (position[11] > tankZDim*2d)) {
				rotateXZ( 0.4d );
				moveCenter();
			}
		}

		modelTransform.mul(tempTransMove);
		modelTG.setTransform( modelTransform );
		// Kept so the next tick can derive the heading from this step.
		lastLocation = currLocation;
	}

}
