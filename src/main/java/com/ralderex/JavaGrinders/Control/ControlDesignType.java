/*
 * Holds the two control design codes, LIVE and YOKE; the private constructor blocks instances.
 */
package com.ralderex.JavaGrinders.Control;

public class ControlDesignType{
public final static int LIVE = 0;
public final static int YOKE = 1;

private ControlDesignType(){}

}
