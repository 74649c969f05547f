package quicktime.io;

import java.io.File;

import javax.swing.JFileChooser;

import quicktime.QTException;

/**
 * Stand-in for QuickTime for Java's QTFile: a file, and the dialog to pick a movie file.
 */
public class QTFile extends File {
	/** The movie files the stand-in reads (through JCodec): QuickTime and MPEG-4. */
	public static final String[] kStandardQTFileTypes = { "mov", "mp4", "m4v" };

	public QTFile(File aFile) {
		super(aFile.getPath());
	}

	/** Lets the user pick a file of the given types; cancelling throws a QTException (-128). */
	public static QTFile standardGetFilePreview(String[] fileTypes) throws QTException {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		chooser.setDialogTitle("Open Movie");
		chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Movies", fileTypes));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) throw new QTException(-128, "no movie file chosen");
		return new QTFile(chooser.getSelectedFile());
	}
}
