package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ListingCapture;

import gnu.io.SerialPort;

import org.junit.Rule;
import org.junit.Test;

public class SerialPortInterfaceTest
{
	@Rule
	public SerialPair pair = new SerialPair();

	/**
	 * Job: a generic serial device. What it sends back is printed by SerialReader; the port then
	 * closes (a read waiting for more data used to hold close up for good) and is listed as free.
	 */
	@Test
	public void writesPrintsTheReplyClosesAndListsThePortFree() throws Exception
	{
		OutCapture out = new OutCapture();
		ListingCapture listing = new ListingCapture();
		try
		{
			final SerialPortInterface device = new SerialPortInterface(1, SerialPair.PORT, 9600,
					SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			device.write("RUN\r");
			assertEquals("RUN\r", pair.waitFor("RUN\r"));

			// SerialReader keeps 0, I, P, 5 and ? and prints them three at a time: "00I"
			pair.send("\u000200I\u0003");
			assertTrue(out.waitFor("00I\n").contains("00I\n"));

			Thread closing = new Thread(() -> {
				try { device.close(); } catch (Exception e) { e.printStackTrace(); }
			});
			closing.start();
			closing.join(5000);
			assertFalse("close is still waiting", closing.isAlive());

			device.listSerialPorts();
			assertTrue(listing.text().contains("found available serial ports:\n   "));
			assertTrue(listing.text().contains(" 1 " + SerialPair.PORT + "\n"));
		}
		finally
		{
			listing.release();
			out.release();
		}
	}

	/** A device reopened after another was made at other settings keeps its own 9600 baud. */
	@Test
	public void aReopenedDeviceKeepsItsOwnSettings() throws Exception
	{
		SerialPortInterface first = new SerialPortInterface(1, SerialPair.PORT, 9600,
				SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		first.close();
		new SerialPortInterface(1, SerialPair.PORT, 19200,
				SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE).close();
		first.makeInterface();
		assertEquals(9600, first.serialPort.getBaudRate());
		first.close();
	}
}
