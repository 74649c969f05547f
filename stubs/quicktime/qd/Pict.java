package quicktime.qd;

/**
 * Stand-in for QuickTime for Java's Pict (a QuickDraw picture); the callers only hold a reference.
 */
public class Pict {
}
