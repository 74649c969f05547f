package com.ralderex.JavaGrinders.animation;

/** A simple extension of the GenericInsect class,
 *  has the same constructors.
 * @see com.ralderex.JavaGrinders.animation.GenericInsect
 */
public class Roach extends GenericInsect {
	
	  /** Constructs an animal of type roach based on the
		* folder name provided.
		*/
	    public Roach(String folderName) throws Exception {
	    	
	    	super(folderName);
	    }

	    /** Constructs a default animal of type roach.
		*/
	    public Roach() throws Exception {
	    	
	    	// An empty folder name is passed instead of null. The superclass decides which folder
	    	// that selects.
	    	super("");
	    }
}
