/*
 * Exercises a LabPro on a chosen serial port from a background thread. The constructor stores the
 * port name and starts the thread. run opens the port at 38400 baud with 8 data bits, 1 stop bit
 * and no parity, and switches the device to ASCII mode with 4 decimal places. It then starts
 * channel 21 sampling every 0.1 s, lets it run for half a second, stops all channels, restores
 * numeric mode and closes the port.
 */
package com.ralderex.JavaGrinders.Control;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.DataOutputStream;
import java.io.IOException;

public class LabProSerialPortTester implements Runnable {
	
	/**
	 * Seconds to wait for the port to open; the open call multiplies it by 1000.
	 */
	public static final int TIMEOUT = 30;      // serial port timeout
	public static final int BAUD = 38400;      // serial port baud rate
	
	CommPortIdentifier portID;
	CommPort port;
	DataOutputStream outputStream;
	
	String portName;
	
	/**
	 * Started by the constructor, so the test begins as soon as the object exists.
	 */
	Thread runner;
	
	public LabProSerialPortTester(String portName) {
		
		this.portName = portName;
			
		// run the test on its own thread
		runner=new Thread(this);
		runner.start();
	}
	
	private void testLabPro() {
		
		SerialPort labPro; 

		// Any exception here, such as the port being owned by another program, ends the test
		// without a message.
		try {
			
			portID = CommPortIdentifier.getPortIdentifier(portName);
			port = portID.open("LabPro Serial Port", TIMEOUT*1000); // converted to msec
			labPro = (SerialPort) port;
			labPro.setSerialPortParams(BAUD, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			outputStream = new DataOutputStream(labPro.getOutputStream());
			
			sendCommand("s"); // stop
			Thread.sleep(50);
			
			sendCommand("s{0}"); // ASCII mode
			Thread.sleep(10);
			
			String setupDataPoint = "s{6," + 4 + "}"; 
			sendCommand(setupDataPoint); // display 4 decimal places
			Thread.sleep(10);
			
			// 21 is the code LabProBasicInfo assigns to DIG/SONIC1.
			String setupChannel = "s{1," + 21 + ",1}";
			sendCommand(setupChannel);	
			Thread.sleep(10);
			
			String setupMode = "s{3," + 0.1f + ",-1,0}"; // -1 for unlimited data points
			sendCommand(setupMode);	
			// This 500 ms pause is the sampling window before the channels are stopped.
			Thread.sleep(500);
			
			String stopAllChannels = "s{1,0,0}"; // stop all channels
			sendCommand(stopAllChannels);
			Thread.sleep(10);
			
			String setBackToNumeric = "s{0}"; // set it back to numeric mode
			sendCommand(setBackToNumeric);
			Thread.sleep(10);
			
			port.close();

		} catch (Exception e) {
		}
	}
	
	public void run () {
		testLabPro();
	}	
	

	/**
	 * A newline ends each command. The string is written as bytes in the platform default charset,
	 * and write errors are printed.
	 */
	private void sendCommand(String command) {
		command += '\n';
		try {
		 	outputStream.write(command.getBytes());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
}
