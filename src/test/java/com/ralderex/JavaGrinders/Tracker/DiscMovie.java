package com.ralderex.JavaGrinders.Tracker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.function.BiConsumer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.AWTUtil;
import org.jcodec.scale.ColorUtil;

/**
 * Test helper: a 320 x 240 movie at 10 fps made with JCodec's encoder, 30 frames on a light grey
 * background (200). Frame 1 shows the background only; from frame 2 on a dark disc (20, radius 12)
 * moves right and down through the left half, and a white disc (255) moves left and down through
 * the right half. Also finds the file choosers and tracker windows the programs open.
 */
class DiscMovie {
	static final int FRAMES = 30;

	/** Centre of the dark disc in frame n (1-based, n >= 2). */
	static int darkX(int n) { return 40 + 4 * (n - 1); }
	static int darkY(int n) { return 60 + 4 * (n - 1); }
	/** Centre of the white disc in frame n (n >= 2). */
	static int lightX(int n) { return 280 - 4 * (n - 1); }
	static int lightY(int n) { return 60 + 4 * (n - 1); }

	static File write(File aFile) throws Exception {
		return write(aFile, (g, n) -> {
			g.setColor(new Color(20, 20, 20));
			g.fillOval(darkX(n) - 12, darkY(n) - 12, 24, 24);
			g.setColor(Color.white);
			g.fillOval(lightX(n) - 12, lightY(n) - 12, 24, 24);
		});
	}

	/** The same movie with what the painter draws from frame 2 on (n = 2 .. FRAMES). */
	static File write(File aFile, BiConsumer<Graphics2D, Integer> painter) throws Exception {
		AWTSequenceEncoder enc = AWTSequenceEncoder.createSequenceEncoder(aFile, 10);
		for (int n = 1; n <= FRAMES; n++) {
			BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(200, 200, 200));
			g.fillRect(0, 0, 320, 240);
			if (n > 1) painter.accept(g, n);
			g.dispose();
			enc.encodeImage(img);
		}
		enc.finish();
		return aFile;
	}

	/** Three grey frames at 10 fps after a silent sound track: the video is the movie's second track. */
	static File writeSoundFirst(File aFile) throws Exception {
		SeekableByteChannel ch = NIOUtils.writableChannel(aFile);
		MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(ch);
		muxer.addPCMAudioTrack(AudioFormat.MONO_S16_LE(8000)).addFrame(
			Packet.createPacket(ByteBuffer.allocate(4800), 0, 8000, 2400, 0, Packet.FrameType.KEY, null));
		MuxerTrack video = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(320, 240), ColorSpace.YUV420J));
		H264Encoder enc = H264Encoder.createH264Encoder();
		for (int n = 0; n < 3; n++) {
			BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
			Picture rgb = AWTUtil.fromBufferedImageRGB(img);
			Picture yuv = Picture.create(320, 240, ColorSpace.YUV420J);
			ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(rgb, yuv);
			ByteBuffer data = enc.encodeFrame(yuv, ByteBuffer.allocate(enc.estimateBufferSize(yuv))).getData();
			video.addFrame(Packet.createPacket(NIOUtils.clone(data), n, 10, 1, n, n == 0 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
		}
		muxer.finish();
		ch.close();
		return aFile;
	}

	/** Waits for a file chooser to show, picks aFile in it and approves. */
	static void choose(File aFile) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isShowing() ? find(w) : null;
				if (c != null) {
					SwingUtilities.invokeAndWait(() -> { c.setSelectedFile(aFile); c.approveSelection(); });
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser showed");
	}

	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser) return (JFileChooser) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				JFileChooser f = find(k);
				if (f != null) return f;
			}
		return null;
	}

	/** Waits for a showing tracker window of the given class. */
	static <T extends Frame> T waitForTracker(Class<T> aClass) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Frame f : Frame.getFrames())
				if (aClass.isInstance(f) && f.isShowing()) return aClass.cast(f);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + aClass.getSimpleName() + " window showed");
	}

	/** Hides the tracker and parks its runner thread, which would loop for the rest of the test run
	 *  (dispose would end the JVM: windowClosed exits). */
	static void close(TrackerEngine aTracker) throws Exception {
		SwingUtilities.invokeAndWait(() -> aTracker.setVisible(false));
		aTracker.itsRunner.itsRecProc = new RecordProc() {
			public void doAnalysis() throws Exception { Thread.sleep(Long.MAX_VALUE); }
		};
	}

	/** Waits until the text holds the marker after position from. */
	static void waitFor(com.ralderex.JavaGrinders.ListingCapture aListing, int from, String marker) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (aListing.text().indexOf(marker, from) >= 0) return;
			Thread.sleep(100);
		}
		throw new AssertionError("no \"" + marker + "\" listed");
	}
}
