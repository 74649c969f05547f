package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LabProSerialPortTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public SerialPair pair = new SerialPair();

	/**
	 * Job: a LabPro photogate records a blocked gate into its Coordinator, which logs the event; then
	 * the LabPro is stopped and its port closed. The port must close although the LabPro sends
	 * nothing more after the stop (a read waiting for data used to hold close up for good).
	 */
	@Test
	public void blockedGateIsRecordedLoggedAndThePortCloses() throws Exception
	{
		Coordinator gate = new Coordinator(1);
		final LabProSerialPort labPro = new LabProSerialPort(
				new LabProBasicInfo(SerialPair.PORT, new String[] {"DIG/SONIC1"}, 0.1f), new Coordinator[] {gate});
		// DIG/SONIC1 is LabPro channel 21
		assertEquals("s\ns{0}\ns{6,4}\ns{1,21,1}\ns{3,0.1,-1,0}\n", pair.waitFor("s{3,0.1,-1,0}\n"));

		// an open gate, then a blocked one: 1.9999/2 = 0.99995 and +0.0001 gives 1.00005, across 1
		pair.send("{  +0.0000E+000, +1.0000E-001   }\r\n{  +1.9999E+000, +2.0000E-001   }\r\n");
		long until = System.currentTimeMillis() + 5000;
		while (!gate.getBlocked() && System.currentTimeMillis() < until)
			Thread.sleep(20);
		assertTrue(gate.getBlocked());
		assertEquals(3, gate.getLastEventSize());
		assertEquals("1", gate.getLastEvent().elementAt(0));
		assertEquals("Blocked", gate.getLastEvent().elementAt(2));

		File log = folder.newFile("gate.log");
		gate.openEventLog(log.getPath());
		gate.writeEventLog();
		gate.closeEventLog();
		assertEquals("1\t" + gate.getLastEvent().elementAt(1) + "\tBlocked\t\n", new String(Files.readAllBytes(log.toPath())));

		labPro.stopLabPro();
		assertTrue(pair.waitFor("s{1,0,0}\ns{0}\n").endsWith("s{1,0,0}\ns{0}\n"));
		Thread closing = new Thread(() -> labPro.closeSerialPort());
		closing.start();
		closing.join(5000);
		assertFalse("closeSerialPort is still waiting", closing.isAlive());
	}
}
