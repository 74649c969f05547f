package com.ralderex.JavaGrinders.Applets;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Applet for a square frequency matrix without diagonal. The observed cells take typed values
 * (click a cell, type digits, Tab to the next one), the result cells to their right and the output
 * areas next to the button cells show the analyses. Subclasses make the buttons and handle the
 * mouse clicks. The applet parameter "groupSize" sets the matrix size (default 5).
 */
public abstract class FrequencyMatrixApplet extends Applet implements MouseListener, KeyListener {

    int CellRows; //value rows plus the sum row (the cell grid is square)
    int MatrixRows, MatrixColumns; //the value grid
    int cellWidth = 70;
    int outputAreaHeight = 20; //also the height of a cell row
    int xStart = 50, yStart = 50; //top left corner of the observed cells
    int xStartE; //left edge of the result cells
    int buttonWidth = 80;
    int yStart1Fields; //top of the first button and output area, on cell row CellRows + 3
    int Update = 3; //3 clears the whole applet before the next paint
    Color posColor = new Color(150, 230, 150);
    Color negColor = new Color(240, 160, 160);

    CellMatrix observCells, expectCells;
    String[] eHeaders; //headers of the result columns
    Cell Analysis1Button, Analysis2Button, Analysis3Button, Analysis4Button, Analysis5Button;
    Cell outputArea1, outputArea2, outputArea3, outputArea4, outputArea5;
    Cell dfArea, emptyCellsArea, nCellsArea;

    SpreadSheetInput selectedCell;
    int selectedCol, selectedRow;

    @Override
    public void init() {
        String size = getParameter("groupSize");
        MatrixRows = MatrixColumns = (size == null) ? 5 : Integer.parseInt(size);
        CellRows = MatrixRows + 1;
        xStartE = xStart + (CellRows + 1) * cellWidth;
        yStart1Fields = yStart + (CellRows + 3) * outputAreaHeight;

        observCells = new CellMatrix(CellRows, CellRows, false);
        for (int i = 0; i < CellRows; i++) {
            for (int j = 0; j < CellRows; j++) {
                if ((i < MatrixColumns) && (j < MatrixRows)) {
                    if (i == j)
                        continue; //no diagonal
                    observCells.itsCells[i][j] = new SpreadSheetInput("", this, Color.white, Color.black, cellWidth - 2,
                            outputAreaHeight - 2, xStart + i * cellWidth, yStart + j * outputAreaHeight, Cell.RIGHT);
                    observCells.itsCells[i][j].editable = true;
                } else //sums
                    observCells.itsCells[i][j] = new Cell(this, Color.lightGray, Color.black, false, cellWidth - 2,
                            outputAreaHeight - 2, xStart + i * cellWidth, yStart + j * outputAreaHeight, Cell.RIGHT);
            }
        }
        observCells.copyMatrixSumsToCells();
        setupECells();

        int outputWidth = xStartE + CellRows * cellWidth - buttonWidth - 8;
        outputArea1 = new Cell(this, Color.white, Color.black, false, outputWidth, outputAreaHeight - 1, buttonWidth + 6, yStart1Fields + 1, Cell.LEFT);
        outputArea2 = new Cell(this, Color.white, Color.black, false, outputWidth, outputAreaHeight - 1, buttonWidth + 6, yStart1Fields + outputAreaHeight + 1, Cell.LEFT);
        outputArea3 = new Cell(this, Color.white, Color.black, false, outputWidth, outputAreaHeight - 1, buttonWidth + 6, yStart1Fields + 2 * outputAreaHeight + 1, Cell.LEFT);
        outputArea4 = new Cell(this, Color.white, Color.black, false, outputWidth, outputAreaHeight - 1, buttonWidth + 6, yStart1Fields + 3 * outputAreaHeight + 1, Cell.LEFT);
        outputArea5 = new Cell(this, Color.white, Color.black, false, outputWidth, outputAreaHeight - 1, buttonWidth + 6, yStart1Fields + 4 * outputAreaHeight + 1, Cell.LEFT);
        int yCounts = yStart + (CellRows + 1) * outputAreaHeight;
        dfArea = new Cell(this, Color.white, Color.black, false, 40, outputAreaHeight - 2, xStart + 30, yCounts, Cell.RIGHT);
        emptyCellsArea = new Cell(this, Color.white, Color.black, false, 40, outputAreaHeight - 2, xStart + 170, yCounts, Cell.RIGHT);
        nCellsArea = new Cell(this, Color.white, Color.black, false, 40, outputAreaHeight - 2, xStart + 280, yCounts, Cell.RIGHT);
        setupButtons();

        addMouseListener(this);
        addKeyListener(this);
        setFocusTraversalKeysEnabled(false); //Tab goes to the selected cell
        resize(xStartE + CellRows * cellWidth + 10, yStart1Fields + 5 * outputAreaHeight + 10);
    }

    /**
     * Makes Analysis1Button..Analysis5Button; button k lies on cell row CellRows + 2 + k, left of
     * buttonWidth.
     */
    public abstract void setupButtons();

    /**
     * Pixel location to the column and row of the observed cells (negative left of or above them).
     */
    public Point scaleMouseLocation(int x, int y) {
        return new Point(Math.floorDiv(x - xStart, cellWidth), Math.floorDiv(y - yStart, outputAreaHeight));
    }

    /**
     * Clears the result cells and all output areas; the observed cells keep their values.
     */
    public void clearContent() {
        expectCells.clearCells();
        for (Cell area : new Cell[]{outputArea1, outputArea2, outputArea3, outputArea4, outputArea5, dfArea, emptyCellsArea, nCellsArea})
            area.setString("");
    }

    /**
     * New, empty result cells with the individuals as column headers.
     */
    public void setupECells() {
        expectCells = new CellMatrix(CellRows, CellRows, false);
        eHeaders = new String[CellRows];
        for (int i = 0; i < CellRows; i++) {
            eHeaders[i] = (i < MatrixColumns) ? "" + (i + 1) : "sum";
            for (int j = 0; j < CellRows; j++)
                expectCells.itsCells[i][j] = new Cell(this, Color.white, Color.black, false, cellWidth - 2,
                        outputAreaHeight - 2, xStartE + i * cellWidth, yStart + j * outputAreaHeight, Cell.RIGHT);
        }
    }

    public void setupECol(int col, String header) {
        eHeaders[col] = header;
    }

    public void selectCell(int col, int row) {
        if (selectedCell != null)
            selectedCell.setDefaultbgColor();
        selectedCell = (SpreadSheetInput) observCells.itsCells[col][row];
        selectedCol = col;
        selectedRow = row;
        selectedCell.setbgColor(Color.yellow);
        requestFocus();
    }

    /**
     * Only the table takes the value; the cell keeps the text being typed. The sums follow.
     */
    public void setSelectedCellValue(double value) {
        observCells.itsMatrix.setCellValue(selectedCol, selectedRow, value);
        observCells.copyMatrixSumsToCells();
    }

    /**
     * Selects the next observed cell to the right, then on the next row, skipping the diagonal.
     */
    public void selectNextValidCell() {
        int col = selectedCol;
        int row = selectedRow;
        do {
            if (++col == MatrixColumns) {
                col = 0;
                if (++row == MatrixRows)
                    row = 0;
            }
        } while (observCells.itsCells[col][row] == null);
        selectCell(col, row);
    }

    /**
     * Kendall's Kr of the observed table against its transpose, which the result cells show.
     */
    public void doTauKr() {
        ContingencyTable observed = observCells.itsMatrix;
        double tau = observed.getTauKr();
        outputArea1.setString("TauKr: " + JavaGrinders.df4.format(tau) + "; P: " + JavaGrinders.df4.format(observed.getTauKrP(tau)));
        expectCells.setMatrix(observed.invertTable());
        expectCells.copyMatrixSumsToCells();
        showCounts(observed);
    }

    /**
     * Who fights whom: Freeman-Tukey deviates of the fights between each pair (table plus
     * transpose).
     */
    public void doFTukeyOnTotals() {
        showFTukeyDeviates(new ContingencyTable(observCells.itsMatrix.getTotalsMatrix(), false), outputArea2);
    }

    /**
     * With whom: Freeman-Tukey deviates of the observed table against the proportional fitting
     * without diagonal.
     */
    public void doFTukeyOnPropFitting() {
        showFTukeyDeviates(observCells.itsMatrix, outputArea3);
    }

    /**
     * Result cells beyond the critical value (P 0.05, as listFTukeyDeviates gives it) take
     * posColor or negColor.
     */
    private void showFTukeyDeviates(ContingencyTable table, Cell outputArea) {
        try {
            expectCells.setMatrix(table.getFTukeyDeviates());
            double critical = Math.sqrt(table.getdf() * 3.841 / table.getNCells());
            outputArea.setString("Freeman-Tukey deviates; critical value: +/-" + JavaGrinders.df4.format(critical));
            for (int i = 0; i < MatrixColumns; i++) {
                for (int j = 0; j < MatrixRows; j++) {
                    if ((i != j) && (Math.abs(expectCells.getCellValue(i, j)) > critical))
                        expectCells.itsCells[i][j].setbgColor((expectCells.getCellValue(i, j) > 0) ? posColor : negColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showCounts(table);
    }

    private void showCounts(ContingencyTable table) {
        dfArea.setString("" + table.getdf());
        emptyCellsArea.setString("" + table.getZeroCells());
        nCellsArea.setString("" + table.getNCells());
    }

    public void keyTyped(KeyEvent e) {
        if (selectedCell != null)
            selectedCell.keyDown(e.getKeyChar());
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Typing repaints without clearing, so the cells do not flicker.
     */
    @Override
    public void update(Graphics g) {
        if (Update == 3)
            g.clearRect(0, 0, getWidth(), getHeight());
        Update = 0;
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        for (int i = 0; i < CellRows; i++) {
            for (int j = 0; j < CellRows; j++) {
                if (observCells.itsCells[i][j] != null)
                    observCells.itsCells[i][j].paint(g);
                expectCells.itsCells[i][j].paint(g);
            }
        }
        for (Cell cell : new Cell[]{dfArea, emptyCellsArea, nCellsArea, Analysis1Button, Analysis2Button, Analysis3Button,
                Analysis4Button, Analysis5Button, outputArea1, outputArea2, outputArea3, outputArea4, outputArea5})
            cell.paint(g);

        g.setColor(Color.black);
        g.drawString("observed", xStart, yStart - 2 * outputAreaHeight);
        g.drawString("results", xStartE, yStart - 2 * outputAreaHeight);
        for (int i = 0; i < CellRows; i++) {
            String label = (i < MatrixRows) ? "" + (i + 1) : "sum";
            g.drawString(label, xStart + i * cellWidth + 6, yStart - 4);
            g.drawString(eHeaders[i], xStartE + i * cellWidth + 4, yStart - 4);
            g.drawString(label, xStart - 30, yStart + (i + 1) * outputAreaHeight - 4);
            g.drawString(label, xStartE - 30, yStart + (i + 1) * outputAreaHeight - 4);
        }
        int yCounts = yStart + (CellRows + 2) * outputAreaHeight - 4;
        g.drawString("df:", xStart, yCounts);
        g.drawString("empty cells:", xStart + 90, yCounts);
        g.drawString("n cells:", xStart + 230, yCounts);
    }
}
