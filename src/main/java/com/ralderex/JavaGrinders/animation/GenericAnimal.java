/*
 * Builds an animal's scene graph from named Shape3D parts. makeParts looks up body, eye, head,
 * tail and leg shapes in nameMap, makeBranchgroups gathers them into head, body, tail and leg
 * transform groups under a fresh entityGroup, and addTextures gives the head, body and eyes
 * textured appearances. The leg count comes from setMorphology, which sets one pair of two legs
 * and then lets setAnimalMorphology change the pair count before the leg arrays are sized.
 * Subclasses extend each step after calling the super method.
 */
package com.ralderex.JavaGrinders.animation;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

public class GenericAnimal extends VisualEntity {

   public Shape3D eyes;
   public Shape3D eyer;
   public Shape3D eyel;
   public Shape3D body;
   public Shape3D head;
   public Shape3D tail;
   public TransformGroup bodyGroup,eyeGroup, headGroup,tailGroup;


	// Set by setMorphology, which runs inside VisualEntity's constructor, before initialisers here.
	public int nLegPairs;
	public int nLegsInPair;

	public Shape3D legl;
	public Shape3D legr;
	public Shape3D legs;

	public Shape3D leg[][];
	public TransformGroup legGroup[][];
	public TransformGroup allLegsGroup;

    public GenericAnimal(String topDirectoryName) throws Exception {
      super(topDirectoryName);
	}

	public GenericAnimal() throws Exception {
		this("");
	}

    public void setMorphology() {
		nLegPairs = 1; // will always have at least one leg pair
		nLegsInPair = 2;
		// This hook runs between the defaults and makeLegs, so any nLegPairs value it sets decides
		// the array sizes.
		setAnimalMorphology();
		makeLegs();
	}

	/** Sets the leg pairs of a kind of animal; the base animal keeps one pair.
	 */
	public void setAnimalMorphology() {
	}

	public void makeLegs() {
 		// Sized [nLegPairs][nLegsInPair]; only the groups are created here, and the shapes are
 		// placed by makeBranchgroups. With zero pairs both arrays are empty and no groups are
 		// made.
 		leg = new Shape3D[nLegPairs][nLegsInPair];
 		legGroup = new TransformGroup[nLegPairs][nLegsInPair];
 		for (int i=0; i<nLegPairs; i++) {
 			for (int j = 0; j< nLegsInPair; j++) {
 				legGroup[i][j] = new TransformGroup();
 			}
 		}
 	}

 	public void makeParts() {
      super.makeParts();
      body = nameMap.get(new String("body"));
      eyes = nameMap.get(new String("eyes"));
      eyer = nameMap.get(new String("eyer"));
      eyel = nameMap.get(new String("eyel"));
      head = nameMap.get(new String("head"));
      tail = nameMap.get(new String("tail"));

	    legl = nameMap.get(new String("legl"));
	    legr = nameMap.get(new String("legr"));
	    legs = nameMap.get(new String("legs"));
   }

	public void makeBranchgroups() {
      super.makeBranchgroups();
      // Must run before the legs are filled in below: it allocates the leg arrays.
      setMorphology();

      eyeGroup = new TransformGroup();
	    eyeGroup.addChild(eyer);
	    eyeGroup.addChild(eyel);
      headGroup = new TransformGroup();
      headGroup.addChild(head);
      headGroup.addChild(eyes);
      headGroup.addChild(eyeGroup);
      bodyGroup = new TransformGroup();
      bodyGroup.addChild(body);
      tailGroup = new TransformGroup();
      tailGroup.addChild(tail);


    	// Only the first pair is bound to the legl and legr shapes; with nLegPairs of 0 this is
    	// skipped and the loops below add nothing.
    	if (nLegPairs > 0) {
    		leg[0][0] = legl;
    		leg[0][1] = legr;
    	}
    	allLegsGroup = new TransformGroup();
    	for (int i=0; i<nLegPairs; i++) {
    		for (int j = 0; j< nLegsInPair; j++) {
    			legGroup[i][j].addChild(leg[i][j]);
    		}
    	}
    	for (int i=0; i<nLegPairs; i++) {
    		for (int j = 0; j< nLegsInPair; j++) {
    			allLegsGroup.addChild(legGroup[i][j]);
    		}
    	}
    	// A new entityGroup replaces any earlier one, so subclasses must add their own groups to
    	// it after calling this method.
    	entityGroup = new TransformGroup();
        entityGroup.addChild(headGroup);
        entityGroup.addChild(bodyGroup);
        entityGroup.addChild(tailGroup);
        entityGroup.addChild(allLegsGroup);
    }

 	public void addTextures() throws Exception {
        super.addTextures();

		if( head != null )  {
			Appearance headAppear = new Appearance();
	 		headAppear.setTexCoordGeneration(
			 		getAutoTexCoordGeneration(head));
	 		headAppear.setTexture(
			 		getTexture("Skins/Head.bmp") );
	 		head.setAppearance( headAppear );
		}

		if( body != null ) {
			Appearance bodyAppear = new Appearance();
            bodyAppear.setTexCoordGeneration( getAutoTexCoordGeneration(body) );
            bodyAppear.setTexture( getTexture("Skins/Body.bmp") );
            body.setAppearance( bodyAppear );
		}

		if( (eyer != null) && (eyel != null) ) {
 			// Both eyes share one Appearance whose texture coordinates are generated from eyer's
 			// geometry alone.
 			Appearance eyeAppear = new Appearance();
 			eyeAppear.setTexCoordGeneration(
                      getAutoTexCoordGeneration(eyer));
 			eyeAppear.setTexture( getTexture("Skins/Eye.bmp") );
 			eyer.setAppearance( eyeAppear );
 			eyel.setAppearance( eyeAppear );
		}
	}
}
