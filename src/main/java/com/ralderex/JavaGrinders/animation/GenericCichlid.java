/*
 * Declares a fish variant that adds nothing to GenericFish beyond its two constructors.
 */
package com.ralderex.JavaGrinders.animation;

public class GenericCichlid extends GenericFish {

		public GenericCichlid(String topDirectoryName)  throws Exception {
		super(topDirectoryName);
	}

	public GenericCichlid() throws Exception {
		this("");
	}

}
