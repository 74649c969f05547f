package com.ralderex.JavaGrinders.RHUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;

/**************************
RHImageUtil
Methods for manipulating awt images
**************************/

public class RHImageUtil 
{
	public static Color fillColor = new Color(1f,0f,0f,0.3f);
	public static Color drawColor = new Color(0f,0f,0f);
	public static Color enhancedColor = Color.green;
	public static float[] comps = enhancedColor.getRGBColorComponents(null);
	/**
	 * Same hue as enhancedColor at alpha 0.1, for translucent fills.
	 */
	public static Color enhancedFillColor = new Color(comps[0], comps[1], comps[2], 0.1f);
	
	//COPY TO BUFFEREDIMAGE
	public static BufferedImage copy(BufferedImage inImage)
	{
		// Get the ColorModel.
		ColorModel cm = inImage.getColorModel();

		// Determine if the raster is premultiplied.
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();

		// Copy the data from the inImage into a new raster.
		WritableRaster raster = inImage.copyData(null);

		// Create a new BufferedImage.
		return new BufferedImage(cm,raster,isAlphaPremultiplied,null );
	}
	
	//copy a bufferedimage to one with alpha
	public static BufferedImage copyAddAlpha(BufferedImage inImage)
	{
	    // TYPE_INT_ARGB adds an alpha channel; pixels drawn from an opaque source stay fully
	    // opaque.
	    BufferedImage bimage = new BufferedImage(inImage.getWidth(null),
				inImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = bimage.createGraphics();
		g.drawImage(inImage,0,0,null);
		g.dispose();
		return bimage;
	}
	
	//copies an image to one with alpha, whether or not it already has alpha
	public static BufferedImage copyHasAlpha(BufferedImage inImage) throws Exception
	{
		// Both branches return a new image, so inImage is never changed.
		if (RHImageUtil.hasAlpha(inImage))
		{
			return copy(inImage);
		}
		else
		{
			return copyAddAlpha(inImage);
		}
	}
	
	//See whether image has an alpha channel
	public static boolean hasAlpha(Image inImage) throws Exception
	{
		// If buffered image, the color model is readily available
		if (inImage instanceof BufferedImage) 
		{
			BufferedImage bimage = (BufferedImage)inImage;
			return bimage.getColorModel().hasAlpha();
		}
		else
		{
			// Use a pixel grabber to retrieve the image's color model; grabbing
			// a single pixel is usually sufficient
			PixelGrabber pg = new PixelGrabber(inImage, 0, 0, 1, 1, false);
			// grabPixels can throw InterruptedException, which is one reason this method declares
			// Exception.
			pg.grabPixels();
			ColorModel cm = pg.getColorModel();
			return cm.hasAlpha();
		}
	}
	
	//CONVERT TO BUFFEREDIMAGE
	public BufferedImage toBufferedImage(Image inImage) throws Exception 
	{
		//can cast if its correct type
		if (inImage instanceof BufferedImage) 
		{
			// Returned as is, not copied, so drawing on the result changes the input.
			return (BufferedImage)inImage;
		}
		else
		{
			BufferedImage bimage = new BufferedImage(inImage.getWidth(null),
				inImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
			// Copy image to buffered image
			Graphics g = bimage.createGraphics();
			g.drawImage(inImage, 0, 0,null);
			g.dispose();
			return bimage;
		}
	}
	
	//CONVERT TO IMAGE
	public static Image toImage(BufferedImage inImage) 
	{
		return Toolkit.getDefaultToolkit().createImage(inImage.getSource());
	}
	
	//Applies an alpha channel to an image
	//negotiates around an alphless value and then to a value with alpha of a certain amound
	public static BufferedImage applyAlpha(BufferedImage theImage, int alpha) throws Exception
	{
		BufferedImage retVal;
		
		if (!RHImageUtil.hasAlpha(theImage))
		{
		  retVal = RHImageUtil.copyAddAlpha(theImage);
		}
		else
		{
		  // The raster is copied below, so theImage itself is left unchanged.
		  retVal = theImage;
		}
		
		// Get the ColorModel.
		ColorModel cm = retVal.getColorModel();
		
		// Determine if the raster is premultiplied.
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		
		// Copy the data from the inImage into a new raster.
		WritableRaster raster = retVal.copyData(null);
		
		// Create a new BufferedImage.
		retVal = new BufferedImage(cm,raster,isAlphaPremultiplied,null );
		
		//now do the magic with alphas
		alpha %= 256;
		int color, mc;
		for (int cx = 0; cx < retVal.getWidth(); cx++)
		{
			for (int cy = 0; cy < retVal.getHeight(); cy++)
			{
				color = retVal.getRGB(cx,cy);
				mc    = ((color>>>24) * alpha / 255)<<24 | 0x00ffffff; 
				// The pixel's alpha is scaled by alpha/255: with alpha 128 the mask is 0x80FFFFFF,
				// turning 0xFF336699 into 0x80336699, and a pixel at alpha 0x80 gets 0x40.
				int newcolor =  (color | 0xff000000) & mc; 
				retVal.setRGB(cx, cy, newcolor); 
			}
		}
		
		return retVal;
	}
}
