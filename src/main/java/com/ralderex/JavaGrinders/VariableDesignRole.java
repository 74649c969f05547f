/*
 * Integer codes for the role a variable plays in an analysis; the private constructor keeps the
 * class from being instantiated.
 */
package com.ralderex.JavaGrinders;

public class VariableDesignRole {
    public final static int NONE = 0;
    public final static int XROLE = 1;
    public final static int YROLE = 2;
    public final static int LABEL = 3;
    public final static int FREQ = 4;

    private VariableDesignRole() {
    }

}
