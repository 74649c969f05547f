package quicktime.std.sg;

/**
 * Stand-in for QuickTime for Java's SGChannel: a source of a SequenceGrabber.
 */
public class SGChannel {
	protected final SequenceGrabber itsGrabber;

	protected SGChannel(SequenceGrabber aGrabber) {
		itsGrabber = aGrabber;
	}

	public void setUsage(int usage) {
	}

	/** Hands the channel's frame due at time ms (since recording started) to the grabber's data proc;
	 *  returns the time (since recording started) its next frame is due. */
	long grab(long ms) throws quicktime.QTException {
		return ms + 100;
	}
}
