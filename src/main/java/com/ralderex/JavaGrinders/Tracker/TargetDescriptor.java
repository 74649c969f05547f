package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

/**
 * Describes a target to be tracked.
 *
 */
public class TargetDescriptor {
	public double  densInHalfLimit = 0.0;
	public boolean forward = true;

    /**
     * Returns an empty description of the TargetDescriptor
     */
    @Override
    public String toString() {
    	// This always returns an empty string, so list passes an empty string to tellln.
    	try {
        	String aStr = new String();
       
       		return aStr;
       
       } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }

    }
    
    public void list() {
        JavaGrinders.itsStringer.tellln(toString());
    }
}
