/*
 * Holds counts of rows, selected, valid and missing values plus a list of distinct IDs with their
 * frequencies, and prints them through JavaGrinders.itsStringer. The counts and the itsIDs and
 * frequencies arrays are public and nothing here fills them; list and listIDs only read them.
 */
package com.ralderex.JavaGrinders;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * superclass for the descriptive statistics used by JavaGrinders
 * methods:
 * - listBasics and list describe the data set
 * - listIDs reports the frequencies of the different IDs found
 **/
public class Descriptives implements Cloneable
{
    public String label = "Descriptive Statistics";
    public int Rows = 0;
    public int Nsel = 0;
    public int N = 0;
    public int nMiss = 0;
    /**
     * "#0.00000" keeps at least one integer digit and exactly five decimals, so 0.5 prints as
     * 0.50000.
     */
    public DecimalFormat df5 = new DecimalFormat("#0.00000");
    public DecimalFormat df4 = new DecimalFormat("#0.0000");
    public DecimalFormat df2 = new DecimalFormat("#0.00");
    public DecimalFormat df0 = new DecimalFormat("#0");
    public TreeMap IDMap = new TreeMap();
    /**
     * itsIDs and frequencies are parallel: frequencies[i] is printed as the count of itsIDs[i], so
     * frequencies must be at least as long as the number of IDs printed.
     */
    public Object[] itsIDs;    
    public int[] frequencies;

    public Descriptives()
    {
        zeroDescriptives();
    }

    public Object clone() throws CloneNotSupportedException
    {
      // Object.clone makes a shallow copy, so the copy shares IDMap, itsIDs, frequencies and the
      // formats with this object.
      return super.clone();
    }
    public void zeroDescriptives()
    {
        // Only IDMap is reset; the counts and the ID arrays keep their values.
        IDMap = new TreeMap();
    }
    
    public void setLabel(String theLabel)
    {
        label = theLabel;
    }
    
    public void listBasics()
    {
            JavaGrinders.itsStringer.tellln(label);
            JavaGrinders.itsStringer.tellln(" Rows    : " + Rows);
            JavaGrinders.itsStringer.tellln(" N select: " + Nsel);
            JavaGrinders.itsStringer.tellln(" N valid : " + N);
            JavaGrinders.itsStringer.tellln(" Missing : " + nMiss);                    
    }
    
    public void list() throws Exception
    {
               list(null);
    }
    
    /**
     * At most 20 ID frequencies are printed; a non-null hypValue adds only a heading here.
     */
    public void list(Double hypValue) throws Exception
    {
        listIDs(20);
        if (hypValue != null)
        {
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("Compare sample to an external hypothesis value");
        }        
    }
    
    // handling of frequencies of different IDs found in set of Descriptives
    public void listIDs() throws Exception
    {
        this.listIDs(itsIDs == null ? 0 : itsIDs.length);
    }
    
        
    
    public void listIDs(int maxInstances) throws Exception
    {
        if(itsIDs != null)
        {
            if (itsIDs.length > 0)
            {
                int nIDs = itsIDs.length;
                JavaGrinders.itsStringer.tellln(" " + N + " selected rows in variable contain " + nIDs + " different instances");
                // With maxInstances 5 and 8 IDs the note is printed and five lines follow; with
                // maxInstances 30 the count is cut to 8 and no note appears.
                if (maxInstances < nIDs)
                {
                    JavaGrinders.itsStringer.tellln(" frequencies reported only for the first " + maxInstances + " IDs");
                }

                if(maxInstances > nIDs)
                {
                    maxInstances = nIDs;
                }

                JavaGrinders.itsStringer.tellln(" frequencies for IDs are:");

                for (int i = 0; i < maxInstances; i++)
                {
                    JavaGrinders.itsStringer.tellln("   '" + itsIDs[i].toString() + "' " + frequencies[i]);
                }
            }
        }

    }
    public String listSigStars(double p)
    {
        // Each bound is exclusive from above, so p = 0.05 gives "*", p = 0.01 gives "**" and p =
        // 0.001 gives "***".
        if (p > 0.05)
            return new String("ns");
        else if (p > 0.01)
            return new String("*");
        else if (p > 0.001)
            return new String("**");
        else
            return new String("***");
    }
}
