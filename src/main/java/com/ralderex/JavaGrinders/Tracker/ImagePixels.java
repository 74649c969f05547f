package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Vector;

import quicktime.qd.PixMap;
import quicktime.util.RawEncodedImage;

/**
 * This class holds pixel values that represent an image.  Typically, these will be 
 * grayscale values which represent different the signal strength
 * of different pixels in an image field, with (0, 0) being the upper left pixel
 */
public class ImagePixels implements ObjectTracer {
  public int      PixelCols = 0;				//number of columns in field
  public int      PixelRows = 0;				//number of rows in field
  public int      itsTotalItems = 0;		//total number of elements in the array
  /**
   * Row stride of itsColors. It may exceed PixelCols when the source array is wider than the
   * field. itsGrays always uses PixelCols as its stride.
   */
  public int      intsPerRow = 0;				// width of the array, used in cases when
  												//only part of the array is being used to construct the image 
  public int      itsBytesPerPixel = 1;
  /**
   * Only getPixelMax writes this, when it finds a pixel. It holds the brightest value from the
   * most recent successful search.
   */
  public int      itsFocusPixelValue = 0;
  public int[]    itsColors;					//each array element contains RGB values in one integer
  public int[]    itsGrays;					//each array element is the max value from the RGB values
  public boolean  isGraySet = false;
  public boolean  isColorSet = false;
  public Rectangle itsBounds;

  /**
   * With the default of 5, an object of expected size 100 is accepted when its area falls in [20,
   * 500).
   */
  private int 		objSizeVar = 5;// the multiplier/devisor of itsObjectSize to see if an object fits
  public BufferedImage itsImage;
  
  //####CONSTRUCTORS AND SETTING SUBROUTINES####
  public ImagePixels(int Cols, int Rows) {
    PixelCols = Cols;
    PixelRows = Rows;
    itsTotalItems = PixelCols*PixelRows;
    itsBounds = new Rectangle(0, 0, PixelCols, PixelRows);
    // itsColors stays null until a setPixels call. Both data flags start false.
    itsGrays = new int[itsTotalItems];
    itsBytesPerPixel = 1;
  }
  
  public void setPixels(int[] pixelData, int iPR, boolean calcGrays) {
	  try {
		// Because the array is shared, later writes to it show up through the color getters.
		// itsGrays keeps the values computed below.
		itsColors = pixelData; //This is just a copy of the reference
		// This must be true before fillGrayPixels runs, since that method refuses to work
		// otherwise.
		isColorSet = true;
		intsPerRow = iPR;
		if (calcGrays)
			fillGrayPixels(pixelData);
		else
			isGraySet = false;
	} catch (Exception e) {
		// Failures are printed and swallowed. isColorSet may already be true while isGraySet keeps
		// its previous value.
		e.printStackTrace();
	}
  }

  public void setPixels(BufferedImage anImage, boolean calcGrays) {
	// TODO this algorithm could be improved on - look at the raster and retrieve ints?
	try {
		Raster aRast = anImage.getData();
	     int[] pixelData = new int[aRast.getWidth()*aRast.getHeight()];		//holds the colors per pixel
	     anImage.getRGB(0, 0, aRast.getWidth(), aRast.getHeight(), pixelData, 0, aRast.getWidth());
	     setPixels(pixelData, aRast.getWidth(), calcGrays);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }

  public void setPixels(java.awt.Image anImage, boolean calcGrays) {
	  // TODO this algorithm could be improved on - look at the raster and retrieve ints?	
	try {
		int width = anImage.getWidth(null);
		int height = anImage.getHeight(null);
		int[] pixelData = new int[width*height];
		// The scan width equals the image width, so the default-ARGB ints are packed row after
		// row. That is why width doubles as intsPerRow below.
		PixelGrabber pg = new PixelGrabber(anImage, 0, 0, width, height, pixelData, 0, width);
	    // Blocks until the grab finishes.
	    pg.grabPixels();
	    setPixels(pixelData, width, calcGrays);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }

  //fills itsGrays with the largest of the RGB values of each pixel
  public void fillGrayPixels(int[] pixelData) throws Exception {
	// Gray is the largest channel. For 0x00336699 that is r=51, g=102, b=153, so 153.
	if (! isColorSet) throw new Exception("Exception in ImagePixels.fillGrayPixels: no data available");
	for (int j=0; j<PixelRows; j++) {
		for (int i=0; i<PixelCols; i++) {
			// The source and destination use different strides. With intsPerRow 640 and PixelCols
			// 320, row 2 col 5 reads index 1285 and writes index 645.
			int p=pixelData[j*intsPerRow+i];
			int b=getBlueValue(p);
			int g=getGreenValue(p);
			int r=getRedValue(p);
			itsGrays[j*PixelCols+i]= r>g ? (b>r ? b : r) : (b>g ? b : g);
		}
	}
	isGraySet = true;
  }
  
 //sets the multiplier/divisor used to check whether an object has the expected size
 public void setObjectSizeVar(int sizeVar) throws Exception {
  objSizeVar = sizeVar;
 }
 
  //####PIXEL RETREIVAL ROUTINES####
public Pixel getPixel(int col, int row) throws Exception {
	// converts getValue to a Pixel object instead of giving just a grayscale value
	return new Pixel(col, row, getValue(col, row));
  }
  
  //Pixel Threshhold = min value
  // rect can usually be found by using getBounds of an object
  public Pixel getPixelMax(Rectangle aRect, int pixelThreshold) throws Exception {
	return getPixelMax(aRect, pixelThreshold, null);  
  }  
    
  /**
   * Scans row by row, top to bottom and left to right. Only pixels brighter than every earlier
   * candidate are tested against foundObjs.
   */
  public Pixel getPixelMax(Rectangle aRect, int pixelThreshold, SGPolygon[] foundObjs) throws Exception {
	//this routine locates the pixel with the largest value in the range specified
    //FOR NOW, the first pixel with the largest value; 
    // don't use objSizeVar because calling function already knows pixel ranges 
    // If rect = null, the whole field is searched
	if (aRect==null) aRect=itsBounds;
	int right=aRect.x+aRect.width;
	int bottom=aRect.y+aRect.height;
    int h=-1;
    int v=-1;	//coordinates of the pixel being tested
    int dummy;	//holder of intensity of the pixel
    // Starting at 0 means a pixel of value 0 is never chosen, so an all-zero area returns null
    // even with a negative threshold.
    int maxV=0;	//color value of the brightest pixel
    for (int j=aRect.y; j<bottom; j++) {
    	for (int i=aRect.x; i<right; i++) {
	        dummy=getValue(i, j);
	        boolean taken=false;
	        // Strictly greater, so on ties the first pixel in scan order wins.
	        if ((dummy>maxV)) {
	        	//skip pixels that already belong to a found object
	        	if (foundObjs!=null) {
	        		for (int k=0;k<foundObjs.length;k++) {
	        			// Null slots are skipped, which lets traceObjects pass its partly filled
	        			// array.
	        			if (foundObjs[k] != null) 
	    					if (foundObjs[k].contains(i, j)) 
	    						taken=true;
	        		}
	        		if (! taken) {
		            	maxV=dummy;
		            	h=i;
		            	v=j;
	        		}	            	
	        	} else {
	            	maxV=dummy;
	            	h=i;
	            	v=j;	        		
	        	}

	      }
      }
    }
    // A pixel equal to the threshold is rejected, as isIn counts it outside any object.
    if (h<0 || v<0 || maxV<=pixelThreshold) {
      return null;
    }
    else {
    	// Side effect read later by the locate*Center methods.
    	itsFocusPixelValue = maxV;
    	return new Pixel(h, v, maxV);
    }
  } 
 
  //####CORE PIXEL RETREIVAL RETURNS####
  //try to avoid using getValue and getColorInt directly, since you need to know rows, columns,
  //and the amount of total data points, and if you don't get the values right, you could inadvertantly
  //select part of another row, or access memory that doesn't exist
  public int getValue(int Cols, int Rows) throws Exception {
    if (! isGraySet) throw new Exception("Exception in ImagePixels.getPixelMax: no grayscale data available");
      return itsGrays[(Rows*PixelCols+Cols) ];
    }

  public byte getByte(int Cols, int Rows) throws Exception {
    // Keeps only the low 8 bits. A gray of 200 becomes -56 as a signed byte. Unlike getValue, this
    // does not check isGraySet.
    return (byte)(itsGrays[(Rows*PixelCols+Cols) ]);
  }

  public Color getRGBColor(int Cols, int Rows) throws Exception {
    return new Color(getColorInt(Cols, Rows));
  }

  public int getColorInt(int Cols, int Rows) throws Exception {
    // Uses the intsPerRow stride, not PixelCols as the gray getters do.
    return itsColors[(Rows*intsPerRow+Cols)];
  }

  public static int getGrayValue(int anInt) throws Exception {
    int r=getRedValue(anInt);
    int b=getBlueValue(anInt);
    int g=getGreenValue(anInt);
    if (r>g)
      if (b>r)
        return b;
      else
        return r;
    else
      if (b>g)
        return b;
        else
        return g;
  }
  
  public int getRed(int Cols, int Rows) throws Exception {
    return getRedValue(getColorInt(Cols, Rows));
  }
  
  public static int getRedValue(int anInt) throws Exception {
    // Packed layout is 0xAARRGGBB. Alpha is never read by these helpers.
    return ((anInt >> 16) & 0xFF);		// get the bits for the color in question
  }
  
  public int getBlue(int Cols, int Rows) throws Exception {
    return getBlueValue(getColorInt(Cols, Rows));
  }

  public static int getBlueValue(int anInt) throws Exception {
    return (anInt & 0xFF);
  }

  public int getGreen(int Cols, int Rows) throws Exception {
    return getGreenValue(getColorInt(Cols, Rows));
  }  
  public static int getGreenValue(int anInt) throws Exception {
    return ((anInt>>8) & 0xFF);
  }

  
  //####FIELD DESCRIPTION ROUTINES####
  public void listPixelValues(Rectangle aRect) throws Exception {
	  if (aRect == null) aRect=itsBounds;
	  for (int j=aRect.y; j<aRect.y + aRect.height; j++) {
	      for (int i=aRect.x; i<aRect.x+aRect.width; i++) {
	        JavaGrinders.itsStringer.tell(getValue(i, j)+" ");
	      }
	      JavaGrinders.itsStringer.tellln();
	  }
    JavaGrinders.itsStringer.tellln();
  } 

  public byte[] asbyteArray(Rectangle aRect) throws Exception {
    //returns a flattened array of bytes
	if (aRect == null) aRect=itsBounds;
	byte[] thebytes=new byte[aRect.width*aRect.height];
	int counter=0;
	int right=aRect.x+aRect.width;
	int bottom=aRect.y+aRect.height;	
	for (int j=aRect.y; j<bottom; j++) {
      for (int i=aRect.x; i<right; i++) {
        thebytes[counter]= getByte(i, j);
        counter++;
      }
    }
    return thebytes;
  }

  public RawEncodedImage asEncodedImage(Rectangle aRect) throws Exception {
  	if (aRect == null) aRect=itsBounds;
    return (new RawEncodedImage(asbyteArray(aRect)));    
  }
 
  public void describePixels(Rectangle aRect, int colThreshold, int rowThreshold) throws Exception {
  //presents basic statistics of the area indicated
    if (aRect == null) aRect=itsBounds;
    Pixel aPx=getPixelMax(aRect, -1);
    listInfo();
    JavaGrinders.itsStringer.tellln("Maximum Pixel Values: "+(aPx != null ? aPx : new Pixel(-1, -1, -1)).toString());
  }

   public void listInfo() {
    JavaGrinders.itsStringer.tellln(new String("Rows: "+PixelRows+"; Columns: "+PixelCols+"; int dataset: "+isGraySet));
  }

  //####TRACE OBJECT CALLS####

  private boolean isIn(int col, int row, int pixelThreshold, Rectangle aRect) throws Exception {
	if (aRect == null) aRect=new Rectangle(0, 0, PixelRows, PixelCols);
    // The value must be strictly above the threshold, so a pixel equal to it counts as outside.
    if ((aRect.contains(col, row)) && (getValue(col, row) > pixelThreshold)) // contains is checked first to avoid bounds errors while calling getValue
      return true;
    else
      return false;
  }
  
  private SGPolygon traceEdge(Pixel startPx, char startingDirection, int pThreshold, Rectangle aRect) throws Exception {
    //takes the starting coordinate that was computed from findEdgePixel, and goes around tracking the edge of the image
    SGPolygon theObject=new SGPolygon(); //theObject collects the points that define the edge of the object
    // Indexed by the four pixels around the current corner: LR=1, LL=2, UR=4, UL=8. Index 6
    // (UR+LL) and index 9 (UL+LR) are diagonal cases, marked 'u' and 'l'.
    char[] table=new char[]{'X','R','D','R','U','U','u','U','L','l','D','R','L','L','D','X'};
    int temp=0;
    char newDirection='X';
    char direction=startingDirection;  //direction is the current direction as we move along
    int hloc=startPx.x;                                 //coordinates are the the upper-left corner of the particular pixel
    int vloc=startPx.y;
    theObject.addPoint(hloc, vloc);
    boolean UL=isIn(hloc-1, vloc-1, pThreshold, aRect); //pixels surrounding the current point
    boolean UR=isIn(hloc  , vloc-1, pThreshold, aRect);
    boolean LL=isIn(hloc-1, vloc  , pThreshold, aRect);
    boolean LR=isIn(hloc  , vloc  , pThreshold, aRect);
    do {
      temp=0;             //use a table to convert the four boolean pixels into a 4 bit index
      if (LR) temp|=0x1;
      if (LL) temp|=0x2;
      if (UR) temp|=0x4;
      if (UL) temp|=0x8;

      newDirection=table[temp];
      // In a diagonal case the turn depends on the incoming direction, so two touching objects are
      // not merged.
      if (newDirection=='u')
        if (direction=='R')
          newDirection='U';
        else
          newDirection='D';
      else
      if (newDirection=='l')
        if (direction=='U')
          newDirection='L';
        else
          newDirection='R';

      
      // Each step moves the corner by one pixel. Two flags carry over from the previous window and
      // only the two new pixels are sampled.
      switch (newDirection) {
        case ('U') :
          vloc--;                                   //calculate the next point
          LL=UL;                                    //left half
          LR=UR;
          UL=isIn(hloc-1, vloc-1, pThreshold, aRect);//right half
          UR=isIn(hloc  , vloc-1, pThreshold, aRect);
          break;
        case ('D') :
          vloc++;
          UL=LL;
          UR=LR;
          LL=isIn(hloc-1, vloc, pThreshold, aRect);
          LR=isIn(hloc  , vloc, pThreshold, aRect);
          break;
        case ('L') :
          hloc--;
          UR=UL;
          LR=LL;
          UL=isIn(hloc-1, vloc-1, pThreshold, aRect);
          LL=isIn(hloc-1, vloc  , pThreshold, aRect);
          
          break;
        case ('R') :
          hloc++;
          UL=UR;
          LL=LR;
          UR=isIn(hloc  , vloc-1, pThreshold, aRect);
          LR=isIn(hloc  , vloc  , pThreshold, aRect);
          
          break;

      }
      theObject.addPoint(hloc, vloc);
      direction=newDirection; //track direction in case the next point might be left or right

      //break off if we've returned to the starting point in the same direction as when we started
    } while ((hloc!=startPx.x) || (vloc!=startPx.y) || (direction!=startingDirection));

    return theObject;
  }

  public Pixel findEdgePixel(Pixel startPx, int pixelThreshold, Rectangle aRect) throws Exception {
	//properly locates a pixel on the outside of an object.  MUST start with any
	// pixel that is in the object
    //STARTING POINT MUST FALL WITHIN OBJECT (otherwise this loop will break)
    int x = startPx.x;
    while (isIn(x, startPx.y, pixelThreshold, aRect)) x--; //moves left until outside the object
    x++; //must increment so it gets back within the object
    // The returned pixel is the leftmost inside pixel of that row, so its left neighbour is
    // outside.
    return new Pixel(x, startPx.y);
  }
  
  public SGPolygon traceObjectOutline(Pixel startPx, TrackingJobSetting tJobSetting) throws Exception {
    //traces the outline of an object from a point on the image (doesn't have to be on the
    // outside of the object)
    //returns the points necessary to describe the edge of the object
    Rectangle aRect=tJobSetting.getArea().getBounds();
    int pThreshold=tJobSetting.itsPixelThreshold;
    if (aRect==null) aRect=itsBounds;

    Pixel edgePx=findEdgePixel(startPx, pThreshold, aRect); //this locates the leftmost pixel in the row, which will be on an edge
    // The start direction also ends the loop in traceEdge, which stops only on returning to the
    // start pixel heading 'U' again.
    return traceEdge(edgePx, 'U', pThreshold, aRect);
  }

  //Trace the object containing the brightest pixel in the target area
  public SGPolygon traceObject(TrackingJobSetting tJobSetting) throws Exception {
	  return traceObject(tJobSetting, null);
  }

  //Trace the object containing the brightest pixel in the target area that doesn't already belong to an array of polygon outlines
  public SGPolygon traceObject(TrackingJobSetting tJobSetting, SGPolygon[] foundObjs) throws Exception {
	int pThreshold = tJobSetting.itsPixelThreshold;
	Rectangle aRect = tJobSetting.getArea().getBounds();
	if (aRect==null) aRect=itsBounds;
    Pixel startPx = getPixelMax(aRect, pThreshold, foundObjs);
	if (startPx != null) 
	    //traceObjectOutline returns the points necessary to describe the edge of the object.
	    return traceObjectOutline(startPx, tJobSetting); 
	else 
		return null;
   }

  //numObjects: the number of objects you wish to trace before
  //stopping the search
  public SGPolygon[] traceObjects(TrackingJobSetting tJobSetting, int numObjects) throws Exception {
	SGPolygon[] foundObjs = new SGPolygon[numObjects];
	for (int i=0;i<numObjects;i++) {
		// Each search sees the outlines found so far and skips them. If one search finds nothing,
		// every later search gets the same inputs, so all remaining slots stay null.
		foundObjs[i] = traceObject(tJobSetting, foundObjs);
	}
	return foundObjs;
   }
  
  public SGPolygon[] traceAllObjects(TrackingJobSetting tJobSetting) throws Exception {
	  int pThreshold = tJobSetting.itsPixelThreshold;
	  //Create a vector of SGPolys
	  Vector  thePolysArray = new Vector();
	  //step through the area at half the expected object width
	  Rectangle aRect = tJobSetting.getArea().getBounds();
	  int right = aRect.x+aRect.width;
	  int bottom = aRect.y+aRect.height;
	  // For an expected size of 100 the step is sqrt(100)/2 = 5. Sizes below 4 give 0 and are
	  // clamped to 1.
	  int halfDimensionOfObject = (int)(Math.sqrt(tJobSetting.itsObjectSize) / 2);
	  if (halfDimensionOfObject < 1) halfDimensionOfObject = 1;
	  for (int j=aRect.y; j<bottom; j+=halfDimensionOfObject) {
		  for (int i=aRect.x; i<right; i+=halfDimensionOfObject) {
			  int dummy = getValue(i, j);
			  //Does this pixel have a value above the threashhold?
			  if (dummy > pThreshold) {
				  boolean found=false;
				  //See if this pixel is an existing targeted object
				  for (int m=0; m < thePolysArray.size(); m++) { 
				      SGPolygon aPoly = (SGPolygon)(thePolysArray.elementAt(m));
				      // A grid point inside an earlier outline is skipped, so each object is
				      // traced once from the first grid point that hits it.
				      if (aPoly.contains(i, j)) {
				    	  found=true;
				    	  break;
				      }
				  }
				  if (! found) {
					  thePolysArray.add(traceObjectOutline(new Pixel(i, j), tJobSetting));
				  }
			  }
		  }
	  }
	  return (SGPolygon[])thePolysArray.toArray(new SGPolygon[0]);
  }
  
  //Straight pixel values
  public Pixel locateMaxPixel(TrackingJobSetting tJobSetting) throws Exception {
	int pThreshold=tJobSetting.itsPixelThreshold;
	return getPixelMax(tJobSetting.getArea().getBounds(), pThreshold);
  }
  
  //Straight pixel values
  public TargetCaptureData locateTarget(TrackingJobSetting tJobSetting) throws Exception {
	  TargetCaptureData aTgI=new TargetCaptureData();
	  SGPolygon thePoly=traceObject(tJobSetting);
	  if (thePoly!=null) {
		float area=thePoly.getArea();
		// The lower bound is inclusive and the upper bound exclusive. A polygon outside the range
		// leaves the empty TargetCaptureData.
		if ((area>=tJobSetting.itsObjectSize/objSizeVar) && (area<tJobSetting.itsObjectSize*objSizeVar)) {// if the object size is within range
			aTgI=thePoly.getTargetData(tJobSetting.itsTargetDescr);
			// Swaps in a Pixel that carries the gray value at the center.
			aTgI.centerPixel=getPixel(aTgI.centerPixel.x, aTgI.centerPixel.y); //replace centerPixel with one carrying its pixel value
		}
	  }
	  return aTgI;
  }
  
  //Straight pixel values
  public Pixel locateObjectCenter(TrackingJobSetting tJobSetting) throws Exception {
	  // (-1, -1, -1) is returned when no object is found or its size is out of range.
	  Pixel aPx=new Pixel(-1, -1, -1);
	  SGPolygon thePoly=traceObject(tJobSetting);
	  if (thePoly!=null) {
		float area=thePoly.getArea();
		if ((area>=tJobSetting.itsObjectSize/objSizeVar) && (area<tJobSetting.itsObjectSize*objSizeVar)) {// if the object size is within range
			// The stamped value is the brightest pixel that seeded the trace, not the center
			// pixel's own value.
			thePoly.getCenterPixel().setValue(itsFocusPixelValue);
			aPx=thePoly.getCenterPixel();
		}
	  }
	  return aPx;
  }
  //Straight pixel values
  //returns an array defining the center of each object
  public Pixel[] locateObjectCenters(TrackingJobSetting tJobSetting, int numObjs) throws Exception {
	  Pixel[] aPxs=new Pixel[numObjs];
	  float area=-1;
	  for (int i=0; i<numObjs; i++) {
	    aPxs[i]=new Pixel(-1, -1, -1); //fill the array with placeholders
	  }
	  SGPolygon[] thePolys=traceObjects(tJobSetting, numObjs);
	  for (int i=0; i<numObjs; i++) {
		if (thePolys[i]!=null) {
		  area=thePolys[i].getArea();
		  // An expected size of -1 turns off the size check in this method only.
		  if ((tJobSetting.itsObjectSize==-1) || ((area>=tJobSetting.itsObjectSize/objSizeVar) && (area<tJobSetting.itsObjectSize*objSizeVar))) {//if the object size is within range
		    // itsFocusPixelValue comes from the last search in traceObjects, so every center gets
		    // that same value.
		    thePolys[i].getCenterPixel().setValue(itsFocusPixelValue);
		    aPxs[i]=thePolys[i].getCenterPixel();
		  }
		}
	  }
	  return aPxs;
  }  

  //Straight pixel values
  //returns an array defining the center of each object
  public Pixel[] locateAllObjectCenters(TrackingJobSetting tJobSetting) throws Exception {
	  SGPolygon[] thePolys = traceAllObjects(tJobSetting);
	  Pixel[] aPxs = new Pixel[thePolys.length];
	  float area;
	  if (thePolys!=null) {
		for (int i=0; i<thePolys.length; i++) {
			  area=thePolys[i].getArea();
			  // Out-of-range entries stay null here, unlike the placeholders in
			  // locateObjectCenters. traceAllObjects never calls getPixelMax, so
			  // itsFocusPixelValue comes from an earlier search.
			  if ((area>=tJobSetting.itsObjectSize/objSizeVar) && (area<tJobSetting.itsObjectSize*objSizeVar)) {// if the object size is within range
			    thePolys[i].getCenterPixel().setValue(itsFocusPixelValue);
			    aPxs[i]=thePolys[i].getCenterPixel();
			  } 
		}
	  }
	  return aPxs;
  }  

  public Pixel locateLabel(TrackingJobSetting tJobSetting) throws Exception {
	  JavaGrinders.itsStringer.tellln("Function locateLabel not implemented in ImagePixels");
	  return null;
  }

  public Pixel[] locateLabels(TrackingJobSetting tJobSetting) throws Exception {
	  JavaGrinders.itsStringer.tellln("Function locateLabels not implemented in ImagePixels");
	  return null;
  }
  
  //by = 1 leaves the value unchanged; larger values lighten it
  public int lightenPixelValue(int pValueIn, int by) { 
	  // Moves the value toward 255. For 100 with by=2: (255-100)/2 = 77, giving 178. by must be
	  // nonzero.
	  int pDiff=(255-pValueIn)/by;
	  return (255-pDiff);
  }

static BufferedImage deepCopyBufferedImage(BufferedImage bi) {
	 ColorModel cm = bi.getColorModel();
	 boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
	 // Passing null makes copyData build a new raster, so the copy does not share pixel storage
	 // with bi.
	 WritableRaster raster = bi.copyData(null);
	 return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
}

public static RawEncodedImage getRawEncodedImageFromBufferedImage(BufferedImage inImage, int width, int height) throws Exception {
	// getRGB returns default ARGB ints with width as the scan size.
	return new RawEncodedImage(inImage.getRGB(0, 0, width, height, null, 0, width));
}

public static BufferedImage getBufferedImageFromPixMap(PixMap inMap) throws Exception {
	return getBufferedImageFromPixMap(inMap, -1);
}

 public static BufferedImage getBufferedImageFromPixMap(PixMap inMap, int alpha) throws Exception {
	boolean doAlpha=false;
	boolean isColor=true;
	// A negative alpha means read alpha from the data. Any other value is used as a fixed alpha
	// for every pixel.
	if (alpha < 0) {
		doAlpha = true;
	}
	int w = inMap.getBounds().getWidth();
	int h = inMap.getBounds().getHeight();
	BufferedImage refBufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	int pixelFormat = inMap.getPixelFormat(); 
	int bpp = inMap.getPixelSize()/8;	// number of bytes
	// Row bytes may exceed w*bpp, so rows are addressed by rl rather than by width.
	int rl = inMap.getRowBytes();		// number of bytes

	int newArray[] = new int[w];		// this will contain the proper ints to write to the imagebuffer
	
	byte[] qtData = inMap.getPixelData().getBytes();

	int gray = 0;
	int red = 0;
	int green = 0;
	int blue = 0; 

	int aOffSet = 0;
	int rOffSet = 0;
	int gOffSet = 0;
	int bOffSet = 0;
	
	switch (pixelFormat) {
	// first, depending on the pixel format, set the offsets for the values in each byte
	case (0x00000008):		// 8-bit greyscale
	    isColor=false;
		doAlpha=false;
	    break;
	case (0x00000018):		// 24-bit RGB
	    rOffSet = 0;
	    gOffSet = 1;
	    bOffSet = 2;
	    // This format carries no alpha byte, so pixels are made opaque.
	    alpha = 255;
	    doAlpha=false;
		break;
	case (0x00000020): 		// 32-bit ARGB
	    aOffSet = 0;
	    rOffSet = 1;
	    gOffSet = 2;
	    bOffSet = 3;
		break;
	case (0x32344247):		// 24-bit BGR
		bOffSet = 0;
		gOffSet = 1;
		rOffSet = 2;
		alpha = 255;
		doAlpha=false;
		break;	
	case (0x41424752):		// 32-bit ABGR
		aOffSet = 0;
		bOffSet = 1;
		gOffSet = 2;
		rOffSet = 3;	
		break;
	case (0x42475241): 		// 32-bit BGRA
		bOffSet = 0;
		gOffSet = 1;
		rOffSet = 2;
		aOffSet = 3;	
		break;
	case (0x52474241): 		// 32-bit RGBA
		rOffSet = 0;
		gOffSet = 1;
		bOffSet = 2;
		aOffSet = 3;
		break; 
	default:
		throw new RuntimeException("Unsupported pixel format (" + pixelFormat + ")");
	}
	int qtOffset;
	if (isColor==true) {
		for (int y=0; y < h; y++) {
			for (int x=0; x < w; x++) {
				//we must update newArray[x] until we have a full array to write to the buffer
				qtOffset = y*rl + x*bpp;
				if (doAlpha) {
					alpha = qtData[qtOffset + aOffSet] & 0x000000ff; // Since we are reading a byte, turn everything else into 0's
				}
				red = qtData[qtOffset + rOffSet] & 0x000000ff;
				green = qtData[qtOffset + gOffSet] & 0x000000ff;
				blue = qtData[qtOffset + bOffSet] & 0x000000ff;
				newArray[x] = (alpha << 24) + (red << 16) + (green << 8) + blue;
			}
			//before the next row, upload the new array to writeable area of the bufferImage	
			refBufferedImage.getRaster().setDataElements(0, y, w, 1, newArray);
		}
	} else {
		for (int y=0; y < h; y++) {
			for (int x=0; x < w; x++) {
				//we must update newArray[x] until we have a full array to write to the buffer
				qtOffset = y*rl + x*bpp;
				// Gray bytes are inverted, so 0 becomes white (255).
				gray = 255-(qtData[qtOffset] & 0x000000ff); // Since we are reading a byte, turn everything else into 0's
				red = gray;
				green = gray;
				blue = gray;
				// Alpha is the caller's value here. The default of -1 shifts to 0xFF000000, which
				// gives full opacity.
				newArray[x] = (alpha << 24) + (red << 16) + (green << 8) + blue;
			}
			//before the next row, upload the new array to writeable area of the bufferImage	
			refBufferedImage.getRaster().setDataElements(0, y, w, 1, newArray);
		}
	}
	return refBufferedImage;
}
 public BufferedImage toBufferedImage() throws Exception {
	 BufferedImage bi = new BufferedImage(PixelCols, PixelRows, BufferedImage.TYPE_INT_ARGB);
	 // Reads itsColors with its row stride intsPerRow, and needs at least intsPerRow*PixelRows
	 // ints.
	 bi.setRGB(0, 0, PixelCols, PixelRows, itsColors, 0, intsPerRow);
	 return bi;
 }
}
