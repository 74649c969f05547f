package devices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for a LabPro interface with photogates on a serial line. It prints and follows the
 * "s{...}" setup commands the project sends (each ends with a newline): s{1,ch,1} adds channel ch
 * (21 is DIG/SONIC1, 22 DIG/SONIC2), s{1,0,0} and "s" stop, s{3,interval,...} starts sampling.
 * While sampling it sends one record per interval, one field per channel (+1.9999E+000 for a
 * blocked gate, +0.0000E+000 for an open one) and the sample time in seconds last, e.g.
 * "{  +1.9999E+000, +1.0000E+000   }". Gates are blocked and opened from standard input:
 * "b 1" blocks gate 1 (channel 21), "u 1" opens it again; "b 2" / "u 2" for gate 2.
 * Run: ./run devices.LabPro <device end of a socat pair>
 */
public class LabPro
{
	private final DeviceEnd itsLine;
	private final List<Integer> itsChannels = new ArrayList<Integer>();
	private final boolean[] itsBlocked = new boolean[3]; // by gate number 1 and 2
	private Timer itsSampler = null;
	private int itsSamples;

	public LabPro(DeviceEnd line)
	{
		itsLine = line;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 1)
		{
			System.err.println("usage: devices.LabPro <device end of a socat pair, e.g. /tmp/device>");
			System.exit(1);
		}
		final LabPro labPro = new LabPro(new DeviceEnd(args[0]));
		System.out.println("LabPro stand-in listening on " + args[0] + "; type 'b 1' / 'u 1' to block / open gate 1");
		Thread gates = new Thread(() -> labPro.readGates(new BufferedReader(new InputStreamReader(System.in))));
		gates.setDaemon(true);
		gates.start();
		String command;
		while ((command = labPro.itsLine.readCommand('\n')) != null)
			labPro.follow(command.trim());
		labPro.stopSampling();
	}

	synchronized void follow(String command)
	{
		System.out.println("LabPro received: " + command);
		if (command.equals("s"))
		{
			stopSampling();
			return;
		}
		if (!command.startsWith("s{") || !command.endsWith("}"))
			return;
		String[] f = command.substring(2, command.length() - 1).split(",");
		if (f[0].equals("1") && f.length > 1)
		{
			int channel = Integer.parseInt(f[1]);
			if (channel == 0)
			{
				stopSampling();
				itsChannels.clear();
			}
			else if (!itsChannels.contains(channel))
				itsChannels.add(channel);
		}
		else if (f[0].equals("3") && f.length > 1)
			startSampling(Float.parseFloat(f[1]));
	}

	private void startSampling(float interval)
	{
		stopSampling();
		final long period = Math.max(1, Math.round(interval * 1000));
		itsSamples = 0;
		itsSampler = new Timer(true);
		itsSampler.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				sendRecord(period);
			}
		}, period, period);
		System.out.println("LabPro sampling channels " + itsChannels + " every " + period + " ms");
	}

	private synchronized void stopSampling()
	{
		if (itsSampler != null)
		{
			itsSampler.cancel();
			itsSampler = null;
			System.out.println("LabPro sampling stopped");
		}
	}

	private synchronized void sendRecord(long period)
	{
		List<String> fields = new ArrayList<String>();
		for (int channel : itsChannels)
		{
			int gate = channel - 20;
			fields.add(number(gate > 0 && gate < itsBlocked.length && itsBlocked[gate] ? 1.9999 : 0.0));
		}
		fields.add(number(++itsSamples * period / 1000.0));
		try
		{
			itsLine.out.write(("{  " + String.join(", ", fields) + "   }\r\n").getBytes());
		}
		catch (IOException e)
		{
			stopSampling();
		}
	}

	/** The LabPro's number form: sign, 4 decimals and a three-digit exponent, e.g. +1.9999E+000. */
	static String number(double value)
	{
		String s = String.format(Locale.ROOT, "%+.4E", value);
		int e = s.indexOf('E');
		return s.substring(0, e + 1) + String.format(Locale.ROOT, "%+04d", Integer.parseInt(s.substring(e + 1)));
	}

	private void readGates(BufferedReader typed)
	{
		try
		{
			String line;
			while ((line = typed.readLine()) != null)
			{
				String[] f = line.trim().split("\\s+");
				int gate = f.length > 1 ? Integer.parseInt(f[1]) : 1;
				if (gate < 1 || gate >= itsBlocked.length || !(f[0].equals("b") || f[0].equals("u")))
				{
					System.out.println("LabPro stand-in: type 'b N' or 'u N' with gate N = 1 or 2");
					continue;
				}
				synchronized (this)
				{
					itsBlocked[gate] = f[0].equals("b");
				}
				System.out.println("LabPro gate " + gate + (itsBlocked[gate] ? " blocked" : " open"));
			}
		}
		catch (Exception e)
		{
			System.out.println("LabPro stand-in: " + e);
		}
	}
}
