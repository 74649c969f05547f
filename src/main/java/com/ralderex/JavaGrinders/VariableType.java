/*
 * Integer codes for a variable's measurement type. ANGLES and TIMES share the value 3, so code
 * comparing these values cannot tell them apart.
 */
package com.ralderex.JavaGrinders;

public class VariableType {
    public final static int CONTINUOUS = 0;
    public final static int ORDINAL = 1;
    public final static int NOMINAL = 2;
    public final static int ANGLES = 3;
    public final static int TIMES = 3; //same meaning, different contexts
    public final static int LOCATIONS = 4;

    private VariableType() {
    }

}
