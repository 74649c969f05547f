package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;

import gnu.io.SerialPort;

public class Pump_NE1000 extends PumpInterface 
{
	//constructor
	public Pump_NE1000() throws Exception
	{
		//1 channel, 19200 baud, 8 data bits, 1 stop bit, no parity
		super(1,19200,8,1,SerialPort.PARITY_NONE);
		
		name="NE-1000";
	}
	
	//----------PUMP CONTROL METHODS----------
	//turn pump i on
	@Override
	public void turnOn(int i) throws Exception
	{
		super.turnOn(i);
		// super.turnOn(i) runs first, so if it throws, RUN is never sent to the pump. Every
		// command is ASCII text ended by a carriage return.
		write("RUN\r");
	}
	
	//turn pump i off
	@Override
	public void turnOff(int i) throws Exception
	{
		super.turnOff(i);
		write("STP\r");
	}
	
	//----------PUMP PARAMETER SETTING METHODS----------
	//set pump direction
	@Override
	public void setPumpDirection(boolean aDirection) throws Exception
	{
		super.setPumpDirection(aDirection);
		
		// The superclass records the direction before either command is written.
		if (aDirection)
		{
			write("DIR INF\r");
		}
		else
		{
			write("DIR WDR\r");
		}
	}
	
	//set syringe diameter
	@Override
	public void setSyringeDiameter(float aDiameter) throws Exception
	{
		super.setSyringeDiameter(aDiameter);
		// The diameter is sent with whatever precision JavaGrinders.df3 formats it to.
		write(new String("DIA "+JavaGrinders.df3.format(aDiameter)+"\r"));
	}
}
