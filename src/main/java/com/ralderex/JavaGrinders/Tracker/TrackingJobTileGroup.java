package com.ralderex.JavaGrinders.Tracker;

import java.awt.Rectangle;

/**
 * A grouping class for TrackerSettings that allow specification of which areas,
 * pixel thresholds, tracking types etc. are to be considered for the current
 * recording job. This version of TrackingJobSettingsGroup sets up an array
 * of tracking areas, subdividing the video window into hTiles*vTiles grid elements.
 * Each TrackingJobSetting is marked with its tile position and the
 * 'relativeToOrigin' flag.
 *
 */
public class TrackingJobTileGroup extends TrackingJobSettingsGroup {
    
    /* -- the grid size specification vars are kept public -- */
    public int nHTiles, nVTiles;
    public int tileWidth, tileHeight;
    
    public TrackingJobTileGroup(int hTiles, int vTiles) {
        // Settings are stored row by row: tile (i, j) is at index j*hTiles+i. For example, column
        // 1, row 1 of a 3-wide grid is index 4.
        super(hTiles*vTiles);
        nHTiles = hTiles;
        nVTiles = vTiles;
        
        for (int j=0; j<nVTiles; j++)
            for (int i=0; i<nHTiles; i++) {
                getTrackingJobSetting(j*nHTiles+i).setTilePositions(i, j);
                getTrackingJobSetting(j*nHTiles+i).relativeToOrigin = true;
            }
    }
    
     /**
      * This version of updateVideoRects specifies rectangles which correspond
      * to the positions a tile in a tilemap has.
      */
 @Override
 public void updateVideoRects() throws Exception {
  	int nSets = getNTrackingJobSettings();
  	if ((itsAnalysisRects==null) || (itsAnalysisRects.length != nSets))
  		itsAnalysisRects = new Rectangle[nSets];
    //divide the video dimensions into equal tiles
    tileWidth = defVideoWidth / nHTiles;
    tileHeight = defVideoHeight / nVTiles;
	for (int i=0; i<nSets; i++) {
        int corrTW = tileWidth, corrTH = tileHeight;
  		TrackingJobSetting theJob = getTrackingJobSetting(i);
        //tiles in the last column or row are made one pixel smaller
        if (theJob.getHTilePosition() == nHTiles-1)
            corrTW--;
        if (theJob.getVTilePosition() == nVTiles-1)
            corrTH--;
  		// As in the base class, setArea re-enters this method for each tile that has no area yet.
  		if (theJob.getArea() == null) {
  				if ((defVideoWidth<0) || (defVideoHeight<0))
  						throw new Exception(
  								"InvalidData Exception in TrackingJobSettingsGroup.updateVideoRects: no video dimensions have been set");
  						else
  								theJob.setArea(new Rectangle(theJob.getHTilePosition()*tileWidth,
                                                theJob.getVTilePosition()*tileHeight, corrTW, corrTH));
		}
		itsAnalysisRects[i] = theJob.getArea().getBounds();
   }
   }
}
