/*
 * Represents a variable of timestamped captures that can test a location against its constraint
 * and a time against its start and end window. getLatLongAsDistances builds a new Animal whose
 * captures are clones of this one's, remapped to distance coordinates with the minimum location
 * from the spatial descriptives as origin. The per-row selection, missing, highlight and custom
 * color flags are copied along with the values.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.VariableOrganizer;

public class Animal extends CaptureVariable implements Cloneable
{
	private boolean doWarnings = true;
	public MoveVector moveInStore = null;

	public Animal(String varName, VariableOrganizer theOrganizer) throws Exception
	{
		super(varName, theOrganizer);
	}

	public Animal(String varName, Group aPop) throws Exception
	{
		super(varName, aPop);
	}

	public boolean withinConstraint(SpatialVector aLocation) throws Exception
    {
        // Only the x and y coordinates are tested, so z never affects containment.
        return getConstraint().contains(aLocation.getXY());
    }

	public boolean withinTimeScope(long aTime) throws Exception
    {
        // Both ends of the window are inclusive.
        return (aTime >= getStartTime() && aTime <= getEndTime());
    }

	@Override
	public CaptureVariable getLatLongAsDistances() throws Exception
    {
        // A variable not marked as latitude and longitude only raises a warning; the conversion
        // still runs.
        if (!latlong)
        {
            if (JavaGrinders.listWarnings)
            {
                JavaGrinders.itsStringer.tellln("Alert in CaptureVariable.convertLatLongToDistances: variable may not contain latitude and longitude information");
            }
        }
        // One origin is shared by every row, so all remapped captures use the same reference
        // point.
        SpatialDescriptives theDescripts = getSpatialDescriptives();
        Animal theCaptures = new Animal(new String(getName() + "_meters"),null);
        theCaptures.cloneVariableFrom(this);
        for (int i = 0; i < getNRows(); i++)
        {
            theCaptures.setSelectRow(i, getSelectRow(i));
            // Cloning keeps the remap from changing this variable's own captures.
            Capture aCap = (Capture) this.getCapture(i).clone();
            aCap.remapLatLongToDistanceCoords(theDescripts.minXYZLocation);
            theCaptures.setValue(i, aCap);
            theCaptures.setMissingRow(i,getMissingRow(i));
            theCaptures.setHighlitedRow(i,this.getHighlitedRow(i));
            theCaptures.setHighlitedRow(i,this.getHighlitedRow(i));
            theCaptures.setCustomColorRow(i, this.getCustomColorRow(i));
        }
        return theCaptures;
    }
}
