/*
 * Holds one Image and paints it unscaled at the top-left corner on each repaint, over what the
 * base panel draws.
 */
package com.ralderex.JavaGrinders;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public class PicturePresenterPanel extends PresenterPanel {
	private Image itsImage;
	
	public PicturePresenterPanel(Presenter thePresenter){
		super(thePresenter);
	}
	public void setImage(Image img){
		itsImage = img;
	}
	public Image getImage(){
		return itsImage;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// Null leaves only the base painting.
		if (itsImage != null) {
			g2d.drawImage (itsImage, 0, 0, null, null);
		}
	}

}
