/*
 * Extends the grayscale pixel holder with color work: it measures squared RGB distance between
 * packed ints, searches an area for the pixel nearest a label color, and prints per-pixel channel
 * values. The search and the listing read itsColors, so setPixels must run first.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Color;
import java.awt.Rectangle;

public class ImagePixelsColor extends ImagePixels {
  public ImagePixelsColor(int PixelCols, int PixelRows) {
    super(PixelCols, PixelRows);
    itsBytesPerPixel=4;
  }

  public String getPixelValuesString(int Cols, int Rows) throws Exception {
    return new String("r: "+getRed(Cols, Rows)+"; g: "+getGreen(Cols, Rows)+"; b: "+getBlue(Cols, Rows)+"; gray: "+getValue(Cols, Rows));
  }

/**
 * Squared distance over the red, green and blue bytes, ignoring alpha; for example 0xFF0000
 * against 0 gives 255*255 = 65025, and the largest possible value is 195075.
 */
public int getCDifference(int c1, int c2) {
    // Shift binds after subtraction, so the masked difference, always a multiple of 65536, is
    // shifted down exactly.
    int dr=(c1 & 0x00FF0000) - (c2 & 0x00FF0000)>>16;
    int dg=(c1 & 0x0000FF00) - (c2 & 0x0000FF00)>>8;
    int db=(c1 & 0x000000FF) - (c2 & 0x000000FF);
    return dr*dr+dg*dg+db*db;
}

public int getCDifference(java.awt.Color aColor, int c2) throws Exception {
    return getCDifference(aColor.getRGB(), c2);
}


public int getCDifference(java.awt.Color aColor, java.awt.Color bColor) throws Exception {
    return getCDifference(aColor.getRGB(), bColor.getRGB());
}

@Override
public Pixel locateLabel(TrackingJobSetting tJobSetting) throws Exception {
  //returns the pixel whose color is closest to the label color
  Rectangle aRect=tJobSetting.getArea().getBounds();
  if (aRect==null) aRect=itsBounds;
  int aColor=tJobSetting.getColorLabel().getRGB();
  // Starts above the largest possible distance, so the first pixel scanned always replaces it.
  int minV=1000000;
  int dummy;
  int h=0;
  int v=0;
  for (int j=aRect.y; j<aRect.y+aRect.height; j++) {
    for (int i=aRect.x; i<aRect.x+aRect.width; i++) {
      dummy=getCDifference(aColor, getColorInt(i, j));
      if (dummy<minV) {
        minV=dummy;
        h=i;
        v=j;
      }
    }
  }
  // A threshold of -1 accepts the closest pixel however far; otherwise the distance must be
  // strictly below it, or the (-1, -1, -1) marker is returned.
  if (tJobSetting.itsPixelThreshold==-1)
    return new Pixel(h, v, minV);
  else {
    if (minV<tJobSetting.itsPixelThreshold)
      return new Pixel(h, v, minV);
    else
      return new Pixel(-1, -1, -1);
  }
}

//Used to produce a list of the color values of the pixels in an area:
public void listCPixelValues(Rectangle aRect) throws Exception {
    if (! isColorSet) throw new Exception("Exception in listCPixelValues: no data available");
    for (int j=aRect.y; j<aRect.y+aRect.height; j++) {
        for (int i=aRect.x; i<aRect.x+aRect.width; i++) {
          // getValue throws unless grays were also computed.
          JavaGrinders.itsStringer.tellln(getPixelValuesString(i, j)+" ");
        }
        JavaGrinders.itsStringer.tellln();
    }
    JavaGrinders.itsStringer.tellln();
  }   

}
