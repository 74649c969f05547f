package com.ralderex.JavaGrinders.Tracker;

/** 
 * Thread analysis startup and execution control.
 */

public class Runner implements Runnable {
	public RecordProc itsRecProc = null;

	public Runner(RecordProc aRecProc){ 
		super();
		itsRecProc = aRecProc;
	}

	/**
	 * This loop has no exit. The thread ends only when doAnalysis throws, and the exception is
	 * printed, not rethrown.
	 */
	public void run(){ //to avoid synch'ing on thread object
		try{
			while(true){
				itsRecProc.doAnalysis();
			}
		}catch(Exception e){e.printStackTrace();}
	}
}
