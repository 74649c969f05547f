/*
 * Loads one entity's model from wavefront .obj resources under animation/<folder>/ and wraps it in
 * a Java 3D branch group whose only child is a writable transform group. The constructor runs a
 * fixed chain: it picks the folder, parses 3DBody_0.obj, takes the shape named "morph", empties
 * the loaded group and hangs a fresh entityGroup under it. Optional later calls build on that
 * state. makeGeometries and addMorphing load 3DBody_1 and 3DBody_2 as further morph steps,
 * addRotation spins entityGroup, and addTextures builds an appearance from the morph shape's
 * bounds and a skin image.
 */
package com.ralderex.JavaGrinders.animation;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;
import com.sun.j3d.utils.image.TextureLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector4f;

/** A visual entity loaded from wavefront .obj files
 *  in the resource folder animation/<folder name>.
 */
public class VisualEntity {
    /**
     * Must be set before any load, because asFilePath reads it to build every resource path.
     */
    private String itsFolderName;
    public Scene itsScene = null;
    public Scene loadScene = null;
    public BranchGroup itsBranchGroup = null;
    /**
     * Name-to-shape map of the first .obj file, filled by makeParts.
     */
    public Map<String, Shape3D> nameMap;
    public Shape3D morph_0;
    public Shape3D morph_1;
    public Shape3D morph_2;
    /**
     * True only after makeGeometries finds a "morph" shape in all three files; addMorphing throws
     * otherwise.
     */
    public boolean hasMorphGemoetries = false;
    /**
     * One geometry per morph step, with the index matching the number in 3DBody_<n>.obj; an entry
     * is null when that file has no shape named "morph".
     */
    public GeometryArray[] geoms = new GeometryArray[3];
    public boolean doesMorphing = false;
    public Appearance morphAppear;
    public TransformGroup entityGroup;
    public RotationInterpolator itsRotationInterpolator;

    /** Constructs the entity from the given folder name,
     *  or from the default folder name when none is given.
     */
    public VisualEntity(String folderName) throws Exception {
        // Null and empty both fall back to the class name, so a subclass constructor passing ""
        // loads from a folder named after that subclass.
        if (folderName != null && !folderName.isEmpty()) {
            setFolderName(folderName);
        } else {
            setFolderName(getDefaultFolderName());
        }
        // The order is required: loading needs the folder name, makeParts reads itsScene, and
        // consolidateBranchgroups attaches the entityGroup that makeBranchgroups creates.
        loadModel();
        makeParts();
        makeBranchgroups();
        consolidateBranchgroups();
    }

    public VisualEntity() throws Exception {
        this("");
    }

    /** The default folder name is the simple class name.
     */
    public String getDefaultFolderName() {
        // getClass gives the runtime class, so an object of a subclass named Roach yields "Roach",
        // not "VisualEntity".
        return getClass().getSimpleName();
    }

    public void setFolderName(String name) {
        itsFolderName = name;
    }

    public String getFolderName() {
        return itsFolderName;
    }

    public String asFilePath(String name) {
        // For folder "Roach" and name "3DBody_1.obj" this gives "animation/Roach/3DBody_1.obj", a
        // class-loader resource path with no leading slash.
        return new String("animation/" + itsFolderName + "/" + name);
    }

    public Texture getTextureFromResource(String location) throws Exception {
        URL url = getClass().getClassLoader().getResource(location);
        if (url == null) {
            // A missing resource surfaces as a NullPointerException carrying this message rather
            // than as an IOException.
            throw new NullPointerException("LoadResourceError in VisualEntity.addTextures: could not load texture from jar file");
        }
        return new TextureLoader(ImageIO.read(url)).getTexture();
    }

    public Texture getTexture(String location) throws Exception {
        return getTextureFromResource(asFilePath(location));
    }

    public void loadModel() throws Exception {
        itsScene = getScene("3DBody_0.obj");
        itsBranchGroup = itsScene.getSceneGroup();
    }

    public void makeParts() {
        listSceneNamedObjects(itsScene);
        nameMap = itsScene.getNamedObjects();
        morph_0 = nameMap.get("morph");
    }

    public Scene getSceneFromResource(String location) throws Exception {
        InputStream is = getClass().getClassLoader().getResourceAsStream(location);
        if (is == null) {
            throw new NullPointerException("LoadResourceError in VisualEntity.getSceneFromResource: could not load 3D wavefront .obj file from jar file");
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // The RESIZE flag makes the loader scale the model to a standard size, so models of any
        // scale fit the same view bounds.
        ObjectFile file = new ObjectFile(ObjectFile.RESIZE);
        return file.load(br);
    }

    public Scene getScene(String name) throws Exception {
        return getSceneFromResource(asFilePath(name));
    }

    /** Prints the names of the shapes in the scene.
     */
    public void listSceneNamedObjects(Scene aScene) {
        if (aScene == null) {
            // A null scene is reported and skipped instead of throwing.
            JavaGrinders.itsStringer.tellln("Exception in GenericAnimal.listSceneNamesObjects: no scene defined");
            return;
        }
        Map<String, Shape3D> nameMap = aScene.getNamedObjects();
        JavaGrinders.itsStringer.tellln("3D Shapes in Animal");
        for (String name : nameMap.keySet()) {
            System.out.printf(" Shape3D %s\n", name);
        }
    }

    public void makeBranchgroups() {
        // This removes every loaded shape from the group. morph_0 stays reachable only through its
        // field. The entity's own group starts empty; subclasses fill or replace it.
        itsBranchGroup.removeAllChildren();
        entityGroup = new TransformGroup();
    }

    public void consolidateBranchgroups() {
        itsBranchGroup.addChild(entityGroup);
        // Capabilities are set before the graph is compiled or made live, which Java 3D requires,
        // so behaviors can later read and write entityGroup's transform.
        enableTransformCapability(entityGroup);
    }

    /** Enables transform reading and writing on the given groups.
     */
    public void enableTransformCapability(TransformGroup... parts) {
        for (TransformGroup part : parts) {
            part.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            part.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            part.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
            part.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        }
    }

    /** Creates a texture coordinate generation that spans the
     *  bounding box of the shape in X and Y.
     */
    public TexCoordGeneration getAutoTexCoordGeneration(Shape3D shape) {
        if (shape == null) {
            return null;
        }
        BoundingBox boundBox = new BoundingBox(shape.getBounds());
        Point3d lower = new Point3d();
        Point3d upper = new Point3d();
        boundBox.getLower(lower);
        boundBox.getUpper(upper);
        // The two planes map the bounding box onto texture coordinates 0 to 1, with s = (x -
        // lower.x) / width. With lower.x = -1 and upper.x = 1, width is 2, so x = -1 gives s = 0
        // and x = 1 gives s = 1; t works the same way on Y, and Z plays no part.
        double width = upper.x - lower.x;
        double height = upper.y - lower.y;
        Vector4f planeS = new Vector4f((float) (1.0 / width), 0.0F, 0.0F, (float) (-lower.x / width));
        Vector4f planeT = new Vector4f(0.0F, (float) (1.0 / height), 0.0F, (float) (-lower.y / height));
        return new TexCoordGeneration(TexCoordGeneration.OBJECT_LINEAR, TexCoordGeneration.TEXTURE_COORDINATE_2, planeS, planeT);
    }

    /** Loads the three morph steps from 3DBody_0 to 3DBody_2.
     */
    public void makeGeometries() throws Exception {
        // Only the first missing step is reported, and the flag becomes true only when all three
        // shapes exist. An IOException clears the flag, while other exceptions, such as the
        // NullPointerException for a missing file, reach the caller.
        try {
            // Relies on morph_0, which makeParts sets during construction.
            geoms[0] = getGeometry(morph_0);
            Scene aScene = getScene("3DBody_1.obj");
            Map<String, Shape3D> aMap = aScene.getNamedObjects();
            morph_1 = aMap.get("morph");
            geoms[1] = getGeometry(morph_1);
            aScene = getScene("3DBody_2.obj");
            aMap = aScene.getNamedObjects();
            morph_2 = aMap.get("morph");
            geoms[2] = getGeometry(morph_2);
            if (morph_0 == null) {
                JavaGrinders.itsStringer.tellln("Error in getGeometries: did not find valid morph info for step 0");
            } else if (morph_1 == null) {
                JavaGrinders.itsStringer.tellln("Error in getGeometries: did not find valid morph info for step 1");
            } else if (morph_2 == null) {
                JavaGrinders.itsStringer.tellln("Error in getGeometries: did not find valid morph info for step 2");
            } else {
                hasMorphGemoetries = true;
            }
        } catch (IOException e) {
            hasMorphGemoetries = false;
        }
    }

    public GeometryArray getGeometry(Shape3D theBodyPart) {
        if (theBodyPart != null) {
            return (GeometryArray) theBodyPart.getGeometry();
        }
        return null;
    }

    public void addMorphing() throws Exception {
        makeGeometries();
        if (hasMorphGemoetries) {
            // Loops forever (-1) in mode 3, which enables both increasing and decreasing phases.
            // It rises for 600 ms with 100 ms ramps, holds at one for 100 ms, falls for 600 ms and
            // holds at zero for 100 ms, giving a 1400 ms cycle.
            Alpha morphAlpha = new Alpha(-1, 3, 0L, 0L, 600L, 100L, 100L, 600L, 100L, 100L);
            Morphing mBeh = new Morphing(morphAlpha, this);
            // The behavior runs only while the view's activation region meets this sphere of
            // radius 100 around the origin.
            BoundingSphere itsBounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);
            mBeh.setSchedulingBounds(itsBounds);
            entityGroup.addChild(mBeh);
            return;
        }
        throw new Exception("Error in VisualEntity.addMorphing: no valid morph geometries available");
    }

    public void addRotation(int nRotations) {
        // Each loop takes 10000 ms of increasing alpha, and a count of -1 loops forever. By
        // default the interpolator turns entityGroup about Y from 0 to 2π once per loop.
        Alpha intAlpha = new Alpha(nRotations, 10000L);
        itsRotationInterpolator = new RotationInterpolator(intAlpha, entityGroup);
        BoundingSphere itsBounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);
        itsRotationInterpolator.setSchedulingBounds(itsBounds);
        // The interpolator sits beside entityGroup and writes its transform, which needs the write
        // capability set in consolidateBranchgroups.
        itsBranchGroup.addChild(itsRotationInterpolator);
    }

    public void addTextures() throws Exception {
        // Without a morph shape no appearance is built, and morphAppear keeps its previous value.
        if (morph_0 != null) {
            morphAppear = new Appearance();
            morphAppear.setTexCoordGeneration(getAutoTexCoordGeneration(morph_0));
            morphAppear.setTexture(getTexture("Skins/Morph.bmp"));
        }
    }
}
