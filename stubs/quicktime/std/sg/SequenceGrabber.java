package quicktime.std.sg;

import java.util.Vector;

import quicktime.QTException;
import quicktime.io.QTFile;

/**
 * Stand-in for QuickTime for Java's SequenceGrabber: records from its channels; each idle() hands
 * the frames due since recording started to the data proc.
 */
public class SequenceGrabber {
	SGDataProc itsDataProc = null;
	private final Vector<SGChannel> itsChannels = new Vector<SGChannel>();
	private long startMillis = -1;

	public SequenceGrabber() throws QTException {
	}

	void addChannel(SGChannel aChannel) {
		itsChannels.add(aChannel);
	}

	/** Frames go to the data proc only; no file is written. */
	public void setDataOutput(QTFile aFile, int flags) {
	}

	public void prepare(boolean preview, boolean record) {
	}

	public void setDataProc(SGDataProc aProc) {
		itsDataProc = aProc;
	}

	public synchronized void startRecord() {
		startMillis = System.currentTimeMillis();
	}

	public synchronized void stop() {
		startMillis = -1;
	}

	public void idle() throws QTException {
		long start;
		synchronized (this) { start = startMillis; }
		if (start < 0) return;
		long ms = System.currentTimeMillis() - start;
		for (SGChannel c : itsChannels) c.grab(ms);
	}
}
