/*
 * Draws a circular frequency plot of angles on a panel whose centre and size come from its
 * presenter (plotCenter, plotDiameter, plotRadius). useAngles loads an AngleVariable, keeps its
 * circular descriptives and its 360 per-degree counts, and records the largest count for scaling.
 * paintComponent draws only after a successful load. plotCircularGraph then draws the frequency
 * spokes, then the filled labelled circle, then the mean-vector arrow. Because the circle is
 * filled after the spokes, it paints over the part of each spoke inside it, so only the part
 * beyond it stays visible.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.PresenterPanel;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CircularGraphPresenterPanel extends PresenterPanel
{

    /**
     * Supplies the mean direction (vectorMeanRad) and vectorStrength for the arrow; while null,
     * plotCircularMean draws nothing.
     */
    private CircularDescriptives circDescs = null;

    /**
     * One count per whole degree, indexed 0 to 359; null means there is nothing to paint.
     */
    private int[] angleFreqs = null;

    /**
     * Largest single count in angleFreqs; plotAngles divides the spare spoke length by it.
     */
    private double maxFreq = 0.0;

    /**
     * Upper limit, in pixels, on each arrowhead barb.
     */
    private int maxBarbLength = 10;

    /*=============================
    constructor
    =============================*/
    public CircularGraphPresenterPanel(Presenter thePresenter)
    {
        super(thePresenter);
    }

    /*=============================
    useAngles
    =============================*/
    public void useAngles(AngleVariable theAngles) throws Exception
    {
        if (theAngles != null)
        {
            // The presenter gets the data before the frequency check, so it keeps these angles
            // even when this call later throws.
            itsPresenter.setData(theAngles);
            circDescs = (CircularDescriptives) theAngles.getDescriptives(false);
            angleFreqs = theAngles.getAngleFrequencies();
            // Exactly 360 bins are needed because plotAngles indexes 0 to 359 directly with no
            // bounds check.
            if (angleFreqs.length == 360)
            {
                //get max freq
                maxFreq = 0.0;
                for (int i = 0; i < 360; i++)
                {
                    if (angleFreqs[i] > maxFreq)
                    {
                        maxFreq = angleFreqs[i];
                    }
                }
            }
            else
            {
                // Clearing the array makes paintComponent skip drawing, but circDescs and the
                // presenter's data from this call stay set.
                angleFreqs = null; //nothing to paint from
                throw new Exception("InvalidDataException in CircularGraphPresenter.useAngles: invalid number of angleFrequencies");
            }
        }
        else
        {
            throw new Exception("InvalidDataException in CircularGraphPresenter.useAngles: invalid angles");
        }
    }

    /*=============================
    plotAngles
        -plots length of vector(s)
        representing angles
    =============================*/
    public void plotAngles(Graphics2D g2d)
    {
        if (angleFreqs != null)
        {
            Point Origin = this.itsPresenter.plotCenter;
            double plotDiameter = this.itsPresenter.plotDiameter;
            //extend into footer, keep clear of header
            double maxVectorLength = plotDiameter + 80.0 - 10.0;
            double minVectorLength = itsPresenter.plotRadius;
            double usableVectorLengthRange = maxVectorLength - minVectorLength;
            // With a range of 170 and maxFreq 17, each count adds 10 pixels, so a count of 5 gives
            // a 150-pixel spoke. If every count is zero, maxFreq is 0 and this is infinite, but no
            // spoke is drawn because of the check below.
            double unitFreqVectorLength = usableVectorLengthRange / maxFreq;
            for (int i = 0; i < 360; i++)
            {
                if (angleFreqs[i] > 0)
                {
                    double vectorLength = minVectorLength + (angleFreqs[i] * unitFreqVectorLength);
                    double AngleRads = Math.toRadians(i);
                    // Degree 0 points straight up and angles grow clockwise: sin gives x, and cos
                    // is subtracted from y because screen y grows downward, so 90 lands to the
                    // right, matching the labels.
                    int x = (int) (Origin.x + Math.sin(AngleRads) * vectorLength);
                    int y = (int) (Origin.y - Math.cos(AngleRads) * vectorLength);
                    g2d.drawLine(Origin.x, Origin.y, x, y);
                }
            }
        }
    }

    /*=============================
    plotCircularAxes
    =============================*/
    public void plotCircularAxes(Graphics2D g2d)
    {
        // The circle's bounding box is plotDiameter square and centred on plotCenter.
        Rectangle2D shapeRect = RHUtilities.getCenteredRectangle(itsPresenter.plotCenter, itsPresenter.plotDiameter, itsPresenter.plotDiameter);
        Ellipse2D body = new Ellipse2D.Double();
        body.setFrame(shapeRect);
        g2d.setPaint(Color.lightGray);
        g2d.fill(body);
        g2d.setPaint(Color.black);
        g2d.draw(body);

        //add some text
        FontMetrics fMetrix = g2d.getFontMetrics();
        String aStr = new String("0");
        int sW = fMetrix.stringWidth(aStr);
        int sH = fMetrix.getHeight();
        // Each label sits an eighth of plotRadius inside the circle's edge. The "0" baseline is
        // one text height lower so the glyphs stay inside the circle.
        g2d.drawString(aStr, itsPresenter.plotCenter.x - (sW / 2), (float) (shapeRect.getY() + (itsPresenter.plotRadius / 8.0) + sH));
        aStr = new String("180");
        sW = fMetrix.stringWidth(aStr);
        // "180" is centred horizontally, with its baseline an eighth of the radius above the
        // bottom of the circle.
        g2d.drawString(aStr, itsPresenter.plotCenter.x - (sW / 2), (float) (shapeRect.getY() + shapeRect.getHeight() - (itsPresenter.plotRadius / 8.0)));
        aStr = new String("270");
        // "270" is left-aligned at the inset. Adding half the text height to centre y roughly
        // centres it vertically.
        g2d.drawString(aStr, (float) (shapeRect.getX() + (itsPresenter.plotRadius / 8.0)), (itsPresenter.plotCenter.y + (sH / 2)));
        aStr = new String("90");
        sW = fMetrix.stringWidth(aStr);
        // Subtracting the text width right-aligns "90" at the inset from the right edge.
        g2d.drawString(aStr, (float) (shapeRect.getX() + shapeRect.getWidth() - (itsPresenter.plotRadius / 8.0) - sW), (itsPresenter.plotCenter.y + (sH / 2)));
    }

    /*=============================
    plotCircularMean
        -plots an arrow
    =============================*/
    public void plotCircularMean(Graphics2D g2d)
    {
        if (circDescs != null)
        {
            //get length
            double meanVectorL = (itsPresenter.plotRadius * circDescs.vectorStrength);
            //get arrow barb length
            int bL = (int) (meanVectorL * 0.3);
            if (bL > maxBarbLength) {bL = maxBarbLength;}
            // Uses the same convention as the spokes: 0 radians points up and angles run
            // clockwise.
            int y = (int) (Math.cos(circDescs.vectorMeanRad) * meanVectorL);
            int x = (int) (Math.sin(circDescs.vectorMeanRad) * meanVectorL);
            g2d.setPaint(Color.magenta);
            // The 3-pixel stroke and magenta paint stay set on this Graphics2D for anything drawn
            // after it.
            g2d.setStroke(new BasicStroke(3.0f));
            Point arrowPoint = new Point(itsPresenter.plotCenter.x + x, itsPresenter.plotCenter.y - y);
            //draw vector
            g2d.drawLine(itsPresenter.plotCenter.x, itsPresenter.plotCenter.y, arrowPoint.x, arrowPoint.y);
            //draw arrow heads
            double barbAngle = circDescs.vectorMeanRad - Math.toRadians(135);
            y = (int) (Math.cos(barbAngle) * bL);
            x = (int) (Math.sin(barbAngle) * bL);
            g2d.drawLine(arrowPoint.x, arrowPoint.y, arrowPoint.x + x, arrowPoint.y - y);
            barbAngle = circDescs.vectorMeanRad + Math.toRadians(135);
            y = (int) (Math.cos(barbAngle) * bL);
            x = (int) (Math.sin(barbAngle) * bL);
            g2d.drawLine(arrowPoint.x, arrowPoint.y, arrowPoint.x + x, arrowPoint.y - y);
        }
    }

    /*=============================
    plotCircularGraph
    =============================*/
    public void plotCircularGraph(Graphics2D g2d)
    {
        // Spokes are drawn in black; plotCircularAxes and plotCircularMean then set their own
        // paints.
        g2d.setPaint(Color.black);
        plotAngles(g2d);
        plotCircularAxes(g2d);
        plotCircularMean(g2d);
    }

    /*=============================
    paintComponent
    =============================*/
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // Nothing is drawn until useAngles has stored a valid 360-bin array.
        if (angleFreqs != null)
        {
            plotCircularGraph(g2d);
        }
    }
}
