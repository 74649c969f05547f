/*
 * Holds a column of java.util.Date values, one per row. The values come from a numeric variable
 * holding epoch milliseconds, from parser text in a date pattern, or from parser text holding
 * millisecond numbers. Rows that fail to convert are flagged missing, and the getters turn a
 * missing row into null or -1. The first and last valid rows give the start and end times, and
 * reading them depends on the times being in order.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.DataFileParser;
import com.ralderex.JavaGrinders.IntegerVariable;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeVariable extends Variable implements Cloneable
{
 /**
  * When false, getStartTime and getEndTime throw instead of reading the first and last valid rows
  * as the time span.
  */
 private boolean inOrder = true;

 public TimeVariable(String varName, VariableOrganizer theOwner) throws Exception
 {
  super(varName, theOwner);
  this.setVariableFormat(2);
 }

 public void fillWithVariable(Variable aVar) throws Exception
 {
  // Only a number-format source is accepted; anything else throws before the row count changes.
  if(!aVar.isNumberFormat())
   throw new Exception("InvalidDataFormat Exception in TimeVariable.fillWithVariable: time reference can only be extratced from a number");
  this.setNRows(aVar.getNRows());
  // Each source value is read as milliseconds since the epoch, so 60000 becomes one minute past
  // midnight UTC on 1 January 1970; rows missing in the source are skipped, not given a value.
  for(int i = 0; i < this.getNRows(); i ++)
   if(!aVar.getMissingRow(i))
    this.setValue(i, new Date(aVar.getlongValue(i)));
 }

 public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception
 {
  // With HH the hour runs 0 to 23, and fields missing from the pattern take epoch defaults.
  fillWithParser(aParser, varNum, firstRowAsLabels, new String("HH:mm:ss"));
 }

 public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels, String dateFormatStr) throws Exception
 {
  super.fillWithParser(aParser, varNum, firstRowAsLabels);
  
  // With a label row, file row i is stored in variable row i - 1, so the first data row of the
  // file becomes row 0.
  int DataStart = 0;
  if(firstRowAsLabels) DataStart++;
  
  DateFormat sdf = new SimpleDateFormat(dateFormatStr);
  // Lenient parsing rolls out-of-range fields over instead of failing, so 25:00:00 becomes
  // 01:00:00 on the next day; times are read in the default time zone, so getTime() is shifted by
  // that zone's offset unless it is UTC.
  sdf.setLenient(true);
  for(int i = DataStart; i < aParser.getNRows(); i++)
  {
   try
   {
          String time = aParser.FileData[varNum][i];
          Date date = sdf.parse(time);
          setValue((i - DataStart), date);
   }
   catch(Exception e)
   {
    // Any failure marks the row missing; a lone "-" raises no warning, while other bad entries
    // warn only when listWarnings is on.
    setMissingRow((i - DataStart), true);
    if(!"-".equals(aParser.FileData[varNum][i]) & JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("NumberFormat Warning in " + getName() + ".fillWithParser: entry in row " + i + " is not a valid number. View the content of the data file using a text editor and examine whether the offending value is an error in data entry. Alternatively extract the content as a non-numeric variable. Also  check whether the first row contains variable labels instead of actual data. In the latter case instruct the DataFileParser object to read the first row as variable labels.");
   }
  }
  // autoExtracted only changes the wording of the log line.
  if(autoExtracted)
   JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; automatically extracted Time array from #: " + varNum);
  else
   JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; read Time array from #: " + varNum);
 }

 public void fillWithParser_mSecs(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception
 {
  super.fillWithParser(aParser, varNum, firstRowAsLabels);

  int DataStart = 0;
  if(firstRowAsLabels) DataStart++;
  
  for(int i = DataStart; i < aParser.getNRows(); i++)
  {
   try
   {
    // The text is read as a double and truncated toward zero to whole milliseconds, so "1500.9"
    // becomes 1500 ms past the epoch; only a NumberFormatException is caught, so other exceptions
    // reach the caller.
    Double aDouble = new Double(aParser.FileData[varNum][i]);
    Date aDate = new Date(aDouble.longValue());
    setValue((i - DataStart), aDate);
   }
   catch(NumberFormatException e)
   {
    setMissingRow((i - DataStart), true);
    if(!"-".equals(aParser.FileData[varNum][i]) & JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("NumberFormat Warning in " + getName() + ".fillWithParser: entry in row " + i + " is not a valid number. View the content of the data file using a text editor and examine whether the offending value is an error in data entry. Alternatively extract the content as a non-numeric variable. Also  check whether the first row contains variable labels instead of actual data. In the latter case instruct the DataFileParser object to read the first row as variable labels.");
   }
  }
  if(autoExtracted)
  JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; automatically extracted double array from #: " + varNum);
 else
  JavaGrinders.itsStringer.tellln("Variable: " + getName() + "; read double array from #: " + varNum);
 }


 public Date getDateValue(int row) throws Exception
 {
  // A missing row yields null rather than the stored object, which the other getters use to detect
  // missing rows.
  if(!getMissingRow(row))
   return (Date)(getValue(row));
  else
   return null;
 }

 public long getMilliSecondsValue(int row) throws Exception
 {
  // A missing row gives -1 instead of a time.
  Date theDate = getDateValue(row);
  if(theDate != null)
   return theDate.getTime();
  else
   return (-1L);
 }

 public long getSecondsValue(int row) throws Exception
 {
  // Integer division truncates toward zero, so 1999 ms gives 1 s and -1500 ms gives -1 s; a
  // missing row gives -1.
  Date theDate = getDateValue(row);
  if(theDate != null)
   return (theDate.getTime()/1000);
  else
   return (-1L);
 }


 public IntegerVariable getSecondsVariable() throws Exception
 {
  IntegerVariable theSecs = new IntegerVariable(new String(getName()) + "_Seconds", null);
  theSecs.setNRows(getNRows());
  // Only rows whose getUseRow is true are written; a used row that is missing still gets -1, and
  // unused rows are left unset.
  for(int i = 0; i < getNRows(); i ++)
   if(getUseRow(i))
    theSecs.setValue(i, getSecondsValue(i));
  return theSecs;
 }


 public long getStartTime() throws Exception
 {
  if(inOrder)
  {
   // The row comes from findFirstValidRow; if its date is missing the result is -1.
   Date theDate = getDateValue(findFirstValidRow());
   if(theDate != null)
    return theDate.getTime();
   else
    return (-1L);
  }
  else
   throw new Exception("Error in TimeVariable.getStartTime: times not in order");
 }

 public long getEndTime() throws Exception
 {
  if(inOrder)
  {
   // The row comes from findLastValidRow; if its date is missing the result is -1.
   Date theDate = getDateValue(findLastValidRow());
   if(theDate != null)
    return theDate.getTime();
   else
    return (-1L);
  }
  else
   throw new Exception("Error in TimeVariable.getEndTime: times not in order");
 }


}
