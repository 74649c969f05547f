package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/** A simple terrain: one plain ground plane, added under
 *  the root of ModelView when a terrain is asked for.
 */
public class SimpleLand extends BranchGroup {

    public SimpleLand() {
        // A 20 by 20 square at the floor of the tank (y = -1.5, see AnimalBehavior.tankYDim),
        // wound counter-clockwise seen from above, so it faces up.
        QuadArray ground = new QuadArray(4, QuadArray.COORDINATES);
        ground.setCoordinates(0, new Point3f[] {
            new Point3f(-10f, -1.5f, -10f), new Point3f(-10f, -1.5f, 10f),
            new Point3f(10f, -1.5f, 10f), new Point3f(10f, -1.5f, -10f) });
        // Without a material the plane is unlit and shows one plain earth colour.
        Appearance groundAppear = new Appearance();
        groundAppear.setColoringAttributes(
            new ColoringAttributes(new Color3f(0.45f, 0.35f, 0.2f), ColoringAttributes.FASTEST));
        addChild(new Shape3D(ground, groundAppear));
    }
}
