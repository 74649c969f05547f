/*
 * Sends text to System.out, with a switch that silences all output. Every numeric tellln overload
 * converts its argument to a string and goes through tellln(String), so setReportToConsole
 * controls all of them.
 */
package com.ralderex.JavaGrinders;

public class Stringer {
    private boolean toConsole = true;

    public void tell(String aString) {
        if (toConsole)
            System.out.print(aString);
    }

    public void tellln(String aString) {
        if (toConsole)
            System.out.println(aString);
    }

    public void tellln(long aLong) {
        tellln("" + aLong);
    }

    public void tellln(int anInt) {
        tellln("" + anInt);
    }

    public void tellln(double aDouble) {
        tellln("" + aDouble);
    }

    public void tellln(float aFloat) {
        tellln("" + aFloat);
    }

    public void tellln() {
        tellln("");
    }

    public void setReportToConsole(boolean console) {
        this.toConsole = console;
    }

    public boolean isConsole() {
        return this.toConsole;
    }

}
