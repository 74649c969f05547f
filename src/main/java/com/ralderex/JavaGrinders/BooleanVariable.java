/*
 * Boolean-valued variable that fills itself from one parser column and can copy its selected rows
 * into a new instance with no owner. Both methods write through the inherited setValue,
 * setMissingRow and setHighlitedRow.
 */
package com.ralderex.JavaGrinders;

public class BooleanVariable extends Variable { 
	// stores an array of boolean values
	// provides selection information for each row
	
	public BooleanVariable(String varName, VariableOrganizer theOwner) throws Exception {
		super(varName, theOwner);
	}

	@Override
	public void fillWithParser (DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception {
		int DataStart;
		Boolean aBoolean;
		
		if (aParser == null) {
			 throw new Exception("Error in fillWithParser: no valid Parser was provided");
		}
		
		DataStart = 0;

		// The row count grows to the parser's data rows but never shrinks.
		if (aParser.getNDataRows() > getNRows()) setNRows(aParser.getNDataRows());

		// With a label row, cell 0 is appended to the name and data starts at cell 1, so file cell
		// i lands in row i-1.
		if (firstRowAsLabels) 	{
			setName(new String(getName() + "-" + aParser.FileData[varNum][0]));
			DataStart++;
		}

		for (int i = DataStart; i < aParser.getNRows(); i++) {
			// new Boolean(String) yields true only for "true" in any letter case; every other
			// text, including null, gives false.
			aBoolean = new Boolean (aParser.FileData[varNum][i]);
			if (aBoolean != null) { setValue(i - DataStart, aBoolean.booleanValue()); }
			else { setMissingRow(i - DataStart, true); }
		}
	} 
		
	/**
	 * The copy gets one row per selected row, in order, and missing rows stay missing; for
	 * example, selected rows 0 and 2 of 3 become rows 0 and 1.
	 */
	@Override
	public Variable cloneSelectedRowsOnly() throws Exception {
		int Counter;
		BooleanVariable aVar;

		aVar = new BooleanVariable(getName()+"-sclone", null);	
		aVar.setNRows(getNSelectRows());
		Counter = 0;

		for (int i=0; i<getNRows(); i++) {
			if (getSelectRow(i)) {
				if (!getMissingRow(i)) {
					aVar.setValue(Counter, getValue(i));
					aVar.setHighlitedRow(Counter, getHighlitedRow(i)); }
				else aVar.setMissingRow(Counter, true);
							
				Counter++;
			}
		}
		return aVar;
	}
}
