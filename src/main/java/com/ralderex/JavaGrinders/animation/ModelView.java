package com.ralderex.JavaGrinders.animation;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/** The ModelView class provides a frame with a model
 * visible for simple inspection.  It can be constructed
 * with an instatiated GenericAnimal object on construction,
 * or use the default constructor to pick up Roach by default.
 */
public class ModelView extends JFrame {
	
	
	/** The animal object to be visualized.
	 */
    public static GenericAnimal itsAnimal;

	/** Lighting types, most common currently is NORMAL
	 *  BRIGHT adds an ambient light
	 *  CREEPY uses a blue and a red light
	 */
    public final static int lighting_NORMAL = 0;
    public final static int lighting_BRIGHT = 1;
    public final static int lighting_CREEPY = 2;
	
	/** Background types, the default is a stone background.
	 *  Otherwise: SKY, AQUARIUM, LANDSCAPE
	 */	
    public final static int background_SKY = 1;
    public final static int background_AQUARIUM = 2;
    public final static int background_LANDSCAPE = 3;
	
	/** The component from the Java 3D core, represents
	 *  the visible frame window where the viewport
	 *  of the view universe is.
	 */
    public Canvas3D itsCanvas;
	
	/** The Java 3D core class responsible for the mapping
	 *  of all the 3D objects around the origin point.
	 */
    public SimpleUniverse itsUniverse;
    
    public int itsLighting = lighting_NORMAL;
	
    public SimpleLand itsTerrain;
    
    public Background itsBackground;
	
	/** The root of the scenegraph - the main branch
	 *  group of the entire universe.
	 */
    public BranchGroup itsRoot;

	/** The constructor, using no arguments. Shows the
     *  default Roach with normal lighting, no terrain
     *  and the default background.
     */
    public ModelView() throws Exception {
    	// A null animal makes addModelToUniverse build a Roach. A background value of 0 matches no
    	// background constant, so the stone image is used. The camera distance is -5.0.
    	this(null, lighting_NORMAL, false, 0, -5.0);
    }

    /** The constructor takes a GenericAnimal object as 
     *  argument and shows it with normal lighting, no terrain
     *  and the default background.
     */
    public ModelView(GenericAnimal theAnimal) throws Exception {
    	this(theAnimal, lighting_NORMAL, false, 0, -5.0);
    }

    /** The constructor takes a GenericAnimal object, the
     *  lighting type, whether to add a terrain, the background
     *  type and the viewing distance.
     */
    public ModelView(	GenericAnimal theAnimal, int lights, boolean doTerrain, 
    					int backG, double viewDist ) throws Exception{
    	
		// list versions, set title and size of window
        JavaGrinders.listAllVersions();
        // Each add step below reads fields set by an earlier one. addUniverse must come before
        // addView and addOrbitBehavior, which use itsUniverse and itsCanvas. setLightingType must
        // come before addLightsToUniverse.
        setTitle("JavaGrinders Model Visualizer");
        setSize(800,600);
        
        // create first the empty root node
        itsRoot = new BranchGroup();
        // then create and add the universe
        this.addUniverse();
        // add view, camera
        this.addView(viewDist);
    	// add landscape (simple terrain)
        if (doTerrain)
        	this.addTerrain();
    	// add background
        this.addBackground(backG);
        // create model and add to scene
        this.addModelToUniverse(theAnimal);
        // set up lighting (do some lights accordingly)
        this.setLightingType(lights);
        // This switches on itsLighting, so setLightingType has to run first. Parts added here go
        // into itsRoot, which reaches the universe only through finalizeModel.
        this.addLightsToUniverse();
        // add orbit behavior
        this.addOrbitBehavior();
    }
 
    /**
     * This attaches to the entityGroup of the static itsAnimal, so a model must already be added.
     * itsAnimal is shared by all ModelView instances, and the last one built sets it. The behavior
     * runs only while the view is within 100 units of the origin.
     */
    public void addBehavior(Behavior aBehav) {

        BoundingSphere itsBounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);
        aBehav.setSchedulingBounds(itsBounds);
        itsAnimal.entityGroup.addChild(aBehav);
    	
    }
    
    /**
     * Call this once, after every scene part is added. Once compiled and live, itsRoot accepts no
     * new children without capability bits, and none are set on it here.
     */
    public void finalizeModel() throws Exception {
        // optimize transforms and attributes, etc.
        itsRoot.compile();
        itsUniverse.addBranchGraph(itsRoot);
    }

    public void addTerrain() throws Exception {
        itsTerrain = new SimpleLand();
        itsRoot.addChild(itsTerrain);
    }
    
    /**
     * Any value other than the three background constants, including 0 or a negative value,
     * selects the stone image. The path is resolved from the classpath root, and a missing image
     * throws before any node is created.
     */
    public void addBackground(int backGroundType) throws Exception {
        String ref;
        switch (backGroundType) {
        	case background_SKY:
        		ref = "animation/bg/sky.jpg";
        		break;
        	case background_AQUARIUM:
        		ref = "animation/bg/tank.jpg";
        		break;
        	case background_LANDSCAPE:
        		ref = "animation/bg/ground.jpg";
        		break;
        	default:
        		ref = "animation/bg/stone.jpg";
        }
        ClassLoader classLoader = this.getClass().getClassLoader();
        URL url = classLoader.getResource(ref);
        if (url == null) {
        	throw new Exception(
        			"Invalid File Exception in ModelView.addBackground: "
        			+ "Background image not found in resource jar");
        }
        
        // create appearance
        itsBackground = new Background();
        TextureLoader bgLoader = 
        	new TextureLoader(ImageIO.read(url));
        ImageComponent2D bgImage = bgLoader.getImage();
        itsBackground.setImage(bgImage);

        // The background is drawn only while the viewer is inside this 100-unit sphere around the
        // origin.
        BoundingSphere boundingSphere =
        	new BoundingSphere(new Point3d(), 100);
        itsBackground.setApplicationBounds(boundingSphere);
        itsBackground.setImageScaleMode(Background.SCALE_FIT_MAX);
        itsRoot.addChild(itsBackground);
    	
    }
    
    /**
     * This replaces the nominal viewing transform set in addUniverse. lookAt builds the view
     * matrix from (0,0,dist) toward the origin with +Y as up. It is inverted because the view
     * platform needs the camera-to-world transform. With dist -5.0, the camera sits 5 units down
     * the negative Z axis.
     */
    public void addView(double dist) throws Exception {

        // create view, camera
        Transform3D locator = new Transform3D();
        locator.setTranslation(new Vector3f(0f,3f,-3f));
        locator.lookAt(new Point3d(0.0,0.0,dist), new Point3d(), new Vector3d(0d,10d,0d));
        locator.invert();
        itsUniverse.getViewingPlatform().getViewPlatformTransform().setTransform(locator); 
    }
    
    /**
     * OrbitBehavior reads mouse input from itsCanvas, so addUniverse must run first. It is
     * scheduled within 100 units of the origin.
     */
    public void addOrbitBehavior() throws Exception {

        BoundingSphere itsBounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);
        OrbitBehavior b = new OrbitBehavior(itsCanvas);
        b.setSchedulingBounds(itsBounds);
        itsUniverse.getViewingPlatform().setViewPlatformBehavior(b);
 
    }

    /**
     * This creates itsCanvas and itsUniverse, which addView and addOrbitBehavior need.
     */
    public void addUniverse() throws Exception {

        // create canvas, universe with nominal view platform transform
        itsCanvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        itsCanvas.setDoubleBufferEnable(true);
        getContentPane().add(itsCanvas);
        itsUniverse = new SimpleUniverse(itsCanvas);
        itsUniverse.getViewingPlatform().setNominalViewingTransform();
    }

    /**
     * The chosen animal is stored in the static itsAnimal. Only its itsBranchGroup joins the
     * scene.
     */
    public void addModelToUniverse(GenericAnimal theAnimal) throws Exception {

        if (theAnimal == null) {
        	theAnimal = new Roach();
        }
        itsAnimal = theAnimal;
        itsRoot.addChild(itsAnimal.itsBranchGroup);
   }

    public void addMorphBehavior(Behavior aBehav) throws Exception {

        itsAnimal.entityGroup.addChild(aBehav);
 
    }

    /**
     * Only the upper bound is checked here. A negative value passes, and addLightsToUniverse then
     * rejects it in its default branch.
     */
    public void setLightingType(int lights) throws Exception {
        if (lights > lighting_CREEPY) {
        	throw new Exception(
       				"InvalidData Exception in SimpleModelView.setLightingType: "
       				+ "no valid lighting type provided");        	
        }
        itsLighting = lights;
    }
    
    public void addLightsToUniverse() throws Exception {
        // add lights to the root of the scene
        Color3f lightColor1 = new Color3f(Color.WHITE);
        Color3f lightColor2 = new Color3f(Color.BLUE);
        Color3f lightColor3 = new Color3f(Color.RED);
        Vector3f lightDirection1  = new Vector3f(-1.0f, -1.0f, -1.0f);
    	DirectionalLight light1;
        
		// The default BoundingSphere has radius 1 at the origin. A light affects only objects
		// whose bounds intersect it.
		Bounds influenceRegion = new BoundingSphere();
        switch (itsLighting) {
	        case lighting_NORMAL: // a single white directional light
	        	light1 = new DirectionalLight(lightColor1, lightDirection1);
	            light1.setInfluencingBounds(influenceRegion);
	            itsRoot.addChild(light1);
	            break;
	        case lighting_BRIGHT: // ambient lighting plus a white directional light
	        	AmbientLight ambientLight = new AmbientLight(new Color3f(Color.WHITE));
	        	ambientLight.setInfluencingBounds(influenceRegion);
	        	itsRoot.addChild(ambientLight);
	        	light1 = new DirectionalLight(lightColor1, lightDirection1);
	            light1.setInfluencingBounds(influenceRegion);
	            itsRoot.addChild(light1);
	            break;
	        // There is no white light in this mode: blue shines from (-1,-1,-1) and red from
	        // (1,1,-1).
	        case lighting_CREEPY: // a blue and a red directional light
	            Vector3f lightDirection2  = new Vector3f(-1.0f, -1.0f, -1.0f);
	            DirectionalLight light2 = new DirectionalLight(lightColor2, lightDirection2);
	            light2.setInfluencingBounds(influenceRegion);
	            itsRoot.addChild(light2);
	            Vector3f lightDirection3  = new Vector3f(1.0f, 1.0f, -1.0f);
	            DirectionalLight light3 = new DirectionalLight(lightColor3, lightDirection3);
	            light3.setInfluencingBounds(influenceRegion);
	            itsRoot.addChild(light3);
	            break;
	        default:
            	throw new Exception(
           				"InvalidData Exception in SimpleModelView.setLightingType: "
           				+ "no valid lighting type provided");               	
        }
    }
    
    public static void main(String[] args) {
        try {
            // make sure user knows whats going on
        	JavaGrinders_animation.listVersion();
            // make ModelView with model and show it
        	ModelView theView = new ModelView();
        	theView.finalizeModel();
            theView.setVisible(true);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
