package quicktime.qd;

import quicktime.util.RawEncodedImage;

/**
 * Stand-in for QuickTime for Java's PixMap: the pixel memory of a QDGraphics, 32 bits per pixel
 * (0xAARRGGBB), rows of rowBytes bytes.
 */
public class PixMap {
	private final QDRect itsBounds;
	private final int itsPixelFormat;
	private final RawEncodedImage itsPixelData;

	PixMap(int pixelFormat, QDRect bounds) {
		itsPixelFormat = pixelFormat;
		itsBounds = bounds;
		itsPixelData = new RawEncodedImage(new int[bounds.getWidth() * bounds.getHeight()], bounds.getWidth() * 4);
	}

	/** The live pixel memory, not a copy. */
	public RawEncodedImage getPixelData() {
		return itsPixelData;
	}

	public QDRect getBounds() {
		return itsBounds;
	}

	public int getPixelFormat() {
		return itsPixelFormat;
	}

	public int getPixelSize() {
		return 32;
	}

	public int getRowBytes() {
		return itsPixelData.getRowBytes();
	}
}
