package quicktime.std.image;

import quicktime.QTException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.util.RawEncodedImage;

/**
 * Stand-in for QuickTime for Java's DSequence: a decompression sequence that draws frames into a
 * QDGraphics. The frames the stand-in hands out are already decoded (32-bit pixels, rows as wide as
 * the image description), so drawing is a transfer of the pixels into the port with the transfer
 * mode: srcCopy (the default), or subPin (35), which subtracts the frame from the port per colour
 * channel, clamped at 0.
 */
public class DSequence {
	public static final int subPin = 35;
	private final ImageDescription itsDescription;
	private final QDGraphics itsPort;
	private final QDRect itsSrcRect;
	private int itsMode = 0;

	/** The matrix, mask, flags, accuracy and codec are kept as QuickTime's signature has them; the
	 *  stand-in draws without scaling or mask. */
	public DSequence(ImageDescription desc, RawEncodedImage firstFrame, QDGraphics port, QDRect srcRect,
			Object matrix, Object mask, int flags, int accuracy, CodecComponent codec) throws QTException {
		itsDescription = desc;
		itsPort = port;
		itsSrcRect = srcRect;
	}

	public void setTransferMode(int mode, Object opColor) {
		itsMode = mode;
	}

	public void decompressFrame(RawEncodedImage frame, int flags) throws QTException {
		decompressFrameS(frame, flags);
	}

	public void decompressFrameS(RawEncodedImage frame, int flags) throws QTException {
		int[] src = frame.ints();
		int[] dst = itsPort.getPixMap().getPixelData().ints();
		int srcStride = itsDescription.getWidth();
		int dstStride = itsPort.getPixMap().getRowBytes() / 4;
		int w = Math.min(Math.min(srcStride, itsSrcRect.getWidth()), itsPort.getPixMap().getBounds().getWidth());
		int h = Math.min(Math.min(itsDescription.getHeight(), itsSrcRect.getHeight()), itsPort.getPixMap().getBounds().getHeight());
		if (src.length < srcStride * (h - 1) + w) throw new QTException(-8969, "frame data shorter than its image description");
		for (int y = 0; y < h; y++) {
			int s = y * srcStride, d = y * dstStride;
			for (int x = 0; x < w; x++, s++, d++) {
				if (itsMode == subPin) {
					int a = dst[d], b = src[s];
					int r = Math.max(((a >> 16) & 0xff) - ((b >> 16) & 0xff), 0);
					int g = Math.max(((a >> 8) & 0xff) - ((b >> 8) & 0xff), 0);
					int bl = Math.max((a & 0xff) - (b & 0xff), 0);
					dst[d] = 0xff000000 | (r << 16) | (g << 8) | bl;
				} else
					dst[d] = 0xff000000 | src[s];
			}
		}
	}
}
