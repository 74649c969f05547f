package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.DataFileParser;
import com.ralderex.JavaGrinders.Descriptives;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.NumberDescriptives;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Utilities.Statistics;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;
import com.ralderex.JavaGrinders.parametric.ANOVAResults;

public class AngleVariable extends NumberVariable implements Cloneable
{
	public CircularDescriptives itsCDescriptives;

   //constructor
	public AngleVariable(String varName, VariableOrganizer theOrganizer) throws Exception
	{
		super(varName, theOrganizer);

		setVariableType(3); //angles type
	}

   public Object clone()
   {
		try
		{
			AngleVariable aVar = (AngleVariable) super.clone();

			// The copied descriptives must be CircularDescriptives, or this cast throws
			// ClassCastException.
			if (itsDescriptives!=null)
			{
				aVar.itsDescriptives=(CircularDescriptives) itsDescriptives.clone();
				// The typed views must refer to the copy too, or the copy's tests write into this
				// variable's descriptives.
				aVar.itsNDescriptives=aVar.itsCDescriptives=(CircularDescriptives) aVar.itsDescriptives;
			}

			return aVar;
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			// Callers get null instead of an exception if cloning is refused.
			return null;
		}
   }

	/**
		the data is an angles array
	*/
	public void setAnglesType() throws Exception
	{
		setVariableType(3); //angles type
	}

	private void listAutoExtractedInfo(int varNum) throws Exception
	{
		if (autoExtracted)
			JavaGrinders.itsStringer.tellln("Variable: "+ getName() + "; automatically extracted double array from #: "
										+varNum);
		else
			JavaGrinders.itsStringer.tellln("Variable: "+getName() + "; read double array from #: " +varNum);
	}
	/**
		fillWithParser fills the variable with values from the columns found by the DataFileParser
	*/
	public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception
	{
		super.fillWithParser(aParser, varNum, firstRowAsLabels);

		// Null rows are missing values and are left as they are. Every value that was read is
		// brought into the degree range.
		for (int i=0; i<aParser.getNDataRows(); i++)
			if (getValue(i)!=null)
				setValue(i, RHUtilities.doAngleDegRange(getdoubleValue(i)) );
	}

   /**
      fills the variable with random numbers
   */
   public void fillWithUniformRandom() throws Exception
   {
      // The warning appears only when at least one non-missing value is about to be overwritten.
      if (getNMissingRows()<getNRows())
         System.err.println("Alert in " + getName() + ".fillWithUniformRandom: all values replaced with random values");

   	for (int i=0; i<getNRows(); i++)
   		setValue(i, rand.nextUniform(0,360));
   }

	/**
		fills the variable with random numbers selected from the specified distribution
	*/
	public void fillWithRandomFromDistribution(NumberVariable theDistribution) throws Exception
	{
		if (getNMissingRows()<getNRows())
			System.err.println("Alert in "+getName()+".fillWithGaussRandom: all values replaced with random values");

		for (int i=0; i<getNRows(); i++)
	 		setValue(i, (Double)theDistribution.getRandomValue() );
	}

	/**
		setValue sets the value in the specified row with the specified number
		@param	row		row number
		@param	num		angle in degrees
		@throws	Exception
	 */
	public void setValue(int row, double num) throws Exception
	{
		num = RHUtilities.doAngleDegRange(num); //convert to degree range

		setValue(row, new Double(num));
		return;
	}


	/**
		setValue sets the value in the specified row with the specified Double
		@param	row		row number
		@param	value		a double value in the range 0-360
		@throws	Exception
 	 */
	public void setValue(int row, Double value) throws Exception
	{
		double num = RHUtilities.doAngleDegRange(value); //convert to degree range

		super.setValue(row, new Double(num));
		return;
	}

	/**
		setValue sets the value in the specified row with the specified double
		@param	row		row number
		@param	obj		a Double number in the range 0-360
		@throws	Exception
     */
	public void setValue(int row, Object obj) throws Exception
	{
		// Null is stored as a missing value and non-Double objects are rejected. A Double goes
		// through the Double overload, so it is brought into the degree range.
		if(obj==null)
			super.setValue(row,obj);
		else	if (!( obj instanceof Double ))
			 throw new Exception("InvalidData Exception in AngleVariable.setValue: only double numbers can be set in an AngleVariable");
      else
      	setValue(row, (Double)obj);

		return;
	}

	/**
		selectRange is overridden from the base class. The range is considered circular.
	@param	AngleFrom
	@param	AngleTo
	@param	fromPrevSelected
	*/
	public void selectRange(double AngleFrom, double AngleTo, boolean fromPrevSelected) throws Exception
	{
		selectRange(AngleFrom, AngleTo, true, fromPrevSelected);
	}

	/**
		selectRange selects a range of angles. The range is considered circular.
	@param	AngleFrom
	@param	AngleTo
	@param	clockWise	true, the range goes from AngleFrom to AngleTo in the clockWise direction.
	@param	fromPrevSelected
	*/
	public void selectRange(double AngleFrom, double AngleTo, boolean clockWise, boolean fromPrevSelected) throws Exception
	{
		if (fromPrevSelected == false)
			selectAllRows();

		Variable saveStates = new Variable("", null);
		saveStates.setNRows(getNRows());
		saveStates.copySelectStateFrom(this);

		boolean pastZero; //do we go past zero?

		// Clockwise with AngleFrom <= AngleTo is one plain section. Clockwise 350 to 20 wraps and
		// selects >=350 or <=20. Counterclockwise reverses both cases.
		if (clockWise) //if we go clockwise, do we go past 0, i.e. is the 2nd number smaller than the first?
			if (AngleFrom <= AngleTo)
				pastZero=false;
			else
				pastZero=true;
		else
			if (AngleFrom <= AngleTo)
				pastZero=true;
			else
				pastZero=false;

		if (pastZero)
		{
			if (AngleFrom<=AngleTo)
			{

				//two sections
				super.selectBelowEqual(AngleFrom, fromPrevSelected);
				saveSelectedRows();

				// The selection from before the first section is restored, so the second section
				// is taken from the same starting rows and not from the first section's result.
				// The two sections are then united.
				copySelectStateFrom(saveStates);
				super.selectAboveEqual(AngleTo, fromPrevSelected);

				combineSelectedWithSavedSelectedRows();
			}
			else
			{
				//two sections
				super.selectAboveEqual(AngleFrom, fromPrevSelected);
				saveSelectedRows();

				copySelectStateFrom(saveStates);
				super.selectBelowEqual(AngleTo, fromPrevSelected);
				combineSelectedWithSavedSelectedRows();
			}
		}
		else  //it is one continous section
		{
			super.selectRange(AngleFrom, AngleTo, fromPrevSelected);
		}
	}


  /**
		calculates the number of cases in the angle range. Cases lying exactly on the boundaries are counted as half.
	@param	AngleFrom
	@param	AngleTo
	@return the number of cases
	*/
   public double selectAngleRangeN(double AngleFrom, double AngleTo) throws Exception
   {
		int P1, P2;
		if (AngleFrom > AngleTo)
      {
     		// countNEq and countNLe refuse AngleFrom > AngleTo, so a range that wraps through 0 is
     		// counted as two pieces, [AngleFrom,360] and [0,AngleTo], and the pieces are summed.
     		P1= countNEq(AngleFrom,360.0);
     		P1+= countNEq(0.0,AngleTo);

     		P2= countNLe(AngleFrom,360.0);
     		P2+= countNLe(-1.0,AngleTo); //0 lies inside a range across 0, not on its boundary
      }
      else
      {
    		P1= countNEq(AngleFrom,AngleTo);
			P2= countNLe(AngleFrom,AngleTo);
		}
		// P1 counts both ends inclusively and P2 counts strictly inside, so diff is the number of
		// values lying exactly on a boundary, and each of those counts as half. Example: data 10,
		// 90, 180 and range 10..180 give P1=3 and P2=1, so the result is 1+2/2=2.
		double diff = P1-P2;

		return P2+diff/2;
   }

	/**
		listGroupDescriptives produces a circular descriptives list for each of the levels of the IDVariable
	*/
	public void listGroupDescriptives(Variable theXVar) throws Exception
	{
		String[] strs = theXVar.getIDStrings();

		CircularDescriptives[] theDescriptArray =
									(CircularDescriptives[])  getGroupDescriptives(theXVar);

      JavaGrinders.itsStringer.tellln(" ID\tN\tMissing\tMeanAngle\tVectorStrength");
		for(int i=0; i<theDescriptArray.length; i++)
			JavaGrinders.itsStringer.tellln(" '"+strs[i]+"'\t"+theDescriptArray[i].N+"\t"+
									theDescriptArray[i].nMiss+"\t"+
									JavaGrinders.df4.format(theDescriptArray[i].vectorMeanDeg)+"\t"+
									JavaGrinders.df4.format(theDescriptArray[i].vectorStrength));
	}


	/**
		listGroupDescriptiveTitles lists the titles of the descriptive terms
	*/
	public void listGroupDescriptiveTitles()
	{
		JavaGrinders.itsStringer.tellln(" ID\tN\tVectMean\t\tR");
	}


	/**
		listGroupDescriptiveItem lists the descriptive terms of the entire group
	*/
	public void listGroupDescriptiveItem() throws Exception
	{
		// This local variable shadows the field of the same name, and the field is not touched
		// here.
		CircularDescriptives itsCDescriptives=getCircularDescriptives();

		JavaGrinders.itsStringer.tellln(itsCDescriptives.N+"\t"+itsCDescriptives.vectorMeanDeg+"\t"+itsCDescriptives.RayleighR);
	}


	/**
		makeNewDescriptives is called by fillDescriptives to make a new descriptives member.
	*/
	public void makeNewDescriptives()
	{
		itsDescriptives = new CircularDescriptives();
		itsDescriptives.setLabel(new String("Circular Statistics: "+ getName()));

		// All three fields refer to one object. Any code that replaces itsDescriptives must reset
		// these typed views too, or they keep pointing at the old object.
		itsNDescriptives = (NumberDescriptives) itsDescriptives; //the same thing but cast differently
		itsCDescriptives = (CircularDescriptives) itsDescriptives; //the same thing but cast differently
	}


	/**
      fillDescriptives calculates the circular descriptives of the selected rows, including the extra statistics.

	@param hypMean the hypothesized mean direction for testing, or null.
	*/
	public void fillDescriptives(Double hypMean) throws Exception
	{
		fillDescriptives(hypMean, true);
	}


	/**
      fillDescriptives calculates the circular descriptives of the selected rows, unless they already exist.

	@param hypMean the hypothesized mean direction for testing, or null.
	@param extraStats true if Hodges' N etc. should be calculated
	*/
	public void fillDescriptives(Double hypMean, boolean extraStats) throws Exception
	{
		checkMinUseRows(2); //check if we have enough values to work with

		// The descriptives are cached. Once filled, later calls return them unchanged; only the
		// tests against a given hypMean run each time. The row check above still runs on every call.
		if (itsDescriptives==null) //only fill if not done yet
		{
			super.fillDescriptives(null);

			// The sin and cos sums must be accumulated before completeCalculations runs on them.
			// They are summed over the selected rows at the time of the first fill only.
			fillBasicTerms();
			itsCDescriptives.completeCalculations();

      	if (extraStats) //if more calculations have been asked for
      		fillMoreDescriptives();
      }

		if (hypMean!=null) //do circular test for mean: Watson's V test
		{
			itsCDescriptives.VTestV=getV(hypMean);
			// U = V*sqrt(2/N). For example, V=5 and N=8 give U=5*0.5=2.5.
			itsCDescriptives.VTestU=itsCDescriptives.VTestV * Math.sqrt(2.0/itsCDescriptives.N);
			itsCDescriptives.VTestProb=RHUtilities.getNormalProbability(itsCDescriptives.VTestU);

			//run the nonparametric median equivalent of the test
			itsCDescriptives.HodgesMeanN= getNInHemisphere(hypMean-90); //Hodges test
			itsCDescriptives.HodgesMeanNProb=getHodgesP(itsCDescriptives.HodgesMeanN);
      }
	}


	/**
		fillBasicTerms fills the basic descriptive terms
	*/
	private void fillBasicTerms() throws Exception
	{
		for(int i=0; i<itsCDescriptives.Rows; i++) //loop through all value rows
         if (getUseRow(i) == true) //if row is selected
         {
            double newAngle= getdoubleValue(i); //get the row double value

            // NaN fails both range comparisons, so it gets past this test and is caught by the NaN
            // check that follows.
            if (newAngle>360 || newAngle<0)
               throw new Exception("InvalidData Exception in AngleVariable.fillDescriptives: invalid data for an angle variable");
				else if (Double.isNaN(newAngle))
               throw new Exception(
						"InvalidData Exception in AngleVariable.fillDescriptives: attempting to use a NaN");

            //*** now extract the radial info
				itsCDescriptives.sinSum+=Math.sin( Math.toRadians(newAngle) );
				itsCDescriptives.cosSum+=Math.cos( Math.toRadians(newAngle) );
            // The doubled-angle sums are kept alongside the plain ones, so axial statistics can be
            // derived from the same pass.
            itsCDescriptives.sin2Sum+=Math.sin( Math.toRadians(2*newAngle) );
				itsCDescriptives.cos2Sum+=Math.cos( Math.toRadians(2*newAngle) );
         }
	}


	/**
		Fills the rest of the descriptive terms
	*/
	public void fillMoreDescriptives() throws Exception
	{
		// By the time this runs from fillDescriptives, itsDescriptives is already set. This call
		// therefore returns the existing object instead of filling again, which avoids recursing.
		CircularDescriptives itsCDescriptives = getCircularDescriptives();

		//run the nonparametric mean equivalent test: Hodges
		itsCDescriptives.HodgesN=getHodgesN();
		itsCDescriptives.HodgesNProb=getHodgesP(itsCDescriptives.HodgesN);

		//run the nonparametric median test: signedRank
		itsCDescriptives.vectorMedianDeg = getMedian();

		// The median must be found first, because both signed-rank statistics are measured from
		// it.
		itsCDescriptives.SymmetryTPlus = getSignedRankW(itsCDescriptives.vectorMedianDeg, true);
		itsCDescriptives.SymmetryTPlusProb =getSignedRankWProbability(itsCDescriptives.SymmetryTPlus);

		itsCDescriptives.SymmetryTMinus = getSignedRankW(itsCDescriptives.vectorMedianDeg, false);
		// The T-minus statistic is passed through abs before its probability is looked up, unlike
		// T-plus.
		itsCDescriptives.SymmetryTMinusProb = getSignedRankWProbability(Math.abs(itsCDescriptives.SymmetryTMinus));

		//test for uniformity: Rao's Spacing Test
		itsCDescriptives.RaoSpacingU = getRaoSpacing();
		itsCDescriptives.RaoSpacingUProb = RHUtilities.getRaoSpacingProbability(itsCDescriptives.RaoSpacingU, itsDescriptives.N);
	}


	/**
	Get the circular descriptives. They are filled first if they don't exist yet. If not extraStats,
	interesting stats such as Hodges' N etc. are not calculated.
	@return circular descriptive members: reference is returned.
	*/
	public CircularDescriptives getCircularDescriptives(boolean extraStats) throws Exception
	{
		fillDescriptives(null, extraStats);

		return (CircularDescriptives) itsDescriptives;
	}


	/**
	Get the circular descriptives. They are filled first if they don't exist yet.
	@return circular descriptive members: reference is returned.
	*/
	public CircularDescriptives getCircularDescriptives() throws Exception
	{
		return(getCircularDescriptives(true)); //complete statistics
	}


	/**
	Get a copy of the circular descriptives.
	@return circular descriptive members: that are copied into a new set of descriptives which are returned.
	*/
	public CircularDescriptives copyCircularDescriptives() throws Exception
	{
   	return (CircularDescriptives)getCircularDescriptives().clone();	//make a deep copy of descriptives
	}


	/**
	Get the descriptive terms of each of the selected levels  of theIdVar
	@param   theXVar  must be of type Constants.NOMINALType
	@return an array of CircularDescriptives. one Descriptives object per level.
	*/
	public Descriptives[] getGroupDescriptives(Variable theXVar) throws Exception
	{
		saveSelectedRows();

		int IndependentLevels = theXVar.getNIDs(); //find number of levels
		String[] strs = theXVar.getIDStrings();

		CircularDescriptives[] theDescriptArray = new CircularDescriptives[IndependentLevels];

		for(int i=0; i<IndependentLevels; i++)
		{
			// The selection is restored before each level, so each level is selected from the
			// original rows and not from the previous level's subset. It is restored again after
			// the loop.
			restoreSelectedRows();
			theXVar.selectValue(strs[i], true); //select one level at a time

			//*** make a deep copy and stick it into array
	     	theDescriptArray[i]=copyCircularDescriptives();
		}

		restoreSelectedRows();

		return theDescriptArray;
	}

	/**
		fill the descriptives members with sum data, including Hodges' N etc.
	*/
	public Descriptives getDescriptives() throws Exception
	{
		return getDescriptives(true);
	}

	/**
		fill the descriptives members with sum data
		@param wantExtraStats true if you want Hodges' N etc. calculated. This can be expensive.
	*/
	public Descriptives getDescriptives(boolean wantExtraStats) throws Exception
	{
		fillDescriptives(null, wantExtraStats);

		return itsDescriptives;
	}

  /**
     counts the number of sorted valid data between AngleFrom and AngleTo, including both ends
	@param	AngleFrom
	@param	AngleTo

	@return the number of cases >= AngleFrom and <= AngleTo
	*/
   public int countNEq(double AngleFrom, double AngleTo) throws Exception
   {
		if (AngleFrom > AngleTo)
			throw new Exception("Invalid Argument Exception in AngleVariable.countNLe: the second angle cannot be smaller than the first");

		//**** this checks top and bottom instead of going through the entire array
		int indexBottom=0; //need these to take advantage of sort
		int indexTop=validDataSorted.length-1;

		// This relies on validDataSorted being in ascending order and holding at least one
		// element, since element 0 is read before any length check. Both scans stop early and
		// return 0 once the indices pass each other.
		while ((Double)validDataSorted[indexBottom]<AngleFrom) //check if bottom number is below threshold
			if (++indexBottom>validDataSorted.length-1)
				return 0; //you've reached the end without finding anything >= the number

		while ((Double)validDataSorted[indexTop]>AngleTo) //check if top number is above threshold
			if (--indexTop<indexBottom)
				return 0; //you've reached the end without finding anything

		return indexTop-indexBottom+1; //since top-bottom gives N-1
   }


  /**
     counts the number of sorted valid data strictly between AngleFrom and AngleTo
	@param	AngleFrom
	@param	AngleTo

	@return the number of cases > AngleFrom and < AngleTo
	*/
   public int countNLe(double AngleFrom, double AngleTo) throws Exception
   {
      if (AngleFrom > AngleTo)
         throw new Exception("Invalid Argument Exception in AngleVariable.countNLe: the second angle cannot be smaller than the first");

      //**** checks top and bottom instead of looping through all the numbers
		int indexBottom=0; //need these to take advantage of sort
		int indexTop=validDataSorted.length-1;

      // The test here is <= where countNEq uses <, so values equal to a bound are excluded. That
      // difference is what lets selectAngleRangeN count boundary values as half.
      while ((Double)validDataSorted[indexBottom]<=AngleFrom) //check if bottom number is below or equal threshold
         if (++indexBottom>validDataSorted.length-1)
            return 0; //you've reached the end without finding anything > the number

      while ((Double)validDataSorted[indexTop]>=AngleTo) //check if top number is above or equal threshold
         if (--indexTop<indexBottom)
            return 0; //you've reached the end without finding anything

      return indexTop-indexBottom+1; //since top-bottom gives N-1
   }


	/**
		subtract subtracts aAngleVar from the variable. Rows missing in either variable are skipped.
	<br>	e.g. <code> VarA.subtract(VarB) gives VarA= VarA-VarB.</code>
	@param aAngleVar	 the AngleVariable to subtract
	@throws Exception
	*/
	public void subtract(AngleVariable aAngleVar) throws Exception
	{
		for (int i=0; i<getNRows(); i++)
			if (getMissingRow(i)==false && aAngleVar.getMissingRow(i)==false)
			{
				double diff = getdoubleValue(i)-aAngleVar.getdoubleValue(i);

				// A difference can be negative; for example, 10-350 gives -340. It is passed
				// through doAngleDegRange before it is stored.
				setValue(i, RHUtilities.doAngleDegRange(diff));
			}

		return;
	}

	/**
		this function returns the clockwise angle difference between two angles. This is not always
		the shortest distance; that has to be figured out from context.
	@param AngleFrom
	@param AngleTo
	@return the value of angle AngleTo-AngleFrom, handling flipover if necessary
	@throws Exception
	*/
	public double getDistance(double AngleFrom, double AngleTo) throws Exception
	{
		// This is always the clockwise distance. 350 to 10 gives 20, while 10 to 350 gives 340.
		if (AngleFrom > AngleTo)
   		AngleTo+=360.0;

		return(AngleTo-AngleFrom);
	}


	/**
		betweenAngle returns a value in the range 0 to 360.
	@param	AngleFrom
	@param	AngleTo
	@return 	the angle between AngleFrom and AngleTo
	@throws	Exception
	*/
	public double betweenAngle(double AngleFrom, double AngleTo) throws Exception
	{
		double theMidAngle = AngleFrom+getDistance(AngleFrom,AngleTo)/2;  //get between

		// Only values strictly above 360 are wrapped. 340 and 40 give 370, which becomes 10, but
		// 300 and 60 give exactly 360, which is kept.
		while (theMidAngle>360.0) //flipover in one direction
      	theMidAngle-=360.0;

		return theMidAngle;
	}


	/**
      get the frequencies for angle groups sorted from 0 to 360, each one for one degree.
	@return an array of int, containing the frequencies, sorted from 0 to 360
	@throws Exception
	*/
	public int[] getAngleFrequencies() throws Exception
   {
   	// There is one bin per whole degree, so the index from getIntAngleDeg must fall in 0..359.
   	int[] angleFreqs = new int[360];

      for (int i=0; i<getNRows(); i++)
      	if (getUseRow(i)==true) //if row is selected
     		angleFreqs[RHUtilities.getIntAngleDeg(getdoubleValue(i))]++;

		return angleFreqs;
	}


	/**
	Get Rayleigh's R. A fillDescriptives is done, unless descriptives already exist.
   @return Rayleigh's R
	*/
   public double getRayleighR() throws Exception
   {
		fillDescriptives(null,true); //complete statistics.

		return getCircularDescriptives().RayleighR;
	}


	/**
	Get Rayleigh's Z. A fillDescriptives is done, unless descriptives already exist.
	@return Rayleigh's Z
	*/
   public double getRayleighZ() throws Exception
   {
		fillDescriptives(null,true); //complete statistics.

		return getCircularDescriptives().RayleighZ;
	}


	/**
	Get Rao's Spacing Test U*. The U* is a series of summed differences between each
	point and the expected point based on what the next point should be. Large numbers are less
	likely to occur by chance.
	@return Rao's spacing terms
	*/
	public double getRaoSpacing() throws Exception
	{
		checkMinUseRows(4); //check if we have enough values to work with

		//find the distances between points.
		//A dummy variable is set up and sorted to do this
		AngleVariable dummyVar = new AngleVariable("", null);
		dummyVar.setNRows(getNRows());
		dummyVar.fill(getArray(false));
		dummyVar.copySelectStateFrom(this);
		// After missing and unselected rows are deleted, every remaining row is valid. That is why
		// the loop below can run over getNRows.
		dummyVar.deleteMissingRows();
		dummyVar.deleteNonSelectedRows();

		dummyVar.sort(true); //sort in ascending order

		//add on the distances between each of the points.
		double lambda = 360.0/dummyVar.getNValidRows(); //the expected difference

		double U=0.0;
		double firstVal= dummyVar.getdoubleValue(0);
		double lastVal=0;

		for (int i=0; i<dummyVar.getNRows()-1; i++) //loop through
		{
			lastVal=dummyVar.getdoubleValue(i+1);

			U+=Math.abs(lastVal-dummyVar.getdoubleValue(i)-lambda);
		}
		//gets return back to start point
		U+=Math.abs(360-lastVal+firstVal-lambda);

		return U/2; //divide by 2
	}


	/**
		getV obtains Watson's test for the Mean Direction V. This test can be done when one has a hypothesized mean
		direction for one's data. V can be either positive or negative.
	@param hypothDegrees the hypothesized direction in compass degrees (range is 0 to 360)
	*/
	public double getV(Double hypothDegrees) throws Exception
	{
		checkMinUseRows(2); //check if we have enough values to work with

		// Inside a call from fillDescriptives, itsDescriptives already exists, so this returns the
		// cached object without filling again.
		CircularDescriptives circDesc= (CircularDescriptives) getDescriptives(); //get the descriptives
		double radDiff=Math.toRadians(circDesc.vectorMeanDeg-hypothDegrees); //difference from hypothesized mean

		// V = strength * N * cos(mean - hypothesis). For example, strength 0.5, N=10 and a 60
		// degree difference give 0.5*10*0.5=2.5. The result is negative when the mean points away
		// from the hypothesis.
		return (circDesc.vectorStrength * circDesc.N*Math.cos(radDiff));
	}


	/**
		getWatsonWilliamsFResults does the F statistic for the Watson and Williams test
	 theXVar should be type NomType or DAyType
	@param theXVar A variable specifying the levels of each case
	@return an ANOVAResults object containing Watson's F test results.
	@throws Exception if selected rows don't line up or there are less than 4 rows selected
	*/
	public ANOVAResults getWatsonWilliamsFResults(Variable theXVar) throws Exception
	{
		checkMinUseRows(4);
		checkSameSelectRows(theXVar);

		ANOVAResults theResults = new ANOVAResults(1); //set the basic terms

		theResults.Rows=getNRows();
		theResults.N=getNSelectRows(); //get the combined number of data
		theResults.nMiss=getNMissingRows();

		//combine all the data to obtain treatment totals
		CircularDescriptives theCombinedResults = (CircularDescriptives) getDescriptives().clone(); //get combined circular descriptives
		CircularDescriptives[] theResultArray =
							(CircularDescriptives[])  getGroupDescriptives(theXVar); //get group descriptives

		double RSum=0;
		double NSum=0;
		int NSamples= theResultArray.length;

		//sum the Rs obtained for the groups
		for (int i=0; i<NSamples; i++)
			RSum+=theResultArray[i].RayleighR;

		//*** calculate the correction of F
		double rw=RSum/theCombinedResults.N;

		double K = Statistics.getK(rw);

		theResults.dfM   = NSamples-1;
		theResults.dfE   = theCombinedResults.N - NSamples;
		theResults.dfT   = theResults.dfE + theResults.dfM;
		// F = K*(N-k)*(sumR - R) / ((k-1)*(N - sumR)), where k is the number of groups. The
		// degrees of freedom are k-1 and N-k.
		theResults.F= K*((theCombinedResults.N - NSamples) * (RSum-theCombinedResults.RayleighR))
								/
									((NSamples-1) *(theCombinedResults.N - RSum));

		theResults.Prob = Statistics.getFProbability(theResults.F,
													 theResults.dfM, theResults.dfE);

		return theResults;
	}


	/**
		Watson's U^2 test compares two samples of angles.
	@param theXVar A variable specifying the levels of each case. The members must be selected/missing in the setup
	@return an ANOVAResults object containing Watson's U^2 test results.
	@throws Exception if selected rows don't line up or there are less than 4 rows selected
	*/
	public ANOVAResults getWatsonU2Results(Variable theXVar) throws Exception
	{
		checkMinUseRows(4);
		checkSameSelectRows(theXVar);

		VariableOrganizer anOrg = new VariableOrganizer(); //set up a new organizer

		Variable yVar = (Variable)clone();
		Variable xVar = (Variable)theXVar.clone();

		// Copies are registered and sorted together so the original variables keep their row
		// order. Only the first two ID levels are used below.
		anOrg.register(xVar); //register and then sort the dummy variables together
		anOrg.register(yVar);
		anOrg.sort(1); //sort the dependent variable within the groups

		//the data is sorted with the independent group, now find quantiles
		Object[] theValues = yVar.getArray(true); //get all the dependent values

		//delete out all the duplicates in these values
		Variable delDupes = new Variable("", null);
		delDupes.fill(theValues);
		// Each distinct value is visited once. The ties at that value are counted separately per
		// group and summed into tieFreq.
		delDupes.deleteDuplicateRows();
		theValues = delDupes.getArray(false);

		String[] strs = xVar.getIDStrings();

		//*** find the cumulative proportion of each of the groups
		int[]  n 	   	   = new int   [2]; //2 independent samples
		double[][] cumValue = new double[2][theValues.length]; //save the cumulative values
		int[] tieFreq	   = new int   [theValues.length];

		double cValue=0; //set to 0
	   Variable saverVar = new Variable("", null);
	   saverVar.setNRows(xVar.getNRows());
		saverVar.copySelectStateFrom(xVar);

		for (int i=0; i<2; i++)
		{
			// xVar's selection is reset from saverVar before each group is picked, so the second
			// group is not chosen inside the first.
			xVar.copySelectStateFrom(saverVar);
			xVar.selectValue(strs[i],true);

			n[i]=yVar.getNValidRows(); //get n

			anOrg.saveSelectedRows(); //save so we can fool around with the rows

			for (int j=0; j<theValues.length; j++)
			{
				anOrg.restoreSelectedRows(); //put selected rows back for next run around

				int dummyN = yVar.getNValidRows();

				yVar.selectValue(theValues[j], true); //selectValue within this group, and possibly not within other

				dummyN = yVar.getNValidRows();

			 	int ties= yVar.getNSelectRows(); //number of ties at this value

			 	tieFreq[j] += ties;
			 	// cValue is the running proportion of group i at or below the j-th distinct value.
			 	// It reaches 1 at the last value.
			 	cValue+= (double)ties/n[i];

			 	cumValue[i][j]=cValue; //save the value
			}

			cValue=0; //reset, because you're switching groups
		}


		//*** determine the test statistic U
		double dk=0;
		double d2k=0;
		double d=0;

		for(int j=0; j<theValues.length; j++)
		{
			d = cumValue[0][j]-cumValue[1][j]; //calculate difference in proportion. note this can be - or +
			dk+=d*tieFreq[j]; //multiply by frequencies at that point
			d2k+=d*d*tieFreq[j];
		}

		//get the U^2 terms
		ANOVAResults theResults = new ANOVAResults(1);
		theResults.dfT=n[0]+n[1];
		theResults.dfM=1;
		theResults.dfE=theResults.dfT -theResults.dfM;

		// U2 = n0*n1/N^2 * (sum d^2*t - (sum d*t)^2/N), where t is the number of ties at each
		// value and d is the difference in cumulative proportion.
		double U2 = (n[0]*n[1])/Math.pow(theResults.dfT,2)*
						(d2k-dk*dk/theResults.dfT);
		theResults.F=U2;

		theResults.Prob = Statistics.getWatsonU2Probability(U2, n[0],n[1]);

		return theResults;
	}


   /**
	* Wheeler and Watson test: a test for comparing two (or more) angular samples, based on
	* the ranks of the data spread around the circle.
   @param theXVar must be of type NomType or DayType
	@return wheeler and watson's w test terms calculated on the variable
	*/
	public ANOVAResults getWheelerWResults(Variable theXVar) throws Exception
	{
		//**** step 0: do a ranks variable for wheeler and watson W
		NumberVariable rankedVar=getRanks();

		//*** step 1: Determine the cs and ss for each of the samples
		String[] strs = theXVar.getIDStrings();

		saveSelectedRows(); //save the state of the selected rows

		double[] C= new double[strs.length]; //cos values: x term
		double[] S= new double[strs.length]; //sin values: y term
		int[] n = new int[strs.length]; //samples sizes

		int N = getNValidRows(); //total number of values

		// Ranks are spread evenly over the circle. For example, N=12 gives 30 degrees per rank, so
		// rank 3 sits at 90.
		double circRankUnit = 360.0/N; //the equivalent of a rank in degrees

		for(int i=0; i<strs.length; i++) //one sample at a time
		{
			restoreSelectedRows();
			theXVar.selectValue(strs[i],true); //select only one chunk at a time

			n[i] = getNValidRows(); //record the number of valid rows

			for (int j=0; j<getNRows(); j++) //add on to the x and y values
				if (getUseRow(j)==true) //if row is selected
				{
					C[i]+= Math.cos(Math.toRadians( rankedVar.getdoubleValue(j)*circRankUnit ));
					S[i]+= Math.sin(Math.toRadians( rankedVar.getdoubleValue(j)*circRankUnit ));
				}
		}

		restoreSelectedRows();

		//*** step 3: calculate the test statistic based on number of samples
		ANOVAResults theResults = new ANOVAResults(1); //set the basic terms

		theResults.dfT   = N;
		theResults.dfM   = strs.length-1;
		theResults.dfE   = theResults.dfT - theResults.dfM;

		if (strs.length==2) //the test for 2 samples, which makes a chi-sq
		{
			// With two samples, the statistic uses only the first sample's resultant:
			// 2(N-1)(C0^2+S0^2)/(n0*n1).
			theResults.F = 2*(N-1)*(Math.pow(C[0],2)+Math.pow(S[0],2))
							  / (n[0]*n[1]);

			theResults.Prob=Statistics.getChiSquaredProbability(theResults.F, strs.length);
		}
		else if (strs.length>2) //this is the test for more than 2 samples
		{
			double testStat=0;
			//summed over every sample
			for (int i=0; i<strs.length; i++)
			{
				testStat+= 2*(Math.pow(C[i],2)+Math.pow(S[i],2))/n[i];
			}

			theResults.F = testStat;

			//get significance for this number of samples
			theResults.Prob=Statistics.getChiSquaredProbability(theResults.F, 2*(strs.length-1));
		}

		return theResults;
	}

	/**
		fillInterestingAngles collects the angles at which hemispheres are tested for Hodges' N.
	<br> The angles of interest are the valid data, the angles 180 degrees from them and every whole degree.
	@return an AngleVariable holding the angles of interest, without duplicates.
	*/
   public AngleVariable fillInterestingAngles() throws Exception
   {
      //*** list all real data and everything that is 180 degrees from that real data
      int counter = validDataSorted.length;
      // The array is sized for n data, n opposite angles and the 360 whole degrees. Duplicates are
      // removed afterwards.
      Object[] angs = new Object[counter*2+360];

      //exact data, to determine the nitty gritty fine stuff
      System.arraycopy(validDataSorted,0,angs,0,counter); //copy in valid angles

      //data that's 180 degrees opposite, in order to pick up a large chunk of data if uniformly distributed
      for(int i=0;i<validDataSorted.length;i++)
         angs[counter++]=new Double(((Double)validDataSorted[i]).doubleValue()+180);

      //degrees, in order to just pick up the high points
		for(int i=0;i<360;i++)
         angs[counter++]=new Double((double)i);

      //**** fill the variable with the angles
      AngleVariable anglesOfInterest = new AngleVariable("AOI",null);
      anglesOfInterest.fill(angs);

      anglesOfInterest.deleteDuplicateRows(); //delete all the duplicate angles

      return anglesOfInterest;
   }


	/**
		fillInterestingMedianAngles collects the angles that are candidates for the median.
	<br> The angles of interest are the directly measured angles, plus those 180 degrees from them, and the angles halfway between neighbouring data.
	@return an AngleVariable holding the angles of interest, without duplicates.
	*/
   public AngleVariable fillInterestingMedianAngles() throws Exception
   {
      //*** list all real data and everything that is 180 degrees from that real data
      int counter = validDataSorted.length;
      // The array is sized 3n: n data, n opposites, n-1 neighbour midpoints and one wrap-around
      // midpoint.
      Object[] angs = new Object[counter*3];

      //exact data, to determine the nitty gritty fine stuff
      System.arraycopy(validDataSorted,0,angs,0,counter); //copy in valid angles

      //data that's 180 degrees opposite, in order to pick up a large chunk of data if uniformly distributed
      for(int i=0;i<validDataSorted.length;i++)
         angs[counter++]=new Double(((Double)validDataSorted[i]).doubleValue()+180);

      //angles halfway between neighbouring data
		for(int i=0;i<validDataSorted.length-1;i++)
         angs[counter++]=new Double(betweenAngle( ((Double)validDataSorted[i]).doubleValue(),
																	 ((Double)validDataSorted[i+1]).doubleValue() ));

		//do for end distance
		angs[counter++]=new Double(betweenAngle( ((Double)validDataSorted[validDataSorted.length-1]).doubleValue(),
															  ((Double)validDataSorted[0]).doubleValue() ));

      //**** fill the variable with the angles
      AngleVariable anglesOfInterest = new AngleVariable("AOIM",null);
      anglesOfInterest.fill(angs);

      anglesOfInterest.deleteDuplicateRows();

      return anglesOfInterest;
   }


	/**
		getNInHemisphere gets the number of points in a 180 degree sector of the compass.
	<br>	 The 180 degree sector begins at firstValue
	@param	 firstValue
	@return  the number of points in the sector, points on the boundaries counted as half
	@throws  Exception
	*/
   private double getNInHemisphere(double firstValue) throws Exception
	{
		firstValue=RHUtilities.doAngleDegRange(firstValue); //a start of -60 becomes 300
		double secondValue=firstValue+180; //the other end

		// secondValue is only brought down, so a start of 270 gives 450, which becomes 90.
		// AngleFrom then exceeds AngleTo, and selectAngleRangeN counts across 0.
		while (secondValue>=360)
	   	secondValue-=360; //get it in the compass range

		return selectAngleRangeN(firstValue, secondValue);
	}


	/**
		getHodgesP obtains Hodges' binomial test probability for the given number of points in a semicircle.
   <br> Note that if N is less than 1, we assume one observation in the hemisphere.
	@param HodgesN Hodges' N
	@return P probability of obtaining this number
	@throws Exception
	*/
	public double getHodgesP(double HodgesN) throws Exception
	{
		int k=1; //in case N is less than 1.
	   // Fractional counts are truncated, so 7.5 becomes 7. Anything up to 1 uses k=1.
	   if (HodgesN>1)
	   	k= (int)HodgesN;

      return Statistics.getBinomialProbability2Tail(k, getNSelectRows(), 0.5);
	}


	/**
		getHodgesN gets Hodges N, the maximum number of points in any semicircle of the direction.
	@return  Hodges' N
	@throws  Exception
	*/
   public double getHodgesN() throws Exception
	{
		double maxPoints=0.0;
		double maxAngle = 0.0;
		double nPoints= 0.0;

      AngleVariable intAngles = fillInterestingAngles(); //get interesting angles

      // Only the candidate angles are tried, so the result is the largest count over those
      // starting points.
      for(int i=0; i<intAngles.getNRows(); i++) //obtain the number of points for each
      {
        	nPoints=getNInHemisphere(intAngles.getdoubleValue(i));  //get the number of points in the hemisphere

			if (nPoints>maxPoints)
         {
				maxPoints=nPoints; //note the maximum
            maxAngle =intAngles.getdoubleValue(i); //find the angle where it is obtained
			}
   	}

   	return maxPoints;
   }


	/**
		getMedian gets the median of the data.
	@return the median value
	@throws Exception if no valid median was found
	*/
   public double getMedian() throws Exception
   {
		double nHalf= getNValidRows()/2.0;
		double nPoints= 0.0;
		double angle = 0.0;

		//Find the angle that is the median by going step by step
		//through all the angles of interest.
		AngleVariable intAngles = fillInterestingMedianAngles(); //get interesting angles

		boolean foundit=false;

   	for(int i=0; i<intAngles.getNRows();i++) //obtain the number of points for each interesting angle
   	{
      	angle = intAngles.getdoubleValue(i);
      	nPoints=getNInHemisphere(angle); //get the number of points in the hemisphere

      	// Points on the boundary count as half, but points tied on the candidate itself may go
      	// to either side: the first candidate whose hemisphere holds half the points, or would
      	// once its tied points are shared out, is taken. An exception is thrown if none does.
      	double nTied=countNEq(angle,angle); //points that share the candidate direction
      	if (nPoints==nHalf || Math.abs(nPoints-nHalf)<nTied/2) //the hemisphere holds half of the points
      	{
      		foundit=true;
      		break; //median is equal to this angle
			}
   	}

		//no angle of interest splits the data in half
		if (foundit==false)
	  	   throw new Exception(
					"Invalid Data Exception in AngleVariable.getMedian: no valid median was found");

      //*** check the concentration
		double conc=getNInHemisphere(angle-90); //get the numbers in the hemisphere centered on angle
		if (conc>nHalf)
			return angle;  //angle is the median
		else
      {
      	angle-=180; //the median is on the opposite side
         while (angle<0)
				angle+=360;

         return (angle);
		}
   }


	/**
		asCircularGraph makes a circular graph of the angles
	*/
   public void asCircularGraph()
   {
		// Failures are printed and not rethrown, so callers cannot tell that the graph was not
		// shown.
		try
		{
			//**** do a circular graph of the obtained values
			Presenter aPresenter = new Presenter(new String(getName()+"_CircularGraph"));

			aPresenter.asCircularGraph(this);
			aPresenter.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
