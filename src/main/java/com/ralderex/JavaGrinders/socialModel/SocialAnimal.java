/*
 * Defines an Animal that also carries a dominance index and a dominance step; each constructor
 * chains down to the name-and-group form, passing an empty name and a null group by default.
 */
package com.ralderex.JavaGrinders.socialModel;

import com.ralderex.JavaGrinders.spatial.Animal;
import com.ralderex.JavaGrinders.spatial.Group;

public class SocialAnimal extends Animal
	{

	private double dominanceIndex = 0;
	double stepDominance = 1;

	public SocialAnimal() throws Exception
		{
		this("");
		}

	public SocialAnimal(String name) throws Exception
		{
		this(name,null);
		}

	public SocialAnimal(String name, Group aPop) throws Exception
		{
		super(name, aPop);

		}


	}
