/*
 * Base Swing panel that a Presenter shows as its content pane: building one installs it in its
 * Presenter, painting caches font metrics and stretches an optional background image, and label
 * helpers place text outside the Presenter's plot edges.
 */
package com.ralderex.JavaGrinders;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class PresenterPanel extends JPanel {
	public Presenter itsPresenter = null;
	private Image bgImage = null;
	public FontMetrics fontMetrics = null;
	public int strHeight;
	public static final int labelGap = 12;
	private static float dashes[] = {2.0f, 2.0f};
	public static BasicStroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, dashes, 0.0f);
      	
    public PresenterPanel(Presenter thePresenter){
        super();
		itsPresenter = thePresenter;
		// Registering here makes this panel the Presenter's content pane, so constructing a
		// subclass is enough to show it.
		itsPresenter.setPresenterPanel(this);
    }
    
    public void setBGImage(Image theImage){
    	bgImage = theImage;
    }
    
    public void setPresenter(Presenter thePresenter){
    	itsPresenter = thePresenter;
    }
    
	public void drawBGImage(Graphics2D g2d, Image theImage){
		g2d.drawImage (theImage, 0, 0, getWidth(), getHeight(), null, null);
	}
	public int getTopLabelPos(){
		return itsPresenter.plotTop - labelGap;

	}
	public int getBotLabelPos(){
		return itsPresenter.plotBottom + strHeight + labelGap/2;
	}
	public int getLeftLabelPos(String theStr){
		// Needs fontMetrics, which stays null until the first paint.
		return itsPresenter.plotLeft - labelGap - fontMetrics.stringWidth(theStr);
	}
	public int getRightLabelPos(){
		return itsPresenter.plotRight + labelGap;
	}
    public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// Metrics come once from the first Graphics and are reused by later paints and label
		// placement.
		if(fontMetrics == null){
			fontMetrics = g2d.getFontMetrics();
			strHeight = fontMetrics.getHeight();
		}
		if(bgImage != null){
			drawBGImage(g2d, bgImage);
		}
    }
}
