package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;

/*  Group is a set of Animal whose co-movement can be assessed.  This can be an odd set or Animals but that's what the
    class is there for.  These may be of different lengths but they must at least spend some time together.  This will be
    resolved by the getConsolidatedTimeLine method to return a continuous timeline.                                        */

public class Group extends VariableOrganizer
{
    private Constraint itsConstraint = null;

    public Group()
    {
        super();
    }

    public Group(Constraint aConstraint) throws Exception
    {
        this();
        setConstraint(aConstraint);
    }

    public Group(GridSpace3D aGridSpace) throws Exception
    {
        this(new Constraint(aGridSpace));
    }

  /***************************************************************************************************************************************
   * getGridSpaceFromVars
   *
   * Cycles through all the component captureVariable variables to get a minimum volume needed to contain all the data.
   * @return GridSpace3D that will just fit all there is.
   * @throws Exception
   **************************************************************************************************************************************/
    public GridSpace3D getGridSpaceFromVars() throws Exception
    {
        // Returns null when the group has no members. fillDescriptives runs before each member's
        // visual space is read, so that space reflects the current data.
        Animal anAnim;
        GridSpace3D animalSpace;
        GridSpace3D visSpace = null;

        for (int i = 0; i < getNVariables(); i++)
        {
            anAnim = getAnimal(i);

            anAnim.fillDescriptives();

            animalSpace = anAnim.itsSDescriptives.getXYZMapDimensions().itsVisualSpace;

            if (visSpace == null)
                visSpace = animalSpace;
            else
            {
                if (!visSpace.contains(animalSpace))
                    visSpace.growToInclude(animalSpace);
            }
        }

        return visSpace;
    }

    public void addConstraint(Constraint aConstraint)
    {
        // A null constraint leaves the current one unchanged; the first non-null one is adopted as
        // given.
        if (aConstraint == null)
            return;

        if (itsConstraint == null)
            itsConstraint = aConstraint;
        else
        {
            if (!itsConstraint.contains(aConstraint))
                itsConstraint.growToInclude(aConstraint);
        }
    }

    /**
     * Replaces the group constraint outright and pushes it to every current member. addConstraint
     * instead widens the existing one and leaves the members untouched.
     */
    public void setConstraint(Constraint aConstraint) throws Exception
    {
        itsConstraint = aConstraint;

        // Have all the component Animals take this constraint.
        for (int i = 0; i < getNVariables(); i++)
            getAnimal(i).installConstraint(aConstraint);
    }

    public Constraint getConstraint()
    {
        return itsConstraint;
    }

    @Override
    public void register(Variable theCaptures) throws Exception
    {
        // A variable not of location type is rejected; one that passes must also be a
        // CaptureVariable for the cast below.
        if (theCaptures.isLocationType())
        {
            // The member's own constraint is read before it joins, since a member reads the
            // group's. super.register runs next so the new member is among those that receive
            // the constraint. The new member's constraint replaces the group's and is installed
            // on every earlier member too.
            Constraint aConstraint = ((CaptureVariable) theCaptures).getConstraint();
            super.register(theCaptures);
            setConstraint(aConstraint);
        }
        else
            throw new Exception ("InvalidDataException in Group.register: only CaptureVariable and its decendents can be included in a group");
    }

    public long getEarliestTimeRef() throws Exception
    {
        // Returns 0 for an empty group. Otherwise the first member seeds the minimum, and any
        // member with no valid row aborts the whole search.
        long low = 0;
        int row;
        long lowTime;
        Capture theCapture;

        for (int i = 0; i < getNVariables(); i++)
        {
            row = getAnimal(i).findFirstValidRow();

            if (row == -1)
                throw new Exception ("MissingData Exception in Group.getEarliestTimeRef: no valid Capture found in row " + row + " for Animal " + getAnimal(i).getName());

            theCapture = getAnimal(i).getCapture(row);

            lowTime = theCapture.getTimeMilliSecs();

            if ((i == 0) || (lowTime < low))
                low = lowTime;
        }

        return low;
    }

    public long getLatestTimeRef() throws Exception
    {
        // Same rules as getEarliestTimeRef: 0 for an empty group, and a member with no valid row
        // throws.
        long high = 0;
        int row;
        long highTime;
        Capture theCapture;

        for (int i = 0; i < getNVariables(); i++)
        {
            row = getAnimal(i).findLastValidRow();

            if (row == -1)
                throw new Exception ("MissingData Exception in Group.getLatestTimeRef: no valid Capture found in row " + row + " for Animal " + getAnimal(i).getName());

            theCapture = getAnimal(i).getCapture(row);

            highTime = theCapture.getTimeMilliSecs();

            if ((i == 0) || (highTime > high))
                high = highTime;
        }

        return high;
    }

  /***************************************************************************************************************************************
   * getConsolidatedTimeLine()
   *
   * This constructs a continuous timeline, taking the earliest observation and going forward until the last valid observation of
   * each member.  Provides a duplicate Group where each Animal's Captures are placed according to the consolidated timeline - each
   * step of the timeline is the lowest time still pending among the members.  Members without a Capture at that time report either
   * an interpolated Capture (when interpolate is set) or no value.
   *
   **************************************************************************************************************************************/
    public Group getConsolidatedTimeLine(boolean interpolate) throws Exception
    {
        // Each pass of the outer loop appends exactly one row to every copied member. So all
        // members of the returned Group end up with the same number of rows, one per time step.
        // The loop ends, without a row, on the first pass in which no member has a valid row at or
        // before its last valid row.
        int nMembers = getNVariables();
        long[] lowTime = new long[nMembers];
        Group consolidatedGroup = new Group();
        Animal[] theAnimal = new Animal[nMembers];
        int[] currentRow = new int[nMembers];
        int row;
        int[] lastValidRow = new int[nMembers];
        MoveVector aMove;
        long lowestTime;
        Capture aCap;
        Capture bCap;
        Capture[] theCapture = new Capture[nMembers];                                                                 // for the consolidated mass of Captures.

       /***************************************************************
        * The forward Movement of time.   When to emit a capture
        * on the new time line.
        *
        * The consolidated timeline will have all the captures;
        *   captureless intervals will have no capture.
        *
        **************************************************************/

        // Create emptied copies of the member animals.

        for (int i = 0; i < nMembers; i++)
        {
            // The copies are detached from this group so they can be registered with the new one.
            // The last valid row is read from the member, whose selection this group holds, and
            // Captures are always read from the original members.
            theAnimal[i] = (Animal)getAnimal(i).clone();
            theAnimal[i].setOrganizer(null);

            lastValidRow[i] = getAnimal(i).findLastValidRow();
            theAnimal[i].deleteAllRows();

            currentRow[i] = 0;
        }

        boolean done = false;

        // For example, with member A at times 0 and 20 and member B at 10: the first pass gives
        // A's Capture at 0 and no value for B, since B has no earlier row to interpolate from. The
        // second pass gives B's Capture at 10 and, when interpolate is set, A interpolated at 10
        // between its rows at 0 and 20.
        while (!done)
        {
            done = true;                                                                                                 // this stays true if no capture is read.

            lowestTime = 0;
            boolean lowTimeSet = false;

            // read the times of the component Animals fast forward through any nullCaptures.
            for (int i = 0; i < nMembers; i++)
            {
                row = getAnimal(i).findNextValidRow(currentRow[i]);                                                    // returns -1 if none found

                if (row == -1)
                {
                    if (JavaGrinders.listWarnings)
                        JavaGrinders.itsStringer.tellln ("MissingData Exception in Group.getConsolidatedTimeLine: no valid Capture found in row " + row + " for Animal " + getAnimal(i).getName());

                    theCapture[i] = null;                                                                                    // no value read at this location.
                }
                else
                if (row <= lastValidRow[i])
                {                                                                                                        // a valid Capture was found.
                    done = false;                                                                                           // so the outer loop must repeat.
                    currentRow[i] = row;                                                                                    // skip the missing rows before it.

                    theCapture[i] = getAnimal(i).getCapture(row);                                                     // this is a live one!

                    // Obtain the Capture time milliseconds.
                    if (theCapture[i] != null)
                    {
                        lowTime[i] = theCapture[i].getTimeMilliSecs();                                                    // the current time.

                        // lowTimeSet seeds the minimum with the first member that has a Capture,
                        // so a real time of 0 or a negative time is still taken.
                        if (!lowTimeSet || (lowTime[i] < lowestTime))
                        {                                                                                        // note- if captures come in from the original animal same time values won't be < or >.
                            lowestTime = lowTime[i];
                            lowTimeSet = true;
                        }
                    }
                }
            }

            if (done)                                                                                                       // no member had a Capture left: no row for this pass.
                break;

          /************************************************************************************************************************
           * Knowing what time to push the Capture clock we run through the captures to ask who gets a data record,
           * who is paused and who may be in mid flight between readings.
           ***********************************************************************************************************************/
            for (int i = 0; i < nMembers; i++)                                                                                 // cycling through the animals again.
            {
                // Only members whose Capture sits at the lowest time advance. The others keep
                // their row and offer it again on the next pass.
                if (lowTime[i] == lowestTime)                                                                            // this member has a record at the lowest time
                    currentRow[i]++;
                else
                {                                                                                                    // this member is not at the lowest time.
                    // Interpolation needs a previous row, so a member still at row 0 always
                    // reports no value. A null Capture on either side also gives no value.
                    if (interpolate && (currentRow[i] > 0) && (currentRow[i] < getNRows()))                                         // interpolate between the neighbouring Captures
                    {   aCap = getAnimal(i).getCapture(currentRow[i] - 1);
                        bCap = getAnimal(i).getCapture(currentRow[i]);
                        if ((aCap == null) || (bCap == null))
                            theCapture[i] = null;
                        else
                        {
                            aMove = new MoveVector(aCap, bCap);
                            theCapture[i] = aMove.getInterpolatedCaptureAtTime(lowestTime);
                        }
                    }
                    else
                    {                                                                                           // don't bother to interpolate Captures  - pass along a "no value"
                        theCapture[i] = null;
                    }
                }

                // A null is appended too, keeping every member's rows aligned on the same time
                // step.
                theAnimal[i].addValue(theCapture[i]);
            }
        }                                                                                                                      // done while(!done)

        for (int i = 0; i < nMembers; i++)
            consolidatedGroup.register(theAnimal[i]);

        return consolidatedGroup;
    }                                                                                                                          // getConsolidatedTimeline method

  /***************************************************************************************************************************************
   * sampleConstantStepSize
   *
   * Builds a timetable from the earliest to the latest time in the group at a constant step size, and returns the group's
   * Captures interpolated onto that timetable.
   *
   * @param num  the step size in milliseconds
   * @return the resampled Group
   * @throws Exception  - if the step size is not positive, too small, or a member has no valid Capture.
   **************************************************************************************************************************************/
    public Group sampleConstantStepSize(long num) throws Exception
    {
        if (num <= 0)
            throw new Exception("InvalidData Exception in Group.sampleConsistentStepSize: step size must be greater than 0");

        long newLow = getEarliestTimeRef();
        long newHigh = getLatestTimeRef();

        // Steps start at the earliest time. For example, earliest 0, latest 10000 and step 3000
        // give 10000/3000 + 1 = 4 steps, at 0, 3000, 6000 and 9000. The latest time is hit only
        // when the span divides evenly.
        int nSteps = (int) ((newHigh - newLow) / num) + 1;

        if (nSteps > 100000)
            throw new Exception("InvalidData Exception in Group.sampleConsistentStepSize: step size is too small, more than 100,000 rows created");

        Animal dummy = new Animal("dummy", null);
        dummy.setNRows(nSteps);
        for (int i = 0; i < nSteps; i++)
            dummy.setValue(i, new Capture(0.0d, 0.0d, 0.0d, new Date(newLow+ (i*num))));

        // The dummy supplies a row at every step, so the consolidated timeline holds each step
        // time and the real members are interpolated onto it. It joins a consolidated copy, which
        // takes its constraint, so this group stays as it was; only the rows at a step time are
        // kept, and the dummy, registered last, is the last column of the copy.
        Group aGroup = getConsolidatedTimeLine(true);
        aGroup.register(dummy);
        aGroup = aGroup.getConsolidatedTimeLine(true);
        Animal steps = aGroup.getAnimal(aGroup.getNVariables()-1);
        for (int j = aGroup.getNRows()-1; j >= 0; j--)
            if (!steps.getUseRow(j) || ((steps.getCapture(j).getTimeMilliSecs() - newLow) % num != 0))
                aGroup.deleteRow(j);
        aGroup.deleteCol(aGroup.getNVariables()-1);

        return aGroup;
    }

    /*******************************************************************************************
     * getters and setters
     ******************************************************************************************/
    public Animal getAnimal(int Num) throws Exception
    {
        // A member that is not an Animal is reported and the ClassCastException is rethrown to the
        // caller.
        checkMinVars(Num);
        try
        {
            return (Animal) getVariable(Num);
        }
        catch (ClassCastException cce)
        {
            JavaGrinders.itsStringer.tellln("ClassCastException in Group.getAnimal: The captures must be defined in Variable of type Animal");
            throw cce;
        }
    }

    public CaptureVariable getCaptureVariable(int Num) throws Exception
    {
        return (CaptureVariable) getVariable(Num);
    }

    // The mean location of all members in use at each row, returned as a CaptureVariable.
    public CaptureVariable getCenterLocations() throws Exception
    {
        Capture oldCapture;
        int count;
        double x, y, z;

        // Obtain the center of mass for each row.
        CaptureVariable itsCenters = new CaptureVariable("Centers", null);
        itsCenters.setNRows(getNRows());

        for (int j = 0; j < getNRows(); j++)
        {
            // When no member uses row j, count stays 0 and the averaged coordinates come out as
            // NaN (0.0/0.0) rather than throwing.
            count = 0;
            x = 0;
            y = 0;
            z = 0;

            for (int i = 0; i < getNVariables(); i++)
            {
                // cycle though Animals; accumulate the vectors, note the number.
                if (getCaptureVariable(i).getUseRow(j))
                {
                    oldCapture = getCaptureVariable(i).getCapture(j);

                    x += oldCapture.getX();
                    y += oldCapture.getY();
                    z += oldCapture.getZ();

                    count++;
                }
            }

            // average the accumulated locations.
            x /= count;
            y /= count;
            z /= count;

            // enter this as a point in the captvars.
            itsCenters.setValue(j, new Capture(new SpatialVector(x, y, z)));
       }

        return itsCenters;
    }

    public void asSpatialMap() throws Exception
    {
        asSpatialMap(null, true, true);
    }

    public void asSpatialMap(boolean xDirection, boolean yDirection) throws Exception
    {
        asSpatialMap(null, xDirection, yDirection);
    }

  /***************************************************************************************************************************************
   * asSpatialMap
   *
   * Shows the group in a Presenter window, using the given GridSpace or, if none is given, one that fits all members.
   *
   * @param theGridSpace
   * @param xDirection
   * @param yDirection
   **************************************************************************************************************************************/
    public void asSpatialMap(GridSpace3D theGridSpace, boolean xDirection, boolean yDirection) throws Exception
    {
        // The fitted space from getGridSpaceFromVars needs at least one member.
        if (theGridSpace == null)
            theGridSpace = getGridSpaceFromVars();

        theGridSpace.setAxisDirections(xDirection, yDirection);

        // A zero span on x or y is rejected before any window is created.
        if (theGridSpace.getXGrid().getSpace() == 0)
            throw new Exception("InvalidData Exception in CaptureVariable.asSpatialMap: x Axis dimension is zero");
        else
        if (theGridSpace.getYGrid().getSpace() == 0)
            throw new Exception("InvalidData Exception in CaptureVariable.asSpatialMap: y Axis dimension is zero");

        Presenter aPresenter = new Presenter(new String("Group_SpatialMap"), theGridSpace.xyRatio);
        aPresenter.asSpatialMap(this, theGridSpace, xDirection, yDirection);
        aPresenter.setVisible(true);
    }

  /***************************************************************************************************************************************
   * writeKMLFIle
   *
   * Writes the coordinates of all members of the group into a KML file named after the given name.
   *
   * @param name
   * @throws Exception
   **************************************************************************************************************************************/
  public void writeKMLFile(String name) throws Exception
  {
      // At least one member is needed because the KML intro and outro are written by the first
      // member.
      this.checkMinVars(1);

      // Captures must be in some sort of latitude-longitude format.  Captures way outside bounds of
      // -90, 90 or -180, 180 will simply be exported and not checked or fixed.

      name = new String (name + ".kml");

      File file = new File(name);                                                                                                         // create the file
      // FileWriter replaces any existing file of that name.
      Writer output = new BufferedWriter(new FileWriter(file));                                                                          // creates and streamlines a file output
      getAnimal(0).writeKMLIntro(output);

      for (int i = 0; i < getNVariables(); i++)
          getAnimal(i).writeKMLCoords(output);

      getAnimal(0).writeKMLOutro(output);
      output.close();                                                                                                                 // forces flushing of the contents

      if (JavaGrinders.listDetail)
          JavaGrinders.itsStringer.tellln("Coordinates for the members of the group have been written into file '" + name + "'");
  }
}
