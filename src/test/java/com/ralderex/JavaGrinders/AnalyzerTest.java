package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnalyzerTest extends DataFileFixture
{
	/** weight 2, 4, x, 6: the 'x' is reported and left out, so N = 3, mean 4, SD 2. */
	@Test
	public void descriptivesAndOneSampleTTestOfY() throws Exception
	{
		VariableOrganizer org = read("weights.txt", "id weight\n1 2\n2 4\n3 x\n4 6\n");
		org.setVariableDesignRole(1, 2);
		Analyzer anAnalyzer = new Analyzer(org);
		anAnalyzer.analyzeY();
		anAnalyzer.analyzeY(3.0);
		assertListed("Number Format Warning in weight.fillWithParser: entry in row 3 is not a valid number");
		assertListed(" N valid : 3\n Missing : 1\n");
		assertListed(" Sum     : 12.00000\n Mean    : 4.00000\n Variance: 4.00000\n StandDev: 2.00000\n");
		// SE = 2/sqrt(3); CV = (1 + 1/(4*3)) * 2 * 100 / 4
		assertListed(" StandErr: 1.15470\n CV      : 54.16667\n");
		// t = (4 - 3) / (2/sqrt(3)) = 0.86603 with 2 df: P = 1 - sin(atan(0.86603/sqrt(2))) = 0.47777
		assertListed(" tTest t : 0.86603\n tTest P : 0.47777ns");
		assertEquals(1, listing.text().split("tTest t").length - 1);
	}
}
