package quicktime.std.movies;

/**
 * Stand-in for QuickTime for Java's TimeInfo: a start time and a duration, in time-scale units.
 */
public class TimeInfo {
	public final int time;
	public final int duration;

	public TimeInfo(int time, int duration) {
		this.time = time;
		this.duration = duration;
	}
}
