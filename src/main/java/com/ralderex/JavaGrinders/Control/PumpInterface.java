/*
 * Base class for serial syringe pumps. It adds a pump rate, a direction and a syringe diameter to
 * the serial port setup inherited from SerialPortInterface, and labels the device type. The
 * setters here only store the values and send nothing to the port.
 */
package com.ralderex.JavaGrinders.Control;

public class PumpInterface extends SerialPortInterface {
	
	/**
	 * Direction values: true means forward, which is also the starting value of itsPumpDirection.
	 */
	public static final boolean forward = true;
	public static final boolean reverse = false;

	public float itsSyringeDiameter;
	public float itsPumpRate;
	public boolean itsPumpDirection = forward;
	
	/**
	 * Passes an empty port name; Pump_CMA is built through this constructor with 9600 baud and 7
	 * data bits.
	 */
	public PumpInterface(int nChannels, int baud, int dataBits, int stopBits, int parity) throws Exception {
		this( nChannels, "", baud, dataBits, stopBits, parity);
	}
	
	public PumpInterface(int nChannels, String thePortName, int baud, int dataBits, int stopBits, int parity) throws Exception {
		super( nChannels, thePortName, baud, dataBits, stopBits, parity);

		type = "Syringe Pump";
	}
			
	public void setPumpRate(float aRate) throws Exception {
		itsPumpRate = aRate;
	}

	public float getPumpRate() {
		return itsPumpRate;
	}
	
	public void setPumpDirection(boolean aDirection) throws Exception {
		itsPumpDirection = aDirection; 
	}

	public boolean getPumpDirection() {
		return itsPumpDirection;
	}
	
	public void setSyringeDiameter(float aDiameter) throws Exception {
		itsSyringeDiameter = aDiameter;
	}
	
	public float getSyringeDiameter() {
		return itsSyringeDiameter;
	}
}
