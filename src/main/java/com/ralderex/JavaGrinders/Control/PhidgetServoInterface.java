/*
 * Drives the motors of a Phidget servo board as on/off devices through DeviceInterface: on moves a
 * servo to position 179 and off moves it to position 1. makeInterface opens any attached board,
 * waits up to one second for it, and resets the channel count to the board's motor count. It then
 * copies the board's name, type and serial number, lists it, and passes the 1 to 179 range to
 * setValidRange. close releases the board and clears the field so it can be opened again.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.phidgets.Phidget;
import com.phidgets.ServoPhidget;

/**
 * 
 * Interface to the Phidget Servo board.
 * 
 *
 */
public class PhidgetServoInterface extends DeviceInterface { 
	
	private ServoPhidget servoControllerBoard = null; // this is the servo motor controller
	/**
	 * These are the bounds passed to setValidRange. turnOff and turnOn move to exactly these end
	 * positions, 1 and 179.
	 */
	private int validRangeLow = 1;   // intended to enable electronic limitations 
	private int validRangeHigh = 179;
	
	public PhidgetServoInterface (int numberOfInterfaceChannels) throws Exception {

		super(numberOfInterfaceChannels); // for super we do basic initialization 
	    makeInterface();
	}


	public void makeInterface() throws Exception {
		super.makeInterface();
		// Only the first call, or the first call after close, opens a board and sets the valid
		// range.
		if (servoControllerBoard == null) {
			JavaGrinders.itsStringer.tellln(Phidget.getLibraryVersion()); 
			servoControllerBoard = new ServoPhidget();
			setInterface(servoControllerBoard);
			servoControllerBoard.openAny();
			servoControllerBoard.waitForAttachment(1000);
			// The warning prints only when listWarnings is on. The motor count then replaces the
			// requested count whether it is larger or smaller.
			if (getNInterfaceChannels() > servoControllerBoard.getMotorCount() && JavaGrinders.listWarnings) {
				JavaGrinders.itsStringer.tellln("Alert in PhigetServoInterface.makeInterface: fewer channels available than requested");
			}
			setNInterfaceChannels(servoControllerBoard.getMotorCount());
			if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("JavaGinders successfully attached Servo InterfaceKit: ");
			// basic device information is gathered from the board
			name = servoControllerBoard.getDeviceName();
			type = servoControllerBoard.getDeviceType();
			serNum = servoControllerBoard.getSerialNumber();
			listServos();
			setValidRange(validRangeLow, validRangeHigh);
		} 
		 
	}
	
	public void listServos() throws Exception {
		JavaGrinders.itsStringer.tellln("   Device: "+servoControllerBoard.getDeviceType()+"; Serial: "+servoControllerBoard.getSerialNumber()+"; Servos: "+servoControllerBoard.getMotorCount());
	}
	

	/**
	 * The superclass runs first, so if it throws, the servo does not move.
	 */
	public void turnOn(int channel) throws Exception {
		super.turnOn(channel);
		setPosition(channel, 179.0);
	}

	public void turnOff(int channel) throws Exception {
		super.turnOff(channel);
		setPosition(channel, 1.0); 
	}

	/**
	 * Moves one servo directly. Unlike turnOn and turnOff, it does not call the superclass first.
	 */
	public void setPosition(int channel, double desiredPosition) throws Exception {
		servoControllerBoard.setPosition(channel, desiredPosition);
	}
	
	/**
	 * After close, makeInterface will create and open a new ServoPhidget.
	 */
	public void close() throws Exception {
		// close the servoControllerBoard
		servoControllerBoard.close(); servoControllerBoard = null;
		if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("Servo controller board interface closed");
	}

	
}
