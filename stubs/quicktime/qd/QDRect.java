package quicktime.qd;

/**
 * Stand-in for QuickTime for Java's QDRect: a QuickDraw rectangle at the origin.
 */
public class QDRect {
	private final int itsWidth, itsHeight;

	public QDRect(int width, int height) {
		itsWidth = width;
		itsHeight = height;
	}

	public int getWidth() {
		return itsWidth;
	}

	public int getHeight() {
		return itsHeight;
	}
}
