/*
 * Draws a bar histogram whose bar heights come from column 0 of a ContingencyTable, one bar per
 * row. Each useData variant installs the table, builds an X grid of bins and a Y grid sized to the
 * tallest bar, and sets the labelling and colouring flags. useColorData adds per-bar hues from
 * column 1. paintComponent calls plotHistogram, which records each bar's panel x position and
 * width, and only then labelBars, which reads those positions.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.Grid;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class HistogramPresenterPanel extends XYPresenterPanel {

//variables
public ContingencyTable itsBars = null;
/**
 * These switches are reset by each useData call, so set them after loading data.
 */
public boolean doLabelBars = true, doColorBars = false;
public boolean
  doOutlineBars = true;
/**
 * Filled by plotHistogram and read by labelBars. barWid keeps the width of the last bar drawn.
 */
public int[] barX = null;
public Color[] barColor = null;
public int barWid = -1;

public HistogramPresenterPanel(Presenter aPresenter) {
  super(aPresenter);
  setSpatialMapLook(kOriginLook);
  }

//-------------------------------------------------------------------------

public void useData(NumberVariable theVar) throws Exception {
  // The bins come from the grid, which is refined by multGridIntervals before frequencies are
  // counted. The loop below therefore runs over the grid's units rather than over the table's
  // rows.
  Grid theXGrid = new Grid(theVar.getMinValue(), theVar.getMaxValue(), 1f);
  theXGrid.multGridIntervals(2);  
  //define a new ContingencyTable
  itsBars = theVar.getFrequencies(theXGrid);

  //find the maximum bar height
  double maxN = 0;
  for (int i=0; i < theXGrid.getNUnits(); i++){
    double selNum = itsBars.getCellValue(0, i);
    if (selNum > maxN) maxN = selNum;
    }
  // maxN starts at 0, so the Y grid always begins at 0 and reaches the tallest bar.
  Grid theYGrid = new Grid(0, maxN, 1f);
  theYGrid.setDirection(false);
  setGridSpace3D(new GridSpace3D(theXGrid, theYGrid));
  showXGrid(true);
  doLabelBars = false;
  doColorBars = false;
  doLabelYOrigin = false;
  }
  
public void useData(ContingencyTable theTable) throws Exception {
  itsBars = theTable;
  //define grids
  Grid theXGrid = new Grid(0, itsBars.getNRows(), 1f);
  // Gives one X unit per table row, so bar i lines up with row i and its label.
  theXGrid.setNUnits(itsBars.getNRows());
  double maxN = 0;
  for (int i=0; i < itsBars.getNRows(); i++){
    double selNum = itsBars.getCellValue(0,i);
    if (selNum > maxN) maxN = selNum;
    }
  Grid theYGrid = new Grid(0, maxN, 1f);
  theYGrid.setDirection(false);
  setGridSpace3D(new GridSpace3D(theXGrid, theYGrid));
  showXGrid(false);
  doLabelBars = true;
  doColorBars = false;
  doLabelXOrigin = false;
  doLabelYOrigin = false;
  }

public void useColorData(ContingencyTable theTable) throws Exception {
  // useData runs first, so the panel already shows the table even if the column check below
  // throws.
  useData(theTable);
  if (itsBars.getNCols() < 2)
    throw new Exception("Insufficient Data Exception in HistogramPresenterPanel.useColorData:"
      + " Data table must have a column of bar heights and one for color information provided");
  barColor = new Color[itsBars.getNRows()];
  for (int i=0; i < itsBars.getNRows(); i++){
    // Column 1 holds a hue in degrees. Dividing by 360 gives the 0–1 HSB hue, so 120 becomes
    // 0.333, a fully saturated green.
    barColor[i] = new Color(Color.HSBtoRGB((float)(itsBars.getCellValue(1, i)/360d), 1f, 1f));
    }
  doColorBars = true;
  doOutlineBars = false;
  }

public void labelBars(Graphics2D g2d){
  for (int i=0; i < itsBars.getNRows(); i++) {
    String aStr = itsBars.getRowLabel(i);
    // This centres the label under its bar. For barX 100, barWid 40 and a text width of 20, the
    // label starts at x 110.
    int xPos = barX[i]+barWid/2 - fontMetrics.stringWidth(aStr)/2;
    g2d.drawString(aStr, xPos, getBotLabelPos());
    }
  }

public void plotHistogram(Graphics2D g2d){
  Grid theXGrid = getGridSpace3D().getXGrid();
  int nBins = theXGrid.getNUnits();
  double binSize = theXGrid.getGridInterval();
  double minVal = theXGrid.getLow();
  Color prevColor = g2d.getColor();
  // Rebuilt on every paint, so labelBars always reads positions from the latest layout.
  barX = new int[nBins+1];
  //define the boundaries of the bar
  for (int i=0; i<nBins; i++){
    double lX, hX, lY, hY;
    // When a grid's direction is false, the low and high ends are swapped before mapping, so the
    // corner points follow that grid's orientation.
    if (getGridSpace3D().getXGrid().getDirection()){
      lX = minVal + i * binSize;
      hX = minVal + (i+1) * binSize;
      }
    else {
      lX = minVal + (i+1) * binSize;
      hX = minVal + i * binSize;
      }
    if (getGridSpace3D().getYGrid().getDirection()){
      lY = 0d;
      hY = itsBars.getCellValue(0, i);
      }
    else {
      lY = itsBars.getCellValue(0, i);
      hY = 0d;
      }
    //draw the bar
    SpatialVector llVec = new SpatialVector(lX,lY);
    Point llPt = mapSpatialVectorToPanel(llVec);
    barX[i] = llPt.x;
    SpatialVector ruVec = new SpatialVector(hX, hY);
    Point ruPt = mapSpatialVectorToPanel(ruVec);
    // Width and height are differences of the mapped corners, so they depend on where the mapping
    // puts each corner.
    barWid = (ruPt.x - llPt.x);
    int hei = ruPt.y - llPt.y;
    Rectangle aRect = new Rectangle(llPt.x, llPt.y, barWid, hei);
    if (doOutlineBars) g2d.draw(aRect);
    if (doColorBars) g2d.setPaint(barColor[i]);
    else g2d.setPaint(RHImageUtil.fillColor);
    g2d.fill(aRect);
    // Restores the caller's colour after each bar, so fills do not carry over to labels or to the
    // next outline.
    g2d.setPaint(prevColor);
    }
  }

public void paintComponent(Graphics g){ //paint the histogram
  // The inherited painting runs first so the bars and labels are drawn on top of it.
  super.paintComponent(g);  //first call inherited paint

  Graphics2D g2d=(Graphics2D)g;
  if (itsBars != null) {
    plotHistogram(g2d);
    if (doLabelBars) labelBars(g2d);
    }
  }

}
