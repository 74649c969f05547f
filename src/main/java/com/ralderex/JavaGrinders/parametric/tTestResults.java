/*
 * Holds t-test output on top of inherited descriptives: the Y mean and deviation, the t statistic
 * and its probability, and prints them.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.Descriptives;
import com.ralderex.JavaGrinders.JavaGrinders;

public class tTestResults  extends Descriptives implements Cloneable
{
    public double MeanY = 0d;
    public double SDY = 0d;
    public double t = 0d;
    public double Prob = 0d;

    // methods
    public void zeroDescriptives() {
        // MeanY, SDY and Prob keep their values; only t is reset here.
        super.zeroDescriptives();
        t = 0d;
    }

    public  void list() {
        JavaGrinders.itsStringer.tellln("t-Test Results");
        JavaGrinders.itsStringer.tellln(" Mean Y  : "  + MeanY);
        JavaGrinders.itsStringer.tellln(" StDev Y : " + SDY);
        // t and P use df5 formatting; mean and deviation print unformatted.
        JavaGrinders.itsStringer.tellln(" t       : " + df5.format(t));
        JavaGrinders.itsStringer.tellln(" P       : " + df5.format(Prob));
    }

} // end class
