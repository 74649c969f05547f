package com.ralderex.JavaGrinders;

/** 
 * Extends the ordinal categories ContingencyAnalyzer to support subsequent
 * analysis of Contingency Tables when one variable has been used to section
 * a dataset (to make sets of separate variables), reports descriptives for
 * each replicate, and pools them into an overall summary that reports on both
 * within and between replicate variation.
 */
public class ReplicatedGAnalyzer extends ContingencyAnalyzer{
	
// Construction methods
	/** Makes a GAnalyzer that will evaluate fixed function independent-dependent relationships.
 	*@param anOrganizer VariableOrganizer that contains at least one dependent Variable, and any other labels and ordinal grouping factors described by a DataTable.
 	*/
	public ReplicatedGAnalyzer(VariableOrganizer anOrganizer){
		super(anOrganizer, true);
	}
	/** Makes a ReplicatedGAnalyzer that will evaluate fixed function independent-dependent relationships.
 	*@param aTable the ContingencyTable to use for all replicates.
 	*/
	public ReplicatedGAnalyzer(ContingencyTable aTable){
		super(aTable);
	}

	/** 
	* Lists the replicated GoodnessOfFit results for a set of dependent variables, 
	* subsetted by the levels of a nominal or ordinal independent XVariable.
	*/
	public void doAnalyze_nY1XnGroups(VariableOrganizer YOrganizer, Variable XVariable) throws Exception {
		JavaGrinders.itsStringer.tellln();
		JavaGrinders.itsStringer.tellln("Examine homogeneity of frequencies in a dependent DataTable with one X variable");
		
/* Here we assign groups of count data measurement by variable/measurement level.
 * They are measures of the count or frequency data. 
 * 1. We need to know the independent groups, often nominal, 
 * 2. independent group members (i.e., counts by row or category). 
 */
		if(XVariable.isOrdinalType() || XVariable.isNominalType()){
			listReplicatedGoodnessOfFitResults(XVariable);
		} else {
			throw new Exception ("Invalid Argument Exception in ReplicatedGAnalyzer.doAnalyze_nY1X: Subgroups can only be generated for nominal and ordinal variables.");
		}

	}


	/**
	 * Returns an array of GoodnessOfFitResults[XIds+1] when the first variable is
	 * numerical, ordinal, or nominal.  The additional result is a pooled 
 	* contingency table.  Results are calculated independently for each
 	* level of the XVariable passed.  A single result is returned
 	* if the XVariable is null or invalid.
 	*/

	public GoodnessOfFitResults[] getReplicatedGoodnessOfFitResults(Variable theXVariable) throws Exception {
		GoodnessOfFitResults[] theGOFResults;
		String[] strs = null;
		int nCols, nRows, IndependentLevels = 0;
		boolean replicated = false;
		// At least two dependent variables are required in every case, including a null X.
		if(getNYVariables() < 2) throw new Exception("invalid Argument Exception: The analysis requires multiple dependent variables");
		if(theXVariable == null) {
			IndependentLevels = 1;
		} else if(!(theXVariable.isOrdinalType() || theXVariable.isNominalType())) {
				IndependentLevels = 1;
				if(JavaGrinders.listWarnings){
					JavaGrinders.itsStringer.tellln("invalid Argument Alert: The independent grouping variable must be of ordinal or nominal type to categorize subsets");
				}
		} else {
			// The current selection is saved so that each level is selected starting from the same
			// rows, and the selection can be put back at the end.
			theXVariable.saveSelectedRows();
			IndependentLevels = theXVariable.getNIDs();
			// More than 100 distinct X values are rejected before any table is built.
			if(IndependentLevels > 100) throw new Exception("invalid Argument Exception: The analysis only supports up to 100 different values in the independent grouping variable");
			strs = theXVariable.getIDStrings();
			replicated = true;
		}
		// A replicated run gets one extra slot at the end for the pooled result.
		if(replicated){
			theGOFResults = new GoodnessOfFitResults[IndependentLevels+1];
		} else {
			theGOFResults = new GoodnessOfFitResults[IndependentLevels];
		}
		nCols = getNYVariables();
		nRows = IndependentLevels;
		VariableOrganizer yOrganizer = null;
		// Columns are the Y variables and rows are the X levels. Without replication, this table
		// has one row and is not analysed.
		ContingencyTable pooledTable = new ContingencyTable(nCols, nRows, "Overall");
		for(int i=0; i<IndependentLevels; i++){
			if(replicated){
				// Restoring before each selection keeps one level's selection from narrowing the
				// next.
				theXVariable.restoreSelectedRows();
				theXVariable.selectValue(strs[i],true);
			}
			// Rebuilt on every pass so the table reflects only the rows of the current level.
			yOrganizer = getOrganizer().asVariableOrganizerY();
			DataTable yTable = yOrganizer.asDataTable();
			if (getHypothesisPs() != null) yTable.setColumnPs(getHypothesisPs());
			if(replicated){
				yTable.setName("Variable '"+ theXVariable.getName() + "'; Subset: '" + strs[i]+"'");
			} else {
				yTable.setName("Table");
			}
			yTable.setColLabels(yOrganizer.getVariableNames());
			if(getOrganizer().hasLabel()){
				String[] rowLabels = getOrganizer().getFirstLabelColumn().getStringArray(true);
				yTable.setRowLabels(rowLabels);
			}
			yTable.fillSums();
			theGOFResults[i] = yTable.getGoodnessOfFitResults();
			if(replicated){
			 pooledTable.setRowLabel(i, strs[i]);
				for(int j=0; j<nCols; j++){
					// Each pooled row holds the column totals of one level's table; setCellValue
					// takes (column, row).
					pooledTable.setCellValue(j,i,yTable.getColSum(j));
				}
			}
		}
		// IndependentLevels is at least 1, so the loop ran and yOrganizer is set from its last
		// pass.
		pooledTable.setColLabels(yOrganizer.getVariableNames());
		if(replicated){
			// Puts back the selection the X variable had before the call.
			theXVariable.restoreSelectedRows();
			if (getHypothesisPs() != null) pooledTable.setColumnPs(getHypothesisPs());
			theGOFResults[IndependentLevels] = pooledTable.getGoodnessOfFitResults();
		}
		return theGOFResults;
	}
	/**
	 * Calculates and lists the GoodnessOfFitResult for XIds+1 when the
	 * first variable is numerical, ordinal, or nominal.  The +1 extra is
	 * the full pooled contingency table.  Results are calculated independently 
	 * for each level of the XVariable passed.  If the XVariable is null 
	 * or invalid, it is reported as one R x C test.
 	*/
	public void listReplicatedGoodnessOfFitResults(Variable theXVariable) throws Exception {
		int i;

		GoodnessOfFitResults [] theGOFResults = getReplicatedGoodnessOfFitResults(theXVariable);
		for (i=0; i<theGOFResults.length; i++){
			// Each level's result is listed in order, with the pooled result last when replicated.
			theGOFResults[i].listResults();
		}
		itsTable.listFTukeyDeviates();
	}
	
	/**
	 * Overrides the method in ContingencyAnalyzer by simply calculating and listing the Replicated Goodness Of Fit results.
	 * @see #listReplicatedGoodnessOfFitResults(Variable theVariable)
	 */
	public void analyze_nY() throws Exception {
		// A null X gives a single test over all selected rows and no pooled result.
		listReplicatedGoodnessOfFitResults(null);
	}
}
