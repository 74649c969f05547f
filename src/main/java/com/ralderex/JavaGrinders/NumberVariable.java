package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Utilities.Statistics;
import com.ralderex.JavaGrinders.parametric.ANOVAResults;
import com.ralderex.JavaGrinders.parametric.CorrelationResults;
import com.ralderex.JavaGrinders.parametric.MultRegressionResults;
import com.ralderex.JavaGrinders.parametric.ParametricTerm;
import com.ralderex.JavaGrinders.parametric.RegressionResults;
import com.ralderex.JavaGrinders.parametric.tTestResults;
import com.ralderex.JavaGrinders.spatial.TimeVariable;

import java.util.Arrays;
import java.util.Date;

/**
 * A numeric variable. validDataSorted is filled by fillBasicTerms and dropped by
 * invalidDescriptives. itsNDescriptives refers to the same object as itsDescriptives once
 * makeNewDescriptives has run.
 */
public class NumberVariable extends Variable implements Cloneable{
/* defines a variable with numeric data 
 * numeric types can be continuous or categorical, the latter applies in particular to sets of binary data stored numerically as 0's and 1's
 */
	public Object[] validDataSorted;
	public NumberDescriptives itsNDescriptives;

	public NumberVariable(String varName, VariableOrganizer theOwner) throws Exception{
		super(varName,theOwner);
		setContinuousType();
		setVariableFormat(VariableFormat.NUMBER);
	}
	
	public NumberVariable(String varName, VariableOrganizer anOrganizer, double[] theData) throws Exception{
		this(varName,anOrganizer);
		// A failing fill is only printed. The variable is still returned, possibly without data.
		try{
			fill(theData);  
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	public void setContinuousType() throws Exception{
		setVariableType(VariableType.CONTINUOUS);
	}
	public void fillWithParser(DataFileParser aParser, int varNum, boolean firstRowAsLabels) throws Exception{		
		/* fill variable with data from aParser->FileData at column varNum
		 * entries that are not valid numbers are set missing and reported if warnings are listed
		 */
		super.fillWithParser(aParser, varNum, firstRowAsLabels);
		int DataStart = 0;
		if (firstRowAsLabels) {
			DataStart++;
		}
		// Target rows are shifted by DataStart, so the first data row lands at index 0 even when a
		// label row is skipped. Entries that are null or fail to parse become missing rows.
		for (int i=DataStart;i<aParser.getNRows();i++){
			try{
				 if (aParser.FileData[varNum][i] != null){
					 Double aDouble = new Double(aParser.FileData[varNum][i]);
					 setValue(i-DataStart,aDouble);
				 }else{
					 setMissingRow(i-DataStart,true);
				 }
			}catch (Exception e){
				setMissingRow(i-DataStart,true);
				if (JavaGrinders.listWarnings)JavaGrinders.itsStringer.tellln("Number Format Warning in "+
										 getName()+".fillWithParser: entry in row "+i+" is not a valid number. "+
										 "View the content of the data file using a text editor and examine whether "+
										 "the offending value is an error in data entry. Alternatively extract the "+
										 "content as a non-numeric variable. Also "+
										 " check whether the first row contains variable labels instead of actual data. "+
										 "In the latter case instruct the DataFileParser object to read the first row as "+
										 "variable labels.");
			}
		}
	}	

	public void fillWithUniformRandom() throws Exception{
		/* fill existing DataVariable with ngenerated random data, 
		 * leaves errors to throw mechanism
		 */
		if (getNMissingRows() < getNRows()) System.err.println("Alert in "+ getName()+".fillWithUniformRandom: "+ 
		"all values replaced with random values");
		for (int i=0; i<getNRows(); i++){
			setValue(i, rand.nextUniform());
		}
	}

	public void fillWithGaussRandom(double theMean, double theSD) throws Exception{
		/* fill existing DataVariable with ngenerated random data
		 * with specified Mean and SD 
		 * leaves errors to throw mechanism
		 */
		if (getNMissingRows() < getNRows()) System.err.println("Alert in "+ getName()+".fillWithGaussRandom: "+ 
		"all values replaced with random values");
		for (int i=0; i<getNRows(); i++){
			setValue(i, rand.nextGaussian(theMean,theSD*theSD));
		}
	}

	public void fillWithRandomFromDistribution(NumberVariable theDistribution) throws Exception{
		/* fill existing DataVariable with random values drawn from the distribution
		 * leaves errors to throw mechanism
		 */
		if (getNMissingRows() < getNRows()) System.err.println("Alert in "+ getName()+".fillWithGaussRandom: "+ 
		"all values replaced with random values");
		for (int i=0; i<getNRows(); i++){
			setValue(i, (Double)theDistribution.getRandomValue());
		}
	}

	public void fillWithFormula(String aFormula) throws Exception{
		/* fill existing Data Variable with formula 
		 * setFormula of the parent class does the real work
		 * @param aFormula a string representation of the function to be evaluated
		 *  that sets the values for the variable. 
		 * errors are thrown.
		 */
		setFormula(aFormula);
	}

	public void fillWithRowNum() throws Exception{
		/* fill existing DataVariable with the row numbers 
		 * leaves errors to throw mechanism
		 */
		if (getNMissingRows() < getNRows()) System.err.println("Alert in "+ getName()+".fillWithRowNum: "+ 
		"all values replaced with random values");
		// The values are zero-based: row i gets i, from 0 to getNRows()-1.
		for (int i=0; i<getNRows(); i++){
			setValue(i,(double)i);
		}
	}
	
	public TimeVariable asTimeVariable() throws Exception{
		/* returns a time variable whose numeric values are interpreted as milliseconds
		 * and set to the eponymous Date object
		 */
		TimeVariable times = new TimeVariable(new String(getName()+"_time"),null);
		times.setNRows(getNRows());
		for (int i=0; i<getNRows(); i++){
			// Values are read as milliseconds for Date. Missing rows stay unset in the result, but
			// every row's selection state is copied.
			if (!getMissingRow(i))times.setValue(i, new Date(getlongValue(i)));
			times.setSelectRow(i, getSelectRow(i));
		}
		return times;
	}

	public void selectEqual(double aValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values equal to aValue selected 
		 * Rows with other values or that are not used are deselected.
		 * @param aValue the value to be compared
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */
		if (!fromPrevSelected) selectAllRows();
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				// The comparison uses exact double equality, so computed values that differ in the
				// last bits are not matched.
				setSelectRow(i,getSelectRow(i) && getdoubleValue(i)==aValue);
			}else {
				setSelectRow(i,false);
			}
		}
	}
	
	public void selectAboveEqual(double cutoffValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values greater than or equal to cutoffValue selected 
		 * Rows with smaller values or that are not used are deselected.
		 * @param cutoffValue the value used as the lower limit
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */
		if (!fromPrevSelected) selectAllRows();
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				setSelectRow(i,getSelectRow(i) && getdoubleValue(i)>=cutoffValue);
			}else {
				setSelectRow(i,false);
			}
		}
	}

	public void selectAbove(double cutoffValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values greater than cutoffValue selected 
		 * Rows with smaller or equal values or that are not used are deselected.
		 * @param cutoffValue the value used as the lower limit
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */
		if (!fromPrevSelected) selectAllRows();
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				setSelectRow(i,getSelectRow(i) && getdoubleValue(i)>cutoffValue);
			}else {
				setSelectRow(i,false);
			}
		}
	}

	public void selectBelowEqual(double cutoffValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values less than or equal to cutoffValue selected 
		 * Rows with larger values or that are not used are deselected.
		 * @param cutoffValue the value used as the upper limit
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */
		if (!fromPrevSelected) selectAllRows();
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				setSelectRow(i,getSelectRow(i) && getdoubleValue(i)<=cutoffValue);
			}else {
				setSelectRow(i,false);
			}
		}
	}	

	public void selectBelow(double cutoffValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values less than cutoffValue selected 
		 * Rows with larger or equal values or that are not used are deselected.
		 * @param cutoffValue the value used as the upper limit
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */
		if (!fromPrevSelected) selectAllRows();
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				setSelectRow(i,getSelectRow(i) && getdoubleValue(i)<cutoffValue);
			}else {
				setSelectRow(i,false);
			}
		}
	}	 
	
	public void selectRange(double lowValue, double highValue, boolean fromPrevSelected) throws Exception{
		/* leaves all rows in this variable with values within the range defined by lowValue and highValue selected 
		 * Values must be larger or equal to lowValue and less than highValue.
		 * @param lowValue the lower limit (inclusive)
		 * @param highValue the upper limit (exclusive)
		 * @param fromPrevSelected indicates whether to include rows that have been previously selected 
		 * or whether to restart selection from scratch and use all data
		 */		
		if (!fromPrevSelected) selectAllRows();
		// Both calls pass true, so the second narrows what the first left. Together they keep low
		// <= value < high.
		selectAboveEqual(lowValue,true);
		selectBelow(highValue,true);
	}

	public double getMaxValue() throws Exception{
		/* returns the largest among the double values stored in this obejct */
		fillDescriptives(null);
		return getNumberDescriptives().Max;
	}	
	
	public double getMinValue() throws Exception{
		/* returns the smallest among the double values stored in this obejct */
		fillDescriptives(null);
		return getNumberDescriptives().Min;
	}

	public double getRange() throws Exception{
		/* returns the difference between maximum value and minimum value */
		return getMaxValue()-getMinValue();
	}

	public double getMeanValue() throws Exception{
		/* returns the arithmetic mean (average) of all values in this variable */
		fillDescriptives(null);
		return getNumberDescriptives().Mean;
	}

	public double getSumValue() throws Exception{
		/* returns the summation of all values in this variable */
		fillDescriptives(null);
		return getNumberDescriptives().Sum;
	}	

	public double getVarianceValue() throws Exception{
		/* returns the variance  of all values in this variable */
		fillDescriptives(null);
		return getNumberDescriptives().Variance;
	}

	public double getSDValue() throws Exception{
		/* returns the standard  deviation as the root of the variance of all values in this variable */
		fillDescriptives(null);
		return getNumberDescriptives().SD;
	}

	public double gettValue(double hypMean) throws Exception{
		/* returns the t-value of a test of the difference 
		 * between the calculated mean  as indicated 
		 * in the NumberDescriptives objects 
		 * and hypMean relative to the standard error of the mean */
		fillDescriptives(null);
		NumberDescriptives itsNDescriptives = getNumberDescriptives();
		// t = (Mean - hypMean)/SE. For example, Mean 5, hypMean 3 and SE 1 give t = 2.
		return (itsNDescriptives.Mean-hypMean)/itsNDescriptives.SE;
	}	
	
	public NumberVariable getDistancesToMean() throws Exception{
		/* returns the differences between the values in this variable and their Mean
		 */
		NumberVariable diffVar = new NumberVariable(new String("distToMean-"+getName()),null);
		diffVar.setNRows(getNRows());	
		// getNumberDescriptives fills the cache if needed. Rows not in use become missing in the
		// result.
		NumberDescriptives itsNDescriptives = getNumberDescriptives();
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) {
				diffVar.setValue(i,getdoubleValue(i)-itsNDescriptives.Mean);
			}else {
				diffVar.setMissingRow(i,true);
			}
		}
		return diffVar;
	}
	
	public NumberVariable getzTransform() throws Exception{
		/* returns the standardized scores of a variable based on the sample mean and the standard deviation
		 */
		NumberVariable zTransform = new NumberVariable(new String("z-"+getName()),null);
		zTransform.setNRows(getNRows());	
		NumberDescriptives itsNDescriptives = getNumberDescriptives();
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) {
				zTransform.setValue(i,(getdoubleValue(i)-itsNDescriptives.Mean)/itsNDescriptives.SD);
			}else {
				zTransform.setMissingRow(i,true);
			}
		}
		return zTransform;
	}

	public ContingencyTable getFrequencies(Grid theGrid) throws Exception{
		/* returns a 1D table with frequencies (counts) of values belonging to the bin 
		 * defined by the grid object. Missing values are left out 
		 */
		int nBins = theGrid.getNUnits();
		// The table has one row and one column per grid unit.
		ContingencyTable theBins = new ContingencyTable(1,nBins,true); 
		double binSize = theGrid.getGridInterval();
		double minVal = theGrid.getLow();
		saveSelectedRows();
		for (int i = 0; i < nBins; i++) {
			if (i < nBins - 1) {
				// Each bin restarts selection from all rows. The caller's selection is restored
				// after the last bin.
				selectRange(minVal + i * binSize, minVal + (i + 1) * binSize, false);
			}else {
				// The last bin has no upper limit, so values above the grid's top edge still
				// count. For example, low 0, interval 10 and 3 units give [0,10), [10,20) and
				// above 20.
				selectAbove(minVal+i*binSize, false);
			}
			theBins.setCellValue(0,i,getNSelectRows());
		}
		restoreSelectedRows();
		return theBins;
	}

	public NumberVariable getCentered() throws Exception {
		/* return a NumberVariable with the mean of the original subtracted from each value
		 */
		NumberVariable centered = new NumberVariable(getName() + "_centered", null);
		centered.setNRows(getNRows());
		double mean = getMeanValue();
		for (int i = 0; i < getNRows(); i++) 
			if (getUseRow(i)) {
				centered.setValue(i, getdoubleValue(i) - mean);
			}else {
				centered.setMissingRow(i, true);
			}
		return centered;
	}

	public NumberVariable getRanks() throws Exception {
		/* return a NumberVariable with the ranks of the current number variable
		 * The smallest data point has the lowest rank.
		 * For identical values the mean ranks is returned.
		 * There is no tie-correction applied that would boost the differences between ranks
		 */
		NumberVariable dummyVar = (NumberVariable)clone();
		dummyVar.setName(new String(getName() + "-ranks"));
		dummyVar.rank(true);
		return dummyVar;
	}
	
	/**
	 * Like the other scalar operations, this changes this variable in place, then returns a clone
	 * taken after the change.
	 */
	public NumberVariable add(double theScalar) throws Exception{
		/* adds theScalar to each used value of this variable and returns a copy
		 */
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,getdoubleValue(i)+theScalar);
		}
		return (NumberVariable)clone(); 
	}
	
	public NumberVariable subtract(double theScalar) throws Exception{
		/* subtracts theScalar from each used value of this variable and returns a copy
		 */
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,getdoubleValue(i)-theScalar);
		}
		return (NumberVariable)clone(); 		
	}

	public NumberVariable divide(double theScalar) throws Exception{
		/* divides each used value of this variable by theScalar and returns a copy
		 */		
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,getdoubleValue(i)/theScalar);
		}
		return (NumberVariable)clone();
	}
	
	public NumberVariable multiply(double theScalar) throws Exception{
		/* multiplies each used value of this variable by theScalar and returns a copy
		 */		
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,getdoubleValue(i)*theScalar);
		}
		return (NumberVariable)clone();
	}	 
	
	public NumberVariable multiply(NumberVariable theVar) throws Exception{
		/* multiplies each used value of this variable  
		 * by the value found for the corresponding position of the other variable theVar and returns a copy
		 * Missing values are not replaced
		 * for division use multiply with variable that contains inverted values
		 */
		getNValidRows();
		theVar.getNValidRows();
		checkSameUseRows(theVar);
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,getdoubleValue(i)*theVar.getdoubleValue(i));
		}
		return (NumberVariable)clone();
	}
	public NumberVariable distance(double theScalar) throws Exception{
		/* replaces each used value with the absolute distance between that value and theScalar
		 * and returns a copy
		 */
		for (int i = 0; i < getNRows(); i++) {
			if (getUseRow(i)) setValue(i,Math.abs(getdoubleValue(i)-theScalar));
		}
		return (NumberVariable)clone();
	}

 	/**
 	 * Missing rows are skipped. All other rows, selected or not, are overwritten.
 	 */
 	public NumberVariable sign() throws Exception{
		/* replaces each non-missing value with
		 * whether the original value was negative (-1) positive (1) or zero (0) and returns a copy
		 */ 		
		for (int i = 0; i < getNRows(); i++) {
			if (!getMissingRow(i)){
				if (getdoubleValue(i)<0){
					setValue(i,-1);
				}else if (getdoubleValue(i)>0){
					setValue(i,1);
				}else{
					setValue(i,0);
				}
			} 
		}
		return (NumberVariable)clone();
	}

	public NumberVariable absolute() throws Exception{
		/* replaces each non-missing value with its absolute value and returns a copy
		 */
		for (int i = 0; i < getNRows(); i++) {
			if (!getMissingRow(i)) setValue(i,Math.abs(getdoubleValue(i)));
		}
		return (NumberVariable)clone();
	}
	
	public NumberVariable rank(boolean selectedOnly) throws Exception{
		/* replaces the values of this variable with their ranks.
		 * If selectedOnly is set as false, all rows are selected first.
		 * The smallest data point has the lowest rank.
		 * For identical values the mean ranks is returned (no tie-correction).
		 * the variable itself is returned.
		 */		
		if (!selectedOnly) selectAllRows();
		Object[] theIDs = getIDs();
		int[] theFreqs = getFrequencies();
		int N = theIDs.length;
		double[] theRanks = new double[N];
		int counter = 1;
		double rankNum = 0;
		for (int i=0; i < theIDs.length; i++){
			double tiedN = (double)theFreqs[i];
			// Tied values share the mean of the ranks they span. For values 3,5,5,8 the
			// frequencies are 1,2,1, so the ranks come out 1, 2.5, 2.5, 4. This relies on getIDs
			// and getFrequencies listing the distinct values in ascending order, in matching
			// positions.
			theRanks[i] = counter + (tiedN -1)/2;
			counter += tiedN;
		}
		for (int i=0;i<getNRows();i++){
			if (!getMissingRow(i)) {
				for (int j=0;j<N;j++){
					// The match uses equals on the stored objects, so a value is ranked only if it
					// is identical to one of the IDs.
					if (theIDs[j].equals(getValue(i))){
						setValue(i,theRanks[j]);
						break;
					}
				}
			}else {
				setMissingRow(i,true);
			}
		}
		return this;
	}
	
	public void makeNewDescriptives(){
		//a method to make application-specific descriptives
		itsDescriptives = new NumberDescriptives();
		itsDescriptives.setLabel(new String ("Descriptive Statistics: "+getName()));
		itsNDescriptives=(NumberDescriptives)itsDescriptives;
	}
	
	public NumberDescriptives getNumberDescriptives() throws Exception{
		/* returns a NumberDescriptive object specifically derived for this type of data
		 * This method should be called to get more detailed descriptives for a NumberVariable,
		 * derived in particular from fillDescriptives and fillBasicTerms
		 */
		fillDescriptives(null);
		return (NumberDescriptives)itsDescriptives;
	}

	public NumberDescriptives copyNumberDescriptives() throws Exception{	
		return (NumberDescriptives )getNumberDescriptives().clone();
	}

	public void invalidDescriptives(){
		super.invalidDescriptives();
		validDataSorted = null;
	}
	
	private void fillBasicTerms() throws Exception{
		//fill double basicTerm values
		validDataSorted = getArray(true);
		// The valid values are kept sorted for getSignedRank.
		Arrays.sort(validDataSorted);
		double dummyDouble =0;
		boolean firstMeasure=true;
		for (int i=0; i<getNRows(); i++){							
			if (getUseRow(i)){
				dummyDouble = getdoubleValue(i);
				// A NaN in any used row aborts the whole calculation.
				if (Double.isNaN(dummyDouble)) throw new Exception("InvalidData Exception in NumberVariable.fillBasicTerms: "+
						"attempting to use a NaN");
		        itsNDescriptives.a1Sum += dummyDouble ;
		        itsNDescriptives.a2Sum += Math.pow(dummyDouble,2);
		        itsNDescriptives.a3Sum += Math.pow(dummyDouble,3);
		        itsNDescriptives.a4Sum += Math.pow(dummyDouble,4);
				// Min and Max are seeded from the first used value, so any starting values are
				// ignored.
				if (firstMeasure||dummyDouble<itsNDescriptives.Min) itsNDescriptives.Min = dummyDouble;
				if (firstMeasure||dummyDouble>itsNDescriptives.Max) itsNDescriptives.Max = dummyDouble;
				firstMeasure = false;
			}	
		}			
	}

	public void fillDescriptives(Double hypMean) throws Exception{		
		/* fill New descriptives object with descriptive statistics about this entire variable
		 * The descriptives are only calculated when none are present yet.
		 * @param hypMean specifies the hypothetical value to which to compared the average in the data 
		 * leave as null to skip the t-test
		 */

		checkMinUseRows(2);
		// Results are cached. Once itsDescriptives exists, nothing is recomputed until
		// invalidDescriptives clears it; only the t-test against a given hypMean runs each time.
		if (itsDescriptives==null){
			// The parent call must come first. fillBasicTerms adds into itsNDescriptives, and the
			// lines below divide by its N.
			super.fillDescriptives(null); // run the parent implementation of fillDescriptives
			fillBasicTerms();
			itsNDescriptives.Sum = itsNDescriptives.a1Sum;
			itsNDescriptives.Mean = itsNDescriptives.a1Sum/itsNDescriptives.N;
		    // This is the sample variance from raw sums, (a2 - a1^2/N)/(N-1). For 2,4,6: (56 -
		    // 144/3)/2 = 4, so SD = 2 and SE = 2/sqrt(3), about 1.155.
		    itsNDescriptives.Variance = (itsNDescriptives.a2Sum - Math.pow(itsNDescriptives.a1Sum,2)/itsNDescriptives.N)/(itsNDescriptives.N-1);
		    itsNDescriptives.SD = Math.sqrt(itsNDescriptives.Variance); 
			itsNDescriptives.SE = itsNDescriptives.SD/Math.sqrt(itsNDescriptives.N); 
			itsNDescriptives.CV = (1+1.0/(4*itsNDescriptives.N))*itsNDescriptives.SD * 100/itsNDescriptives.Mean; //coefficient of variation
			// Sample skewness and excess kurtosis are built from the raw power sums. The N-2 and
			// N-3 factors make them defined only for more than two and more than three values.
			itsNDescriptives.Skewness = (itsNDescriptives.N*itsNDescriptives.a3Sum - 3*itsNDescriptives.a1Sum*itsNDescriptives.a2Sum + 2*Math.pow(itsNDescriptives.a1Sum,3)/itsNDescriptives.N) /
										((itsNDescriptives.N-1)*(itsNDescriptives.N-2)*Math.pow(itsNDescriptives.SD,3));
			itsNDescriptives.Kurtosis  = ((itsNDescriptives.N + 1)*(itsNDescriptives.N*itsNDescriptives.a4Sum - 4*itsNDescriptives.a1Sum*itsNDescriptives.a3Sum + 
					 			   6* Math.pow(itsNDescriptives.a1Sum,2)*itsNDescriptives.a2Sum/itsNDescriptives.N - 
					 			   3* Math.pow(itsNDescriptives.a1Sum,4)/Math.pow(itsNDescriptives.N,2))/
					 			   ((itsNDescriptives.N-1)*(itsNDescriptives.N-2)*(itsNDescriptives.N-3)*Math.pow(itsNDescriptives.SD,4)))
					 			   -3*Math.pow(itsNDescriptives.N-1,2)/((itsNDescriptives.N-2)*(itsNDescriptives.N-3));
		}
		if(hypMean!= null){
			itsNDescriptives.tTestT = gettValue(hypMean);
			itsNDescriptives.tTestP = Statistics.getTProbability2Tail(itsNDescriptives.tTestT,itsNDescriptives.N-1);
		}
	}

	public Descriptives[] getGroupDescriptives(Variable theXVariable) throws Exception{
		/* return an array with Descriptives for each group as specified in a categorical Variable
		 */
		theXVariable.saveSelectedRows();
		saveSelectedRows();
		int IndependentLevels = theXVariable.getNIDs();
		String[] strs = theXVariable.getIDStrings();
		NumberDescriptives[] theDescriptArray = new NumberDescriptives[IndependentLevels];
		for (int i=0;i<IndependentLevels;i++){
			// Each group starts from the X variable's saved selection, is narrowed to one level,
			// and is copied into this variable. On return, both selections are restored.
			theXVariable.restoreSelectedRows();
			theXVariable.selectValue(strs[i],true);
			copySelectStateFrom(theXVariable);
			theDescriptArray[i] = (NumberDescriptives)getDescriptives();
		}
		theXVariable.restoreSelectedRows();
		restoreSelectedRows();
		return theDescriptArray;
	}

	private void listAutoExtractedInfo(int varNum) throws Exception{
		if (autoExtracted){
			JavaGrinders.itsStringer.tellln("Variable: "+getName()+"; automatically extracted double array from #: "+
			varNum);	
		}else{
			JavaGrinders.itsStringer.tellln("Variable: "+getName()+"; read double array from #: "+
			varNum);
		}
	}

	public void listGroupDescriptives(Variable theXVariable) throws Exception{
		/* List a group Descriptives array for this variable
		 */
		String strs[] = theXVariable.getIDStrings();
		NumberDescriptives[] theDescriptArray = (NumberDescriptives[])getGroupDescriptives(theXVariable);
		JavaGrinders.itsStringer.tellln(" Group Descriptives for "+getName()+ " by "+theXVariable.getName());
		JavaGrinders.itsStringer.tellln(" ID\tN\tMissing\tMean\tSE");	
		for (int i=0;i<theDescriptArray.length;i++){
			JavaGrinders.itsStringer.tellln(" "+strs[i]+"\t"+theDescriptArray[i].N+"\t"+
										   theDescriptArray[i].nMiss+"\t"+
										   JavaGrinders.df4.format(theDescriptArray[i].Mean)+"\t"+
										   JavaGrinders.df4.format(theDescriptArray[i].SE));
		}
	}
	
	public double getSquEuclidian(NumberVariable aVar) throws Exception{
		// return the squared distance between this variable and that supplied
		double Euclidian = 0;
		// Only continuous variables are accepted. The sum runs over selected rows only, and both
		// variables must share the same selection.
		if (isContinuousType() && aVar.isContinuousType() ){	
			checkSameSelectRows(aVar);
			for (int i=0;i<getNRows();i++){
				if (getSelectRow(i))	Euclidian += Math.pow(getdoubleValue(i)-aVar.getdoubleValue(i),2);
			}
			return Euclidian;
		}else{
			throw new Exception("InvalidDataException in Variable.getEuclidian: both variables must be continuous");
		}
	}

	public NumberVariable getSignedRank(double CenterVal) throws Exception{
		/* retrieve a Variable with the signed ranks of the sorted valid values relative to a specified value
		 * The ranks are those of |X - CenterVal|, signed by X - CenterVal.
		 */
		checkMinUseRows(2);
		// validDataSorted exists only after fillDescriptives has run since the last
		// invalidDescriptives. Otherwise this throws.
		if (validDataSorted == null) throw new Exception("Invalid Argument Exception in NumberVariable.getSignedRank: "+
				"data is not available as a sorted Object array");
		double[] subt = new double[validDataSorted.length];
		double[] abs = new double[validDataSorted.length];
		double val;
		for (int i=0; i<validDataSorted.length;i++){
			val = ((Double)validDataSorted[i]).doubleValue();
			subt[i] = val - CenterVal;
			abs[i] = Math.abs(subt[i]);
		}
		NumberVariable absVar = new NumberVariable("",null);
		absVar.fill(abs);
		absVar.fillDescriptives();
		absVar.rank(true);
		double[] ranks = absVar.getdoubleArray(true);
		// The result follows the order of the sorted valid values, not this variable's rows. Each
		// rank is of |x - CenterVal| and carries the sign of x - CenterVal.
		Object[] sigRanks = new Object[validDataSorted.length]; 
		for (int i=0;i<validDataSorted.length;i++){
			sigRanks[i] = new Double(ranks[i]*RHUtilities.getSign(subt[i]));
		}
		NumberVariable aVar = new NumberVariable("signed Ranks",null);
		return (NumberVariable)aVar.fill(sigRanks);
	}
			
	public double getSignedRankW(double CenterVal, boolean plus) throws Exception{		
		/* retrieve the number of positive (plus = true) 
		 * or negative (plus = false) signed ranks
		 */
		NumberVariable aVar = getSignedRank(CenterVal);
		if (plus){
			aVar.selectAbove(0,false);
		} else{
			aVar.selectBelow(0,false);
		}
		// This returns a count of positive or negative signed ranks, not their sum. Differences of
		// exactly zero fall in neither.
		return aVar.getNSelectRows();
	}


	public double getSignedRankWProbability(double W) throws Exception{
		/* return the probability that this calculated W  originates from a data set with this many valid rows
		 * using a normal distribution approximation with continuity correction
		 */
		checkMinUseRows(2);		
		double N = getNValidRows();
		double SDW = Math.sqrt(N*(N+1)*(2*N+1)/6);
		double contCorr;
		// Continuity correction: add 0.5 when W is zero or negative, subtract 0.5 otherwise.
		if (W<=0){
			contCorr = 0.5;
		}else{
			contCorr = -0.5;
		}
		double z = (W+contCorr)/SDW;
		return RHUtilities.getNormalProbability(z);

	}	
	public void doCorrelationAnalysis(NumberVariable theOtherYVariable) throws Exception{
		/*
 		 * List all results of Pearson's Product Moment and Spearman's rank correlation analysis
 		 * for this NumberVariable and an other NumberVariable
		 */ 
		listCorrelationResults(theOtherYVariable);
	}

		public CorrelationResults getCorrelationResults(NumberVariable theOtherYVariable) throws Exception{
			/* retrieve all results of Pearson's Product Moment correlation analysis for this 
			 * NumberVariable and an other NumberVariable
			 * results are organized in a CorrelationResults object
			 */
			checkMinUseRows(2);
			// The paired sums are only meaningful if both variables use the same rows.
			checkSameUseRows(theOtherYVariable);
			CorrelationResults theResults = new CorrelationResults();
			theResults.Rows = getNRows();
			theResults.N = getNValidRows();
			theResults.nMiss = getNMissingRows();
			double theY1Val = 0;
			double theY2Val = 0;
			for (int i=0; i<getNRows(); i++){
				if (getUseRow(i)){
					theY1Val = getdoubleValue(i);
					theResults.SumY += theY1Val;
					theResults.SumY2 += Math.pow(theY1Val,2);
					theY2Val = theOtherYVariable.getdoubleValue(i);
					theResults.SumX += theY2Val;
					theResults.SumX2 += Math.pow(theY2Val,2);
					theResults.SumXY += theY1Val*theY2Val;
				}
			}
			theResults.completeCalculations();
			return theResults;	
		}

		public void listCorrelationResults(NumberVariable theOtherYVariable){
			// list results of Pearson's Product Moment and Spearman's rank correlation analysis for this NumberVariable with respect to an other NumberVariable
			try{
				JavaGrinders.itsStringer.tellln("Pearson's Product Moment Correlation Analysis for Variables '"+
				getName()+"' and '"+
				theOtherYVariable.getName()+"'");
				CorrelationResults theResultsP =getCorrelationResults(theOtherYVariable);
				theResultsP.list();
				theResultsP.listF();
				theResultsP.listt();
				JavaGrinders.itsStringer.tellln("Spearman's Rank Correlation Analysis for Variables '"+
				getName()+"' and '"+
				theOtherYVariable.getName()+"'");
				// Ranks are computed on clones over the rows in use, so neither input's values or
				// selection change (the clones share the organizer's selection).
				NumberVariable rank1 = (NumberVariable)clone();
				rank1.rank(true); // rank over the rows in use
				NumberVariable rank2 = (NumberVariable)theOtherYVariable.clone();
				rank2.rank(true); // rank over the rows in use
				CorrelationResults theResultsNP= rank1.getCorrelationResults(rank2);
				theResultsNP.list();
				theResultsNP.listF();
				theResultsNP.listt();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		/* retrieve all results of linear regression analysis, assume this NumberVariable 
		 * is used as a dependent variable or regressand and theXVariable (X for explanatory) 
		 * is used as a predictor for this numberVariable.
		 */

		public NumberVariable getLinRegressionResiduals(NumberVariable theXVariable) throws Exception {
			/* returns a NumberVariable remembers predictions residuals for each data point (Y-Yp)
			 */
			String fName=new String("Res_"+getName()+"_on_" + theXVariable.getName());
			NumberVariable theResids = new NumberVariable(fName,null);
			theResids.setNRows(getNRows());
			RegressionResults theResults = getRegressionResults(theXVariable);
			double theXVal, predictedY;
			for (int i=0; i<getNRows(); i++) {
				if (getUseRow(i)) {
					theXVal = theXVariable.getdoubleValue(i);
					predictedY = theResults.Parameters[0]+theResults.Parameters[1]*theXVal;
					theResids.setValue(i,getdoubleValue(i)-predictedY);
				}
			}
			return theResids;
		}
		
		public NumberVariable doRegressionAnalysis(NumberVariable theXVariable) throws Exception{
			/* Results of Linear regression analysis is written out using List methods, 
			 * also a NumberVariable of regression residuals is returned
			 */
			return doRegressionAnalysis(theXVariable, 1);
		}
		
		public NumberVariable doRegressionAnalysis(NumberVariable theXVariable, int polyDegree) throws Exception{
			/* Results of Regression analysis is written out using List methods, 
			 * also a NumberVariable of regression residuals is returned
			 */			
			
			listRegressionResults(theXVariable,polyDegree);
			return getRegressionResiduals(theXVariable,polyDegree);
		}
		
		public void listRegressionResults(NumberVariable theXVariable){
			// list all results of linear regression analysis
			listRegressionResults(theXVariable, 1, false);
		}
		public void listRegressionResults(NumberVariable theXVariable, int polyDegree){
			// list all results of polynominal regression analysis of degree polyDegree
			listRegressionResults(theXVariable, polyDegree, false);
		}
		
		public void listRegressionResults(NumberVariable theXVariable, int polyDegree, boolean centered){
			// list all results of polynominal regression analysis of degree polyDegree
			// with cposssible mean centering of predictor
			try{
				RegressionResults theResults = getRegressionResults(theXVariable,polyDegree,centered);
				theResults.listEquation();
				theResults.listANOVATable();
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
		
		public RegressionResults getRegressionResults(NumberVariable theXVariable) throws Exception{
			// get all results of linear regression analysis
			return getRegressionResults(theXVariable,1,false); // linear case
		}
			
		public RegressionResults getRegressionResults(NumberVariable theXVariable, int polyDegree) throws Exception{
			// get all results of polynominal regression analysis of degree polyDegree
			return getRegressionResults(theXVariable,polyDegree,false);
		}
		
		public RegressionResults getRegressionResults(NumberVariable theXVariable, int polyDegree, boolean centered) throws Exception{
			/* get all results of polynominal regression analysis of degree polyDegree with possible 
			 * mean centering of X (predictor)
			 */
			checkMinUseRows(2);
			// This check keeps X and Y aligned. Rows selected in X must also be valid in Y, or the
			// loop below throws.
			checkSameUseRows(theXVariable);
			double predY;
			if (polyDegree<1) throw new Exception("InvalidDataException in Variable.getRegressionResults: "+
			"regression must have at least one term (e.g. a slope)");
			// From here polyDegree is the number of columns: the intercept plus one per power.
			// Degree 2 gives three columns.
			polyDegree++; // make space for the intercept term
			RegressionResults theResults = new RegressionResults(polyDegree);
			theResults.ModelEffects[0]="Intercept";
			theResults.ModelEffects[1]=new String(theXVariable.getName());
			for (int i=2; i<polyDegree; i++){
				if (centered) {
					theResults.ModelEffects[i]=new String("(" + theXVariable.getName() + "-Mean)^" + i);
				}else {
					theResults.ModelEffects[i]=new String(theXVariable.getName() + "^" + i);
				}
			}
			theResults.yVar[0] = getName();
			theResults.Rows = getNRows();
			theResults.N = getNSelectRows();
			theResults.nMiss = getNMissingRows();
			theResults.MeanX = theXVariable.getMeanValue();
			theResults.MeanY = getMeanValue();
			theResults.SST = 0;
			double theXVal=0;
			double theYVal=0;
			//fill in matrix with data
			// create the design matrix with one column per polynomial term
			Matrix amat = new Matrix(getNSelectRows(),polyDegree);
			// create the dependent Y matrix
			Matrix bmat = new Matrix(getNSelectRows(),1);
				
			int counter = 0;
			for (int i=0; i<theXVariable.getNRows(); i++){
				if (theXVariable.getSelectRow(i)){
					if (!theXVariable.getValidRow(i) || !getValidRow(i)) throw new Exception("InvalidDataException in NumberVariable.getPolyRegressionResults: "+
					"value cannot be missing");
					theXVal = theXVariable.getdoubleValue(i);
					theYVal = getdoubleValue(i);
					theResults.SST += Math.pow(theYVal-theResults.MeanY,2);
					for (int j=0; j<polyDegree;j++){
						double xVal = theXVariable.getdoubleValue(i);
						// Only powers above 1 are centered. Column 1 always holds raw x, and the
						// SSM loop below reads x back from that column. With centering, x=3 and
						// mean 2, a degree-2 row is [1, 3, 1].
						if (centered && j>1) xVal -= theResults.MeanX;
						amat.set(counter,j,Math.pow(xVal,j));
					}
					bmat.set(counter,0,getdoubleValue(i));
					counter++;
				}
			}
			// Jama's solve returns the least-squares solution when amat has more rows than
			// columns. It needs at least as many selected rows as columns.
			theResults.Parameters = amat.solve(bmat).getRowPackedCopy();
			
			//calculate SSM from the predicted values
			theResults.SSE = 0;
			for (int i=0; i<amat.getNRows(); i++){
					double xVal = amat.get(i,1); //get the value of the first predictor
					predY = theResults.Parameters[0]+theResults.Parameters[1]*xVal;
					for (int j=2;j<polyDegree;j++){
						double x = xVal;
						if (centered) x -= theResults.MeanX;
						predY += theResults.Parameters[j]*Math.pow(x,j);
					}
					theResults.SSM += Math.pow(predY-theResults.MeanY,2);
			}
	
			//models degrees of freedom
			theResults.dfM = polyDegree-1;
			theResults.dfT = getNSelectRows()-1;
	
			theResults.dfE = theResults.dfT-theResults.dfM;
			theResults.SSE = theResults.SST-theResults.SSM;
			theResults.completeTableTerms();
			theResults.completeSummaryFit();
			if (JavaGrinders.listDetail){
				JavaGrinders.itsStringer.tellln("Step 1: Create a matrix with a column of '1's for the intercept and "+
								"one for each polynomial of x filled with x, x2, x3, x4 ...");
				amat.list();
				JavaGrinders.itsStringer.tellln("Step 2: Create a 1 column matrix for the response "+
								"(dependent variable)");
				bmat.list();
				JavaGrinders.itsStringer.tellln("Step 3: Find the least squares solution for solving A*X = B");
			}
			return theResults;
		}
	
	public NumberVariable getRegressionResiduals(NumberVariable theXVariable, int polyDegree) throws Exception {
		return getRegressionResiduals(theXVariable,polyDegree,false);
	}
		
	public NumberVariable getRegressionResiduals(NumberVariable theXVariable, int polyDegree, boolean centered) throws Exception {
		/* returns a NumberVariable remembers predictions residuals for each data point (Y-Yp)
		 */
		String fName=new String("Res_"+getName()+"_on_" + theXVariable.getName());
		NumberVariable theResids = new NumberVariable(fName,null);
		theResids.setNRows(getNRows());
		RegressionResults theResults = getRegressionResults(theXVariable,polyDegree,centered);
		int j=0;
		double theXVal,predictedY;
		for (int i=0; i<getNRows(); i++) {
			if (getUseRow(i)) {
				theXVal = theXVariable.getdoubleValue(i);
				predictedY = theResults.Parameters[0];
				for (j=1; j<theResults.Parameters.length;j++){
					double x = theXVal;
					if (centered && j>1) x -= theResults.MeanX;
					predictedY += theResults.Parameters[j] * Math.pow(x,j);
				}
				theResids.setValue(i,getdoubleValue(i)-predictedY);
			}
		}
		return theResids;
	}
	
	public MultRegressionResults getMultLinRegressionResults(VariableOrganizer theXVariableOrganizer) throws Exception{
		/*A VariableOrganizer object with selected rows that match the number of selected rows in this Variable 
		 * is used as a collection of predictor columns for this Variable. 
		 * An intercept is estimated for all data and independent of each predictor variable. 
		 * @param theXVariableOrganizer a Variable collection that matches the number of selected rows in this variable
		 */
		restrictToMatchingUseRows(theXVariableOrganizer);
		checkMinUseRows(2);
		/* To get an estimator for the intercept add a column of ones in front of the predictors */
		// Registering the new column reselects every row, so the matching selection is kept aside.
		theXVariableOrganizer.saveSelectedRows();
		NumberVariable ones = new NumberVariable("x0",theXVariableOrganizer);
		ones.setVariableDesignRole(VariableDesignRole.XROLE);
		ones.fill(theXVariableOrganizer.getNRows(),1.0);
		theXVariableOrganizer.restoreSelectedRows();
		theXVariableOrganizer.moveCol(ones,0);		
		MultRegressionResults theResults = new MultRegressionResults(theXVariableOrganizer.getNVariables());			
		theResults.Rows = theXVariableOrganizer.getNRows();
		theResults.N = theXVariableOrganizer.getNValidRows();
		theResults.nMiss = theResults.Rows -  theResults.N;
		theResults.yVar[0] = getName();
		theResults.ModelEffects[0] = "Intercept"; 
		for (int i=1;i<theXVariableOrganizer.getNVariables(); i++){
			theResults.ModelEffects[i] = theXVariableOrganizer.getVariable(i).getName();
		}
		/* Representing regression coefficients as a matrix solution to a system of linear equations
		 * For a system with 3 dependent and 3 independent variables
		 * a11 * x1 + a12 * x2 + a13 * x3 = r1;
		 * a21 * x1 + a22 * x2 + a23 * x3 = r2;
		 * a31 * x1 + a32 * x2 + a33 * x3 = r3;
		 * matrix A * vector x = vector r
		 */	
		/* 1. make a matrix X with a column of '1's for the intercept and 
		 * one for each predictor variable, and a matrix Y for the response */
		Matrix XMatrix = theXVariableOrganizer.asJAMAMatrix();
		Matrix YMatrix = asJAMAMatrix();
		/* 2. make the cross product matrices XX, XY and YY */
		Matrix XXMatrix = ((XMatrix.transpose()).times(XMatrix));
		Matrix XYMatrix = ((XMatrix.transpose()).times(YMatrix));
		Matrix YYMatrix = ((YMatrix.transpose()).times(YMatrix));
		/* 3. find the least squares solution  as inverse(XX) * XY
		 */
		Matrix leastSquareEstimator = (XXMatrix.inverse()).times(XYMatrix);
		theResults.Parameters =	leastSquareEstimator.getColumnArrayCopy(0); 
		
		/* 4. calculate b' * XY, a 1x1 matrix whose (0,0) element is used for the SSM */
		Matrix bXYMatrix = ((leastSquareEstimator.transpose()).times(XYMatrix));
		int n = theXVariableOrganizer.getNValidRows();
		//5. models degrees of freedom, neglect the intercept
		theResults.dfM = theXVariableOrganizer.getNVariables()-1;
		theResults.dfE = n-theResults.dfM-1;
		theResults.dfT = n-1;
		double sqy = XYMatrix.get(0,0);
		// Column 0 of X is the column of ones, so XY(0,0) is the plain sum of y. SST is then Y'Y
		// minus (sum y)^2/n. For example, y = 1,2,3 gives 14 - 36/3 = 2.
		theResults.SST = YYMatrix.get(0,0) - Math.pow(sqy,2)/n;
		// SSM is b'X'Y less the same correction term. SSE is whatever remains of SST.
		theResults.SSM = bXYMatrix.get(0,0) - Math.pow(sqy,2)/n;
		theResults.SSE = theResults.SST - theResults.SSM;  
		theResults.completeCalculations();
		if (JavaGrinders.listDetail){
			JavaGrinders.itsStringer.tellln("Step 1: Add a new variable at the front of your "+
											"set of independent factors as a place " +
											"holder for the intercept and fill each value "+
											"in the new column with a '1'");	
			JavaGrinders.itsStringer.tellln("Step 2: Obtain the X matrix for all factors "+
											"including the intercept");	
			XMatrix.list();
			JavaGrinders.itsStringer.tellln("Step 3: Obtain the Y matrix for the response");	
			YMatrix.list();
			JavaGrinders.itsStringer.tellln("Step 4: Obtain the XX matrix by multiplying " +
											"a transposed X matrix with itself");	
			XXMatrix.list();
			JavaGrinders.itsStringer.tellln("Step 5: Obtain the YY matrix by multiplying " +
											"a transposed Y matrix with itself");	
			YYMatrix.list();
			JavaGrinders.itsStringer.tellln("Step 6: Obtain the XY matrix by multiplying " +
											"a transposed X matrix with the Y Matrix");	
			XYMatrix.list();
			JavaGrinders.itsStringer.tellln("Step 7: To obtain the slopes of the Least Square "+
							  "Estimator (LSE) matrix multiply the inverse "+
							  "XX matrix with the Y matrix");	
			leastSquareEstimator.list(); 			
		}
		return theResults;
	} 
	
	public void listMultLinRegressionResults(VariableOrganizer theXVariableOrganizer){
		/* list the model design, equation and ANOVA table of a multiple linear regression
		 * @param theXVariableOrganizer the predictor variables
		 */
		try{
			MultRegressionResults theResults = getMultLinRegressionResults(theXVariableOrganizer);
			theResults.listModelDesign();
			theResults.listEquation();
			theResults.listANOVATable();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void fillCompleteTerms(VariableOrganizer aXOrganizer,ANOVAResults theResults) throws Exception{
		/* fill partial and complete  SS and dfM terms for a multifacorial model
		 * For each model effect, from main effects up the highest level
		 */
		ParametricTerm theTerm = null;
		if (theResults.nMainTerms != aXOrganizer.getNVariables())	throw new Exception ("Exception in fillCompleteTerms: inconsistent number of main terms"); 
		for (int i=0; i<theResults.nModelEffects; i++){
			VariableOrganizer subXOrg = new VariableOrganizer();
			for (int j=0; j < theResults.nMainTerms; j++) {
				// An index of -1 marks a main factor absent from this effect. The remaining
				// factors are combined into one string factor whose levels are the cells of that
				// effect.
				if (theResults.termIndeces[i][j] != -1)	subXOrg.register(aXOrganizer.getVariable(theResults.termIndeces[i][j]));
			}
			StrVariable subSetVar = subXOrg.asConcatStrVariable();
			ANOVAResults subsetModel = getANOVAResults(subSetVar); 
			theResults.SSMComplete[i] = subsetModel.SSM;
			theResults.dfMComplete[i] = subsetModel.dfM;
		}
		for (int i=0; i<theResults.nModelEffects; i++){
			theTerm = theResults.getLowerWayParametricTermsSum(i);
			// The partial SS for an effect is its complete SS less the summed SS of the
			// lower-order terms it contains. This depends on the effects being ordered from main
			// effects upward.
			theResults.SSMP[i] = theResults.SSMComplete[i]-theTerm.SS;
			theResults.dfMP[i] = theResults.dfMComplete[i]-theTerm.df;
		}
	}
	
	public CorrelationResults getAutoCorrelationResults() throws Exception{
		//  retrieve temporal auto-correlation analysis for a NumberVariable: each used row paired with the next used row (lag 1)
		checkMinUseRows(2);
		CorrelationResults theResults = new CorrelationResults();
		theResults.Rows = getNRows();
		theResults.N = getNValidRows()-1;
		theResults.nMiss = getNMissingRows();
		double theY1Val = 0;
		double theY2Val = 0;
		int thePrevRow = -1;
		for (int i=0; i<getNRows(); i++){
			if (getUseRow(i)){
				if (thePrevRow >= 0){
					theY1Val = getdoubleValue(thePrevRow);
					theResults.SumY += theY1Val;
					theResults.SumY2 += Math.pow(theY1Val,2);
					theY2Val = getdoubleValue(i);
					theResults.SumX += theY2Val;
					theResults.SumX2 += Math.pow(theY2Val,2);
					theResults.SumXY += theY1Val*theY2Val;
				}
				thePrevRow = i;
			}
		}
		theResults.completeCalculations();
		return theResults;
	}
	
	public tTestResults gettTestResults(double mean) throws Exception{
		/* retrieve the results of a t-test comparing the mean of this variable to mean
		 */
		checkMinUseRows(3);
		tTestResults theResults = new tTestResults();		
		theResults.MeanY = getMeanValue();
		theResults.SDY = getSDValue();
		theResults.N = getNValidRows();
		theResults.t = (theResults.MeanY-mean)/(getSDValue()/Math.sqrt(theResults.N));
		theResults.Prob = Statistics.getTProbability2Tail(theResults.t, theResults.N-1);
		return theResults;
	}

	public ANOVAResults getANOVAResults(Variable theXVariable) throws Exception{
		/* retrieve results of a one-way ANOVA for a NumberVariable 
		 * results are organized in a ANOVAResults object
		 * @param theXVariable a categorical Variable with which this number Varible is organized into groups
		 */
		checkMinUseRows(4);
		checkSameSelectRows(theXVariable);
		ANOVAResults theResults = new ANOVAResults(1);
		theResults.ModelEffects = new String[1];
		theResults.ModelEffects[0] = theXVariable.getName();
		theResults.yVar = new String[1];
		theResults.yVar[0] = getName();
		theResults.Rows = getNRows();
		theResults.N = getNValidRows();
		theResults.nMiss = getNMissingRows();
		theResults.MeanY = getMeanValue();
		for (int i=0; i<getNRows(); i++){
			if (getUseRow(i)) theResults.SST += Math.pow(getdoubleValue(i)-theResults.MeanY,2);
		}
		NumberDescriptives[] theResultArray = (NumberDescriptives[])getGroupDescriptives(theXVariable);
		//calculate SSM using SS for each category
		for (int i=0;i<theResultArray.length;i++){
			// Between-group SS is the sum over groups of n_g * (mean_g - grand mean)^2. Groups
			// {1,3} and {5,7} have grand mean 4 and group means 2 and 6, so SSM = 2*4 + 2*4 = 16.
			theResults.SSM += theResultArray[i].N*Math.pow(theResultArray[i].Mean-theResults.MeanY,2);
		}
		theResults.dfM = theResultArray.length-1;
		theResults.dfT = getNValidRows()-1;
		theResults.completeCalculations();
		return theResults;
	}

	public ANOVAResults getANOVAResults(VariableOrganizer aXOrganizer) throws Exception{
		/* retrieve results of a multi-way ANOVA for a NumberVariable 
		 * A VariableOrganizer object with only categorical Variables
		 * and selected rows that match the number of selected rows in this Variable 
		 * is used as a collection of predictor columns for this Variable. 
		 * @param aXOrganizer a Variable collection that matches the number of selected rows 
		 * in this variable
		 */
		restrictToMatchingUseRows(aXOrganizer); 
		checkMinUseRows(2);
		int nTerms = aXOrganizer.getNVariables()+Statistics.getNInteractionTerms(aXOrganizer.getNVariables());
		ANOVAResults theResults = new ANOVAResults(nTerms);
		theResults.fillFactorialTermNames(aXOrganizer);
		theResults.yVar = new String[1];
		theResults.yVar[0] = getName();
		//calculate SS and dfM for complete model
		StrVariable subSetVar = aXOrganizer.asConcatStrVariable();
		ANOVAResults complModel = getANOVAResults(subSetVar); 
		theResults.SSM = complModel.SSM;
		theResults.SSE = complModel.SSE;
		theResults.SST = complModel.SST;
		theResults.dfM = complModel.dfM;
		theResults.dfE = complModel.dfE;
		theResults.dfT = complModel.dfT;
		for (int i=0; i<theResults.nMainTerms; i++){
			Variable aVar = aXOrganizer.getVariable(i);
			ANOVAResults mainTermModel = getANOVAResults(aVar); 
			// Main-effect SS and df come from separate one-way analyses against the grand mean.
			theResults.SSMP[i] = mainTermModel.SSM; // this calculation  w.r.t a grand mean of the data
			theResults.dfMP[i] = mainTermModel.dfM;
		}
		// this calculation of complete  terms  depends on the completion of the term and dfM calculation
		// use fillFactorialTermNames first.
		fillCompleteTerms(aXOrganizer, theResults);
		ParametricTerm theTerm = new ParametricTerm();
		// sum of the partial SSM terms
		for (int i=0; i<theResults.nModelEffects; i++){
			theTerm.SS += theResults.SSMP[i];
		}
		theResults.completeCalculations();
		return theResults;
	}
	
	public SquaresCrossproducts getSSCP(NumberVariable theXVariable) throws Exception{
		/* retrieve Sums of Squares and of Crossproducts for the paired data: this NumberVariable 
		 * and theXVariable. 
		 */
		checkSameSelectRows(theXVariable);
		// Sums of squares and cross products need at least two valid pairs.
		if (getNValidRows() < 2) throw new Exception ("Exception in getSSCP: too few data points");
		SquaresCrossproducts theSquares = new SquaresCrossproducts();
		theSquares.N = getNValidRows();
		theSquares.nMiss = getNMissingRows();
		theSquares.Rows = getNRows();
		double x = 0;
		double y = 0;
		for (int i=0; i<getNRows(); i++){
			if (getUseRow(i)){		
				x = getdoubleValue(i);
				y = theXVariable.getdoubleValue(i);
				theSquares.SumX += x;
				theSquares.SumY += y;
				theSquares.SumX2 += Math.pow(x,2);
				theSquares.SumY2 += Math.pow(y,2);
				theSquares.SumXY += x*y;
			}
		}
		theSquares.completeCalculations();
		return theSquares;
	}
	
	public ANOVAResults getManWhitneyUResults(Variable theXVar, double hypAngle) throws Exception{
		//  retrieve results of Man-Whitney U test
		NumberVariable rankedVar = (((NumberVariable)clone()).distance(hypAngle).getRanks());
		String[] strs = theXVar.getIDStrings();
		// This variable's selection is saved so that each group's pass starts from the same rows,
		// which theXVar takes before selecting its group and then hands back. It is restored
		// afterwards.
		saveSelectedRows();
		int[] n = new int[2];
		double[] R = new double[2];
		int N = getNValidRows();
		for (int i = 0; i < 2;i++){
			restoreSelectedRows();
			theXVar.copySelectStateFrom(this);
			theXVar.selectValue(strs[i],true);
			copySelectStateFrom(theXVar);
			n[i] = getNValidRows(); 
			for (int j = 0; j < getNRows(); j++){
				if (getUseRow(j)) R[i] += rankedVar.getdoubleValue(j);
			}
		}
		restoreSelectedRows();
		ANOVAResults theResults = new ANOVAResults(1);
		theResults.dfT = N;
		theResults.dfM = 1;
		theResults.dfE = theResults.dfT-theResults.dfM;
		// U for the first group is n0*n1 + n0(n0+1)/2 - R0. For example, n0=3, n1=4 and R0=9 give
		// 12 + 6 - 9 = 9. Only the first two IDs of theXVar are used. F carries U rather than an F
		// ratio.
		double U = n[0]*n[1]+n[0]*(n[0]+1)/2-R[0];
		theResults.F = U;
		theResults.Prob = Statistics.getMannWhitneyUProbability(U,n[0],n[1]);
		return theResults;
	};
	
}
