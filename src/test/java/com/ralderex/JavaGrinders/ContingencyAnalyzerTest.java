package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ContingencyAnalyzerTest extends DataFileFixture
{
	/**
	 * States b a c b a c b c a b, first seen in unsorted order. Transitions b>a, a>c, c>b twice,
	 * b>c, c>a, a>b once: every state leaves and is entered 3 times, so each expected cell is 9/6.
	 */
	@Test
	public void transitionTableOfOneY() throws Exception
	{
		VariableOrganizer org = read("states.txt",
			"time state\n1 b\n2 a\n3 c\n4 b\n5 a\n6 c\n7 b\n8 c\n9 a\n10 b\n");
		org.setVariableDesignRole(1, 2);
		ContingencyAnalyzer anAnalyzer = new ContingencyAnalyzer(org);
		anAnalyzer.analyzeY();
		// columns are the earlier state, rows the later one
		assertListed(" Label\t 'b'\t 'a'\t 'c'\t\n 'b'\t  - \t1.0000\t2.0000\t     = 3.0000\n"
			+ " 'a'\t2.0000\t  - \t1.0000\t     = 3.0000\n 'c'\t1.0000\t2.0000\t  - \t     = 3.0000\n");
		assertListed(" 'b'\t  - \t1.5000\t1.5000\t     = 3.0000\n");
		// G = 2*(6*ln(2/1.5) + 3*ln(1/1.5)) = 1.0194; chi2 = 6*0.25/1.5 = 1; df = 4 - 3 = 1
		// Williams q = 1 + (9*3/3 - 1)^2 / (6*9*1) = 2.18519: 0.4665 and 0.4576
		assertListed(" G-Value: 1.0194; corr. G-Value: 0.4665; P: 0.4946; ");
		assertListed(" Chi2-Value: 1.0000; corr. Chi2-Value: 0.4576; P: 0.4987; ");
		// every row against the transposed table ranks the opposite way
		assertListed(" Kendall's Tau: -1.0000\n");
		// Freeman-Tukey: sqrt(2)+sqrt(3)-sqrt(7) = 0.5005, 1+sqrt(2)-sqrt(7) = -0.2315; bound sqrt(1*3.841/6)
		assertListed("Compare Values to critical value: +/-0.80010");
		assertListed("'b'\t  - \t-0.2315\t0.5005\t\n");

		// permutation tests over the 3! orders: 3 of the 5 others reach Kr -1, so P = 4/6; Mantel's Z
		// with itself is 2*2+1*1+2*2 = 9, reached by 3 of 6 orders
		ContingencyTable aTable = anAnalyzer.getTable();
		aTable.listTauKrResults();
		aTable.listMantelZResults(aTable);
		assertListed("TauKr Test: -1.0\nP: 0.6667\n");
		assertListed("Mantel's Z: 9.0\nP: 0.5000\n");
	}

	/** Numeric categories: groups 1/2 by choices 3/1/2, first seen as 2, 3. */
	@Test
	public void crossTableOfNumericYAndX() throws Exception
	{
		int[][] rows = {{2, 3}, {1, 1}, {1, 1}, {2, 2}, {1, 2}, {2, 3}, {1, 1}, {2, 1},
						{1, 3}, {2, 2}, {1, 1}, {2, 3}, {1, 2}, {2, 2}, {1, 3}, {2, 3}};
		StringBuilder text = new StringBuilder("group choice\n");
		for (int[] aRow : rows) text.append(aRow[0]).append(' ').append(aRow[1]).append('\n');
		VariableOrganizer org = read("choices.txt", text.toString());
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		org.getVariable(0).setNominalType();
		org.getVariable(1).setNominalType();
		new ContingencyAnalyzer(org).analyzeXY();
		assertListed(" Label\t '3.0'\t '1.0'\t '2.0'\t\n '2.0'\t4.0000\t1.0000\t3.0000\t     = 8.0000\n"
			+ " '1.0'\t2.0000\t4.0000\t2.0000\t     = 8.0000\n");
		// E = 8*6/16 = 3, 8*5/16 = 2.5
		assertListed(" '2.0'\t3.0000\t2.5000\t2.5000\t     = 8.0000\n");
		// G = 2*sum O ln(O/E) = 2.8084; chi2 = 2*(1/3 + 2.25/2.5 + 0.25/2.5) = 2.6667;
		// q = 1 + (16*2/8 - 1)(16*(1/6 + 2/5) - 1)/(6*16*2) = 1.12604
		assertListed(" G-Value: 2.8084; corr. G-Value: 2.4940; ");
		assertListed(" Chi2-Value: 2.6667; corr. Chi2-Value: 2.3682; ");
		// Freeman-Tukey for O = 4, E = 3: 2 + sqrt(5) - sqrt(13) = 0.6305
		assertListed("'2.0'\t0.6305\t");
	}

	/** Two numeric Y columns as a 2 x 2 table of counts: 10 20 / 30 20. */
	@Test
	public void tableOfSeveralY() throws Exception
	{
		VariableOrganizer org = read("counts.txt", "left right\n10 20\n30 20\n");
		org.setVariableDesignRole(0, 2);
		org.setVariableDesignRole(1, 2);
		new ContingencyAnalyzer(org).analyzeMultY();
		assertListed(" '0'\t15.0000\t15.0000\t     = 30.0000\n '1'\t25.0000\t25.0000\t     = 50.0000\n");
		// G = 2*(10 ln(10/15) + 20 ln(20/15) + 30 ln(30/25) + 20 ln(20/25)) = 5.4115;
		// chi2 = 25/15*2 + 25/25*2 = 5.3333
		assertListed(" G-Value: 5.4115; ");
		assertListed(" Chi2-Value: 5.3333; ");
	}

	@Test
	public void squareOnlyMeasuresRejectOtherTablesAndFoldFillsRowsByColumns() throws Exception
	{
		ContingencyTable aTable = new ContingencyTable(new double[][] {{1, 2}, {3, 4}, {5, 6}});
		try
		{
			aTable.getMantelZ(aTable);
			fail("a 3 x 2 table has no Mantel's Z");
		} catch (Exception e) { assertTrue(e.getMessage(), e.getMessage().contains("not a square matrix")); }
		DataTable folded = aTable.fold(new double[] {1, 2, 3, 4, 5, 6}, 2, 3, true);
		assertEquals(3, folded.getNCols());
		assertEquals(6.0, folded.getCellValue(2, 1), 0);
		assertEquals(4.0, aTable.getCellValue(0, 1), 0);
		// the table of 3 columns turned has 2: its cell (1, 2) is the table's (2, 1)
		ContingencyTable turned = aTable.invertTable();
		assertEquals(2, turned.getNCols());
		assertEquals(6.0, turned.getCellValue(1, 2), 0);
		// without a diagonal no value is taken for its cells: rows (-,1,2), (3,-,4), (5,6,-)
		DataTable noDiagonal = new ContingencyTable(3, 3, false).fold(new double[] {1, 2, 3, 4, 5, 6}, 3, 3, false);
		assertEquals(4.0, noDiagonal.getCellValue(2, 1), 0);
		assertEquals(5.0, noDiagonal.getCellValue(0, 2), 0);
	}

	/** Ten cells of 0.1 add to 0.9999999999999999 in doubles, which is taken as 1. */
	@Test
	public void tableProbabilitiesOfTenths() throws Exception
	{
		double[][] tenths = new double[10][1];
		for (double[] aColumn : tenths) aColumn[0] = 0.1;
		new ContingencyTable(10, 1).setTablePs(tenths);
	}

	/** Columns a = 1, 2, 3 and b = 2, 4, 6. */
	@Test
	public void tableMeansAndProximityOfNumberColumns() throws Exception
	{
		VariableOrganizer org = read("pairs.txt", "a b\n1 2\n2 4\n3 6\n");
		DataTable aTable = org.asDataTable();
		aTable.fillSums();
		assertArrayEquals(new double[] {2, 4}, aTable.getColMeans(), 1e-12);
		assertArrayEquals(new double[] {1.5, 3, 4.5}, aTable.getRowMeans(), 1e-12);
		assertArrayEquals(new double[] {6, 12}, aTable.getColSums(), 1e-12);
		org.setVariableDesignRoleForAll(2);
		// squared distance 1 + 4 + 9
		assertEquals(14.0, org.asProximity().getCellValue(0, 1), 1e-12);
		// Manhattan distance 1 + 2 + 3
		assertEquals(6.0, org.getVariable(0).getProximity(org.getVariable(1), Variable.kManhattan), 1e-12);
	}
}
