package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;

/*-------------------------------------------------------------------------------------------
  VariableOrganizer
  ----------
  This is a container for Variable objects and handles mapping between valid rows and the
  data.  Data and associated information are located in the Variable objects.  Suggested Use:
  -  Organize data subsets for different analyses.
  -  Handle mapping between rows when one or more columns (variables) have missing values.
  -  Hold hypothetical row selections.  
  
  Notes: This is an extension of Vector.
  ........................................................................................... */
public class VariableOrganizer extends Vector implements Cloneable {

	// parsers may associate a data file with this but may not
	DataFileParser itsParser=null;
	// Selected row container for checkboxes
	public Vector gRowSelectedState=new Vector(0);
	// Missing row container for variables with missing values
	public Vector gRowMissingState=new Vector(0);
	// Row container for GUI highlited state
	public Vector gRowHighlitedState=new Vector(0);
	// Temporary row container to save select state
	public Vector gRowSaveSelectedState=new Vector(0);

	// Summaries of dependent, independent, label variables, these will be reset if
	// the design state of the model changes.
	private int NXVars;
	private int NYVars;
	private int NLabels;

	/** Constructor */
	public VariableOrganizer() {
		super(0);
		itsParser=null;
	}
	/** Constructor which attaches this to a file parser and extracts available data */
	public VariableOrganizer(DataFileParser aParser, boolean autoExtract, boolean withTitles) {
		this();
		if (aParser!=null) {
			itsParser=aParser;
			// Variables are extracted only when autoExtract is set and the parser has data rows.
			if ((autoExtract) && (aParser.getNDataRows()>0)) {
				extractDefaultVariables();
				setNRows(itsParser.getNDataRows());
			} else {
				// With neither extraction nor titles, all parser rows count; otherwise only data
				// rows do.
				if (!autoExtract && !withTitles && (aParser.getNRows()>0))
					// this is a header file if all else fails
					setNRows(itsParser.getNRows());
				else
					// variables and labels are available if all else fails
					setNRows(itsParser.getNDataRows());
			};
		};
	}
	/** Constructor which attaches this to a file parser and extracts datafields to columns
	    ... by default IF variables already exists force them to match the number of rows
	    in the parser.  */
	public VariableOrganizer(DataFileParser aParser) {
		this(aParser, true, false);
	}

	/** Set variable #rows and size
	  - syncs to each variable
	  - assumes that col # > rows # are groups of append operations
	  - assumes that new rows are those that can be appended */
	public void setNRows(int rows) {
		// Setting the current size is a no-op, so the selection survives it.
		if (rows!=getNRows()) {
			// A negative size is only printed to System.err; nothing is resized.
			if (rows<0) {
				// reported instead of thrown
				System.err.println("Exception in setNRows: size of variable can only be set to"
 	            +" a positive number");
			}
			else {
				// When shrinking, rows at or past the new size are dropped from every variable.
				if ((rows<getNRows()) && (JavaGrinders.listWarnings))
					JavaGrinders.itsStringer.tellln("Invalid Argument Alert in "
					 +"VariableOrganizer.setNRows: Rows reduced to "+rows+" rows - other data is lost");
				// getNRows is read from gRowSelectedState, so the four state vectors are resized
				// first and together to keep them equal in length. Slots added by setSize hold
				// null until set, and getMissingRow reads a null slot as missing.
				try {
					gRowSelectedState.setSize(rows);
					gRowMissingState.setSize(rows);
					gRowSaveSelectedState.setSize(rows);
					gRowHighlitedState.setSize(rows);
					
					// A real size change reselects every row, so any earlier selection is
					// discarded.
					selectAllRows();
					for (int i=0;i<getNVariables();i++) {
						Variable aVariable=(Variable) elementAt(i);
						aVariable.setNRows(rows);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Get total number of rows
	  -0 if no rows exist */
	public int getNRows() {
		return gRowSelectedState.size();
	}
	/**
	  Create variables for each of the data columns.  The default is to create numbervariables
	  unless there is non-numerical data in the column, a label is extracted from
	  the first line if it is non numerical and as available.  */
	private void extractDefaultVariables() {
		Variable[] aVars=new Variable[itsParser.howManyColumns()];
		if (itsParser.getNDataRows()>0) {
			for (int i=0;i<itsParser.howManyColumns();i++) {
				try {
					// A column becomes a NumberVariable when its second line has format 1, or when
					// there is a single data row whose first line has format 1. Every other column
					// becomes a StringVariable.
					if (itsParser.secondLineFormat[i]==1)
						aVars[i]=new NumberVariable("", this);
					else if ((itsParser.firstLineFormat[i]==1)
					 && (itsParser.getNDataRows()==1))
 						// this may be a header/catalog file with all labels
						aVars[i]=new NumberVariable("", this);
					else
						aVars[i]=new StringVariable("", this);

					aVars[i].autoExtracted=true;
					aVars[i].fillWithParser(itsParser, i, itsParser.apparentFirstLineAsLables);
				} catch (Exception e) {
					System.err.println("Exception in VariableOrganizer.extractDefaultVariables: ");
					e.printStackTrace();
				}
			}
		}
		// The missing states are refreshed once, after all columns have been filled.
		updateGlobalMissingRows();
	}
	/** Register variable with initialized number of rows */
	public void register(Variable theVariable) throws Exception {
		try {
			// A duplicate is only warned about; the variable is not added a second time. Variables
			// are Vectors, so two with equal rows are equal: the test goes by identity.
			if (stream().noneMatch(v -> v == theVariable)) {
				addElement(theVariable);
				// synchronize rows between the organizer and the variable
				if (this.getNRows()<theVariable.getNRows()) {
					// grow the organizer to the size of the variable
					this.setNRows(theVariable.getNRows());
					// take over the missing and select states of the variable
					for (int i=0;i<theVariable.getNRows();i++) {
						setMissingRow(i, theVariable.getMissingRow(i));
						setSelectRow(i, theVariable.getSelectRow(i));
					}
				} else if (this.getNRows()>theVariable.getNRows())
					// pad the variable
					theVariable.setNRows(this.getNRows());
				theVariable.setOrganizer(this);
			} else if (JavaGrinders.listWarnings)
				JavaGrinders.itsStringer.tellln("DuplicateElement Warning in "
				 +"VariableOrganizer.register: Variable "+ theVariable.getName()
				 +" has already been registered");
		} catch (Exception e) {
			// Failures are printed here rather than thrown to the caller.
			e.printStackTrace();
		}
	}
	/** Returns the variable's column position in the organizer */
	public int getVariablePosition(Variable aVar) throws Exception {
		return indexOf(aVar);
	}
	/** Set the variable at the given position */
	public void setVariable(Variable aVar, int index) throws Exception {
		// This only replaces an existing slot; the variable's row count and organizer link are not
		// adjusted.
		if ((index>=0) && (index<getNVariables()))
			setElementAt(aVar, index);
		else
			throw new Exception("Invalid Argument Exception in "
			 +"VariableOrganizer.setVariable: invalid index for the variable");
	}
	/** Retrieve variable by index */
	public Variable getVariable(int number) throws Exception {
		Variable aVar=null;
		// An out-of-range index returns null, with an optional warning, and does not throw.
		if (!(number>=0 && number < getNVariables())) {
			if (JavaGrinders.listWarnings)
				JavaGrinders.itsStringer.tellln("Invalid Argument Alert in"
				 +" VariableOrganizer.getVariable: variable not found");
		} else
			// return value
			aVar=(Variable) elementAt(number);
		return aVar;
	}
	/** Retrieve first variable with an independent design role*/
		public Variable getFirstXColumn() throws Exception
	{	return getVariable(getNextSelectXColumnIndex(0));
	}
	/** Retrieve first variable with a dependent design role*/
	public Variable getFirstYColumn() throws Exception
	{	return getVariable(getNextSelectYColumnIndex(0));
	}
	/** Retrieve first variable with a label design role*/
	public Variable getFirstLabelColumn() throws Exception
	{	Variable aVar=null;
		// Without a label column this returns null without a warning.
		if (hasLabel()) aVar = getVariable(getNextSelectLabelIndex(0));
		return aVar;
	}	
	/** Retrieve column number for next variable with an x-column design role*/
	public int getNextSelectXColumnIndex(int startSearchAt)
	 {
	 	int index; // holds returned index value
	 	int i; // counter for searchs	 	
	 	// check start search index in valid range
	 	if (startSearchAt<0) startSearchAt=0;
	 	else if (startSearchAt>=getNVariables()) startSearchAt=getNVariables()-1;
	 	// start search counter at first column 
	 	i=startSearchAt;
	 	index=-1;
	 	// look for x-index variable (if any)
	 	// ... terminate scan when found and return index
	 	while (i<getNVariables())
	 	 {
	 	 	// Setting i to the column count ends the loop at the first match.
	 	 	if (getVariableDesignRole(i)==VariableDesignRole.XROLE) { index=i; i=getNVariables(); }
	 	 	else 		i++;
	 	 }
	 	return index; 
	}	
	/** Retrieve column number for next variable with an y- column design role*/
	public int getNextSelectYColumnIndex(int startSearchAt)
	 {
	 	int index; // holds returned index value
	 	int i; // counter for searchs	 	
	 	// check start search index in valid range	 	
	 	if (startSearchAt<0) startSearchAt=0;
	 	else if (startSearchAt>=getNVariables()) startSearchAt=getNVariables()-1;
	 	// start search counter at first column  	
	 	i=startSearchAt;
	 	index=-1;
	 	// look for y-index variable (if any)
	 	// ... terminate scan when found and return index
	 	while (i<getNVariables())
	 	 {
	 	 	if (getVariableDesignRole(i)==VariableDesignRole.YROLE) { index=i; i=getNVariables(); }
	 	 	else 		i++;
	 	 }
	 	return index;
	}
	/** Retrieve column number for next variable with an labele design role*/
	public int getNextSelectLabelIndex(int startSearchAt)
	 {
	 	int index; // holds returned index value
	 	int i; // counter for searchs	 	
	 	// check start search index in valid range	 	
	 	if (startSearchAt<0) startSearchAt=0;
	 	else if (startSearchAt>=getNVariables()) startSearchAt=getNVariables()-1;
	 	// start search counter at first columnl  	
	 	i=startSearchAt;
	 	index=-1;
	 	// look for label variable (if any)
	 	// ... terminate scan when found and return index
	 	while (i<getNVariables())
	 	 {
	 	 	if (getVariableDesignRole(i)==VariableDesignRole.LABEL) { index=i; i=getNVariables(); }
	 	 	else 		i++;
	 	 }
	 	return index;
	}

	/** Retrieve variable by name */
	public Variable getVariable(String variableName) throws Exception {
		Variable theVar=null;
		for (int i=0;i<getNVariables();i++)
			if (java.util.Objects.equals(getVariable(i).getName(), variableName)) {
				theVar=getVariable(i);
				break;
			} if (theVar==null)
				if (JavaGrinders.listWarnings)
					JavaGrinders.itsStringer.tellln("Alert in VariableOrganizer.getVariable:"
					 +" variable not found");
		return theVar;
	}
	/** Retrieve variable index by name */
	public int getVariableIndex(String variableName) throws Exception {
		int theVar=-1;
		for (int i=0;i<getNVariables();i++)
			if (java.util.Objects.equals(getVariable(i).getName(), variableName)) {
				theVar=i;
				break;
			} if (theVar==-1)
				if (JavaGrinders.listWarnings)
					JavaGrinders.itsStringer.tellln("Alert in VariableOrganizer.getVariable:"
					 +" variable not found");
		return theVar;
	}
	/** Return the number of stored vectors.  0 if no data is held. */
	public int getNVariables() {
		return size();
	}
	/** Returns number of independent-designed vectors */
	public int getNXVariables() {
		// The counts are recomputed on every call, so they reflect roles changed directly on a
		// variable.
		updateDesignRoleSums(); return NXVars;
	}
	/** Returns number of dependent-designed vectors */
	public int getNYVariables() {
		updateDesignRoleSums(); return NYVars;
	}
	/** Returns number of label -designed vectors */
	public int getNLabels() {
		updateDesignRoleSums(); return NLabels;
	}
	/** Tells us if we have a label variable */
	public boolean hasLabel() {
		return getNLabels()>0;
	}
	/** Retrieve array of labels
		- if multiple labels, the first instance is used
		- labels are retrieved as Strings */
	public String[] getLabels() throws Exception {
		if (getNLabels()==0) throw (new Exception("InvalidData Exception"
		 +" in VariableOrganizer.getLabels: no label variable available"));
		if ((getNLabels()>1) && (JavaGrinders.listWarnings))
			JavaGrinders.itsStringer.tellln("Alert in VariableOrganizer.getLabels:"
			 +" more than one label variable found, the first instance of a label is used");
		String[] theLabels=getFirstLabelColumn().getStringArray(true);
		return theLabels;
	}
	/** Return String array of variable names */
	public String[] getVariableNames() throws Exception {
		String[] theNames=new String[getNVariables()];
		for (int i=0;i<getNVariables();i++)
			theNames[i] = getVariable(i).getName();
		return theNames;
	}
	/** Count and store # of each design role type
	 *  ... use when the design state might be changing rapidly
	 * */
	public void updateDesignRoleSums() {
		NXVars=0; NYVars=0; NLabels=0;
		for (int i=0; i<getNVariables();i++) {
			getVariableDesignRole(i); 
			// Roles 1, 2 and 3 are counted as X, Y and label; any other role is not counted.
			switch (getVariableDesignRole(i))   
			 {
			 	case VariableDesignRole.XROLE:
			 		NXVars++; break;
			 	case VariableDesignRole.YROLE:
					NYVars++; break;
				case VariableDesignRole.LABEL:
					NLabels++; break;
				default:
					break;
			}	
		}
	}
	/** Get values of all variables/columns for a row as an array of doubles,
	 * 	non-NumberVariable columns are left at 0 */
	public double[] getItemValues(int row) throws Exception {
		// Columns that are not NumberVariables keep Java's default value of 0.0.
		double[] vals=new double[getNVariables()];

		for (int i=0;i<getNVariables();i++) {
			Variable aVar = getVariable(i);
			if (aVar instanceof NumberVariable)
				vals[i] = ((NumberVariable)aVar).getdoubleValue(row);
			else {
				if (JavaGrinders.listWarnings)
					JavaGrinders.itsStringer.tellln("InvalidType Exception in VariableOrganizer.getMeans: "
					 +aVar.getName()+" is not a NumberVariable and means cannot be calculated");
			}
		}
		return vals;
	}

	/** Delete column by index number */
	public void deleteCol(int i) {
		// an invalid index is reported, not thrown
		try	
		{ 	// remove the object in the target position
			// An out-of-range index throws from removeElementAt; the exception is printed and
			// nothing is removed. Row states are never touched by column deletion.
			removeElementAt(i);
		} catch( Exception e )
		 {
		 	e.printStackTrace();
		 }
	}
	/**Delete any columns that are not dependent */
	public void deleteColsNonY() throws Exception {
		// Columns are removed from the end so that removal only shifts columns already visited.
		// With roles [2,0,0], a forward pass would skip the column that slides into a freed index.
		for (int i=getNVariables()-1;i>=0;i--)
			if (getVariableDesignRole(i)!=VariableDesignRole.YROLE)
				deleteCol(i);
	}
	/**Delete any columns that are not independent */
	public void deleteColsNonX() throws Exception {
		for (int i=getNVariables()-1;i>=0;i--) {
			if (getVariableDesignRole(i)!=VariableDesignRole.XROLE)
				deleteCol(i);
		}
	}
	/**Delete any columns */
	public void deleteCols() throws Exception {
		for (int i=getNVariables()-1;i>=0;i--)
			deleteCol(i);
	}
	/** Return a new variable organizer with the y-variables stacked into one measure
	  column, and an ID column holding the name of the source variable for each row
	*/
	public VariableOrganizer stackYs() throws Exception {
		VariableOrganizer aVarOrg=asVariableOrganizerY();

		// Stacking needs at least two Y columns.
		aVarOrg.checkMinVars(2);

		int nRows=aVarOrg.getNRows();
		// create and name new y variable
		Variable yVar=(Variable) aVarOrg.getVariable(0).clone();
		yVar.setName("Measures"); yVar.setOrganizer(null);
		yVar.deleteAllRows(); int vFormat=yVar.getVariableFormat();
		// create and name the x variable
		StringVariable xVar=new StringVariable("IDs", null);

		// With Y columns A and B of 3 rows each, the result has 6 rows, with IDs A, A, A, B, B, B
		// alongside the values in the same order.
		for (int i=0;i<aVarOrg.getNVariables();i++) {
			// keep track of variable name by column label
			Object[] xAppend=new Object[nRows];
			java.util.Arrays.fill(xAppend, 0, nRows, aVarOrg.getVariable(i).getName());
			xVar.append(xAppend);
			// stack them up
			Variable yVarAdd = aVarOrg.getVariable(i);
			// test that measure type (y-variable format) matches exactly
			if (vFormat != yVarAdd.getVariableFormat())
				throw (new Exception("Invalid Format Exception in"
				 +" VariableOrganizer.stackYs: for for variable "+yVarAdd.getName()
				 +" does not match the previous one"));
			Object[] yAppend=yVarAdd.getArray(false);
			yVar.append(yAppend);
			StringVariable labelVar = new StringVariable("",null);
		}
		// register new variables into new organizer
		VariableOrganizer returnOrg = new VariableOrganizer();
		returnOrg.register(xVar);
		returnOrg.register(yVar);
		// set the design roles
		returnOrg.setVariableDesignRole(0, VariableDesignRole.XROLE);
		returnOrg.setVariableDesignRole(1, VariableDesignRole.YROLE);
		return returnOrg;
	}
	/** Selects all rows; an organizer without rows has none to select */
	public void selectAllRows() throws Exception {
		if (getNRows()>0) selectRows(0, getNRows()-1);
	}
	/** Selects rows by specifiying start and end points, start defaults to first row
	    and end defaults to last row. Use gNRows-1 to specify the last row */
	public void selectRows(int start, int end) throws Exception {
		// end is clamped down to the last row and start is clamped up to 0. On an organizer with
		// no rows, end becomes -1 and this throws.
		if (end>=getNRows()) end=getNRows()-1;
		if (start <0) start =0;
		if (end<start) throw (new Exception("Invalid Argument Exception in"
		 	  +" VariableOrganizer.selectRows: end position < start position"));
		for (int i=start;i<=end;i++) this.setSelectRow(i, true);
	}
	/** Selects rows at set intervals */
	public void selectEveryNthRow(int n) throws Exception {
		deselectAllRows();
		// n must be at least 1; with 0 the index never advances.
		for (int i=0;i<getNRows();i=i+n) setSelectRow(i, true);
	}
	/** Deselects all rows */
	public void deselectAllRows() throws Exception {
		for (int i=0;i<getNRows();i++) setSelectRow(i, false);
	}
	/** Counts how many rows have been selected */
	public int getNSelectRows() throws Exception {
		int Sum=0;
		for (int i=0;i<getNRows();i++) {
			if (getSelectRow(i)) Sum++;
		}
		return Sum;
	}

	/** Finds next selected row, starting at the given row and down to the bottom provided no
	    order change has been made since last sort, returns -1 if no additional selected
	    rows are found */
	public int findNextSelectedRow(int startSearchAt) throws Exception {
		int index = -1;
		// just return -1 if no further searching can be done in the object/vall
		if (startSearchAt >= getNRows())
			return index;
		// set default startpoint if necessary
		else if (startSearchAt<0)
			startSearchAt =0;
		// given we've passed the above checks, run throw all possible values to find the one we want
		for (int i=startSearchAt; i<getNRows(); i++)
			if (getSelectRow(i)) {
				index = i;
				break;
			}
		return index;
	}
	/** Finds next non missing row, starting at the given row and down to the bottom provided no
	    order change has been made since last sort, returns -1 if no additional non missing
	    rows are found */
	public int findNextNonMissingRow(int startSearchAt) throws Exception {
		int index = -1;
		// just return -1 is no further searching can be done in the object/vall
		if (startSearchAt >= getNRows())
			return index;
		// set default startpoint if necessary
		else if (startSearchAt<0)
			startSearchAt =0;
		// given we've passed the above checks, run throw all possible values to find the one we want
		for (int i=startSearchAt; i<getNRows(); i++)
			if (!getMissingRow(i)) {
				index = i;
				break;
			}
		return index;
	}

	/** Finds previous selected row, starting at the given row, provided no order change has
	    been made since last sort, returns -1 if no previous selected rows are found */
	public int findPreviousSelectedRow(int startSearchAt) throws Exception {
		int index = -1;
		// just return -1 is no further searching can be done in the object/vall
		if (startSearchAt >= getNRows())
			return index;
		// set default startpoint if necessary
		else if (startSearchAt<0)
			startSearchAt =0;
		// given we've passed the above checks, run throw all possible values to find the one we want
		for (int i=startSearchAt; i>=0; i--)
			if (getSelectRow(i)) {
				index = i;
				break;
			}
		return index;
	}
	/** Finds first selected row, provided no order change has been made since last sort,
	 * 	returns -1 if no row is selected */
	public int findFirstSelectedRow() throws Exception {
		return findNextSelectedRow(0);
	}
	/** Finds last selected row, provided no order change has been made since last sort,
	 * 	returns -1 if no row is selected */
	public int findLastSelectedRow() throws Exception {
		return findPreviousSelectedRow(getNRows()-1);
	}
	/** Set select state of a row and invalidate the descriptives of all variables */
	public void setSelectRow(int row, boolean sel) throws Exception {
		checkValidRowRange(row);
		gRowSelectedState.setElementAt(new Boolean(sel), row);
		// Every select change invalidates the descriptives of every variable, so bulk select loops
		// cost rows times variables.
		for (int i=0;i<getNVariables();i++)
			((Variable) elementAt(i)).invalidDescriptives();
	}
	/** Get the select state for a row */
	public boolean getSelectRow(int row) throws Exception {
		checkValidRowRange(row);
		return ((Boolean)gRowSelectedState.elementAt(row)).booleanValue();
	}
	/** Save select states to separate selection array */
	public void saveSelectedRows() throws Exception {
		for (int i=0;i<getNRows();i++) 
			gRowSaveSelectedState.setElementAt(new Boolean(getSelectRow(i)), i);
	}
	/** Restore select states from separate selection array */
	public void restoreSelectedRows() throws Exception {
		// saveSelectedRows must have run since the last resize; slots it has not filled hold null.
		for (int i=0;i<getNRows();i++) 
			setSelectRow(i, ((Boolean)gRowSaveSelectedState.elementAt(i)).booleanValue());
	}
	/** Select rows with no missing values */
	public void selectNonMissingRows() throws Exception{
		// Missing states are recomputed first so that the selection reflects the current variable
		// data. The old selection is overwritten, not combined.
		this.deselectMissingRows();
		for (int i=0;i<this.getNRows();i++)
			// if this row is missing, to not include it in this organizer for analysis/selection
			if (this.getMissingRow(i))
				this.setSelectRow(i, false);
			else
				this.setSelectRow(i, true);
	}
	/** Set the missing state of every row: a row is missing if any variable is missing
	    in it */
	public void deselectMissingRows() {
		try
		{	// set default for all rows to false (reset)
			// Only the missing states change here; selection is left as it is. setMissingRow also
			// clears each row's highlight.
			for (int j=0;j<getNRows();j++)
				this.setMissingRow(j, false);
			// set the missing state
		  	for (int i=0;i<getNVariables();i++) {
				Variable aVar = getVariable(i);
				for (int j=0;j<getNRows();j++)
					if (aVar.getMissingRow(j))
						this.setMissingRow(j, true);
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** Delete a single row from all variables and the row state containers */
	public void deleteRow( int row ) throws Exception {
		// The range is checked once, so the variables can use their unchecked delete. All four
		// state vectors then shrink by one to stay equal in length.
		checkValidRowRange(row);
		for (int i = 0; i < size() ; i++) {
			getVariable(i).deleteRowNoCheck(row);
		}
		gRowSelectedState.removeElementAt(row);
		gRowMissingState.removeElementAt(row);
		gRowSaveSelectedState.removeElementAt(row);
		gRowHighlitedState.removeElementAt(row);
	}
	/**Delete selected rows in all Variables
		...also removes descriptives this requires */
	public void deleteSelectedRows() throws Exception {
		// delete the data from the bottom up
		for (int i=getNRows()-1; i>=0; i--)
			if (getSelectRow(i))
				deleteRow(i);
		// always select all rows after deletion
		selectAllRows();
	}
	/**Delete all rows, without warnings */
	public void deleteAllRows() throws Exception {
		// Warnings are switched off only for this call, so the row-loss alert is not printed; the
		// previous setting is restored afterwards.
		boolean warningsOn = JavaGrinders.listWarnings;
		JavaGrinders.listWarnings = false;
		setNRows(0);
		JavaGrinders.listWarnings = warningsOn;
	}
	/**Set design role for all vectors to 0 */
	public void clearVariableDesignRoles() throws Exception {
		setVariableDesignRoleForAll(VariableDesignRole.NONE);
	}
	/**Set design role for all vectors as 0, x, y, etc..*/
	public void setVariableDesignRoleForAll(int designRole) throws Exception {
		for (int i=0;i<getNVariables();i++)
			setVariableDesignRole(i,designRole);
	}
	/** Set design role of variable: 0, x, y, etc..
	    Note: organizers should only be allowed to set the ones they have as known
	    */
	public void setVariableDesignRole(int col, int designRole) throws Exception {
		try {
			// An invalid column is printed, not thrown, despite the throws clause.
			if ((col>=0) && (col<getNVariables()))
				getVariable(col).setVariableDesignRole(designRole);
			else
				throw (new Exception("Error in getVariableDesignRole: attempt to set"
				 +" a designrole for a non-existing vector"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** Retrieve design roll of variable: 0, x, y, etc..*/
	public int getVariableDesignRole(int col)
	{
		try
		{
			// A negative column passes this check; getVariable then returns null and the call on
			// it fails. Every failure is printed and yields role 0, so role scans never throw.
			if (col < getNVariables() )
				return getVariable(col).getVariableDesignRole();
			else
				throw ( new Exception("Error in getVariableDesignRole: vector is smaller than the column querried"));
		}catch( Exception e ) {
			e.printStackTrace();
			return VariableDesignRole.NONE;
			}
	}
	/** Clear ***all*** stored designroles */
	public void clearAllDesignRoles() throws Exception{
		for (int i=0;i<getNVariables();i++)
			setVariableDesignRole(i, VariableDesignRole.NONE);
	}
	/** Move a column to another position
	 *   NOTE: if possible, move by variable object not column, col positions will not stay the
	 *  same if the before position is beyond the current moveto for any move actions done
	 *  sequentially */
	public void moveCol(Variable aVar, int destCol) throws Exception {
		// indexOf returns -1 for a variable that is not registered. destCol is checked against the
		// size before removal. Moving column 0 of 3 to position 2 removes it first, leaving 2
		// columns, and the insert at 2 then appends it as the last column.
		int position = getVariablePosition(aVar);
		if (position != destCol) {
			if ( (destCol<getNVariables()) && (destCol>=0) ) {
				this.remove( position );
				this.insertElementAt( aVar, destCol);
			} else
				throw (new Exception("Error in moveCol: insertion point is"
				 +" not in a valid range"));
		}
	}
	/** Return state of a cell: column must be in model role or it won't show up as true*/
	public boolean getSelectCell(int col, int row) throws Exception {
		boolean selected = false;
		if ((col >= getNVariables()) || (row >= getNRows())) {
			System.err.println("ArrayIndexOutOfBoundsException in getSelectCell:"
		 	  +" vector is outside of the current rows/columns");
			return false;
		}
		// A cell counts as selected only in a column with role 2 and a selected row.
		selected = (((getVariableDesignRole(col) == VariableDesignRole.YROLE) && (getSelectRow(row) ==true)));
		return selected;
	}
	/** Set highlited state of the row */
	public void setHighlitedRow(int row, boolean hil) throws Exception {
		checkValidRowRange(row);
		gRowHighlitedState.setElementAt(new Boolean(hil), row);
	}
	/** Get the hightlited state for a row */
	public boolean getHighlitedRow(int row) throws Exception {
		checkValidRowRange(row);
		return ((Boolean)gRowHighlitedState.elementAt(row)).booleanValue();
	}

	public void selectValue(Variable partitionVar, Object whichValue, boolean fromPrevSelected)
	 throws Exception
	{
		partitionVar.selectValue(whichValue,fromPrevSelected);
	}
	public void selectAbove(Variable partitionVar, double cutoffValue, boolean fromPrevSelected)
	 throws Exception
	{	if (!fromPrevSelected) selectAllRows();
		for (int i=0;i<getNRows();i++)
			setSelectRow(i, (getSelectRow(i)
			 && (((NumberVariable)partitionVar).getdoubleValue(i) > cutoffValue)));
	}
	public void selectBelow(Variable partitionVar, double cutoffValue, boolean fromPrevSelected)
	 throws Exception
	{	if (!fromPrevSelected) selectAllRows();
		for (int i=0;i<getNRows();i++)
			setSelectRow(i, (getSelectRow(i)
			 && (((NumberVariable)partitionVar).getdoubleValue(i) < cutoffValue)));
	}
	/** select cutoffs are inclusive */
	public void selectRange(Variable partitionVar, double lowValue, double highValue, boolean fromPrevSelected)
	 throws Exception
	{	if (!fromPrevSelected) selectAllRows();
		for (int i=0;i<getNRows();i++) {
			// Both bounds are inclusive: with low 2 and high 5, the values 2 and 5 are kept.
			double aValue=((NumberVariable)partitionVar).getdoubleValue(i);
			setSelectRow(i, (getSelectRow(i)
			 && ((aValue >= lowValue) && (aValue <= highValue))));
		}
	}
	public void addSelectRows(Variable partitionVar, Object whichValue)
	 throws Exception
	{
		// A null value leaves the selection unchanged; otherwise matching rows are added to the
		// selection.
		if (whichValue != null)
		   for (int i=0;i<getNRows();i++)
			   setSelectRow(i, (getSelectRow(i)
			    || (partitionVar.getValue(i).equals(whichValue))));
	}
	public void subSelectRows(Variable partitionVar, Object whichValue)
	 throws Exception
	{
		// A null value leaves the selection unchanged; otherwise matching rows are removed from
		// the selection.
		if (whichValue != null)
		   for (int i=0;i<getNRows();i++)
			   setSelectRow(i, (getSelectRow(i)
			    && (!partitionVar.getValue(i).equals(whichValue))));
	}
	/** Copy the select state from one variable to the organizer */
	public void copySelectStateFrom(Variable aVar) throws Exception {
		// sanity check
		if (getNRows()!=aVar.getNRows())
			 throw (new Exception("Invalid Selection Exception in"
			  	 +" VariableOrganizer.copySelectRows: unequal number of rows"));
		// copy state
		for (int i=0;i<getNRows();i++)	setSelectRow(i, aVar.getSelectRow(i));
	}
	/** counts the selected rows that are missing */
	public int getNMissingRows() throws Exception {
		int nMissing=0;
		for (int i=0;i<getNRows();i++)
			if (getMissingRow(i) && getSelectRow(i))
				nMissing++;
		return nMissing;
	}
	/** Sets a row to be marked as missing, also turns off hilite */
	public void     setMissingRow(int row, boolean missing) throws Exception {
		// There is no range check here. Any missing-state write, even setting false, also clears
		// the highlight.
		gRowMissingState.setElementAt(new Boolean(missing), row);
		gRowHighlitedState.setElementAt(new Boolean(false), row);
	}
	/** Gets the missing state of a row, if no value, default is true */
	public boolean getMissingRow(int row) {
		try	{
			// A null slot and an out-of-range row both read as missing.
			if (gRowMissingState.elementAt(row)==null)
			{ // a null entry is treated as a missing value
				return true;
			} else
			{ // something is in the vector, return it
				return ((Boolean)gRowMissingState.elementAt(row)).booleanValue();
			}
		} catch (Exception e) {
			return true;
		}
	}
	/** Counts rows that are selected and not missing */
	public int getNValidRows() throws Exception {
		int nUse=0;
		for (int i=0;i<getNRows();i++) if (getUseRow(i)) nUse++;
		return nUse;
	}
	/** Gets the valid state of a row, if the row cannot be read, default is false
		-Valid row states are selected and not missing
		-Simillar to getSelectRow but checks ranges and for missing values
	*/
	public boolean getUseRow(int row) {
		// Any failure reading the row, including an out-of-range index, makes the row unusable.
		boolean selected=false; boolean missing=true;
		try	{
			checkValidRowRange(row);
			selected=getSelectRow(row);
			missing=getMissingRow(row);
		} catch (Throwable e) {
			selected=false; missing=true;
		} if (! (selected)) return false;
		else
			return !missing; //missing rows are false
	}
	/** Recomputes the missing state of all rows from the variables */
	public void restrictToMatchingUseRows() throws Exception {
		deselectMissingRows();
	}
	/** Update the missing values */
	public void updateGlobalMissingRows() {
		try {
			for (int j=0;j<getNRows();j++) {
				boolean globallyMissing = false;
				for (int i=0;i<getNVariables();i++) {
					Variable aVariable=(Variable)elementAt(i);
					if (aVariable.getMissingRow(j))
						globallyMissing = true;
				}
				setMissingRow(j, globallyMissing);
			}
		} catch (Exception e) {
			System.err.println("Exception in VariableOrganizer.updateGlobalMissingRows: ");
			e.printStackTrace();
		}
	}
	public void restrictToMatchingUseRows(Variable aVar) throws Exception {
		for (int i=0;i<getNRows();i++)
			if (! (getUseRow(i)&&aVar.getUseRow(i))) {
				setSelectRow(i, false);
				aVar.setSelectRow(i, false);
			}
	}
	/** Slow: for finding copacetic X and Y data */
	public void restrictToMatchingUseRows(VariableOrganizer aVarOrg) throws Exception {
		for (int i=0;i<getNRows();i++)
			if (! (getUseRow(i)&&aVarOrg.getUseRow(i))) {
				setSelectRow(i, false);
				aVarOrg.setSelectRow(i, false);
			}
	}

	/** Swap rows: handles variables that are organized together properly*/
	public void swapRows( int index1, int index2 ) throws Exception {
		for (int i = 0; i < getNVariables(); i++) {
			Variable aVar=getVariable(i);
			// Only values are exchanged; select, missing and highlight states stay with the row
			// position.
			Object dummyObj = aVar.getValue(index1);
			aVar.setValue(index1, aVar.getValue(index2));
			aVar.setValue(index2, dummyObj);
		}
	}
	/** Sort organizer by variable by index */
	 public VariableOrganizer sort(int varIndex) throws Exception {
		Variable aVar = getVariable(varIndex);
		// A copy is sorted, and the rows are then rearranged to follow it. Null entries in the
		// copy are skipped. A repeat of the previous value resumes the search one past the row
		// last placed, so equal values fill successive rows.
		Object[] sortArray = aVar.getArray(true);
		java.util.Arrays.sort(sortArray);

		Object nowObj = null;
		Object lastObj = null;
		int indexFrom = 0;
		for (int i=0;i<sortArray.length;i++) {
			// swap value from original position to the new one
			nowObj = sortArray[i];
			if (nowObj != null) {
				if (!nowObj.equals(lastObj))
					indexFrom = i;
				else
					indexFrom++;
				// search for value
				indexFrom = aVar.findNextValue(indexFrom, nowObj);
				if (i != indexFrom)
					swapRows(i, indexFrom);
				lastObj = nowObj;
			}
		}
		return this;
	}
	/** Means: ignores non-NumberVariable types */
	public double[] getVariableMeans() throws Exception {
		double[] means=new double[getNVariables()];
		for (int i=0;i<getNVariables();i++) {
			Variable aVar = getVariable(i);
			if (aVar instanceof NumberVariable)
				means[i] = ((NumberVariable)aVar).getMeanValue();
			else {
				if (JavaGrinders.listWarnings)
					JavaGrinders.itsStringer.tellln("InvalidType Exception in VariableOrganizer.getMeans: "
				 	+aVar.getName()+" is not a NumberVariable and means cannot be calculated");
			}
		}
		return means;
	}
	/** List variables */
	public void listVariables() {
		try {
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln(" Var#\tName\tDesignRole\tRows\tValidN\tObject");
			for (int i=0;i<getNVariables();i++) {
				Variable aVar=getVariable(i);
		 		JavaGrinders.itsStringer.tellln(" "+i
		  		+"\t"+aVar.getName()
		  		+"\t"+aVar.getVariableDesignRoleString()
		  		+"\t"+aVar.getNRows() // number of rows
		  		+"\t"+aVar.getNValidRows() // number of non-missing rows
		  		+"\t"+aVar.getClass()); // variable class
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/** List selected rows */
	public void listSelectedRows() {
		listRows(0, getNRows(), true);
	}
	
	/** List select state for all rows */
	public void listSelectState() {
		listSelectState(0, getNRows());
	}
	/** List select state */
	public void listSelectState(int startLine, int endLine) {
		// get global parameters
		if (startLine<0) startLine=0;
		if (endLine > getNRows())	endLine = getNRows();
		try {
			for (int i = startLine; i < endLine; i++)
				JavaGrinders.itsStringer.tellln(getSelectRow(i)+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** List all rows */
	public void listRows() {
		listRows(0, getNRows(), false);
	}
	/** List stored rows */
	public void listRows(int startLine, int endLine, boolean selectedOnly) {
		// get global parameters
		if (startLine<0)				startLine=0;
		if (endLine > getNRows())	endLine = getNRows();
		try {
			JavaGrinders.itsStringer.tellln("Listed data for:");
			// list vector labels
			for (int j=0;j<getNVariables();j++)
				JavaGrinders.itsStringer.tell(getVariable(j).getName()+"\t");
			JavaGrinders.itsStringer.tellln();
			// list vectors
			for (int i = startLine; i < endLine; i++) {
				for (int j=0;j<getNVariables();j++)
					if ((getSelectRow(i)) || (!selectedOnly))
						JavaGrinders.itsStringer.tell(getVariable(j).getStringValue(i)+"\t");
				JavaGrinders.itsStringer.tellln();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**List some basic descriptives of active variables */
	public void listDescriptives() throws Exception {
		JavaGrinders.itsStringer.tellln("Descriptives for:");
		listVariables();
		for (int i=0;i<getNVariables();i++) {
			Variable aVar=getVariable(i);
			aVar.listDescriptives();
		}
	}

	/** Reverse order of items for every variable */
	 public void reverseRows(int startRow, int endRow) throws Exception {
		for (int i=0;i<getNVariables();i++)
			getVariable(i).reverseRows(startRow, endRow, false);
	}
	/** Delete all rows not in a select state */
	public void deleteRowsNonSelect() throws Exception {
		// delete unselected rows in all Variables
		for (int i=getNRows()-1; i>=0; i--)
			if (!getSelectRow(i))
				deleteRow(i);
	}
	
	/** Produce clone VariableOrganizer with only Y-designed variables*/
	public VariableOrganizer asVariableOrganizerY() throws Exception {
		// clone the parent organizer
		VariableOrganizer anOrganizer = (VariableOrganizer)clone();
		// The clone comes from Vector.clone. It gets its own column list, so deleting columns from
		// it leaves this organizer's columns alone. Its fields are copied by reference, though, so
		// the Variable objects, the parser and all four row state vectors are the same objects as
		// here. A select or missing change made through the clone shows up here too.
		if (getNYVariables()==0)
			throw (new Exception("InvalidDataException in asVariableOrganizer:"
		 	 +" no dependent variables selected"));
		// delete columns not marked as dependent in clone
		anOrganizer.deleteColsNonY();
		return anOrganizer;
	}
	
	/** Produce clone VariableOrganizer with only X-designed variables*/
	public VariableOrganizer asVariableOrganizerX() throws Exception {
		// clone the parent organizer
		VariableOrganizer anOrganizer = (VariableOrganizer)clone();
		// As in asVariableOrganizerY, the clone shares the Variable objects and row state vectors
		// with this organizer; only its column list is separate.
		if (getNXVariables()==0)
			throw (new Exception("InvalidDataException"
			 +" in asVariableOrganizer: no independent variables selected"));
		// delete columns not marked as independent in clone
		anOrganizer.deleteColsNonX();
		return anOrganizer;
	}

	/** Concatenates the string values of all variables row by row into a StrVariable,
	 *	can be fairly time consuming and costly for large strings */
	public StrVariable asConcatStrVariable() throws Exception {
		int nVars=getNVariables(); int nRows=getNRows();
		// create a new output variable
		StrVariable aVar=new StrVariable("concat", null);
		// The output has as many rows as the organizer, selected or not, each starting empty.
		aVar.fill(getNRows(), "");
		// sanity check
		if (getNVariables() == 0)
			throw (new Exception("InvalidDataException"
		 	 + " in asConcatVariable: VariableOrganizer contains no variables"));
		// Every row is joined and keeps the organizer's select state.
		for (int i=0;i<nRows;i++) {
			aVar.setSelectRow(i, getSelectRow(i));
			for (int j=0;j<nVars;j++) {
				aVar.setValue(i,
				 new String(aVar.getStringValue(i)
				 +getVariable(j).getStringValue(i)));
			}
		}
		return aVar;
	}
	/** Loads and returns a DataTable based upon the current VariableOrganizer */
	public DataTable asDataTable() throws Exception {
		// sanity checks
		int nVars=getNVariables(); restrictToMatchingUseRows();
		int nRows=getNValidRows();
		// This throws only when there are no columns and no rows at once.
		if ((nVars==0) && (nRows==0))
			throw (new Exception("InvalidDataException in asDataTable:"
				+" no rows or columns available"));
		// check and collect labels if available
		Variable labelVar=null;
		if (hasLabel()) labelVar = getFirstLabelColumn();
		// create matrix
		DataTable aTable=new DataTable(nVars, nRows, true);
		int rowCounter=0;
		for (int i=0;i<nVars;i++) {
			Variable aVar=getVariable(i);
			// set column label
			aTable.setColLabel(i, aVar.getName());
			// Only usable rows are copied, packed into consecutive table rows. rowCounter restarts
			// for every column. With 5 rows where rows 1 and 3 are unusable, table rows 0, 1 and 2
			// hold data rows 0, 2 and 4.
			for (int j=0;j<getNRows();j++)
				if (getUseRow(j)) {
					aTable.setCellValue(i, rowCounter, aVar.getdoubleValue(j));
					if (labelVar!=null)
						aTable.setRowLabel(rowCounter, new String(""+j));
					rowCounter++;
				}
			rowCounter=0;
		}
		return aTable;
	}
	/** Loads and returns a [nrow][ncol] double array of values */
	public double[][] asDoubleArray() throws Exception {
		return asDataTable().as2DdoubleArray();
	}
	/** Loads and returns a [nrow][ncol] string array */
	public String[][] asStringArray() throws Exception {
		return asDataTable().as2DStringArray();
	}
	/** Loads and returns a [ncol][nrow] JAMA matrix
	  items are columns, variables are rows */
	public Matrix asJAMAMatrix() throws Exception {
		return asDataTable().asJAMAMatrix().transpose();
	}
	/** Returns a symmetric table of proximities between the dependent variables */
	public DataTable asProximity() throws Exception {
		// if dependent columns/Y's are defined, use these
		VariableOrganizer aYOrganizer=this.asVariableOrganizerY();
		int nVars=aYOrganizer.getNVariables();
		DataTable aTable=new DataTable(nVars, nVars, true);
		aTable.setRowColLabels(aYOrganizer.getVariableNames());
		for (int i=0;i<nVars;i++) {
			// The diagonal is 1.0, and each pair is measured once and mirrored. With 4 Y columns
			// that is 6 getProximity calls.
			aTable.setCellValue(i, i, 1.0); // similarity with self == 1.0
			for (int j=i+1;j<nVars;j++) {
				double ProximityMeasure=aYOrganizer.getVariable(i).getProximity(aYOrganizer.getVariable(j));
				aTable.setCellValue(i, j, ProximityMeasure);
				aTable.setCellValue(j, i, ProximityMeasure);
			}
		}
		return aTable;
	}
	/** Open a presenter to show this organizer as a specialized table */
	public void asTablePresenter() {
		String Title = "Untitled";
		// The window title is the parser's file name when a parser is attached, otherwise
		// "Untitled".
		if (itsParser!=null) Title = itsParser.itsFileName;
		DataTablePresenter itsPresenter=new com.ralderex.JavaGrinders
			.DataTablePresenter(this, Title);
		itsPresenter.setVisible(true);
	}
	/** Save entire document as a text file */
	public void toFile() throws Exception {
		File theFile = RHUtilities.saveFile();
        FileWriter fw= new FileWriter(theFile);
        BufferedWriter bw=new BufferedWriter(fw);
        toFile(bw);
        bw.close();
	}
	/** Save entire document as a text file: use with care */
	public void toFile(BufferedWriter bw) throws Exception {
      DataTable aTable= this.asDataTable();
      aTable.toFile(bw);
	}
	/** Check that row # is legal */
	public boolean checkValidRowRange(int row) throws Exception {
		if ( (row < 0) || (row >= getNRows()) )
			throw (new Exception("Exception in VariableOrganizer.checkValidRowRange:"
			+" row number " + (row+1) + " does not exist"));
		return true;
	}

	/** Check that N columns exceeds a threshold */
	public boolean checkMinVars(int minVars) throws Exception {
		if (getNVariables() < minVars)
			throw (new Exception("Exception in VariableOrganizer.checkMinVars:"
			+" not enough variables available"));
		return true;
	}
	/**  Calculates proximities between all cases/rows/items by proximity type over the
	   dependent variables ... type 0 is the distance, type 1 the squared distance and
	   type 2 the signed difference
	**/
	public DataTable itemsAsDistanceMatrix(int proximitiesType) throws Exception {
		// if dependent columns/Y's are defined, use these
		VariableOrganizer aYOrganizer=this.asVariableOrganizerY();
		int nYVars=aYOrganizer.getNVariables();
		// sanity check
		if (nYVars <= 0) throw (new Exception("InvalidDataException in itemsAsDistanceMatrix"
			+": no columns available"));

		// check the proximity type
		switch (proximitiesType) {
			// The type is checked before the data scan and before restrictToMatchingUseRows, so an
			// unsupported type throws without changing missing states.
			case 0:
			case 1:
			case 2:
				break;
			default:
				throw (new Exception("UnsupportedProximitiesException in itemsAsDistanceMatrix"
					+": requested proximity is not supported"));
		}

		try {
			// check for legal data types
			for (int k=0;k<nYVars;k++) {
				Variable aVar = aYOrganizer.getVariable(k);
				// only continuous variables are allowed
				switch (aVar.getVariableType()) {
					// Variable type 0 is the only type accepted; any other type throws, naming the
					// column.
					case VariableType.CONTINUOUS: break;
					default:
					   throw (new Exception("InvalidDataException in itemsAsDistanceMatrix"
					    	+": Measure requires continuous variables: "
					    	+aVar.getName()+" is not recognized as continuous"));
				}
			}
			// update the missing states of the rows
			restrictToMatchingUseRows();
			// The number of selected rows in the Y clone sets the table size. The indices i and j
			// below run from 0 to nItems-1, and itemRows gives the selected row of each item.
			int nItems=aYOrganizer.getNSelectRows();
			int[] itemRows=new int[nItems];
			for (int i=0, row=-1;i<nItems;i++) itemRows[i]=row=aYOrganizer.findNextSelectedRow(row+1);
			// sanity check
			if (nItems <=0 ) throw (new Exception("InvalidDataException in itemsAsDistanceMatrix"
			 	+": no rows available"));
			// create matrix
			DataTable aTable=new DataTable(nItems, nItems, true);
			// Labels come from the first X column of this organizer. With no X column,
			// getFirstXColumn returns null and the call on it fails; that failure is swallowed, so
			// the table stays unlabeled.
			try {
				// set column labels
				String[] Labels=getFirstXColumn().getStringArray(true);
				aTable.setRowColLabels(Labels);
			} catch (Exception e) {} //no labels available
			try {
				for (int i=0;i<nItems;i++) {
					// distance to self == 0
					aTable.setCellValue(i, i, 0.0);
					for (int j=i+1;j<nItems;j++) {
						double Distance=0;
						for (int k=0;k<nYVars;k++) {
							Variable aVar = aYOrganizer.getVariable(k);
							switch (proximitiesType) {
								// Types 0 and 1 sum squared differences over the Y columns; type 2
								// sums plain differences. For values (1,2) against (4,6), type 1
								// gives 9+16=25, type 0 gives sqrt(25)=5, and type 2 gives
								// (1-4)+(2-6)=-7.
								case 0:
								case 1:
									Distance += Math.pow((aVar.getdoubleValue(itemRows[i]) -
										aVar.getdoubleValue(itemRows[j]) ),2); break;
								case 2:
									Distance += (aVar.getdoubleValue(itemRows[i]) - aVar.getdoubleValue(itemRows[j])); break;
								default:
									break;
							}
						}

						switch (proximitiesType) {
							case 0:
								Distance=Math.sqrt(Distance); break;
							default:
							   break;
						}

						// treatment for symetric matrix
						aTable.setCellValue(i, j, Distance);
						aTable.setCellValue(j, i, Distance);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return aTable;
	 	} catch (Exception e) {
		  throw e;
		}
	}
}
