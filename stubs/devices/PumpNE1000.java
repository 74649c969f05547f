package devices;

/**
 * Stand-in for an NE-1000 syringe pump on a serial line: prints each command the project sends
 * (RUN, STP, DIR INF, DIR WDR, DIA n; each ends with a carriage return).
 * Run: ./run devices.PumpNE1000 <device end of a socat pair>
 */
public class PumpNE1000
{
	public static void main(String[] args) throws Exception
	{
		DeviceEnd.printCommands("NE-1000", args, '\r');
	}
}
