package devices;

/**
 * Stand-in for a CMA 402 two-syringe pump on a serial line: prints each command the project sends
 * (D or S followed by the syringe address A or B, ending with a carriage return).
 * Run: ./run devices.PumpCMA402 <device end of a socat pair>
 */
public class PumpCMA402
{
	public static void main(String[] args) throws Exception
	{
		DeviceEnd.printCommands("CMA 402", args, '\r');
	}
}
