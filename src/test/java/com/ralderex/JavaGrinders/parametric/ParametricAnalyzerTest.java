package com.ralderex.JavaGrinders.parametric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.DataFileFixture;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.VariableOrganizer;

public class ParametricAnalyzerTest extends DataFileFixture
{
	/**
	 * x 1..5, y 2 4 5 4 5 and a sixth x without its y: Sxx 10, Sxy 6, Syy 6, so slope 0.6,
	 * intercept 3.8 - 0.6*3 = 2.2, SSM 3.6, SSE 2.4, F = 3.6/0.8 = 4.5 (P = 0.1240 with 1, 3 df).
	 */
	@Test
	public void regressionOnContinuousXSkipsTheMissingY() throws Exception
	{
		VariableOrganizer org = read("growth.txt", "x y\n1 2\n2 4\n3 5\n4 4\n5 5\n6\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		new ParametricAnalyzer(org).analyzeXY();
		assertListed("y = 2.2000 + 0.6000*x\nR2:\t0.6000\nR2 adjusted:\t0.4667\n");
		assertListed(" Model\t1\t3.6000\t3.6000\t4.50000\t0.1240ns\n Error\t3\t2.4000\t0.8000\n Total\t4\t6.0000\n");
	}

	/**
	 * Groups a: 1, 3 (and one y missing) and b: 5, 7: SST 20, SSM 2*4 + 2*4 = 16, df 1, 2, 3,
	 * F = 16/(4/2) = 8 (P 0.1056).
	 */
	@Test
	public void oneWayAnovaOnGroupingX() throws Exception
	{
		VariableOrganizer org = read("groups.txt", "group y\na 1\na 3\na\nb 5\nb 7\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		new ParametricAnalyzer(org).analyzeXY();
		assertListed(" a\t2\t1\t2.0000\t1.0000\n b\t2\t0\t6.0000\t1.0000\n");
		assertListed(" Model\t1\t16.0000\t16.0000\t8.00000\t0.1056ns\n Error\t2\t4.0000\t2.0000\n Total\t3\t20.0000\n");
	}

	/**
	 * 2 x 2 cells with two values each, cell means 2, 6, 4, 12 (grand mean 6): SST 120,
	 * cells 2*(16+0+4+36) = 112, A 4*(4+4) = 32, B 4*(9+9) = 72, A*B 112 - 104 = 8, MSE 8/4 = 2.
	 * A third a1 b2 row has no y and is left out (8 rows, total df 7), the rows after it included.
	 */
	@Test
	public void factorialAnovaOnTwoGroupingX() throws Exception
	{
		VariableOrganizer org = read("cells.txt",
			"A B y\na1 b1 1\na1 b1 3\na1 b2\na1 b2 5\na1 b2 7\na2 b1 3\na2 b1 5\na2 b2 11\na2 b2 13\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 1);
		org.setVariableDesignRole(2, 2);
		new ParametricAnalyzer(org).analyzeMultXY();
		assertListed("Model\t3\t112.0000\t37.3333\t18.66667\t");
		// 1-df F as t^2 with 4 df: P = 1 - sin(atan(t/2))*(1 + cos^2/2)
		assertListed("\tA\t1\t32.0000\t32.0000\t16.00000\t0.0161*\n\tB\t1\t72.0000\t72.0000\t36.00000\t0.0039**\n"
			+ "\tA*B\t1\t8.0000\t8.0000\t4.00000\t0.1161ns\nError\t4\t8.0000\t2.0000\nTotal\t7\t120.0000\n");
		assertTrue(listing.text(), !listing.text().contains("does not contain valid data"));
	}

	/**
	 * Mass by sex and treatment, two fish a cell: SS sex 9.72, treat 55.0117, cells 64.7967, so
	 * sex*treat 0.065 (not a whole number), MSE 2.14/6 (scipy: F 0.09112, P 0.9141).
	 */
	@Test
	public void factorialAnovaKeepsFractionalSumsOfSquares() throws Exception
	{
		VariableOrganizer org = read("fish.txt", "sex treat mass\nf ctl 10.2\nf ctl 11.1\nf lo 12.8\nf lo 12.1\n"
			+ "f hi 15.3\nf hi 16.0\nm ctl 11.9\nm ctl 12.7\nm lo 14.6\nm lo 13.8\nm hi 18.2\nm hi 17.1\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 1);
		org.setVariableDesignRole(2, 2);
		new ParametricAnalyzer(org).analyzeMultXY();
		assertListed("\tsex*treat\t2\t0.0650\t0.0325\t0.09112\t0.9141ns\n");
	}

	/**
	 * y 1 2 4 | 3 5 6 7 by group: mean 4, SD sqrt(28/6); t against 3 = 1/(SD/sqrt 7) = 1.22474,
	 * 6 df: P = 1 - sin(atan(0.5))*(1 + 0.8/2 + 3/8*0.64) = 0.26657. Ranks are the values, so
	 * U = 3*4 + 3*4/2 - (1+2+4) = 11; normal z = (|11 - 6| - 0.5)/sqrt(8).
	 */
	@Test
	public void tTestAndMannWhitneyUOnANumberVariable() throws Exception
	{
		VariableOrganizer org = read("two.txt", "group y\na 1\na 2\na 4\nb 3\nb 5\nb 6\nb 7\n");
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		NumberVariable y = (NumberVariable) org.getFirstYColumn();
		new ParametricAnalyzer(org).doCompare_1Y(3.0, y);
		assertListed("One-sample t-Test\nt-Test Results\n Mean Y  : 4.0\n");
		assertListed(" t       : 1.22474\n P       : 0.26657\n");
		ANOVAResults theU = y.getManWhitneyUResults(org.getFirstXColumn(), 0);
		assertEquals(11.0, theU.F, 0);
		assertEquals(0.0558, theU.Prob, 0.0005);
		// the same values outside the organizer, ranked by distance from 10 (9 8 6 | 7 5 4 3):
		// R = 7+6+4, U = 12 + 6 - 17 = 1, and the values stay as they were
		NumberVariable y2 = (NumberVariable) new NumberVariable("y2", null).fill(new double[] {1, 2, 4, 3, 5, 6, 7});
		assertEquals(1.0, y2.getManWhitneyUResults(org.getFirstXColumn(), 10).F, 0);
		assertEquals(1.0, y2.getdoubleValue(0), 0);
		// signed-rank W = 10 of 7 values: z = (10 - 0.5)/sqrt(7*8*15/6)
		assertEquals(0.2110, y2.getSignedRankWProbability(10), 0.0005);
	}

	/**
	 * Fresh results, SST 10 and SSM 6 on 1 of 4 df: MSE 4/3, adjusted R2 1 - (4/3)/(10/4), root MSE
	 * sqrt(4/3); a multiple R is sqrt(0.6) whatever the sign of the first slope.
	 */
	@Test
	public void summaryFitOfFreshResults() throws Exception
	{
		ANOVAResults anova = new ANOVAResults(1);
		anova.SST = 10; anova.SSM = 6; anova.dfM = 1; anova.dfT = 4; anova.SSMP[0] = 6; anova.dfMP[0] = 1;
		anova.completeCalculations();
		assertEquals(0.46667, anova.R2adj, 1e-5);
		assertEquals(1.15470, anova.RootMSE, 1e-5);
		MultRegressionResults mult = new MultRegressionResults(2);
		mult.SST = 10; mult.SSM = 6; mult.SSE = 4; mult.dfM = 1; mult.dfE = 3; mult.dfT = 4;
		mult.Parameters = new double[] {5, -1};
		mult.completeCalculations();
		assertEquals(Math.sqrt(0.6), mult.R, 1e-12);
	}

	/** Two coloured bars (hues 0 and 180), then four plain ones on the same panel. */
	@Test
	public void plainBarsAfterColouredOnes() throws Exception
	{
		Presenter p = new Presenter("bars", 1.0);
		p.asColorHistogram(new ContingencyTable(new double[][] {{3, 5}, {0, 180}}));
		HistogramPresenterPanel panel = (HistogramPresenterPanel) p.itsContentPanel;
		panel.useData(new ContingencyTable(new double[][] {{3, 5, 2, 6}}));
		panel.plotHistogram(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).createGraphics());
		p.dispose();
	}
}
