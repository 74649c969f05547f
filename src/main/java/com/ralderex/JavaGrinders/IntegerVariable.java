package com.ralderex.JavaGrinders;

/**
 This class is like NumberVariable but restricted to Integers. It should not be used except in special applications because Integers are treated in Ordinal terms when analyzed even though the integer may be interval scaled.
 */
public class IntegerVariable extends NumberVariable
														 					implements Cloneable
{

	public IntegerVariable( String varName, VariableOrganizer theOwner )
													 throws Exception
  {
  	super( varName, theOwner );
  	try
  	{
		  // A failure here is printed, and the variable is still constructed.
		  this.setOrdinalType();
		}
  	catch( Exception e )
  	{
  	  e.printStackTrace();
  	}
  }

}
