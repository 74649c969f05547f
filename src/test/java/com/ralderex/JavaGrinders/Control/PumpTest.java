package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

/** Job: the pumps on their default serial port; the device end receives their commands. */
public class PumpTest
{
	@Rule
	public SerialPair pair = new SerialPair();

	@Test
	public void ne1000SetsDirectionAndDiameterAndRunsAndStops() throws Exception
	{
		Pump_NE1000 pump = new Pump_NE1000();
		pump.setPumpDirection(PumpInterface.reverse);
		pump.setSyringeDiameter(14.5f);
		pump.turnOn(0);
		pump.turnOff(0);
		// df3 writes 14.5 as 14.500
		String sent = "DIR WDR\rDIA 14.500\rRUN\rSTP\r";
		assertEquals(sent, pair.waitFor(sent));
		pump.close();
	}

	/**
	 * Channels 0 and 1 address syringes A and B (they were numbered 1 and 2: B never ran). A
	 * pseudo-terminal takes no 7 data bits, so RXTX refuses the pump's line settings there; the
	 * port keeps its 8 bits here.
	 */
	@Test
	public void cmaRunsAndStopsBothSyringes() throws Exception
	{
		Pump_CMA pump = new Pump_CMA() {
			@Override
			public void setPortParameters() {}
		};
		pump.turnOn(0);
		pump.turnOn(1);
		pump.turnOff(1);
		pump.turnOff(0);
		String sent = "DA\rDB\rSB\rSA\r";
		assertEquals(sent, pair.waitFor(sent));
		pump.close();
	}
}
