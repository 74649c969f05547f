package com.ralderex.JavaGrinders.Tracker;

/**  Runner for a RecordProc used with live video capture from the SequenceGrabber component */
public class SGRunner extends Runner{
	
	/**
	 * Adds nothing to Runner; the record proc passes straight through.
	 */
	public SGRunner(RecordProc aRecProc){
		super(aRecProc);
	}
}
