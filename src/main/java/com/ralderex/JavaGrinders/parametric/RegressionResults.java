/*
 * Holds the sums, fitted parameters and ANOVA quantities of a regression, derives the remaining
 * statistics from them and prints them. completeCalculations reads the sums, dfT and the per-term
 * SSMP and dfMP arrays as already set. It runs the single-slope fit, sets the error df, then fills
 * the model table, the fit summary and each term's MS, F and P, in that order. For factorial
 * designs, fillFactorialTermNames builds termIndeces, which the n-way and lower-way helpers then
 * query. The list methods print fields as they stand, so their output is only meaningful after the
 * calculations.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Utilities.Statistics;
import com.ralderex.JavaGrinders.VariableOrganizer;

public class RegressionResults extends tTestResults implements Cloneable
{
	/**
	 * Sizes every per-term array; Parameters gets one extra slot because index 0 holds the
	 * intercept.
	 */
	public int nModelEffects = 0;
	public int nMainTerms = 0;
	public int nInteractionTerms = 0;
	public int nFactorialTerms = 0;
	public double SumX = 0;
	public double SumX2 = 0;
	public double SumY = 0;
	public double SumY2 = 0;
	public double SumXY = 0;
	public double MeanX = 0;
	public double SST;
	public double SSE;
	public double MSE;
	public double SSM;
	public double MSM;
	public double F;
	public double R;
	public double R2;
	public double R2adj;
	public double RootMSE;
	/**
	 * Whole-term sums of squares, read by getLowerWayParametricTermsSum together with dfMComplete.
	 */
	public double[] SSMComplete;				// for composite terms
	public int[] dfMComplete;
	public double[] Parameters;
	public double[] SSMP;
	public double[] MSMP;
	public double[] FP;
	public double[] PP;
	public int[] dfMP;
	public int dfM;
	public int dfE;
	public int dfT;
	public String[] ModelEffects;
	public String[] yVar;
	public boolean factorial = false;
	/**
	 * One row per factorial term holding the indexes of its main variables, with unused columns
	 * set to -1; rows are filled by fillFactorialTermNames.
	 */
	public int[][] termIndeces;
	
	/**
	 * BasicCalculations writes Parameters[1], so nModelEffects must be at least 1 before
	 * completeCalculations runs.
	 */
	public RegressionResults(int nModelEffects)
	{
        this.nModelEffects = nModelEffects;
        ModelEffects = new String[nModelEffects];
        dfMComplete = new int[nModelEffects];
        SSMComplete = new double[nModelEffects];
		dfMP = new int[nModelEffects];
		SSMP = new double[nModelEffects];
		MSMP = new double[nModelEffects];
		FP = new double[nModelEffects];
		PP = new double[nModelEffects];
		yVar = new String[1];
		Parameters = new double[nModelEffects +1];
		zeroDescriptives();
	}
	
	/**
	 * Also clears the inherited MeanY, so both means start at zero.
	 */
	public void zeroDescriptives()
	{
		super.zeroDescriptives();
        SumX = 0;
        SumX2 = 0;
        SumY = 0;
        SumY2 = 0;
        SumXY = 0;
        MeanX = 0;
        MeanY = 0;
	}
	
    /**
     * The sums are used as deviation sums, as list labels them. For example, SumXY 6 and SumX2 3
     * give slope 2; MeanY 5 and MeanX 1 give intercept 3; SSM is 12, and SumY2 20 leaves SSE 8. A
     * SumX2 of zero makes the slope NaN or infinite.
     */
    public void BasicCalculations()
    {
        Parameters[1] = SumXY / SumX2;
        Parameters[0] = MeanY - (Parameters[1] * MeanX);
        SSM = (Parameters[1] * SumXY);
        SST = SumY2;
        SSE = SST - SSM;
        dfM = 1;
    }

    /**
     * Order matters: dfE needs dfM from BasicCalculations, completeSummaryFit needs MSE from
     * completeTableTerms, and the per-term loop needs both MSE and dfE. dfT must already be set,
     * and a zero dfMP entry makes that term's MS NaN or infinite.
     */
    public void completeCalculations()
    {
        BasicCalculations();
        dfE = dfT - dfM;
        completeTableTerms();
        completeSummaryFit();
        for (int i = 0; i < nModelEffects; i++)
        {
            MSMP[i] = SSMP[i] / dfMP[i];
            FP[i] = MSMP[i] / MSE;
            PP[i] = Statistics.getFProbability(FP[i], dfMP[i], dfE);
        }
    }

    public void completeTableTerms()
    {
        MSM = SSM / dfM;
        MSE = SSE / dfE;
        F = MSM / MSE;
        // Prob is inherited and is what the ANOVA listings print for the model row.
        Prob = Statistics.getFProbability(F, dfM, dfE);
    }

    /**
     * With SSM 12 and SST 20, R2 is 0.6. With dfT 9 and MSE 1, SST/dfT is about 2.222, so R2adj is
     * about 0.55. R takes the sign of the slope.
     */
    public void completeSummaryFit()
    {
        R2 = (SSM / SST);
        R2adj = 1 - (MSE / (SST / dfT));
        R = Math.sqrt(R2) * RHUtilities.getSign(Parameters[1]);
        RootMSE = Math.sqrt(MSE);
    }
    
    /**
     * Counts the non -1 entries in row i. For example, the row {0, 2, -1} gives 2. termIndeces
     * must already be built.
     */
    public int getnWay(int i)
    {
    	int nWay = 0;
    	for (int j = 0; j < nMainTerms; j++)
    		if (termIndeces[i][j] != -1)
    			nWay++;
    	return nWay;
    }
    
    public boolean isnWay(int i, int nWay)
    {
    	return (getnWay(i) == nWay);
    }
    
    /**
     * Returns true when every variable index in the current row also appears in the forTerm row,
     * so that current's variables are a subset of forTerm's. With forTerm {0, 2, -1}, the row {0,
     * -1, -1} passes and {1, -1, -1} fails.
     */
    public boolean isLowerWay(int current, int forTerm)
    {
        boolean found;
    	int[] currentTermIndeces = termIndeces[current];
    	int[] forTermIndeces = termIndeces[forTerm];
    	for (int i = 0; i < nMainTerms; i++)
    	{
    		found = false;
    		if (currentTermIndeces[i] == -1)
    			found = true;
    		else
    			for (int j = 0; j < nMainTerms; j++)
    				if (currentTermIndeces[i] == forTermIndeces[j])
    					found = true;
    		if (!found)
    			return false;
    	}
    	return true;
    }
    
    /**
     * Adds SSMComplete and dfMComplete over every term with one fewer variable whose variables all
     * lie within forTerm. For A*B this sums A and B. For a main term it looks for zero-way terms;
     * no row has zero entries, so nothing is added.
     */
    public ParametricTerm getLowerWayParametricTermsSum(int forTerm)
    {
    	int nWay = getnWay(forTerm);
    	int[] forIndeces = termIndeces[forTerm];
    	ParametricTerm theTerm = new ParametricTerm();
    	for (int i = 0; i < nFactorialTerms; i++)
    		if (isnWay(i, nWay -1))
    			if (isLowerWay(i, forTerm))
    			{
    				theTerm.SS += SSMComplete[i];
    				theTerm.df += dfMComplete[i];
    			}
		return theTerm;
    }
    
    /**
     * Gives the last term whatever remains of SSM and dfM after the first nModelEffects-1 terms,
     * so the per-term values add up to the model totals. For example, SSM 12, dfM 3 and earlier
     * terms of 5 and 4, each with df 1, leave 3 with df 1.
     */
    public void fillFinalTerm() throws Exception
    {
        double remSSM = SSM;
        int remdfM = dfM;
        for (int i = 0; i < nModelEffects - 1; i++)
        {
            remSSM -= SSMP[i];
            remdfM -= dfMP[i];
        }
        SSMP[nModelEffects - 1] = remSSM;
        dfMP[nModelEffects - 1] = remdfM;
    }
    
    /**
     * Rows 0 to nMainTerms-1 hold the single variables. The rows after them hold every combination
     * of two, then three and so on, in the order getCombinations returns them. ModelEffects must
     * have at least nFactorialTerms slots, and the copied combinations must fit within the
     * nFactorialTerms rows of termIndeces.
     */
    public void fillFactorialTermNames(VariableOrganizer aXOrganizer) throws Exception
    {
    	factorial = true;
    	nMainTerms = aXOrganizer.getNVariables();
    	nInteractionTerms = Statistics.getNInteractionTerms(nMainTerms);
    	nFactorialTerms = nMainTerms + nInteractionTerms;
    	termIndeces = new int[nFactorialTerms][nMainTerms];
    	for (int i = 0; i < nFactorialTerms; i++)
    		for (int j = 0; j < nMainTerms; j++)
    			termIndeces[i][j] = -1;
    	for (int i = 0; i < nMainTerms; i++)
    		termIndeces[i][0] = i;
    	int lastFilled = nMainTerms;
    	for (int nWay = 2; nWay <= nMainTerms; nWay++)
    	{
    		// Number of rows taken from partInteractions for this order; lastFilled advances by
    		// the same amount.
    		int nPartInteractions = ((int)Statistics.binomialCoeff(nWay, nMainTerms));
    		int[][] partInteractions = Statistics.getCombinations(nWay, nMainTerms);
    		for (int i = 0; i < nPartInteractions; i++)
    			for (int j = 0; j < nWay; j++)
    				termIndeces[lastFilled + i][j] = partInteractions[i][j];
    		lastFilled += nPartInteractions;
    	}
    	// Each name starts with its first variable; the next loop appends the others joined by
    	// "*", giving names such as A*B*C.
    	for (int i = 0; i < nFactorialTerms; i++)
    		ModelEffects[i] = aXOrganizer.getVariable(termIndeces[i][0]).getName();
    	for (int i = 0; i < nFactorialTerms; i++)
    		for (int j = 1; j < nMainTerms; j++)
    			if (termIndeces[i][j] != -1)
    				ModelEffects[i] = new String(ModelEffects[i] + "*" + aXOrganizer.getVariable(termIndeces[i][j]).getName());
    }

    /**
     * Prints the raw sums and every table value without checking whether the calculations have
     * run.
     */
    public void list()
    {
		JavaGrinders.itsStringer.tellln("Regression Results");
		JavaGrinders.itsStringer.tellln(" Mean X: " + MeanX);
		JavaGrinders.itsStringer.tellln(" Mean Y: " + MeanY);
		JavaGrinders.itsStringer.tellln(" Sum of X - MeanX: " + SumX);
		JavaGrinders.itsStringer.tellln(" Sum of (X - MeanX)2: " + SumX2);
		JavaGrinders.itsStringer.tellln(" Sum of Y - MeanY: " + SumY);
		JavaGrinders.itsStringer.tellln(" Sum of (Y - MeanY)2: " + SumY2);
		JavaGrinders.itsStringer.tellln(" Sum of (X - MeanX)(Y - MeanY): " + SumXY);
        JavaGrinders.itsStringer.tellln(" intercept: " + Parameters[0]);
        JavaGrinders.itsStringer.tellln(" slope: " + Parameters[1]);
        JavaGrinders.itsStringer.tellln(" Regression df: " + dfM);
        JavaGrinders.itsStringer.tellln(" Regression SS: " + df5.format(SSM));
        JavaGrinders.itsStringer.tellln(" Regression MS: " + df5.format(MSM));
        JavaGrinders.itsStringer.tellln(" Error df: " + dfE);
        JavaGrinders.itsStringer.tellln(" Error SS: " + df5.format(SSE));
        JavaGrinders.itsStringer.tellln(" Error MS: " + df5.format(MSE));
        JavaGrinders.itsStringer.tellln(" Total df: " + dfT);
        JavaGrinders.itsStringer.tellln(" Total SS: " + df5.format(SST));
        JavaGrinders.itsStringer.tellln(" F: " + df5.format(F));
        JavaGrinders.itsStringer.tellln(" P: " + df5.format(Prob));
        JavaGrinders.itsStringer.tellln(" R2: " + df5.format(R2));
        JavaGrinders.itsStringer.tellln(" R2 adjusted: " + df5.format(R2adj));
        JavaGrinders.itsStringer.tellln(" R: " + df5.format(R));
        JavaGrinders.itsStringer.tellln(" Root MS Error: " + df5.format(RootMSE));
    }

    /**
     * Prints only df, F and P. Exceptions are caught and their stack traces printed, so a failed
     * listing does not reach the caller.
     */
    public void listANOVATableBasic()
    {
        try
        {
	        JavaGrinders.itsStringer.tellln(" Source\tdf\tF\tP");
	        JavaGrinders.itsStringer.tellln(" Model\t" + dfM + "\t" + df4.format(F) + "\t" + df4.format(Prob) + listSigStars(Prob));
	        JavaGrinders.itsStringer.tellln(" Error\t" + dfE);
	        JavaGrinders.itsStringer.tellln(" Total\t" + dfT);
		} catch (Exception e) {
            e.printStackTrace();
		}
    }
    
    public void listANOVATable()
    {
        try
        {
            JavaGrinders.itsStringer.tellln("");
            JavaGrinders.itsStringer.tellln("ANOVA Table");
	        JavaGrinders.itsStringer.tellln(" Source\tdf\tSS\tMS\tF\tP");
	        JavaGrinders.itsStringer.tellln(" Model\t" + dfM + "\t" + df4.format(SSM) + "\t" + df4.format(MSM) + "\t" + df5.format(F) + "\t" + df4.format(Prob) + listSigStars(Prob));
	        JavaGrinders.itsStringer.tellln(" Error\t" + dfE + "\t" + df4.format(SSE) + "\t" + df4.format(MSE));
	        JavaGrinders.itsStringer.tellln(" Total\t" + dfT + "\t" + df4.format(SST));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Prints one row per entry of ModelEffects from the per-term arrays, which hold MS, F and P
     * values only after completeCalculations.
     */
    public void listANOVATableDetail()
    {
        try
        {
            JavaGrinders.itsStringer.tellln("");
            JavaGrinders.itsStringer.tellln("ANOVA Table");
	        JavaGrinders.itsStringer.tellln("Source\tdf\tSS\tMS\tF\tP");
	        JavaGrinders.itsStringer.tellln("Model\t" + dfM + "\t" + df4.format(SSM) + "\t" + df4.format(MSM) + "\t" + df5.format(F) + "\t" + df4.format(Prob) + listSigStars(Prob));
	        for (int i = 0; i < ModelEffects.length; i++)
	        	JavaGrinders.itsStringer.tellln("\t" + ModelEffects[i] + "\t" + dfMP[i] + "\t" + df4.format(SSMP[i]) + "\t" + df4.format(MSMP[i]) + "\t" + df5.format(FP[i]) + "\t" + df4.format(PP[i]) + listSigStars(PP[i]));
	        JavaGrinders.itsStringer.tellln("Error\t" + dfE + "\t" + df4.format(SSE) + "\t" + df4.format(MSE));
	        JavaGrinders.itsStringer.tellln("Total\t" + dfT + "\t" + df4.format(SST));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public double getSlope() throws Exception
    {
        return Parameters[1];
    }

    /**
     * Prints the intercept, then pairs Parameters[i] with ModelEffects[i] from index 1 onward.
     */
    public void listEquation()
    {
        try
        {
            JavaGrinders.itsStringer.tellln("");
            JavaGrinders.itsStringer.tellln("Regression Equation");
            JavaGrinders.itsStringer.tell(yVar[0] + " = " + JavaGrinders.df4.format(Parameters[0]));
            for (int i = 1; i < ModelEffects.length; i++)
            	JavaGrinders.itsStringer.tell(" + " + JavaGrinders.df4.format(Parameters[i]) + "*" + ModelEffects[i]);
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("R2:\t" + JavaGrinders.df4.format(R2));
            JavaGrinders.itsStringer.tellln("R2 adjusted:\t" + JavaGrinders.df4.format(R2adj));
            JavaGrinders.itsStringer.tellln("Root MS Error:\t" + JavaGrinders.df4.format(RootMSE));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each X effect and Y name is printed followed by a comma, including the last.
     */
    public void listModelDesign()
    {
        try
        {
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("Model Design");
            JavaGrinders.itsStringer.tell("X:");
            for (int i = 0; i < ModelEffects.length; i++)
            	JavaGrinders.itsStringer.tell(" " + ModelEffects[i] + ",");
            JavaGrinders.itsStringer.tellln("");
            JavaGrinders.itsStringer.tell("Y:");
            for (int i = 0; i < yVar.length; i++)
            	JavaGrinders.itsStringer.tell(" " + yVar[i] + ",");
            JavaGrinders.itsStringer.tellln("");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
