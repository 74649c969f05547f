/*
 * Extends the generic animal with antenna, palp, prothorax and abdomen shapes looked up by name,
 * and asks for three leg pairs. The antennae and palps join the head group, while the prothorax,
 * abdomen and the legs shape join the body group.
 */
package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Shape3D;

public class GenericArthropod extends GenericAnimal {

	public Shape3D antennar;
	public Shape3D antennal;
	public Shape3D rpalp;
	public Shape3D lpalp;
	public Shape3D prothorx;
	public Shape3D abdomen;

    public GenericArthropod(String topDirectoryName) throws Exception {
		super(topDirectoryName);
	}

	public GenericArthropod() throws Exception {
		this("");
	}

	public void setAnimalMorphology() {
		nLegPairs = 3;
	}

	public void makeParts() {
        super.makeParts();
        antennar = nameMap.get(new String("antennar"));
        antennal = nameMap.get(new String("antennal"));
        rpalp = nameMap.get(new String("rpalp"));
        lpalp = nameMap.get(new String("lpalp"));
	    prothorx = nameMap.get(new String("prothorx"));
	    abdomen = nameMap.get(new String("abdomen"));
    }

	public void makeBranchgroups() {
        super.makeBranchgroups();
        // Runs after super.makeBranchgroups, which creates headGroup and bodyGroup.
        headGroup.addChild(antennar);
        headGroup.addChild(antennal);
        headGroup.addChild(rpalp);
        headGroup.addChild(lpalp);
	    bodyGroup.addChild(prothorx);
	    bodyGroup.addChild(abdomen);
	    bodyGroup.addChild(legs);
    }

	public void consolidateBranchgroups() {
        super.consolidateBranchgroups();
    }
}
