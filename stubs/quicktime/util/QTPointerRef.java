package quicktime.util;

/**
 * Stand-in for QuickTime for Java's QTPointerRef: a block of memory. Here the block holds 32-bit
 * pixels (0xAARRGGBB), rows of rowBytes bytes.
 */
public class QTPointerRef {
	protected int[] itsInts;
	protected int itsRowBytes;

	public QTPointerRef(int[] ints, int rowBytes) {
		itsInts = ints;
		itsRowBytes = rowBytes;
	}

	public int getRowBytes() {
		return itsRowBytes;
	}

	/** The memory as bytes, each int high byte first (A, R, G, B). */
	public byte[] getBytes() {
		byte[] bytes = new byte[itsInts.length * 4];
		for (int i = 0; i < itsInts.length; i++) {
			int v = itsInts[i];
			bytes[4 * i] = (byte) (v >>> 24);
			bytes[4 * i + 1] = (byte) (v >>> 16);
			bytes[4 * i + 2] = (byte) (v >>> 8);
			bytes[4 * i + 3] = (byte) v;
		}
		return bytes;
	}

	/** Copies len ints, from byte offset srcOffset of the memory, into dst from dstOffset. */
	public void copyToArray(int srcOffset, int[] dst, int dstOffset, int len) {
		System.arraycopy(itsInts, srcOffset / 4, dst, dstOffset, len);
	}

	/** The memory itself, for the stand-in's decompressor. */
	public int[] ints() {
		return itsInts;
	}
}
