package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Reads in a text datafile, and counts rows and columns. The data is entered into an internal String array.
 * 1.  Assumes that it will read in a text datafile delimited by whitespace (see setDeliminators)
 * 2.  counts rows and columns, giving warning messages about rows with missing or surplus entries
 */
public class DataFileParser
{

    private int nCols = 0;
    private int nRows = 0;
    final int maxCols = 500;
    final int maxRows = Variable.maxRows;


    public String [][] FileData;

    boolean [] problem;
    int [] firstLineFormat;
    int [] secondLineFormat;
    String itsFilePath;
    String itsFileName;
    String delims = "\\s";
    boolean apparentFirstLineAsLables = false;
    
    
    boolean rxcLimited = false;

    FileReader reader = null;
    
    /**
     * Opens filePath, or falls back to the file from RHUtilities.getFile() and throws only if that
     * also fails. Parsing and the summary listing both run inside the constructor.
     */
    public DataFileParser (String filePath) throws Exception
    {
        try
        {
            reader = new FileReader(filePath);
            // itsFilePath is kept because readToInternalArray reopens the file by this path for
            // each pass.
            itsFilePath = filePath;
            itsFileName = filePath;
        }
        catch (FileNotFoundException notFound)
        {
            try
            {
                // fall back to another data file obtained via RHUtilities
                System.err.println ("Exception in DataFileParser: found no dataFile with the specified path/name at " + filePath);
                File theFile = RHUtilities.getFile();
                itsFilePath = theFile.getAbsolutePath();
                itsFileName = theFile.getName();
                reader = new FileReader(theFile.getAbsolutePath());
               
            }
            catch (Exception e)
            {
                throw new Exception("Exception in DataFileParser: no valid dataFile available");
            }


        }

        reader.close();
        readToInternalArray();
        listinFileInfo();
    }

    public DataFileParser () throws Exception
    {
        this ("");
    }

    /**
     * delims is a regular expression handed to String.split, so metacharacters need escaping. With
     * the default "\\s" every single whitespace character splits, so "1  2" yields three tokens,
     * the middle one empty, and each token counts as a column. The file is read again with them.
     */
    public void setDeliminators (String delims)
    {
        this.delims = delims;
        readToInternalArray();
    }

    /**
     * When limited, exceeding maxCols or maxRows makes readToInternalArray throw. That exception
     * is caught there and printed, so it returns before FileData is allocated. When not limited,
     * only a warning is written, and only if listWarnings is set. The file is read again with it.
     */
    public void setrxcLimted (boolean limited)
    {
        rxcLimited = limited;
        readToInternalArray();
    }

    public int howManyColumns ()
    {
        return nCols;
    }

    public int getNRows ()
    {
        return nRows;
    }

    /**
     * The detected label line is not counted as a data row.
     */
    public int getNDataRows()
    {
        if(this.apparentFirstLineAsLables)
        {
            return (this.getNRows() -1)  ;
        }

        else
        {
            return this.getNRows();
        }
        
    } 
    /**
     * First pass counts rows and the widest row so the arrays can be sized. Second pass fills
     * FileData[col][row]. Each pass opens the file afresh by its path.
     */
    public void readToInternalArray ()
    {
        try
        {

            BufferedReader buf_reader = new BufferedReader(new FileReader(itsFilePath));
            String s = null;
            int rowValues = 0;
            nRows = 0;
            nCols = 0;
            int nMoreCols = 0;
            while ((s = buf_reader.readLine()) != null)
            {
                // An empty line still counts as a row with zero values, so row numbers stay
                // aligned with file lines.
                if(s.length() != 0)
                {
                    String[] stringTokens = s.split(delims);
                    rowValues = stringTokens.length ;
                }

                else
                {
                    rowValues = 0;
                }

               // The first line, even when it holds labels, sets the expected width that later
               // rows are checked against.
               if (nRows == 0)
                {
                    // set max to number of cols in first row
                    nCols = rowValues;
                }
                else if (rowValues != nCols)
                {
                    JavaGrinders.itsStringer.tell("Invalid Data Alert in DataFileParser.readToInternalArray: ");
                    if (rowValues == 0)
                        JavaGrinders.itsStringer.tellln ("missing data in row " + (nRows +1) );
                    else if (rowValues > nCols)
                    {
                        // nMoreCols keeps the widest over-long row so the array can hold all of
                        // its tokens.
                        if (rowValues > nMoreCols)
                        {
                            nMoreCols = rowValues;
                        }
                        JavaGrinders.itsStringer.tellln ("too many entries in row " +  (nRows +1) );
                    }
                    else if (rowValues < nCols)
                    {
                        JavaGrinders.itsStringer.tellln("insufficient entries in row " + (nRows +1) );
                    }

                }
                nRows++;
            }
            // Example: first row has 4 tokens, a later row has 6, so nCols becomes 6. Cells beyond
            // a shorter row's last token stay null.
            if (nMoreCols > nCols)
            {
                nCols = nMoreCols;
            }
            if (nCols > maxCols)
            {
                if (rxcLimited)
                    throw new Exception ("Invalid Data Exception in DataFileParser.readToInternalArray: number of needed columns exceeds the current maximum of: " + maxCols);
                if (JavaGrinders.listWarnings)
                    JavaGrinders.itsStringer.tellln ("InvalidData Alert in DataFileParser.readToInternalArray: number of needed columns exceed " + maxCols);
            }
            if (nRows > maxRows)
            {
               if (rxcLimited)
                    throw new Exception ("Invalid DataAlert in DataFileParser.readToInternalArray: number of needed rows exceeds the current maximum of: " + Variable.maxRows);

                if (JavaGrinders.listWarnings)
                    JavaGrinders.itsStringer.tellln ("InvalidData Alert in DataFileParser.readToInternalArray: number of needed rows exceeds " +  Variable.maxRows);
            }
            buf_reader.close();
            FileData = new String[nCols][nRows];
            problem = new boolean[nRows];
            firstLineFormat = new int[nCols];
            secondLineFormat = new int[nCols];
            for (int i = 0; i < nCols; i++)
            {
                this.firstLineFormat[i] = 0;
                this.secondLineFormat[i] = 0;
            }
            // The first reader was consumed and closed, so the file is opened again by path.
            reader = new FileReader(itsFilePath);
            // read the file again, this time into the array [col][row]
            buf_reader = new BufferedReader(reader);
            int theRow = 0;
            int theCol = 0;
            try
            {

                while ((s = buf_reader.readLine()) != null)
                {
                     if(s.length() >= 1)
                     {
                        theCol = 0;
                        String[] stringTokens = s.split(delims);
                        rowValues = stringTokens.length ;
                        if (rowValues != nCols)
                        {
                            // Compared against the widened nCols. If a wider row raised nCols,
                            // rows matching the first line's width are flagged too.
                            problem[theRow] = true;
                        }
                        for (int x = 0; x < stringTokens.length; x++)
                        {
                            FileData[theCol][theRow] = stringTokens[x];
                            // Only the first two lines are tested. A format flag of 1 means the
                            // token parses as a Double.
                            if (theRow < 2)
                            {
                                try {
                                    new Double (FileData[theCol][theRow] );
                                    if (theRow == 0)
                                        firstLineFormat[theCol] = 1;
                                    else if (theRow == 1)
                                        secondLineFormat[theCol] = 1;
                                } catch (NumberFormatException e) {}
                            }
                            theCol++;
                        }
                        theCol = 0;
                        for (int x = 0; x < stringTokens.length; x++)
                        {

                                FileData[theCol][theRow] = stringTokens[x];
                                if (theRow < 2)
                                {
                                    try {
                                        new Double (FileData[theCol][theRow] );
                                        if (theRow == 0)
                                            firstLineFormat[theCol] = 1;
                                        else if (theRow == 1)
                                            secondLineFormat[theCol] = 1;
                                    } catch (NumberFormatException e){}
                                }

                            theCol++;
                        }

                    }
                    else
                        problem[theRow] = true;
                    theRow++;
                }

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            buf_reader.close();

            // a non-numeric first line above a numeric second line suggests column labels
            for (int i = 0; i < nCols ; i++)
            {
                // One column with a non-numeric first cell over a numeric second cell is enough to
                // treat the whole first line as labels. With fewer than two lines,
                // secondLineFormat stays 0 and no labels are detected.
                if ( (firstLineFormat[i] == 0)  && ( secondLineFormat[i] == 1) )
                {
                    this.apparentFirstLineAsLables = true;
                }
            }
        }
        catch (Exception e){e.printStackTrace();}

    }

    /** Hand over set of information about the input data file in a List to the term Stringer
     * <br>uses <code>listinFileInfo (0, 0)</code></br>
     */
    public void listinFileInfo ()
    {
        // With (0, 0) no data lines are printed, only the closing count line.
        listinFileInfo (0, 0);
    }

    
    /**Hand over set of information about the input data file in a List to the term Stringer
     *
     * @param startLine number of first line to read with the first data line being 'zero'
     * @param endLine line after the last line to read (i.e., a call such as 'listinFileInfo(0, 6)' will read FileData lines 0 to 5, NOT 6).
     */
     public void listinFileInfo (int startLine, int endLine)
    {
        // endLine is clamped to the row count; startLine is not checked.
        if (endLine  > getNRows() )
            endLine = getNRows();

        if (endLine - startLine > 0)
        {
            // list the first line separately as column labels
            if (apparentFirstLineAsLables)
            {
                JavaGrinders.itsStringer.tell("Column labels: ");
                for (int j = 0; j < nCols; j++)
                {
                   JavaGrinders.itsStringer.tell(FileData[j][0] + "\t");
                }
                JavaGrinders.itsStringer.tellln();
                // When labels are detected, line 0 is printed as labels and listing resumes one
                // line later.
                startLine ++;
            }
            for (int i = startLine; i < endLine; i++)
            {
                for (int j = 0; j < nCols; j++)
                {
                   JavaGrinders.itsStringer.tell(FileData[j][i] + "\t");
                }
                JavaGrinders.itsStringer.tellln();
            }
        }


        // Printed even when no lines were listed. The row count excludes a detected label line.
        JavaGrinders.itsStringer.tellln("read " + this.howManyColumns() + " Columns with " + this.getNDataRows() + " Rows from file: '" + itsFileName + "'");


    }
    
    
}
