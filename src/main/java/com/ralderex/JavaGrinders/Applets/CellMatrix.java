/*
 * Pairs a ContingencyTable of numbers with a grid of Cell objects that display them. The grid has
 * one more column and one more row than the table, so the last column and row can hold the row,
 * column and grand sums. Values go into the table and reach the cells through setCellValue,
 * setMatrix or copyMatrixToCells, and copyMatrixSumsToCells fills the margins. No cells are
 * created here: itsCells starts with null entries that callers must fill before copying, while
 * clearCells skips nulls.
 */
package com.ralderex.JavaGrinders.Applets;

import com.ralderex.JavaGrinders.ContingencyTable;

public class CellMatrix {
    //contains *both* a matrix of values and objects associated with a graphical representation of the matrix

    ContingencyTable itsMatrix;
    Cell[][] itsCells;

    public CellMatrix(int CellColumns, int CellRows, boolean diagonal) {
        super();

        // The table is one smaller in each direction; for example, a 5x5 cell grid holds a 4x4
        // table plus a sums column and a sums row.
        itsMatrix = new ContingencyTable(CellColumns - 1, CellRows - 1, diagonal);
        itsCells = new Cell[CellColumns][CellRows];
    }

    public void setMatrix(ContingencyTable TableIn) {
        //this is called to copy a matrix of values to this CellMatrix

        if ((TableIn.MatrixCols > itsMatrix.MatrixCols) || (TableIn.MatrixRows > itsMatrix.MatrixRows))
            System.err.println("Error in setMatrix: Dimensions of ContingencyTable do not match those of the CellMatrix");

        // The passed table replaces the old one by reference, so later setCellValue calls on this
        // CellMatrix change the caller's object.
        itsMatrix = TableIn;

        //copy just the value cells into this Matrix
        for (int i = 0; i < TableIn.MatrixCols; i++) {
            for (int j = 0; j < TableIn.MatrixRows; j++) {
                // When the table excludes the diagonal, diagonal entries are skipped and those
                // cells are left untouched, even if they are null.
                if ((i == j) && !itsMatrix.diagonal)
                    continue;

                itsCells[i][j].setValue(TableIn.getCellValue(i, j));
            }
        }
    }

    public void setCellValue(int xLoc, int yLoc, double inValue) {
        itsMatrix.setCellValue(xLoc, yLoc, inValue);
        itsCells[xLoc][yLoc].setValue(inValue);
    }

    public double getCellValue(int xLoc, int yLoc) {
        return itsMatrix.getCellValue(xLoc, yLoc);
    }

    public void copyMatrixToCells() {
        for (int i = 0; i < itsMatrix.MatrixCols; i++) {
            for (int j = 0; j < itsMatrix.MatrixRows; j++) {
                if ((i == j) && !itsMatrix.diagonal)
                    continue;

                itsCells[i][j].setValue(itsMatrix.getCellValue(i, j));
            }
        }
    }

    public void copyMatrixSumsToCells() {
        try {
            // fillSums must run before the getters so that the margins reflect the current values.
            // Row index MatrixRows is the extra sums row and column index MatrixCols is the extra
            // sums column. An exception is printed, and the cells not yet reached keep their old
            // values.
            itsMatrix.fillSums();
            //copy column sums
            for (int i = 0; i < itsMatrix.MatrixCols; i++) {
                itsCells[i][itsMatrix.MatrixRows].setValue(itsMatrix.getColSum(i));
            }

            //copy row sums
            for (int j = 0; j < itsMatrix.MatrixRows; j++) {
                itsCells[itsMatrix.MatrixCols][j].setValue(itsMatrix.getRowSum(j));
            }

            itsCells[itsMatrix.MatrixCols][itsMatrix.MatrixRows].setValue(itsMatrix.itsTotalSum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCells() {
        // The bounds include the sums row and column, and each cell gets back its starting colors
        // as well as empty text.
        for (int i = 0; i < itsMatrix.MatrixCols + 1; i++) {
            for (int j = 0; j < itsMatrix.MatrixRows + 1; j++) {
                if (itsCells[i][j] != null) {
                    itsCells[i][j].clearCell();
                    itsCells[i][j].setDefaultfgColor();
                    itsCells[i][j].setDefaultbgColor();
                }
            }
        }
    }

}
