/*
 * Turns the frequency-matrix applet into a dominance-hierarchy tool. The observed matrix holds
 * interactions among groupSize individuals, and five 3D buttons below it run the TauKr, two Tukey,
 * linearity and rank analyses. Each click rebuilds an InteractionTable from the observed cells and
 * clears earlier output. It then either runs the analysis whose button row was hit or selects an
 * editable observed cell. Analyses write into the expected-cell grid and the output areas, and
 * setting Update to 3 followed by repaint makes the results visible.
 */
package com.ralderex.JavaGrinders.Applets;

import com.ralderex.JavaGrinders.DominanceTable;
import com.ralderex.JavaGrinders.InteractionTable;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.LinearityResults;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class HierarchyMatrixApplet extends FrequencyMatrixApplet {


    int groupSize;
    InteractionTable ints;

    @Override
    public String getAppletInfo() {
        return "HierarchyMatrixApplet v2.5 (2/15/04), by Alex Sample";
    }

    @Override
    public void init() {
        super.init();

        // One row of the cell grid is the sums row, so the group size is CellRows minus one.
        groupSize = CellRows - 1;
    } // end of init()

    @Override
    public void setupButtons() {
        // Buttons sit at x=1 and are stacked one outputAreaHeight apart starting just below
        // yStart1Fields. Each is one pixel shorter than that spacing so neighbours do not overlap.
        // mouseClicked maps grid rows CellRows+3 through CellRows+7 to these buttons in the same
        // top-to-bottom order.
        Analysis1Button = new Cell3D(this, Color.lightGray, //button
                Color.black, //text
                false, buttonWidth, (outputAreaHeight - 1), 1, (yStart1Fields + 1), Cell.CENTER);

        Analysis1Button.setString(new String("TauKr"));

        Analysis2Button = new Cell3D(this, Color.lightGray, //button
                Color.black, //text
                false, buttonWidth, (outputAreaHeight - 1), 1, (yStart1Fields + outputAreaHeight + 1), Cell.CENTER);

        Analysis2Button.setString(new String("WhoFights"));

        Analysis3Button = new Cell3D(this, Color.lightGray, //button
                Color.black, //text
                false, buttonWidth, (outputAreaHeight - 1), 1, (yStart1Fields + 2 * outputAreaHeight + 1), Cell.CENTER);

        Analysis3Button.setString(new String("WithWhom"));

        Analysis4Button = new Cell3D(this, Color.lightGray, //button
                Color.black, //text
                false, buttonWidth, (outputAreaHeight - 1), 1, (yStart1Fields + 3 * outputAreaHeight + 1), Cell.CENTER);

        Analysis4Button.setString(new String("Linearity"));

        Analysis5Button = new Cell3D(this, Color.lightGray, //button
                Color.black, //text
                false, buttonWidth, (outputAreaHeight - 1), 1, (yStart1Fields + 4 * outputAreaHeight + 1), Cell.CENTER);

        Analysis5Button.setString(new String("Ranks"));

    } // end setupButtons()

    @Override
    public void mouseClicked(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // where is a grid position from scaleMouseLocation, while the button test compares the raw
        // pixel x against buttonWidth.
        Point where = scaleMouseLocation(x, y);
        //check whether statistics or otherwise button was clicked on
        ints = new InteractionTable(groupSize, observCells.itsMatrix.as2DdoubleArray());

        clearContent();

        if ((where.y == (CellRows + 3)) && (x < buttonWidth)) {
            setupECells();
            doTauKr();
        } else if ((where.y == (CellRows + 4)) && (x < buttonWidth)) {
            setupECells();
            doFTukeyOnTotals();

        } else if ((where.y == (CellRows + 5)) && (x < buttonWidth)) {
            setupECells();
            doFTukeyOnPropFitting();

        } else if ((where.y == (CellRows + 6)) && (x < buttonWidth)) {
            setupECells();
            doLinearity();

        } else if ((where.y == (CellRows + 7)) && (x < buttonWidth)) {
            setupECells();
            doRanks();

        } else if ((where.y >= 0) && ((where.x >= 0)) && (where.y < MatrixRows) && (where.x < MatrixColumns)) {
            if (observCells.itsCells[where.x][where.y] != null && observCells.itsCells[where.x][where.y].editable)
                selectCell(where.x, where.y);
        } // end else
        Update = 3; //force output area to be updated

        repaint();
    }

    /**
     * Walks only the upper triangle and colors each pair symmetrically. A 1 at (i,j) gives (i,j)
     * posColor and (j,i) negColor, and a 0 gives the reverse. Any other value leaves both colors
     * unchanged.
     */
    public void colorDominanceCells() {
        for (int i = 0; i < MatrixRows; i++) {
            for (int j = i + 1; j < MatrixColumns; j++) {
                if (expectCells.itsMatrix.getCellValue(i, j) == 1) {
                    expectCells.itsCells[i][j].setbgColor(posColor);
                    expectCells.itsCells[j][i].setbgColor(negColor);
                } else if (expectCells.itsMatrix.getCellValue(i, j) == 0) {
                    expectCells.itsCells[i][j].setbgColor(negColor);
                    expectCells.itsCells[j][i].setbgColor(posColor);
                }
            }
        }
    }

    public void doLinearity() {
        try {
            // The dominance table is built from the observed matrix for CellRows-1 individuals. It
            // then replaces the expected table, so the expected grid shows dominance values.
            DominanceTable doms = new DominanceTable(CellRows - 1, observCells.itsMatrix.getDominanceMatrix());
            LinearityResults Lin = doms.getLinearityResults();

            outputArea4.setString("Landau h: " + JavaGrinders.df4.format(Lin.Landau) + "; circ. triads: " + Lin.triads + "; Appleby K: " + JavaGrinders.df4.format(Lin.Kendall));

            expectCells.itsMatrix = doms;
            // The order matters: observed sums, then expected values, coloring and expected sums.
            // All of the later steps rely on expectCells.itsMatrix already being doms.
            observCells.copyMatrixSumsToCells();
            expectCells.copyMatrixToCells();
            colorDominanceCells();
            expectCells.copyMatrixSumsToCells();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These counts come from the observed table and are written even when the analysis above
        // threw.
        dfArea.setString("" + observCells.itsMatrix.getdf());

        emptyCellsArea.setString("" + observCells.itsMatrix.getZeroCells());
        nCellsArea.setString("" + observCells.itsMatrix.getNCells());

    }

    public void doRanks() {
        try {
            double[] ordinalRank;
            double[] domIndex;
            double[] domActIndex;

            // Preallocated so that the fill loop can index them; each is read only when its
            // matching column was set up.
            double[] BoydSilkCardinalRank = new double[CellRows - 1];
            double[] BBSCardinalRank = new double[CellRows - 1];

            domIndex = ints.getDominanceIndex();
            domActIndex = ints.getDominanceActivityIndex();
            ordinalRank = ints.getOrdinalRanks();

            setupECol(0, "ordinal");
            setupECol(1, "dom. index");
            setupECol(2, "DAI");

            // Boyd&Silk needs more than two columns and BBS more than three. ints.iterated holds
            // the count from the last run; a value of 499 or more is reported as the maximum,
            // otherwise iterated minus one is shown.
            if (ints.MatrixCols > 2) {
                setupECol(3, "Boyd&Silk");
                BoydSilkCardinalRank = ints.getBoydSilkRanks();
                outputArea5.setString("Boyd&Silk: ");

                if (ints.iterated >= (500 - 1))
                    outputArea5.appendString("max. iterations");
                else
                    outputArea5.appendString((ints.iterated - 1) + " iterations");

            }

            if (ints.MatrixCols > 3) {
                setupECol(4, "BBS");
                BBSCardinalRank = ints.getBBSRanks();

                outputArea5.appendString("; BBS: ");
                if (ints.iterated >= (500 - 1))
                    outputArea5.appendString("max. iterations");
                else
                    outputArea5.appendString((ints.iterated - 1) + " iterations");
            }

            // Each individual gets one row of the expected grid, and column k holds the k-th rank
            // measure as a df4-formatted string.
            for (int i = 0; i < MatrixRows; i++) {
                expectCells.itsCells[0][i].setString(JavaGrinders.df4.format(ordinalRank[i]));
                expectCells.itsCells[1][i].setString(JavaGrinders.df4.format(domIndex[i]));
                expectCells.itsCells[2][i].setString(JavaGrinders.df4.format(domActIndex[i]));
                if (ints.MatrixCols > 2)
                    expectCells.itsCells[3][i].setString(JavaGrinders.df4.format(BoydSilkCardinalRank[i]));
                if (ints.MatrixCols > 3)
                    expectCells.itsCells[4][i].setString(JavaGrinders.df4.format(BBSCardinalRank[i]));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These counts come from ints, not from the observed table as in doLinearity.
        dfArea.setString("" + ints.getdf());
        emptyCellsArea.setString("" + ints.getZeroCells());
        nCellsArea.setString("" + ints.getNCells());
    }

}
