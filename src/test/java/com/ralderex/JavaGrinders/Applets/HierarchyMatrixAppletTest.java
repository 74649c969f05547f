/*
 * Runs HierarchyMatrixApplet in an AppletFrame with groupSize=4 and fills the observed cells
 * through key and mouse events. It then checks each button's output against the same
 * ContingencyTable or InteractionTable method called directly on the same counts. One test drives
 * a real Robot and so needs a display. The other tests call the listeners directly, so the applet
 * has updated before the next statement runs. Every test gets a fresh applet and frame and
 * disposes the frame afterwards.
 */
package com.ralderex.JavaGrinders.Applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderex.JavaGrinders.ContingencyTable;
import com.ralderex.JavaGrinders.DataTable;
import com.ralderex.JavaGrinders.InteractionTable;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HierarchyMatrixAppletTest
{
	// who beats whom, [winner row][loser column]: 1 > 2 > 3 > 4
	static final double[][] WINS = {{0, 5, 4, 6}, {1, 0, 3, 5}, {0, 2, 0, 4}, {1, 0, 1, 0}};

	HierarchyMatrixApplet app;
	AppletFrame frame;

	@Before
	public void startInItsHost()
	{
		app = new HierarchyMatrixApplet();
		frame = new AppletFrame(app, new String[] {"groupSize=4"});
	}

	@After
	public void closeHost()
	{
		frame.dispose();
	}

	void click(int x, int y)
	{
		// Calls the listener on the test thread instead of posting the event to the AWT queue.
		app.mouseClicked(new MouseEvent(app, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}

	void clickButton(int k)
	{
		// x = 10 lies left of buttonWidth, in the button column. For k = 1 the row is CellRows +
		// 3, so y = 50 + 8 * 20 + 5 = 215.
		click(10, app.yStart1Fields + (k - 1) * app.outputAreaHeight + 5);
	}

	/** Selects the first cell, then types each value and Tab, as a user does. */
	void typeWins(double[][] wins)
	{
		// x = 125 maps to column floorDiv(75, 70) = 1 and y = 55 to row 0. That is cell (1, 0),
		// the first cell past the diagonal.
		click(app.xStart + app.cellWidth + 5, app.yStart + 5);
		// Row by row and left to right matches the order Tab follows, so wins[row][col] lands in
		// cell (col, row).
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				if (row != col)
					for (char key : ((int) wins[row][col] + "\t").toCharArray())
						app.keyTyped(new KeyEvent(app, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
	}

	/** The same matrix put into the library directly: cell (column, row). */
	static ContingencyTable table(double[][] wins)
	{
		ContingencyTable t = new ContingencyTable(4, 4, false);
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				if (row != col)
					t.setCellValue(col, row, wins[row][col]);
		t.fillSums();
		return t;
	}

	static String f(double value)
	{
		// Uses the applet's own df4 format, so strings compare exactly.
		return JavaGrinders.df4.format(value);
	}

	void assertResultCells(ContingencyTable expected)
	{
		// Only columns and rows 0 to 3 off the diagonal are compared; the sum column and sum row
		// are not.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				if (i != j)
					assertEquals(f(expected.getCellValue(i, j)), app.expectCells.itsCells[i][j].getString());
	}

	@Test
	public void clickDigitsAndTabFillTheObservedCellsAndSums() throws Exception
	{
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		// Robot events reach the applet asynchronously on the event thread, hence the polling loop
		// below.
		robot.waitForIdle();
		// cell column 0, row 1; Tab skips the diagonal (1, 1) to column 2
		Point at = app.getLocationOnScreen();
		// x = xStart + 10 is column 0 and y = yStart + 28 is row 1, which selects cell (0, 1).
		robot.mouseMove(at.x + app.xStart + 10, at.y + app.yStart + app.outputAreaHeight + 8);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		for (int key : new int[] {KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_TAB, KeyEvent.VK_7})
		{
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		// Waits at most 50 * 100 ms = 5 s for the last key to arrive.
		for (int wait = 0; wait < 50 && app.observCells.getCellValue(2, 1) != 7; wait++)
			Thread.sleep(100);
		assertEquals(12, app.observCells.getCellValue(0, 1), 0);
		assertEquals(7, app.observCells.getCellValue(2, 1), 0);
		assertEquals("12", app.observCells.itsCells[0][1].getString());
		// Column 4 is the sum column. The typed cell shows its raw text "12", while the sums are
		// formatted.
		assertEquals("19.0000", app.observCells.itsCells[4][1].getString()); // row sum 12 + 7
		assertEquals("12.0000", app.observCells.itsCells[0][4].getString()); // column sums
		assertEquals("7.0000", app.observCells.itsCells[2][4].getString());
		assertEquals("19.0000", app.observCells.itsCells[4][4].getString());
	}

	/** A lone point reads as 0 (typed, or left by Backspace) and a second point is ignored. */
	@Test
	public void decimalPointsTypedIntoTheCells() throws Exception
	{
		click(app.xStart + app.cellWidth + 5, app.yStart + 5);
		// ".5" then Backspace leaves ".", and "5" makes ".5" = 0.5. Tab moves on to (2, 0), where
		// "1.2.5" keeps only its first point.
		for (char key : ".5\b5\t1.2.5".toCharArray())
			app.keyTyped(new KeyEvent(app, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
		assertEquals(0.5, app.observCells.getCellValue(1, 0), 0);
		assertEquals("1.25", app.observCells.itsCells[2][0].getString());
		assertEquals(1.25, app.observCells.getCellValue(2, 0), 0);
	}

	@Test
	public void tauKrWhoFightsAndWithWhomMatchTheTableCalledDirectly() throws Exception
	{
		typeWins(WINS);
		ContingencyTable direct = table(WINS);

		clickButton(1);
		// hand: per column, Kr -> sum 2 - 3 - 3 + 0 = -4 over sqrt(2*3) + 3 + 3 + sqrt(3*2)
		double tau = direct.getTauKr();
		assertEquals(-0.3670, tau, 0.0001);
		assertEquals("TauKr: -0.3670; P: " + f(direct.getTauKrP(tau)), app.outputArea1.getString());
		// Observed cell (1, 0) holds wins[0][1] = 5, so its transpose shows it at (0, 1).
		assertEquals("5.0000", app.expectCells.itsCells[0][1].getString()); // the transpose
		// The grand total is 15 + 9 + 6 + 2 = 32.
		assertEquals("32.0000", app.expectCells.itsCells[4][4].getString());
		// The zero cells are wins[2][0] and wins[3][1].
		assertEquals("2", app.emptyCellsArea.getString());

		// critical value sqrt(5 * 3.841 / 12) = 1.2651
		clickButton(2);
		ContingencyTable totals = new ContingencyTable(direct.getTotalsMatrix(), false);
		assertResultCells(totals.getFTukeyDeviates());
		assertEquals("Freeman-Tukey deviates; critical value: +/-1.2651", app.outputArea2.getString());
		assertEquals("0", app.emptyCellsArea.getString()); // every pair fought

		clickButton(3);
		assertResultCells(direct.getFTukeyDeviates());
		assertEquals("Freeman-Tukey deviates; critical value: +/-1.2651", app.outputArea3.getString());
		// df 5, and 12 cells, one for each of the 4 * 3 ordered pairs.
		assertEquals("5", app.dfArea.getString());
		assertEquals("2", app.emptyCellsArea.getString());
		assertEquals("12", app.nCellsArea.getString());
	}

	@Test
	public void linearityAndRanksMatchTheTablesCalledDirectly() throws Exception
	{
		typeWins(WINS);

		// a linear order: dominance row sums 3, 2, 1, 0; h = 12/60 * (2.25 + 0.25 + 0.25 + 2.25)
		clickButton(4);
		assertEquals("Landau h: 1.0000; circ. triads: 0; Appleby K: 1.0000", app.outputArea4.getString());
		// Result cell (1, 0) reads 1 because individual 1 beat 2 by 5 to 1. Its row sum in column
		// 4 is 3 because 1 dominates all three others.
		assertEquals("1.0000", app.expectCells.itsCells[1][0].getString()); // 1 beat 2
		assertEquals("3.0000", app.expectCells.itsCells[4][0].getString());

		clickButton(5);
		InteractionTable direct = new InteractionTable(table(WINS));
		double[] boydSilk = direct.getBoydSilkRanks();
		// Read before getBBSRanks, whose own count is read from the same field afterwards.
		int boydSilkPasses = direct.iterated - 1;
		double[] bbs = direct.getBBSRanks();
		String[] measure = {"ordinal", "dom. index", "DAI", "Boyd&Silk", "BBS"};
		// ordinal 1..4; dominance index wins / (wins + losses): 15/17, 9/16, 6/14, 2/17
		String[][] byHand = {{"1.0000", "2.0000", "3.0000", "4.0000"}, {"0.8824", "0.5625", "0.4286", "0.1176"}};
		double[] dai = direct.getDominanceActivityIndex();
		for (int i = 0; i < 4; i++)
		{
			// Result column k holds measure k for individual i, and column 4 takes the place of
			// the sum column.
			assertEquals(byHand[0][i], app.expectCells.itsCells[0][i].getString());
			assertEquals(byHand[1][i], app.expectCells.itsCells[1][i].getString());
			assertEquals(f(dai[i]), app.expectCells.itsCells[2][i].getString());
			assertEquals(f(boydSilk[i]), app.expectCells.itsCells[3][i].getString());
			assertEquals(f(bbs[i]), app.expectCells.itsCells[4][i].getString());
			assertEquals(measure[i], app.eHeaders[i]);
		}
		assertTrue(boydSilkPasses >= 1);
		assertEquals("Boyd&Silk: " + boydSilkPasses + " iterations; BBS: " + (direct.iterated - 1) + " iterations",
				app.outputArea5.getString());
	}

	@Test
	public void anEmptyMatrixGivesTheLibrarysOwnOutcomes() throws Exception
	{
		ContingencyTable empty = table(new double[4][4]);
		// Nothing is typed, so all 12 observed cells are empty.
		clickButton(1);
		// no pair differs: Kr 0/0; P counts only the observed order, 1/24
		assertEquals("TauKr: NaN; P: 0.0417", app.outputArea1.getString());
		assertEquals("12", app.emptyCellsArea.getString());

		clickButton(3);
		assertResultCells(empty.getFTukeyDeviates());

		// every pair a tie: 0.5 each way, row sums 1.5
		clickButton(4);
		assertEquals("Landau h: 0.0000; circ. triads: 2; Appleby K: 0.0000", app.outputArea4.getString());

		clickButton(5);
		// Dominance index is wins / (wins + losses) = 0 / 0, which df4 prints as "NaN".
		assertEquals("NaN", app.expectCells.itsCells[1][0].getString()); // 0 / 0
		assertEquals("Boyd&Silk: max. iterations; BBS: 1 iterations", app.outputArea5.getString());
	}
}
