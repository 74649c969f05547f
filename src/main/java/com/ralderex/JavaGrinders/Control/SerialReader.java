/*
 * On each data-available event, it reads the port's input and prints only the characters 0, I, P,
 * 5 and ? to standard output in groups of three.
 */
package com.ralderex.JavaGrinders.Control;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;

public class SerialReader implements SerialPortEventListener 
{ 
	private InputStream in;
	private byte[] buffer = new byte[1024];
	
	public SerialReader ( InputStream in ) 
	{
		this.in = in;
	}
	
	public void serialEvent(SerialPortEvent event) 
	{
		int data;
		
		try
		{
			int len = 0;
			// Ends when a read times out and returns -1; any unprinted kept characters are dropped
			// because len restarts next event.
			while (( data = in.read()) > -1 )
			{
				//keep only the characters of interest and print them in groups of three
				if (data=='0' || data=='I' || data=='P' || data=='5' || data=='?')
					buffer[len++] = (byte) data;
				if (len==3)
				{
					System.out.println(new String(buffer,0,len));
					len=0;
				}
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
