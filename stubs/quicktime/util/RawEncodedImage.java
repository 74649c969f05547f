package quicktime.util;

/**
 * Stand-in for QuickTime for Java's RawEncodedImage: image data in memory, as a frame to
 * decompress or as the pixels of a PixMap. Rows without a known row length are as wide as the
 * image description that goes with them.
 */
public class RawEncodedImage extends QTPointerRef implements Cloneable {

	public RawEncodedImage(int[] ints, int rowBytes) {
		super(ints, rowBytes);
	}

	/** Pixels in 0xAARRGGBB ints. */
	public RawEncodedImage(int[] ints) {
		this(ints, 0);
	}

	/** Raw bytes, four to an int, high byte first. */
	public RawEncodedImage(byte[] bytes) {
		this(new int[(bytes.length + 3) / 4], 0);
		for (int i = 0; i < bytes.length; i++)
			itsInts[i / 4] |= (bytes[i] & 0xff) << (24 - 8 * (i % 4));
	}

	/** Wraps the memory of a handle, without copying. */
	public static RawEncodedImage fromQTHandle(QTHandle aHandle) {
		return new RawEncodedImage(aHandle.itsInts, aHandle.itsRowBytes);
	}

	/** Wraps the memory of a pointer, without copying. */
	public static RawEncodedImage fromQTPointer(QTPointerRef aPointer) {
		return new RawEncodedImage(aPointer.itsInts, aPointer.itsRowBytes);
	}

	/** A copy with its own memory. */
	public Object clone() {
		return new RawEncodedImage(itsInts.clone(), itsRowBytes);
	}
}
