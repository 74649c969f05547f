package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.RHUtilities.RHRandomNumberGenerator;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * One value per row is held in the Vector itself. The state vectors run parallel to it, and
 * setNRows keeps them all at the row count. With an organizer, selection lives in the organizer.
 */
public class Variable extends Vector implements Cloneable {
  private VariableOrganizer itsOrganizer;
  private String varName, varNotes;
  private Vector MissingState;
  private Vector SelectedState;
  private Vector HighlitedState;
  private Vector customColor;
  private Vector saveSelectedState;
  private Vector rowOrder;
  static int maxRows = 100000;
  /**
   * Type codes: 0 continuous, 1 ordinal, 2 nominal (the default), 3 angles, 4 locations.
   */
  private int varType = VariableType.NOMINAL;
  /**
   * Design roles 0 to 4 are shown as '-', X, Y, L and F by getVariableDesignRoleString.
   */
  private int varDesignRole = VariableDesignRole.NONE;
  /**
   * Format codes: 0 string (the default), 1 number, 2 date-time.
   */
  private int varFormat = VariableFormat.STRING;
  public RHRandomNumberGenerator rand;
  public Descriptives itsDescriptives;
  
  private boolean Locked = false;
  private String itsFormula = "";
  public boolean autoExtracted = false;
  
  public Color itsHighlitedColor = Color.magenta;
  public Color itsLocationColor = Color.black;
  public Color itsLineColor = Color.gray;
  
  // statics for Variablecomparison
  static final int kSquEuclidian = 0;
  static final int kEuclidian = 1;
  static final int kManhattan = 2;
  static final int kJaccard = 3;
  static final int kGower = 4;
  
  public Variable(String varName, VariableOrganizer theOwner) throws Exception{
		super(0);
		this.varName = varName;
		SelectedState= new Vector(0);
		MissingState= new Vector(0);
		HighlitedState= new Vector(0);
		customColor= new Vector(0);
		saveSelectedState= new Vector(0);
		rowOrder= new Vector(0);
		
		rand = new RHRandomNumberGenerator();
		setOrganizer(theOwner);
		if (itsOrganizer != null) {
			itsOrganizer.register(this);
		}
	}
	/**
	 * Copies the row count, state flags, type settings and colors. Values, custom colors and row
	 * order are not copied, and any failure is only printed.
	 */
	public void cloneVariableFrom(Variable aVar){
	  try{
	    setNRows(aVar.getNRows());
	    MissingState = (Vector)aVar.MissingState.clone();
	    SelectedState = (Vector)aVar.SelectedState.clone();
	    HighlitedState = (Vector)aVar.HighlitedState.clone();
	    saveSelectedState = (Vector)aVar.saveSelectedState.clone();
	    
	    maxRows = maxRows;
	    varType = aVar.varType;
	    varDesignRole = aVar.varDesignRole;
	    varFormat = aVar.varFormat;
	    
	    setHighliteColor(aVar.getHighliteColor());
	    setLocationColor(aVar.getLocationColor());
	    setLineColor(aVar.getLineColor());
	    
	  }
	  catch(Exception e){
	    e.printStackTrace();
	  }
	}
	public Variable cloneSelectedRowsOnly() throws Exception{
	  // The clone leaves the organizer and takes its selection along, so the selection changes
	  // and deletions below trim the clone alone, not the organizer's rows.
	  Variable cloneVar = (Variable)clone();
	  cloneVar.setOrganizer(null);
	  cloneVar.copySelectStateFrom(this);
	  cloneVar.setName(getName() + "-sclone");
	  // Inverting first makes the previously unselected rows the ones deleted, leaving only the
	  // originally selected rows.
	  cloneVar.invertSelectedRows();
	  cloneVar.deleteSelectedRows();
	  return cloneVar;
	}
	public Object clone(){
	  try{
	    // Vector.clone copies the element array but not the elements themselves. The per-row state
	    // vectors are cloned separately so the copy's flags change independently.
	    Variable aVar=(Variable)super.clone();
	    aVar.MissingState = (Vector)MissingState.clone();
	    aVar.SelectedState = (Vector)SelectedState.clone();
	    aVar.HighlitedState = (Vector)HighlitedState.clone();
	    aVar.customColor = (Vector)customColor.clone();
	    aVar.saveSelectedState = (Vector)saveSelectedState.clone();
	    aVar.rowOrder = (Vector)rowOrder.clone();
	    if (itsDescriptives!=null){
	      aVar.itsDescriptives = (Descriptives)itsDescriptives.clone();
	    }
	    return aVar;
	  }
	  catch(CloneNotSupportedException e){
	    e.printStackTrace();
	  }
	  return null;
	}
	
  public void setNRows(int rows)throws Exception{ // resize the rows in the variable
  	if (isLocked()) throw new Exception("ColumnLockedError in setNRows");
    if (rows!=getNRows()){
      if (rows<0){
      	throw new Exception("Exception in setNRows: size of variable can only be set to a positive number");
      }
      // Shrinking drops rows from the end, with a warning only when listWarnings is on.
      if (rows<getNRows() && JavaGrinders.listWarnings){
        JavaGrinders.itsStringer.tellln("Invalid Argument Alert in Variable.setNRows: Rows in Variable "+getName()+" reduced to "+rows+" rows - other data is lost");
      }
      try{
        	setSize(rows);
        	MissingState.setSize(rows);
        	SelectedState.setSize(rows);
        	HighlitedState.setSize(rows);
        	customColor.setSize(rows);
        	saveSelectedState.setSize(rows);
        	rowOrder.setSize(rows);
        	// The organizer is resized as well, before the selection is reset through it.
        	if (itsOrganizer!=null){
        		itsOrganizer.setNRows(rows);
        	}
        	// Every resize reselects all rows, so addValue, append and fill discard any earlier
        	// selection. A call with the current size returns before this and keeps it.
        	selectAllRows();
      }
      catch(Exception e){e.printStackTrace();}
    }
  }
  public int getNRows() {
  	return size();
  }
  
  public void setOrganizer(VariableOrganizer theOrganizer){
  	itsOrganizer = theOrganizer;
  }
  public VariableOrganizer getOrganizer(){
  	return itsOrganizer; 
  }
  public void setLock(boolean lock){
    Locked = lock;
  }
  public boolean isLocked(){
    return Locked;
  }
  
  public void setHighliteColor(Color aColor){
    itsHighlitedColor = aColor;
  }
  public void setLocationColor(Color aColor){
    itsLocationColor = aColor;
  }
  public void setLineColor(Color aColor){
    itsLineColor = aColor;
  }
  public Color getHighliteColor(){
    return itsHighlitedColor;
  }
  public Color getLocationColor(){
    return itsLocationColor;
  }
  public Color getLineColor(){
    return itsLineColor;
  }
  public void setFormula(String aFormula) throws Exception{
    if (isLocked()) throw new Exception("ColumnLockedError in Variable.setFormula");
    // Only the formula is stored. The warning is given when rows already exist.
    if (getNRows()>0 && JavaGrinders.listWarnings){
      JavaGrinders.itsStringer.tellln("Warning in Variable.setFormula: values replaced with formula");
    }
    itsFormula = aFormula;
  }
  
  public void setNominalType() throws Exception{ // set variable type to a kind of value
    setVariableType(VariableType.NOMINAL);
  }
  public void setOrdinalType() throws Exception{ // set variable type to a kind of value
    setVariableType(VariableType.ORDINAL);
  }
  public void setAnglesType() throws Exception{ // set variable type to a kind of value
    setVariableType(VariableType.ANGLES);
  }
  public void setLocationsType() throws Exception{ // set variable type to a kind of value
    setVariableType(VariableType.LOCATIONS);
  }
  public void setVariableType(int vType) throws Exception{ // set variable type to a kind of value
  	if (isLocked()) throw new Exception("ColumnLockedError in setVariableType");
    varType=vType;
  }
  public int getVariableType(){ // get the variable type
    return varType;
  }
  public boolean isNominalType(){
    return varType==VariableType.NOMINAL;
  }
  public boolean isOrdinalType(){
    return varType==VariableType.ORDINAL;
  }
  public boolean isContinuousType(){
    return varType==VariableType.CONTINUOUS;
  }
  public boolean isLocationType(){
    return varType==VariableType.LOCATIONS;
  }
  public boolean isAngleType(){
    return varType==VariableType.ANGLES;
  }
  public int getVariableFormat(){ // get the variable format
    return varFormat;
  }
  public void setVariableFormat(int vFormat) throws Exception{ // set the variable format
    if (isLocked()) throw new Exception("ColumnLockedError in setVariableFormat");
    varFormat=vFormat;
  }
  public boolean isStringFormat(){
    return varFormat==VariableFormat.STRING;
  }
  public boolean isNumberFormat(){
    return varFormat==VariableFormat.NUMBER;
  }
  public boolean isDateTimeFormat(){
    return varFormat==VariableFormat.DATETIME;
  }
  public int getVariableDesignRole(){ // get the design role of the variable
    return varDesignRole;
  }
  public String getVariableDesignRoleString(){ // get the design role as a quoted letter
    switch(getVariableDesignRole()){
      case VariableDesignRole.NONE: return "'-'";
      case VariableDesignRole.XROLE: return "'X'";
      case VariableDesignRole.YROLE: return "'Y'";
      case VariableDesignRole.LABEL: return "'L'";
      case VariableDesignRole.FREQ: return "'F'";
      default: return "''";
    }
  }

  public void setVariableDesignRole(int vDesignRole) throws Exception{ // set the design role of the variable
    if (isLocked()) throw new Exception("ColumnLockedError in setDesignRole");
    varDesignRole = vDesignRole;
    if (itsOrganizer!=null){
    	// Changing a role makes the organizer recompute its role totals.
    	itsOrganizer.updateDesignRoleSums();
    }
  }
  public boolean isXVariable(){
    return getVariableDesignRole() == VariableDesignRole.XROLE;
  }
  public boolean isYVariable(){
    return getVariableDesignRole() == VariableDesignRole.YROLE;
  }
  public void setName(String varName){ // set the associated name of the variable
    this.varName=varName;
  }
  public String getName(){ // the associated name of the variable
    return varName;
  }
  public void setNotes(String varNotes){ // set the associated notes of the variable
    this.varNotes=varNotes;
  }
  public String getNotes(){ // the associated notes of the variable
    return varNotes;
  }
  public void setRowOrder(Vector rowOrder){ // set the row order vector of the variable
    this.rowOrder=rowOrder;
  }
  public Vector getRowOrder(){ // the row order vector of the variable
    return rowOrder;
  }
  public static long getCurrentTime(){ // get the current time in milliseconds from January 1, 1970 00:00:00 GMT
    return System.currentTimeMillis();
  }
	public void addValue(int anInt)throws Exception{ // add an int value to the variable as a double
		addValue(new Double(anInt));
	}
	public void addValue(double aDouble)throws Exception{ // add a double value to the variable
		addValue(new Double(aDouble));
	}
	public void addValue(float aFloat)throws Exception{ // add a float value to the variable 
		addValue(new Double(aFloat));
	}
	public void addValue(Object anObject)throws Exception{ // add an Object value to the variable
	  	if (isLocked()) throw new Exception("Error in fillWithParser: column is locked");
	  	int oldRows = getNRows();
	  	// Growing by one reselects all rows, as setNRows does on every resize.
	  	setNRows(oldRows + 1);
	  	setValue(oldRows,anObject);
	}
  
	public void setValue(int row, Object anObject)throws Exception{ // set a row to a value; null or NaN marks the row as missing
		checkValidRowRange(row);
		if (isLocked()) throw new Exception("ColumnLockedError in Variable.setValue");
        try{
        	// The row is first marked missing, which clears its value. Only a non-null value that
        	// is not a NaN Double is stored and unmarks it, so null or NaN leaves the row missing.
        	setMissingRow(row,true);
        	if (anObject!=null && (!(anObject instanceof Double) || !((Double) anObject).isNaN())){
        		setElementAt(anObject,row);
        		setMissingRow(row,false);
        		invalidDescriptives();
        	}
        }
        catch (Exception e){throw new Exception("Exception in Variable.setValue: row "+row);}
	}
	public void setValue(int row, int aInt)throws Exception{ // set an int value as a double
		setValue(row,new Double(aInt));
	}
	public void setValue(int row, float aFloat)throws Exception{ // set a float value as a double
		setValue(row,new Double(aFloat));
	}
	public void setValue(int row, double aDouble)throws Exception{ // set a double value
		setValue(row,new Double(aDouble));
	}
	public void setValue(int row, char aChar)throws Exception{ // set a character value
		setValue(row,new Character(aChar));
	}
	public void setValue(int row, boolean aBoolean)throws Exception{ // set a boolean value
		setValue(row,new Boolean(aBoolean));
	}
	public Object getValue(int row) throws Exception{ // get the value of the variable at a particular row
		return elementAt(row);
	}
	public boolean getbooleanValue(int row)throws Exception{ // get a field boolean
		// Boolean(String) is true only for "true" in any case, so missing rows give false.
		return new Boolean(getStringValue(row)).booleanValue();
	}
	
  public double getdoubleValue(int row)throws Exception{ // get a field double
    // Parsed from the string form. A missing row yields null, and the parse then throws.
    return new Double(getStringValue(row)).doubleValue();
  }
  public String getStringValue(int row)throws Exception{ // get a field string
  	Object anObj = getValue(row);
  	if (anObj==null){
      if (JavaGrinders.listWarnings){
        JavaGrinders.itsStringer.tellln("InvalidData Alert in Variable.getStringValue: Row "+row+" does not contain valid data");
  		}
  		return null;
  	}
  	else return anObj.toString();
  }
  public char getcharValue(int row)throws Exception{ // get a field character
    return getStringValue(row).charAt(0);
  }
  public int getintValue(int row)throws Exception{ //get a field integer
    return new Double(getStringValue(row)).intValue();
  }
  public float getfloatValue(int row) throws Exception{ // get a field float
    return new Double(getStringValue(row)).floatValue();
  }
	public long getlongValue(int row)throws Exception{ //get a field long
	  return new Double(getStringValue(row)).longValue();
	}
	/**
	 * The first character's code minus 'A', so "C" gives 2.
	 */
	public int getAbasedintValue(int row)throws Exception{ // get the first character as an index from 'A'
  		return getcharValue(row)-65;
  	}
  	public int getabasedintValue(int row)throws Exception{ // get the first character as an index from 'a'
  		// The first character's code minus 'a', so "c" gives 2.
  		return getcharValue(row)-97;
	
  }
  
  public Object[] getArray(boolean validRows) throws Exception{ // get the entire array of contents
  	Object[] Content;
  	// With validRows, only usable rows are returned, packed in row order. Otherwise every row is
  	// returned, with null for missing ones.
  	if (validRows) Content = new Object[getNValidRows()];
  	else Content = new Object[getNRows()];
  	int rowCounter = 0;
  	for (int i=0;i<getNRows();i++) if (validRows) {if (getUseRow(i)) Content[rowCounter++] = getValue(i);}
  	else Content[rowCounter++] = getValue(i);
  	return Content;
  }
	public double[] getdoubleArray(boolean validRows)throws Exception{ // get a double array
		Object[] theObjs = getArray(validRows);
		double[] theData = new double[theObjs.length];
		
		for (int i=0;i<theObjs.length;i++){
			// Non-null entries must be Double. Null entries stay 0.0.
			if (theObjs[i]!=null) theData[i] = ((Double)theObjs[i]).doubleValue();
			}
		return theData;
	}
  public String[] getStringArray(boolean selected)throws Exception{ // get the values as an array of strings
  	int rowMax;
  	if (selected) rowMax = getNValidRows();
  	else rowMax = getNRows();
  	String[] Content = new String[rowMax];
  	int Counter=0;
  	// With selected, only usable rows are kept, not merely selected ones.
  	for (int i=0;i<getNRows();i++) if (getUseRow(i) || !selected){
  	  Content[Counter] = getStringValue(i);
  	  Counter++;
  	}
  	return Content;
  }
  
  
  public void fill(int nRows, Object aValue) throws Exception{ // fill an entire variable with the same value
  	if (isLocked()) throw new Exception("ColumnLockedError in fill");
  	setNRows(nRows);
  	for (int i=0;i<getNRows();i++){
  		setValue(i,aValue);
  	}
  }
  public void fill(int nRows, double aValue) throws Exception{ // fill an a double variable with the same value
    fill(nRows,new Double(aValue));
  }
  
  public Variable fill(Object[] theData, boolean ascending)throws Exception{ // fill an data associated to the variable with a particular direction
  	if (isLocked()) throw new Exception("ColumnLockedError in Variable.fill");
  	setNRows(theData.length);
  	for (int i=0;i<theData.length;i++){
  		int position;
  		if (ascending) position = i;
  		else  position = theData.length-1-i;
  		setValue(position,theData[i]);
  	} 
	return this;
  }
  
  public Variable fill(Object[] theData)throws Exception{ // fill the variable with an entire array, ascending is the default
   	return fill(theData,true);
  }
  
  public Variable fill(double[] theData)throws Exception{// fill the variable with an entire array of doubles
  	int nRows = theData.length;
    Object[] theVals = new Object[nRows];
    for (int i=0;i<nRows;i++) theVals[i]= new Double(theData[i]); 
    fill(theVals);
    return this;
  }
  public Variable fill(int[] theData)throws Exception{// fill the variable with an entire array of ints
  	int nRows = theData.length;
    Object[] theVals = new Object[nRows];
    for (int i=0;i<nRows;i++) theVals[i]= new Double(theData[i]); 
    	fill(theVals);
    	return this;
  }
  
  private void listAutoExtractedInfo(int varNum) throws Exception{
  }
 
  public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception{ // size and name the Variable from a file parser column, depending on whether the first row holds labels
  	if (isLocked()) throw new Exception("Exception in fillWithParser: you cannot enter or change values in a locked variable");
  	else if (aParser==null) throw new Exception("Exception in fillWithParser: no valid DataFileParser available");
  	else if (varNum>=aParser.howManyColumns()) throw new Exception("OutOfBoundsException in fillWithParser: attempt to read from a column beyond those existing in the DataFileParser");
  	else{
  		// Only sizes and names the variable. With a label row, the column's first cell is appended
  		// to the name and the data row count is used.
  		if (firstRowAsLabels){
  			setNRows(aParser.getNDataRows());
  			setName(new String(getName()+aParser.FileData[varNum][0]));
  		}
  		else{
  			setNRows(aParser.getNRows());
  			// Without a label row, the generic name is given only when the name is empty.
  			if ("".equals(getName())) setName(new String("var"+varNum));
  		}
  	}
	listAutoExtractedInfo(varNum);
  }
  public void fillWithParser(DataFileParser aParser, int varNum) throws Exception{ // use the parser's own guess about a label row
  	fillWithParser(aParser, varNum, aParser.apparentFirstLineAsLables);
  }
  public void fillWithVariable(Variable aVar) throws Exception{ // fill the variable with variable data
  	setNRows(aVar.getNRows());
	for (int i=0;i<getNRows();i++){ 
		// Rows missing in aVar are skipped, so this row keeps its earlier value. Newly added rows
		// stay missing.
		if (!aVar.getMissingRow(i)) setValue(i, aVar.getValue(i)); //fill specific row in the variable with a particular value
	}
  }
  public void append(Object[] theData) throws Exception{ //append data to the array in variable
	if (isLocked()) throw new Exception("ColumnLockedError in Variable.append");
  	int startPosition = getNRows();
  	setNRows(startPosition + theData.length);
  	for (int i=startPosition;i<startPosition + theData.length;i++){
  		setValue(i,theData[i - startPosition]);
  	}
  }
  
  public Object getRandomValue() throws Exception{// Random value from the array in the variable
  	return getValue(rand.nextInt(getNRows()));
  }
  
  public int getNSelectRows() throws Exception{ // return the number of rows in a variable which are selected
    if (itsOrganizer!=null) return itsOrganizer.getNSelectRows();
    else{
    	int Sum=0;
    	for (int i=0;i<getNRows();i++) if (getSelectRow(i)) Sum++;
    	return Sum;
    }
  }
  
  
  public int getNValidRows() throws Exception{
    int Sum=0;
    for (int i=0;i<getNRows();i++) if (getUseRow(i)) Sum++;
    return Sum;
  }
  
  
  public void setSelectRow(int row,boolean select) throws Exception{ // select a particular row in a variable
  	checkValidRowRange(row);
  	if (isLocked()) throw new Exception("ColumnLockedError in selectAllRows");
  	if (itsOrganizer!=null) itsOrganizer.setSelectRow(row,select);
  	else SelectedState.setElementAt(new Boolean(select),row);
  	invalidDescriptives();
  }
  
  public boolean getSelectRow(int row){ // return whether a row in the variable is selected
    try{
    	checkValidRowRange(row);
    	// With an organizer, the selection is read from it and SelectedState is not consulted.
    	// Out-of-range rows and unset entries read as unselected.
    	if (itsOrganizer!=null) return itsOrganizer.getSelectRow(row);
    	else return ((Boolean)SelectedState.elementAt(row)).booleanValue();
    }
    catch (Exception e){return false;}
  }
  public void selectValue(Object whichValue, boolean fromPrevSelected) throws Exception{ // select variables that are equal to a particular value
  	if (whichValue!=null){ // ignore if whichvalue is null
  		if (!fromPrevSelected) selectAllRows();
  		for (int i=0;i<getNRows();i++) if (getUseRow(i)){
  		// Matching is by string form, so the Double 2.0 and the string "2.0" match. Unusable rows
  		// are deselected. With fromPrevSelected, a row must already be selected to stay selected.
  		setSelectRow(i,getSelectRow(i) && whichValue.toString().equals(getValue(i).toString()));}
      	else setSelectRow(i,false);
    }
  }
  
  public void selectRows(int start, int end) throws Exception{ // select rows between two points in a variable
  	// End is clamped to the last row and start to 0 before the order check.
  	if (end>=getNRows()) end = getNRows()-1;
  	if (start<0) start = 0;
  	if (end<start) throw new Exception("InvalidSelectionException in selectRows: end position < start position");
  	
  	if (itsOrganizer!=null) itsOrganizer.selectRows(start, end);
  	else{
  		// The loop includes end, as the organizer's selectRows does.
  		for (int i=start;i<=end;i++) setSelectRow(i, true);
  	}
  }
  public void selectEveryNthRow(int n) throws Exception{
  	if (itsOrganizer!=null) itsOrganizer.selectEveryNthRow(n);
  	else{
  		deselectAllRows();
  		// n must be positive. With n = 2 over 6 rows, rows 0, 2 and 4 are selected.
  		for (int i=0;i<getNRows();i+=n) setSelectRow(i, true); 
  	}
  }
  public void setSelectRowsToMissing() throws Exception{
  	// Null marks each selected row missing. The selection is then reset to all rows.
  	setSelectRows(null);
  	selectAllRows();
  }
  public void setSelectRows(Object aVal) throws Exception { // set the selected rows to a certain value
    for (int i=0;i<getNRows();i++){
        if (getSelectRow(i)) setValue(i, aVal);
    }
  }
  public void restrictToValidRowsOnly() throws Exception{
  	// Selecting everything first makes getUseRow depend on missingness alone. Afterwards exactly
  	// the non-missing rows are selected.
  	selectAllRows();
    for (int i=0;i<getNRows();i++){
        setSelectRow(i, getUseRow(i));
    }
  }
  public void restrictToMatchingUseRows(Variable aVar) throws Exception{
  	for (int i=0;i<getNRows();i++){
  		// A row unusable in either variable is deselected in both, leaving identical usable rows.
  		if (!getUseRow(i) || !aVar.getUseRow(i)){
  			setSelectRow(i,false);
  			aVar.setSelectRow(i,false);
  		}
  	}
  }
  
  public void restrictToMatchingUseRows(VariableOrganizer aVarOrg) throws Exception{
  	for (int i=0;i<getNRows();i++){
  		if (!getUseRow(i) || !aVarOrg.getUseRow(i)){
  			setSelectRow(i,false);
  			aVarOrg.setSelectRow(i,false);
  		}
  	}
  }
  public void selectUseRows() throws Exception{ // select only the rows that are usable
    for (int i=0;i<getNRows();i++) setSelectRow(i, getUseRow(i));
  }
  public void selectAllRows()throws Exception{ // select all rows in a variable
    if (itsOrganizer!=null) itsOrganizer.selectAllRows();
    else{
    	for (int i=0;i<getNRows();i++) setSelectRow(i,true);
    }
  }
  
  public void deselectAllRows() throws Exception{
    if (itsOrganizer!=null) itsOrganizer.deselectAllRows();
    else{
   		for (int i=0;i<getNRows();i++) setSelectRow(i,false);
    }
  }
  public void copySelectStateFrom(Variable aVar) throws Exception{
    if (getNRows()!=aVar.getNRows()) throw new Exception("Invalid Selection Exception in Variable.copySelectRows: unequal number of rows");
    for (int i=0;i<getNRows();i++) setSelectRow(i,aVar.getSelectRow(i));
  }
  public void replaceSelectedRows(Object whichValue) throws Exception{ // replace the values of selected rows with a particular value
    for (int i=0;i<getNRows();i++){
      if (getSelectRow(i)) setValue(i,whichValue);
    }
  }
  public void selectDuplicateRows()throws Exception{ // select duplicate rows and sort array first
  	if (isLocked()) throw new Exception("ColumnLockedError in selectDuplicateRows");
  	// Sorting puts equal values next to each other. In each run every later copy is selected and
  	// the first stays unselected, so deleteDuplicateRows keeps one of each. Missing rows are
  	// not values and stay unselected.
  	sort(true);
  	deselectAllRows();
  	for (int i=1;i<getNRows();i++){
  		if (getValue(i)!=null && getValue(i).equals(getValue(i-1))) setSelectRow(i,true);
  	}
  }
  
  public void combineSelectedWithSavedSelectedRows() throws Exception{
  	for (int i=0;i<getNRows();i++){
  		// Relies on the saved state having been written by saveSelectedRows. An unset entry cannot
  		// be unboxed.
  		if (itsOrganizer!=null) setSelectRow(i,getSelectRow(i) || (Boolean)itsOrganizer.gRowSaveSelectedState.elementAt(i));
  		else setSelectRow(i,getSelectRow(i) || (Boolean)saveSelectedState.elementAt(i));
  	}
  }
  
  public void invertSelectedRows() throws Exception{ // inverse the previous selection by reversing it
    for (int i=0;i<getNRows();i++) setSelectRow(i,!getSelectRow(i));
  }
  public void saveSelectedRows() throws Exception{ // save the selected rows to the Boolean Vector saveSelectState
  	for (int i=0;i<getNRows();i++){
  		// The state is saved both locally and in the organizer. restoreSelectedRows reads the
  		// organizer's copy when one is set.
  		saveSelectedState.setElementAt(new Boolean(getSelectRow(i)),i);
  		if (itsOrganizer!=null) itsOrganizer.gRowSaveSelectedState.setElementAt(new Boolean(getSelectRow(i)),i);
  	}
  }
  public void restoreSelectedRows() throws Exception{ // restore the selected rows to the Boolean Vector saveSelectState
  	for (int i=0;i<getNRows();i++) {
  		if (itsOrganizer!=null) setSelectRow(i,((Boolean)itsOrganizer.gRowSaveSelectedState.elementAt(i)).booleanValue());
  		else setSelectRow(i,((Boolean)saveSelectedState.elementAt(i)).booleanValue());
  	} 
  }
  public int findNextValue(int startSearchAt, Object aValue) throws Exception{ // find the next value in a variable
  	checkValidRowRange(startSearchAt);
  	for (int i=startSearchAt; i<getNRows(); i++){
  		Object aVal = getValue(i);
  		// Matching uses equals, so a Double never matches an Integer of the same value. Throws
  		// rather than returning -1 when nothing is found.
  		if (aVal!=null && aVal.equals(aValue)) return i;
  	}
		throw new Exception("Invalid Data Exception in Variable.findNextValidRow: no such Object found after row "+startSearchAt+" for Variable "+getName());	
  }
	  
  public int findNextNonMissingRow(int startSearchAt) throws Exception{
  	if (startSearchAt<0) startSearchAt = 0;
  	else if (startSearchAt>=getNRows()) return -1;
  	for (int i=startSearchAt; i<getNRows(); i++){
  		if (!getMissingRow(i)){
  			if (itsOrganizer!=null && !itsOrganizer.getMissingRow(i)) return i;
  			else return i;
  		}
  	}
		if (JavaGrinders.listWarnings){
			JavaGrinders.itsStringer.tellln("MissingData Alert in Variable.findNextNonMissingRow: no valid Data found after row "+startSearchAt+" for Variable "+getName());
		}
		return -1;	
  }
  public int findNextValidRow(int startSearchAt) throws Exception{ // locate the next usable row from the start row onwards
  	if (itsOrganizer!=null){
	  	boolean found = false;
	  	int counter = startSearchAt;
	  	while (!found){ // search until there is no data or an available unmissing capture
	  		// Jumps to the organizer's next selected row, then checks this variable's own
	  		// usability, stepping one past a rejected row.
	  		counter = itsOrganizer.findNextSelectedRow(counter);
	  		if (counter<0 || counter>=getNRows()) {
	  			if (JavaGrinders.listWarnings){
	  			  JavaGrinders.itsStringer.tellln("MissingData Exception in Variable.findNextValidRow: no valid Capture found after row "+startSearchAt+" for Variable "+getName());
	  		  }
	  		  return -1;
	  		}
	  		else if (getUseRow(counter)) return counter;  
	  		counter++;
	  	}
  	}
  	else{
  		// Unlike the organizer branch, a start outside the rows throws here.
  		checkValidRowRange(startSearchAt);
  		for (int i=startSearchAt;i<getNRows();i++) if (getUseRow(i)) return i;
  	}
    if (JavaGrinders.listWarnings){
      JavaGrinders.itsStringer.tellln("MissingData Alert in Variable.findNextValidRow: no valid Capture found after row "+startSearchAt+" for Variable "+getName());
    }
    return -1;
  }
  public int findPreviousValidRow(int startSearchAt) throws Exception{
  	if (itsOrganizer!=null){
	  	boolean found = false;
	  	int counter = startSearchAt;
	  	while (!found){ // search until there is no data or an available unmissing capture
	  		counter = itsOrganizer.findPreviousSelectedRow(counter);
	  		if (counter<0) {
	  			if (JavaGrinders.listWarnings){
	  				JavaGrinders.itsStringer.tellln("MissingData Exception in Variable.findPreviousValidRow: no valid Capture found before row "+startSearchAt+" for Variable "+getName());
	  			}
	  			return -1;
	  		}
	  		else if (getUseRow(counter))  return counter;
	  		counter--;
	  	}
  	}
  	// A start past the end is not rejected. Out-of-range rows read as unusable and the search
  	// continues downward.
  	for (int i=startSearchAt;i>=0;i--) if (getUseRow(i)) return i;
		if (JavaGrinders.listWarnings){
			JavaGrinders.itsStringer.tellln("MissingData Exception in Variable.findPreviousValidRow: no valid Capture found before row "+startSearchAt+" for Variable "+getName());
		}
		return -1;	
  }
  public int findFirstValidRow() throws Exception{ // locate the first valid row in a variable
    return findNextValidRow(0);
  }
  public int findLastValidRow()throws Exception{ // locate the last valid row in a variable
    return findPreviousValidRow(getNRows()-1);
  }
  public void deleteRow(int row) throws Exception{ // delete a particular row in a variable
  	if (isLocked()) throw new Exception("ColumnLockedError in deleteRow");
    if (row<0) throw new Exception("Exception in deleteRow: row does not exist (row numbers are always positive)");
    else if (row>=getNRows()) throw new Exception("Exception in deleteRow: row does not exist (beyond the rows available)");
    else if (itsOrganizer!=null) itsOrganizer.deleteRow(row);
    else deleteRowNoCheck(row);
  }
  public void deleteRowNoCheck(int row) throws Exception{
    removeElementAt(row);
	MissingState.removeElementAt(row); 
	SelectedState.removeElementAt(row);
    saveSelectedState.removeElementAt(row);
	HighlitedState.removeElementAt(row);
	customColor.removeElementAt(row);
	rowOrder.removeElementAt(row);
  }
  public void deleteAllRows() throws Exception{ // delete all of the rows in a variable
    boolean warningsOn = JavaGrinders.listWarnings;
    // Turns the global warning flag off so that shrinking to zero does not report lost data, then
    // restores it.
    JavaGrinders.listWarnings = false;
    setNRows(0);
    JavaGrinders.listWarnings = warningsOn;
  }
  public void deleteMissingRows() throws Exception{ // delete all of the rows in a variable with missing values
  	if (isLocked()) throw new Exception("ColumnLockedError in deleteMissingRows");
  	// Deletes from the end, so removing a row does not shift the rows still to be visited. A
  	// forward loop would skip the row after each deletion.
  	for (int i=getNRows()-1;i>=0;i--) if (getMissingRow(i)) deleteRow(i);
  }
  public void deleteSelectedRows() throws Exception{ // delete all of the selected rows in a variable
  	if (isLocked()) throw new Exception("ColumnLockedError in deleteMissingRows");
  	// Backwards for the same reason as deleteMissingRows. The selection is reset to all rows
  	// afterwards.
  	for (int i=getNRows()-1;i>=0;i--) if (getSelectRow(i)) deleteRow(i);
  	selectAllRows();
  }
  public void deleteNonSelectedRows() throws Exception{ // delete all of the rows in a variable without selected values
	  invertSelectedRows();
	  deleteSelectedRows();
  }
  public void deleteDuplicateRows() throws Exception{ // delete all of the rows in a variable with duplicated values. Sort to ascending.
  	selectDuplicateRows();
  	deleteSelectedRows();
  }
  public Variable sort()throws Exception{ // sort values in array to ascending values
    return sort(true);
  }
  public Variable sort(boolean ascending)throws Exception{ // sort values of array
    if (getOrganizer()!=null && JavaGrinders.listWarnings){
    	JavaGrinders.itsStringer.tellln("Alert in Variable.sort: the variable's Organizer has not been sorted with it");
    }
	// Values are sorted in natural ordering, so they must be mutually comparable; missing rows
	// (null) go after them. The fill writes back at the same size, so setNRows leaves the
	// selection alone. Descending puts the smallest value in the last row, and missing rows first.
	Object[] theObjs = getArray(false);
	Arrays.sort(theObjs, java.util.Comparator.nullsLast((java.util.Comparator) java.util.Comparator.naturalOrder()));
	fill(theObjs,ascending);
	return this;
}
  public Variable sort2(boolean ascending)throws Exception{ // sort values of array but preserve missing data allocation
	  // Frequencies and IDs are copied into locals first, because every selection change and value
	  // write below discards itsDescriptives.
	  fillIDs();
	  int totalN = getNRows();
	  int[] theFreqs = getFrequencies();
	  Object[] theIDs = getIDs();
	  int missRows = getNMissingRows();
	  int counter=0;
	  // Each ID is written over a run of nf consecutive rows. Values B, missing, A, B sorted
	  // ascending become A, B, B, missing. Descending fills the same runs from the end.
	  for (int i=0;i<theFreqs.length;i++){
		  int nf = theFreqs[i];
		  deselectAllRows();
		  if (ascending) selectRows(counter, counter+nf-1);
		  else selectRows(totalN-(counter+nf), totalN-counter-1);
		  replaceSelectedRows(theIDs[i]);
		  counter+=nf;
	  }
	  deselectAllRows();
	  // Missing rows are counted among selected rows only. They go after all IDs when ascending
	  // and before them when descending.
	  if (missRows>0){
		  if (ascending) selectRows(counter, counter+missRows-1);
		  else selectRows(totalN-(counter+missRows), totalN-counter-1);
		  replaceSelectedRows(null);
	  }
	  return this;
  }
  public void reverseRows(int row1, int row2, boolean checkForOrganizer) throws Exception{ // swap the values of two rows, through the Organizer if asked and available
    checkValidRowRange(row1);
    checkValidRowRange(row2);
    if (!checkForOrganizer || itsOrganizer==null){
	    Object row1Value = getValue(row1);
	    // A null read from a missing row marks the other row missing, so missingness moves with
	    // the value. Row order entries must already be set, since they are swapped too.
	    setValue(row1,getValue(row2));
	    setValue(row2,row1Value);
      Object rowNum = rowOrder.elementAt(row1);
      rowOrder.setElementAt(rowOrder.elementAt(row2),row1);
      rowOrder.setElementAt(rowNum,row2);
    }
    else itsOrganizer.reverseRows(row1,row2);
  }
  
  public void updateRowOrder() throws Exception{ // update the order of the rows
	// Row order numbers are 1-based: row 0 gets 1.0.
	for (int i=0;i<getNRows();i++) setRowOrderRow(i,i+1);
  }
  
  public void setRowOrderRow(int row,double rowNum) throws Exception{ // set the order of the rows
    checkValidRowRange(row);
  	if (isLocked()) throw new Exception("ColumnLockedError in Variable.setRowOrder");
    rowOrder.setElementAt(new Double(rowNum),row); 
  }
  
  public double getRowOrderRow(int row) throws Exception{ // get the order number of a row
    checkValidRowRange(row);
    return ((Double)rowOrder.elementAt(row)).doubleValue(); 
  }
  
  
  public int getNMissingRows() throws Exception{
	int nMissing=0;
	// Only rows that are both missing and selected are counted.
	for (int i=0;i<getNRows();i++) if (getMissingRow(i) && getSelectRow(i)) nMissing++; 
	return nMissing;
  }
  public void setMissingRow(int row,boolean missing) throws Exception{ // mark a row as missing or not, clearing its value when missing
  	if (isLocked()) throw new Exception("ColumnLockedError in setMissingRow");
  	if (missing){
  		// Marking a row missing also drops its value. Clearing the flag leaves the element
  		// untouched.
  		setElementAt(null,row);
  	}
    MissingState.setElementAt(new Boolean(missing),row); // set the missing rows with a particular boolean
  }
	
  public boolean getMissingRow(int row){ // get the missing row at a particular location
    try{
      // A null flag counts as missing, so rows added by setNRows stay missing until a value is
      // set. Out-of-range rows also report missing.
      if (MissingState.elementAt(row)==null) return true;
      else return ((Boolean)MissingState.elementAt(row)).booleanValue();
    }
    catch (Throwable e){
      return true;
    }
  }
  public boolean getValidRow(int row){
    try{
    	checkValidRowRange(row);
    	if (itsOrganizer!=null && !itsOrganizer.getUseRow(row)) return false;
    	if (getSelectRow(row) && !getMissingRow(row)) return true;
    }
    catch (Exception e){return false;}
    return false;
  }
  public boolean getUseRow(int row){
  	try{
  		checkValidRowRange(row);
  		// A row is usable only when it is selected and not missing. getValidRow additionally
  		// requires the organizer to find the row usable.
  		return getSelectRow(row) && !getMissingRow(row);
	}
	catch (Exception e){return false;}
  }
  public void setHighlitedRow(int row,boolean highlite) throws Exception{ // mark a row as highlighted or not
  	checkValidRowRange(row);
  		if (isLocked()) throw new Exception("ColumnLockedError in setHighliteRow");
    	HighlitedState.setElementAt(new Boolean(highlite),row);
  }
  public boolean getHighlitedRow(int row) throws Exception{
  	checkValidRowRange(row);
	// Rows never set read as not highlighted.
	if (HighlitedState.elementAt(row)==null) return false;
    else return ((Boolean)HighlitedState.elementAt(row)).booleanValue();
  }
  public void highliteSelectedRows()throws Exception{
    highliteSelectedRows(false);
  }
  public void highliteSelectedRows(boolean addToPreviousSet)throws Exception{
  	if (isLocked()) throw new Exception("ColumnLockedError in highliteSelectedRows");
    for (int i=0;i<getNRows();i++){
      // Without addToPreviousSet, unselected rows lose their highlight. With it, they keep it.
      if (getSelectRow(i)) setHighlitedRow(i,true);
      else if(!addToPreviousSet) setHighlitedRow(i,false);
    }
  }
  public void setCustomColorRow(int row, Color aColor)throws Exception{ // set a customed row color for Scatterplot or Map information
  	checkValidRowRange(row);
  	if (isLocked()) throw new Exception("ColumnLockedError in setCustomColorRow");
    customColor.setElementAt(aColor,row);
  }
  public Color getCustomColorRow(int row) throws Exception{
  	checkValidRowRange(row);
  	Color aColor = (Color)customColor.elementAt(row);
  	// Rows without their own color fall back to the location color.
  	if (aColor==null) aColor = itsLocationColor;
  	return aColor;
  }
  
  public void customColorSelectedRows(Color aColor, boolean addToPreviousSet)throws Exception{
  	if (isLocked()) throw new Exception("ColumnLockedError in customColorSelectedRows");
    for (int i=0;i<getNRows();i++){
      if (getSelectRow(i)) setCustomColorRow(i,aColor);
      else if(!addToPreviousSet)
        setCustomColorRow(i,itsLocationColor);
    }
  }
  public void makeNewDescriptives(){ // creates new empty descriptives for the variable
  	itsDescriptives = new Descriptives();
  	itsDescriptives.setLabel(new String("Descriptive Statistics: "+getName()));	
  }
  public Descriptives getDescriptives() throws Exception{ // fills and returns the descriptives of the variable
  	fillDescriptives(null);
  	return itsDescriptives;
  }
  public Descriptives copyDescriptives() throws Exception{ // returns a copy of the descriptives of the variable
  	return (Descriptives)getDescriptives().clone();
  }
  public void invalidDescriptives(){ // discards the descriptives so they are recalculated when needed
  	itsDescriptives = null;
  }
  public void fillDescriptives() throws Exception
  { // calculates the descriptives in the variable
	  fillDescriptives(null);
  }
  public void fillDescriptives(Double hypVal) throws Exception // calculates the descriptives in the variable
  {
	checkMinUseRows(1);
    // Results stay cached until invalidDescriptives. checkMinUseRows runs on every call, so an
    // empty or fully deselected variable throws even when cached.
    if (itsDescriptives==null){ // only recalculate when the old descriptives are gone
      makeNewDescriptives();
	  itsDescriptives.Rows = getNRows();
	  itsDescriptives.Nsel = getNSelectRows();
	  itsDescriptives.N = getNValidRows();
	  itsDescriptives.nMiss = getNMissingRows();
	  fillIDs();
    }
  }
  
  private void fillIDs() throws Exception{
	  checkMinUseRows(1);
	  if (itsDescriptives==null) makeNewDescriptives();
	  // Runs only once per Descriptives object. Any setValue or setSelectRow clears
	  // itsDescriptives, so the next call rebuilds the map. Location variables never get IDs.
	  if (itsDescriptives.IDMap.size()==0 && !isLocationType()){
		  TreeMap aMap = new TreeMap();
		  int freqs[] = new int[getNRows()];
		  Object objs[] = new Object[getNRows()];	  
		  int nIDs=0;
		  for (int i=0;i<getNRows();i++){
		      if (getUseRow(i)){ // collect the distinct values of usable rows
		    	  Object key = getValue(i);
		    	  Integer index = (Integer)aMap.get(key);
		    	  if (index==null){
		    		  aMap.put(key, new Integer(nIDs));
		    		  objs[nIDs] = key;
		    		  nIDs++;
		    	  }
		    	  else freqs[index.intValue()]++;
		      }
		  }
		  // make itsDescriptives Array lists of exact size
		  int aSize = aMap.size();
		  itsDescriptives.frequencies = new int[aSize];
		  itsDescriptives.itsIDs = new Object[aSize];
		  int Counter=0;
		  // TreeMap iterates keys in sorted order, so itsIDs and frequencies come out in key
		  // order. The Integer stored for each key in IDMap stays its order of first appearance
		  // among usable rows.
		  Iterator iter = aMap.keySet().iterator();
		  while (iter.hasNext()){
			  Integer index = (Integer)aMap.get(iter.next());
			  // freqs only counts repeats after the first sighting, so one is added back. Values
			  // A, B, A give freqs 1 and 0, and so frequencies 2 and 1.
			  itsDescriptives.frequencies[Counter] = freqs[index.intValue()]+1;
			  itsDescriptives.itsIDs[Counter] = objs[index.intValue()];
			  Counter++;
		  }
		  itsDescriptives.IDMap = aMap;
	  }
  }
  public int getNIDs(){
	  try{fillDescriptives();
	  	return itsDescriptives.itsIDs.length;
      }
      catch(Exception e){
    	  e.printStackTrace();}
      // Any failure, such as having no usable rows, yields 0.
      return 0;
  }
  //returns one ID as a string
  public String getIDString(int theIndex) throws Exception{
	  String theStrings[] = getIDStrings();
	  return theStrings[theIndex];
  }
  public String[] getIDStrings() throws Exception{
	  fillDescriptives();
	  String[] theIDs = new String[getNIDs()];
	  for (int i=0;i<itsDescriptives.itsIDs.length;i++)
	  {
	    theIDs[i] = itsDescriptives.itsIDs[i].toString();
	  }
	  return theIDs;
  }
  public TreeMap getIDMap(){
	  try{fillDescriptives();
	  	return itsDescriptives.IDMap;
      }
      catch(Exception e){
    	  e.printStackTrace();}
      return null;
  }
  public Object[] getIDs(){
	  try{  
		  fillDescriptives();
		  return itsDescriptives.itsIDs;
      }
      catch(Exception e){
    	  e.printStackTrace();}
      return null;
  }
  public TreeMap getCombinedIDs(Variable theOtherVariable){
	  try{fillDescriptives();
	  	  TreeMap combinedIDs = (TreeMap)itsDescriptives.IDMap.clone();
	  	  Object key = null;
	  	  int nIDs=combinedIDs.size();
	      for (int i=0;i<getNRows();i++){
	          // New keys get indices after the existing ones. With three IDs already mapped, the
	          // first new key gets 3.
	          if (theOtherVariable.getUseRow(i)){ // add values of the other variable not yet known
	          	  key = theOtherVariable.getValue(i);
	              if (combinedIDs.get(key)==null){
		    		  Integer anID = new Integer(nIDs);
	    			  combinedIDs.put(key, anID);
	    			  nIDs++;
	    		  }
	          }
	      }
	      return combinedIDs;
      }
      catch(Exception e){
    	  e.printStackTrace();}
      return null;
  }
  public boolean matchedIDs(TreeMap theOtherIDs) throws Exception{
	  Object key = null;
	  for (int i=0;i<getNRows();i++){
		  if (getUseRow(i)){
			  key = getValue(i);
			  Integer anID = (Integer)theOtherIDs.get(key);
			  // Values are looked up as stored, the form the ID maps keep. The first usable value
			  // absent from the map gives false.
			  if (anID==null) return false;
	      }
	  }
	  return true;
  }
  
 public int[] getFrequencies()throws Exception{
	fillDescriptives();
	return itsDescriptives.frequencies;
 }

  public void listSelectedRows(){ // list rows with a particular selected state
    listRows(0,getNRows(),true);
  }
  public void listUseRows()throws Exception{ // list the usable rows
    // As a side effect, the selection is changed to the usable rows before listing.
    selectUseRows();
    listSelectedRows();
  }
  public void listRows(){ // list rows in the array in the variable
    listRows(0,getNRows(),false);
  }
  public void listRows(boolean selectedOnly){ // list rows with a particular selected boolean value
    listRows(0,getNRows(),selectedOnly);
  }
  public void listRows(int startLine, int endLine){ // list the rows by a start and end point
    listRows(startLine,endLine,false);
  }
  public void listRows(int startLine, int endLine, boolean selectedOnly) // list the rows with a start and end point and by a selected state
  { 
    // check if startline is in range otherwise modify complete range to existing range
    if (startLine<0){ // check for an invalid argument, if that is the case listWarnings
      startLine =0;
      if (JavaGrinders.listWarnings){
          JavaGrinders.itsStringer.tellln("Invalid Argument Alert in Variable.listRows: the lower limit increased to 0");
      }
    }
    if (endLine>getNRows()){ // check if the range provided exceeds the total range
      endLine=getNRows();
      if (JavaGrinders.listWarnings){
        JavaGrinders.itsStringer.tellln("Invalid Argument Alert in Variable.listRows: the upper limit reduced to "+endLine); 
      }
    }
    try
	{
		JavaGrinders.itsStringer.tellln("Listed data for: "+varName);
		for (int i=startLine;i<endLine;i++) // search through range of rows and list
	  	{
			if (getSelectRow(i) || !selectedOnly)
			{
				if (!getMissingRow(i)) JavaGrinders.itsStringer.tellln(getStringValue(i));
				else JavaGrinders.itsStringer.tellln("missing");
	      	}
	  	}
	}
    catch(Exception e){e.printStackTrace();}
  }
  public void saveRowsToFile(String name) throws Exception{ // save the rows to a file
  	saveRowsToFile(0,getNRows(),false, name);
  }
  public void saveRowsToFile(int startLine, int endLine, boolean selectedOnly, String name) throws Exception{ // save the rows between a start and an end point to a file, optionally only the selected ones
    // ".txt" is always appended. Each included row ends with a carriage return, and missing rows
    // become empty lines.
    name = new String(name+".txt");
    File file = new File(name);
    Writer output = new BufferedWriter( new FileWriter (file));
    
    if (startLine<0){ // check for an invalid argument, if that is the case listWarnings
      startLine =0;
      if (JavaGrinders.listWarnings){
          JavaGrinders.itsStringer.tellln("Invalid Argument Alert in Variable.saveRowsToFile: the lower limit increased to 0");
      }
    }
    if (endLine>getNRows()){ // check if the range provided exceeds the total range
    	endLine=getNRows();
      if (JavaGrinders.listWarnings){
        JavaGrinders.itsStringer.tellln("Invalid Argument Alert in Variable.saveRowsToFile: the upper limit reduced to "+endLine); 
      }
    }
    try{
      JavaGrinders.itsStringer.tellln("Saved data for: "+varName+" to file "+name);
      for (int i=startLine;i<endLine;i++) // search through range of rows and list
      {
        if (getSelectRow(i) || !selectedOnly){
        	if (!getMissingRow(i)) output.write(getStringValue(i)+"\r");
        	else output.write("\r");
        }
      }
    }
    catch(Exception e){e.printStackTrace();}
    output.close();
  }
  public void listRowOrder(int startLine, int endLine, boolean selectedOnly) // list the row order of a variable by start, finish and selected scores
  	{ 
	    // check if startline is in range otherwise modify complete range to existing range
	    if (startLine<0) startLine =0;
	    if (endLine>getNRows()) endLine=getNRows();
    try
	{
		JavaGrinders.itsStringer.tellln("Listed row order for: "+varName);
		for (int i=startLine;i<endLine;i++) // search through range of rows and list
	  	{
			if (getSelectRow(i) || !selectedOnly)
			{
				if (!getMissingRow(i)) JavaGrinders.itsStringer.tellln(getRowOrderRow(i));
				else JavaGrinders.itsStringer.tellln("missing");
	      	}
	  	}
	}
    catch(Exception e){e.printStackTrace();}
  }
  public void listSelectState()
  {
    listSelectState(0,getNRows());
  }
  public void listSelectState(int startLine, int endLine) // check select states
  {
    // limit the end line to the existing range
    if (endLine>getNRows()) endLine=getNRows();
    try
    {
      for (int i=startLine;i<endLine;i++) // search through range of rows and list
      {
        JavaGrinders.itsStringer.tellln(""+getSelectRow(i));
      }
    }
    catch(Exception e){e.printStackTrace();}
  }
  public void listDescriptives()throws Exception
  {
  	listDescriptives(null); // no hypothesized mean
  }
  public void listDescriptives(Double Mean)throws Exception
  { // list the simple descriptives of the variable
  	fillDescriptives(Mean);
	JavaGrinders.itsStringer.tellln();
    itsDescriptives.listBasics();
	if (varType == VariableType.NOMINAL || varType == VariableType.ORDINAL) {
		// IDs are listed only for nominal and ordinal variables, at most 25 of them.
		itsDescriptives.listIDs(25); // list at most 25 of the variable's IDs
	}
	if (Mean!=null) JavaGrinders.itsStringer.tellln("Compare to hypothesized Mean of "+Mean+" for: "+getName()); // report the hypothesized mean if given
	if (getNotes()!=null) JavaGrinders.itsStringer.tellln(" "+getNotes()); // provide notes if available
	itsDescriptives.list(Mean);
  }
  public void listGroupDescriptives(Variable theXVariable)throws Exception
  {
	  getCrossTabulation(theXVariable,false,true).listTable();
  }
  public void listGroupDescriptivesNoDia(Variable theXVariable)throws Exception
  {
	  getCrossTabulation(theXVariable,true,false).listTable();
  }

  public boolean checkMatchingRows(ContingencyTable aMat) throws Exception{
  	if (aMat.MatrixRows!=getNRows()) throw new Exception("Invalid Argument Exception in Variable.checkMatchingRows: matrix does not have the same number of rows as the provided variable");
  	return true;
  }
  public boolean checkMinUseRows(int minRows) throws Exception{
    // Checked in order: no rows, then no selected rows, then fewer than minRows usable rows. Each
    // of these throws.
    if (getNRows()==0) throw new Exception("Exception in Variable.checkMinUseRows: no Captures available");
    if (getNSelectRows()==0) throw new Exception("Exception in Variable.checkMinUseRows: no Captures selected");
    if (getNValidRows()<minRows) throw new Exception("Exception in Variable.checkMinUseRows: not enough datapoints available");
    return true;
  }
  public boolean checkSameSelectRows(Variable theVar) throws Exception{
	  // The counts are compared first, then each row's selection.
	  if (getNSelectRows()!=theVar.getNSelectRows()) throw new Exception("InvalidDataException in Variable.checkSameSelectRows: unequal number of rows selected");
	  for (int i=0;i<getNRows();i++) if (getSelectRow(i)!=theVar.getSelectRow(i)) throw new Exception("InvalidDataException in Variable.checkSameSelectRows: row selections do not match");
	  return true;
  }
  public boolean checkSameSelectRows(VariableOrganizer theVarOrganizer) throws Exception{
	  if (getNSelectRows()!=theVarOrganizer.getNSelectRows()) throw new Exception("InvalidDataException in Variable.checkSameSelectRows: unequal number of rows selected");
	  for (int i=0;i<getNRows();i++) if (getSelectRow(i)!=theVarOrganizer.getSelectRow(i)) throw new Exception("InvalidDataException in Variable.checkSameSelectRows: row selections do not match");
	  return true;
  }
  public boolean checkSameUseRows(Variable theVar) throws Exception{
	  if (getNValidRows()!=theVar.getNValidRows()) throw new Exception("InvalidDataException in Variable.checkSameUseRows: unequal number of rows usable");
	  for (int i=0;i<getNRows();i++) if (getUseRow(i)!=theVar.getUseRow(i)) throw new Exception("InvalidDataException in Variable.checkSameUseRows: usable rows do not match");
	  return true;
  }
  public boolean checkSameUseRows(VariableOrganizer theVarOrganizer) throws Exception{
	  if (getNValidRows()!=theVarOrganizer.getNValidRows()) throw new Exception("InvalidDataException in Variable.checkSameUseRows: unequal number of rows usable");
	  for (int i=0;i<getNRows();i++) if (getUseRow(i)!=theVarOrganizer.getUseRow(i)) throw new Exception("InvalidDataException in Variable.checkSameUseRows: usable rows do not match");
	  return true;
  }
  public void checkNumberIDs(int compareTo) throws Exception{
	  fillIDs();
	  if (getNIDs()!=compareTo) throw new Exception("IDsException in Variable.checkNumberIDs: too many IDs in "+getName());
  }
  public void checkSameIDs(Variable theOtherVariable) throws Exception{
	  fillIDs();
	  theOtherVariable.fillIDs(); 
	  // Both ID sets are built first. A match needs equal counts and every usable value of this
	  // variable found in the other's map.
	  if (itsDescriptives.itsIDs.length != theOtherVariable.itsDescriptives.itsIDs.length) 
		  throw new Exception("IDsException in Variable.checkSameIDs: different number of IDs in "+getName()+" and "+theOtherVariable.getName());
	  if (!matchedIDs(theOtherVariable.itsDescriptives.IDMap))
		  throw new Exception("IDsException in Variable.checkSameIDs: unmatched IDs in "+theOtherVariable.getName());
  }
  public boolean checkValidRowRange(int row) throws Exception{ // check that the row argument is valid within the range of a particular variable
    if (row<0 || row>=getNRows()){ // check if the specified row number exists in the array that contains a variable
    	// Messages give the 1-based row number. The method either returns true or throws.
    	if (row<0) throw new Exception("Exception in Variable.checkValidRowRange: row number "+(row+1)+" does not exist. Only positive row numbers are possible");
    	else if (row>=getNRows()) throw new Exception("Exception in Variable.checkValidRowRange: row number "+(row+1)+" is past the end of the variable. Create new rows first");
    }
    else return true;
    return false;
  }
  
  public ContingencyTable getCrossTabulation(Variable theXVariable, boolean sameIDs, boolean includeDiagonal)
  {
	try
	{
	  checkMinUseRows(1);
	  checkSameSelectRows(theXVariable);
	  if (varType==VariableType.CONTINUOUS || theXVariable.varType==VariableType.CONTINUOUS) throw new Exception("InvalidDataException in Variable.getInteractions: Variables cannot be continuous");
	  TreeMap xHash, yHash; // usually, IDMap of Y variable should be OK
	  // With sameIDs, both variables share one merged map, so indices line up and the table is
	  // square.
	  if (sameIDs){
		  xHash = getCombinedIDs(theXVariable);
		  yHash = xHash;
	  }
	  else {
		  xHash = theXVariable.getIDMap();
		  // X's map is reused for Y when every usable Y value appears in it, which again gives
		  // matching indices.
		  if (matchedIDs(xHash)) yHash = xHash;
		  else yHash = getIDMap();
	  }
	  return getCrossTabulation(theXVariable,xHash,yHash,includeDiagonal);
	}
	catch (Exception e) {e.printStackTrace(); return null;}
  }
  public ContingencyTable getCrossTabulation(Variable theXVariable, TreeMap xHash, TreeMap yHash, boolean includeDiagonal)
  { // generates a cross tabulation as a contingency table
	try
	{
		checkMinUseRows(1);
		checkSameSelectRows(theXVariable);
		if (varType==VariableType.CONTINUOUS || theXVariable.varType==VariableType.CONTINUOUS) throw new Exception("InvalidDataException in Variable.getInteractions: Variables cannot be continuous");			
		double[][] crossTabs = new double[xHash.size()][yHash.size()];
		Object key = null;
	  
		for (int i=0;i<getNRows();i++){
		  // A row usable in only one of the two variables is skipped, with a warning on standard
		  // error.
		  if (getUseRow(i) && theXVariable.getUseRow(i)){
			// The array is filled as [X index][Y index] and transposed after labelling.
			key = theXVariable.getValue(i);
			int column = ((Integer)xHash.get(key)).intValue();
			key = getValue(i);
			int row = ((Integer)yHash.get(key)).intValue();
			// When includeDiagonal is false, rows whose X and Y indices coincide are not counted.
			if (includeDiagonal || row!=column) crossTabs[column][row]++;
		  }
		  else if (getUseRow(i) ||  theXVariable.getUseRow(i)) System.err.println("InvalidDataWarning in Variable.getCrossTabulation: case "+i+" contains missing data for one of the variables");
		}
		ContingencyTable theCrossTabs = new ContingencyTable(xHash.size(), yHash.size(), includeDiagonal);
		theCrossTabs.set2DArray(crossTabs);
		theCrossTabs.setRowLabels(yHash);
		theCrossTabs.setColLabels(xHash);
		theCrossTabs.transpose();
		return theCrossTabs;
	}
	catch(Exception e){e.printStackTrace(); return null;}
  }
  public InteractionTable getInteractions(Variable theXVariable) throws Exception
  {
      return new InteractionTable(getCrossTabulation(theXVariable,true,false));
  } 
  public ContingencyTable getTransitions()
  { // generates a (sparse) matrix of transitions for each variable
  	try
  	{
	  if (varType==0) throw new Exception("InvalidDataException in Variable.getTransitions: Variable cannot be continuous");
	  if (getNSelectRows()<2) throw new Exception("InvalidDataException in Variable.getTransitions: too few rows selected");
	  TreeMap hash = getIDMap();
	  double[][] transitions = new double[hash.size()][hash.size()];
	  Object key = null;
	  for (int i=1;i<getNRows();i++){
		// Only pairs of adjacent usable rows count, as a move from the earlier value (column) to
		// the later one (row). Repeats of the same value are not counted. Values A, B, B, A give
		// one A to B and one B to A.
		if (getUseRow(i) && getUseRow(i-1)){
		  key = getValue(i);
		  int row = ((Integer)hash.get(key)).intValue();
		  key = getValue(i-1);
		  int column = ((Integer)hash.get(key)).intValue();
		  if (row!=column) transitions[column][row]++;
		}
	  }
	  ContingencyTable theTransitions = new ContingencyTable(hash.size(), hash.size(), false);
	  theTransitions.set2DArray(transitions);
	  theTransitions.setRowColLabels(hash);
	  return theTransitions;
    }
    catch(Exception e){e.printStackTrace(); return null;}
  }
  public double getManhattan(Variable aVar) throws Exception{ // generate a Manhattan distance of the variable and continuous values
    if (isContinuousType()&&aVar.isContinuousType()){
      checkSameSelectRows(aVar);
      double Manhattan = 0;
      for (int i=0;i<getNRows();i++){
        if (getSelectRow(i)) Manhattan += Math.abs(getdoubleValue(i)-aVar.getdoubleValue(i));
      }
      return Manhattan;
    }
	throw new Exception("InvalidDataException in Variable.getEuclidian: both variables must be continuous");
  }
  public double getJaccard(Variable aVar) throws Exception{ // generate a Jaccard distance of the variable and continuous values
	if (isContinuousType()&&aVar.isContinuousType()) return 1.0;
	throw new Exception("InvalidDataException in Variable.getEuclidian: both variables must be continuous");
  }
  public double getProximity(Variable aVar) throws Exception{
    // generate a proximity of the similarity between two values
    if (isNominalType()){ // type of value
      if (aVar.isNominalType()) return getProximity(aVar,kJaccard);
      else if (aVar.isOrdinalType()){
      }
      else if (aVar.isContinuousType()){}
    }
    else if (isOrdinalType()){ // ordinal indices
      if (aVar.isNominalType()){}
      else if (aVar.isOrdinalType()){}
      else if (aVar.isContinuousType()){}
    }
    else if (isContinuousType()){// continuous numbers
      if (aVar.isNominalType()){}
      else if (aVar.isOrdinalType()){}
	  else if (aVar.isContinuousType()) return getProximity(aVar,kEuclidian);
    }
    return 0;
  }
  public double getProximity(Variable aVar, int How) throws Exception
  {
    // generate a proximity of the similarity between two values and report back only for this combination
    if (How==kEuclidian){
      if (aVar.isContinuousType()) return ((NumberVariable)this).getSquEuclidian((NumberVariable)aVar);
      return 0;
    }
    else if (How==kManhattan) return getManhattan(aVar);
    else if (How==kJaccard){
      return getJaccard(aVar);
    }
    return getProximity(aVar);
  }

  public Matrix asJAMAMatrix() throws Exception
  {
	  // JAMA's Matrix(double[], m) reads the array column by column into m rows. This yields an n
	  // by 1 column of the usable values.
	  return new Matrix(getdoubleArray(true), getNValidRows()); // get only the valid rows
  }
  public VariableOrganizer asVariableOrganizer() throws Exception
  {
	  // Without an organizer, the result is an empty new organizer.
	  VariableOrganizer newOrg = new VariableOrganizer();
	  if (getOrganizer()!=null){
		  newOrg = (VariableOrganizer)getOrganizer().clone();
		  int index = newOrg.getVariableIndex(getName());
		  // Deleting from the highest index down keeps the lower indices, including this
		  // variable's, valid while the loop runs.
		  for (int i=newOrg.getNVariables()-1;i>=0;i--){
			  if (i!=index) newOrg.deleteCol(i);// delete the other variables
		  }
	  }
	  return newOrg;
  }
  public ContingencyTable makeTableSubSet(ContingencyTable aTable) throws Exception{ // generate a subset table from the same variables with selected values
	  checkMatchingRows(aTable); // make sure the CT matches the given variable
	  // One row per table column and one column per selected row, counted through getNSelectRows.
	  double[][] theSubArray = new double[aTable.MatrixCols][getNSelectRows()];
	  int rowCounter=0;
	  for (int i=0;i<aTable.MatrixCols;i++){
		  rowCounter=0; // each column starts again at the first selected row
		  for (int j=0;j<aTable.MatrixRows;j++){
			  // Diagonal cells are skipped unless the table keeps them. A column whose own row is
			  // selected then leaves its last slot at zero.
			  if ((i!=j || aTable.diagonal) && getSelectRow(j)){
				  theSubArray[i][rowCounter] = aTable.getCellValue(i, j);
				  rowCounter++;
			  }
		  }
	  }
	  ContingencyTable theSubTable = new ContingencyTable(theSubArray);
	  theSubTable.listTable();
	  return theSubTable;
  }
}
