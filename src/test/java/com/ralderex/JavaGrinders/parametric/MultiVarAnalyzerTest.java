package com.ralderex.JavaGrinders.parametric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.ralderex.JavaGrinders.DataFileFixture;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.VariableOrganizer;

public class MultiVarAnalyzerTest extends DataFileFixture
{
	/**
	 * y1 1..5, y2 2 4 5 4 5, animal f with neither and g left out by the user: Sxx 10, Syy 6,
	 * Sxy 6 over 5 rows.
	 */
	private VariableOrganizer readMeasures() throws Exception
	{
		VariableOrganizer org = read("measures.txt", "animal y1 y2\na 1 2\nb 2 4\nc 3 5\nd 4 4\ne 5 5\nf\ng 9 1\n");
		org.setVariableDesignRole(0, 3);
		org.setVariableDesignRole(1, 2);
		org.setVariableDesignRole(2, 2);
		org.setSelectRow(6, false);
		return org;
	}

	@Test
	public void matricesAndPairwiseCorrelationsOfSeveralY() throws Exception
	{
		VariableOrganizer org = readMeasures();
		new ParametricAnalyzer(org).analyzeMultY();
		assertListed(" 'y1'\t10.0000\t6.0000\t\n 'y2'\t6.0000\t6.0000\t\n");
		assertListed(" 'y1'\t2.5000\t1.5000\t\n 'y2'\t1.5000\t1.5000\t\n");
		// r = 6/sqrt(60) = 0.77460, t = r/sqrt((1 - 0.6)/3) = 2.12132, two-sided P with 3 df
		assertListed(" 'y1'\t1.0000\t0.7746\t\n");
		assertListed(" Corr r  : 0.77460\n r2      : 0.60000\n");
		assertListed(" t       : 2.12132\n Prob    : 0.12403\n");
		// ranks 1..5 against 1, 2.5, 4.5, 2.5, 4.5: r = 7/sqrt(10*9) = 0.73786
		assertListed(" Corr r  : 0.73786\n");
		assertFalse(org.getSelectRow(6));
	}

	/** y2 over its used rows, 2 4 5 4 5, each with the next: (2,4), (4,5), (5,4), (4,5), r 0.22942 (scipy). */
	@Test
	public void autoCorrelationPairsEachUsedRowWithTheNext() throws Exception
	{
		CorrelationResults theResults = ((NumberVariable) readMeasures().getVariable(2)).getAutoCorrelationResults();
		assertEquals(4, theResults.N);
		assertEquals(0.22942, theResults.MeasureOfAssoc, 1e-5);
	}

	/** Eigenvalues of the correlation matrix are 1 + r and 1 - r: condition 1.7746/0.2254. */
	@Test
	public void principalComponentsOfSeveralY() throws Exception
	{
		new MultiVarAnalyzer(readMeasures()).analyzeMultY();
		assertListed("Principal Components Analysis\nMatrix condition: 7.87298");
		assertListed("Matrix rank: 2\n");
	}

	/**
	 * y on x1, x2 over the six rows left selected (the seventh deselected by the user): normal
	 * equations give y = 5/6 + 5/3 x1 + 17/12 x2, SST 95.5, SSE 13/12, SSM 94.4167.
	 */
	@Test
	public void multipleRegressionOnTheSelectedRows() throws Exception
	{
		VariableOrganizer org = read("predictors.txt",
			"x1 x2 y\n1 1 4\n2 1 5\n3 2 9\n4 2 11\n5 3 13\n6 3 15\n7 4 20\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 1);
		org.setVariableDesignRole(2, 2);
		org.setSelectRow(6, false);
		new MultiVarAnalyzer(org).analyzeMultXY();
		assertListed("y = 0.8333 + 1.6667*x1 + 1.4167*x2\n");
		assertListed(" Model\t2\t94.4167\t47.2083\t130.73077\t");
		assertListed(" Error\t3\t1.0833\t0.3611\n Total\t5\t95.5000\n");
		assertFalse(org.getSelectRow(6));
	}

	/**
	 * Distances of (a, b) = (1,2), (2,1), (3,4), (4,3) from their centroid (2.5, 2.5): covariance
	 * [[5/3, 1], [1, 5/3]], inverse 9/16 [[5/3, -1], [-1, 5/3]], so every d^2 = 1.5.
	 */
	@Test
	public void mahalanobisDistancesOfTheGivenVariables() throws Exception
	{
		VariableOrganizer org = read("points.txt", "a b c\n1 2 5\n2 1 3\n3 4 4\n4 3 1\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 1);
		org.setVariableDesignRole(2, 2);
		new MultiVarAnalyzer(org).getMahalanobisDistVar(org.asVariableOrganizerX());
		String[] lines = listing.text().split("Listed data for: Mahalanobis\n")[1].split("\n");
		for (int i = 0; i < 4; i++)
			assertEquals(Math.sqrt(1.5), Double.parseDouble(lines[i]), 1e-9);
	}
}
