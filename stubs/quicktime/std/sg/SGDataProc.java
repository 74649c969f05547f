package quicktime.std.sg;

import quicktime.QTException;
import quicktime.util.QTPointerRef;

/**
 * Stand-in for QuickTime for Java's SGDataProc: receives each frame a SequenceGrabber captures.
 */
public interface SGDataProc {
	int execute(SGChannel chan, QTPointerRef dataToWrite, int offset, int chRefCon, int time, int writeType) throws QTException;
}
