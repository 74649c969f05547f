package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;

/**
 * Test helper (a JUnit rule): a socat pseudo-terminal pair. The program end is the link
 * /dev/tty.usbserial (the port SerialPortInterface opens by default, and the only one RXTX lists in
 * the tests); the test reads and writes the device end, in a temporary folder, itself.
 */
class SerialPair extends ExternalResource
{
	static final String PORT = "/dev/tty.usbserial";
	static
	{
		System.setProperty("gnu.io.rxtx.SerialPorts", PORT);
	}

	private File itsDevice;
	private Process itsSocat;
	private FileOutputStream itsOut;
	private final ByteArrayOutputStream itsReceived = new ByteArrayOutputStream();

	@Override
	protected void before() throws Throwable
	{
		itsDevice = new File(Files.createTempDirectory("serialpair").toFile(), "device");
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

	@Override
	protected void after()
	{
		itsSocat.destroy();
		try { itsSocat.waitFor(); } catch (InterruptedException e) {}
		new File(PORT).delete();
		itsDevice.delete();
		itsDevice.getParentFile().delete();
	}

	/** Everything the program end has sent so far. */
	String received()
	{
		synchronized (itsReceived) { return itsReceived.toString(); }
	}

	/** Waits up to 5 s until the program end has sent the text; returns all it sent. */
	String waitFor(String text) throws Exception
	{
		return waitFor(this::received, text);
	}

	/** Waits up to 5 s until the text shows in what the source gives; returns the last it gave. */
	static String waitFor(Supplier<String> source, String text) throws Exception
	{
		long until = System.currentTimeMillis() + 5000;
		while (!source.get().contains(text) && System.currentTimeMillis() < until)
			Thread.sleep(20);
		return source.get();
	}

	/** Sends bytes to the program end, as the device would. */
	void send(String text) throws Exception
	{
		itsOut.write(text.getBytes());
	}
}
