/*
 * Extends the generic animal into a fish with zero leg pairs, so no leg groups are made. It looks
 * up eight fin shapes by name and gathers them into one finGroup attached to the entity group. It
 * then gives the dorsal, pectoral, pelvic, caudal and anal fins textured appearances, each only
 * when its shapes were found. The adipose fin is grouped but gets no texture here.
 */
package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

public class GenericFish extends GenericAnimal {
    public Shape3D pectfinr;
    public Shape3D pectfinl;
    public Shape3D pelvfinr;
    public Shape3D pelvfinl;
    public Shape3D analfin;
    public Shape3D caudfin;
    public Shape3D dorsfin;
    public Shape3D adipfin;

    public TransformGroup finGroup;

    public GenericFish(String topDirectoryName)  throws Exception {
		super(topDirectoryName);
	}

	public GenericFish() throws Exception {
		this("");
	}

    public void setAnimalMorphology() {
        // Zero pairs leaves the leg arrays empty, so GenericAnimal.makeBranchgroups binds and
        // groups no legs.
        nLegPairs = 0;
    }

    public void makeParts() {
        super.makeParts();
        pectfinr = nameMap.get(new String("pectfinr"));
        pectfinl = nameMap.get(new String("pectfinl"));
        pelvfinr = nameMap.get(new String("pelvfinr"));
        pelvfinl = nameMap.get(new String("pelvfinl"));
        analfin = nameMap.get(new String("analfin"));
        caudfin = nameMap.get(new String("caudfin"));
        dorsfin = nameMap.get(new String("dorsfin"));
        adipfin = nameMap.get(new String("adipfin"));    }

	public void makeBranchgroups() {
      super.makeBranchgroups();
      // Must follow super.makeBranchgroups, which creates the entityGroup that finGroup is added
      // to below.
      finGroup = new TransformGroup();
      finGroup.addChild(pectfinr);
        finGroup.addChild(pectfinl);
        finGroup.addChild(pelvfinr);
        finGroup.addChild(pelvfinl);
        finGroup.addChild(analfin);
        finGroup.addChild(caudfin);
        finGroup.addChild(dorsfin);
      finGroup.addChild(adipfin);

      entityGroup.addChild(finGroup);
   }

 	public void addTextures() throws Exception {
        super.addTextures();

		// Each fin block is skipped when its shape was not found, leaving that fin's appearance
		// unchanged.
		if( dorsfin != null ) {
			Appearance dorsfinAppear = new Appearance();
            dorsfinAppear.setTexCoordGeneration(
				getAutoTexCoordGeneration(dorsfin));
			dorsfinAppear.setTexture(
				getTexture("Skins/DorsFin.bmp"));
			dorsfin.setAppearance(dorsfinAppear);
		}

		// Paired fins share one Appearance whose texture coordinates come from the right fin's
		// geometry; both sides must be present or neither is textured.
		if( (pectfinr != null) && (pectfinl != null) )  {
			Appearance pectfinAppear = new Appearance();
	 		pectfinAppear.setTexCoordGeneration(
			 		getAutoTexCoordGeneration(pectfinr));
	 		pectfinAppear.setTexture(
			 		getTexture("Skins/PectFin.bmp") );
	 		pectfinr.setAppearance( pectfinAppear );
	 		pectfinl.setAppearance( pectfinAppear );
		}

		if( (pelvfinr != null) && (pelvfinl != null) )  {
			Appearance pelvfinAppear = new Appearance();
            pelvfinAppear.setTexCoordGeneration(
                    getAutoTexCoordGeneration(pelvfinr));
            pelvfinAppear.setTexture(
                    getTexture("Skins/PelvFin.bmp") );
	 		pelvfinr.setAppearance( pelvfinAppear );
	 		pelvfinl.setAppearance( pelvfinAppear );
		}

		if( caudfin != null ) {
			Appearance caudfinAppear = new Appearance();
            caudfinAppear.setTexCoordGeneration(
				getAutoTexCoordGeneration(caudfin));
            caudfinAppear.setTexture(
                    getTexture("Skins/CaudFin.bmp") );
			caudfin.setAppearance(caudfinAppear);
		}

		if( analfin != null ) {
			Appearance analfinAppear = new Appearance();
            analfinAppear.setTexCoordGeneration(
                    getAutoTexCoordGeneration(analfin));
            analfinAppear.setTexture(
                    getTexture("Skins/AnalFin.bmp") );
			analfin.setAppearance( analfinAppear );
		}
	}
}
