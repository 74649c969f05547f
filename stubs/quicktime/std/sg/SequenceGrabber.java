package quicktime.std.sg;

import java.util.Vector;

import quicktime.QTException;
import quicktime.io.QTFile;

/**
 * Stand-in for QuickTime for Java's SequenceGrabber: records from its channels; each idle() hands
 * the frames due since recording started to the data proc and waits for the next one.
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

	/** Grabs what is due, then waits until the next frame is due (100 ms at most, as when not recording). */
	public void idle() throws QTException {
		long start;
		synchronized (this) { start = startMillis; }
		long wait = 100;
		if (start >= 0) {
			long ms = System.currentTimeMillis() - start, next = ms + wait;
			for (SGChannel c : itsChannels) next = Math.min(next, c.grab(ms));
			wait = next - (System.currentTimeMillis() - start);
		}
		try {
			if (wait > 0) Thread.sleep(wait);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
