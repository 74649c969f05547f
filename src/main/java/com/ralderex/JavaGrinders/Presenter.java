package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.parametric.HistogramPresenterPanel;
import com.ralderex.JavaGrinders.spatial.AngleVariable;
import com.ralderex.JavaGrinders.spatial.CaptureVariable;
import com.ralderex.JavaGrinders.spatial.CircularGraphPresenterPanel;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.Group;
import com.ralderex.JavaGrinders.spatial.SpatialMapPresenterPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * A frame with a null layout whose content pane is always a PresenterPanel. The plot fields below
 * are shared coordinates that the panels read when placing drawings and labels.
 */
public class Presenter extends JFrame implements ActionListener {
	private Variable itsData;
	private VariableOrganizer itsDataGroup;
	/** This Presenter's content panel which is drawn within the frame. */
	public PresenterPanel itsContentPanel = null;
	/** The height of the menuBar is set here at 22 pixels. */
	public static int kMenuBarHeight = 22;
	// Plotting coordinates shared across the different plotting methods.
	public int plotLeft = 0;
	public int plotTop = 0;
	public int plotRight = 5;
	public int plotBottom = 5;
	public int plotWidth = 5;
	public int plotHeight = 5;
	public Point plotCenter;
	public double plotDiameter, plotRadius;
	public static final int kPaspart = 80;
	public static final int kAroundWindow = 10;


// Now menus and Menu commands...
	final JMenuBar mainMenuBar = new JMenuBar();

/* File menu */ 
	final JMenu fileMenu = new JMenu("File");
	/**
	 * Each Presenter has its own menu bar with its own File and Edit menus. Each item reports only
	 * to the Presenter that created it.
	 */
	protected JMenuItem miNew, miOpen, miClose, miSave, miSaveAs;

/* edit menu */
	final JMenu editMenu = new JMenu("Edit");
	protected JMenuItem miUndo, miCut, miCopy, miPaste, miClear, miSelectAll;

/* Constructor methods */
/** The default constructor for Presenter
 * 
@see Presenter
 */
	public Presenter(){
		// A sizing value of 0.0 fills the screen, and a null panel becomes a plain PresenterPanel.
		this("Untitled", 0.0, null);
	}
	public Presenter(String frameTitle){
		this(frameTitle, 0.0, null);
	}
	public Presenter(double sizingValue){
		this("Untitled", sizingValue, null);
	}
	public Presenter(String frameTitle, double sizingValue){
		this(frameTitle, sizingValue, null);
	}
	/**
	 * Sizing comes before the panel is installed, so the plot fields are already set when the
	 * panel first paints. A negative sizingValue leaves the frame unsized, and the plot fields
	 * keep their defaults, with plotCenter still null.
	 */
	public Presenter(String frameTitle, double sizingValue, PresenterPanel aPanel){
		super(frameTitle);
		// With a null layout, child components are placed only by explicit bounds.
		getContentPane().setLayout(null);
		addMenus();
		makeFrameSize(sizingValue);
		setPresenterPanel(aPanel);
	}

	public void setData(Variable theData){
		itsData = theData;
	}
	public Variable getData(){
		return itsData;
	}
	public void setDataGroup(VariableOrganizer theDataGroup){
		itsDataGroup = theDataGroup;
	}
	public VariableOrganizer getDataGroup(){
		return itsDataGroup;
	}

	public void setPresenterPanel(PresenterPanel aPanel){
		// The new PresenterPanel's constructor calls back into this method, so the same panel is
		// installed twice; the result is the same.
		if(aPanel == null){
			aPanel = new PresenterPanel(this);
		}
		setContentPane(aPanel);
		itsContentPanel = aPanel;
	}
	
	public void addFileMenuItems() {
		miNew = new JMenuItem("New");
		// Accelerators use the Meta modifier.
		miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.META_MASK));
		// New and Open stay disabled, and their handlers are empty.
		fileMenu.add(miNew).setEnabled(false);
		miNew.addActionListener(this);
	
		miOpen = new JMenuItem("Open...");
		miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.META_MASK));
		fileMenu.add(miOpen).setEnabled(false);
		miOpen.addActionListener(this);
	
		miClose = new JMenuItem("Close");
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.META_MASK));
		fileMenu.add(miClose).setEnabled(true);
		miClose.addActionListener(this);
	
		miSave = new JMenuItem("Save");
		miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.META_MASK));
		fileMenu.add(miSave).setEnabled(true);
		miSave.addActionListener(this);
	
		miSaveAs = new JMenuItem("Save As...");
		fileMenu.add(miSaveAs).setEnabled(true);
		miSaveAs.addActionListener(this);
	
		mainMenuBar.add(fileMenu);
	}
	
	public void addEditMenuItems() {
		miUndo = new JMenuItem("Undo");
		miUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.META_MASK));
		editMenu.add(miUndo).setEnabled(false);
		miUndo.addActionListener(this);
	
		editMenu.addSeparator();
	
		miCut = new JMenuItem("Cut");
		miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.META_MASK));
		editMenu.add(miCut).setEnabled(false);
		miCut.addActionListener(this);
	
		miCopy = new JMenuItem("Copy");
		miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK));
		editMenu.add(miCopy).setEnabled(false);
		miCopy.addActionListener(this);
	
		miPaste = new JMenuItem("Paste");
		miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.META_MASK));
		editMenu.add(miPaste).setEnabled(false);
		miPaste.addActionListener(this);
	
		miClear = new JMenuItem("Clear");
		editMenu.add(miClear).setEnabled(false);
		miClear.addActionListener(this);
	
		editMenu.addSeparator();
	
		miSelectAll = new JMenuItem("Select All");
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.META_MASK));
		editMenu.add(miSelectAll).setEnabled(false);
		miSelectAll.addActionListener(this);
	
		mainMenuBar.add(editMenu);
	
	}

	public void addMenus() {
		addFileMenuItems();
		addEditMenuItems();
		setJMenuBar(mainMenuBar);
	}

	/** Returns a Dimension with the maximum window height and width available on screen (minus space reserved for desktop visibility).
	 * 
	 * @return windowDimension The maximum Dimension available for drawing a window.
	 * 
	 * @see Dimension
	 */
	public Dimension maxWindowSize(){
		// Get the size of the screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int itsWidth = d.width - 2*kAroundWindow;		
		int itsHeight = d.height - kMenuBarHeight - kAroundWindow;
		return new Dimension (itsWidth, itsHeight);
	}
	
	/**
	 * Calculates the maximum usable window size given the current user's screen and the requested width to height ratio.
	 * Returns a Dimension object ready to be passed to a setSize() method for defining window or frame dimensions.
	 * 
	 * @return usableDim The largest Dimension object that can be used as a drawing window.
	 */
	public Dimension maxWindowRatioSize(double aWidthHeightRatio){
		// Get the size of the screen, subtract the aroundWindow space and
		// subtract other fixed pieces of screen geometry and real estate other than the window panel
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Worked example on a 1440x900 screen: usable size is 1440-20-160 = 1260 by 900-66-10-160
		// = 664, a ratio of about 1.90.
		double usableWidth = (d.width - 2*kAroundWindow - 2*kPaspart);
		double usableHeight = (d.height - 3*kMenuBarHeight - kAroundWindow - 2*kPaspart);
		double usableScreenRatio = usableWidth/usableHeight;
		// A ratio narrower than the screen is limited by height, so the width shrinks. Otherwise
		// the width limits and the height shrinks. With ratio 1.0 on the screen above, the width
		// becomes 664.
		if (aWidthHeightRatio < usableScreenRatio){
			usableWidth = usableHeight * aWidthHeightRatio;
		} else {
			usableHeight = usableWidth / aWidthHeightRatio;
		}
		usableScreenRatio = usableWidth/usableHeight;
		// The margins are added back: two kPaspart on each axis, plus two menu bar heights for the
		// height. Continuing the example, round(664+160+0.5) = 825 wide and round(664+160+44+0.5)
		// = 869 high.
		int windWidth = (int) Math.round(usableWidth+(2*kPaspart)+0.5);
		int windHeight = (int) Math.round(usableHeight+(2*kPaspart)+(2*kMenuBarHeight)+0.5);
		return new Dimension (windWidth, windHeight);
	}
	
	/**
	 * Passes the maximum supported window dimensions to a setSize() method so that this Presenter will fill the available desktop space. 
	 * 
	 * @see #maxWindowSize()
	 */
	public void makeFrameToFullScreenSize(){
		// The frame is placed at the kAroundWindow margin that the size calculations reserved.
		setLocation(kAroundWindow, kAroundWindow);
		setSize(maxWindowSize());
		// Must follow setSize, because setPlotDimensions reads getSize().
		setPlotDimensions();
	}

	/**
	 * Passes the maximum supported window dimensions for the given ratio to a setSize() method. 
	 * @param aWidthHeightRatio The Width to Height ratio desired for the frame
	 * @see #maxWindowRatioSize(double aWidthHeightRatio)
	 */
	public void makeFrameToFullRatioScreenSize(double aWidthHeightRatio){
		setLocation(kAroundWindow, kAroundWindow);
		setSize(maxWindowRatioSize(aWidthHeightRatio));
		setPlotDimensions();
	}

	/**
	 * Resizes this frame as requested.
	 * 
	 * @param sizeValue Negative values leave the frame's size unchanged; a value of 0 fills the screen, and positive values are used as the width to height ratio of the frame.
	 * 
	 * @see #makeFrameToFullScreenSize()
	 * @see #makeFrameToFullRatioScreenSize(double aWidthHeightRatio)
	 */
	public void makeFrameSize(double sizeValue){
		// Negative values do nothing here, so the frame keeps its current size and the plot fields
		// are not recomputed.
		if(sizeValue == 0.0){
			makeFrameToFullScreenSize();
		} else if (sizeValue > 0.0){
			makeFrameToFullRatioScreenSize(sizeValue);
		}
	}
	
	/**
	 * Resets the managed values for the plot borders, center and width/height dimensions to accommodate the current window dimension settings.
	 *
	 */
	public void setPlotDimensions(){
		// For an 825x869 frame: plotWidth = 665, plotHeight = 869-160-44 = 665, and plotCenter =
		// (412, 412).
		plotLeft = kPaspart;
		plotWidth = getSize().width - (2 * kPaspart);
		plotRight = plotLeft + plotWidth;
		plotTop = kPaspart;
		plotHeight = getSize().height - (2 * kPaspart) - (2 * kMenuBarHeight);
		plotBottom = plotTop + plotHeight;
		plotCenter = new Point (plotLeft + plotWidth/2, plotTop + plotHeight/2);
		// Integer division happens before the result becomes a double. With a 665 minimum this
		// gives 332-10 = 322, so plotRadius is 161.
		plotDiameter = ( Math.min(plotHeight, plotWidth) / 2 - 10 );
		plotRadius = plotDiameter/2.0;
	}
	public int getPlotTop(){
		return plotTop;
	}
	public int getPlotLeft(){
		return plotLeft;
	}
	public int getPlotBottom(){
		return plotBottom;
	}
	public int getPlotRight(){
		return plotRight;
	}

	public void handleQuit() {
		// Ends the whole JVM, closing every Presenter, not just this frame.
		System.exit(0);
	}

	public void actionPerformed(ActionEvent newEvent) {
		// Matching is done by action command, which for a JMenuItem defaults to its label text.
		// The first item with an equal label wins.
		if (newEvent.getActionCommand().equals(miNew.getActionCommand()))
			doNew();

		else if (newEvent.getActionCommand().equals(miOpen.getActionCommand()))
			doOpen();
	
		else if (newEvent.getActionCommand().equals(miClose.getActionCommand()))
			doClose();
	
		else if (newEvent.getActionCommand().equals(miSave.getActionCommand()))
			doSave();
	
		else if (newEvent.getActionCommand().equals(miSaveAs.getActionCommand()))
			doSaveAs();
	
		else if (newEvent.getActionCommand().equals(miUndo.getActionCommand()))
			doUndo();
	
		else if (newEvent.getActionCommand().equals(miCut.getActionCommand()))
			doCut();
	
		else if (newEvent.getActionCommand().equals(miCopy.getActionCommand()))
			doCopy();

		else if (newEvent.getActionCommand().equals(miPaste.getActionCommand()))
			doPaste();
	
		else if (newEvent.getActionCommand().equals(miClear.getActionCommand()))
			doClear();
	
		else if (newEvent.getActionCommand().equals(miSelectAll.getActionCommand()))
			doSelectAll();
	}

	/**
	 * Empty hooks; subclasses override the commands they support.
	 */
	public void doNew() {}

	public void doOpen() {}
	
	public void doClose() {}
	
	public void saveToSVGFile(String filePath){
		// Get a DOMImplementation.
		try{
			// Paints the content panel into a Batik SVG generator and streams the result to
			// filePath. Any exception is only printed to stderr and never reaches the caller.
			DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
			// Create an instance of org.w3c.dom.Document.
			Document document = domImpl.createDocument(null, "svg", null);
			
			// Create an instance of the SVG Generator.
			SVGGeneratorContext ctx = SVGGeneratorContext.createDefault(document);
			ctx.setComment("Created by JavaGrinders using Batik SVG Generator");
			// With false, text is written as SVG text elements rather than as outlined shapes.
			SVGGraphics2D svgGenerator = new SVGGraphics2D(ctx,false);

			// Uses paint() rather than paintComponent(), so child components and the border are
			// included in the SVG.
			itsContentPanel.paint(svgGenerator);

			// Finally, stream out SVG to the given file.
			JavaGrinders.itsStringer.tellln("Saved content of PresenterPanel to file: " + filePath);
			// The success message above is printed before this write, so it appears even if
			// streaming fails.
			svgGenerator.stream(filePath);
		} catch (Exception ioe){
			System.err.println("Exception in Presenter.doSaveAs: " + ioe.toString());
		}
	}

	
	public void doSave() {
		// The file name is the frame title plus ".svg", placed in the working directory.
		this.saveToSVGFile(new File(System.getProperty("user.dir"), getTitle() + ".svg").getPath());
	}
	
	public void doSaveAs() {
		File outFile = RHUtilities.saveFile();
		// Cancelling the dialog gives null and saves nothing.
		if (outFile != null)
			this.saveToSVGFile(outFile.getPath());
	}

	public void doUndo() {	}
	
	public void doCut() {}
	
	public void doCopy() {}

	public void doPaste() {}

	public void doClear() {}
	
	public void doSelectAll() {}

	/**
	 * The panel's constructor installs itself as this frame's content pane, so no further call is
	 * needed. Bar labels default to off for numbers, on for a ContingencyTable, and off for color
	 * histograms.
	 */
	public void asHistogram(NumberVariable theNums)throws Exception{
		asHistogram(theNums, false);
	}
	public void asHistogram(NumberVariable theNums, boolean labelBars)throws Exception{
		HistogramPresenterPanel theHPanel = new HistogramPresenterPanel(this);
		theHPanel.useData(theNums);
		theHPanel.doLabelBars = labelBars;
	}
	public void asHistogram(ContingencyTable theTable)throws Exception{
		asHistogram(theTable, true);
	}
	public void asHistogram(ContingencyTable theTable, boolean labelBars)throws Exception{
		HistogramPresenterPanel theHPanel = new HistogramPresenterPanel(this);
		theHPanel.useData(theTable);
		theHPanel.doLabelBars = labelBars;
	}
	public void asColorHistogram(ContingencyTable theTable)throws Exception{
		asColorHistogram(theTable, false);
	}
	public void asColorHistogram(ContingencyTable theTable, boolean labelBars)throws Exception{
		HistogramPresenterPanel theHPanel = new HistogramPresenterPanel(this);
		theHPanel.useColorData(theTable);
		theHPanel.doLabelBars = labelBars;
	}
	public void asCircularGraph(AngleVariable theAngles) throws Exception{
		CircularGraphPresenterPanel theCPanel = new CircularGraphPresenterPanel(this);
		theCPanel.useAngles(theAngles);
	}
	public void asSpatialMap(CaptureVariable theCaptures) throws Exception{
		asSpatialMap(theCaptures, null);
	}
	public void asSpatialMap(CaptureVariable theCaptures, GridSpace3D theGridSpace) throws Exception{
		if(theGridSpace != null){
			// An explicit grid space supplies its own axis directions. Without one, both
			// directions are true.
			asSpatialMap(theCaptures, theGridSpace, theGridSpace.getXAxisDirection(), theGridSpace.getYAxisDirection());
		} else {
			asSpatialMap(theCaptures, theGridSpace, true, true);
		}
	}
	public void asSpatialMap(CaptureVariable theCaptures, GridSpace3D theGridSpace, boolean xDir, boolean yDir) throws Exception{
		SpatialMapPresenterPanel theMPanel = new SpatialMapPresenterPanel(this);
		theMPanel.useCaptures(theCaptures);
		// Without a grid space, the panel's own grid space from getGridSpace3D() receives the axis
		// directions.
		if(theGridSpace != null) theMPanel.setGridSpace3D(theGridSpace);
		theMPanel.getGridSpace3D().setAxisDirections(xDir, yDir);
	}
	public void asSpatialMap(Group theGroup) throws Exception{
		asSpatialMap(theGroup, null);
	}
	public void asSpatialMap(Group theGroup, GridSpace3D theGridSpace) throws Exception{
		if(theGridSpace != null){
			asSpatialMap(theGroup, theGridSpace, theGridSpace.getXAxisDirection(), theGridSpace.getYAxisDirection());
		} else {
			asSpatialMap(theGroup, theGridSpace, true, true);
		}
	}
	public void asSpatialMap(Group theGroup, GridSpace3D theGridSpace, boolean xDir, boolean yDir) throws Exception{
		SpatialMapPresenterPanel theMPanel = new SpatialMapPresenterPanel(this);
		theMPanel.useCaptures(theGroup);
		if(theGridSpace != null) theMPanel.setGridSpace3D(theGridSpace);
		theMPanel.getGridSpace3D().setAxisDirections(xDir, yDir);
	}

}
