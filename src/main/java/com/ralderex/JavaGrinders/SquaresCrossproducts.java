/*
 * Accumulates sums, squares and crossproducts of paired X and Y values and derives sums of
 * squares, the crossproduct and the means from them, using the count N inherited from
 * Descriptives. Callers fill the Sum fields and N, then call completeCalculations before
 * getHotellingF or list can show derived values. zeroDescriptives resets all of these along with
 * the parent's state.
 */
package com.ralderex.JavaGrinders;

public class SquaresCrossproducts extends Descriptives {
    // X & Y can be any metric data, including time.
    public double SumX = 0.0;
    public double SumY = 0.0;
    public double SumXY = 0.0;

    public double SumX2 = 0.0;
    public double SumY2 = 0.0;

    public double SSX = 0.0;
    public double SSY = 0.0;
    public double SSXY = 0.0;

    public double MeanX = 0.0;
    public double MeanY = 0.0;

    public SquaresCrossproducts() {
        zeroDescriptives();
    }

    @Override
    public void zeroDescriptives() {
        super.zeroDescriptives();

        SumX = 0.0;
        SumY = 0.0;
        SumXY = 0.0;
        SumX2 = 0.0;
        SumY2 = 0.0;

        SSX = 0.0;
        SSY = 0.0;
        SSXY = 0.0;

        MeanX = 0.0;
        MeanY = 0.0;
    }

    public void completeCalculations() {
        // Uses computational formulas such as SSX = ΣX² − (ΣX)²/N; for X = 1, 2, 3 this gives 14 −
        // 36/3 = 2. Because the division is done in double, an N of zero yields NaN or infinity
        // instead of throwing.
        SSX = SumX2 - (Math.pow(SumX, 2.0) / (double) N);
        SSY = SumY2 - (Math.pow(SumY, 2.0) / (double) N);

        SSXY = SumXY - (SumX * SumY / (double) N);

        MeanX = SumX / (double) N;
        MeanY = SumY / (double) N;
    }

    public double getHotellingF(SquaresCrossproducts theOtherSSCP) throws Exception {
        // Compares the mean vectors of this sample and another, using sums of squares and
        // crossproducts pooled from both; completeCalculations must have run on both. part1 is
        // (n1+n2−3)/(2(1/n1+1/n2)). part2 is the quadratic form in the mean differences divided by
        // the determinant of the pooled SSCP matrix.
        double part1a = N + theOtherSSCP.N - 3;
        double part1b = 2 * ((1.0 / N) + (1.0 / (double) (theOtherSSCP.N)));

        double part1 = part1a / part1b;

        double SSXc = SSX + theOtherSSCP.SSX;
        double SSYc = SSY + theOtherSSCP.SSY;
        double SSXYc = SSXY + theOtherSSCP.SSXY;

        double part2a = Math.pow((MeanX - theOtherSSCP.MeanX), 2) * SSYc;
        double part2b = 2.0 * (MeanX - theOtherSSCP.MeanX) * (MeanY - theOtherSSCP.MeanY) * SSXYc;
        double part2c = Math.pow((MeanY - theOtherSSCP.MeanY), 2) * SSXc;
        double part2d = SSXc * SSYc - Math.pow(SSXYc, 2);

        return part1 * (part2a - part2b + part2c) / part2d;
    }

    @Override
    public void list() {
        // Prints through the shared Stringer, so nothing appears when console reporting is turned
        // off.
        JavaGrinders.itsStringer.tellln("Squares and Crossproducts");
        JavaGrinders.itsStringer.tellln("Sum of X: " + SumX);
        JavaGrinders.itsStringer.tellln("Sum of X2: " + SumX2);
        JavaGrinders.itsStringer.tellln("Sum of Y: " + SumY);
        JavaGrinders.itsStringer.tellln("Sum of Y2: " + SumY2);
        JavaGrinders.itsStringer.tellln("Sum of XY: " + SumXY);
        JavaGrinders.itsStringer.tellln("Sum of Squares - X: " + SSX);
        JavaGrinders.itsStringer.tellln("Sum of Squares - Y: " + SSY);
        JavaGrinders.itsStringer.tellln("CrossProduct - X*Y: " + SSXY);
        JavaGrinders.itsStringer.tellln("Mean X: " + MeanX);
        JavaGrinders.itsStringer.tellln("Mean Y: " + MeanY);
    }

}
