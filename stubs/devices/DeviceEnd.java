package devices;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared part of the device stand-ins in this folder (stand-ins for lab devices on a serial line):
 * opens the device end of a socat pseudo-terminal pair and reads the commands the project writes.
 */
public class DeviceEnd
{
	public final InputStream in;
	public final OutputStream out;

	public DeviceEnd(String path) throws IOException
	{
		in = new FileInputStream(path);
		out = new FileOutputStream(path);
	}

	/** One command up to its end character (not included), or null once the line is gone. */
	public String readCommand(char end)
	{
		StringBuilder command = new StringBuilder();
		try
		{
			int c;
			while ((c = in.read()) != end)
			{
				if (c < 0)
					return null;
				command.append((char) c);
			}
		}
		catch (IOException e)
		{
			return null; // socat has ended the pair
		}
		return command.toString();
	}

	/** Prints every command that ends with the end character, until the line closes. */
	public static void printCommands(String device, String[] args, char end) throws IOException
	{
		if (args.length != 1)
		{
			System.err.println("usage: <device end of a socat pair, e.g. /tmp/device>");
			System.exit(1);
		}
		DeviceEnd line = new DeviceEnd(args[0]);
		System.out.println(device + " stand-in listening on " + args[0]);
		String command;
		while ((command = line.readCommand(end)) != null)
			System.out.println(device + " received: " + command);
	}
}
