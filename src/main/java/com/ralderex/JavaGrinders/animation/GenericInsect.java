/*
 * Extends the arthropod into an insect with a wing and six leg groups, each built from upper,
 * middle, lower and foot shapes looked up by name. makeBranchgroups puts the wing in the body
 * group and builds one transform group per leg. It then collects the front, middle and rear legs
 * of each side into a right and a left group. Those side groups are created in makeBranchgroups
 * but attached to entityGroup only in consolidateBranchgroups, so that step must run afterwards.
 */
package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

public class GenericInsect extends GenericArthropod {
    
    // wings
    public Shape3D wing;
    // legs
    public Shape3D rmidlegf;
    public Shape3D ruplegf;
    public Shape3D rlowlegf;
    public Shape3D rfootf;
    public Shape3D luplegf;
    public Shape3D lmidlegf;
    public Shape3D llowlegf;
    public Shape3D lfootf;
    public Shape3D ruplegm;
    public Shape3D rmidlegm;
    public Shape3D rlowlegm;
    public Shape3D rfootm;
    public Shape3D luplegm;
    public Shape3D lmidlegm;
    public Shape3D llowlegr;
    public Shape3D lfootm;
    public Shape3D ruplegr;
    public Shape3D rmidlegr;
    public Shape3D rlowlegr;
    public Shape3D rfootr;
    public Shape3D luplegr;
    public Shape3D lmidlegr;
    public Shape3D llowlegm;
    public Shape3D lfootr;

    public TransformGroup rLegfGroup;
    public TransformGroup rLegmGroup;
    public TransformGroup rLegrGroup;

    public TransformGroup lLegfGroup;
    public TransformGroup lLegmGroup;
    public TransformGroup lLegrGroup;

    /**
     * Side groups that each hold the three leg groups of one side; they are attached to
     * entityGroup in consolidateBranchgroups.
     */
    public TransformGroup lLegsGroup;
    public TransformGroup rLegsGroup;


    public GenericInsect(String topDirectoryName) throws Exception {
        super(topDirectoryName);
    }

    public GenericInsect() throws Exception {
        this("");
    }

    public void setAnimalMorphology() {
        // This is the same pair count the parent sets, so the generic leg arrays are sized 3 by 2.
        nLegPairs = 3;
    }

    public void makeParts() {
        super.makeParts();
        wing = nameMap.get(new String("wing"));
        rmidlegr = nameMap.get(new String("rmidlegr"));
        rfootm = nameMap.get(new String("rfootm"));
        rlowlegr = nameMap.get(new String("rlowlegr"));
        rmidlegm = nameMap.get(new String("rmidlegm"));
        lfootr = nameMap.get(new String("lfootr"));
        rfootf = nameMap.get(new String("rfootf"));
        rlowlegm = nameMap.get(new String("rlowlegm"));
        ruplegr = nameMap.get(new String("ruplegr"));
        abdomen = nameMap.get(new String("abdomen"));
        rmidlegf = nameMap.get(new String("rmidlegf"));
        lfootm = nameMap.get(new String("lfootm"));
        ruplegm = nameMap.get(new String("ruplegm"));
        rlowlegf = nameMap.get(new String("rlowlegf"));
        lfootf = nameMap.get(new String("lfootf"));
        ruplegf = nameMap.get(new String("ruplegf"));
        lmidlegr = nameMap.get(new String("lmidlegr"));
        luplegr = nameMap.get(new String("luplegr"));
        llowlegr = nameMap.get(new String("llowlegr"));
        lmidlegm = nameMap.get(new String("lmidlegm"));
        luplegm = nameMap.get(new String("luplegm"));
        llowlegm = nameMap.get(new String("llowlegm"));
        lmidlegf = nameMap.get(new String("lmidlegf"));
        luplegf = nameMap.get(new String("luplegf"));
        llowlegf = nameMap.get(new String("llowlegf"));
        rfootr = nameMap.get(new String("rfootr"));
    }

    public void makeBranchgroups() {
        super.makeBranchgroups();
        // The wing joins bodyGroup, which the arthropod step already filled with the prothorax,
        // abdomen and legs shapes, so it shares the body's transform.
        bodyGroup.addChild(wing);
        // Each leg group holds its four segments in middle, upper, lower, foot order, so one
        // transform on the group moves the whole leg.
        rLegfGroup = new TransformGroup();
        rLegfGroup.addChild(rmidlegf);
        rLegfGroup.addChild(ruplegf);
        rLegfGroup.addChild(rlowlegf);
        rLegfGroup.addChild(rfootf);

        rLegmGroup = new TransformGroup();
        rLegmGroup.addChild(rmidlegm);
        rLegmGroup.addChild(ruplegm);
        rLegmGroup.addChild(rlowlegm);
        rLegmGroup.addChild(rfootm);

        rLegrGroup = new TransformGroup();
        rLegrGroup.addChild(rmidlegr);
        rLegrGroup.addChild(ruplegr);
        rLegrGroup.addChild(rlowlegr);
        rLegrGroup.addChild(rfootr);

        lLegfGroup = new TransformGroup();
        lLegfGroup.addChild(lmidlegf);
        lLegfGroup.addChild(luplegf);
        lLegfGroup.addChild(llowlegf);
        lLegfGroup.addChild(lfootf);

        lLegmGroup = new TransformGroup();
        lLegmGroup.addChild(lmidlegm);
        lLegmGroup.addChild(luplegm);
        lLegmGroup.addChild(llowlegm);
        lLegmGroup.addChild(lfootm);

        lLegrGroup = new TransformGroup();
        lLegrGroup.addChild(lmidlegr);
        lLegrGroup.addChild(luplegr);
        lLegrGroup.addChild(llowlegr);
        lLegrGroup.addChild(lfootr);

        // Right-side legs in front, middle, rear order; lLegsGroup below mirrors this for the left
        // side.
        rLegsGroup = new TransformGroup();
        rLegsGroup.addChild(rLegfGroup);
        rLegsGroup.addChild(rLegmGroup);
        rLegsGroup.addChild(rLegrGroup);

        lLegsGroup = new TransformGroup();
        lLegsGroup.addChild(lLegfGroup);
        lLegsGroup.addChild(lLegmGroup);
        lLegsGroup.addChild(lLegrGroup);
    }

    /**
     * After the parent's step, both side groups go directly under entityGroup, so they are
     * siblings of the head, body, tail and generic leg groups rather than children of bodyGroup.
     */
    public void consolidateBranchgroups() {
        super.consolidateBranchgroups();
        entityGroup.addChild(rLegsGroup);
        entityGroup.addChild(lLegsGroup);
    }
}
