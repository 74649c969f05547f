package quicktime.util;

/**
 * Stand-in for QuickTime for Java's QTHandle: a handle to a block of memory, as a media sample's
 * data.
 */
public class QTHandle extends QTPointerRef {
	public QTHandle(int[] ints, int rowBytes) {
		super(ints, rowBytes);
	}
}
