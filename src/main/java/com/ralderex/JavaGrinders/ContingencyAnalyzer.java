/*
 * Builds a contingency table from the selected variables and lists observed counts, expected
 * counts, independence tests and FTukey deviates. It does this by overriding Analyzer's hooks so
 * the base dispatch drives it. Table choice follows the counts: one Y alone gives its transition
 * table, one Y with one X a cross-tabulation, and several Y a data table of the Y subset. itsTable
 * is the shared state; assertTable builds it lazily, while the analysis hooks replace it before
 * listing. The list methods catch and print exceptions, so one failed listing does not stop the
 * next.
 */
package com.ralderex.JavaGrinders;

public class ContingencyAnalyzer extends Analyzer {
	// this class analyzes contingency tables
	
	public ContingencyTable itsTable;
	/**
	 * Passed on to cross-tabulation; the table-based constructor copies it from the given table.
	 */
	public boolean diagonal = true;
	public double[] itsHypothesisPs;
	
	/**
	 * With an organizer the table is built right away. A failure is printed and leaves itsTable
	 * null, so a later assertTable tries again.
	 */
	public ContingencyAnalyzer(VariableOrganizer anOrganizer, boolean withDiagonal) {
		super(anOrganizer);
		try {
			diagonal = withDiagonal;		
			if (anOrganizer != null) createTable();}
		catch (Exception e) {e.printStackTrace(); }
   }

   public ContingencyAnalyzer(VariableOrganizer anOrganizer) {
	  this(anOrganizer, true);   
   }

   /**
    * Chains with a null organizer, so no table is built, then installs aTable; getTable then
    * returns it without needing an organizer.
    */
   public ContingencyAnalyzer(ContingencyTable aTable) {
	   this(null, aTable.diagonal);
	   setTable(aTable);
   }
      
   public void setTable(ContingencyTable aTable) {
 	   itsTable = aTable;
   }
   
   public ContingencyTable getTable() throws Exception {
	   assertTable();
	   return itsTable;
   }
   
   /**
    * Builds a table only when none is set; an existing table is kept, so a fresh one needs
    * setTable or createTable.
    */
   public void assertTable() throws Exception {
	   if (itsTable == null) createTable();
   }
      
   /**
    * One nominal or ordinal Y yields its transition table; another Y type, or a Y count other than
    * 1, throws.
    */
   public void createTransitionTable() throws Exception {
       if (getNYVariables() == 1) {
    	   if (getYVariable().isNominalType() || getYVariable().isOrdinalType()) setTable(getYVariable().getTransitions()); 
    	   else throw new Exception("Exception in ContingencyAnalyzer.createTransitionTable: dependent variable must be ordinal or nominal to create a contingency table"); }
       else throw new Exception("Exception in ContingencyAnalyzer.createTransitionTable: at least one dependent variable must be selected to create a contingency table");
   }

   /**
    * Needs exactly one Y and one X, both nominal or ordinal; diagonal is passed with true as the
    * second argument.
    */
   public void createCrossTabulationtionTable() throws Exception {
   if (getNYVariables() == 1 && getNXVariables() ==1) {
        if ((getXVariable().isNominalType() || getXVariable().isOrdinalType()) && (getYVariable().isNominalType() || getYVariable().isOrdinalType())) 
        	setTable(getYVariable().getCrossTabulation(getXVariable(), true, diagonal)); 
        else throw new Exception("Exception in ContingencyAnalyzer.createCrossTabulationtionTable: dependent and independent variables must be ordinal or nominal to create a contingency table"); }
   else throw new Exception("Exception in ContingencyAnalyzer.createCrossTabulationtionTable: at least one dependent, categorical and one independent, categorical variable must be selected to create a contingency table");
   }

   /**
    * Needs more than one Y and a non-nominal first Y; the Y subset converted to a DataTable is
    * installed as the table.
    */
   public void createContingencyTable() throws Exception {
       VariableOrganizer yOrganizer;
   	   DataTable yTable;
  
       if (getNYVariables() > 1) {
        if (!getYVariable().isNominalType())	{ 
             yOrganizer = getOrganizer().asVariableOrganizerY();
        	 yTable = yOrganizer.asDataTable();
        	 setTable(yTable);
        	} 
        else throw new Exception("Exception in ContingencyAnalyzer.createContingencyTable: dependent variables must be numeric to create a contingency table"); }

    else throw new Exception("Exception in ContingencyAnalyzer.createContingencyTable: more than one dependent, numeric variable must be selected to create a contingency table");
   }

   /**
    * One Y with no X gives transitions, one Y with one X a cross-tab, and more than one Y a data
    * table whatever the X count. For example, one Y with two X matches none and throws.
    */
   public void createTable() throws Exception {
       // The decision tree which table to create
	   if (getNYVariables() == 1 && getNXVariables() == 0) {
		   createTransitionTable();
        } else if (getNYVariables() == 1 && getNXVariables() == 1) {
    	   createCrossTabulationtionTable();
        } else if (getNYVariables() > 1) {
    	   createContingencyTable();
        } else throw new Exception("Exception in ContingencyAnalyzer.createTable: at least one dependent variable must be selected  to create a contingency table");
   }



   /**
    * After printing the error, returns null when the table cannot be built.
    */
   public ContTableResults getContingencyTableResults() {
	   try {assertTable(); return itsTable.getContingencyTableResults();} catch(Exception e) {e.printStackTrace();return null;}
   }

   public void listContingencyTableResults() {
      getContingencyTableResults().listResults();
   }

   
   public void listFTukeyDeviates() {
       try {assertTable(); itsTable.listFTukeyDeviates(); } catch(Exception e) {e.printStackTrace();}
   }

   /**
    * itsTable has to be set already, since unlike the list methods this does not call assertTable.
    */
   public void setHypothesisPs(double[] thePs) throws Exception {
	   itsHypothesisPs = thePs;
	   itsTable.setColumnPs(thePs);
   }
  
   public double[] getHypothesisPs() {
	   return itsHypothesisPs; 
   }
   
   public void listExpectedTable() {
       try {assertTable(); itsTable.listExpectedTable(); } catch (Exception e) {e.printStackTrace(); }
   }

   public void listTable() {
       try {assertTable(); System.out.println("Table of Observed Frequencies");itsTable.listTable(); } catch (Exception e) {e.printStackTrace(); }
   }
 

   
   // here all the Y anayzes are listed:
	 @Override
	 public void doAnalyze_1Y(Variable theYVariable) throws Exception {
		 // The base heading and descriptives print first; then Y's transition table replaces any
		 // current table before the four listings.
		 super.doAnalyze_1Y(theYVariable);
		 setTable(theYVariable.getTransitions());
		 
      	 listTable();
		 listExpectedTable();
		 listContingencyTableResults();
		 listFTukeyDeviates();
      }

	 @Override
	 public void doAnalyze_nY(VariableOrganizer YOrganizer) throws Exception {
		 if (YOrganizer.getNVariables() < 2) {throw new Exception("InvalidData Exception in Analyzer.doAnalyze_nY: analysis requires at least two dependent variables"); }
		 JavaGrinders.itsStringer.tellln(); JavaGrinders.itsStringer.tellln("Examine differences in a table of frequencies");
		 // Unlike the base version, this goes on to build and test a table.
		 analyze_nY();
	 }


	 /**
	  * Rebuilds the table from the held organizer's roles, not from the YOrganizer passed to
	  * doAnalyze_nY, and lists expected counts without the observed table.
	  */
	 public void analyze_nY() throws Exception {
		 createTable();
		 listExpectedTable();
		 listContingencyTableResults();
		 listFTukeyDeviates();
     }
	 
	 @Override
	 public void doAnalyze_1Y1X2Groups(Variable theXVariable, Variable theYVariable) throws Exception {
         // Two groups are handled exactly like many, because one cross-tabulation covers both.
         doAnalyze_1Y1XnGroups(theXVariable, theYVariable);
	}



	@Override
	public void doAnalyze_1Y1XnGroups(Variable theXVariable, Variable theYVariable) throws Exception {
      super.doAnalyze_1Y1XnGroups(theXVariable,theYVariable);
 
      // These checks run outside the try, so their exceptions reach the caller, whereas table
      // errors below are only printed.
      theXVariable.checkMinUseRows(4); 
      theXVariable.checkSameSelectRows(theYVariable);
 
      try { 
        // Uses false as the second argument, unlike the true in createCrossTabulationtionTable;
        // any failure stops the remaining listings.
        setTable(theYVariable.getCrossTabulation(theXVariable, false, diagonal));
 
        listTable();
        listExpectedTable();
        listContingencyTableResults();
        listFTukeyDeviates(); }
        catch (Exception e) { e.printStackTrace();} 
	   }
}
