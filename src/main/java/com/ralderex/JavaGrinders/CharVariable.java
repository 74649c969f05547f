/*
 * Parses its column with StrVariable's logic, then reports through JavaGrinders.itsStringer
 * whether the char array was auto-extracted or read, along with its column index.
 */
package com.ralderex.JavaGrinders;

public class CharVariable extends StrVariable { /* to code char array */

	public CharVariable(String varName, VariableOrganizer theOwner) throws Exception {
		super(varName, theOwner);
	}

	@Override
	public void fillWithParser (DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception {
		super.fillWithParser (aParser, varNum, firstRowAsLabels);
			
		if (autoExtracted) {JavaGrinders.itsStringer.tellln("Variable: "+getName()+"; automatically extracted char array from #: "+varNum); } 
		else 			   {JavaGrinders.itsStringer.tellln("Variable: "+getName()+"; read char array from #: "+varNum); }
	}
}
