package quicktime.std.image;

import quicktime.qd.PixMap;

/**
 * Stand-in for QuickTime for Java's ImageDescription: name of the image format, frame size and
 * colour depth of the images in a movie, a camera or a PixMap.
 */
public class ImageDescription {
	private final String itsName;
	private final int itsWidth, itsHeight, itsDepth;

	public ImageDescription(String name, int width, int height, int depth) {
		itsName = name;
		itsWidth = width;
		itsHeight = height;
		itsDepth = depth;
	}

	/** Describes the uncompressed pixels of a PixMap. */
	public ImageDescription(PixMap aMap) {
		this("Raw", aMap.getBounds().getWidth(), aMap.getBounds().getHeight(), aMap.getPixelSize());
	}

	public String getName() {
		return itsName;
	}

	public int getWidth() {
		return itsWidth;
	}

	public int getHeight() {
		return itsHeight;
	}

	public int getDepth() {
		return itsDepth;
	}
}
