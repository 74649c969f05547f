package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Test helper: a socat pseudo-terminal pair. The program end is the link /dev/tty.usbserial (the
 * port SerialPortInterface opens by default, the only one RXTX lists in the tests, since it reads
 * gnu.io.rxtx.SerialPorts once); the test reads and writes the device end itself.
 */
class SerialPair
{
	static final String PORT = "/dev/tty.usbserial";
	static
	{
		System.setProperty("gnu.io.rxtx.SerialPorts", PORT);
	}

	private final File itsDevice;
	private final Process itsSocat;
	private final FileOutputStream itsOut;
	private final ByteArrayOutputStream itsReceived = new ByteArrayOutputStream();

	SerialPair(File folder) throws Exception
	{
		itsDevice = new File(folder, "device");
		new File(PORT).delete();
		itsSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT, "pty,raw,echo=0,link=" + itsDevice)
			.redirectErrorStream(true).start();
		long until = System.currentTimeMillis() + 5000;
		while (!(new File(PORT).exists() && itsDevice.exists()))
		{
			if (System.currentTimeMillis() > until)
				fail("socat made no pseudo-terminal pair");
			Thread.sleep(20);
		}
		itsOut = new FileOutputStream(itsDevice);
		final InputStream in = new FileInputStream(itsDevice);
		Thread reader = new Thread(() -> {
			try
			{
				int c;
				while ((c = in.read()) >= 0)
					synchronized (itsReceived) { itsReceived.write(c); }
			}
			catch (Exception e) {} // the pair is gone
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Everything the program end has sent so far. */
	String received()
	{
		synchronized (itsReceived) { return itsReceived.toString(); }
	}

	/** Waits up to 5 s until the program end has sent the text; returns all it sent. */
	String waitFor(String text) throws Exception
	{
		long until = System.currentTimeMillis() + 5000;
		while (!received().contains(text) && System.currentTimeMillis() < until)
			Thread.sleep(20);
		return received();
	}

	/** Sends bytes to the program end, as the device would. */
	void send(String text) throws Exception
	{
		itsOut.write(text.getBytes());
	}

	void close() throws Exception
	{
		itsSocat.destroy();
		itsSocat.waitFor();
		new File(PORT).delete();
	}
}
