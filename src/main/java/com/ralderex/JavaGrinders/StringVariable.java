/*
 * A StrVariable that, after filling, reports through Stringer which parser column it was read
 * from, choosing the message wording by the inherited autoExtracted flag.
 */
package com.ralderex.JavaGrinders;

public class StringVariable extends StrVariable {

    public StringVariable(String varName, VariableOrganizer theOwner) throws Exception {
        super(varName, theOwner);

    }

    @Override
    public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception {
        super.fillWithParser(aParser, varNum, firstRowAsLabels);

        if (autoExtracted)
            JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; automatically extracted String array from #: " + varNum);
        else
            JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; read String array from #: " + varNum);
    }

}
