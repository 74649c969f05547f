/*
 * Static helpers for the rest of the program: sign and parity tests, rounding, hex formatting of
 * bytes, ints and colours, angle wrapping, hypotenuse and great-circle distance, a polynomial
 * normal tail probability and its bisection inverse, a tabulated Rao spacing test, Mahalanobis
 * distance on Jama matrices, and Swing file pickers. The class keeps no state, so calls need no
 * order. Several methods build on others: getRaoSpacingProbability probes
 * getRaoSpacingCriticalValue from the strictest level down, getNormalCriticalValue calls
 * getNormalProbability repeatedly, the angle helpers reuse doAngleDegRange, and readImageFromFile
 * relies on getFile throwing rather than returning null.
 */
package com.ralderex.JavaGrinders.RHUtilities;

import com.ralderex.JavaGrinders.DataTable;
import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RHUtilities {

  /**
   * NaN fails both comparisons and yields -1, while -0.0 equals 0.0 and yields 0.
   */
  public static int getSign(double aNumber) {
    int sgn = 0;
    if (aNumber > 0.)
      sgn = 1;
    else if (aNumber == 0.)
      sgn = 0;
    else
      sgn = -1;
    return sgn;
  }
  
  public static int unsignedByteToInt(byte b) {
    // Masking drops the sign extension, so byte -1 becomes 255 rather than -1.
    return b & 0xFF;
  }

  public static String byteToHex(byte b) {
    // Returns hex String of unsignedByteToInt(b)
    return Integer.toHexString(unsignedByteToInt(b));
  }

  public static String intToHex(int i) {
    // Returns hex String representation of int i, padded to at least 2 chars
    String prelim = Integer.toHexString(i);
    // Only values below 16 are padded; 10 gives "0a", values above 255 give three or more
    // characters and negatives give eight.
    if (prelim.length() < 2) {
      prelim = "0" + prelim;
    }
    return prelim;
  }

  public static final byte[] intToByteArray(int value) {
    // Returns byte[4] from value
    return new byte[]{(byte) (value >>> 24), (byte) (value >> 16 & 0xff), (byte) (value >> 8 & 0xff),
      (byte) (value & 0xff)};
  }

  public static String colorToHex(Color c) {
    // Returns hex String representation of Color c in alpha, blue, green, red order
    return intToHex(c.getAlpha()) + intToHex(c.getBlue())
            + intToHex(c.getGreen()) + intToHex(c.getRed());
  }

  public static boolean isEven(int anInt) {
    boolean result = false;
    if (anInt == 0) {
      result = true;
    } else if (anInt % 2 == 0) {
      result = true;
    }
    return result;
  }

  public static boolean isOdd(int anInt) {
    boolean result = false;
    if (anInt == 0) {
      result = false;
    } else if (anInt % 2 != 0) {
      result = true;
    }
    return result;
  }

  public static long roundUp(double aNumber) {
    // rounds up positive or negative values
    return (long) Math.ceil(aNumber);
  }

  public static long roundDown(double aNumber) {
    // rounds down positive or negative values
    return Math.round(aNumber - .5);
  }

  public static long trunc(double aNumber) {
    // same as roundDown
    return roundDown(aNumber);
  }

  public static int getExponent(double aNumber) throws Exception {
    if (aNumber < 0.) {
      throw new Exception("Exception in getExponent: attempt to obtain exponent for negative Number");
    }
    // Values below 1 are inverted and measured as a count of tens, with the sign of the result
    // then flipped.
    boolean negative = false;
    int exponent = 1;
    if (aNumber < 1.) {
      aNumber = 1. / aNumber;
      negative = true;
    }
    // Counts powers of ten while the quotient is still above 1: 1234 gives 4, 5 gives 1, 100 gives
    // 2, and 0.01 becomes 100 and then -2.
    while (aNumber / Math.pow(10., exponent) > 1.) {
      exponent++;
    }
    if (negative) {
      exponent = -exponent;
    }
    return exponent;
  }

  public static double shiftExponent(double aNumber, int exponent) {
    // Scales by a power of ten: (1.5, 3) gives 1500.0.
    return aNumber * Math.pow(10., exponent);
  }

  public static double getNormalProbability(double z) {
    // Returns upper tail probability of the standard normal distribution at z
    double x;
    // x approximates the central probability between -|z| and |z|, from one Horner polynomial for
    // |z| below 2 and another up to 6.
    if (z == 0.) {
      x = 0.;
    } else {
      double y = 0.5 * Math.abs(z);
      if (y >= (3.)) {
        // From |z| of 6 on, the central area is taken as exactly 1, so the tail becomes 0 (or 1
        // for negative z).
        x = 1.;
      } else if (y < 1.) {
        double w = y * y;
        x = ((((((((0.000124818987 * w - 0.001075204047) * w + 0.005198775019) * w - 0.019198292004) * w + 0.059054035642) * w - 0.151968751364) * w + 0.319152932694) * w - 0.531923007300) * w + 0.797884560593) * y * 2.0;

      } else {
        y = y - 2.;
        x = ((((((((((((((-0.000045255659) * y + 0.000152529290) * y - 0.000019538132) * y - 0.000676904986) * y + 0.001390604284) * y - 0.000794620820) * y - 0.002034254874) * y + 0.006549791214) * y - 0.010557625006) * y + 0.011630447319) * y - 0.009279453341) * y + 0.005353579108) * y - 0.002141268741) * y + 0.000535310849) * y + 0.999936657524;
      }

    }
    // Converts the central area to P(Z <= z) using symmetry; returning 1 minus it gives the upper
    // tail, so z = 0 gives 0.5.
    double y = (z > 0. ? ((x + 1.) / 2.) : ((1.0 - x) / 2.));
    return 1.0 - y;
  }

  public static double getNormalCriticalValue(double p, int df) throws Exception {
    // bisection search for the value whose upper tail probability is p
    double maxf = 99999.0;
    double minf = 0.000001;

    // Probabilities outside the open interval (0, 1) have no critical value and return 0.
    if (p <= 0. || p >= 1.) {
      return 0.;
    }
    // The first probe is 1/p; after that each probe is the bracket midpoint.
    double normVal = 1. / p;
    while (Math.abs(maxf - minf) > 0.000001) {
      // The upper tail falls as z grows, so a tail below p means z is too large. The bracket holds
      // only positive z, so p of 0.5 or more ends near minf; p = 0.05 converges near 1.645.
      if (getNormalProbability(normVal) < p) {
        maxf = normVal;
      } else {
        minf = normVal;
      }
      normVal = (maxf + minf) * .5;
    }
    return normVal;
  }

  public static Rectangle2D getCenteredRectangle(Point centPt, double oLength, double oWidth) {
    // oLength spans x and oWidth spans y: centre (10,10), 4 by 2 gives x 8, y 9.
    return new Rectangle2D.Double(centPt.x - oLength / 2., centPt.y - oWidth / 2., oLength, oWidth);
  }

  public static Rectangle getRectangle(Point Pt1, Point Pt2) {
    // Pt1 and Pt2 are opposite corners in any order
    // returns normalized rectangle
    Point oPt1 = new Point(Math.min(Pt1.x, Pt2.x), Math.min(Pt1.y, Pt2.y));
    Point oPt2 = new Point(Math.max(Pt1.x, Pt2.x), Math.max(Pt1.y, Pt2.y));
    // Corners (5,1) and (2,4) give x 2, y 1, width 3, height 3.
    return new Rectangle(oPt1.x, oPt1.y, oPt2.x - oPt1.x, oPt2.y - oPt1.y);
  }

  public static BufferedImage readImageFromFile() throws Exception {
    // Get a File...
    File inFile = getFile();
    JavaGrinders.itsStringer.tellln("Loading Reference from " + inFile.getName());
    // ImageIO.read returns null when no installed reader can decode the file.
    return ImageIO.read(inFile);
  }

  public static File getFile() throws Exception {
    // Pick a file
    JFileChooser chooser = new JFileChooser();
    // Starts in the user's home directory; a null parent centres the dialog on screen.
    chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
    int result = chooser.showOpenDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      if (chooser.getSelectedFile().isFile()) {
        return chooser.getSelectedFile();
      } else {
        JOptionPane.showMessageDialog(null, "A problem was encountered with that file");
      }
    } else {
      JOptionPane.showMessageDialog(null, "Selection cancelled");
    }
    // Both failure branches fall through to here, so callers never receive null.
    throw new Exception("no valid File available");
  }

  public static File saveFile() {
    // Starts at the filesystem root; the chosen file is returned whether or not it exists.
    JFileChooser chooser = new JFileChooser("/");
    int result = chooser.showSaveDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile();
    }
    // Cancel or error returns null, so callers must check.
    return null;
  }

  public static int getIntAngleDeg(double anAngleDeg) {
    int a = (int) doAngleDegRange(anAngleDeg);
    // Adding 360 to a tiny negative angle can round to exactly 360.0, so this folds that case back
    // to 0; 359.9 gives 359 and 725 gives 5.
    if (a == 360) {
      a = 0;
    }
    return a;
  }

  public static double doAngleDegRange(double anAngleDeg) {
    // Returns anAngleDeg in range 0 to 360
    if (anAngleDeg >= 0. && anAngleDeg < 360.) {
      return anAngleDeg;
    }
    // Steps by whole turns: -30 gives 330 and 725 gives 5. NaN fails every test and comes back
    // unchanged.
    if (anAngleDeg >= 360.) {
      while (anAngleDeg >= 360.) {
        anAngleDeg = anAngleDeg - 360.;
      }
    } else if (anAngleDeg < 0.) {
      while (anAngleDeg < 0.) {
        anAngleDeg = anAngleDeg + 360.;
      }
    }
    return anAngleDeg;
  }

  public static double doAngleRadRange(double anAngleRad) {
    // Returns anAngleRad in range 0 to 2PI
    return Math.toRadians(doAngleDegRange(Math.toDegrees(anAngleRad)));
  }

  public static double hypot(double a, double b) {

    double r;
    // Dividing by the larger magnitude keeps the square near 1, so big inputs do not overflow: (3,
    // 4) gives 4 times sqrt(1.5625), which is 5.
    if (Math.abs(a) > Math.abs(b)) {
      r = b / a;
      r = Math.abs(a) * Math.sqrt(1 + r * r);
    } else if (b != 0) {
      r = a / b;
      r = Math.abs(b) * Math.sqrt(1 + r * r);
    } else {
      // Both inputs zero; dividing here would produce NaN.
      r = 0.0;
    }
    return r;
  }

  public static double hypot(double a, double b, double c) {
    // Chaining two-argument calls gives sqrt(a² + b² + c²).
    return hypot(hypot(a, b), c);
  }

  public static double convertLatLongRadsToDistance(double latFrom, double lngFrom, double latTo, double lngTo) {
    // Returns Distance between two Lat Long points, in metres
    double earthRadius = 6366707.0; // in metres
    // The degree round trip yields lngTo - lngFrom in radians.
    double dlong = Math.toRadians(Math.toDegrees(lngTo) - Math.toDegrees(lngFrom));
    // Spherical law of cosines: the central angle times the fixed radius gives metres.
    return earthRadius * Math.acos(Math.sin(latFrom) * Math.sin(latTo) + Math.cos(latFrom) * Math.cos(latTo) * Math.cos(dlong));
  }

  public static double convertLatLongDegsToDistance(double latFrom, double lngFrom, double latTo, double lngTo) {
    // Returns Distance between two Lat Long points, in metres
    return convertLatLongRadsToDistance(Math.toRadians(latFrom), Math.toRadians(lngFrom), Math.toRadians(latTo), Math.toRadians(lngTo));
  }

  private static DataTable getRaoSpacingCriticalValueTable() {
    // context and argument p are reverse from usual form
    // starting from most picky, where 0 represents p=0.001, 1 p = 0.01, 2 p = 0.05,3 p = 0.1.
    double[][] RaoArrayCV = {
      {247.32, 221.14, 186.45, 168.02},
      {245.19, 211.93, 183.44, 168.66},
      {236.81, 206.79, 180.65, 166.3},
      {229.46, 202.55, 177.83, 165.05},
      {224.41, 198.46, 175.68, 163.56},
      {219.52, 195.27, 173.68, 162.36},
      {215.44, 192.37, 171.98, 161.23},
      {211.87, 189.88, 170.45, 160.24},
      {208.69, 187.66, 169.09, 159.33},
      {205.87, 185.68, 167.87, 158.5},
      {203.33, 183.9, 166.76, 157.75},
      {201.04, 182.28, 165.75, 157.06},
      {198.96, 180.81, 164.83, 156.43},
      {197.05, 179.46, 163.98, 155.84},
      {195.29, 178.22, 163.2, 155.29},
      {193.67, 177.08, 162.47, 154.78},
      {192.17, 176.01, 161.79, 154.31},
      {190.78, 175.02, 161.16, 153.86},
      {189.47, 174.1, 160.56, 153.44},
      {188.25, 173.23, 160.01, 153.05},
      {187.11, 172.41, 159.48, 152.68},
      {186.03, 171.64, 158.99, 152.32},
      {185.01, 170.92, 158.52, 151.99},
      {184.05, 170.23, 158.07, 151.67},
      {183.14, 169.58, 157.65, 151.37},
      {182.28, 168.96, 157.25, 151.08},
      {181.45, 168.38, 156.87, 150.8},
      {177.88, 165.81, 155.19, 149.59},
      {174.99, 163.73, 153.82, 148.6},
      {172.58, 162.0, 152.68, 147.76},
      {170.54, 160.53, 151.7, 147.05},
      {163.6, 155.49, 148.34, 144.56},
      {159.45, 152.46, 146.29, 143.03},
      {154.51, 148.84, 143.83, 141.18},
      {151.56, 146.67, 142.35, 140.06},
      {148.06, 144.09, 140.57, 138.71},
      {145.96, 142.54, 139.5, 137.89},
      {144.54, 141.48, 138.77, 137.33},
      {143.48, 140.7, 138.23, 136.91},
      {142.66, 140.09, 137.8, 136.59},
      {142.0, 139.6, 137.46, 136.33},
      {141.45, 139.19, 137.18, 136.11},
      {140.99, 138.84, 136.94, 135.92}};
    return new DataTable(RaoArrayCV);
  }

  public static void listRaoSpacingCriticalValueTable() {
    getRaoSpacingCriticalValueTable().listTable(false);
  }

  public static double getRaoSpacingCriticalValue(double p, int df) {
    // Returns critical Value from table corresponding to df and p of RaoSpacing test
    int col;
    if (df <= 30) {
      // df 4 maps to index 0 and df 30 to index 26; wider df bands follow from index 27 up to 42.
      col = df - 4;
    } else if (df <= 32) {
      col = 27;
    } else if (df <= 37) {
      col = 28;
    } else if (df <= 42) {
      col = 29;
    } else if (df <= 47) {
      col = 30;
    } else if (df <= 62) {
      col = 31;
    } else if (df <= 87) {
      col = 32;
    } else if (df <= 125) {
      col = 33;
    } else if (df <= 175) {
      col = 34;
    } else if (df <= 250) {
      col = 35;
    } else if (df <= 350) {
      col = 36;
    } else if (df <= 450) {
      col = 37;
    } else if (df <= 550) {
      col = 38;
    } else if (df <= 650) {
      col = 39;
    } else if (df <= 750) {
      col = 40;
    } else if (df <= 850) {
      col = 41;
    } else {
      col = 42;
    }
    int row;
    if (p <= 0.001) {
      row = 0;
    } else if (p <= 0.01) {
      row = 1;
    } else if (p <= 0.05) {
      row = 2;
    } else if (p <= 0.1) {
      // Any p above 0.1 also uses the 0.1 level: df 40 with p 0.03 picks index 29 and p index 2.
      row = 3;
    } else {
      row = 3;
    }

    return getRaoSpacingCriticalValueTable().getCellValue(col, row);
  }

  public static double getRaoSpacingProbability(double raoSpacing, int df) throws Exception {
    // returns approximate probability of RaoSpacing 'raoSpacing' and degrees of freedom 'df'.
    // i.e. if the result is 0.05 then the raoSpacing is significant at the 0.05 level.

    if (raoSpacing >= getRaoSpacingCriticalValue(0.001, df)) {
      return 0.001;
    }
    if (raoSpacing >= getRaoSpacingCriticalValue(0.01, df)) {
      return 0.01;
    }
    if (raoSpacing >= getRaoSpacingCriticalValue(0.05, df)) {
      return 0.05;
    }
    if (raoSpacing >= getRaoSpacingCriticalValue(0.1, df)) {
      return 0.1;
    }
    // else assume
    return 0.15;
  }

  public static double getMahalanobisDistSquared(Matrix Pt1M, Matrix Pt2M, Matrix covMat) throws Exception {
    // Returns Mahalanobis Distance Squared of Pt1M and Pt2M using covMat as the covariance matrix
    // subtract means
    Matrix diffM = Pt1M.minus(Pt2M);
    // get Inverse of Covariance Matrix
    Matrix covMatI = covMat.inverse();
    // now get Mahalanobis Distance Squared
    return (diffM.transpose().times(covMatI).times(diffM)).get(0, 0);
  }

  public static double getMahalanobisDist(Matrix Pt1M, Matrix Pt2M, Matrix covMat) throws Exception {
    // Returns Mahalanobis Distance of Pt1M and Pt2M using covMat as the covariance matrix
    return Math.sqrt(getMahalanobisDistSquared(Pt1M, Pt2M, covMat));
  }
 
}
