/*
 * Extends the general analyzer with circular tests that run after the base two-group and n-group
 * analyses. analyze2Groups picks the tests from getYVariable(), not from its parameter. Angle
 * variables get Watson-Williams, Watson U2 and Wheeler-Watson. Capture variables get
 * Watson-Williams on the angles of their moves plus Hotelling on the captures. analyzeNGroups
 * branches on its parameter and drops U2. Each do method asks the Y variable for ANOVAResults,
 * then prints a heading and the basic table.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Analyzer;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;
import com.ralderex.JavaGrinders.parametric.ANOVAResults;

public class CircularAnalyzer extends Analyzer
{

	public CircularAnalyzer(VariableOrganizer anOrganizer)
	{
		super(anOrganizer);
	}

	//**** METHOD METHODS ****

	@Override
	public void doAnalyze_1Y1X2Groups(Variable X, Variable Y) throws Exception
	{
		// The base analysis runs first, so its output comes before the circular tests.
		super.doAnalyze_1Y1X2Groups(X, Y);
		analyze2Groups(X, Y);
	}

	@Override
	public void doAnalyze_1Y1XnGroups(Variable X, Variable Y) throws Exception
	{
		super.doAnalyze_1Y1XnGroups(X, Y);
		analyzeNGroups(X, Y);
	}

	public void analyze2Groups(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		if (getYVariable() instanceof AngleVariable)
		{
			doWatsonWilliamsF(theXVariable, theYVariable);
			doWatsonU2(theXVariable, theYVariable);
			doWheelerW(theXVariable, theYVariable);
		}
		else if (getYVariable() instanceof CaptureVariable)
		{
			// For captures, Watson-Williams is run on the angles of the moves between captures
			// rather than on positions. Move i starts at capture i, so the angles take the
			// captures' rows and selection, the last row staying empty.
			AngleVariable theAngles = ((CaptureVariable) theYVariable).getMoves().getAngles();
			theAngles.setNRows(theYVariable.getNRows());
			theAngles.setOrganizer(theYVariable.getOrganizer());
			doWatsonWilliamsF(theXVariable, theAngles);
			// Hotelling is applied to the original capture variable, not to the move angles.
			doHotellingF(theXVariable, theYVariable);
		}
	}

	public void analyzeNGroups(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		// Only angle variables get extra tests here; any other Y type gets only the base n-group
		// analysis.
		if (theYVariable instanceof AngleVariable)
		{
			doWatsonWilliamsF(theXVariable, theYVariable);
			doWheelerW(theXVariable, theYVariable);
		}
	}

	public void doWatsonWilliamsF(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		// The cast requires an AngleVariable; the callers check the type with instanceof before
		// calling.
		ANOVAResults theResults = ((AngleVariable) theYVariable)
				.getWatsonWilliamsFResults(theXVariable);
		JavaGrinders.itsStringer.tellln("Watson-Williams F statistic for a parametric analysis testing homogeneity of mean direction");
		theResults.listANOVATableBasic();
	}

	public void doWatsonU2(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		ANOVAResults theResults = ((AngleVariable) theYVariable)
				.getWatsonU2Results(theXVariable);
		JavaGrinders.itsStringer.tellln("Watson U2 statistic for a non-parametric, two-sample analysis testing homogeneity of mean direction");
		theResults.listANOVATableBasic();
	}

	public void doWheelerW(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		ANOVAResults theResults = ((AngleVariable) theYVariable)
				.getWheelerWResults(theXVariable);
		JavaGrinders.itsStringer.tellln("Wheeler and Watson W statistic for a non-parametric, two-sample analysis testing homogeneity of mean direction");
		theResults.listANOVATableBasic();
	}

	public void doHotellingF(Variable theXVariable, Variable theYVariable)
			throws Exception
	{
		// Group descriptives are printed before the Hotelling table.
		listGroupDescriptives(theXVariable, theYVariable);
		ANOVAResults theResults = ((CaptureVariable) theYVariable)
				.getHotellingFResults(theXVariable);
		JavaGrinders.itsStringer.tellln("Hotelling F statistic for a second-order analysis testing the difference between mean vectors");
		theResults.listANOVATableBasic();
	}

}
