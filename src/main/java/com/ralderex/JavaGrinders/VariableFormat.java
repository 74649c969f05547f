/*
 * Integer codes for a variable's stored format; the class cannot be instantiated.
 */
package com.ralderex.JavaGrinders;

public class VariableFormat {
    public final static int STRING = 0;
    public final static int NUMBER = 1;
    public final static int DATETIME = 2;

    private VariableFormat() {
    }

}
