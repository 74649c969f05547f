/*
 * Keeps a numeric table whose cells may hold any value, built on ContingencyTable, and adds row
 * and column means and a transposed copy.
 */
package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Jama.Matrix;

public class DataTable extends ContingencyTable
{
    public static final int EUCLIDIAN = 0;
    public static final int SQUAREDEUCLIDIAN = 1;
    public static final int MANHATTAN = 2;


    public DataTable(int MatrixCols, int MatrixRows, boolean diagonal, String theName )
    {
        super(MatrixCols, MatrixRows, diagonal, theName);
    }
    public DataTable (int MatrixCols, int MatrixRows, boolean diagonal)
    {
        this(MatrixCols, MatrixRows, diagonal, "");
    }
    public DataTable (Matrix aMatrix, boolean diagonal)
    {
        super(aMatrix, diagonal);
    }
    /**
     * theArray.length gives the column count and theArray[0].length the row count, so the array is
     * indexed [col][row]; an empty outer array fails on theArray[0]. Errors from set2DArray are
     * printed, not thrown.
     */
    public DataTable (double[][] theArray)
    {
        this (theArray.length, theArray[0].length, true);
        try
        {
            set2DArray(theArray);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public double[] getRowMeans()
    {
        // Cloned so the division below leaves the array returned by getRowSums unchanged; each row
        // sum is divided by the column count.
        double[] rTots = getRowSums().clone();
        for (int i = 0; i < rTots.length; i++)
        {
            rTots[i] /= MatrixCols;
        }
        return rTots;
    }
    public double[] getColMeans()
    {
        double[] cTots = getColSums().clone();
        for (int i = 0; i < cTots.length; i++)
        {
            cTots[i] /= MatrixRows;
        }
        return cTots;
    }

    public void checkMatrix() throws Exception
    {
        // DataTables are allowed to have any values; 
        
    }

    public ContingencyTable invertTable()
    {
        // Arguments go in as (cols, rows), so the copy has the source's row count as its column
        // count, and cell (i, j) takes the source's (j, i).
        DataTable invertedTable = new DataTable(MatrixRows, MatrixCols, diagonal);
        for (int i = 0; i < MatrixRows; i++)
        {
            for (int j = 0; j < MatrixCols; j++)
            {
                if (i != j || diagonal)
                {
                    invertedTable.setCellValue(i, j, getCellValue(j,i));
                }
            }
        }
        return invertedTable;
    }

}
