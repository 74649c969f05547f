/*
 * Switches the relays of a Phidget InterfaceKit through the Phidgets library, on top of
 * DeviceInterface's shared setup. The constructor runs the superclass setup and then
 * makeInterface. makeInterface opens any available board, waits up to one second for it to attach,
 * sets the channel count to the board's output count and copies its name, type and serial number.
 * turnOn and turnOff call the superclass first and then set the matching digital output.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.Phidget;

public class PhidgetRelayInterface extends DeviceInterface {
	
	private InterfaceKitPhidget relayControllerBoard; // this is the device that actually controls things tied into the relays
	
	public PhidgetRelayInterface (int numberOfInterfaceChannels) throws Exception {
		super(numberOfInterfaceChannels); // for super we do basic initialization 
		makeInterface();
	}
			
	public void makeInterface() throws Exception {
		super.makeInterface();
	
		// This guard makes repeated makeInterface calls open the board only once. close sets the
		// field back to null so the board can be opened again.
		if (relayControllerBoard == null) {
			JavaGrinders.itsStringer.tellln(Phidget.getLibraryVersion());
			relayControllerBoard = new InterfaceKitPhidget();
			setInterface(relayControllerBoard);
			relayControllerBoard.openAny();
			relayControllerBoard.waitForAttachment(1000);
			// The warning prints only when listWarnings is on. The count is replaced by the
			// board's count either way, so asking for 8 channels on a board with 4 outputs leaves
			// 4.
			if (getNInterfaceChannels() > relayControllerBoard.getOutputCount() && JavaGrinders.listWarnings) {
				JavaGrinders.itsStringer.tellln("Alert in PhigetServoInterface.makeInterface: fewer devices available than requested");
			}
			setNInterfaceChannels(relayControllerBoard.getOutputCount());

			// basic device information is gathered from the board
			name = relayControllerBoard.getDeviceName();
			type = relayControllerBoard.getDeviceType();
			serNum = relayControllerBoard.getSerialNumber();
		
			if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("JavaGinders successfully attached Relay InterfaceKit: ");
			listRelays();
		} 
		 
	}
	
	public void listRelays() throws Exception {
		JavaGrinders.itsStringer.tellln("   Device: "+relayControllerBoard.getDeviceName()+"; Serial: "+relayControllerBoard.getSerialNumber()+"; Relays: "+relayControllerBoard.getOutputCount());
	}
	

	/**
	 * If super.turnOn throws, the relay output is not changed.
	 */
	public void turnOn(int channel) throws Exception {
		super.turnOn(channel);
		relayControllerBoard.setOutputState(channel, true);
	}

	public void turnOff(int channel) throws Exception {
		super.turnOff(channel);
		relayControllerBoard.setOutputState(channel, false);
	}
	
	/**
	 * After close, a later makeInterface creates and opens a fresh board object.
	 */
	public void close() throws Exception {
		// close the relayControllerBoard
		relayControllerBoard.close(); 
		relayControllerBoard = null;
		if (JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("Relay controller board interface closed");
	}

}
