/*
 * Opens one named serial port through the gnu.io API, applies this object's stored line settings
 * and gives callers raw output, while a SerialReader consumes input. The constructor stores the
 * settings and port name, then calls makeInterface. makeInterface scans the driver's port
 * identifiers, opens the matching serial port with openPortStreams, and only then calls
 * setPortParameters, which needs serialPort to be set. close detaches the reader and releases the
 * port.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class SerialPortInterface extends DeviceInterface 
{
	/**
	 * Each instance keeps its own settings, so setPortParameters or a reopen applies this device's
	 * settings and not those of a device made later.
	 */
	private int itsBaud = 19200;
	private int itsDatabits = 8;
	private int itsStopbits = 1;
	private int itsParity = SerialPort.PARITY_NONE;
	
	/**
	 * Used when the constructor gets an empty port name; makeInterface compares it exactly with
	 * each identifier's name.
	 */
	public String itsPortName = "/dev/tty.usbserial";
	/**
	 * Milliseconds, used both as the wait for port ownership in open and as the receive timeout of
	 * each read.
	 */
	public int itsTimeOut = 1000;
	
	public OutputStream outputStream;
	public InputStream inputStream;
	
	public boolean outputBufferEmptyFlag = false;
	public SerialPort serialPort;
	
	public SerialPortInterface(int nChannels) throws Exception
	{
		// The default settings: 19200 baud, 8 data bits, 1 stop bit, no parity.
		this(nChannels, "", 19200, 8, 1, SerialPort.PARITY_NONE);
	}
	
	/**
	 * Settings are stored before makeInterface runs, so setPortParameters applies them; this
	 * throws if the port is absent or in use.
	 */
	public SerialPortInterface(int nChannels, String portName, int baud, int dataBits, int stopBits, int parity) throws Exception
	{
		super(nChannels);
	
		setSettings(baud,dataBits,stopBits,parity);
		//an empty port name keeps the default port
		if (!"".equals(portName))
			itsPortName = portName;
		
		this.makeInterface();
	}
	
	@Override
	public void makeInterface() throws Exception
	{
		//look if the port exists and try to open it
		super.makeInterface();
		
		boolean portFound = false;
        
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();

        while (portList.hasMoreElements()) 
        {
            CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) 
            {
                if (portId.getName().equals(itsPortName)) 
                {    
                	JavaGrinders.itsStringer.tellln("SerialPortInterface found requested port: "+itsPortName);
                	portFound = true;
                	openPortStreams(portId);
                	setPortParameters();
                }
            } 
        } 
        
        // No serial identifier had this name, so no port was opened.
        if (!portFound)
        	throw new Exception("InvalidPort Exception in SerialPortInterface.makeInterface: Port "+itsPortName+" not found");
	}
	
	/**
	 * Ports that any program already owns, including one opened here, are left out.
	 */
	public Vector getSerialPorts()
	{
		Enumeration portList = CommPortIdentifier.getPortIdentifiers(); 
        Vector thePorts = new Vector();
        while (portList.hasMoreElements()) 
        {
            CommPortIdentifier portID = 
                (CommPortIdentifier) portList.nextElement();
            if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) 
            {
            	if (!portID.isCurrentlyOwned())
            	{
                	thePorts.addElement(portID);
                }
            }
        }
		return thePorts;
	}
	
	public void listSerialPorts()
	{
		Vector thePorts = getSerialPorts();
		JavaGrinders.itsStringer.tellln("SerialPortInterface found available serial ports:");
		CommPortIdentifier portID;
		for (int i=0;i<thePorts.size();i++)
		{
			portID = (CommPortIdentifier)thePorts.elementAt(i);
			JavaGrinders.itsStringer.tellln("   "+portID.toString()+" "+portID.getPortType()+" "+portID.getName());
		}
	}
	
	/**
	 * Any lookup failure, such as an unknown name, yields false, so false means either free or
	 * absent.
	 */
	public static boolean isOwnedSerialPort(String portName)
	{
		try
		{
			CommPortIdentifier portID = CommPortIdentifier.getPortIdentifier(portName);
			return portID.isCurrentlyOwned();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Only stores the values; an open port keeps its old settings until setPortParameters runs
	 * again.
	 */
	public void setSettings(int baud, int databits, int stopbits, int parity) throws Exception
	{
		setBaud(baud);
		setDataBits(databits);
		setStopBits(stopbits);
		setParity(parity);
	}
	
	public void setPortParameters() throws Exception
	{
		
		try
        {
            serialPort.setSerialPortParams(itsBaud,
                    itsDatabits,
                    itsStopbits,
                    itsParity);
        }
        catch (UnsupportedCommOperationException e)
        {
        	throw new UnsupportedCommOperationException("UnsupportedCommOperationException in SerialPortInterface: Could not set communication parameters");
        }
	}
	
	public void openPortStreams(CommPortIdentifier portId) throws Exception
	{
		try
        {
            // If another owner holds the port, open waits up to itsTimeOut ms, and the
            // PortInUseException is then wrapped in a plain Exception.
            serialPort = (SerialPort)
                portId.open("SerialPortInterface", itsTimeOut);
        }
        catch (PortInUseException e)
        {
            throw new Exception("PortInUseException in SerialPortInterface: " + e.toString());
        }
        
        try
        {
            outputStream = serialPort.getOutputStream();   
            inputStream = serialPort.getInputStream();
            // A read gives -1 once itsTimeOut passes without data, so SerialReader's loop ends
            // and close is not held up by a waiting read.
            serialPort.enableReceiveTimeout(itsTimeOut);
            // The listener reads the same stream that has just been given the timeout;
            // notifyOnDataAvailable makes the driver call its serialEvent when bytes arrive.
            serialPort.addEventListener(new SerialReader(inputStream));
    		serialPort.notifyOnDataAvailable(true);
        }
        catch (IOException e)
        {
            throw new Exception("IOException in SerialPortInterface: " + e.toString());
        }
	}
	
	//----------GET AND SET METHODS----------
	public void setBaud(int baud)
	{
		itsBaud = baud;
	}
	
	public void setDataBits(int databits)
	{
		itsDatabits = databits;
	}
	
	public void setStopBits(int stopbits)
	{
		itsStopbits = stopbits;
	}
	
	public void setParity(int parity)
	{
		itsParity = parity;
	}
	
	//write string
	public void write(String str) throws IOException
	{
		// getBytes uses the platform default charset; for ASCII commands such as "RUN\r" each
		// character is one byte.
		outputStream.write(str.getBytes());
		
		if (JavaGrinders.listDetail)
		{
			JavaGrinders.itsStringer.tellln("SerialPortInterface wrote '"+str+"' to "+serialPort.getName());
		}
	}
	
	public void writeUTF(int ch) throws IOException
	{
		// Encodes a 16-bit character code the way UTF-8 does; for example, 0xE9 takes the two-byte
		// branch and goes out as 0xC3 0xA9, while 0 also falls there and is sent as 0xC0 0x80.
		if ((ch >= 0x0001) && (ch <= 0x007F))
	    {
	   		//one byte is adequite
	   		outputStream.write(ch);
	    }
	    else if (ch > 0x07FF)
	    {
	        //three bytes needed
	    	outputStream.write(0xE0 | ((ch >> 12) & 0x0F));
	    	outputStream.write(0x80 | ((ch >>  6) & 0x3F));
	    	outputStream.write(0x80 | ((ch >>  0) & 0x3F));
	    }
	    else
	    {
	        //use two bytes
	    	outputStream.write(0xC0 | ((ch >>  6) & 0x1F));
	    	outputStream.write(0x80 | ((ch >>  0) & 0x3F));
	    }
	}
	
	@Override
	public void close() throws Exception
	{
		// Detaches the SerialReader first, then releases ownership so the port can be opened
		// again.
		serialPort.removeEventListener();
		serialPort.close();
		JavaGrinders.itsStringer.tellln("SerialPortInterface closed");
	}
}
