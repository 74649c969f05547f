/*
 * Holds the LabPro choices made in setup: the serial port name, the sampling interval in seconds,
 * and the input channels. setChannel turns channel names into the LabPro's numeric channel codes,
 * and the names as given are kept for getChannelName.
 */
package com.ralderex.JavaGrinders.Control;

import java.util.Arrays;

public class LabProBasicInfo {

	private String portName;
	private float samplingTime;
	private int[] channel;
	private String[] inChannel;
	
	/**
	 * Parallel to channelName: the name at index i maps to the number at index i, so DIG/SONIC2
	 * gives 22 and CH3 gives 3.
	 */
	private int[] channelNumber = {21, 22, 1, 2, 3, 4};
	private String[] channelName = {"DIG/SONIC1", "DIG/SONIC2", "CH1", "CH2", "CH3", "CH4"}; 

	public LabProBasicInfo() {
		
	}

	/**
	 * theChannel must not be null, because setChannel reads its length.
	 */
	public LabProBasicInfo(String thePortName, String[] theChannel, float theSamplingTime) {
		setPortName(thePortName);
		setSamplingTime(theSamplingTime);
		setChannel(theChannel);
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String thePortName) {
		this.portName = thePortName;
	}

	public float getSamplingTime() {
		return samplingTime;
	}

	public void setSamplingTime(float theSamplingTime) {
		this.samplingTime = theSamplingTime;
	}

	public int[] getChannel() {
		return channel;
	}

	/**
	 * Finds each name by linear search. A name not found leaves its slot at 0, so {"CH2", "XYZ"}
	 * gives [2, 0].
	 */
	public void setChannel(String[] theChannel) {
		this.inChannel = theChannel;
		this.channel = new int[theChannel.length];

		// map each channel name to its LabPro channel number
		for (int j=0; j<theChannel.length; j++) {
			for (int i=0; i<this.channelName.length; i++) {
				if( this.channelName[i].equals(theChannel[j]) ){
					this.channel[j] = this.channelNumber[i];
					break;
				}
			}
		}
	}

	public String[] getChannelName() {
		return inChannel;
	}

	/**
	 * Three tab-separated lines, with channels shown as numbers, for example Channel: [21, 22].
	 */
	public String toString() {
		String info = "Port Name:\t" + portName + "\n"
		+ "Sampling Time:\t" + samplingTime + " second(s)\n"
		+ "Channel:\t" + Arrays.toString(channel) + "\n";

		return info;
	}
}
