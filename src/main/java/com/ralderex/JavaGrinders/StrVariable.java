/*
 * A Variable whose rows hold strings read directly from a parser's columns. fillWithParser lets
 * the parent set up first, then copies column varNum row by row, shifting indices down by one when
 * the first row holds labels. cloneSelectedRowsOnly copies only the selected rows into a new,
 * packed variable and keeps their missing and highlight flags.
 */
package com.ralderex.JavaGrinders;

public class StrVariable extends Variable {

    public StrVariable(String varName, VariableOrganizer theOwner) throws Exception {
        super(varName, theOwner);
    }

    @Override
    public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception {
        super.fillWithParser(aParser, varNum, firstRowAsLabels);

        int DataStart = 0;
        if (firstRowAsLabels)
            DataStart++;

        for (int i = DataStart; i < aParser.getNRows(); i++) {
            // With a label row, parser row 1 becomes value row 0.
            setValue(i - DataStart, (aParser.FileData[varNum][i]));
        }
    }

    @Override
    public com.ralderex.JavaGrinders.Variable cloneSelectedRowsOnly() throws Exception {
        // The clone has no owner and a name ending in -sclone. Counter packs the selected rows
        // together, so clone row numbers differ from the source's.
        StrVariable aVar = new StrVariable(getName() + "-sclone", null);
        aVar.setNRows(getNSelectRows());

        int Counter = 0;

        for (int i = 0; i < getNRows(); i++) {
            if (getSelectRow(i)) {
                if (!getMissingRow(i)) {
                    aVar.setValue(Counter, getValue(i));
                    aVar.setHighlitedRow(Counter, getHighlitedRow(i));
                } else
                    aVar.setMissingRow(Counter, true);

                Counter++;
            }
        }
        return aVar;
    }

    public void selectValue(String matchString, boolean fromPrevSelected) throws Exception {
        selectValue((Object) matchString, fromPrevSelected);
    }
}
