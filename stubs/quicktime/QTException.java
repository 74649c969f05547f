package quicktime;

/**
 * Stand-in for QuickTime for Java's QTException: an error with a QuickTime error code
 * (e.g. -9405, no video source; -128, cancelled by the user).
 */
public class QTException extends Exception {
	private final int itsErrorCode;

	public QTException(int errorCode) {
		this(errorCode, "QuickTime error " + errorCode);
	}

	public QTException(int errorCode, String message) {
		super(message);
		itsErrorCode = errorCode;
	}

	public int errorCode() {
		return itsErrorCode;
	}
}
