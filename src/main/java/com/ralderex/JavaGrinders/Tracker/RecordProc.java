package com.ralderex.JavaGrinders.Tracker;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHImageUtil;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.spatial.Capture;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import quicktime.qd.PixMap;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.DSequence;
import quicktime.std.image.ImageDescription;
import quicktime.util.RawEncodedImage;

/**
 * Records the data derived from processing the images on one CPU
 * in the TrackerEngine.
 */
public class RecordProc {

	//define the task the observer thread is commanded to perform
	public static final int IDLE = 0;
	public static final int PREPARE = 1;
	public static final int REFERENCE = 2;
	public static final int SETUP = 3;
	public static final int ANALYSIS = 4;
	public static final int EXTERNALREFERENCEIN = 5;
	public static final int EXTERNALREFERENCEOUT = 6;

	public Color fillColor = RHImageUtil.fillColor, drawColor = RHImageUtil.drawColor, enhancedColor = RHImageUtil.enhancedColor, enhancedFillColor = RHImageUtil.enhancedFillColor;
	public volatile int itsTaskState = IDLE;
	public TrackerEngine itsTracker; //parent
	public double itsPreferedfps = 30; //frame rate to use for analysis
	public double millisBetweenFrames;
	//following creates memory space for pixelized difference image	
	public ImagePixelsColor theDiffPixelsD, theDiffPixelsL, theDiffPixelsC;
	
	public long startAnalysisTime, startTime, currentTime,
		runTime = (long) -1;
	public String runTimeString = "";
	public double nextFrameTime;		//screen refresh timing
	public QDGraphics nativeGraphics;
	public DSequence nativeDSequence_V = null;	//sequence to decompress current video frame
	public DSequence nativeDSequence_D = null;	//sequence to decompress current analysis image
	public DSequence nativeDSequence_L = null;	//sequence to decompress current analysis image
	public DSequence refDSequence_D = null;	//sequence to decompress reference image
	public DSequence refDSequence_L = null;	//sequence to decompress reference image
	public DSequence refUncompDSequence_D = null;	//sequence to decompress uncompressed reference image
	public DSequence refUncompDSequence_L = null;	//sequence to decompress uncompressed reference image
	public Object rawDataObject;
	
	public RawEncodedImage itsRawImage = null;
	public RawEncodedImage itsRawRefImage = null;
	public RawEncodedImage itsUncompRefImage = null;
	public RawEncodedImage itsUncompImg = null; //storage for decompressed frame data
	public RawEncodedImage itsDummyImg = null;
	public BufferedImage refBufferedImage = null;
	public TargetCaptureData itsTargetData = new TargetCaptureData();
	public Capture itsCapture = null; //data to recreate video of the action

	public PixMap aMap;
	public SGPolygon[] thePolys;
	public BufferedImage itsImage_V;	
	public int[] pixelData_V;
	public BufferedImage itsImage_D;	
	public int[] pixelData_D;
	public BufferedImage itsImage_L;	
	public int[] pixelData_L;
	public int intsPerRow;
	public RHVideoComponent itsVideoC;
	/**
	 * Pixels are packed as alpha in the top byte, then red, green, blue.
	 */
	public ColorModel colorModel = new DirectColorModel(32, 
			0x00ff0000, // Red
			0x0000ff00, // Green
			0x000000ff, // Blue
			0xff000000 // Alpha
			);
	public int[] masks = {0x00ff0000,0x0000ff00,0x000000ff,0xff000000 };
	public Point thePlotPt;
	public String jobColumns = "\tjob\tx\ty\tpDiff\tangle\tlength\twidth"; //column headers of one job, as executeTrackingJob writes them

public RecordProc() {
	super();
}
/**
 * Is the RecordProc engaged with a particular task?.
 * @param taskState int
 */
public void setTaskState(int taskState) {
	// Assigns without checking that the value is one of the states above.
	itsTaskState = taskState;
}
/**
 * Must be over-ridden by sub-class.  Used to prepare raw image data.
 */
public void makeRawImage() throws Exception {
	if (JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in RecordProc.makeRawImage: subclass has to override this method");
}
/**
 * Prepare for analysis
 */
public void doPrepare() throws Exception{
	setTaskState(PREPARE);
}
/**
 * Switch to the reference task
 */
public void doReference() throws Exception{
	setTaskState(REFERENCE);
}
/**
 * Switch to the setup task
 */
public void doSetup() throws Exception{
	setTaskState(SETUP);
}
/**
 * Must be over-ridden by sub-class.  Performs the image analysis and tracking.
 */
public void doAnalysis() throws Exception{
	if (JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in RecordProc.makeRawImage: subclass has to override this method");
}
/**
 * Record the start time and switch to the analysis task
 */
public void startAnalysis() throws Exception{
	startTime = System.currentTimeMillis();	//start timing for performance reporting
	setTaskState(ANALYSIS);
}
/**
 * Stop the analysis
 */
public void stopAnalysis() throws Exception{
	setTaskState(IDLE);
	// Only the state is changed; the sleep gives the analysis thread time to see IDLE, with no
	// join.
	Thread.sleep(100);	//wait for other thread in this object to stop analysis
}
/**
 * for external reference 
 */
public void makeReference() throws Exception{
	// Clone the raw frame before uncompressRawImage, and clone itsUncompImg only after it, so that
	// it holds the decompressed reference frame.
	itsRawRefImage = (RawEncodedImage) itsRawImage.clone();
	uncompressRawImage();
	itsUncompRefImage = (RawEncodedImage) itsUncompImg.clone();
	// aMap is set only in prepareProcessing, which must run first.
	refBufferedImage = ImagePixels.getBufferedImageFromPixMap(aMap);		
	itsTracker.saveExternalRefSettings.setEnabled(true);	

	displayReference();
}
/**
 * Put the reference image onto the tracking component
 */
public void displayReference() throws Exception{
 		// Adds an alpha channel first, since applyAlpha is then used to show a translucent copy.
 		if(!RHImageUtil.hasAlpha(refBufferedImage))
	 		refBufferedImage = RHImageUtil.copyHasAlpha(refBufferedImage);
		BufferedImage refBufferedImage_80 = RHImageUtil.applyAlpha(refBufferedImage, 80);
 		
		JavaGrinders.itsStringer.tellln("Reference acquired at resolution: " +
		itsTracker.nativeWidth + "x" + itsTracker.nativeHeight + " pixels");
		if(itsTracker.trackingC != null){
			itsTracker.trackingC.setImage(refBufferedImage_80);
			itsTracker.trackingC.repaint();
		}
}
/**
 * Create a PNG image file from the reference image
 */
public void saveRefToPNG() throws Exception{
	// Fails before any dialog opens. If the dialog is cancelled, nothing is written.
	if(refBufferedImage == null)
		throw new Exception("InvalidData Exception in RecordProc.saveRefToPNG: no reference defined");		
	String pngFormat = "png";
	File saveFile = new File("referenceOut." + pngFormat);
	
	JFileChooser chooser = new JFileChooser();
	chooser.setSelectedFile(saveFile);
	int rval = chooser.showSaveDialog(itsTracker);
	if(rval == JFileChooser.APPROVE_OPTION) {
		saveFile = chooser.getSelectedFile();	
		ImageIO.write( refBufferedImage, pngFormat, saveFile);
		JavaGrinders.itsStringer.tellln("Reference Image saved to file: " + saveFile.getName());
	}
}
/**
 * pop up a file selector and read a PNG file into the reference image
 */
public void readPNGToRef() throws Exception{
	refBufferedImage = RHUtilities.readImageFromFile();
	// Only the uncompressed reference is replaced; itsRawRefImage keeps its previous value.
	itsUncompRefImage = ImagePixels.getRawEncodedImageFromBufferedImage(refBufferedImage, 
	 itsTracker.nativeWidth, itsTracker.nativeHeight);
	displayReference();
}
/**
 * Set the analysis frame rate and the matching frame interval.
 */
public void setFrameRate(double fps) {
	itsPreferedfps = fps;
	// 30 fps gives about 33.3 ms. This is double division, so 0 fps gives Infinity rather than an
	// exception.
	millisBetweenFrames = 1000 / itsPreferedfps;
}
/**
 * Return the analysis frame rate.
 */
public double getFrameRate() {
	return itsPreferedfps;
}
/**
 * shortcut link to TrackerEngine
 */
public void setTracker(TrackerEngine sgt) throws Exception {
	itsTracker = sgt;
	setFrameRate(itsTracker.getFrameRate());
	nativeGraphics = new QDGraphics(itsTracker.defPixelFormat,
		new QDRect(itsTracker.nativeWidth, itsTracker.nativeHeight));
	
	// itsUncompImg is the live pixel memory of nativeGraphics, not a copy, so any later decompress
	// into nativeGraphics changes it.
	itsUncompImg = nativeGraphics.getPixMap().getPixelData(); //already uncompressed
	// Rows may be padded, so the row stride comes from rowBytes, not width; e.g. rowBytes 1312
	// gives 328 ints per row even for a 320 pixel width.
	intsPerRow = itsUncompImg.getRowBytes()/4; //4 bytes per pixel
	int size = intsPerRow * itsTracker.nativeHeight;
	// These locals shadow the fields of the same name; the images built here use the locals.
	ColorModel colorModel = new DirectColorModel(32, 
		0x00ff0000, // Red
		0x0000ff00, // Green
		0x000000ff, // Blue
		0xff000000 // Alpha
		);
	int[] masks = {0x00ff0000,0x0000ff00,0x000000ff,0xff000000 };
	
	// Each RecordProc has its own arrays, bound to its own images below.
	pixelData_V = new int[size];
	pixelData_D = new int[size];
	pixelData_L = new int[size];
	DataBuffer db_V = new DataBufferInt(pixelData_V, size);
	DataBuffer db_D = new DataBufferInt(pixelData_D, size);
	DataBuffer db_L = new DataBufferInt(pixelData_L, size);

	WritableRaster raster_V = Raster.createPackedRaster(
		db_V, itsTracker.nativeWidth, itsTracker.nativeHeight, intsPerRow, masks, null);
	WritableRaster raster_D = Raster.createPackedRaster(
		db_D, itsTracker.nativeWidth, itsTracker.nativeHeight, intsPerRow, masks, null);
	WritableRaster raster_L = Raster.createPackedRaster(
		db_L, itsTracker.nativeWidth, itsTracker.nativeHeight, intsPerRow, masks, null);

	itsImage_V = new BufferedImage(colorModel, raster_V, false, null);	
	itsImage_D = new BufferedImage(colorModel, raster_D, false, null);	
	itsImage_L = new BufferedImage(colorModel, raster_L, false, null);	
	itsVideoC = itsTracker.videoC;
	itsVideoC.setImage(itsImage_V);
}
/*
 * Build the decompression sequences and the difference pixel buffers
 * for the native image size.
*/
public void prepareProcessing(ImageDescription anImageDescription) throws Exception {  
	
	// Every sequence here decompresses into nativeGraphics, whose pixel data is itsUncompImg, so
	// each decompress overwrites the previous one; callers copy to an int array right after each
	// call.
	QDRect natRect = new QDRect(itsTracker.nativeWidth, itsTracker.nativeHeight);
	//used to transform display image
	nativeDSequence_V  = new DSequence(anImageDescription, itsRawImage,
	 nativeGraphics, natRect, null, null, 0, 256,
	 CodecComponent.bestSpeedCodec);
	//used to recover DARK object image
	nativeDSequence_D  = new DSequence(anImageDescription, itsRawImage,
	 nativeGraphics, natRect, null, null, 0, 256,
	 CodecComponent.bestSpeedCodec);
	nativeDSequence_D.setTransferMode(35, null);
	//used to recover LIGHT object image
	nativeDSequence_L  = new DSequence(anImageDescription, itsRawImage,
	 nativeGraphics, natRect, null, null, 0, 256,
	 CodecComponent.bestSpeedCodec);
	//used to re-draw display image
	nativeDSequence_V.decompressFrame(itsRawImage, 0); //first frame is key frame
	//+used to transform reference image
	refDSequence_D = new DSequence(anImageDescription, itsRawImage,
	 nativeGraphics, natRect, null, null, 0, 256,
	 CodecComponent.bestSpeedCodec);
	refDSequence_L = new DSequence(anImageDescription, itsRawImage,
	 nativeGraphics, natRect, null, null, 0, 256,
	 CodecComponent.bestSpeedCodec);
	refDSequence_L.setTransferMode(35, null);

	//+used to images from pixMap
	aMap = nativeGraphics.getPixMap();
	RawEncodedImage decompImage = aMap.getPixelData();
	ImageDescription sgImageDescription = new ImageDescription(aMap);
	refUncompDSequence_L = new DSequence(sgImageDescription, decompImage, 
	 nativeGraphics, natRect, null, null, 0, 256, 
	 CodecComponent.bestSpeedCodec);
	refUncompDSequence_L.setTransferMode(35, null);
	refUncompDSequence_D = new DSequence(sgImageDescription, decompImage, 
	 nativeGraphics, natRect, null, null, 0, 256, 
	 CodecComponent.bestSpeedCodec);
	
//create memory space for pixelized uncompressed analysis image
	theDiffPixelsD = new ImagePixelsColor(itsTracker.nativeWidth, itsTracker.nativeHeight);
	theDiffPixelsL = new ImagePixelsColor(itsTracker.nativeWidth, itsTracker.nativeHeight);
	theDiffPixelsC = new ImagePixelsColor(itsTracker.nativeWidth, itsTracker.nativeHeight);

	// Analysis rectangles can only be clipped once the native size is known.
	adjustAnalysisRectDimensions();

	//activate the reference button TrackerEngine
	itsTracker.referenceButton.setEnabled(true);
}  
/**
 * Decompress the current raw frame into the video pixel data
 */
public void uncompressRawImage() throws Exception{
	nativeDSequence_V.decompressFrameS(itsRawImage, 0);
	itsUncompImg.copyToArray(0, pixelData_V, 0, pixelData_V.length);
}
/**
 * Subtract images
 * Uses QuickTime method
 */
public void uncompressforLightObject() throws Exception{
	// Decompresses the reference over whatever the shared pixmap already holds, so the current
	// frame must already be there from uncompressRawImage.
	refUncompDSequence_L.decompressFrameS(itsUncompRefImage, 0);
	itsUncompImg.copyToArray(0, pixelData_L, 0, pixelData_L.length);
	theDiffPixelsL.setPixels(pixelData_L, intsPerRow, true);
}
/**
 * subtract images
 * uses QuickTime method
 */
public void uncompressforDarkObject() throws Exception{
	// The reference is drawn first and the current frame is drawn over it with the transfer mode
	// set on nativeDSequence_D; swapping these two calls changes the result.
	refUncompDSequence_D.decompressFrame(itsUncompRefImage, 0);
	nativeDSequence_D.decompressFrame(itsRawImage, 0);
	// provide the data to the blob analysis code
	itsUncompImg.copyToArray(0, pixelData_D, 0, pixelData_D.length);
	theDiffPixelsD.setPixels(pixelData_D, intsPerRow, true);
}
/**
 * Fade the trail on the tracking component when a vanishing trail alpha is set
 */
public void fadeTrail() throws Exception{
	// A negative alpha turns fading off.
	if(itsTracker.trackingC.vanishingTrailAlpha >= 0)
		itsTracker.trackingC.fadeG2Comp();
}
/**
 * report the current runtime of the image analysis
 */
public void reportTimeStamp() throws Exception{
	// Starts each row without a leading tab; per-job columns are tab-prefixed and writeLineEnd
	// closes the row.
	String aStr = new String(Long.toString(runTime)); 
	if(itsTracker.toScreen)
		JavaGrinders.itsStringer.tell(aStr);
	if(itsTracker.toFile)
		itsTracker.fileWrite(aStr);
}
/**
 * set a new runtime for the image analysis
 */
public void updateRunTime(){
	currentTime = System.currentTimeMillis();
	// Measured from startAnalysisTime set in setupAnalysis, not from startTime. It stays -1 until
	// the first call.
	runTime = currentTime - startAnalysisTime;
}
/**
 * pixelize the image pixels
 * updates theDiffPixelsC, theDiffPixelsL, theDiffPixelsD
 */
public void makeImagePixels() throws Exception {
	// Reads pixelData_V, so uncompressRawImage must have run for this frame. It leaves that array
	// unchanged when the light and dark steps overwrite the pixmap.
	if(itsTracker.hasColorLabel)
		theDiffPixelsC.setPixels(pixelData_V, intsPerRow, false);
	if(itsTracker.hasLightObject)
		uncompressforLightObject();
	// Must run after the light step: this one redraws the reference and then the current frame
	// into the shared pixmap, so the light step would otherwise combine the reference with this
	// result instead of with the current frame.
	if(itsTracker.hasDarkObject)
		uncompressforDarkObject();
}
/**
 * Reset the analysis timing and print the column headers
 */
public void setupAnalysis() throws Exception{
	startAnalysisTime = System.currentTimeMillis();		
		
	//screen refresh timing
	nextFrameTime = startAnalysisTime;
		
	itsTracker.analysisStart = false;		
		
	//print the column headers, on screen and in the file
	String aStr = "time[ms]";
	// One group of jobColumns per job, matching the fields executeTrackingJob writes (by default
	// the seven of reportTargetData); 3D adds three more, and an attached device interface one
	// status column per controller (reportDeviceStatus, which the live record procedures write).
	for(int i=0; i<itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++)
		aStr += jobColumns;
	if(itsTracker.is3D)
		aStr += "\tx\ty\tz";
	if(this instanceof SGRecordProc && itsTracker.itsDeviceInterface != null && itsTracker.itsDeviceInterface.attached)
		for(int i=0; i<itsTracker.itsDeviceInterface.getNControllers(); i++)
			aStr += "\tdevice" + itsTracker.itsDeviceInterface.getDeviceController(i).getChannel();
	if(itsTracker.toScreen)
		JavaGrinders.itsStringer.tellln(aStr);
	if(itsTracker.toFile)
		itsTracker.fileWriteln(aStr);
}
/**
 * Makes one active blob analysis process: active for only one tracking job
 */
public Pixel getPixelForTrackJob(TrackingJobSetting aTJ) throws Exception{
	Pixel aPixel = null;
	//itsTrackingType specifies which image difference map to reference:	
	// 0 dark spot tracking, 1 light spot tracking, 2 color label tracking
	switch(aTJ.itsTrackingType){
		case TrackingJobSetting.DARKOBJECT:
			aPixel = theDiffPixelsD.locateObjectCenter(aTJ);				
			break;
		case TrackingJobSetting.LIGHTOBJECT:
			aPixel = theDiffPixelsL.locateObjectCenter(aTJ);						
			break;
		case TrackingJobSetting.COLORLABEL:
			aPixel = theDiffPixelsC.locateLabel(aTJ);						
			break;
		// Any other type returns null.
		default:
			break;
	}
	return aPixel;
}
/**
 * For tracking multiple objects; not supported for color labels
 */
public Pixel[] getPixelsForTrackJob(TrackingJobSetting aTJ, int numObjects) throws Exception{
	Pixel[] Pixels = null;
	//itsTrackingType specifies which image difference map to reference:	
	// 0 dark spot tracking, 1 light spot tracking, 2 color label tracking
	switch(aTJ.itsTrackingType){
		case TrackingJobSetting.DARKOBJECT:
			Pixels = theDiffPixelsD.locateObjectCenters(aTJ, numObjects);
			break;
		case TrackingJobSetting.LIGHTOBJECT:
			Pixels = theDiffPixelsL.locateObjectCenters(aTJ, numObjects);			
			break;
		case TrackingJobSetting.COLORLABEL:															
			// Type 2 and unknown types return null.
			JavaGrinders.itsStringer.tellln("Alert in RecordProc.getPixelsForTrackJob: no support for multiple objects with the same label");
			break;
		default:
			break;
	}
	return Pixels;
}	
/**
 * Makes one active target analysis process: active for only one tracking job
 */
public TargetCaptureData getTargetDataForTrackJob(TrackingJobSetting aTJ) throws Exception{
	TargetCaptureData aTgI = new TargetCaptureData();
	//itsTrackingType specifies which image difference map to reference:	
	// 0 dark spot tracking, 1 light spot tracking, 2 color label tracking
	switch(aTJ.itsTrackingType){
		case TrackingJobSetting.DARKOBJECT:
			aTgI = theDiffPixelsD.locateTarget(aTJ);
			break;
		case TrackingJobSetting.LIGHTOBJECT:
			aTgI = theDiffPixelsL.locateTarget(aTJ);						
			break;
		case TrackingJobSetting.COLORLABEL:
			// Any unknown type returns the empty TargetCaptureData created above.
			throw new Exception("UnsupportedOption Exception in RecordProc.getTargetDataForTrackJob: no target object data supported when tracking a color label");
	}
	return aTgI;
}
/**
 * Send the image pixel coordinate results to output.
 */
public void reportCoordinate(int i, Pixel aPixel) throws Exception{
	String aStr = new String("\t" + i + "\t" + aPixel.x + "\t" + aPixel.y + "\t" + aPixel.val);
	if(itsTracker.toScreen)
		JavaGrinders.itsStringer.tell(aStr);			        
	// The file gets the same columns as the screen, job index included.
	if(itsTracker.toFile)
		itsTracker.fileWrite(aStr);
	// Objects that were not found (negative x) are still printed and written but are never added
	// to the vector.
	if(aPixel.x >= 0 && itsTracker.toVector)
		itsTracker.addPixel(i, aPixel);
}
/**
 * Report all the target capture data
 */
public void reportTargetData(int i, TargetCaptureData aTgD) throws Exception{
	// A null result is replaced by an empty one so the row keeps its columns.
	if(aTgD == null)
		aTgD = new TargetCaptureData();		
	reportCoordinate(i, aTgD.centerPixel);	
	String aStr = new String("\t" + JavaGrinders.df3.format(aTgD.orientedAngleDeg) + "\t" +
		JavaGrinders.df3.format(aTgD.targetLength) + "\t" +
		JavaGrinders.df3.format(aTgD.targetWidth));
	if(itsTracker.toScreen)
		JavaGrinders.itsStringer.tell(aStr);
	if(itsTracker.toFile)
		itsTracker.fileWrite(aStr);
}
/**
 * Given the tracking job settings, perform blob analysis to find the object center
 * @param theJob TrackingJobSetting
 * @param diffPixels ImagePixelsColor
 */
public SGPolygon findObject(TrackingJobSetting theJob, ImagePixelsColor diffPixels) throws Exception{		
	
	Pixel aPixel = diffPixels.getPixelMax(theJob.getArea().getBounds(), -1); 
	// A null pixel means no peak was found; itsTargetData is left untouched and null is returned.
	if(aPixel != null){
		// The outline threshold is one third of the peak difference, e.g. peak 90 gives 30.
		theJob.itsPixelThreshold = aPixel.val / 3;
		SGPolygon thePoly = diffPixels.traceObjectOutline(aPixel, theJob);	
		//now focus in on the pixel at the center of the area not the max diff pixel
		Point cP = thePoly.getCenterPixel();
		itsTargetData.centerPixel = diffPixels.getPixel(cP.x, cP.y);
		itsTargetData.foundTarget = thePoly;			
		// Half the polygon area, truncated; e.g. area 51 gives 25.
		theJob.itsObjectSize = (int) (thePoly.getArea()/2);
		return thePoly;
	}
	else
		return null;
}
/**
 * Shrink analysis rectangles that extend past the native image size.
 */
public void adjustAnalysisRectDimensions() throws Exception{
	Rectangle aRect;
	for(int i=0; i<itsTracker.getTrackingJobSettingsGroup().getNTrackingJobSettings(); i++){
		// Clips the width so the rectangle ends at the image edge; e.g. x 300 in a 320 wide image
		// gives width 20.
		if(itsTracker.getTrackingJobSetting(i).itsAnalysisRectRight >= itsTracker.nativeWidth){
			aRect = itsTracker.getTrackingJobSetting(i).getArea().getBounds();
			itsTracker.getTrackingJobSetting(i).setArea(
				new Rectangle(aRect.x, aRect.y, itsTracker.nativeWidth-aRect.x, aRect.height));
			if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in RecordProc.adjustAnalysisRectDimensions: Analysis Rectangle for trackjob " + i + " reduced width to fit on screen");
		}
		if(itsTracker.getTrackingJobSetting(i).itsAnalysisRectBottom >= itsTracker.nativeHeight){
			// Bounds are re-read here, so a width clip made above is kept when the height is
			// clipped.
			aRect = itsTracker.getTrackingJobSetting(i).getArea().getBounds();
			itsTracker.getTrackingJobSetting(i).setArea(
				new Rectangle(aRect.x, aRect.y, aRect.width, itsTracker.nativeHeight-aRect.y));
			if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in RecordProc.adjustAnalysisRectDimensions: Analysis Rectangle for trackjob " + i + " reduced height to fit on screen");
		}
	}
}
/**
 * activates one tracking job 
 * @param tIndex int track job index
 */
public void executeTrackingJob(int tIndex) throws Exception{
	executeTrackingJob(tIndex, false, true);
}
/**
 * one CPU, one (or more) tracking job
 * one thread object on this CPU, this RecordProc doAnalysis
 * one trackingjob analysis rect for this thread to process
 * Report results as simple pixels or plotted ellipses
 * @param tIndex int track job index
 */
public void executeTrackingJob(int tIndex, boolean plotTargetData, boolean reportTargetData) throws Exception{
	
	TrackingJobSetting aTJ = itsTracker.getTrackingJobSetting(tIndex);
	// Fresh data each call, so a previous job's result is never reported for this one.
	itsTargetData = new TargetCaptureData();
	// Color labels go through getPixelForTrackJob because getTargetDataForTrackJob throws for type
	// 2.
	if(aTJ.itsTrackingType == TrackingJobSetting.COLORLABEL){ //color label tracking
		itsTargetData.centerPixel = getPixelForTrackJob(aTJ);
	}
	else
		itsTargetData = getTargetDataForTrackJob(aTJ);
	
	Pixel aPix = itsTargetData.centerPixel;
	if(aPix.x >= 0){ //if found
		if(plotTargetData) // add to TrackingComponent
			itsTracker.trackingC.plotCylonRaider(itsTargetData, 2f, aTJ.getColorLabel(), null, false);
		else
			itsTracker.trackingC.plotPt(aPix, aTJ.getColorLabel());
	}
	// Only job 0 creates the Capture, so job 0 must run before job 1 in each frame. Date(runTime)
	// holds elapsed analysis milliseconds, not clock time.
	if(tIndex == 0) //only one video, don't replace
		itsCapture = new Capture(new SpatialVector(aPix.x, aPix.y), 
				new Date(runTime));
	
	//kludge!
	//for 2 trackjob 3d analysis to work, trackjob 0 (x,y) must be 
	//done before trackjob 1 (y,z), and they're consolidated into one 
	//Captured point here.
	if(itsTracker.is3D && tIndex == 1){
		itsCapture.setZ(aPix.y);
		if(itsCapture.getX() < 0 && aPix.x >= 0) 
			itsCapture.setX(aPix.x);
	}
	
	if(reportTargetData) //includes reporting coordinates
		reportTargetData(tIndex, itsTargetData);
	else
		reportCoordinate(tIndex, aPix);
}
/**
 * Create a 'newline' by sending a carriage return and line feed to outputs.
 */
public void writeLineEnd() throws Exception{
	//notify output device to change the line
	if(itsTracker.toFile)
		itsTracker.fileWriteln();			
	//notify output device to change the line
	if(itsTracker.toScreen)
		JavaGrinders.itsStringer.tellln();				
}
/**
 * repaint the video component if video display is turned on
 */
public void updateVideoComponent() throws Exception{
	if(itsTracker.displayVideo)	
		itsVideoC.repaint();
}	
/**
 * repaint the tracking component
 */
public void updateTrackingComponent() throws Exception{
	itsTracker.trackingC.repaint();
}
/**
 * pertains to creating the .MOV file
 */
public void finishUpFrame() throws Exception{
	// Only ANALYSIS renders a movie frame, and only when a video producer exists.
	switch(itsTaskState){
		case(IDLE):
			{
				int i = 0; //do nothing
				break;
			}
		case(ANALYSIS):
			if(itsTracker.getVideoProducer() != null){
				float runSecs = (float) runTime/1000;
				String frameTimeString = new String(JavaGrinders.df3.format(runSecs));
				itsTracker.getVideoProducer().itsRenderer.renderFrame(itsImage_V, itsTargetData, frameTimeString);
				itsTracker.nFramesProduced++;
				// Float division, so a runTime of 0 gives Infinity instead of throwing; e.g. 150
				// frames in 5.0 s gives 30.0.
				float rate = (float) itsTracker.nFramesProduced / runSecs;			
				itsTracker.movButton.setText(JavaGrinders.df1.format(rate));
			}
			break;
		default:
	}
}
public void handleLiveDeviceControl(Capture theCap) throws Exception{
	itsTracker.controlAllDevices(theCap);
}
}
