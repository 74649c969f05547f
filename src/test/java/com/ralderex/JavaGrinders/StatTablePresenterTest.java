package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class StatTablePresenterTest
{
	@After
	public void closeWindows() throws Exception
	{
		PanelPicture.closeAll();
	}

	@Test
	public void analysisMenuDescribesAndFitsTheVariablesByTheirRoles() throws Exception
	{
		VariableOrganizer plants = new VariableOrganizer();
		new NumberVariable("dose", plants, new double[] {1, 2, 3, 4, 5});
		new NumberVariable("growth", plants, new double[] {2, 4, 5, 4, 5});
		plants.setVariableDesignRole(0, VariableDesignRole.XROLE);
		plants.setVariableDesignRole(1, VariableDesignRole.YROLE);
		StatTablePresenter p = new StatTablePresenter(plants, "plants");
		p.setVisible(true);
		assertEquals("growth", p.itsTable.getColumnName(1));
		assertEquals(5.0, p.itsTable.getValueAt(4, 1));

		ListingCapture listing = new ListingCapture();
		try {
			SwingUtilities.invokeAndWait(() -> {
				p.miDescriptX.doClick();
				p.miDescriptY.doClick();
				p.miFitXY.doClick();
			});
		} finally {
			listing.release();
		}
		// dose: mean 15/5 = 3, variance 10/4 = 2.5; growth: mean 20/5 = 4, variance 6/4 = 1.5;
		// fit: Sxy = 6, Sxx = 10, slope 0.6, intercept 4 - 0.6*3 = 2.2, R2 = 0.6*6/6 = 0.6
		assertTrue(listing.text(), listing.text().matches("(?s).*Descriptive Statistics: dose\n.*Mean    : 3\\.00000\n"
			+ " Variance: 2\\.50000\n.*Descriptive Statistics: growth\n.*Mean    : 4\\.00000\n Variance: 1\\.50000\n"
			+ ".*growth = 2\\.2000 \\+ 0\\.6000\\*dose\nR2:\t0\\.6000\n.*"));

		// a second window has its own Analysis menu (Describe X, Describe Y, a separator, Fit Y by X)
		// and leaves the first window its own
		StatTablePresenter second = new StatTablePresenter(plants, "plants again");
		assertEquals(4, second.getJMenuBar().getMenu(2).getItemCount());
		assertSame(p, SwingUtilities.getWindowAncestor(p.getJMenuBar().getMenu(2)));
	}
}
