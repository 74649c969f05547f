package com.ralderex.JavaGrinders.Control;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the LabPro on a serial port and sets it up for photogate channels. It then polls readings
 * on its own thread and records beam-block events in the matching Coordinator.
 */
public class LabProSerialPort implements Runnable {
	
	public static final int TIMEOUT = 30;      // serial port timeout
	public static final int BAUD = 38400;      // serial port baud rate

	CommPortIdentifier portID;
	CommPort port;
	SerialPort labPro;
	DataInputStream inputStream;
	DataOutputStream outputStream;
	
	Coordinator[] coordinator;
	
	int numOfCoordinator;
	
	LabProBasicInfo labProInfo;
	String portName;
	int[] channel;
	float samplingTime;
	
	volatile Thread runner; // the reading thread, cleared by closeSerialPort
	
	public LabProSerialPort() {

	}

	/**
	 * coordinator[i] is paired with channel[i], so channel needs at least as many entries as
	 * coordinator. Setup failures are only printed.
	 */
	public LabProSerialPort(LabProBasicInfo labProInfo, Coordinator[] coordinator) {
		
		
		try {

			this.coordinator = coordinator;
			numOfCoordinator = coordinator.length;

			// get serial port info
			portName = labProInfo.getPortName();
			channel = labProInfo.getChannel();
			samplingTime = labProInfo.getSamplingTime();
			
			// Order matters: the port must be open before any command is sent, and ASCII mode is
			// set before channels are set up.
			initSerialPort();
			startLabPro();
			startPhotoGate();
			
			// create a thread to record and save data
			runner=new Thread(this);
			runner.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSerialPort() {
		
		try {
	         portID = CommPortIdentifier.getPortIdentifier(portName);
		  	 port = portID.open("LabPro Serial Port", TIMEOUT*1000); // converted to msec
	         labPro = (SerialPort) port;
	         labPro.setSerialPortParams(BAUD, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
	         // a read gives -1 after 100 ms without data, so no waiting read holds up closeSerialPort
	         labPro.enableReceiveTimeout(100);
	         inputStream = new DataInputStream(labPro.getInputStream());
	         outputStream = new DataOutputStream(labPro.getOutputStream());

	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	
	}
	
	
	/**
	 * Every command is terminated with a newline.
	 */
	private void sendCommand(String command) {
		command += '\n';
		try {
		 	outputStream.write(command.getBytes());
		} 
		catch (IOException ioe) {
			
		}
	}
	
	/**
	 * Each command is followed by a 100 ms pause before the next.
	 */
	public void startLabPro() {
		try {
			sendCommand("s"); // stop
			Thread.sleep(100); // wait 100 ms
			sendCommand("s{0}"); // ASCII mode
			Thread.sleep(100); // wait 100 ms
			String setupDataPoint = "s{6," + 4 + "}"; 
			sendCommand(setupDataPoint); // display 4 decimal places
			Thread.sleep(100); // wait 100 ms
		} catch (Exception e) {
		}
	}
	
	public void startPhotoGate() {
		String setupChannel, setupMode;
		for ( int i=0; i<numOfCoordinator; i++ ) {
			// For channel 21 and samplingTime 0.1 this sends "s{1,21,1}" and then "s{3,0.1,-1,0}".
			// The sampling command is resent once per coordinator.
			setupChannel = "s{1," + channel[i] + ",1}";
			sendCommand(setupChannel);	
			setupMode = "s{3," + samplingTime + ",-1,0}"; // -1 for unlimited data points
			sendCommand(setupMode);	
		}
	}

	/**
	 * Reads one fixed-length reply line and marks a coordinator when its channel newly reports a
	 * block. The line is 33 characters for one coordinator and 47 for two, so numOfCoordinator
	 * must be 1 or 2.
	 */
	public void collectData() {
		
		int charNumber[] = {0, 33, 47}; // characters in one line, by number of coordinators
		int charNumberPerCoord = 15;
		
		int numOfChar; 
		char charArray[];
		String bufferString = "";
		String coordinatorString[];
		int startPoint, endPoint;
		
		boolean coordinatorIsBlocked;
		DateFormat eventFormat;

		try {
			
			while( bufferString.equals("") ) {
				numOfChar = charNumber[numOfCoordinator];
				charArray = new char[numOfChar];
				
				for ( int i=0; i<numOfChar; ) {
					charArray[i] = (char) read();
					
					// Characters are discarded until a '{' arrives at position 0, so each record
					// is read from its opening brace.
					if ( ( i==0 && charArray[i]!='{' ) || ( i==numOfChar && charArray[i]!='}' ) ) {
						continue;
					}
					else {
						i++;
					}
				}
				bufferString = new String(charArray);
			}
			
			coordinatorString = new String[numOfCoordinator];
			
			startPoint = 3; //0,1,2 is for "{r," when a complete set of data is loaded
			for ( int i=0; i<numOfCoordinator; i++ ) {
				// With 15 characters per coordinator, field one is chars 3 to 14 and field two
				// starts at 17, covering chars 17 to 28.
				endPoint = startPoint + charNumberPerCoord - 3; //-3 is for blanks
				coordinatorString[i] = bufferString.substring(startPoint, endPoint).trim();
				startPoint = endPoint + 2; //+2 is for two ", " between data
			}
				
			for ( int i=0; i<numOfCoordinator; i++ ) {
				coordinatorIsBlocked = isBlocked(coordinatorString[i]);
				// No new event is raised while the coordinator reports pumping or pause2.
				coordinatorIsBlocked = (coordinatorIsBlocked && !coordinator[i].getBlocked()
										&& !coordinator[i].getPumping() && !coordinator[i].getPause2());
					// getBlocked() is the previous blocking status; the
					// beam has just been blocked if blocked and getBlocked() is false
				
				if (coordinatorIsBlocked) {
					// check if previous blocking event has been loaded by other threads
					// if not, pause this thread until previous blocking event is loaded by other threads 
					// to avoid overwrite
					while ( coordinator[i].getEventAvailable() ) {
						// Polls every 30 ms until the previous event is consumed. Collection for
						// all channels waits meanwhile.
						Thread.sleep(30);
					}
					
					// ready to write in coordinator string for other threads to process
					coordinator[i].clearLastEvent();
					
					eventFormat = new SimpleDateFormat("H:mm:ss MM/dd/yyyy");
					coordinator[i].appendEventItem(eventFormat.format(new Date()));

					coordinator[i].appendEventItem("Blocked");	
					coordinator[i].setBlocked(true);
				}
			} // end closing for loop
		} catch (Exception e) {
		}
	}
	
	/**
	 * One character from the port; throws once closeSerialPort has begun, which ends collectData.
	 */
	private int read() throws IOException {
		if (runner == null) throw new IOException("LabPro serial port closing");
		return inputStream.read();
	}
	
	/**
	 * True only when half the value lies within 0.0001 below an integer. For example, 1.9999 gives
	 * 0.99995 and 1.00005, which truncate to 0 and 1. A string shorter than 12 characters or one
	 * that cannot be parsed gives false.
	 */
	private boolean isBlocked(String str) {
		float firstNumber = (float) 1.5;
		int thirdNumber = 1, firstEventTime, secondEventTime;
		try {
			// reading is mantissa (chars 0-6) and exponent (chars 9-11)
			firstNumber = (new Float(str.substring(0, 7))).floatValue();
			thirdNumber = (new Float(str.substring(9, 12))).intValue();
			firstEventTime = (int) (firstNumber*Math.pow(10.0,thirdNumber)/2);
			secondEventTime = (int) (firstNumber*Math.pow(10.0,thirdNumber)/2 + 0.0001);
			// blocked when a small offset moves half the value across an integer boundary
			return (firstEventTime != secondEventTime) ;
		} catch (Exception e) {
			return false;
		}
		
	}
	
	/**
	 * Sends commands, so call it before closeSerialPort.
	 */
	public void stopLabPro() {
		try {
			String stopAllChannels = "s{1,0,0}"; // stop all channels
			sendCommand(stopAllChannels);
			Thread.sleep(100); // wait 100 ms
			String setBackToNumeric = "s{0}"; // set it back to numeric mode
			sendCommand(setBackToNumeric);
			Thread.sleep(100); // wait 100 ms
		} catch (Exception e) {

		}
	}

	/**
	 * Stops the reading thread before the port closes: a read on a closed port crashes RXTX.
	 */
	public void closeSerialPort() {
		
		try {  
			Thread reader = runner;
			runner = null;
			if (reader != null) reader.join();
			port.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Calls collectData back to back until closeSerialPort.
	 */
	public void run () {
		while (runner != null) {
			// data collection
			collectData();
		}
	}	
}
