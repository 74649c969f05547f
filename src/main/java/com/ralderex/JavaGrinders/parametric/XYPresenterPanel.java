/*
 * Draws a two-dimensional scatter map of captured points inside a presenter's plot area. Data
 * arrives through useData or either useCaptures overload, which store it on the presenter and,
 * only when no grid space exists yet, adopt one whose scales are fitted to the plot size.
 * paintComponent then draws the frame or origin axes, the dashed X and Y grids with their labels,
 * and finally the points. Each drawing step passes data coordinates through the shared
 * coordinate-space mapping, offset by Presenter.kPaspart. A grid space must be set before
 * painting, since every mapping method dereferences it.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.Grid;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.PresenterPanel;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.spatial.Capture;
import com.ralderex.JavaGrinders.spatial.CaptureVariable;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.Group;
import com.ralderex.JavaGrinders.spatial.SpatialDescriptives;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class XYPresenterPanel extends PresenterPanel
{
    // class variables
    public final static int kFrameLook = 1;
    /**
     * Values for spatialMapLook: the frame look labels the low and high limits and draws a gray
     * bounding rectangle, while the origin look draws black axes crossing at the grids' origins.
     */
    public final static int kOriginLook = 2;
    /**
     * Axis indices accepted by setGrid; any other value is ignored there.
     */
    public final static int X = 0;
    public final static int Y = 1;
    public final static int Z = 2;

    // instance variables
    private int spatialMapLook = kFrameLook;
    /**
     * These also gate the whole grid pass in plotGrids, so turning one off drops that axis's tick
     * labels as well as its dashed lines.
     */
    private boolean doYGrid = true;
    private boolean doXGrid = true;
    /**
     * Shared by every mapping method; stays null until setGridSpace3D receives a non-null space.
     */
    private GridSpace3D itsCoordinateSpace;
    /**
     * Set by plotXYOriginAxes and read by both grid passes in the origin look, so the axes must be
     * drawn first, which plotGrids does by calling plotMapFrame before the grids.
     */
    public Point originPoint;
    /**
     * In the frame look these flags gate the low and high limit labels rather than origin labels.
     */
    public boolean doLabelXOrigin = true;
    public boolean doLabelYOrigin = true;
    /**
     * Pixel gap between a Y tick label's right edge and the vertical origin axis in the origin
     * look.
     */
    public int labelGap = 5;

    // constructors
    public XYPresenterPanel(Presenter thePresenter)
    {
        super(thePresenter);
    }

    ////////////////////////
    // methods - invariant or differentially inherited
    ///////////////////////
    public void useData(NumberVariable theXVar, NumberVariable theYVar) throws Exception {
        // Wraps the two variables in one capture variable whose points are drawn as unconnected
        // squares.
        CaptureVariable theCaps = new CaptureVariable("PlotPoints", null);
        theCaps.fill(theXVar, theYVar);
        theCaps.setConnect(false);
        this.useCaptures(theCaps);
    }

    /**
     * Clears any group so this capture variable alone is the data; an existing grid space is kept,
     * so later data is drawn on the first data's scales unless setGridSpace3D is called again.
     */
    public void useCaptures(CaptureVariable theCaps) throws Exception {
        if (theCaps != null) {
            itsPresenter.setData(theCaps);
            itsPresenter.setDataGroup(null);
            if (this.getGridSpace3D() == null) {
                // The first grid space comes from the XY map dimensions of the captures' spatial
                // descriptives.
                SpatialDescriptives sDescripts = theCaps.getSpatialDescriptives();
                GridSpace3D theVSpace = sDescripts.getXYMapDimensions().itsVisualSpace;
                this.setGridSpace3D(theVSpace);
            }
        } else
            throw  new Exception("InvalidDataException in CircularGraphPresenter.useAngles: invalid angles");
    }

    /**
     * Clears the single data, and paintComponent plots points only when getData is non-null, so a
     * group alone yields grids and frame but no points from this class.
     */
    public void useCaptures(Group theGroup) throws Exception {
        if (theGroup != null) {
            itsPresenter.setData(null);
            itsPresenter.setDataGroup(theGroup);
            if (this.getGridSpace3D() == null) {
                GridSpace3D theVSpace = theGroup.getGridSpaceFromVars();
                this.setGridSpace3D(theVSpace);
            }
        } else
            throw  new Exception("InvalidDataException in CircularGraphPresenter.useAngles: invalid angles");
    }

    /**
     * Only rows whose use flag is set are drawn, each as a 4 by 4 filled square centered on its
     * mapped point, in the highlight color or the row's own color. When connecting, a line in the
     * line color joins each kept point to the previous kept point, so skipped rows do not break
     * the chain.
     */
    public void plotCaptures(Graphics2D g2d, CaptureVariable theCaps) throws Exception {
        int frameSize = 4;
        Point lastPoint = null;
        boolean start = true;
        for (int i=0; i<theCaps.getNRows(); i++) {
            if (theCaps.getUseRow(i)) {
                Capture aCap = theCaps.getCapture(i);
                if (theCaps.getHighlitedRow(i))
                    g2d.setPaint(theCaps.itsHighlitedColor);
                else
                    g2d.setPaint(theCaps.getCustomColorRow(i));
                SpatialVector loc = aCap.toSpatialVector();
                Point newPoint = this.mapSpatialVectorToPanel(loc);
                g2d.fill(RHUtilities.getCenteredRectangle(newPoint, frameSize, frameSize));
                if (theCaps.getConnect()) {
                    if (lastPoint != null) {
                        g2d.setPaint(theCaps.itsLineColor);
                        g2d.drawLine(lastPoint.x, lastPoint.y, newPoint.x, newPoint.y);
                    }
                    lastPoint = newPoint;
                }
            }
        } // for i
    }

    /**
     * Needs a grid space already set, since the chosen grid is stored on it.
     */
    public void setGrid(int theAxis, Grid theGrid) {
        switch (theAxis) {
            case X: itsCoordinateSpace.setXGrid(theGrid);
                break;
            case Y: itsCoordinateSpace.setYGrid(theGrid);
                break;
            case Z: itsCoordinateSpace.setZGrid(theGrid);
                break;
        }

    }

    // assumes Grids are set elsewhere
    public void setGridSpace3D(GridSpace3D theVisualSpace) {
        if (theVisualSpace != null) {
            itsCoordinateSpace = theVisualSpace;
            itsCoordinateSpace.updateScales(itsPresenter.plotWidth, itsPresenter.plotHeight);
        }
    }

    public GridSpace3D getGridSpace3D() {
        return itsCoordinateSpace;
    }

    public void setSpatialMapLook(int theLook) {
        spatialMapLook = theLook;
    }

    public int getSpatialMapLook() {
        return spatialMapLook;
    }

    /**
     * Returns the left x for a string centred horizontally on the mapped coordinate.
     */
    public int getHLabelPos(double hCoord, String theStr) {
        int hScreenPixCoord = mapHCoordToPanel(hCoord);
        return hScreenPixCoord - fontMetrics.stringWidth(theStr) / 2;
    }

    /**
     * Puts the baseline half a text height below the mapped y, so the text sits roughly centred on
     * that line.
     */
    public int getVLabelPos(double vCoord) {
        int vScreenPixCoord = mapVCoordToPanel(vCoord);
        return vScreenPixCoord + strHeight / 2;
    }

    // 80 pixels offset the plot area inside the panel
    public int mapHCoordToPanel(double hCoord) {
        // Example: low 0, scale 2 and hCoord 10 give 20 pixels; with a false grid direction and a
        // pixel span of 400 this flips to 380; kPaspart is then added and the sum truncated to an
        // int. The flip happens only when the pixel span is positive.
        double xPixelCoord = (hCoord - itsCoordinateSpace.getXGrid().getLow()) * itsCoordinateSpace.getXScale();
        if (!itsCoordinateSpace.getXGrid().getDirection()) {
            if (itsCoordinateSpace.getPixelSpaceX() > 0)
                xPixelCoord = itsCoordinateSpace.getPixelSpaceX() - xPixelCoord;
        }
        return (int)(xPixelCoord + Presenter.kPaspart);
    }

    public int mapVCoordToPanel(double vCoord) {
        double yPixelCoord = (vCoord - itsCoordinateSpace.getYGrid().getLow()) * itsCoordinateSpace.getYScale();
        // The flip here reads the space's getYAxisDirection, while mapSpatialVectorToPanel reads
        // the Y grid's getDirection.
        if (!itsCoordinateSpace.getYAxisDirection()) {
            if (itsCoordinateSpace.getPixelSpaceY() > 0)
                yPixelCoord = itsCoordinateSpace.getPixelSpaceY() - yPixelCoord;
        }
        return (int)(yPixelCoord + Presenter.kPaspart);
    }

    /**
     * Same arithmetic as the two single-axis mappings applied to X and Y together; any Z component
     * plays no part.
     */
    public Point mapSpatialVectorToPanel(SpatialVector theVector) {
        double xPixelCoord = (theVector.getX() - itsCoordinateSpace.getXGrid().getLow()) * itsCoordinateSpace.getXScale();
        double yPixelCoord = (theVector.getY() - itsCoordinateSpace.getYGrid().getLow()) * itsCoordinateSpace.getYScale();
        // if Axis direction opposite Panel Direction
        if (!itsCoordinateSpace.getXGrid().getDirection()) {
            if (itsCoordinateSpace.getPixelSpaceX() > 0)
                xPixelCoord = itsCoordinateSpace.getPixelSpaceX() - xPixelCoord;
        }
        if (!itsCoordinateSpace.getYGrid().getDirection()) {
            if (itsCoordinateSpace.getPixelSpaceY() > 0)
                yPixelCoord = itsCoordinateSpace.getPixelSpaceY() - yPixelCoord;
        }
        return new Point((int)(xPixelCoord + Presenter.kPaspart), (int)(yPixelCoord + Presenter.kPaspart));
    }

    public void plotXYOriginAxes(Graphics2D g2d) {
        double x = this.getGridSpace3D().getXGrid().getOrigin();
        double y = this.getGridSpace3D().getYGrid().getOrigin();
        // Origins are mapped like any data point, so the axes follow axis flips and scaling.
        originPoint = mapSpatialVectorToPanel(new SpatialVector(x, y));
        g2d.setPaint(Color.black);
        // The axes span the full plot height and width, not just the grid range.
        g2d.drawLine(originPoint.x, itsPresenter.plotTop, originPoint.x, itsPresenter.plotBottom);
        g2d.drawLine(itsPresenter.plotLeft, originPoint.y, itsPresenter.plotRight, originPoint.y);
        if (doLabelXOrigin) {
            String aStr = new String(x + "");
            // The X origin label is centred on the vertical axis and drawn in both the top and
            // bottom margins.
            int xPos = originPoint.x - fontMetrics.stringWidth(aStr)/2;
            g2d.drawString(aStr, xPos, this.getTopLabelPos());
            g2d.drawString(aStr, xPos, this.getBotLabelPos());
        }
        if (doLabelYOrigin) {
            String aStr = new String(y + "");
            int yPos = originPoint.y + strHeight/2;
            g2d.drawString(aStr, this.getLeftLabelPos(aStr), yPos);
            g2d.drawString(aStr, this.getRightLabelPos(), yPos);
        }
    }


    /**
     * Labels and rectangle are drawn in the frame look; the origin look delegates to
     * plotXYOriginAxes, and any other value draws nothing.
     */
    public void plotMapFrame(Graphics2D g2d) {
        g2d.setPaint(Color.black);
        switch (spatialMapLook) {
            case kFrameLook:
                String aStr;
                int xPos;
                if (doLabelXOrigin) {  // really means map label
                    aStr = new String("" + this.getGridSpace3D().getXGrid().getHigh());
                    xPos = this.getHLabelPos(this.getGridSpace3D().getXGrid().getHigh(), aStr);
                    g2d.drawString(aStr, xPos, this.getTopLabelPos());
                    g2d.drawString(aStr, xPos, this.getBotLabelPos());
                    aStr = new String("" + this.getGridSpace3D().getXGrid().getLow());
                    xPos = this.getHLabelPos(this.getGridSpace3D().getXGrid().getLow(), aStr);
                    g2d.drawString(aStr, xPos, this.getTopLabelPos());
                    g2d.drawString(aStr, xPos, this.getBotLabelPos());
                }
                if (doLabelYOrigin) {
                    aStr = new String("" + this.getGridSpace3D().getYGrid().getHigh());
                    int yPos = this.getVLabelPos(this.getGridSpace3D().getYGrid().getHigh());
                    g2d.drawString(aStr, this.getLeftLabelPos(aStr), yPos);
                    g2d.drawString(aStr, this.getRightLabelPos(), yPos);
                    aStr = new String("" + this.getGridSpace3D().getYGrid().getLow());
                    yPos = this.getVLabelPos(this.getGridSpace3D().getYGrid().getLow());
                    g2d.drawString(aStr, this.getLeftLabelPos(aStr), yPos);
                    g2d.drawString(aStr, this.getRightLabelPos(), yPos);
                }
                g2d.setPaint(Color.gray);
                // The frame corners are the mapped low-low and high-high points, so the rectangle
                // outlines exactly the grid range after any axis flip.
                Point Pt1 = mapSpatialVectorToPanel(new SpatialVector(this.getGridSpace3D().getXGrid().getLow(), this.getGridSpace3D().getYGrid().getLow()));
                Point Pt2 = mapSpatialVectorToPanel(new SpatialVector(this.getGridSpace3D().getXGrid().getHigh(), this.getGridSpace3D().getYGrid().getHigh()));
                Rectangle theFrameRect = RHUtilities.getRectangle(Pt1, Pt2);
                g2d.draw(theFrameRect);
                break;
            case kOriginLook:
                plotXYOriginAxes(g2d);
                break;
        }
    }

    public void showXGrid(boolean doGrid) {
        doXGrid = doGrid;
    }

    public void showYGrid(boolean doGrid) {
        doYGrid = doGrid;
    }

    /**
     * Sets both grid flags together.
     */
    public void showGrids(boolean doGrid) {
        showYGrid(doGrid);
        showXGrid(doGrid);
    }

    /**
     * Draws the high X limit label below the plot only.
     */
    public void labelHighX(Graphics2D g2d) {
        String aStr = new String("" + this.getGridSpace3D().getXGrid().getHigh());
        int xPos = this.getHLabelPos(this.getGridSpace3D().getXGrid().getHigh(), aStr);
        g2d.drawString(aStr, xPos, this.getBotLabelPos());
    }

    /**
     * Draws the high Y limit label in the left margin only.
     */
    public void labelHighY(Graphics2D g2d) {
        String aStr = new String("" + this.getGridSpace3D().getYGrid().getHigh());
        int yPos = this.getVLabelPos(this.getGridSpace3D().getYGrid().getHigh());
        g2d.drawString(aStr, this.getLeftLabelPos(aStr), yPos);
    }

    public void plotXGrid(Graphics2D g2d) {
        // Paint and stroke are saved and restored at the end so the caller's settings survive the
        // dashed pass.
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setStroke(dashedStroke);
        // Runs NUnits plus one times, both ends inclusive, so itsGrid must hold at least NUnits
        // plus one values.
        for (int i=0; i <= this.getGridSpace3D().getXGrid().getNUnits(); i++) {
            double val = this.getGridSpace3D().getXGrid().itsGrid[i];
            int xPos = mapHCoordToPanel(val);
            if (doXGrid) {
                g2d.setPaint(Color.gray);
                g2d.drawLine(xPos, itsPresenter.getPlotTop(), xPos, itsPresenter.getPlotBottom());
            }
            String aStr = new String("" + val);
            xPos -= fontMetrics.stringWidth(aStr) / 2;
            g2d.setPaint(Color.black);
            switch (this.spatialMapLook) {
                case kFrameLook:
                    // The first and last ticks are left unlabelled here; plotMapFrame labels the
                    // low and high limits separately.
                    if (i > 0 && i < this.getGridSpace3D().getXGrid().getNUnits()) {
                        g2d.drawString(aStr, xPos, this.getTopLabelPos());
                        g2d.drawString(aStr, xPos, this.getBotLabelPos());
                    }
                    break;
                case kOriginLook:
                    // The origin tick is skipped because plotXYOriginAxes already labels it.
                    if (val != this.getGridSpace3D().getXGrid().getOrigin()) {
                        // Baseline sits one text height plus 5 pixels below the horizontal axis.
                        int yPos = originPoint.y + strHeight + 5;
                        g2d.drawString(aStr, xPos, yPos);
                    }
                    break;
            }
        }
        g2d.setStroke(oldStroke);
        g2d.setPaint(oldPaint);
    }

    /**
     * Mirrors plotXGrid vertically; unlike the X pass, the origin look does not skip the origin
     * value.
     */
    public void plotYGrid(Graphics2D g2d) {
        Paint oldPaint = g2d.getPaint();
        Stroke oldStroke = g2d.getStroke();
        g2d.setStroke(dashedStroke);
        for (int i=0; i <= this.getGridSpace3D().getYGrid().getNUnits(); i++) {
            double val = this.getGridSpace3D().getYGrid().itsGrid[i];
            int yPos = mapVCoordToPanel(val);
            if (doYGrid) {
                g2d.setPaint(Color.gray);
                g2d.drawLine(itsPresenter.getPlotLeft(), yPos, itsPresenter.getPlotRight(), yPos);
            }
            String aStr = new String(val + "");
            // Shifts the baseline by half a text height less 3 pixels to centre the label on its
            // grid line.
            yPos += strHeight/2 - 3;
            g2d.setPaint(Color.black);
            switch (spatialMapLook) {
                case kFrameLook:
                    if (i > 0 && i < this.getGridSpace3D().getYGrid().getNUnits()) {
                        g2d.drawString(aStr, this.getLeftLabelPos(aStr), yPos);
                        g2d.drawString(aStr, this.getRightLabelPos(), yPos);
                    }
                    break;
                case kOriginLook:
                    // Right-aligns the label against the vertical axis, labelGap pixels to its
                    // left.
                    int xPos = originPoint.x - fontMetrics.stringWidth(aStr) - labelGap;
                    g2d.drawString(aStr, xPos, yPos);
                    break;
            }
        }
        g2d.setStroke(oldStroke);
        g2d.setPaint(oldPaint);
    }

    public void plotGrids(Graphics2D g2d) {
        // The frame or axes go first because the grid passes in the origin look read originPoint.
        plotMapFrame(g2d);
        if (doXGrid)
            plotXGrid(g2d);
        if (doYGrid)
            plotYGrid(g2d);
    }

    public void plotCapVarToSpatialMap(Graphics2D g2d) throws Exception {
        // Assumes the presenter's data is a capture variable; it is only reached when that data is
        // non-null.
        CaptureVariable theCaps = (CaptureVariable) itsPresenter.getData();
        plotCaptures(g2d, theCaps);
}


    ///////////////////////////////
    // JComponent methods
    /////////////////////////////
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Exceptions are printed rather than rethrown, so a failed paint does not propagate out of
        // the paint call.
        try {
            Graphics2D g2d = (Graphics2D) g;
            plotGrids(g2d);
            if (itsPresenter.getData() != null) {
                plotCapVarToSpatialMap(g2d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

} // end class
