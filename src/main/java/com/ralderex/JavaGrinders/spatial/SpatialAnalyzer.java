package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Analyzer;
import com.ralderex.JavaGrinders.VariableOrganizer;

/**
 * {@link Analyzer Analyzer} for spatial variables of a {@link VariableOrganizer VariableOrganizer}.
*/

public class SpatialAnalyzer extends Analyzer {

	/**
	 * Adds no behavior of its own; the organizer is passed to Analyzer.
	 */
	public SpatialAnalyzer (VariableOrganizer anOrganizer) {
		super(anOrganizer);
	}
}
