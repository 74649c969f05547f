/*
 * Draws the movie itself: each controller tick queues showFrame on the Swing thread, which copies
 * the current sample's pixels into an image and sets the slider while updating is true, and user
 * slider moves seek through goToTime; in QuickTime for Java, QTComponent is an interface over
 * native playback.
 */
package quicktime.app.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import quicktime.std.clocks.TimeRecord;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.media.VideoMedia;

/**
 * Stand-in for QuickTime for Java's QTComponent: a player that shows the frame at the movie's
 * current time, with a slider through the frames that moves the movie through its controller.
 */
public class QTComponent extends JPanel {
	private final MovieController itsController;
	private final VideoMedia itsMedia;
	private final JSlider itsSlider;
	private BufferedImage itsFrame;
	private boolean updating = false;

	public QTComponent(MovieController aController) {
		super(new BorderLayout());
		itsController = aController;
		itsMedia = aController.getMovie().videoMedia();
		itsSlider = new JSlider(1, Math.max(1, itsMedia.getSampleCount()), frameNow());
		itsSlider.addChangeListener(e -> {
			// the user moved the slider, not showFrame
			if (!updating && itsSlider.getValue() != frameNow())
				itsController.goToTime(new TimeRecord(itsController.getMovie().getTimeScale(), itsMedia.sampleNumToMediaTime(itsSlider.getValue()).time));
		});
		add(itsSlider, BorderLayout.SOUTH);
		int w = itsMedia.getSampleDescription(1).getWidth(), h = itsMedia.getSampleDescription(1).getHeight();
		setPreferredSize(new Dimension(w, h + itsSlider.getPreferredSize().height));
		// only a player on screen follows the movie
		aController.addPlayer(() -> SwingUtilities.invokeLater(() -> { if (isShowing()) showFrame(); }));
		showFrame();
	}

	private int frameNow() {
		Movie m = itsController.getMovie();
		return m.getTime() / itsMedia.sampleNumToMediaTime(1).duration + 1;
	}

	private void showFrame() {
		try {
			int w = itsMedia.getSampleDescription(1).getWidth(), h = itsMedia.getSampleDescription(1).getHeight();
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, w, h, itsMedia.getSample(0, itsController.getMovie().getTime(), 1).data.ints(), 0, w);
			itsFrame = img;
			updating = true;
			itsSlider.setValue(frameNow());
			updating = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (itsFrame != null) g.drawImage(itsFrame, 0, 0, getWidth(), getHeight() - itsSlider.getHeight(), this);
	}

	public Component asComponent() {
		return this;
	}
}
