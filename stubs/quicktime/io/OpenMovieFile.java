package quicktime.io;

/**
 * Stand-in for QuickTime for Java's OpenMovieFile: a movie file opened for reading.
 */
public class OpenMovieFile {
	private final QTFile itsFile;

	private OpenMovieFile(QTFile aFile) {
		itsFile = aFile;
	}

	public static OpenMovieFile asRead(QTFile aFile) {
		return new OpenMovieFile(aFile);
	}

	public QTFile getFile() {
		return itsFile;
	}
}
