package quicktime.std.image;

/**
 * Stand-in for QuickTime for Java's CodecComponent: names the decompressor to use. The stand-in has
 * one decompressor, so the choice only names it.
 */
public class CodecComponent {
	public static final CodecComponent bestSpeedCodec = new CodecComponent();
}
