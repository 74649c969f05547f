package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.spatial.GridSpace3D;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * This class stores the information for a specific tracking job, which may be
 * characterized by an analysis area and a <code>itsPixelThreshold</code>.
 * It also includes an itsColorLabel field along with a flag
 * <code>itsTrackingType</code>:
 * <UL>
 * <LI> DARKOBJECT (=0), the object is darker than its surroundings
 * <LI> LIGHTOBJECT (=1), the object is lighter than its surroundings
 * <LI> COLORLABEL (=2), the object has a blob of specified color to track
 * </UL>
 *
 */
public class TrackingJobSetting {
    public static final int DARKOBJECT = 0;
    public static final int LIGHTOBJECT = 1;
    public static final int COLORLABEL = 2;

    //the group this setting belongs to, if any
    private TrackingJobSettingsGroup itsTrackJobSettingsGroup = null;
    //itsTypeString is private, so that it can only be set by setTrackingType
    private String itsTypeString = "";
    //itsAnalysisArea is private, modification via setArea, access via getArea
    private Shape itsAnalysisArea = null;
    public Rectangle[] itsHotRects = null;
    /**
     * -1 means no type has been set. Only DARKOBJECT, LIGHTOBJECT and COLORLABEL give
     * itsTypeString a value.
     */
    public int itsTrackingType = -1;
    //equal the maxY and maxX of the bounds of itsAnalysisArea
    public double itsAnalysisRectBottom = 0.0, itsAnalysisRectRight = 0.0;
    public Point itsAnalysisRectOrigin = new Point();
    public Point itsRelOrigin = new Point();
    /**
     * Object size 500 remains for settings built by the two-argument or color-label constructors.
     * The group's default settings use its own 25 and 300.
     */
    public int itsPixelThreshold = 30, itsObjectSize = 500;
    private Color itsColorLabel = Color.black;
    public int itsView = 0;
    //these values are kept private. They hold the position of the tile to which the
    // respective settings entry belongs
    private int itsHTilePos, itsVTilePos;
    //relativeToOrigin is set especially for tiled presentation of videos
    public boolean relativeToOrigin = false;
    public TargetDescriptor itsTargetDescr = null;

    /**
     * Constructor that stores the given values in a new TrackingJobSetting object.
     *
     * @param aRect Specifies the area in the tracker field that will be
     *              analyzed; null stands for the whole frame
     * @param pThresh Specifies the pixel threshold value
     */
    public TrackingJobSetting(Rectangle aRect, int pThresh) {
        try {
          // No group is linked yet during construction, so setArea only updates the bounds fields
          // here.
          setArea(aRect);
          itsPixelThreshold = pThresh;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }

    /**
     * Constructor that stores the given values in a new TrackingJobSetting object.
     *
     * @param aRect Specifies the area in the tracker field that will be
     *              analyzed; null stands for the whole frame
     * @param pThresh Specifies the pixel threshold value
     * @param objSize Specifies the object size
     * @param darkObject A boolean indicating whether the object to search for is
     *                   expected to be dark (true) or bright (false)
     */
    public TrackingJobSetting(Rectangle aRect, int pThresh, int objSize, boolean darkObject) {
    	this(aRect, pThresh, objSize, darkObject, null);
    }
    
    /**
     * Constructor that stores the given values in a new TrackingJobSetting object.
     *
     * @param aRect Specifies the area in the tracker field that will be
     *              analyzed; null stands for the whole frame
     * @param pThresh Specifies the pixel threshold value
     * @param objSize Specifies the object size
     * @param darkObject A boolean indicating whether the object to search for is
     *                   expected to be dark (true) or bright (false)
     * @param tDescr An optional description of the target
     */
    public TrackingJobSetting(Rectangle aRect, int pThresh, int objSize, boolean darkObject, TargetDescriptor tDescr) {
      this(aRect, pThresh);
      itsObjectSize = objSize;
      if (darkObject)
        setTrackingType(DARKOBJECT);
      else
        setTrackingType(LIGHTOBJECT);
	  itsTargetDescr = tDescr;
    }

    /**
     * Constructor that stores the given values in a new TrackingJobSetting object
     * for tracking a color label.
     */
    public TrackingJobSetting(Rectangle aRect, int pThresh, Color cLabel) {
      this(aRect, pThresh);
      itsColorLabel = cLabel;
      setTrackingType(COLORLABEL);
    }

    //the private field itsTypeString is only set here
    public void setTrackingType(int tType) {
      // An unknown type is stored but leaves itsTypeString as it was. toString then prints neither
      // threshold nor color for it.
      itsTrackingType = tType;
      if (tType == DARKOBJECT)
        itsTypeString = "DarkObject";
      else
        if (tType == LIGHTOBJECT)
          itsTypeString = "LightObject";
        else
          if (tType == COLORLABEL)
            itsTypeString = "ColorLabel";
    }

    //itsAnalysisArea is set through this method, which also updates the bounds fields
    public void setArea(Shape aShape) throws Exception {
      itsAnalysisArea = aShape;
      // A null shape clears the area but leaves the previous bounds fields unchanged. When a group
      // is linked, it is told to rebuild its rectangles in both cases.
      if (aShape != null) {
        Rectangle bounds = aShape.getBounds();
        itsAnalysisRectBottom = bounds.getMaxY();
        itsAnalysisRectRight = bounds.getMaxX();
        itsAnalysisRectOrigin = new Point(bounds.x, bounds.y);
      }
      //if a TrackingJobSettingsGroup has been set for this object, let it update
      //  the corresponding record in the itsAnalysisRects array
      if (itsTrackJobSettingsGroup != null)
        itsTrackJobSettingsGroup.updateVideoRects();
    }

    public void setColorLabel(Color aColor) throws Exception {
      itsColorLabel = aColor;
    }

    public Color getColorLabel() throws Exception {
      return itsColorLabel;
    }
    
    public void setTrackingJobSettingsGroup(TrackingJobSettingsGroup aGroup) throws Exception {
    	itsTrackJobSettingsGroup = aGroup;
    }
    
    public void setRelOrigin(Point orig) {
        itsRelOrigin = orig;
    }

    public Shape getArea() {
      return itsAnalysisArea;
    }

    public void projectHotRects(GridSpace3D[] hotZones) {
        int nHotZones = hotZones.length;
        // Each call replaces itsHotRects with a new array holding one slot per hot zone. hotZones
        // must not be null.
        itsHotRects = new Rectangle[nHotZones];
        for (int i=0; i<nHotZones; i++){
            if (hotZones[i] == null) continue;
            //views 0 and 5 see the XY plane, 1 and 2 the XZ plane, 3 and 4 the YZ plane; other views are skipped
            switch(itsView){
            case 0: case 5:
                itsHotRects[i] = hotZones[i].toXYRect();
                break;
            case 1: case 2:
                itsHotRects[i] = hotZones[i].toXZRect();
                break;
            case 3: case 4:
                itsHotRects[i] = hotZones[i].toYZRect();
                break;
            default:
                break;
            }
        }
    }
    
    public void setTilePositions(int hPos, int vPos) {
        itsHTilePos = hPos;
        itsVTilePos = vPos;
    }

    public int getHTilePosition() {return itsHTilePos;}
    public int getVTilePosition() {return itsVTilePos;}

    /**
     * Subtracts the values of relPoint from thePoint and returns thePoint
     */
    public static Point relativeToPoint(Point thePoint, Point relPoint) throws Exception {
        // thePoint is changed in place and returned. For example, (100, 50) relative to (40, 20)
        // becomes (60, 30).
        thePoint.x -= relPoint.x;
        thePoint.y -= relPoint.y;
        return thePoint;
    }

    /**
     * Adds the values of relPoint to thePoint and returns thePoint
     */
    public static Point relativeToFrame(Point thePoint, Point relPoint) throws Exception {
        // This is the inverse of relativeToPoint and also works in place: (60, 30) with (40, 20)
        // becomes (100, 50) again.
        thePoint.x += relPoint.x;
        thePoint.y += relPoint.y;
        return thePoint;
    }

    /**
     * Encodes the TrackerJobSettings as a String for recording
     */
    @Override
    public String toString() {
        // Threshold and object size are written only for dark and light objects. The color is
        // written only for color labels.
        String aStr = new String("TrackerJobSettings: Type: " + itsTypeString + "; ");
        if (itsAnalysisArea == null)
            aStr = new String(aStr + "Analysis Rectangle: whole frame; ");
          else
            aStr = new String(aStr + "Analysis Area: " + itsAnalysisArea.toString() + "; ");
        if ((itsTrackingType == DARKOBJECT) || (itsTrackingType == LIGHTOBJECT))
          aStr = new String(aStr + "pixel threshold: " + itsPixelThreshold + "; object size: " + itsObjectSize + ";");
        else
          if (itsTrackingType == COLORLABEL)
             aStr = new String(aStr + "color label: " + itsColorLabel.toString() + ";");
       
         return aStr;
    }

}
