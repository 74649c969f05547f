package quicktime.std.clocks;

/**
 * Stand-in for QuickTime for Java's TimeRecord: a time value in units of a time scale (units per
 * second).
 */
public class TimeRecord {
	private final int itsScale;
	private final long itsValue;

	public TimeRecord(int scale, long value) {
		itsScale = scale;
		itsValue = value;
	}

	public int getScale() {
		return itsScale;
	}

	public long getValue() {
		return itsValue;
	}
}
