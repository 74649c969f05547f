package com.ralderex.JavaGrinders;

/**
 This class just assumes that there will be categories for a set of social interactions
	 represented in a square matrix.
 */
public class HierarchyAnalyzer extends ContingencyAnalyzer
{
  int groupSize;

  public HierarchyAnalyzer ( VariableOrganizer anOrganizer )
  {
    super( anOrganizer, false );
  }

  public HierarchyAnalyzer( InteractionTable interactions )
  {
    super( interactions );
  }

	public void setTable( InteractionTable aTable )
	{
		super.setTable( aTable );
    // groupSize is set only here, not by the constructors.
    this.groupSize = aTable.getMatrixSize();
	}

	@Override
	public void listGroupDescriptives( Variable theXVariable, Variable theYVariable )
		throws Exception
	{
    theYVariable.listGroupDescriptivesNoDia( theXVariable );
	}

  @Override
  public void doAnalyze_1Y1X2Groups( Variable theXVariable, Variable theYVariable )
                     throws Exception
  {
    // Two groups take the n-group path so the hierarchy analysis also runs.
    this.doAnalyze_1Y1XnGroups( theXVariable, theYVariable );
  }

  @Override
  public void doAnalyze_1Y1XnGroups( Variable theXVariable, Variable theYVariable )
												   throws Exception
  { super.doAnalyze_1Y1XnGroups( theXVariable, theYVariable );
    // Runs after the superclass analysis and uses whatever table is set at that point.
    this.doHierarchyAnalysis();
  }

  /**
  Will accept a table that is not an instance of Interaction table
  */
  public void doHierarchyAnalysis()
  {
    try
    {
      this.assertTable();
      InteractionTable anIntTable;
      // The copy throws for diagonal or non-square tables; the exception is printed and nothing is
      // listed.
      anIntTable = new InteractionTable( this.getTable() );
      anIntTable.listRanks();
      anIntTable.listLinearityResults();
    }
    catch( Exception e )
    { e.printStackTrace();
    }
  }

}
