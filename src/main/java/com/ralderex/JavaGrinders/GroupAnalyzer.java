package com.ralderex.JavaGrinders;

import java.util.TreeMap;

/**
 This class is sensitive to the presence of a grouping variable.
 */
public class GroupAnalyzer extends Analyzer
{

  public GroupAnalyzer ( VariableOrganizer anOrganizer )
  {
    super( anOrganizer );
  }

  /**
   performs and lists Chase's jig-saw puzzle approach to
   finding an underlying competitive hierarchy in a group of individuals.
	 This analysis requires the two variables to have the same set of IDs
   within them, although any number of times and in any order.
   Consecutive valid rows are compared and each pair is counted in one of
   the listed categories (WWs, WLs, LLd, WWd, WLd, LWd, Other).
   @param winner the variable holding the winners
   @param loser the variable holding the losers
   */

  public void listTetradAnalysis( Variable winner, Variable loser )
	{
		try
		{
      	int DomDomSame = 0;				// WWs
        int DomDomDiff = 0;				// LLd
        int DomSubSame = 0;				// WLs
        int DomSubDiff = 0;				// WLd
        int SubDomDiff = 0;				// LWd
        int SubSubDiff = 0;				// WWd
        int OtherPair = 0;
        int firstInt
				 = winner.findFirstValidRow();
				// The pair advances one valid row at a time and always uses the winner's valid
				// rows, not the loop index; the first pass pairs the first two valid rows.
				int secondInt = firstInt;
				int TotalTriads = 0;
				JavaGrinders.itsStringer.tellln();
				JavaGrinders.itsStringer.tellln("Analysis - Chase's jig-saw puzzle approach");
				JavaGrinders.itsStringer.tellln(" WWs\tWLs\tLLd\tWWd\tWLd\tLWd\tOther\t=\tTotal" );

				// both variables must hold the same set of IDs
        winner.checkSameIDs( loser );
   			  Object key = null;
   			  java.util.TreeMap aMap;
   			  int W1;
   			  int W2;
   			  int L1;
   			  int L2;

   			  for( int i = 0; i < winner.getNRows()-1; i++ )
   			  { if( winner.getUseRow(i) && loser.getUseRow(i) )
   			  	{firstInt = secondInt;
   			 		secondInt = winner.findNextValidRow(firstInt+1);
   			 		// A negative index means no further valid row, so nothing is counted.
   			 		if( firstInt >= 0 && secondInt >=0 )
   					{
				    	// Loser values are looked up in the winner's ID map. A missing ID makes
				    	// get return null, the unboxing then throws, and the catch below prints
				    	// it, so nothing is listed.
				    	aMap = winner.getIDMap();
							key = winner.getValue(firstInt);
   			    		W1 = ((Integer)aMap.get(key)).intValue();
							key = winner.getValue(secondInt);
	   			  	W2 = ((Integer)aMap.get(key)).intValue();
							key = loser.getValue(firstInt);
							L1 = ((Integer)aMap.get(key)).intValue();
							key = loser.getValue(secondInt);
	   			  	L2 = ((Integer)aMap.get(key)).intValue();
   			  		// Branches are tested in order, so each pair lands in exactly one count. The
   			  		// empty inner cases cannot occur because earlier branches have already taken
   			  		// them.
   			  		if( W2 == W1 )
							{ if( L2 == L1 )
          				DomDomSame++;			// WWs
        				else
           				DomDomDiff++;			// LLd
							}
   			  		else if( L2 == W1 )
							{ if( W2 == L1 )
        					DomSubSame++;			// WLs
								else
									DomSubDiff++;			// WLd
							}
   			  		else if( W2 == L1 )
							{ if( L2 == W1 )
          				;
       					else
           				SubDomDiff++;		// LWd
							}
   			  		else if( L2 == L1 )
							{ if( W2 == W1 )
           				;
        				else
           				SubSubDiff++;		// WWd
							}
   			  		else
           			OtherPair++;
   			  	}
   			  }
   			  }
				// Total equals the number of pairs compared.
				int Total = DomDomSame + DomSubSame + DomDomDiff + SubSubDiff
													+ DomSubDiff + SubDomDiff + OtherPair;
        // Counts are printed in header order, not declaration order.
        JavaGrinders.itsStringer.tellln(" "+DomDomSame+"\t"+DomSubSame+
					                        "\t"+DomDomDiff+"\t"+SubSubDiff+
					                        "\t"+DomSubDiff+"\t"+SubDomDiff+
					                        "\t"+OtherPair+"\t=\t"+Total );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
