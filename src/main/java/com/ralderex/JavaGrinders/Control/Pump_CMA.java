package com.ralderex.JavaGrinders.Control;

import gnu.io.SerialPort;

/**
 * Two-syringe pump using 9600 baud, 7 data bits, 1 stop bit and no parity.
 */
public class Pump_CMA extends PumpInterface {
	
	public Pump_CMA () throws Exception {
		super(2, 9600, SerialPort.DATABITS_7, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		name = "CMA 402";
		type = "Syringe Pump";
	}
	
	/**
	 * Channels are 0-based, as DeviceInterface checks them: 0 is syringe A, 1 is syringe B.
	 * super.turnOn runs and 'D' is written before the channel is checked, so an invalid channel
	 * throws after both.
	 */
	public void turnOn(int channel) throws Exception {
		super.turnOn(channel);
		writeUTF(68); // 'D'

		// address
		switch(channel) {
		case 0: writeUTF(0x41); break; // Syringe 1 - their A
		case 1: writeUTF(0x42); break; // Syringe 2 - their B
		default: throw new Exception("Exception in sendStopCommand: no valid channel specified");
		};

		writeUTF(0x0D);  //<CR>
	
	}

	/**
	 * Same frame as turnOn with 'S'. An invalid channel throws after super.turnOff and 'S' have
	 * already run.
	 */
	public void turnOff(int channel) throws Exception {	
		super.turnOff(channel);
		writeUTF(0x53); // their S
						
		// address
		switch(channel) {
			case 0: writeUTF(0x41); break; // Syringe 1 - their A
			case 1: writeUTF(0x42); break; // Syringe 2 - their B
			default: throw new Exception("Exception in sendStopCommand: no valid channel specified");
		};
		
		writeUTF(0x0D);  //<CR>
	}

}
