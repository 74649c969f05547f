/*
 * Draws tracking marks into an off-screen transparent overlay (compose) and paints it on a Swing
 * panel over an optional background image. Most plot methods first call fadeG2Comp, which swaps in
 * a fresh overlay and redraws the old one at vanishingTrailAlpha, so older marks dim on every
 * call; the polygon methods skip this fade. The overlay and its graphics (g2Comp) exist only after
 * setPlotDimensions or resetComposer has run, and until then every drawing method throws from
 * checkForG2. Each paint redraws the hot-zone and analysis rectangles into the overlay, then
 * stretches the overlay to the panel size.
 */
package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import org.jfree.util.ShapeUtilities;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel whose overlay is sized to the tracker's native frame when a tracker is given, so marks use
 * source-pixel coordinates and are scaled only when painted.
 */
public class RHPathPlotter extends JPanel
{
	/**
	 * Supplies the native overlay size and the device interface whose hot rectangles are drawn;
	 * may be null.
	 */
	private TrackerEngine itsTracker;
	/**
	 * Set only by setScale and read only by the getters; drawing itself does not use it.
	 */
	private double xScale = 1.0;
	private double yScale = 1.0;
	private Image itsImage = null;
	/**
	 * Overlay image; it is replaced, not cleared, by resetComposer, together with g2Comp.
	 */
	private BufferedImage compose = null;
	private Graphics2D g2Comp;
	/**
	 * Holds the graphics of the most recent paint call.
	 */
	private Graphics2D g2;
	/**
	 * Opacity at which the previous overlay is redrawn on each fade: 1 keeps the trail forever, 0
	 * erases it on every plot call.
	 */
	public float vanishingTrailAlpha= 1.0f;
	/**
	 * Drawn straight onto the panel in paint, so unlike overlay marks it never fades.
	 */
	private String frameTimeString = null;

	/**
	 * Creates no overlay, so plot calls throw until setPlotDimensions or resetComposer is called.
	 */
	public RHPathPlotter(TrackerEngine theTracker)
	{
		super();
		itsTracker = theTracker;
	}

	/**
	 * With a non-null tracker, wid and hei size only the panel, because the overlay takes the
	 * tracker's native size.
	 */
	public RHPathPlotter(TrackerEngine theTracker, int wid, int hei)
	{
		this(theTracker);
		setPlotDimensions(wid, hei);
	}

	/**
	 * Renders the panel through paint into an opaque image of its current size; a zero width or
	 * height makes the BufferedImage constructor throw.
	 */
	public BufferedImage getBufferedImageFromPanel()
	{
		BufferedImage bi = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		this.paint(g);
		g.dispose();
		return bi;
	}

	public void setImage(Image anImage)
	{
		itsImage = anImage;
	}

	public Image getImage()
	{
		return itsImage;
	}

	public void setPlotDimensions(int wid, int hei)
	{
		setSize(new Dimension(wid, hei));
		resetComposer();
	}

    /**
     * Turns a trail length into an alpha: 0 gives 1.0 (no fading), n gives 1 - 1/n (4 gives 0.75,
     * 1 gives 0), and a negative n gives -1, which the setter rejects.
     */
    public void setVanishingTrail(int nTrailImages) throws Exception
    {
        float decr = -1f;

        if(nTrailImages==0)decr=1.0f;
        else if(nTrailImages>0)decr = 1.0f-1.0f/nTrailImages;

        setVanishingTrailAlpha(decr);
    }

	public void setVanishingTrailAlpha(float vTrailAlpha) throws Exception
	{
		// Both ends of the range are allowed.
		if(vTrailAlpha>1.0f || vTrailAlpha<0.0f)throw new Exception("InvalidOption Exception in RHPathPlotter.setVanishingTrailAlpha: alpha must be between 0 and 1");
		vanishingTrailAlpha = vTrailAlpha;
	}

    public void setFrameTimeString(String fTStr) throws Exception
    {
        frameTimeString = fTStr;
        this.repaint();
    }
	
	/**
	 * Runs on every paint, so these rectangles are redrawn on top of whatever marks the overlay
	 * already holds.
	 */
	public void updateCompElements() throws Exception
	{
        drawHotZoneRects();
        drawAnalysisRects();
	}

	public void fadeG2Comp() throws Exception
	{
		// A negative alpha, possible only by writing the public field directly, skips fading.
		if(vanishingTrailAlpha>=0.0f)
		{
			checkForG2(g2Comp);
			// Keeps the old overlay because the next call replaces compose and disposes its
			// graphics.
			BufferedImage fadedComp = compose;

			resetComposer();
			Composite oc = g2Comp.getComposite();
			// SRC_OVER onto a fresh transparent image just scales the old pixels' alpha; at 0.75 a
			// mark drawn two calls ago keeps 0.75 × 0.75 ≈ 0.56 opacity.
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, vanishingTrailAlpha);
			g2Comp.setComposite(ac);
            // Uses the same size choice as resetComposer, so the old overlay is copied one to one
            // without rescaling.
            if(itsTracker!=null)g2Comp.drawImage(fadedComp, 0, 0, itsTracker.nativeWidth, itsTracker.nativeHeight, null);
            else g2Comp.drawImage(fadedComp, 0, 0, getWidth(), getHeight(),  null);
            // Releases the old overlay's cached resources once it has been copied.
            fadedComp.flush();
			g2Comp.setComposite(oc);
		}
	}

    public void drawHotZoneRects() throws Exception
    {
        checkForG2(g2Comp);

        // Without a tracker or device interface nothing is drawn, and no exception is thrown.
        if(itsTracker!=null&&itsTracker.itsDeviceInterface!=null)
        {
            Color prevColor = g2Comp.getColor();
            g2Comp.setColor(Color.red);

            Rectangle[] theRects = itsTracker.itsDeviceInterface.getHotRects();
            for (int i = 0; i < theRects.length; i++)
            {
                // Null entries in the array are skipped.
                if(theRects[i]!=null)g2Comp.draw(theRects[i]);
            }
            g2Comp.setColor(prevColor);
        }
    }

    public void drawAnalysisRects() throws Exception
    {
        checkForG2(g2Comp);
        Rectangle[] theRects;
        Color prevColor = g2Comp.getColor();

        // The tracking group is static, yet a tracker instance is still required before these
        // rectangles are drawn.
        if(itsTracker!=null&&TrackerEngine.itsTrackingGroup!=null)
        {
            g2Comp.setColor(Color.black);
            theRects = TrackerEngine.itsTrackingGroup.getVideoRects();
            for (int i = 0; i < theRects.length; i++)
            {
                if(theRects[i]!=null)g2Comp.draw(theRects[i]);
            }
            g2Comp.setColor(prevColor);
        }
    }

	/**
	 * Scale is panel size divided by the given size; for example, a 640 px panel over a 320 px
	 * source gives 2.0.
	 */
	public void setScale(Dimension aDim) throws Exception
	{
		// This is double division, so a zero source size gives an infinite or NaN scale instead of
		// throwing.
		xScale = getWidth()/aDim.getWidth();
		yScale = getHeight()/aDim.getHeight();
	}

	public double getXScale()
	{
		return xScale;
	}

	public double getYScale()
	{
		return yScale;
	}

   	@Override
   	public void paint(Graphics g)
   	{
   		// Any exception from the drawing steps is printed and paint returns, because paint cannot
   		// throw checked exceptions.
   		try
   		{
	   		g2 = (Graphics2D) g;
	   		g2.setPaint(Color.white);
	   		// Order matters: white background, then the stretched image, then the overlay, then
	   		// the time text, each covering the one before.
	   		g2.fillRect(0,0,getWidth(),getHeight());
	        if(itsImage != null)g2.drawImage(itsImage, 0, 0, getWidth(), getHeight(), this );
	        if(compose != null)
	        {
                // Rectangles go into the overlay before it is drawn, so they appear above the
                // faded marks.
                updateCompElements();
		        g2.drawImage(compose,0,0,getWidth(),getHeight(),null);
            }
            if(frameTimeString!=null)displayFrameTime(g2, frameTimeString);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

	public void displayTransparentRect(Rectangle aRect, float alpha) throws Exception
	{
		checkForG2(g2Comp);
		Color prevColor = g2Comp.getColor();
		// The float Color constructor throws for an alpha outside 0 to 1.
		g2Comp.setPaint(new Color(0f,0f,0f,alpha));
		g2Comp.fill(aRect);
		g2Comp.setPaint(prevColor);
	}

    /**
     * Writes the time into the overlay, where later fades dim it; the baseline sits 15 px above
     * the panel's height, not the overlay's.
     */
    public void displayFrameTime(String time) throws Exception
    {
        checkForG2(g2Comp);
		Color prevColor = g2Comp.getColor();
		
        Font oldFont = g2Comp.getFont();
		Font f = new Font("SansSerif", Font.BOLD, 22);
		g2Comp.setFont(f);
		g2Comp.getFontMetrics(f);
		int top = getSize().height - 15;
		g2Comp.setPaint(Color.green);
		g2Comp.drawString(time, 15, top);
        g2Comp.setFont(oldFont);

		g2Comp.setPaint(prevColor);
    }

    public void displayFrameTime(Graphics2D theG2, String time) throws Exception
    {
        // A null graphics throws a plain Exception with no message.
        if(theG2==null)throw new Exception();
		Color prevColor = theG2.getColor();
		
        Font oldFont = theG2.getFont();
		Font f = new Font("SansSerif", Font.BOLD, 22);
		theG2.setFont(f);
		theG2.getFontMetrics(f);
		int top = getSize().height - 15;
		theG2.setPaint(Color.green);
		theG2.drawString(time, 15, top);
        theG2.setFont(oldFont);

		theG2.setPaint(prevColor);
    }

    public void plotPt(Point aPt, Color aColor) throws Exception
	{
		checkForG2(g2Comp);

		// The fade runs even when the point or color is null, so a null plot still dims the trail
		// by one step.
		fadeG2Comp();

		if(aPt!=null&&aColor!=null)
		{
			Color prevColor = g2Comp.getColor();
			g2Comp.setPaint(aColor);
			// A 3×3 square spanning x-1 to x+1 and y-1 to y+1 around the point.
			g2Comp.fill(new Rectangle(aPt.x-1, aPt.y-1, 3, 3 )  );
			g2Comp.setPaint(prevColor);
		}
	}

	public void plotBody(Point aPt, float penWid, Color drawColor, Color fillColor) throws Exception
	{
		checkForG2(g2Comp);

		// Every plot call fades the trail first, so the new mark is drawn at full opacity on top
		// of the dimmed history.
		fadeG2Comp();

		if(aPt!=null&&drawColor!=null)
		{
			Rectangle2D shapeRect = RHUtilities.getCenteredRectangle(aPt, 6.0, 6.0);
			Color prevColor = g2Comp.getColor();
			Ellipse2D body = new Ellipse2D.Double();
			body.setFrame(shapeRect);
            // A null fill color leaves the circle hollow; the fill comes before the stroke change,
            // so only the outline and cross use penWid.
            if(fillColor!=null)
            {
                g2Comp.setPaint(fillColor);
                g2Comp.fill(body);
            }
    		g2Comp.setPaint(drawColor);
    		Stroke oldStroke = g2Comp.getStroke();
			g2Comp.setStroke(new BasicStroke(penWid));
			g2Comp.draw(body);
			// The cross lines reach one pixel past each side of the 6×6 frame, through the point's
			// row and column.
			g2Comp.draw(new Line2D.Double(new Point((int)shapeRect.getX()-1, aPt.y),
										  new Point((int)(shapeRect.getX()+shapeRect.getWidth()+1), aPt.y)));
			g2Comp.draw(new Line2D.Double(new Point(aPt.x, (int)shapeRect.getY()-1),
										  new Point(aPt.x, (int)(shapeRect.getY()+shapeRect.getHeight()+1))));
			g2Comp.setStroke(oldStroke);
			g2Comp.setPaint(prevColor);
		}

	}

    public void plotOrientedBody(TargetCaptureData aTgD, Color drawColor, Color fillColor, boolean realSized) throws Exception
	{
		checkForG2(g2Comp);
		fadeG2Comp();

		if(aTgD!=null&&drawColor!=null)
		{
			Point aPt = aTgD.centerPixel;
			Color prevColor = g2Comp.getColor();
            Rectangle2D shapeRect = null;
            // realSized takes the ellipse's width from targetLength and its height from
            // targetWidth, so before rotation the length lies along the x axis.
            if(realSized) shapeRect = RHUtilities.getCenteredRectangle(aPt, aTgD.targetLength, aTgD.targetWidth);
            else shapeRect = RHUtilities.getCenteredRectangle(aPt, 6.0, 6.0);
            
            Ellipse2D body = new Ellipse2D.Double();
			body.setFrame(shapeRect);
            // The rotation is about the center pixel, so the shape turns in place by
            // orientedAngleRad.
            Path2D.Double path = (Path2D.Double) ShapeUtilities.rotateShape(body, aTgD.orientedAngleRad, aPt.x, aPt.y);
            if(fillColor!=null)
            {
                g2Comp.setPaint(fillColor);
                g2Comp.fill(path);
            }
    		g2Comp.setPaint(drawColor);
			g2Comp.draw(path);

            // A 12 px line along the body's long axis and an 8 px line across it, both rotated
            // with the body and drawn with the current stroke.
            Line2D line = new Line2D.Double(new Point(aPt.x-6, aPt.y),
                                            new Point(aPt.x+6, aPt.y));
            path = (Path2D.Double) ShapeUtilities.rotateShape(line, aTgD.orientedAngleRad, aPt.x, aPt.y);
            g2Comp.draw(path);
            line = new Line2D.Double(new Point(aPt.x, aPt.y-4),
                                            new Point(aPt.x, aPt.y+4));
            path = (Path2D.Double) ShapeUtilities.rotateShape(line, aTgD.orientedAngleRad, aPt.x, aPt.y);
            g2Comp.draw(path);

            g2Comp.setPaint(prevColor);
		}
	}

    public void plotCylonRaider(TargetCaptureData aTgD, float penWid, Color drawColor, Color fillColor, boolean realSized) throws Exception
	{
		checkForG2(g2Comp);
		fadeG2Comp();

		if(aTgD!=null&&drawColor!=null)
		{
			Point aPt = aTgD.centerPixel;
			Color prevColor = g2Comp.getColor();

            Line2D line= null;
            Rectangle2D shapeRect = null;
            // The default frame is 20×15 when realSized is false.
            if(realSized) shapeRect = RHUtilities.getCenteredRectangle(aPt, aTgD.targetLength, aTgD.targetWidth);
            else shapeRect = RHUtilities.getCenteredRectangle(aPt, 20.0, 15.0);
            
            Ellipse2D body = new Ellipse2D.Double();
			body.setFrame(shapeRect);
            Path2D.Double path = (Path2D.Double) ShapeUtilities.rotateShape(body, aTgD.orientedAngleRad, aPt.x, aPt.y);
            if(fillColor!=null)
            {
                g2Comp.setPaint(fillColor);
                g2Comp.fill(path);
            }
    		g2Comp.setPaint(drawColor);
            Stroke oldStroke = g2Comp.getStroke();
            g2Comp.setStroke(new BasicStroke(penWid));
            // This axis line spans the full frame width before rotation, so its ends touch the
            // ellipse's ends.
            line = new Line2D.Double(shapeRect.getX(), aPt.y,
                                            shapeRect.getX()+shapeRect.getWidth(), aPt.y);
            path = (Path2D.Double) ShapeUtilities.rotateShape(line, aTgD.orientedAngleRad, aPt.x, aPt.y);
            g2Comp.draw(path);

            // Arc2D angles run counterclockwise from three o'clock, so the 60–120° and 240–300°
            // arcs mark the top and bottom of the ellipse; the ellipse itself is only filled,
            // never outlined.
            Arc2D arc = new Arc2D.Double(shapeRect, 60.0, 60.0,Arc2D.OPEN);
            path = (Path2D.Double) ShapeUtilities.rotateShape(arc, aTgD.orientedAngleRad, aPt.x, aPt.y);
            g2Comp.draw(path);

            arc = new Arc2D.Double(shapeRect, 240.0, 60.0,Arc2D.OPEN);
            path = (Path2D.Double) ShapeUtilities.rotateShape(arc, aTgD.orientedAngleRad, aPt.x, aPt.y);
            g2Comp.draw(path);
            g2Comp.setStroke(oldStroke);

            g2Comp.setPaint(prevColor);
		}
	}

    public void plotOrientation(TargetCaptureData aTgD, Color aColor) throws Exception
	{
		checkForG2(g2Comp);

		fadeG2Comp();

		if(aTgD!=null&&aColor!=null)
		{
			Color prevColor = g2Comp.getColor();
			g2Comp.setPaint(aColor);

            Point aPt = aTgD.centerPixel;
            // A 4 px circle at the center, plus a 10 px line rotated to the target's angle.
            g2Comp.draw(new Ellipse2D.Double(aPt.x-2, aPt.y-2, 4, 4));
            Point startPt = new Point(aPt.x-5, aPt.y);
            Point endPt = new Point(aPt.x+5, aPt.y);
            Line2D.Double inLine = new Line2D.Double(startPt, endPt);
            Path2D.Double outLine = (Path2D.Double) ShapeUtilities.rotateShape(inLine, aTgD.orientedAngleRad, aPt.x, aPt.y);
			g2Comp.draw(outLine);
            
            g2Comp.setPaint(prevColor);
		}
	}

	public void plotDirection(TargetCaptureData aTgD, Color aColor, Color fillColor, boolean sized) throws Exception
	{
		checkForG2(g2Comp);

		fadeG2Comp();

		if(aTgD!=null&&aColor!=null)
		{
			Color prevColor = g2Comp.getColor();
            
            Dimension d=null;
            if(sized)
            {
                // Sizes are cut to whole pixels; the half sizes below then use integer division,
                // so a width of 7 gives an offset of 3.
                d = new Dimension((int) aTgD.targetLength, (int) aTgD.targetWidth);
            }
            else d = new Dimension(10,6);
            Point p = aTgD.centerPixel;
            Ellipse2D basicBody = new Ellipse2D.Float(p.x - d.width / 2,
											  p.y - d.height  / 2,
											  d.width, d.height);
            Rectangle2D frame = basicBody.getFrame();
            
            if(fillColor!=null)
            {
                Path2D.Double outLine = (Path2D.Double) ShapeUtilities.rotateShape(basicBody, aTgD.orientedAngleRad, p.x, p.y);
                g2Comp.setPaint(fillColor);
                g2Comp.fill(outLine);
            }
    		g2Comp.setPaint(aColor);
            Stroke oldStroke = g2Comp.getStroke();
            // Only the arcs and the direction line use the 2 px stroke; the fill drawn earlier has
            // no stroke.
            g2Comp.setStroke(new BasicStroke(2f));
            
            Arc2D theArc1 = new Arc2D.Double(frame, 60.0, 60.0,Arc2D.OPEN);
            Path2D.Double outLine = (Path2D.Double) ShapeUtilities.rotateShape(theArc1, aTgD.orientedAngleRad, p.x, p.y);
			g2Comp.draw(outLine);

            Arc2D theArc2 = new Arc2D.Double(frame, 240.0, 60.0,Arc2D.OPEN);
            outLine = (Path2D.Double) ShapeUtilities.rotateShape(theArc2, aTgD.orientedAngleRad, p.x, p.y);
			g2Comp.draw(outLine);

            Point startPt = new Point(p.x, p.y);
            // The line runs from the center to half the width plus 5 px (10 px for the default
            // 10×6 body), so after rotation it points along the heading.
            Point endPt = new Point(p.x+d.width/2+5, p.y);

            Line2D.Double inLine = new Line2D.Double(startPt, endPt);
            outLine = (Path2D.Double) ShapeUtilities.rotateShape(inLine, aTgD.orientedAngleRad, p.x, p.y);
			g2Comp.draw(outLine);
            
            g2Comp.setStroke(oldStroke);
            g2Comp.setPaint(prevColor);
		}
	}

    public void plotPoly(SGPolygon aPoly) throws Exception
	{
		plotPoly(aPoly, Color.red);
	}

    /**
     * Unlike the point and body methods, polygons are filled without fading the trail first.
     */
    public void plotPoly(SGPolygon aPoly, Color aColor) throws Exception
	{
		checkForG2(g2Comp);

		if(aPoly!=null)
		{
			Color prevColor = g2Comp.getColor();
			g2Comp.setPaint(aColor);	
			g2Comp.fill(aPoly);
			g2Comp.setPaint(prevColor);
		}
	}

	public void plotPoly(SGPolygon[] aPolys) throws Exception
	{
		checkForG2(g2Comp);

		// A null array throws a NullPointerException, while null entries are skipped by the
		// single-polygon overload.
		for(int i=0; i<aPolys.length; i++)
		{
			plotPoly(aPolys[i], Color.red);
		}
	}

	public void checkForG2(Graphics2D theG2) throws Exception
	{
		if(theG2==null)throw new Exception("InvalidData Exception in RHPathPlotter.checkForG2Comp: no Graphics2D port available");
	}

	public void resetComposer()
	{
        // The old graphics is disposed before the new overlay is built; callers that still need
        // the old image must keep their own reference to it.
        if(g2Comp!=null)g2Comp.dispose();
		// The new overlay is fully transparent; with no tracker and a zero-sized panel, the
		// BufferedImage constructor throws.
		if(itsTracker!=null)compose = new BufferedImage(itsTracker.nativeWidth, itsTracker.nativeHeight, BufferedImage.TYPE_INT_ARGB);
        else compose = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		g2Comp = compose.createGraphics();
		// A fresh Graphics2D starts with default state, so antialiasing must be set again on every
		// reset.
		g2Comp.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

}
