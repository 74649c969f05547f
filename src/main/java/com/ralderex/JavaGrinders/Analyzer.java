/*
 * Chooses and runs an analysis from how many dependent (Y) and independent (X) variables the held
 * VariableOrganizer marks, and from each variable's measurement type. The analyze methods split
 * the organizer into Y and X subsets. The controlAnalyze methods pick a case. The doAnalyze
 * methods print a heading through JavaGrinders.itsStringer and, for grouped cases, per-group
 * descriptives. The organizer is the only state, and most methods call it without a null check, so
 * it has to be set before any analyze call. ContingencyAnalyzer overrides the doAnalyze hooks to
 * run its tests while reusing this dispatch.
 */
package com.ralderex.JavaGrinders;

public class Analyzer {
	// JavaGrinders.Analyzer is the head class of all analysis routines
	// it takes a VariableOrganizer and does the analysis

	// simple analysis methods 
	private VariableOrganizer itsOrganizer;
	
	/**
	 * Any exception from setOrganizer is printed, not thrown, so construction always completes; a
	 * null organizer is accepted and the count getters then return 0.
	 */
	public Analyzer(VariableOrganizer anOrganizer) {
		try {setOrganizer(anOrganizer); }
		catch (Exception e) {e.printStackTrace(); }
	}

	public void setOrganizer(VariableOrganizer anOrganizer) {
		itsOrganizer = anOrganizer;
	}

	public VariableOrganizer getOrganizer() {
		return itsOrganizer;
	}

	/**
	 * Returns 0 when no organizer is held, so count checks report "no variables" instead of
	 * failing on a null reference.
	 */
	public int getNXVariables() {
		if (getOrganizer() != null) {
			return getOrganizer().getNXVariables();			 }
	   return 0;		
	}

	public int getNYVariables() {
		if (getOrganizer() != null) {
			return getOrganizer().getNYVariables();			 }
	   return 0;		
	}
	
	/**
	 * Returns null when no organizer is held; otherwise the organizer's first X column.
	 */
	public Variable getXVariable() throws Exception {
		if (getOrganizer() != null) {
			return getOrganizer().getFirstXColumn();	 }
	   return null;	
	}

	public Variable getYVariable() throws Exception {
		if (getOrganizer()!=null) {
			return getOrganizer().getFirstYColumn(); }
		return null;		
	}

	/**
	 * Collects the names of Y-marked variables in organizer order. The array is sized from
	 * getNYVariables, so that count has to equal the number of variables whose isYVariable is
	 * true.
	 */
	public String[] getYVariableNames() throws Exception {
		String[] theStrings; int counter;
		
		// With zero Y variables this throws before any array is built.
		if (getNYVariables() <= 0) {
			 throw new Exception("InvalidDataException in corr: too few dependent variables selected"); }

		theStrings = new String[getNYVariables()];
		counter = 0;

		for (int i=0; i< getOrganizer().getNVariables(); i++) {
			if (getOrganizer().getVariable(i).isYVariable()) {
				theStrings[counter] = getOrganizer().getVariable(i).getName(); counter++; }			
		}
		return theStrings;
	}

	public void clearAllDesignRoles() throws Exception {
		if (getOrganizer() != null) {
			getOrganizer().clearAllDesignRoles(); }
	}
	
	/**
	 * Each Y variable is analysed on its own through doAnalyze_1Y, which subclasses may override.
	 */
	public void analyzeY() throws Exception {
		VariableOrganizer aYOrganizer;
		
		aYOrganizer = getOrganizer().asVariableOrganizerY();
		aYOrganizer.checkMinVars(1);
		
		for (int i = 0; i < aYOrganizer.getNVariables(); i++) {
			doAnalyze_1Y(aYOrganizer.getVariable(i)); }
	} 	

	/**
	 * Same loop as analyzeY, but hypMean is passed so each variable's descriptives are compared
	 * with that a-priori mean.
	 */
	public void analyzeY(Double hypMean) throws Exception {
		VariableOrganizer aYOrganizer;
		
		aYOrganizer = getOrganizer().asVariableOrganizerY();
		aYOrganizer.checkMinVars(1);
			
		for (int i = 0; i < aYOrganizer.getNVariables(); i++) {
			doAnalyze_1Y(aYOrganizer.getVariable(i), hypMean); }
	} 	


	/**
	 * With Y but no X variables it falls back to descriptives for each Y. Otherwise it calls
	 * controlAnalyze_1Y1X for every X-Y pair, with X in the outer loop; for example, 2 X and 3 Y
	 * give 6 calls.
	 */
	public void analyzeXY() throws Exception {
		// compute all pair-wise associations between Y and X variables

		VariableOrganizer aYOrganizer, aXOrganizer;

		aYOrganizer = getOrganizer().asVariableOrganizerY();
		aXOrganizer = getOrganizer().asVariableOrganizerX();
			
		// Having no Y is an error, while having no X only prints an alert.
		if (aYOrganizer.getNVariables() < 1) {
			throw new Exception("Exception in Analyzer.analyzeXY: no dependent variables (Y) selected"); }

		if (aXOrganizer.getNVariables() < 1) {	
			System.err.println("Alert in analyzeXY: no indepedent variable (X) selected");
			for (int j = 0; j < aYOrganizer.getNVariables(); j++) {
				Variable aYVar = aYOrganizer.getVariable(j);
    			doAnalyze_1Y(aYVar); }
		} else if (aXOrganizer.getNVariables() > 0 && aYOrganizer.getNVariables() > 0) {
			for (int i = 0; i<aXOrganizer.getNVariables(); i++) {
    			Variable aXVar = aXOrganizer.getVariable(i);
    			for (int j = 0; j < aYOrganizer.getNVariables(); j++) {
    				Variable aYVar = aYOrganizer.getVariable(j);
    				controlAnalyze_1Y1X(aYVar, aXVar); }
			}
		}
	}

	public void analyzeMultY() throws Exception {
		if (getNYVariables() < 2) { throw new Exception("Exception in Analyzer.analyzeMultY: at least two dependent variables are needed"); }

		controlAnalyze_nY(getOrganizer().asVariableOrganizerY());
	}

	/**
	 * No X goes to the multi-Y path, and exactly one X with one Y reuses analyzeXY. Any other mix
	 * goes to one of three multivariate paths, chosen by whether Y and X are single or multiple.
	 */
	public void analyzeMultXY() throws Exception {
	
		if (getNYVariables() < 1) { throw new Exception("Exception in Analyzer.analyzMultXY: at least one dependent variables is needed"); }		
		
		if (getNXVariables() < 1) {
			if (JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("Alert in Analyzer.analyzMultXY: at least one independent variables is needed. Descriptive statistics are calculated instead."); }
			// The Y subset is handed to controlAnalyze_nY, which throws when it holds fewer than
			// two Y variables.
			controlAnalyze_nY(getOrganizer().asVariableOrganizerY());
 		} else if (getNXVariables() == 1 && getNYVariables() == 1) {
 			analyzeXY();
        } else {
 			//multiple analysis with mult. Y and/or mult. X variables

			VariableOrganizer aYOrganizer, aXOrganizer;

			aYOrganizer = getOrganizer().asVariableOrganizerY();
			aXOrganizer = getOrganizer().asVariableOrganizerX();

			// At this point at least one of the counts exceeds 1, so when the subset counts match
			// the organizer counts, one of the three branches applies: 1Y-nX, nY-1X or nY-nX.
			if (aYOrganizer.getNVariables() == 1 && aXOrganizer.getNVariables() > 1) { controlAnalyze_1YnX(aYOrganizer.getVariable(0), aXOrganizer); }
			else if (aYOrganizer.getNVariables() > 1 && aXOrganizer.getNVariables() == 1) { controlAnalyze_nY1X(aYOrganizer, aXOrganizer.getVariable(0)); }
			else if (aYOrganizer.getNVariables() > 1 && aXOrganizer.getNVariables() > 1) { controlAnalyze_nYnX(aYOrganizer, aXOrganizer); }
		}
	}
	
	/**
	 * The prediction path is used only when every X is continuous; a single non-continuous X
	 * switches to the factorial path. A non-continuous Y runs nothing.
	 */
	public void controlAnalyze_1YnX(Variable Y, VariableOrganizer XOrganizer) throws Exception {
		boolean xContinuous = true;
		
		for (int i = 0; i < XOrganizer.getNVariables(); i++) {
			if (!XOrganizer.getVariable(i).isContinuousType()) { xContinuous = false; } }

		if (Y.isContinuousType()) {
			if (xContinuous) { doAnalyze_1YnXcontinuous(Y, XOrganizer); } else { doAnalyze_1YnXnGroups(Y, XOrganizer); }
		}
	}
	
	/**
	 * Ordinal or nominal X is treated as a grouping variable; any other type goes to the
	 * continuous path.
	 */
	public void controlAnalyze_nY1X(VariableOrganizer YOrganizer, Variable X) throws Exception {
		if (X.isOrdinalType() || X.isNominalType()){ doAnalyze_nY1XnGroups(YOrganizer, X); }
		else { doAnalyze_nY1Xcontinuous(YOrganizer, X); }
	}

	public void controlAnalyze_nYnX(VariableOrganizer YOrganizer, VariableOrganizer XOrganizer) throws Exception {
		doAnalyze_nYnX(YOrganizer, XOrganizer);
	}

	public void controlAnalyze_nY(VariableOrganizer YOrganizer) throws Exception {
		if (YOrganizer.getNYVariables() < 2) { throw new Exception("InvalidData Exception in Analyzer.controlAnalyze_nY: analysis requires at least two dependent variables"); }
	    doAnalyze_nY(YOrganizer);
	}

	/**
	 * Continuous X goes to the continuous path. Otherwise X's distinct-value count decides: 0 or 1
	 * IDs give descriptives only, 2 give the two-group comparison, and more give the multi-group
	 * comparison. For example, X values a,b,a give 2 IDs.
	 */
	public void controlAnalyze_1Y1X(Variable Y, Variable X) throws Exception {
		// the main logic behind which test is called

		if (X.isContinuousType()) { doAnalyze_1Y1Xcontinuous(X, Y); }
		else {
			// non-continuous X variable

			X.fillDescriptives();
			int nIDs = X.getNIDs();

			if (nIDs <= 1) {
				if (JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("Alert in controlAnalyze_1Y1X: all values in the indepedent variable (X) are identical"); }
				doAnalyze_1Y(Y);
			}
			else if (nIDs == 2) doAnalyze_1Y1X2Groups(X, Y);
		    else doAnalyze_1Y1XnGroups(X, Y); }
	}
	
	 // here all the Y anayzes are listed:
	 public void doAnalyze_1Y(Variable YVariable) throws Exception {
		 // A blank line is printed first, then the variable's own descriptive listing;
		 // ContingencyAnalyzer adds a transition table on top of this.
		 JavaGrinders.itsStringer.tellln();
		 YVariable.listDescriptives();
	 }

	 public void doAnalyze_1Y(Variable YVariable, Double hypMean) throws Exception {
		 JavaGrinders.itsStringer.tellln(); JavaGrinders.itsStringer.tellln("Compare Distribution for Y with an a-priori mean");
		 YVariable.listDescriptives(hypMean);
	 }
	 
	 /**
	  * Only checks the count and prints a heading; subclasses supply the analysis.
	  */
	 public void doAnalyze_nY(VariableOrganizer YOrganizer ) throws Exception {
		 if (YOrganizer.getNVariables() < 2) {throw new Exception("InvalidData Exception in Analyzer.doAnalyze_nY: analysis requires at least two dependent variables"); }
		 JavaGrinders.itsStringer.tellln(); JavaGrinders.itsStringer.tellln("Analyze measures of association between all pairs of Y variables");
	 }

	 //here all the doAnalyzeXY methods are assigned
	 public void doAnalyze_1Y1X2Groups(Variable X, Variable Y) throws Exception {
		 // Prints the heading and both names, then hands off to Y's per-group listing keyed by X.
		 JavaGrinders.itsStringer.tellln(); JavaGrinders.itsStringer.tellln("Compare values in Y between two groups in X");
		 JavaGrinders.itsStringer.tellln(" X: "+X.getName()+"; Y: "+Y.getName());
		 listGroupDescriptives(X, Y); 
	 }

	 public void doAnalyze_1Y1XnGroups(Variable X, Variable Y) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Compare values in Y among multiple groups in X");
		 JavaGrinders.itsStringer.tellln(" X: "+X.getName()+"; Y: "+Y.getName());
		 listGroupDescriptives(X, Y); JavaGrinders.itsStringer.tellln(); 
	 }

	 public void doAnalyze_1Y1Xcontinuous(Variable X, Variable Y) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Relate values in Y to those in a continuous X");
	 }

	 public void doAnalyze_1YnXcontinuous(Variable Y, VariableOrganizer XOrganizer) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Predict values in Y from multiple X variables"); 
	 }

	 public void doAnalyze_1YnXnGroups(Variable Y, VariableOrganizer XOrganizer) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Explain differences in one Y variable for multiple X variables using a full factorial model"); 
	 }

	 public void doAnalyze_nYnX(VariableOrganizer YOrganizer, VariableOrganizer XOrganizer) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Explain multiple Y variables by multiple X variables"); 
	 }

	 public void doAnalyze_nY1Xcontinuous(VariableOrganizer YOrganizer, Variable X) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Explain differences in multiple Y variables for one continuous X variable"); 
	 }
	 
	 public void doAnalyze_nY1XnGroups(VariableOrganizer YOrganizer, Variable X) throws Exception {
		 JavaGrinders.itsStringer.tellln();JavaGrinders.itsStringer.tellln("Explain differences in multiple Y variables for one grouping X variable"); 
	 }

	 // here all the detailed analyzers are thrown in
	public void listGroupDescriptives(Variable theXVariable, Variable theYVariable) throws Exception {
		// Y computes its statistics separately for each group that X's values define.
		theYVariable.listGroupDescriptives(theXVariable); 
	} 


	/**
	 * Counts the selected rows of the Y subset for each distinct X value, taking the count after
	 * X.selectValue for that ID. A null YOrganizer is replaced by the held organizer's Y subset,
	 * and the row selection is saved before the loop.
	 */
	public int[] getGroupNs(VariableOrganizer YOrganizer, Variable theXVariable) throws Exception {
		int   IndependentLevels;
		int[] theNs;
		String[]  strs;
		
		if (YOrganizer == null) {
			if (getOrganizer() ==  null) { throw new Exception("InvalidDataException in MultVarAnalyzer.getMahalanobisVar: no valid set of variables available"); }
			YOrganizer = getOrganizer().asVariableOrganizerY();
			YOrganizer.checkMinVars(2);
		}

		YOrganizer.saveSelectedRows();

		IndependentLevels = theXVariable.getNIDs();
		strs = theXVariable.getIDStrings();
		theNs = new int[IndependentLevels];

		// Restoring at the top of each pass keeps the selection made for one ID from carrying into
		// the next ID's count.
		for (int i=0; i<IndependentLevels; i++) {
			YOrganizer.restoreSelectedRows();
			theXVariable.selectValue(strs[i], true);
			theNs[i] = YOrganizer.getNSelectRows();
			} // for grouping variables

		// Restored once more so the caller gets back the selection it had before the call.
		YOrganizer.restoreSelectedRows();
		return (theNs);
	}	

}
