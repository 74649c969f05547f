package quicktime.qd;

import quicktime.QTException;

/**
 * Stand-in for QuickTime for Java's QDGraphics: an off-screen graphics port with its own PixMap.
 * Only the 32-bit ARGB pixel format is kept.
 */
public class QDGraphics {
	/** k32ARGBPixelFormat */
	public static final int kDefaultPixelFormat = 0x00000020;
	private final PixMap itsPixMap;

	public QDGraphics(int pixelFormat, QDRect bounds) throws QTException {
		if (pixelFormat != kDefaultPixelFormat) throw new QTException(-50, "only the 32-bit ARGB pixel format is supported");
		itsPixMap = new PixMap(pixelFormat, bounds);
	}

	public PixMap getPixMap() {
		return itsPixMap;
	}
}
