package quicktime;

/**
 * Stand-in for QuickTime for Java's QTSession: opens and closes the video framework. The stand-in
 * needs no native set-up, so it only keeps count of the open sessions.
 */
public class QTSession {
	private static int nOpen = 0;

	public static synchronized void open() throws QTException {
		nOpen++;
	}

	public static synchronized void close() {
		if (nOpen > 0) nOpen--;
	}
}
