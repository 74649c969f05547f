package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class HierarchyAnalyzerTest extends DataFileFixture
{
	/**
	 * A beats B and C three times each and loses to each once; B and C win once each against the
	 * other. Dominance rows: A 2, B 0.5, C 0.5.
	 */
	@Test
	public void ranksAndLinearityOfWinnersOverLosers() throws Exception
	{
		VariableOrganizer org = read("bouts.txt",
			"bout winner loser\n1 A B\n2 B A\n3 A C\n4 A B\n5 C A\n6 B C\n7 A C\n8 C B\n9 A B\n10 A C\n");
		org.setVariableDesignRole(1, 1);
		org.setVariableDesignRole(2, 2);
		new HierarchyAnalyzer(org).analyzeXY();
		String text = listing.text();
		// ordinal: A on top, B and C share ranks 2 and 3; dominance index = wins / bouts: 6/8, 2/6.
		// Bradley-Terry p with p(A) = 3 p(B), summing to 1: 0.6, 0.2, 0.2, listed as -ln p.
		// BBS: s(B) - s(A) = 1 and 8 s(A) + 6 s(B) + 6 s(C) = 0 (kept from the start values):
		// -0.6, 0.4, 0.4 (s grows with losses in this orientation)
		double[][] expected = {{1.0, 0.5108, -0.6, 0.75}, {2.5, 1.6094, 0.4, 0.3333}, {2.5, 1.6094, 0.4, 0.3333}};
		Matcher aLine = Pattern.compile(" Ind\\.: (\\d); Ord\\.Rank: (\\S+); Boyd&Silk: (\\S+); BBS: (\\S+); Dom\\.Index: (\\S+)").matcher(text);
		for (int i = 0; i < 3; i++)
		{
			assertTrue(text, aLine.find());
			assertEquals(i, Integer.parseInt(aLine.group(1)));
			for (int j = 0; j < 4; j++)
				assertEquals(aLine.group(0), expected[i][j], Double.parseDouble(aLine.group(j + 2)), 0.005);
		}
		// h = 12/(27 - 3) * ((2-1)^2 + 2*(0.5-1)^2) = 0.75; triads (int)(2.5 - 4.5/2) = 0
		assertListed(" N triads: 0; Landau's h: 0.7500; Kendall's tau: 1.0000\n #Cells: 6; df: 1\n");
	}

	/**
	 * Five animals, rows winners (- 6 9 0 12 / 1 - 5 7 3 / 0 2 - 4 8 / 5 1 3 - 6 / 0 0 1 2 -), given
	 * column by column: Bradley-Terry p by maximum likelihood (numpy), listed as -ln p.
	 */
	@Test
	public void boydSilkRanksOfFiveAnimals() throws Exception
	{
		InteractionTable aTable = new InteractionTable(5, new double[][] {{0, 1, 0, 5, 0}, {6, 0, 2, 1, 0},
			{9, 5, 0, 3, 1}, {0, 7, 4, 0, 2}, {12, 3, 8, 6, 0}});
		assertArrayEquals(new double[] {0.789, 1.259, 2.289, 1.954, 3.977}, aTable.getBoydSilkRanks(), 0.005);
	}

	/**
	 * Consecutive bouts (winner, loser) with numeric IDs: same pair (WWs), reversal (WLs, twice),
	 * same winner (LLd), same loser (WWd, twice), winner then beaten by another (WLd), loser then
	 * wins (LWd), no shared animal (Other).
	 */
	@Test
	public void tetradsOfConsecutiveBouts() throws Exception
	{
		VariableOrganizer org = read("tetrads.txt",
			"bout winner loser\n1 1 2\n2 1 2\n3 1 3\n4 2 3\n5 3 1\n6 2 1\n7 3 2\n8 2 3\n9 4 1\n10 1 4\n");
		new GroupAnalyzer(org).listTetradAnalysis(org.getVariable(1), org.getVariable(2));
		assertListed(" WWs\tWLs\tLLd\tWWd\tWLd\tLWd\tOther\t=\tTotal\n 1\t2\t1\t2\t1\t1\t1\t=\t9\n");
	}
}
