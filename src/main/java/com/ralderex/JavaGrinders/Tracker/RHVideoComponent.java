package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

/**
 * Shows video frames and turns mouse input into tracking-job areas, colour labels and traced
 * points, depending on which mode flag is set.
 */
public class  RHVideoComponent extends Component implements MouseListener,MouseMotionListener
{
    public TrackerEngine itsTracker;

    //ratio from disp.size to the given im.size
    private double xScale= 1;
    private double yScale = 1;

    //given im and size and buffgiven image
    public BufferedImage itsBuffImage = null;
    public Image itsImage = null;

    private boolean showVid = true;     //show the video

    public boolean doRecordRects = false;     // record the rectangles of the tracking jobs
    public boolean doTraceRect = false;
    public boolean doTracePt = false;
    public boolean doPickColors = false;

    //to keep track of which rectangle is being digitized
    private int trackJobIterator = 0;

    private Point sPoint = new Point(-1,-1);    //starting dragging point
    private Point ePoint = new Point(-1,-1);    //ending dragging point coordinates
    private Rectangle tRect; //traced rectangle

    //ctor
    public  RHVideoComponent(TrackerEngine trackEng)
    {
        // The component listens to its own mouse events, so the mode flags below decide what each
        // press, drag and release does.
        addMouseListener(this);
        addMouseMotionListener(this);
        itsTracker = trackEng;
    }

    public void setImage(Image anImage)
    {
        itsImage =anImage;
        itsBuffImage = null;
        // Pixel colours are read with getRGB, which needs a BufferedImage; other Image types leave
        // itsBuffImage null, and colour picking draws them into one.
        if (itsImage instanceof BufferedImage) {
            itsBuffImage = (BufferedImage) itsImage;
        }
        repaint();
    }

    //known image size
    public void setScale(Dimension aDim)
    {
        // Scale is display size over image size, e.g. a 640-wide component showing a 320-wide
        // image gives xScale 2.0, so display x 100 unscales to native x 50.
        xScale = this.getWidth()/aDim.getWidth();
        yScale = this.getHeight()/aDim.getHeight();
    }

    public double getXScale()
    {
        return xScale;
    }

    public double getYScale()
    {
        return yScale;
    }

    /**
     * Paints this component.
     * @param g the specified Graphics window
     */
    public void paint(Graphics g)
    {
        // When video is hidden nothing is painted, not even the traced rectangle.
        if (this.showVid == true) {
            super.paint(g);
            if (itsImage != null) {
                // The image is stretched to the component size, which is why the scale factors are
                // needed to map mouse positions back.
                g.drawImage(itsImage, 0, 0, this.getWidth(), this.getHeight(), this);
            }
            if ((this.doRecordRects == true) || (this.doTraceRect)) {
                this.drawTRect(g);
            }
        }
    }

    /**
     * Draws the rectangle that is being dragged
     * @param g graphics and area
     **/

    public void drawTRect(Graphics g)
    {
        if (tRect != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.draw(this.tRect);
        }
    }

    //show video
    public void showVideo(boolean displayV)
    {
        if (displayV)
            showVid = true;
        else
            showVid = false;
        repaint();
    }

    /**
     * Manages correct state for digitizing rectangles
     */
    public void recordRects()
    {
        this.doRecordRects = true;
        itsTracker.commentPanel1.setText("TrackingJob: " + trackJobIterator);
        // Clears any old outline; the job index is not reset, so recording resumes at the current
        // job.
        this.tRect = null;
    }

    public void traceRect()
    {
        this.doTraceRect = true;
        itsTracker.commentPanel1.setText("Trace Rectangle");
        this.tRect = null;
    }

    public void tracePt()
    {
        this.doTracePt = true;
    }

    public void pickColors()
    {
        this.doPickColors = true;
        itsTracker.commentPanel1.setText("TrackingJob: " + trackJobIterator);
    }


    /**
     * Helper methods for scaling to whole image and back
     */
    public Point unscale(Point aPt) {
        // Modifies the given point in place and returns that same object, so callers passing
        // ePoint get it overwritten with native coordinates.
        aPt.x = (int) (aPt.x / this.xScale);
        aPt.y = (int) (aPt.y / this.yScale);
        return aPt;
    }


    public Rectangle scale(Rectangle aRect)
    {
        // Returns a new rectangle and leaves the argument unchanged, unlike the unscale methods.
        return new Rectangle((int)(aRect.x*this.xScale),(int)(aRect.y*this.yScale),(int)(aRect.width*this.xScale),(int)(aRect.height*this.yScale));
    }


    public Rectangle unscale(Rectangle aRect)
    {
        // Also in place; division then int cast truncates, so with xScale 2.0 a display width of
        // 31 becomes 15.
        aRect.x = (int)(aRect.x/xScale);
        aRect.y = (int)(aRect.y/yScale);
        aRect.width = (int)(aRect.width/xScale);
        aRect.height = (int)(aRect.height/yScale);
        return aRect;
    }


    //constrain a point to the video as shown
    private void fitToBounds(Point aPoint)
    {
        // Clamps to the video as shown, 0..native size times scale minus 1, e.g. nativeWidth 320
        // at xScale 2.0 turns x 700 into 639. The point passed in is changed, so sPoint stays
        // clamped for the rest of the drag.
        int w = (int)(itsTracker.nativeWidth*xScale)-1;
        int h = (int)(itsTracker.nativeHeight*yScale)-1;
        if (aPoint.x < 0) {
            aPoint.x = 0;
        }

        if (aPoint.y < 0) {
            aPoint.y = 0;
        }

        if (aPoint.x > w) {
            aPoint.x = w;
        }

        if (aPoint.y > h){
            aPoint.y = h;
        }
    }

    /**
     * Internal helper method that handles various cases of creating
     * rect from points
     * @return Rectangle of the new box specified by the two points, in disp.bounds
     * @param sPt starting point
     * @param ePt ending point
    *
     */

    public Rectangle makeRectFromPoints(Point sPt,Point ePt)
    {
        //fitToBounds on components
        this.fitToBounds(sPt);
        this.fitToBounds(ePt);

        // The branches order the corners so width and height come out positive whichever way the
        // mouse moves, e.g. start (50,40) and end (20,60) give Rectangle(20,40,30,20).
        if ((ePt.x > sPt.x) && (ePt.y>sPt.y)) {
            return(new Rectangle(sPt.x,sPt.y,(ePt.x-sPt.x),(ePt.y-sPt.y)));

        } else if ((ePt.x<sPt.x) && (ePt.y>sPt.y)) {
            return(new Rectangle(ePt.x,sPt.y,(sPt.x-ePt.x),(ePt.y-sPt.y)));
        } else if((ePt.x>sPt.x) && (ePt.y<sPt.y)) {
            return(new Rectangle(sPt.x,ePt.y,(ePt.x-sPt.x),(sPt.y-ePt.y)));
        }
        // Covers a drag up and to the left; equal start and end points give a zero-size rectangle
        // at that point.
        return(new Rectangle(ePt.x,ePt.y,sPt.x-ePt.x,sPt.y-ePt.y));
    }

    /**
     * - the mouse listener
     */
    @Override
    public void mousePressed(MouseEvent e)    // Begin raw point selection
    {
        try {
            if ((!doRecordRects) && (!doTraceRect)) {
                if (doPickColors) {
                    e.consume();
                    ePoint.x = e.getX();
                    ePoint.y = e.getY();
                    JavaGrinders.itsStringer.tellln(ePoint.toString());//the component's coordinates

                    Point lblPoint = this.unscale(ePoint);
                    //get a color

                    Color aColor = null;
                    if (itsBuffImage != null)
                    aColor = new Color(itsBuffImage.getRGB(lblPoint.x, lblPoint.y));
                    else if (itsImage != null)
                    aColor = new Color(new RHImageUtil().toBufferedImage(itsImage).getRGB(lblPoint.x, lblPoint.y));

                    JavaGrinders.itsStringer.tellln("Tracking job " + trackJobIterator + "; "
                                    + "Color Components (R,G,B) = ("
                                    + aColor.getRed() + "," + aColor.getGreen() + "," + aColor.getBlue()
                                    + ") at Pixel [" + lblPoint.x + "," + lblPoint.y + "]"
                    );

                    //set that color as the color label for the trackobjsettings
                    if (trackJobIterator < 0) {
                        // These exceptions are caught at the bottom of this method and only
                        // printed, so the job index is not advanced and no colour is set.
                        throw (new Exception("ArrayOutOfBounds Exception in Tracker.setAnalysisRect: Trackingjob < 0 does not exist"));
                    } else if (trackJobIterator >= itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings()) {
                        throw (new Exception("ArrayOutOfBounds Exception in Tracker.setAnalysisRect: Trackingjob > N does not exist"));
                    } else {
                        this.itsTracker.getTrackingJobSetting(trackJobIterator).setColorLabel(aColor);
                    }
                    // Colour picking walks the jobs one press at a time; the same index is shared
                    // with rectangle recording.
                    trackJobIterator++;

                    this.itsTracker.commentPanel1.setText(" Tracking job: " + trackJobIterator);
                    // After the last job the mode switches off and the index returns to 0 for the
                    // next pass.
                    if (trackJobIterator >= this.itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings()) {
                        doPickColors = false;
                        trackJobIterator = 0;
                        this.itsTracker.commentPanel1.setText("Video signal ok");
                    }
                } else if (doTracePt) {
                    e.consume();
                    ePoint.x = e.getX();
                    ePoint.y = e.getY();
                    Point aPt = this.unscale(ePoint); //in native image size
                    JavaGrinders.itsStringer.tellln("Selected Point at: " + aPt.toString());
                    //for all extant TrackJobs, describe the point relative to each
                    for (int i = 0; i < itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++) {
                        TrackingJobSetting aTJ = itsTracker.getTrackingJobSetting(i);
                        // The point is tested against the bounds of each job's area, so a point in
                        // a non-rectangular area's bounding box still counts as inside.
                        Rectangle aRect = aTJ.getArea().getBounds();
                        //does the jobs analysisRect contain the point?

                        if (aRect.contains(aPt)) { //yes
                            //what is that point relative to the origin of the tj?
                            if (aTJ.relativeToOrigin)  //relative to origin
                            {
                                Point aPt2 = TrackingJobSetting.relativeToPoint(aPt, aTJ.itsAnalysisRectOrigin);
                                JavaGrinders.itsStringer.tellln(" TrackingJob " + i + ": " + aPt2.toString());
                            } else {
                                JavaGrinders.itsStringer.tellln(" TrackingJob " + i + ": " + aPt.toString());
                            }

                        } else {
                            JavaGrinders.itsStringer.tellln(" TrackingJob " + i + ": Point outside area of interest");
                        }
                    }
                    // Point tracing is one-shot and is cleared after a single press.
                    doTracePt = false;
                }
            } else { // doRecordRects || doTraceRect
                e.consume();
                // Start and end are both set here so a release without any drag still has a
                // defined end point.
                sPoint.x = e.getX();
                sPoint.y = e.getY();
                ePoint.x = e.getX();
                ePoint.y = e.getY();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    /**
     * Handles incremental drawing of the rectangle
     *
     */
    @Override
    public void mouseDragged(MouseEvent e)
    {
        if ((doRecordRects) || (doTraceRect)) {
            e.consume();
            ePoint.x = e.getX();
            ePoint.y = e.getY();
            this.tRect = this.makeRectFromPoints(sPoint, ePoint);
            repaint();
        }
    }

    /**
     * Handles completion of drawing and setting of the rectangle
     * pertains to the current rect: trackingJ=trackingJobIterator
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
        try {
            //bound, advance the trackning job iterator and check for completion
            if (trackJobIterator < 0) {
                throw (new Exception("ArrayOutOfBoundsException in SGVideoComponent.mouseReleased: Trackingjob < 0 does not exist"));
            } else if ((itsTracker.getTrackingJobSettingsGroup() != null) &&
                    (trackJobIterator >= itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings())) {
                throw (new Exception("ArrayOutOfBoundsException in SGVideoComponent.mouseReleased: Trackingjob > N does not exist"));
            } else if (doRecordRects) {
                e.consume();
                ePoint.x = e.getX();
                ePoint.y = e.getY();
                // The stored area is in native image coordinates, while tRect stays in display
                // coordinates for drawing.
                Rectangle aRect = unscale(this.makeRectFromPoints(sPoint, ePoint));
                //tell it
                JavaGrinders.itsStringer.tellln("Selected Rectangle: " + aRect.toString());
                //set the tracking job rect
                (itsTracker.getTrackingJobSetting(trackJobIterator)).setArea(aRect);
                //reset the composer
                itsTracker.trackingC.resetComposer();
                //redraw all
                itsTracker.videoC.repaint();
                itsTracker.trackingC.repaint();
                //advance to next job
                itsTracker.commentPanel1.setText("TrackingJob: " + trackJobIterator);
                // The panel shows the job just set, before the index moves on.
                trackJobIterator++;
                if (trackJobIterator >= itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings()) {
                    doRecordRects = false;
                    trackJobIterator = 0;
                    itsTracker.commentPanel1.setText("Video signal ok");
                }
            } else if (doTraceRect) {
                e.consume();
                ePoint.x = e.getX();
                ePoint.y = e.getY();
                Rectangle aRect = unscale(this.makeRectFromPoints(sPoint, ePoint));
                //tell it
                JavaGrinders.itsStringer.tellln("Traced Rectangle: " + aRect.toString());
                doTraceRect = false;
                itsTracker.videoC.repaint();
            }
            // Clears the outline of the drag once the press and release are handled.
            tRect = null;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

	//...empty methods for mouse interface
	public void mouseMoved(MouseEvent e)
    {
    }
	public void mouseEntered(MouseEvent e)
    {
    }

	public void mouseExited(MouseEvent e)
    {
    }
	public void mouseClicked(MouseEvent e)
    {
       try {
       // Only records the click position; the colour itself is taken in mousePressed.
       if (this.doPickColors) {
            e.consume();
            ePoint.x = e.getX();
            ePoint.y = e.getY();
       }
       } catch (Exception ee) {
           ee.printStackTrace();
       }
    }
}
