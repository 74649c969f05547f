package quicktime.std.movies;

import java.util.Vector;

import quicktime.std.clocks.TimeRecord;

/**
 * Stand-in for QuickTime for Java's MovieController: moves a movie to a time and tells the players
 * that show the movie.
 */
public class MovieController {
	private final Movie itsMovie;
	private final Vector<Runnable> itsPlayers = new Vector<Runnable>();

	public MovieController(Movie aMovie) {
		itsMovie = aMovie;
	}

	public Movie getMovie() {
		return itsMovie;
	}

	public void goToTime(TimeRecord aTime) {
		itsMovie.setTime(aTime);
		for (Runnable r : itsPlayers) r.run();
	}

	/** A player that is told each time the movie moves. */
	public void addPlayer(Runnable aPlayer) {
		itsPlayers.add(aPlayer);
	}
}
