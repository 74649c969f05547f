package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.DataTable;
import com.ralderex.JavaGrinders.Descriptives;
import com.ralderex.JavaGrinders.IntegerVariable;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.SquaresCrossproducts;
import com.ralderex.JavaGrinders.Utilities.Statistics;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;
import com.ralderex.JavaGrinders.parametric.ANOVAResults;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;

/** Time-Location information about movements.  Contains information
about (Moving) Objects in 3-D space at specified Time Intervals.
 * @see Capture
*/
public class CaptureVariable extends Variable implements Cloneable {
      /**
       * When this is false, every path-based method throws through checkConnectedCoords.
       */
      private boolean connectedCoords = true;
      /** if not -1, time of the Capture found out of order when computing moves */
      private long outOfOrderCaptureTime = -1;
      public boolean latlong = false; //false by Default
      /** The Constraints placed on the Map, if any. */
      private Constraint itsConstraint = null;
      /** Global Property determining finest resolution of movements to be counted as moving */
      private float minMovingThreshold;
      private float maxMovingThreshold;
      /** Global Property determining Maximum Speed of movements from random distribution to be accepted */
      private float maxSpeed;
      /** A Variable of moves immediately available to sample from */
      private MoveVariable sampleFrom = null;
      /** List of moves reflecting progressive changes in location */
      private MoveVariable itsMoves = null;
      /**
       * Set only by the random fills; getCurrentLocation throws until one of them has run.
       */
      private SpatialVector itsCurrentLocation = null;

      /** Holds spatial-specific descriptives */
      public SpatialDescriptives itsSDescriptives;

      /** Path directions along the captures */
      public static final boolean forward = true;
      public static final boolean backward = false;

/** Creates an empty capture variable, registered with the given organizer if there is one.*/
      public CaptureVariable(String varName,VariableOrganizer theOrganizer) throws Exception{
            super(varName,null);
            setLocationsType();
            if(theOrganizer != null) {
                  theOrganizer.register(this);
            }
            minMovingThreshold = 0;
            maxMovingThreshold = 50;
      }

      /** Sets the flag indicating the values of this variable are connected (true by default). Set to false to enclose multiple paths */
      public void setConnect(boolean connect) {
            connectedCoords = connect;
      }

      /** Returns the flag indicating the values of this variable are connected (true by default). */
      public boolean getConnect() {
            return connectedCoords;
      }

      /** Installs Moves as an infinite sampling Population for this Variable */
      public void setExternalMovesDistribution(MoveVariable theMoves) {
            sampleFrom = theMoves;
      }

      /** Establishes a constraining Map on the coordinates of this variable, null to remove. */
      public void setConstraint(Constraint aConstraint) throws Exception {
            // A Group organizer holds one constraint for all its members, and in that case the
            // local field is left as it is.
            if(getOrganizer() instanceof Group) {
                  ((Group)getOrganizer()).setConstraint(aConstraint);
            }
            else {
                  installConstraint(aConstraint);
            }
      }

      /** Install the Constraining Map on the coordinates of this variable */
      public void installConstraint(Constraint aConstraint) {
            itsConstraint = aConstraint;
      }

      /** Shows the Constraining Map on the coordinates of this variable */
      public Constraint getConstraint() {
            // This mirrors setConstraint: under a Group the group's constraint is returned, not
            // the local field.
            if(getOrganizer() instanceof Group) {
                  return ((Group)getOrganizer()).getConstraint();
            }
            else {
                  return itsConstraint;
            }
      }

      /** Sets the smallest distance the Object must move for it to count as moving */
      public void setMinMovingThreshold(float minMovingThreshold) {
            this.minMovingThreshold = minMovingThreshold;
      }

      /** Sets the largest distance the Object may move for it to count as moving */
      public void setMaxMovingThreshold(float maxMovingThreshold) {
            this.maxMovingThreshold = maxMovingThreshold;
      }

      /** Returns true if coordinates are all sequentially connected, throws Exception otherwise*/
      public boolean checkConnectedCoords() throws Exception {
            if(!connectedCoords) {
                  throw new Exception("Exception in CaptureVariable."+
                        "checkConnectedCoords: Variable contains Captures which are not sequentially connected");
            }
            return true;
      }

      /** Returns true if Captures are all in order, throws Exception otherwise*/
      public boolean checkTimesInOrder() throws Exception {
            // Only a positive recorded time fails. getMoves records the time when it finds
            // captures out of order.
            if(outOfOrderCaptureTime > 0) {
                  throw new Exception("Exception in CaptureVariable."+
                        "checkTimesInOrder: Times of captures are not in sequential order at time "+outOfOrderCaptureTime);
            }
            return true;
      }

/** Returns the Capture at the given row, null if it holds no valid data.*/
      public Capture getCapture(int row) throws Exception{
            Object anObj = getValue(row); //may return exception or null
            // A null value is returned as it is; the warning only appears when listWarnings is on.
            if(anObj == null && JavaGrinders.listWarnings) {
                  JavaGrinders.itsStringer.tellln("InvalidData Alert in CaptureVariable.getCapture: Row " +
                        row + " does not contain valid data");
            }
            return ((Capture)anObj);
      }

      /** Assuming valid values for  start and end captures in this Variable, returns the net move from first to last, null if none */
      public MoveVector getNetMove() throws Exception {
            checkConnectedCoords();
            checkMinUseRows(2);
            int firstCounter = findFirstValidRow();
            int lastCounter = findLastValidRow();
            // Returns null when there are fewer than two valid rows, although checkMinUseRows(2)
            // normally throws first.
            if(firstCounter >=0 && lastCounter >=0 && firstCounter < lastCounter) {
                  Capture fCap = getCapture(firstCounter);
                  Capture lCap = getCapture(lastCounter);
                  return new MoveVector(fCap, lCap);
            }
            else {
                  return null;
            }
      }

      /** Returns the vector value at current specified row. */
      public SpatialVector getSpatialVector(int row) throws Exception{
            return getCapture(row);
      }

/** Returns string value at current specified row. */
      public String getStringValue(int row) throws Exception {
            Capture aCap = (Capture)getValue(row);
            if(aCap != null) {
                  return aCap.toString();
            }
            return "";
      }

/** returns last current viable location */
      public SpatialVector getCurrentLocation() throws Exception{
            if(itsCurrentLocation == null) {
                  throw new Exception("InvalidDataWarning in getCurrentLocation: currentLocation is not defined");
            }
            return itsCurrentLocation;
      }

/** returns the first capture of the travel history of this object. */
      public Capture getStartCapture() throws Exception{
            if(getNRows()==0) {
                  throw new Exception("InvalidDataException in getStartCapture: travelHistory is empty");
            }
            // This takes row 0 even when it is missing, so the result can be null. getNetMove and
            // getNetTime use the first valid row instead.
            return getCapture(0);
      }

/** returns the time of the first capture of this object
as milliseconds. */
      public double getStartTime() throws Exception{
            return getStartCapture().getTimeMilliSecs();
      }

/** returns the last capture of the travel history of this object. */
      public Capture getEndCapture() throws Exception{
            if(getNRows()==0) {
                  throw new Exception("InvalidDataException in getStartCapture: travelHistory is empty");
            }
            // This takes the last row even when it is missing, so the result can be null.
            return getCapture(getNRows()-1);
      }

/** returns the time of the last capture of this object
as milliseconds. */
      public double getEndTime() throws Exception{
            return getEndCapture().getTimeMilliSecs();
      }

      /** Assuming valid values for  start and end captures in this Variable, returns the time elapsed between and including the start and end values.
      This is computed from the actual time values in the Captures, not the number of Captures. */
      public double getNetTime() throws Exception {
            checkConnectedCoords();
            checkTimesInOrder();
            int firstCounter = findFirstValidRow();
            int lastCounter = findLastValidRow();
            // Returns -1 when there are fewer than two valid rows and 0 when a capture cannot be
            // read. Example: a first valid capture at 1000 ms and a last one at 61000 ms give
            // 60000.
            if(firstCounter >=0 && lastCounter >=0 && firstCounter < lastCounter) {
                  try{
                        Capture fCap = getCapture(firstCounter);
                        Capture lCap = getCapture(lastCounter);
                        return lCap.getTimeMilliSecs()-fCap.getTimeMilliSecs();
                  }
                  catch(Exception e) {
                        return 0;
                  }
            }
            else {
                  return -1;
            }
      }

     /** Returns a NumberVariable consisting of all included X coordinates in current set.
      */
      public NumberVariable getXs() throws Exception{
            NumberVariable theNums = new NumberVariable("Xs",null);
            theNums.setNRows(getNRows());
            for(int i=0; i < getNRows(); i++) {
                  // Only used rows are filled. The row count stays the same, so indices line up
                  // with this variable.
                  if(getUseRow(i)) {
                        theNums.setValue(i, getCapture(i).getX());
                  }
            }
            return theNums;
      }

      /** Returns a NumberVariable consisting of all included Y coordinates in current set.
      */
      public NumberVariable getYs() throws Exception{
            NumberVariable theNums = new NumberVariable("Ys",null);
            theNums.setNRows(getNRows());
            for(int i=0; i < getNRows(); i++) {
                  if(getUseRow(i)) {
                        theNums.setValue(i, getCapture(i).getY());
                  }
            }
            return theNums;
      }

      /** Returns a NumberVariable consisting of all included Z coordinates in current set.
      */
      public NumberVariable getZs() throws Exception{
            NumberVariable theNums = new NumberVariable("Zs",null);
            theNums.setNRows(getNRows());
            for(int i=0; i < getNRows(); i++) {
                  if(getUseRow(i)) {
                        theNums.setValue(i, getCapture(i).getZ());
                  }
            }
            return theNums;
      }

      /** Returns a CaptureVariable with all included Captures remapped into meters with x = lat and y = long, with origin at the minimum x and y points
       */
      public CaptureVariable getLatLongAsDistances() throws Exception{
            // This only warns when latlong is false; the conversion still runs.
            if(!latlong) {
                  if(JavaGrinders.listWarnings) {
                        JavaGrinders.itsStringer.tellln("Alert in CaptureVariable.convertLatLongToDistances: variable may not contain latitude and longitude information");
                  }
            }
            SpatialDescriptives theDescripts = getSpatialDescriptives();
            CaptureVariable theCaptures = new CaptureVariable(new String(getName()+"_meters"),null);
            theCaptures.cloneVariableFrom(this);
            for(int i=0; i < getNRows(); i++) {
                  theCaptures.setSelectRow(i,getSelectRow(i));
                  // The capture is cloned before remapping, so this variable's captures are
                  // unchanged.
                  Capture aCap = (Capture)getCapture(i).clone();
                  // The origin is the minimum corner over used rows, taken from the spatial
                  // descriptives.
                  aCap.remapLatLongToDistanceCoords(theDescripts.minXYZLocation);
                  theCaptures.setValue(i, aCap);
                  theCaptures.setMissingRow(i, getMissingRow(i));
                  theCaptures.setHighlitedRow(i, getHighlitedRow(i));
                  theCaptures.setHighlitedRow(i, getHighlitedRow(i));
                  theCaptures.setCustomColorRow(i,getCustomColorRow(i));
            }
            return theCaptures;
      }

      /** Returns a TimeVariable consisting of all included time refs in current set.*/
      public TimeVariable getTimeRefs() throws Exception{
            TimeVariable theTimes = new TimeVariable("Times",null);
            theTimes.setNRows(getNRows());
            for(int i=0; i < getNRows(); i++) {
                  // This tests for missing rows rather than used rows, so unselected captures keep
                  // their times, and the selection flags are copied over.
                  if(!getMissingRow(i)) {
                        theTimes.setValue(i, getCapture(i).getTimeRef());
                        theTimes.setSelectRow(i,getSelectRow(i));
                  }
            }
            return theTimes;
      }

      /** Returns a IntegerVariable consisting of all included times in current set.*/
      public IntegerVariable getTimes() throws Exception{
            IntegerVariable theTimes = new IntegerVariable("Times",null);
            theTimes.setNRows(getNRows());
            for(int i=0; i < getNRows(); i++) {
                  if(!getMissingRow(i)) {
                        theTimes.setValue(i, getCapture(i).getTimeMilliSecs());
                        theTimes.setSelectRow(i,getSelectRow(i));
                  }
            }
            return theTimes;
      }

        /** Returns a MoveVariable consisting of the absolute moves between consecutive captures.
          WARNING:  Analysis includes selection rows. */
        public MoveVariable getMoves() throws Exception{
            return getMoves(false);
        }

        /** Returns a MoveVariable consisting of the absolute or relative moves between consecutive captures.
          WARNING:  Analysis includes selection rows. */
        public MoveVariable getMoves(boolean relative) throws Exception{
            checkMinUseRows(2);
            checkConnectedCoords();
            MoveVariable theMoves = new MoveVariable("",null);
            if(relative) {
                  theMoves.setName(new String(getName()+"_relMoves"));
            }
            else {
                  theMoves.setName(new String(getName()+"_absMoves"));
            }
            // There is one move per consecutive pair, so n rows give n-1 move rows, and move i
            // runs from capture i to capture i+1.
            theMoves.setNRows(getNRows()-1);
            theMoves.setLocationColor(getLocationColor());
            theMoves.setLineColor(getLineColor());
            Capture lastCapture = null;
            for(int i=0; i < getNRows()-1; i++) {
                  // A pair with either capture missing leaves its move row empty. lastCapture
                  // still holds the last processed start, so the next previousMove spans the gap.
                  if(!getMissingRow(i) && !getMissingRow(i+1)) {
                        Capture firstCapture = getCapture(i);
                        Capture secondCapture = getCapture(i+1);
                        // Times must strictly increase, so equal times fail too. The offending
                        // time is kept in outOfOrderCaptureTime so later checkTimesInOrder calls
                        // also throw.
                        if(firstCapture.getTimeMilliSecs() >= secondCapture.getTimeMilliSecs()) {
                              outOfOrderCaptureTime = firstCapture.getTimeMilliSecs();
                              throw new Exception("InvalidData Exception in CaptureVariable.getMoves: time reference for capture "+i+
                              " is not in sequential order");
                        }
                        // previousMove is the step that led into firstCapture; it is null for the
                        // first processed pair.
                        MoveVector previousMove = null;
                        if(lastCapture != null) {
                              previousMove = new MoveVector(lastCapture, firstCapture);
                        }
                        MoveVector currentMove = new MoveVector(firstCapture, secondCapture, previousMove);
                        // The move takes its connect flag from the capture where it ends.
                        currentMove.setConnect(secondCapture.getConnect());
                        if(relative) {
                              theMoves.setValue(i,currentMove.getRelMoveVector());
                        }
                        else {
                              theMoves.setValue(i,currentMove);
                        }
                        theMoves.setHighlitedRow(i, getHighlitedRow(i));
                        theMoves.setCustomColorRow(i,getCustomColorRow(i));
                        // A move counts as selected only when both of its end captures are
                        // selected.
                        theMoves.setSelectRow(i,getSelectRow(i)&&getSelectRow(i+1));
                        lastCapture = firstCapture;
                  }
            }
            return theMoves;
        }

        /** Returns a NumberVariable consisting of absolute movement distances between captures
          in current set.
          WARNING:  Analysis includes selection rows. */
        public NumberVariable getMoveDistances() throws Exception{
            return getMoves(false).getDistances();
        }

        /** Returns a NumberVariable consisting of absolute movement speeds between captures
          in current set.
          WARNING:  Analysis includes selection rows. */
        public NumberVariable getMoveSpeeds() throws Exception{
            return getMoves(false).getSpeeds();
        }

        /** Returns a AngleVariable consisting of turning angles of movements between captures in current set.
          WARNING:  Analysis includes selection rows. */
        public AngleVariable getMoveAngles(boolean relative) throws Exception{
            return getMoves(relative).getAngles();
        }

        public ContingencyTable getBinnedCoordsXY(GridSpace3D theGrids) throws Exception{
            try {
                  ContingencyTable binnedTable = new ContingencyTable(theGrids.getXGrid().getNUnits(),theGrids.getYGrid().getNUnits());
                  for(int i=0; i < getNRows(); i++) {
                        if(getValidRow(i)) { //throws exception
                              Capture aCap = getCapture(i);
                              Point aPt = theGrids.getBinLoc(aCap); //throws Exception
                              binnedTable.incrementCellValue(aPt.x,aPt.y);
                        }
                  }
                  return binnedTable;
            }
            catch(Exception e) {
                  // Any failure inside, including a point outside the grid, is rethrown with the
                  // same out-of-grid message.
                  throw new Exception("InvalidData Exception in ContingencyTable.betBinnedCoordsXY: data points outside the provided Gridspace");
            }
      }

      public ContingencyTable getBinnedCoordsXY(int nXBins, int nYBins) throws Exception {
            SpatialDescriptives sDescripts = getSpatialDescriptives();
            // The grid spans the minimum and maximum corners of the used rows, split into nXBins
            // by nYBins cells.
            GridSpace3D theGrids = new GridSpace3D(sDescripts.minXYZLocation,sDescripts.maxXYZLocation);
            theGrids.setNUnits(nXBins,nYBins);
            return getBinnedCoordsXY(theGrids);
      }

/** Adds a Move vector to current capture vector, and advances the
Times.
*/
      public void addMove(MoveVector aMove) {
            try {
                  Capture theCapture;
                  try {
                        // The start is a clone of the last row, so the stored capture is not
                        // changed. When there is no last row, or reading it fails, a default
                        // Capture is used instead.
                        theCapture = (Capture) getCapture(getNRows()-1).clone();
                  }
                  catch(Exception e) {
                        theCapture = new Capture();
                  }
                  // The constraint comes from getConstraint(), so one held by a Group applies;
                  // without a constraint the moved capture is added as it is. Any failure in this
                  // block is printed to System.err and nothing is added.
                  theCapture = (Capture)reMapInConstraint(theCapture.applyMove(aMove));
                  addValue(theCapture);
            }
            catch(Exception e) {
                  System.err.println("InvalidDataException in CaptureVariable.setMove: invalid data point for startCapture");
                  e.printStackTrace();
            }
      }

/**
Computes and returns a move vector based on a distribution of
movements found at log, given last capture.
*/
      public MoveVector applyRandomMoveFromDistribution(Capture StartCapture) throws Exception{
            // Without a distribution this prints a message and returns null rather than throwing,
            // unlike fillWithRandomFromDistribution.
            if(sampleFrom== null) {
                  System.err.println("Exception in generateMoveFromDistribution: no distribution installed");
                  return null;
            }
            MoveVector aMove = (MoveVector)sampleFrom.getRandomValue();
            // The start is cloned so StartCapture itself is not moved. The returned move runs from
            // it to the moved copy.
            Capture currentCapture = (Capture)StartCapture.clone();
            currentCapture.applyMove(aMove);
            return new MoveVector(StartCapture, currentCapture);
      }

      /** fills variable with X and Y coordinates and sets Time Ref to Epoch for all.*/
      public void fill(Polygon poly) throws Exception{
            // All captures share the epoch time, so getMoves on the result throws, because it
            // requires strictly increasing times.
            TimeVariable itsTimes = new TimeVariable("",null);
            itsTimes.fill(poly.npoints,new Date(0));
            NumberVariable x = new NumberVariable("",null);
            x.fill(poly.xpoints);
            NumberVariable y = new NumberVariable("",null);
            y.fill(poly.ypoints);
            NumberVariable z = new NumberVariable("",null);
            z.fill(poly.npoints,0.0);
            fill(x, y, z, itsTimes);
      }

      /** fills variable with X and Y coordinates and sets Time Ref to Epoch for all.*/
      public void fill(NumberVariable x, NumberVariable y) throws Exception{
            // As with the polygon fill, every capture gets the epoch time, so moves cannot be
            // computed from this fill.
            TimeVariable itsTimes = new TimeVariable("",null);
            itsTimes.fill(x.getNRows(),new Date(0));
            fill(x, y, null, itsTimes);
      }

      /** fills variable with X, Y and Z coordinates and dateDoubleVariable or TimeVariable values*/
      public void fill(NumberVariable x, NumberVariable y, NumberVariable z, NumberVariable time) throws Exception{
            // Numeric times are converted into a TimeVariable that keeps the original name.
            TimeVariable timeL = new TimeVariable(time.getName(),null);
            timeL.fillWithVariable(time);
            fill(x, y, z, timeL);
      }

      /** fills variable with X, Y and Z coordinates and dateDoubleVariable or TimeVariable values*/
      public void fill(NumberVariable x, NumberVariable y, NumberVariable z, TimeVariable time) throws Exception{
            // The row count is the largest row count among the given inputs, missing rows included,
            // so a missing row does not cut off the last ones. A null input counts as 0 and is
            // replaced below by zeros or epoch times of that length. Example: x with 5 rows and y
            // with 3 give 5 rows.
            int xNRows = 0, yNRows = 0, zNRows = 0, tNRows = 0;
            if(x!=null){xNRows=x.getNRows();}
            if(y!=null){yNRows=y.getNRows();}
            if(z!=null){zNRows=z.getNRows();}
            if(time!=null){tNRows=time.getNRows();}
            int nR1,nR2,nRows;
            nR1 = Math.max(xNRows, yNRows);
            nR2 = Math.max(zNRows, tNRows);
            nRows = Math.max(nR1, nR2);
            if(x==null) {
                  x = new NumberVariable("x",null);
                  x.fill(nRows,0.0);
            }
            if(y==null) {
                  y = new NumberVariable("y",null);
                  y.fill(nRows,0.0);
            }
            if(z==null) {
                  z = new NumberVariable("z",null);
                  z.fill(nRows,0.0);
            }
            if(time==null) {
                  time = new TimeVariable("time",null);
                  time.fill(nRows,new Date(0));
            }
            setNRows(nRows);
            for(int i=0; i<nRows; i++) {
                  // A capture is built only when all four inputs use the row. A partial row is
                  // reported and left empty.
                  if(x.getUseRow(i) && y.getUseRow(i) && z.getUseRow(i) && time.getUseRow(i)) {
                        setValue(i,new Capture(x.getdoubleValue(i),y.getdoubleValue(i),
                        z.getdoubleValue(i),time.getDateValue(i)));
                  }
                  else if(x.getUseRow(i) || y.getUseRow(i) || z.getUseRow(i) || time.getUseRow(i)) {
                        if(JavaGrinders.listWarnings) {
                              JavaGrinders.itsStringer.tellln("InvalidDataWarning in CaptureVariable.fillMovements: row "+i+" contained only partial information");
                        }
                  }
            }
            // The input extents become the constraint, so later random fills and moves are
            // remapped into this box. Under a Group organizer the constraint is set on the group.
            double minX = x.getMinValue();
            double maxX = x.getMaxValue();
            double minY = y.getMinValue();
            double maxY = y.getMaxValue();
            double minZ = z.getMinValue();
            double maxZ = z.getMaxValue();
            setConstraint(new Constraint(minX,maxX,minY,maxY,minZ,maxZ));
      }

      /** fills variable with X, Y and Z coordinates and dateDoubleVariable or TimeVariable values*/
      public void fill(NumberVariable x, NumberVariable y, TimeVariable time) throws Exception{
            fill(x, y, null, time);
      }

      public void fill(PolarVector[] aVecs) throws Exception{
            setNRows(aVecs.length);
            for(int i=0; i < aVecs.length; i++) {
                  setValue(i,new Capture(aVecs[i].toSpatialVector()));
            }
      }

      public void fill(SpatialVector[] aVecs) throws Exception{
            setNRows(aVecs.length);
            for(int i=0; i < aVecs.length; i++) {
                  setValue(i,new Capture(aVecs[i]));
            }
      }

            /** Computes and replaces all move values from specified Normal Random Distribution.
            */
        public void fillWithGaussRandom(Capture StartCapture, double theMean,
                double theSD, boolean is3D) throws Exception{
            // The alert fires whenever any row already holds a value.
            if(getNMissingRows() < getNRows()) {
                  JavaGrinders.itsStringer.tellln("Alert in "+getName()+".fillWithGaussRandom: all values replaced with random values");
            }
            if(StartCapture ==null && JavaGrinders.listWarnings) {
                  JavaGrinders.itsStringer.tellln("Invalid Data Warning in fillWithGaussRandom: no valid capture is provided");
            }
            else {
                  setValue(0,StartCapture);
            }
            // The walk moves a copy, so row 0 and the caller keep the start capture.
            Capture currentCapture = (Capture)StartCapture.clone();
            int theN = getNRows();
            for(int i=1; i < theN; i++) {
                  MoveVector theMove = rand.nextMove(theMean,theSD,is3D);
                  // currentCapture is moved in place and reused, so each row stores a clone;
                  // storing it directly would make every row the same object. The random move
                  // takes no time, so each step is stamped one millisecond after the previous.
                  currentCapture.applyMove(theMove);
                  currentCapture.setTimeMilliSecs(currentCapture.getTimeMilliSecs()+1);
                  reMapInConstraint(currentCapture);
                  setValue(i,(Capture)currentCapture.clone());
            }
            // itsCurrentLocation keeps the working object, which ends at the last generated
            // position.
            itsCurrentLocation = currentCapture;
      }

/**
Computes and replaces all move values from distribution of
movements found at log, given last capture, exclusively from past
observations.
*/
      public void fillWithRandomFromDistribution(Capture StartCapture) throws Exception{
            if(sampleFrom == null) {
                  throw new Exception("Exception in generateMoveFromDistribution: no distribution available to sample from");
            }
            // Rows must exist first: the current row count is kept and every row is overwritten.
            if(getNRows() == 0) {
                  throw new Exception("Error in CaptureVariable.fillWithRandomFromDistribution: variable has no rows, use SetNRows() to create some first");
            }
            if(getNMissingRows() < getNRows()) {
                  JavaGrinders.itsStringer.tellln("Alert in CaptureVariable.fillWithRandomFromDistribution: all values replaced with random values");
            }
            if(StartCapture ==null && JavaGrinders.listWarnings) {
                  JavaGrinders.itsStringer.tellln("Invalid Data Warning in Variable.fillWithRandomFromDistribution: no valid capture is provided");
            }
            else {
                  setValue(0,StartCapture);
            }
            Capture currentCapture = StartCapture;
            for(int i=1; i < getNRows(); i++) {
                  // Each step starts from the end of the previous one, is remapped into the
                  // constraint, and is stored as a clone.
                  currentCapture = applyRandomMoveFromDistribution(currentCapture).getEndCapture();
                  reMapInConstraint(currentCapture);
                  setValue(i,(Capture)currentCapture.clone());
            }
            itsCurrentLocation = currentCapture;
      }

        /** Returns a new Variable of the same Type and name as this continaing only the selected rows and their corresponding values.
         * @see getNSelectRows
        */
        public Variable cloneSelectedRowsOnly() throws Exception{
            CaptureVariable aVar = new CaptureVariable(getName()+"-sclone",null);
            aVar.setNRows(getNSelectRows());
            // Counter packs the selected rows into consecutive indices in the copy. A selected row
            // that is missing stays missing there.
            int Counter = 0;
            for(int i=0; i < getNRows(); i++) {
                  if(getSelectRow(i)) {
                        if(!getMissingRow(i)) {
                              aVar.setValue(Counter, getValue(i));
                              aVar.setHighlitedRow(Counter, getHighlitedRow(i));
                        }
                        else {
                              aVar.setMissingRow(Counter, true);
                        }
                        Counter++;
                  }
            }
            return aVar;
        }

        public SpatialVector reMapInConstraint(SpatialVector aCapture) throws Exception{
            // Without a constraint the vector is left unchanged; the same object is returned
            // either way. A constraint that answers with a new vector (an Arena) has its
            // location copied back.
            if(getConstraint() != null) {
                aCapture.copy(getConstraint().reMap(aCapture));
            }
            return aCapture;
        }

    /** Returns a VariableOrganizer containing 2 CaptureVariables of reference times corresponding to
sequential time from both CaptureVars for iteration, unequal Ns
possible.
It does this by advancing evenly along the Paths of the two capture
movements, interpolating on each path between the furthest point
before the current common time time, and the last point after.
Both new CaptureVariables are registered in the returned VariableOrganizer.
*/
    public VariableOrganizer getSynchronizedTimes(CaptureVariable otherCaptureVar) throws Exception{
          checkConnectedCoords();
          checkMinUseRows(2);
          // Interpolation in getCaptureAtTimeOnPath reads the cached itsMoves; it is built once
          // here and reused until invalidDescriptives clears it.
          if(itsMoves == null) {
                itsMoves = getMoves();
          }
          if(otherCaptureVar.itsMoves == null) {
                otherCaptureVar.getMoves();
          }
          CaptureVariable capVar1Sync = new CaptureVariable(new String(getName()+".sync"),null);
          CaptureVariable capVar2Sync = new CaptureVariable(new String(otherCaptureVar.getName()+".sync"),null);

          int cap1Counter = findFirstValidRow();
          int cap1LastCounter = findLastValidRow();
          int cap2Counter = otherCaptureVar.findFirstValidRow();
          int cap2LastCounter = otherCaptureVar.findLastValidRow();
          Capture Cap1 = getCapture(cap1Counter);
          Capture Cap2 = otherCaptureVar.getCapture(cap2Counter);
          Capture lCap1,lCap2;
          lCap1 = getCapture(cap1LastCounter);
          lCap2 = otherCaptureVar.getCapture(cap2LastCounter);
          // The two time spans must overlap: each path must start no later than the other one
          // ends, otherwise the method throws at the bottom.
          if(Cap1.getTimeMilliSecs() <= lCap2.getTimeMilliSecs() && Cap2.getTimeMilliSecs() <= lCap1.getTimeMilliSecs()) {
                long Time1,Time2,nTime1 = -1,nTime2 = -1,currentTime;
                Time1 = Cap1.getTimeMilliSecs();
                Time2 = Cap2.getTimeMilliSecs();
                currentTime = Math.min(Time1, Time2);
                long eTime1 = getCapture(cap1LastCounter).getTimeMilliSecs();
                long eTime2 = otherCaptureVar.getCapture(cap2LastCounter).getTimeMilliSecs();
                long lastTime = Math.max(eTime1, eTime2);
                // Each pass writes one row to both sync variables for currentTime, the earlier of
                // the two pending times. A path whose own capture falls at currentTime contributes
                // that capture and moves on to its next valid row. The other path contributes a
                // point interpolated on its own moves at that time. Example: times 100, 200, 300
                // and 150, 250 give rows at 100, 150, 200 and 250, and the loop stops once both
                // pending times reach lastTime, here 300.
                while(Time1 < lastTime || Time2 < lastTime) {
                    if(Time1 == currentTime) {
                        capVar1Sync.addValue(Cap1);
                        if(Time1 < eTime1) {
                              cap1Counter = findNextValidRow(cap1Counter+1);
                              Cap1 = getCapture(cap1Counter);
                              nTime1 = Cap1.getTimeMilliSecs();
                        }
                        else {
                              // A path that has emitted its last capture jumps to lastTime, so it
                              // no longer holds the loop open; its remaining rows come from
                              // interpolation.
                              nTime1 = lastTime;
                        }
                    }
                    else {
                        // Before this path's first capture or after its last one,
                        // getCaptureAtTimeOnPath returns null, and that null is what gets added as
                        // the row.
                        Capture bCap1 = getCaptureAtTimeOnPath(Time2);
                        capVar1Sync.addValue(bCap1);
                    }
                    if(Time2 == currentTime) {
                        capVar2Sync.addValue(Cap2);
                        if(Time2 < eTime2) {
                              cap2Counter = otherCaptureVar.findNextValidRow(cap2Counter +1);
                              Cap2 = otherCaptureVar.getCapture(cap2Counter);
                              nTime2 = Cap2.getTimeMilliSecs();
                        }
                        else {
                              nTime2 = lastTime;
                        }
                    }
                    else {
                        Capture bCap2 = otherCaptureVar.getCaptureAtTimeOnPath(Time1);
                        capVar2Sync.addValue(bCap2);
                    }
                    // nTime1 and nTime2 stay -1 unless that path advanced in this pass, so only a
                    // path that supplied a real capture moves its pending time forward.
                    if(nTime1 > 0) {
                        Time1 = nTime1;
                    }
                    if(nTime2 > 0) {
                        Time2 = nTime2;
                    }
                    nTime1 = -1;
                    nTime2 = -1;
                    currentTime = Math.min(Time1, Time2);
                }
                VariableOrganizer theOrganizer = new VariableOrganizer();
                theOrganizer.register(capVar1Sync);
                theOrganizer.register(capVar2Sync);
                return theOrganizer;
          }
          throw new Exception("InvalidData Exception in CaptureVariable.getSynchronizedTimes: Time frames of the two CaptureVariables do not overlap");
    }

        /** select rows containing a values before the specified time reference.
         * @see selectAfter
         * @see selectAfterEqual
         * @see selectBeforeEqual
         */
    public void selectBefore(long cutoffTime, boolean fromPrevSelected) throws Exception{
        // With fromPrevSelected false all rows are reselected first; otherwise the test narrows
        // the current selection. Rows not in use keep their flag.
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getTimeMilliSecs() < cutoffTime);
              }
        }
    }

        /** select rows containing a values before or equal to the specified time reference
         * @see selectAfter
         * @see selectAfterEqual
         * @see selectBefore
         */
    public void selectBeforeEqual(long cutoffTime, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getTimeMilliSecs() <= cutoffTime);
              }
        }
    }

        /** select rows containing a values after the specified time reference.
         * @see selectAfterEqual
         * @see selectBefore
         * @see selectBeforeEqual
         */
    public void selectAfter(long cutoffTime, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getTimeMilliSecs() > cutoffTime);
              }
        }
    }

        /** select rows containing a values after or equal to the specified time reference.
         * @see selectAfter
         * @see selectBefore
         * @see selectBeforeEqual
         */
    public void selectAfterEqual(long cutoffTime, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getTimeMilliSecs() >= cutoffTime);
              }
        }
    }

    /** select rows with a time reference between the start and end cutoff times*/
    public void selectBetween(long sCutoffTime, long eCutoffTime, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && (getCapture(i).getTimeMilliSecs() >= sCutoffTime) && (getCapture(i).getTimeMilliSecs() <= eCutoffTime));
              }
        }
    }

    /** select rows with X, Y and Z values greater than the cutoff values*/
    public void selectAbove(double cutoffX,  double cutoffY, double cutoffZ, boolean fromPrevSelected) throws Exception{
        // The three axis tests run with fromPrevSelected set to true, so a row stays selected only
        // if it passes every one of them.
        if(!fromPrevSelected) {
              selectAllRows();
        }
        selectXAbove(cutoffX, true);
        selectYAbove(cutoffY, true);
        selectZAbove(cutoffZ, true);
    }

    /** select rows with X, Y and Z values greater than or equal to the cutoff values*/
    public void selectAboveEqual(double cutoffX,  double cutoffY, double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        selectXAboveEqual(cutoffX, true);
        selectYAboveEqual(cutoffY, true);
        selectZAboveEqual(cutoffZ, true);
    }

    /** select rows with X, Y and Z values less than the cutoff values*/
    public void selectBelow(double cutoffX,  double cutoffY, double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        selectXBelow(cutoffX, true);
        selectYBelow(cutoffY, true);
        selectZBelow(cutoffZ, true);
    }

    /** select rows with X, Y and Z values less than or equal to the cutoff values*/
    public void selectBelowEqual(double cutoffX,  double cutoffY, double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        selectXBelowEqual(cutoffX, true);
        selectYBelowEqual(cutoffY, true);
        selectZBelowEqual(cutoffZ, true);
    }

    /** select rows with an X value below or equal to the cutoffX value*/
    public void selectXBelowEqual(double cutoffX, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getX() <= cutoffX);
              }
        }
    }

    /** select rows with an X value less than the cutoffX value*/
    public void selectXBelow(double cutoffX, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(!getMissingRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getX() < cutoffX);
              }
        }
    }

    /** select rows with an X value greater than or equal to the cutoffX value*/
    public void selectXAboveEqual(double cutoffX, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getX() >= cutoffX);
              }
        }
    }

    /** select rows with an X value greater than the cutoffX value*/
    public void selectXAbove(double cutoffX, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getX() > cutoffX);
              }
        }
    }

    /** select rows with an Y value below or equal to the cutoffY value*/
    public void selectYBelowEqual(double cutoffY, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getY() <= cutoffY);
              }
        }
    }

    /** select rows with an Y value less than the cutoffY value*/
    public void selectYBelow(double cutoffY, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getY() < cutoffY);
              }
        }
    }

    /** select rows with an Y value greater than or equal to the cutoffY value*/
    public void selectYAboveEqual(double cutoffY, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getY() >= cutoffY);
              }
        }
    }

    /** select rows with an Y value greater than the cutoffY value*/
    public void selectYAbove(double cutoffY, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getY() > cutoffY);
              }
        }
    }

    /** select rows with an Z value below or equal to the cutoffZ value*/
    public void selectZBelowEqual(double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getZ() <= cutoffZ);
              }
        }
    }

    /** select rows with an Z value less than the cutoffZ value*/
    public void selectZBelow(double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getZ() < cutoffZ);
              }
        }
    }

    /** select rows with an Z value greater than or equal to the cutoffZ value*/
    public void selectZAboveEqual(double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getZ() >= cutoffZ);
              }
        }
    }

    /** select rows with an Z value greater than the cutoffZ value*/
    public void selectZAbove(double cutoffZ, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    setSelectRow(i,getSelectRow(i) && getCapture(i).getZ() > cutoffZ);
              }
        }
    }

    /** select rows that are within the given distance from a fixed location in current dimension units.*/
    public void selectWithinDistanceFrom(double aDistance, SpatialVector fromPt, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    Capture aCapt = getCapture(i);
                    boolean sel = (aCapt.getEuclidianDistance(fromPt) <= aDistance);
                    setSelectRow(i,getSelectRow(i) && sel);
              }
        }
    }

    /** select rows that fall within the specified Rectangular Map.*/
    public void selectInArea(GridSpace3D a3DBox, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    Capture aCapt = getCapture(i);
                    boolean inside = aCapt.getX() >= a3DBox.getXGrid().getLow() && aCapt.getX() <= a3DBox.getXGrid().getHigh() && aCapt.getY() >= a3DBox.getYGrid().getLow() && aCapt.getY() <= a3DBox.getYGrid().getHigh() && aCapt.getZ() >= a3DBox.getZGrid().getLow() && aCapt.getZ() <= a3DBox.getZGrid().getHigh();
                    setSelectRow(i,getSelectRow(i) && inside);
              }
        }
    }

    /** select rows that fall within the specified Shape.*/
    public void selectInShape(Shape aShape, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    Capture aCapt = getCapture(i);
                    setSelectRow(i,getSelectRow(i) && aShape.contains(aCapt.getX(), aCapt.getY()));
              }
        }
    }

        /** select rows from moves with a speed below the speed cutoff*/
    public void selectBelowSpeed(double speedCutoff, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        // Speed row i is the move that starts at capture i, so the result lands on capture row i
        // and the last capture is never touched. The flag is replaced outright, not combined with
        // the current selection.
        NumberVariable theSpeeds = getMoves(false).getSpeeds();
        for(int i=0; i < theSpeeds.getNRows(); i++) {
              if(theSpeeds.getUseRow(i)) {
                    setSelectRow(i,theSpeeds.getdoubleValue(i) < speedCutoff);
              }
        }
      }

        /** select rows from moves with a speed above the speed cutoff.*/
    public void selectAboveSpeed(double speedCutoff, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        NumberVariable theSpeeds = getMoves(false).getSpeeds();
        for(int i=0; i < theSpeeds.getNRows(); i++) {
              if(theSpeeds.getUseRow(i)) {
                    setSelectRow(i,theSpeeds.getdoubleValue(i) > speedCutoff);
              }
        }
      }

        /** select rows from moves with distance above the distanceCutoff.*/
    public void selectAboveDistance(double distanceCutoff, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        // As with the speed selectors, distance row i maps to capture row i and the flag is
        // replaced, not combined.
        NumberVariable theDistances = getMoves(false).getDistances();
        for(int i=0; i < theDistances.getNRows(); i++) {
              if(theDistances.getUseRow(i)) {
                    setSelectRow(i,theDistances.getdoubleValue(i) > distanceCutoff);
              }
        }
      }

        /** select rows from moves with distance below the distanceCutoff.*/
    public void selectBelowDistance(double distanceCutoff, boolean fromPrevSelected) throws Exception{
        if(!fromPrevSelected) {
              selectAllRows();
        }
        NumberVariable theDistances = getMoves(false).getDistances();
        for(int i=0; i < theDistances.getNRows(); i++) {
              if(theDistances.getUseRow(i)) {
                    setSelectRow(i,theDistances.getdoubleValue(i) < distanceCutoff);
              }
        }
      }

      public void makeNewDescriptives() {
            // itsSDescriptives must alias itsDescriptives: fillDescriptives writes the spatial
            // sums through the alias and reads results back through itsDescriptives.
            itsDescriptives = new SpatialDescriptives();
            itsDescriptives.setLabel(new String("Descriptive Spatial Statistics: "+getName()));
            itsSDescriptives = (SpatialDescriptives )itsDescriptives;
      }

      public void invalidDescriptives() {
            super.invalidDescriptives();
            // The cached move list is derived from the captures, so it is dropped along with the
            // descriptives and rebuilt on next use.
            itsMoves = null;
      }

      public void fillDescriptives(Double hypVal) throws Exception{
            checkMinUseRows(2); //for meaningful move descriptives in super call
            // Statistics are rebuilt only when itsDescriptives has been cleared. Otherwise the
            // cached values are kept and only the hypVal check below runs.
            if(itsDescriptives == null) {
                  super.fillDescriptives(null);
                  SpatialVector Low = null,High = null;
                  double X,Y,Z;
                  Capture aCapture;
                  SpatialVector aLocation;
                  long ti;
                  long prevValidCaptureTime=0,startT=0,endT=0;
                  for(int i=0; i < getNRows(); i++) {
                        if(getUseRow(i)) {
                              aCapture = getCapture(i);
                              aLocation = aCapture.toSpatialVector();
                              X = aLocation.getX();
                              Y = aLocation.getY();
                              Z = aLocation.getZ();
                              // These sums go into itsSDescriptives, which makeNewDescriptives
                              // points at the same object as itsDescriptives.
                              itsSDescriptives.SumX += X;
                              itsSDescriptives.SumY += Y;
                              itsSDescriptives.SumZ += Z;
                              // The first used row seeds both corners with new plain vectors, so the
                              // setX, setY and setZ calls on High and Low never alter a stored
                              // capture (a MoveVector's setX moves its end Capture).
                              // Its time also seeds start, end and the previous-time tracker.
                              if(Low==null) {
                                    High = new SpatialVector(X,Y,Z);
                                    Low = new SpatialVector(X,Y,Z);
                                    startT = aCapture.getTimeMilliSecs();
                                    endT = startT;
                                    prevValidCaptureTime = startT;
                              }
                              else {
                                    // After the first row, a value cannot be both a new maximum
                                    // and a new minimum, so else-if is enough.
                                    if(X>High.getX()) {
                                          High.setX(X);
                                    }
                                    else if(X<Low.getX()) {
                                          Low.setX(X);
                                    }
                                    if(Y>High.getY()) {
                                          High.setY(Y);
                                    }
                                    else if(Y<Low.getY()) {
                                          Low.setY(Y);
                                    }
                                    if(Z>High.getZ()) {
                                          High.setZ(Z);
                                    }
                                    else if(Z<Low.getZ()) {
                                          Low.setZ(Z);
                                    }
                                    ti = aCapture.getTimeMilliSecs();
                                    if(ti > endT) {
                                          endT = ti;
                                    }else if(ti < startT) {
                                          startT = ti;
                                    }
                                    if(prevValidCaptureTime >= ti) {
                                          outOfOrderCaptureTime = prevValidCaptureTime;
                                    }
                                    prevValidCaptureTime = ti;
                              }
                        }
                  }
                  // Fresh vectors are built from the corners, so the stored minimum and maximum do
                  // not share the working objects.
                  itsSDescriptives.minXYZLocation = new SpatialVector(Low.getX(),Low.getY(),Low.getZ());
                  itsSDescriptives.maxXYZLocation = new SpatialVector(High.getX(),High.getY(),High.getZ());
                  itsSDescriptives.diagonal = new MoveVector(itsSDescriptives.minXYZLocation,itsSDescriptives.maxXYZLocation);
                  // The center is the plain mean over valid rows. Example: used X values 0, 3 and
                  // 6 give a center X of 3.
                  itsSDescriptives.centerLocation = new SpatialVector(itsSDescriptives.SumX/getNValidRows(),
                  itsSDescriptives.SumY/getNValidRows(), itsSDescriptives.SumZ/getNValidRows());
                  itsSDescriptives.meanDistanceToCenter = getMeanDistanceToLocation(itsSDescriptives.centerLocation);
                  itsSDescriptives.setXYMapDimensions(new MapDimensions(Low.getX(),High.getX(),Low.getY(),High.getY(),1.05));
                  itsSDescriptives.setXZMapDimensions(new MapDimensions(Low.getX(),High.getX(),High.getZ(),Low.getZ(),1.05));
                  itsSDescriptives.setYZMapDimensions(new MapDimensions(Low.getY(),High.getY(),High.getZ(),Low.getZ(),1.05));
                  itsSDescriptives.setXYZMapDimensions(new MapDimensions(Low.getX(),High.getX(),Low.getY(),High.getY(),Low.getZ(),High.getZ(),1.05));
                  itsSDescriptives.start = startT;
                  itsSDescriptives.end = endT;
                  // getNetTime throws for disconnected coordinates, so timeDiff is only filled in
                  // for connected paths.
                  if(connectedCoords) {
                        itsSDescriptives.timeDiff = getNetTime();
                  }
            }
            if(hypVal != null) {
                  if(JavaGrinders.listWarnings) {
                        JavaGrinders.itsStringer.tellln("Missing Implementation Alert in Variable.fillDescriptives: subclass must override this");
                  }
            }
      }

/** Returns an object of type SpatialDescriptives containing the Descriptive Statistics for this Variable.*/
      public SpatialDescriptives getSpatialDescriptives() throws Exception{
            fillDescriptives(null);
            return ((SpatialDescriptives)itsDescriptives);
      }

/** Returns an object of type MoveDescriptives containing the Descriptive Statistics for movement lengths in this Variable.*/
      public MoveDescriptives getMoveDescriptives() throws Exception{
            return getMoveDescriptives(false,0);
      }

/** Returns an object of type MoveDescriptives containing the Descriptive Statistics for movement lengths in this Variable.*/
      public MoveDescriptives getMoveDescriptives(boolean relative) throws Exception{
            return getMoveDescriptives(relative,0);
      }

      /** Returns an object of type MoveDescriptives containing the Descriptive Statistics for movement lengths in this Variable,
      using moveCutoff as the move cutoff. */
      public MoveDescriptives getMoveDescriptives(boolean relative, int moveCutoff) throws Exception{
            return getMoves(relative).getMoveDescriptives(moveCutoff);
      }

      /** returns a copy of the descriptives*/
      public SpatialDescriptives copySpatialDescriptives() throws Exception{
            return (SpatialDescriptives)getSpatialDescriptives().clone();
      }

        /** Returns the spatial descriptives computed on each group of data
            segregated by an independent variable.
         */
        public Descriptives[] getGroupDescriptives(Variable theXVar) throws Exception{
            saveSelectedRows();
            int IndependentLevels = theXVar.getNIDs();
            String[] strs = theXVar.getIDStrings();
            SpatialDescriptives[] theDescriptArray = new SpatialDescriptives[IndependentLevels];
            for(int i=0; i < IndependentLevels; i++) {
                  // The selection is restored before each level, so every group is cut from the
                  // same starting selection.
                  restoreSelectedRows();
                  theXVar.selectValue(strs[i],true);
                  theDescriptArray[i] = getSpatialDescriptives();
            }
            restoreSelectedRows();
            return theDescriptArray;
        }

      public void listGroupDescriptives(Variable theXVar) throws Exception{
            String[] strs = theXVar.getIDStrings();
            SpatialDescriptives[] theDescriptArray = (SpatialDescriptives[])getGroupDescriptives(theXVar);
            JavaGrinders.itsStringer.tellln(" ID\tN\tCenter");
            for(int i=0; i < theDescriptArray.length; i++) {
                JavaGrinders.itsStringer.tellln(" "+strs[i]+"\t"+theDescriptArray[i].N+"\t"+theDescriptArray[i].centerLocation.toString());
            }
            JavaGrinders.itsStringer.tellln();
      }

/** Prints out to console the descriptive Statistics of the relative Move Vectors of this Capture Variable. */
      public void listMoveDescriptives() throws Exception{
            listMoveDescriptives(true);
      }

/** Prints out to console the descriptive Statistics of the Move Vectors of this Capture Variable. */
      public void listMoveDescriptives(boolean relative) throws Exception{
            getMoves(relative).listDescriptives();
      }

      /** Returns descriptive statistics for the angles of the moves.*/
      public CircularDescriptives getCircularDescriptives(boolean relative) throws Exception{
          return (CircularDescriptives)getMoves(relative).getAngles().getDescriptives();
      }

      /** Prints out descriptive statistics for the angles of the moves.*/
      public void listCircularDescriptives(boolean relative) throws Exception{
          getMoves(relative).getAngles().listDescriptives();
      }

        /** returns the displacement of an object from start to end, -1 if there is none.*/
      public double getNetDisplacement() throws Exception{
            MoveVector aMove = getNetMove();
            // Returns -1 when there is no net move.
            if(aMove != null) {
                  return getNetMove().getLength();
            }
            else {
                  return -1;
            }
      }

        /** Returns all locations on path with a fixed maximum number of timesteps*/
      public CaptureVariable getTinyStepPath(int nSteps) throws Exception{
            checkConnectedCoords();
            checkMinUseRows(2);

            CaptureVariable tinySteps = new CaptureVariable("tinySteps",null);
            tinySteps.setNRows(nSteps+1);
            double pathLength = getMoves(false).getMoveDescriptives().distanceTotal;
            // This is the target step length. Example: a path of 100 units with nSteps 10 gives
            // steps of 10.
            double stepDistInc = pathLength / nSteps;
            int start = findFirstValidRow();
            Capture startCapture = (Capture)getCapture(start).clone();
            int Counter = 0;
            tinySteps.setValue(Counter,(Capture)startCapture.clone());
            Counter++;
            for(int i=start; i < getNRows(); i++) {
                  if(getUseRow(i)) {
                        PolarVector CVec = startCapture.getPolarVector(getCapture(i));
                        // Each leg from the current position to capture i is cut into n equal
                        // steps, with n = floor(leg / increment). Example: a leg of 25 with an
                        // increment of 10 gives 2 steps of 12.5. A leg shorter than the increment
                        // gives n = 0 and adds nothing.
                        int n = (int)(CVec.getLength() / stepDistInc);
                        double stepLength = CVec.getLength()/n;
                        PolarVector tinyStepVector = new PolarVector(CVec.getLongDeg(),CVec.getLatDeg(),stepLength);
                        for(int j=0; j < n; j++) {
                              startCapture.applyVector(tinyStepVector);
                              // startCapture is the walking position and keeps moving, so every
                              // stored step is a clone of it.
                              Capture aCap = (Capture)startCapture.clone();
                              // The time reference is the step counter read as milliseconds, not a
                              // time taken from the original path.
                              aCap.setTimeRef(new Date(Counter));
                              tinySteps.setValue(Counter,aCap);
                              Counter++;
                        }
                  }
            }
            return tinySteps;
      }

      /** Returns a NumberVariable consisting of all included inter-frame time differences in current set.
      */
      public NumberVariable getTimeBetweenFrames() throws Exception{
            NumberVariable theFrameTimes = new NumberVariable("FrameTimes",null);
            theFrameTimes.setNRows(getNRows());
            Capture firstCapture =null, nextCapture=null;
            for(int i=0; i < getNRows(); i++) {
                  if(getUseRow(i)) {
                        nextCapture = getCapture(i);
                  }
                  // Row i holds the time from the previous used capture to capture i; row 0 and
                  // unused rows stay empty.
                  if(getUseRow(i) && firstCapture != null && nextCapture != null) {
                        theFrameTimes.setValue(i, firstCapture.getTimeBetweenCaptures(nextCapture));
                  }
                  firstCapture = nextCapture;
            }
            return theFrameTimes;
      }

/**
Returns a SSCP object holding sums of squares on current row set.
*/
      public SquaresCrossproducts getSSCP() throws Exception{
      checkMinUseRows(2);
            SquaresCrossproducts theSquares = new SquaresCrossproducts();
            theSquares.N = getNValidRows();
            theSquares.nMiss = getNMissingRows();
            theSquares.Rows = getNRows();
            Capture aCapture;
            for(int i=0; i<getNRows(); i++) {
                  if(getUseRow(i)) {
                        aCapture = getCapture(i);
                        if(aCapture.getLength() > 0) {
                              // Capture Y feeds the X sums and capture X feeds the Y sums.
                              theSquares.SumX2 += Math.pow(aCapture.getY(),2);
                        }
                        theSquares.SumY2 += Math.pow(aCapture.getX(),2);
                        theSquares.SumX += aCapture.getY();
                        theSquares.SumY += aCapture.getX();
                        theSquares.SumXY += aCapture.getX()*aCapture.getY();
                  }
            }
            theSquares.completeCalculations();
            return theSquares;
      }

      /** For 2-D variable, calculates an F-test From Hotelling's T2 for mean difference of differently grouped captures */
      public ANOVAResults getHotellingFResults(Variable theXVar) throws Exception{
            int IndependentLevels = theXVar.getNIDs();
            SquaresCrossproducts[] theSSCPs = new SquaresCrossproducts[IndependentLevels];
            String[] strs = theXVar.getIDStrings();
            saveSelectedRows();
            // Each group's SSCP is computed on the saved selection narrowed to that level; the
            // selection is restored afterward.
            for(int i=0; i < IndependentLevels; i++) {
                  restoreSelectedRows();
                  getOrganizer().selectValue(theXVar,strs[i],true);
                  theSSCPs[i] = getSSCP();
            }
            restoreSelectedRows();
            ANOVAResults theResults = new ANOVAResults(1);
            // Only the first two levels enter the test, so theXVar needs at least two levels.
            theResults.F = theSSCPs[0].getHotellingF(theSSCPs[1]);
            theResults.dfM = 2;
            // Example: groups of 10 and 12 captures give dfE = 19, with dfM = 2.
            theResults.dfE = theSSCPs[0].N + theSSCPs[1].N - 3;
            theResults.Prob= Statistics.getFProbability(theResults.F, theResults.dfM, theResults.dfE);
            return theResults;
      }

    /** Returns the matrix of pairwise distances: 0 Euclidian, 1 squared Euclidian, 2 Manhattan*/
    public DataTable getDistanceMatrix(int DistanceMeasure) throws Exception{
        checkMinUseRows(2);
        // One cell per row, so a missing capture keeps its row and column (left at 0).
        DataTable aTable = new DataTable(getNRows(), getNRows(),true);
        for(int i=0; i < getNRows(); i++) {
            for(int j=i+1; j < getNRows(); j++) {
                if(getUseRow(i) && getUseRow(j)) {
                    double dist = 0.0;
                    if(i != j) {
                        // Codes 0, 1 and 2 select the measures listed above; any other code leaves
                        // the distance at 0. Each pair is computed once and written to both cells.
                        switch(DistanceMeasure) {
                            case DataTable.EUCLIDIAN:
                                dist = getSpatialVector(i).getEuclidianDistance(getSpatialVector(j));
                                break;
                            case DataTable.SQUAREDEUCLIDIAN:
                                dist = getSpatialVector(i).getSquaredEuclidianDistance(getSpatialVector(j));
                                break;
                            case DataTable.MANHATTAN:
                                dist = getSpatialVector(i).getManhattanDistance(getSpatialVector(j));
                                break;
                        }
                    }
                    aTable.setCellValue(i, j, dist);
                    aTable.setCellValue(j, i, dist);
                }
            }
        }
        return aTable;
    }

    public void listDistanceMatrix(int DistanceMeasure) throws Exception {
        getDistanceMatrix(DistanceMeasure).listTable();
    }

    /** Returns the smallest distance between any two captures*/
    public double getMinNeighborDistance() throws Exception{
        NumberVariable dists = new NumberVariable("Distances",null);
        // Every pair of used rows is compared, so the work grows with the square of the row count;
        // at least two used rows are needed to produce any distance.
        for(int i=0; i < getNRows(); i++) {
            for(int j=i+1; j < getNRows(); j++) {
                if(getUseRow(i) && getUseRow(j)) {
                    dists.addValue(new Double(getSpatialVector(i).getEuclidianDistance(getSpatialVector(j))));
                }
            }
        }
        return dists.getMinValue();
    }

    /** Returns an array of Distances from current points to specified Location*/
    public NumberVariable getDistancesToLocation(SpatialVector aLocation) throws Exception{
        NumberVariable theDistances = new NumberVariable("Distance",null);
        theDistances.setNRows(getNRows());
        for(int i=0; i < getNRows(); i++) {
            // Missing rows stay empty. The other rows carry their selection flag, so unselected
            // captures still get a distance.
            if(!getMissingRow(i)) {
                double aDist = aLocation.getEuclidianDistance(getSpatialVector(i));
                theDistances.setValue(i, new Double(aDist));
                theDistances.setSelectRow(i, getSelectRow(i));
            }
        }
        return theDistances;
    }

    /** Returns an array of Directions From specified location to current points, ignoring 3D info*/
    public AngleVariable getDirectionsFromLocation(SpatialVector aLocation) throws Exception{
        AngleVariable theDirections = new AngleVariable("Angles",null);
        theDirections.setNRows(getNRows());
        for(int i=0; i < getNRows(); i++) {
            if(!getMissingRow(i)) {
                MoveVector aMove = new MoveVector(aLocation,(getSpatialVector(i)));
                double aDir = aMove.getAngle();
                theDirections.setValue(i, new Double(aDir));
                theDirections.setSelectRow(i, getSelectRow(i));
            }
        }
        return theDirections;
    }

    /** Returns an array of Directions to specified location from current points, ignoring 3D info*/
    public AngleVariable getDirectionsToLocation(SpatialVector aLocation) throws Exception{
        AngleVariable theDirections = new AngleVariable("Angles",null);
        theDirections.setNRows(getNRows());
        for(int i=0; i < getNRows(); i++) {
            if(!getMissingRow(i)) {
                MoveVector aMove = new MoveVector(getSpatialVector(i),aLocation);
                double aDir = aMove.getAngle();
                theDirections.setValue(i, new Double(aDir));
                theDirections.setSelectRow(i, getSelectRow(i));
            }
        }
        return theDirections;
    }

    /** Returns array of latitude degrees of each capture from center location, with center as reference line
    */
    public NumberVariable getAnglesFromCenter() throws Exception{
        NumberVariable theAngles = new NumberVariable("Angles",null);
        theAngles.setNRows(getNRows());
        for(int i=0; i < getNRows(); i++) {
            if(getUseRow(i)) {
                theAngles.setValue(i, new Double(getCenterLocation().getSpatialVector(getSpatialVector(i)).getLatDeg()));
            }
        }
        return theAngles;
    }

    /** Returns the average location of the current rows.
    */
    public SpatialVector getCenterLocation() throws Exception{
        fillDescriptives(null);
        return getSpatialDescriptives().centerLocation;
    }

    /** Returns the average of the distances from each capture to a specified location.
    */
    public double getMeanDistanceToLocation(SpatialVector meanVec) throws Exception{
        NumberVariable distances = getDistancesToLocation(meanVec);
        return distances.getMeanValue();
    }

    /** Returns an empty Polygon for the minimum home range; no boundary points are computed.*/
    public Polygon getHomeRange_MinimumPolygon() throws Exception{
        VariableOrganizer aVarOrg = new VariableOrganizer();
        CaptureVariable aCapVar = (CaptureVariable)this.clone();
        aVarOrg.register(aCapVar);
        Polygon aPoly = new Polygon();
        return aPoly;
    }

    /** Returns Capture of object at the given time, searching from the first move, null if time is outside of track*/
    public Capture getCaptureAtTimeOnPath(Date time) throws Exception{
        return getCaptureAtTimeOnPath(0,time);
    }

    /** Returns Capture of object at the given time in milliseconds, searching from the first move, null if time is outside of track*/
    public Capture getCaptureAtTimeOnPath(long time) throws Exception{
        return getCaptureAtTimeOnPath(0,time);
    }

    /** Returns Capture on track of object at the given time, searching from startCaptureIndex, null if time is outside of track*/
    public Capture getCaptureAtTimeOnPath(int startCaptureIndex, Date time) throws Exception{
        return getCaptureAtTimeOnPath(startCaptureIndex,time.getTime());
    }

    /** Returns the interpolated capture from a specified time, starting with Capture number index, null if time is outside of path*/
    public Capture getCaptureAtTimeOnPath(int startCaptureIndex, long timeMillis) throws Exception{
        checkConnectedCoords();
        if(itsMoves == null) {
            itsMoves = getMoves();
        }
        itsMoves.checkMinUseRows(1);
        MoveVector aMove = itsMoves.getMoveVector(itsMoves.findNextValidRow(startCaptureIndex));
        // A time before the start of the first valid move gives null straight away.
        if(aMove.getStartTime() > timeMillis) {
            return null;
        }
        for(int i=startCaptureIndex; i < itsMoves.getNRows(); i++) {
              if(itsMoves.getValidRow(i)) {
                  aMove = itsMoves.getMoveVector(i);
                  // Both bounds are inclusive, so a time exactly at a capture is answered by the
                  // earlier move that ends there. Move row i corresponds to capture row i.
                  if(aMove.getStartTime() <= timeMillis && aMove.getEndTime() >= timeMillis) {
                      return aMove.getInterpolatedCaptureAtTime(timeMillis);
                  }
              }
        }
        return null;
    }

    /** Returns the interpolated capture from a starting capture a given distance along path, null if the distance runs past the end of the path*/
    public Capture getCaptureAtDistanceOnPath(int startCaptureIndex, double distance, boolean direction) throws Exception{
        checkConnectedCoords();
        checkMinUseRows(2);
        if(itsMoves == null) {
            itsMoves = getMoves();
        }
        double remainingDist = distance;
        int theIndex = startCaptureIndex;
        // Going backward starts from move start-1, which is the move that ends at the start
        // capture.
        if(!direction) {
            theIndex--;
        }
        checkValidRowRange(theIndex);
        if(itsMoves.getMissingRow(theIndex)) {
              return null;
        }
        // The move is cloned so that reverseDirection below does not alter the cached itsMoves.
        MoveVector aMove = (MoveVector)itsMoves.getMoveVector(theIndex).clone();
        // Whole moves are used up while the remaining distance is larger than them. Example: moves
        // of 3 and 4 and a distance of 5 forward from row 0 leave 2 units into the second move. A
        // distance equal to a whole move stays on that move and is interpolated at its far end.
        while(remainingDist > aMove.getLength()) {
            remainingDist -= aMove.getLength();
            if(direction) {
                theIndex++;
            }
            else {
                theIndex--;
            }
            // Running off either end of the move list, or into a missing move, gives null.
            if(theIndex < 0 || theIndex >= itsMoves.getNRows() || itsMoves.getMissingRow(theIndex)) {
                return null;
            }
            aMove = (MoveVector)itsMoves.getMoveVector(theIndex).clone();
        }
        // Only a distance of exactly 0 reaches this branch, because a subtraction happens only
        // when the remainder is larger than the move.
        if(remainingDist == 0) {
            if(direction) {
                return aMove.getEndCapture();
            }
            return aMove.getStartCapture();
        }
        // Reversing makes the interpolated distance run from the capture at startCaptureIndex back
        // toward the earlier one.
        if(!direction) {
            aMove.reverseDirection();
        }
        return aMove.getInterpolatedCaptureAtDistance(remainingDist);
    }

    /** Returns the interpolated capture for every starting capture a given distance along path, leaving rows empty where the distance runs past the end of the path*/
    public CaptureVariable getCapturesAtDistance(double distance, boolean direction) throws Exception{
        checkConnectedCoords();
        checkMinUseRows(2);
        String dirStr;
        if(direction) {
            dirStr = "forw";
        }
        else {
            dirStr = "back";
        }
        CaptureVariable distCaps = new CaptureVariable(new String(getName()+"_"+dirStr),null);
        distCaps.setNRows(getNRows());
        int start,end;
        start = 0;
        end = getNRows();
        // Forward skips the last row, which starts no move; backward skips row 0, which ends none.
        // Rows whose distance runs off the path stay empty.
        if(direction) {
            end--;
        }
        else {
            start++;
        }
        for(int i=start; i < end; i++) {
            if(getUseRow(i)) {
                Capture aCap = getCaptureAtDistanceOnPath(i,distance, direction);
                if(aCap != null) {
                    distCaps.setValue(i,aCap);
                }
            }
        }
        return distCaps;
    }

/** Returns one path resampled by distance for each of the given distance units */
    public CaptureVariable[] resamplePath(double[] distUnits) throws Exception{
        checkConnectedCoords();
        checkMinUseRows(2);
        int nPaths = distUnits.length;
        CaptureVariable[] theResampledCapts = new CaptureVariable[nPaths];
        for(int i=0; i < nPaths; i++) {
            theResampledCapts[i] = resample2DPathByDist(distUnits[i]);
        }
        return theResampledCapts;
    }

    /** Return a path with regular distance steps*/
    public CaptureVariable resample2DPathByDist(double distUnit) throws Exception{
        checkConnectedCoords();
        checkMinUseRows(2);
        // Points are spaced distUnit apart in straight-line distance from the previously emitted
        // point, not along the path. distUnit must be positive, otherwise the inner loop never
        // ends.
        CaptureVariable theResampledCapts = new CaptureVariable(new String("Resampled Path of "+getName()+"; stepSize "+ distUnit),null);
        int counter =findFirstValidRow();
        int lIndex = findLastValidRow();
        Capture startSegment = (Capture)getCapture(counter).clone();
        theResampledCapts.addValue((Capture)startSegment.clone());
        counter++;
        boolean done = false;
        boolean secant = false;
        MoveVector secantLine = new MoveVector();
        while(!done) {
            if(!getUseRow(counter)) {
            }
            else {
                Capture endSegment = getCapture(counter);
                secantLine.setEndCapture((Capture)endSegment.clone());
                // Points are emitted while the segment end is at least one step away from the last
                // emitted point. Example: with distUnit 1 along (0,0) to (2.5,0) it emits (1,0)
                // and (2,0). The 0.5 left over puts the next point on the line from (2.5,0) toward
                // the next capture, one unit away from (2,0).
                while(startSegment.getEuclidianDistance(endSegment) >= distUnit) {
                    MoveVector aMove =  new MoveVector((Capture)startSegment.clone(),endSegment);
                    if(!secant) {//step straight toward the end of the segment
                        SpatialVector newMove = startSegment.getSpatialVector(endSegment).setLength(distUnit);
                        startSegment = new Capture(startSegment.plus(newMove));
                    }
                    else {//intersect the step circle with the secant left over from the previous segment, taking the point closest to the segment end
                        SpatialVector[] theInterSects = secantLine.getIntersectionsWithCircle(startSegment,distUnit);
                        // When no intersection comes back, startSegment stays where it is, and the
                        // next pass steps straight because secant is reset below.
                        if(theInterSects != null) {
                            if(theInterSects.length == 1) {
                                startSegment = new Capture(theInterSects[0]);
                            }
                            else if(theInterSects.length == 2) {
                                // Of two intersections, the one nearer the segment end is taken,
                                // so the walk keeps moving toward that end.
                                if(theInterSects[0].getEuclidianDistance(endSegment) < theInterSects[1].getEuclidianDistance(endSegment)) {
                                    startSegment = new Capture(theInterSects[0]);
                                }
                                else {
                                    startSegment = new Capture(theInterSects[1]);
                                }
                            }
                        }
                        secant = false;
                    }
                    // The time of each new point is interpolated along the straight move from the
                    // last emitted point to the segment end.
                    startSegment.setTimeRef(aMove.getInterpolatedTimeAtCapture(startSegment));
                    theResampledCapts.addValue((Capture)startSegment.clone());
                }
                if(!startSegment.equals(endSegment)) {//the unfinished piece becomes the secant for the next segment
                    secant = true;
                    secantLine.setStartCapture((Capture)endSegment.clone());
                }
                if(counter >= lIndex) { //Total Rows may differ from last valid index
                    done = true;
                }
            }
            counter++;
        }
        // The last valid capture is always appended, so the final step is usually shorter than
        // distUnit.
        theResampledCapts.addValue(getCapture(lIndex));
        return theResampledCapts;
    }

/** Return a path with regular time steps*/
    public CaptureVariable resample2DPathByTime(long timeUnit) throws Exception{
        checkConnectedCoords();
        checkMinUseRows(2);
        CaptureVariable theResampledCapts = new CaptureVariable(new String("Resampled Path of "+getName()+"; stepSize "+ timeUnit),null);
        int counter = findFirstValidRow();
        int lIndex = findLastValidRow();
        Capture startSegment = (Capture)getCapture(counter).clone();
        theResampledCapts.addValue((Capture)startSegment.clone());
        counter++;
        boolean done = false;
        while(!done) {
            if(!getUseRow(counter)) {
            }
            else {
                Capture endSegment = getCapture(counter);
                // A point is emitted whenever a whole timeUnit fits before the segment end.
                // timeUnit must be positive for this loop to end.
                while(startSegment.getTimeMilliSecs()+timeUnit <= endSegment.getTimeMilliSecs()) {
                    MoveVector aMove =  new MoveVector((Capture)startSegment.clone(),(Capture)endSegment.clone());
                    // The step length scales the move by the fraction of its duration. Example: a
                    // move of 10 units over 5000 ms with timeUnit 1000 gives a step of 2 units.
                    SpatialVector newMove = aMove.setLength(aMove.getLength()*timeUnit/aMove.getTimeBetweenCaptures());
                    startSegment.plus(newMove);
                    // Each emitted point is exactly timeUnit later than the previous one,
                    // independent of the original capture times.
                    startSegment.setTimeMilliSecs(startSegment.getTimeMilliSecs()+timeUnit);
                    theResampledCapts.addValue((Capture)startSegment.clone());
                }
                if(counter >= lIndex) { // Total Rows may differ from last valid index
                    done = true;
                }
            }
            counter++;
        }
        // The last valid capture closes the path, even when it falls less than timeUnit after the
        // previous point.
        theResampledCapts.addValue(getCapture(lIndex));
        return theResampledCapts;
    }

      public double estimateD(double maxPathLength, double stepSize, double pathLength) throws Exception{
            double logMaxPathLength = Math.log(maxPathLength);
            double logStepSize = Math.log(stepSize);
            double logPathLength = Math.log(pathLength);
            // This is a ratio of log lengths. Example: maxPathLength 100, stepSize 1 and
            // pathLength 50 give ln 50 / ln 100, about 3.91 / 4.61, or roughly 0.85. The ratio is
            // 1 when the resampled path keeps the full length.
            return (logPathLength-logStepSize)/(logMaxPathLength-logStepSize);
      }

      /** Returns "Fractal" Dimension of path, resampled at fractions of the path length*/
      public double getFractalDimension() throws Exception{
            return getFractalDimension(-1.0);
      }

      /** Returns "Fractal" Dimension of path, resampled at multiples of stepSize if it is positive, at fractions of the path length otherwise*/
      public double getFractalDimension(double stepSize) throws Exception{
            checkConnectedCoords();
            checkMinUseRows(2);
            int nPaths = 11;
            double[] distUnits = new double[nPaths];
            double pL = getMoves(false).getMoveDescriptives().distanceTotal;
            // With a positive stepSize the units grow from stepSize up to 5000 times stepSize.
            // Otherwise they run from pL/5000 up to pL itself; for example, pL 1000 gives units
            // from 0.2 to 1000.
            if(stepSize > 0) {
                distUnits[0] = stepSize;
                distUnits[1] = stepSize*5;
                distUnits[2] = stepSize*10;
                distUnits[3] = stepSize*25;
                distUnits[4] = stepSize*50;
                distUnits[5] = stepSize*100;
                distUnits[6] = stepSize*250;
                distUnits[7] = stepSize*500;
                distUnits[8] = stepSize*1000;
                distUnits[9] = stepSize*2500;
                distUnits[10] = stepSize*5000;
            }
            else {
                distUnits[0] = pL/5000;
                distUnits[1] = pL/2500;
                distUnits[2] = pL/1000;
                distUnits[3] = pL/500;
                distUnits[4] = pL/250;
                distUnits[5] = pL/100;
                distUnits[6] = pL/50;
                distUnits[7] = pL/25;
                distUnits[8] = pL/10;
                distUnits[9] = pL/5;
                distUnits[10] = pL;
            }
            CaptureVariable[] theSmallSteps = resamplePath(distUnits);
            NumberVariable steps = new NumberVariable("steps",null);
            steps.setNRows(nPaths);
            NumberVariable pathDs = new NumberVariable("pathDs",null);
            pathDs.setNRows(nPaths);
            double dEst;
            JavaGrinders.itsStringer.tellln("StepSize\tD Estimate");
            // Any failure, such as a resampled path with fewer than two usable moves, ends the
            // loop silently. Rows not reached stay empty in steps and pathDs.
            try {
                  for(int j=0; j<nPaths; j++) {
                        theSmallSteps[j].getMoves(false).checkMinUseRows(2);
                        steps.setValue(j,distUnits[j]);
                        dEst = estimateD(pL,distUnits[j],theSmallSteps[j].getMoves(false).getMoveDescriptives().distanceTotal);
                        pathDs.setValue(j,estimateD(pL,distUnits[j],theSmallSteps[j].getMoves(false).getMoveDescriptives().distanceTotal));
                        JavaGrinders.itsStringer.tellln(distUnits[j]+"\t"+dEst);
                  }
            }
            catch(Exception e) {
            }
            JavaGrinders.itsStringer.tellln();
            // The result is 1 minus the slope of the per-scale estimates regressed on step size,
            // over the scales listed.
            pathDs.restrictToMatchingUseRows(steps);
            double slope = pathDs.getRegressionResults(steps).getSlope();
            return 1-slope;
      }

      /** prints to console the fractal dimension estimate, using fractions of the path length as step sizes*/
      public void listFractalDimension() throws Exception{
            listFractalDimension(-1.0);
      }

      /** prints to console the fractal dimension estimate using given step size if a positive number is sent, or fractions of the path length otherwise*/
      public void listFractalDimension(double stepSize) throws Exception{
            JavaGrinders.itsStringer.tellln("Variable : "+getName());
            JavaGrinders.itsStringer.tellln("   Fractal Dimension: "+JavaGrinders.df4.format(getFractalDimension(stepSize)));
      }

/** Displays this variable as a two-dimensional map;
      adjusting X and Y axes to fit panel according to max and minimum data values
     */
      public void asSpatialMap() throws Exception{
            asSpatialMap(null, true, true);
      }

/** Displays this variable as a two-dimensional
map; adjusting X and Y axes to fit panel according to max and
minimum data values
*/
      public void asSpatialMap(boolean xDirection, boolean yDirection)throws Exception{
            asSpatialMap(null, xDirection, yDirection);
      }

      /** Displays this variable as a two-dimensional map within the given grid space,
or within its own extent if none is given
*/
      public void asSpatialMap(GridSpace3D theGridSpace, boolean xDirection, boolean yDirection)throws Exception{
            if(theGridSpace == null) {
                // Without a grid space, the variable's own XY extent is used.
                theGridSpace = getSpatialDescriptives().getXYMapDimensions().itsVisualSpace;
            }
            theGridSpace.setAxisDirections(xDirection, yDirection);
            // A zero extent on either axis is rejected before anything is drawn.
            if(theGridSpace.getXGrid().getSpace() == 0) {
                throw new Exception("InvalidData Exception in CaptureVariable.asSpatialMap: x Axis dimension is zero");
            }
            if(theGridSpace.getYGrid().getSpace() == 0) {
                throw new Exception("InvalidData Exception in CaptureVariable.asSpatialMap: y Axis dimension is zero");
            }
            Presenter aPresenter = new Presenter((new String(getName()+"_SpatialMap")),theGridSpace.xyRatio);
            aPresenter.asSpatialMap(this,theGridSpace,xDirection,yDirection);
            aPresenter.setVisible(true);
      }

/** Displays one two-dimensional map of this variable: 0 top, 1 front, 2 back, 3 left, 4 right or 5 bottom view, according to given xDirection and yDirection.
*/
      public void asSpatialMap(int view, boolean xDirection, boolean yDirection) throws Exception{
            CaptureVariable dummyVar = null;
            switch(view) {
                  case 0: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-top"));
                        dummyVar.asSpatialMap(xDirection,yDirection);
                        break;
                  }
                  case 1: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-front"));
                        // Front and back views refill the clone with X and Z as its x and y; left
                        // and right use Y and Z. Top and bottom draw the clone unchanged. Back and
                        // bottom flip y, left flips x, and other view numbers show nothing.
                        dummyVar.fill(getXs(),getZs(),null,getTimeRefs());
                        dummyVar.asSpatialMap(xDirection,yDirection);
                        break;
                  }
                  case 2: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-back"));
                        dummyVar.fill(getXs(),getZs(),null,getTimeRefs());
                        dummyVar.asSpatialMap(xDirection,!yDirection);
                        break;
                  }
                  case 3: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-left"));
                        dummyVar.fill(getYs(),getZs(),null,getTimeRefs());
                        dummyVar.asSpatialMap(!xDirection,yDirection);
                        break;
                  }
                  case 4: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-right"));
                        dummyVar.fill(getYs(),getZs(),null,getTimeRefs());
                        dummyVar.asSpatialMap(xDirection,yDirection);
                        break;
                  }
                  case 5: {
                        dummyVar = (CaptureVariable)clone();
                        dummyVar.setName(new String(getName()+"-bottom"));
                        dummyVar.asSpatialMap(xDirection,!yDirection);
                        break;
                  }
            }
      }
      /** Displays the absolute move angles of this variable as a circular graph
     */
      public void asCircularGraph() throws Exception{
            asCircularGraph(false);
      }

      /** Displays the move angles of this variable as a circular graph
     */
      public void asCircularGraph(boolean relative) throws Exception{
            getMoves(relative).asCircularGraph();
      }

    public void writeKMLIntro(Writer output) throws Exception{
          // Connected variables are written as a single path and the others as separate points;
          // the document name follows that choice.
          if(getConnect()) {
            output.write(new String("<?xml version='1.0' encoding='UTF-8'?>"+
"<kml xmlns='http://earth.google.com/kml/2.1'>"+
"<Document>"+
"<name>Paths</name>"));
          }
          else {
            output.write(new String("<?xml version='1.0' encoding='UTF-8'?>"+
"<kml xmlns='http://earth.google.com/kml/2.1'>"+
"<Document>"+
"<name>Coords</name>"));
          }
    }

    public void writeKMLLineStyle(Writer output) throws Exception{
          output.write(new String("<Style id='"+getName()+"Style'><LineStyle><color>"+RHUtilities.colorToHex(getLineColor())+"</color><width>3</width></LineStyle></Style>"));
    }

    public void writeKMLLine(Writer output) throws Exception{
          output.write(new String("<Placemark><name>"+getName()+"</name><styleUrl>#"+getName()+"Style</styleUrl>"));
          output.write(new String("" +
"<LineString>" +
"<extrude>0</extrude>" +
"<tessellate>0</tessellate>" +
"<altitudeMode>clampToGround</altitudeMode>" +
"<coordinates>" ));
          for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    Capture aCap = getCapture(i);
                    // KML reads each pair as longitude, then latitude, so X is written first; each
                    // pair ends with a carriage return.
                    output.write(new String("" + aCap.getX()+","+aCap.getY()+"\r"));
              }
          }
          output.write(new String("</coordinates></LineString></Placemark>"));
    }

    public void writeKMLPoints(Writer output) throws Exception{
          output.write(new String("<Style id='Coord'><IconStyle><Icon><href>http://maps.google.com/mapfiles/kml/pal4/icon24.png</href></Icon></IconStyle></Style>"));
          for(int i=0; i < getNRows(); i++) {
              if(getUseRow(i)) {
                    Capture aCap = getCapture(i);
                    // Point placemarks are named by their row index.
                    output.write(new String("<Placemark><name>"+i+"</name><styleUrl>"
+"#Coord</styleUrl>"
+"<Point><coordinates>"+aCap.getX()+","+
aCap.getY()+"</coordinates></Point></Placemark>\r"));
              }
          }
    }

    public void writeKMLOutro(Writer output) throws Exception{
          output.write(new String("</Document></kml>"));
    }

    public void writeKMLCoords(Writer output) throws Exception{
          if(getConnect()) {
                writeKMLLineStyle(output);
                writeKMLLine(output);
          }
          else {
            writeKMLPoints(output);
          }
    }

   /**
   * Export this Variable to a Keyhole Markup Language File.
   * The File will have a .kml extension **/
    public void writeKMLFile() throws Exception {
            // The default path is the variable name under the file system root.
            writeKMLFile(new String("/"+getName()));
    }

    /**
    * Export this Variable's coordinates to a Keyhole Markup Language File.
    * The File will have a .kml extension **/
    public void writeKMLFile(String name) throws Exception {
          if(!latlong) {
                if(JavaGrinders.listWarnings) {
                      JavaGrinders.itsStringer.tellln("Alert in CaptureVariable.writeKMLFile: variable may not contain latitude and longitude information");
                }
          }
          // The .kml extension is always appended, even when the name already ends with it.
          name = new String(name+".kml");
          File file = new File(name);
          // The parts go through a single buffered writer in the order intro, coordinates, outro,
          // and the writer is closed at the end.
          Writer output = new BufferedWriter(new FileWriter(file));
          writeKMLIntro(output);
          writeKMLCoords(output);
          writeKMLOutro(output);
          output.close();
          if(JavaGrinders.listDetail) {
                JavaGrinders.itsStringer.tellln("Coordinates have been written into file '"+name+"'");
          }
    }

}
