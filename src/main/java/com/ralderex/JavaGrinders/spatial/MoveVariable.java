package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.IntegerVariable;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;

import java.awt.Color;
import java.util.Date;

/**
 * Row-order pertinent variable of {@link MoveVector MoveVector} objects, with
 * descriptives available via {@link MoveDescriptives MoveDescriptives}.
 * @see Capture
 * @see SpatialVector
 * @see SpatialDescriptives
 * @see CircularDescriptives
*/
public class MoveVariable extends CaptureVariable implements Cloneable {
	/**
	 * Always the same object as itsDescriptives, cast to MoveDescriptives; it is set together with
	 * it in makeNewDescriptives.
	 */
	private MoveDescriptives itsMDescriptives;
  /**
   * Moves with a length at or below this distance count as stationary. It is read only when new
   * MoveDescriptives are built, so a changed cutoff has no effect on descriptives that already
   * exist.
   */
  private double movementCutoff = 0;
  
  public MoveVariable (String varName, VariableOrganizer theOrganizer) throws Exception {
    super(varName, theOrganizer);
		setLocationsType();
  }
  
	public MoveVector getMoveVector(int row) throws Exception { return (MoveVector) getValue(row); }  
  
  /** Fill entire MoveVariable at once from an X, a Y, an optional Z and an
    * IntegerVariable for time. No validation done; the number of rows is taken from X.
    * Each row becomes a MoveVector from an empty Capture to the Capture given by x, y, z (0 if z is null)
    * and the time.
    */
  public void fill( NumberVariable x, NumberVariable y, NumberVariable z, IntegerVariable time) throws Exception {
  	// The row count comes from x's valid rows only, so y, time and a non-null z need at least that
  	// many rows.
  	setNRows(x.getNValidRows());
    if (z != null) {
 			for (int i = 0; i < x.getNValidRows(); i++)
  				setValue(i, new MoveVector( new Capture(), 
  						new Capture(x.getdoubleValue(i), y.getdoubleValue(i), 
  								z.getdoubleValue(i), new Date(time.getlongValue(i)) ) ) );      	
    } else {
   		for (int i = 0; i < x.getNValidRows(); i++)
  			setValue(i, new MoveVector( new Capture(), 
  					new Capture(x.getdoubleValue(i), y.getdoubleValue(i), 0, new Date(time.getlongValue(i)) ) ) );      	
    }
  }
      
	/** Converts all {@link Capture Captures} used by the MoveVariable into a new CaptureVariable.
	 * A start Capture that is the same object as the previous end Capture is not repeated.
	 */
	public CaptureVariable toCapturesVariable () throws Exception {
		CaptureVariable theCaptures = new CaptureVariable(new String("Captures of "+getName()), null);
		// Upper bound of two Captures per used row; the unused tail is cut off at the end.
		theCaptures.setNRows(getNValidRows()*2);
	  int SelectRowCounter = findFirstValidRow();
	  MoveVector theMove = getMoveVector(SelectRowCounter);
	  // The first used move always gives both of its Captures, so the loop below can compare
	  // against lastCapture.
	  theCaptures.setValue(0, theMove.getStartCapture());
		theCaptures.setValue(1, theMove.getEndCapture());
    Capture lastCapture = theMove.getEndCapture();
		int Counter = 2;
	  for (int i = (SelectRowCounter + 1); i < getNRows(); i++) 
	    if (getUseRow(i)) {
	      theMove = getMoveVector(i);
	    	// This is an identity test, not equals: only a start Capture that is the very same
	    	// object as the previous end is skipped. Moves A->B and B->C sharing B give A, B, C (3
	    	// rows), but equal copies of B give 4 rows.
	    	if (theMove.getStartCapture() != lastCapture)
	    		theCaptures.setValue(Counter++, theMove.getStartCapture());
    		theCaptures.setValue(Counter++, theMove.getEndCapture());
    		lastCapture = theMove.getEndCapture();
	    }
		// Shrinks to the number of Captures actually written.
		theCaptures.setNRows(Counter);
		return theCaptures;
	}

   /** Creates a copy of this variable with the unselected rows removed. The new variable is a MoveVariable
     * named after this one with "-sclone" appended and has no organizer. Leaves this variable unchanged.
     * @return newVar == a MoveVariable (cast may be necessary)
     */
	public Variable cloneSelectedRowsOnly() throws Exception {
			MoveVariable aVar = new MoveVariable(getName()+"-sclone", null);
			// Counter also advances for missing rows, so the copy has exactly getNSelectRows()
			// rows in the same order as the selected rows.
			aVar.setNRows(getNSelectRows());
			int Counter = 0;
			for( int i = 0; i < getNRows(); i++ )
				if ( getSelectRow(i) ) {
					// Missing rows are kept as missing rows rather than dropped; the highlight is
					// copied only for rows that have a value.
					if ( !getMissingRow(i) ) {
						aVar.setValue(Counter, getValue(i));
						aVar.setHighlitedRow(Counter, getHighlitedRow(i));
					}
					else
						aVar.setMissingRow(Counter, true);
					Counter++;
				}
		return aVar;
	}

	/** Returns a String representation of the object from a call to {@link MoveVector#toString() MoveVector.toString()}
	 * @see MoveVector#toString()
	 */
	public String getStringValue(int row) throws Exception {
		return getMoveVector(row).toString();
	}

  /** Creates a new NumberVariable named "Distance" from the lengths of each MoveVector
    * contained by this MoveVariable.
    */
	public NumberVariable getDistances() throws Exception {
	  NumberVariable Distances = new NumberVariable("Distance",null);
	  // Row i of the result matches row i here; unused rows are left unset.
	  Distances.setNRows(getNRows());
	  for (int i = 0; i < getNRows(); i++) 
	    if (getUseRow(i)) {
	      Distances.setValue(i, ((MoveVector)getValue(i)).getLength());
	      if (getHighlitedRow(i))
	      	Distances.setHighlitedRow(i, true);
	    }
	  return Distances;
	}
	
	/** Creates a new AngleVariable from the angles (longitude in degrees) of each MoveVector
	  * with a length greater than 0.
	  * @see MoveVector#getAngle()
	  */
	public AngleVariable getAngles() throws Exception {
		AngleVariable theAngles = new AngleVariable( new String("Angles of "+getName()), null);
		theAngles.setNRows(getNRows());
	  for (int i = 0; i < getNRows(); i++) 
	    if (getUseRow(i)) {
	      MoveVector aMove = (MoveVector) getValue(i);
	      // A zero-length move has no direction, so its row stays unset, although a highlight is
	      // still copied.
	      if (aMove.getLength()>0) {
	        theAngles.setValue(i, RHUtilities.doAngleDegRange(aMove.getLongDeg()));
	      }
	      if (getHighlitedRow(i)) {
	      	theAngles.setHighlitedRow(i, true);
	      }
	    }
		return theAngles;
	} // getAngles

	/** Creates a NumberVariable named "Speeds" from the speeds of all used MoveVectors within object.
	*/
	public NumberVariable getSpeeds() throws Exception {
		NumberVariable Speeds = new NumberVariable("Speeds",null);
		// Same row layout as this variable; only used rows get a speed.
		Speeds.setNRows(getNRows());
		for (int i = 0; i < getNRows(); i++) 
			if (getUseRow(i)) {
				double aSpeed = getMoveVector(i).getSpeed();
				Speeds.setValue(i, aSpeed);
			}
		return Speeds;
	}

	/** Creates a NumberVariable named "Durations" from all used MoveVectors within object. Elements of 
	* NumberVariable are durations (in milliseconds).
	*/
	public NumberVariable getDurations() throws Exception {
		NumberVariable Durations = new NumberVariable("Durations",null);
		Durations.setNRows(getNRows());
		for (int i = 0; i < getNRows(); i++) 
			if (getUseRow(i)) {
				// Milliseconds, stored as a double.
				double aDur = getMoveVector(i).getTimeBetweenCaptures();
				Durations.setValue(i, aDur);
			}
		return Durations;
	}
	
	/** Returns the sum of time durations (in milliseconds) of all used MoveVectors in this object 
	 * @throws Exception
	 */
	public double getTimeSum() throws Exception {
    // Only used rows are summed; if no row is used the sum is 0.
    double aTime = 0;
  	for (int i = 0; i < getNRows(); i++) 
  		if (getUseRow(i))
  			aTime += getMoveVector(i).getTimeBetweenCaptures();
  	return aTime;
	}
		
  /** MoveVariables use MoveDescriptives, built with the current movement cutoff.
    */
  public void makeNewDescriptives() {
  	// The three descriptives fields all refer to this one object; the cutoff is fixed at this
  	// point.
  	itsDescriptives = new MoveDescriptives(movementCutoff);
  	itsDescriptives.setLabel(new String("Descriptive Movement Statistics: "+getName()));
  	itsSDescriptives = (SpatialDescriptives) itsDescriptives;
  	itsMDescriptives = (MoveDescriptives) itsDescriptives;
  }
  
  /** Fills the movement descriptives: stationary, moving and total time, distances, speeds and
    * net displacement. Moves no longer than the movement cutoff count as stationary.
    */
  public void fillDescriptives(Double hypVal) throws Exception {
    checkMinUseRows(2);
    // Descriptives are computed only once; later calls return the cached values unchanged,
    // whatever cutoff was given.
    if (itsDescriptives == null) {
      // This call must set itsMDescriptives, because it is dereferenced below.
      super.fillDescriptives(null);
      NumberVariable dists = getDistances();
      // Saved so that the selection made for the stationary test can be undone before the distance
      // statistics.
      dists.saveSelectedRows();
      // Stationary time is summed on a copy so that this variable's row selection is not changed.
      MoveVariable dummyVar = (MoveVariable) clone();
      dummyVar.setOrganizer(null);
      // With the default cutoff of 0, only zero-length moves are selected.
      dists.selectBelowEqual(itsMDescriptives.getMovementCutoff(), true);
      dummyVar.saveSelectedRows();
      dummyVar.copySelectStateFrom(dists);
      itsMDescriptives.stationary = dummyVar.getTimeSum();
      dummyVar.restoreSelectedRows();
      itsMDescriptives.totalTime = getTimeSum();
      // Example: totalTime 600000 ms and stationary 120000 ms give onTheMove 480000 ms.
      itsMDescriptives.onTheMove = itsMDescriptives.totalTime - itsMDescriptives.stationary;
      // Restored first, so the distance statistics cover all used rows and not only the stationary
      // ones.
      dists.restoreSelectedRows();
      itsMDescriptives.distanceTotal = dists.getSumValue();      
      itsMDescriptives.distanceMean = dists.getMeanValue();
      itsMDescriptives.distanceMax = dists.getMaxValue();
      itsMDescriptives.distanceMin = dists.getMinValue();
			NumberVariable theSpeeds = getSpeeds();
      // Needs more than two valid speeds; otherwise only speedMean is set (to NaN), and speedMax
      // and speedMin are left as they were.
      if (theSpeeds.getNValidRows() > 2) {
        itsMDescriptives.speedMean = theSpeeds.getMeanValue();
        itsMDescriptives.speedMax = theSpeeds.getMaxValue();
        itsMDescriptives.speedMin = theSpeeds.getMinValue();
      } else
        itsMDescriptives.speedMean = Double.NaN;
      // Measured between the Captures the moves join, not between the move vectors themselves.
      itsMDescriptives.netDisplacement = getMoveVector(findFirstValidRow()).getStartCapture().getEuclidianDistance(getMoveVector(findLastValidRow()).getEndCapture());
    }
  }

  public MoveDescriptives getMoveDescriptives () throws Exception {
  	return getMoveDescriptives(0);
  }

  public MoveDescriptives getMoveDescriptives (double aCutoff) throws Exception {
    // Stored before fillDescriptives so that newly built descriptives use this cutoff.
    movementCutoff = aCutoff;
    fillDescriptives(null);
    return (MoveDescriptives) itsDescriptives;
  }
  
  public MoveDescriptives copyMoveDescriptives () throws Exception {
  	// Returns a clone and not the cached descriptives object itself.
  	return (MoveDescriptives) getMoveDescriptives().clone();
  }

  public CircularDescriptives getCircularDescriptives () throws Exception {
		return (CircularDescriptives) getAngles().getDescriptives();
	}

	/** Lists the descriptives of the angles of this MoveVariable
	 */
	public void listCircularDescriptives() throws Exception {
		getAngles().listDescriptives();
	}


	/** Speeds are translated to RGB colors as follows: If color has been set to {@link Color#black Color.black} or
	* {@link Color#gray Color.gray}, the speed color is red; otherwise, the speed color is the set color.
	* Each row's color is the speed color scaled by (speed - minSpeed) / (maxSpeed - minSpeed).
	*/
 public void colorCodeSpeeds() throws Exception {
    checkMinUseRows(2);
 		NumberVariable theSpeeds = getSpeeds();
 		double sMin = theSpeeds.getMinValue();
 		// If all speeds are equal, sRange is 0 and speedFactor is NaN for every row; the int casts
 		// below then turn NaN into 0, so every row is black.
 		double sRange = theSpeeds.getMaxValue() - sMin;
		Color fastColor;
 		// This is a reference comparison with the Color constants; an equal Color that is a
 		// different object counts as a custom color.
 		if ( (itsLineColor == Color.gray) || (itsLineColor == Color.black) )
 			fastColor = Color.red;
 		else
 			fastColor = itsLineColor;
 		for (int i = 0; i < getNRows(); i++) 
 			if ( getUseRow(i) ) {
		  	// Example: speeds from 1 to 5 and a speed of 3 give 0.5, so red (255,0,0) becomes
		  	// (127,0,0).
		  	double speedFactor = (theSpeeds.getdoubleValue(i) - sMin) / sRange;
 				setCustomColorRow(i, new Color( (int) (fastColor.getRed() * speedFactor), 
								(int) (fastColor.getGreen() * speedFactor), 
								(int) (fastColor.getBlue() * speedFactor)));
 			}
	}

	/** Shows the Captures of this MoveVariable as a spatial map.
	 * @see #asSpatialMap(boolean, boolean)
	 */
	public void asSpatialMap() {
		asSpatialMap(true,true);
	}

	/** Builds a new CaptureVariable from this MoveVariable ({@link #toCapturesVariable()}) and shows it
	 * as a spatial map.
	 * @see CaptureVariable#asSpatialMap(boolean, boolean)
	 */
	public void asSpatialMap(boolean xDirection, boolean yDirection) {
		// Failures are printed and swallowed, so no map is shown and the caller is not told.
		try {
			CaptureVariable theCaptures = toCapturesVariable();
			theCaptures.asSpatialMap(xDirection, yDirection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the angles of this MoveVariable as a circular graph.
	 * @see #getAngles()
	 */
	public void asCircularGraph() {
		try {
			getAngles().asCircularGraph();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
}
