package quicktime.app.view;

import quicktime.std.movies.MovieController;

/**
 * Stand-in for QuickTime for Java's QTFactory: makes the on-screen player of a movie controller.
 */
public class QTFactory {
	public static QTComponent makeQTComponent(MovieController aController) {
		return new QTComponent(aController);
	}
}
