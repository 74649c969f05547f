/*
 * Exercises DataFileParser, VariableOrganizer and the variable classes on small files that
 * DataFileFixture writes into a temporary folder. Results are checked through the captured
 * listing, the files written back and the variables' own values. The Swing tests answer file
 * dialogs through approveNextFileDialog, which must be started before the call that opens the
 * modal dialog, and through findChooser, which finds the chooser inside that dialog. contentOf
 * reads files back with the platform line separator turned into \n, so the expected strings hold
 * on any platform.
 */
package com.ralderex.JavaGrinders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DataFileParserTest extends DataFileFixture
{
	/**
	 * A header row of three names and three data rows; only rows 1 and 2 have a weight above 3.0.
	 */
	private static final String DATA = "id weight length\n1 3.1 10\n2 4.0 12\n3 2.5 9\n";

	/** Read, select, list, save; then the table window's File > Save and Save As. */
	@Test(timeout = 60000)
	public void readSelectListSaveAndTableWindow() throws Exception
	{
		File dataFile = write("animals.txt", DATA);
		VariableOrganizer org = new VariableOrganizer(new DataFileParser(dataFile.getPath()));
		assertEquals(3, org.getNVariables());
		assertEquals("weight", org.getVariable(1).getName());
		// With a threshold of 3.0, rows 1 (3.1) and 2 (4.0) are selected and row 3 (2.5) is not,
		// so the listing and the saved file both hold two data rows.
		org.selectAbove(org.getVariable(1), 3.0, false);
		org.listSelectedRows();
		assertListed("Listed data for:\nid\tweight\tlength\t\n1.0\t3.1\t10.0\t\n2.0\t4.0\t12.0\t\n\n");

		// the save dialog of toFile gets a file; the selected rows are written
		File selected = folder.newFile("selected.txt");
		// The approver must be running before toFile, because toFile blocks this thread until its
		// save dialog is answered.
		approveNextFileDialog(selected);
		org.toFile();
		assertEquals("id\tweight\tlength\n1.0000\t3.1000\t10.0000\n2.0000\t4.0000\t12.0000\n", contentOf(selected));

		org.asTablePresenter();
		DataTablePresenter presenter = null;
		// If no DataTablePresenter is showing, presenter stays null and the getTitle call below
		// fails with a NullPointerException.
		for (Window aWindow : Window.getWindows())
			if (aWindow instanceof DataTablePresenter && aWindow.isShowing()) presenter = (DataTablePresenter) aWindow;
		assertEquals(dataFile.getPath(), presenter.getTitle());
		try
		{
			final DataTablePresenter thePresenter = presenter;
			// File > Save writes every row back to the file the window shows
			SwingUtilities.invokeAndWait(() -> thePresenter.miSave.doClick());
			String all = "id\tweight\tlength\n1.0000\t3.1000\t10.0000\n2.0000\t4.0000\t12.0000\n3.0000\t2.5000\t9.0000\n";
			assertEquals(all, contentOf(dataFile));
			File copy = new File(folder.getRoot(), "copy.txt");
			approveNextFileDialog(copy);
			SwingUtilities.invokeAndWait(() -> thePresenter.miSaveAs.doClick());
			assertEquals(all, contentOf(copy));
		} finally { presenter.dispose(); }
	}

	/** A text column cannot go into the table's number form; Save must not empty the data file. */
	@Test
	public void tableWindowSaveLeavesTheFileWhenTheTableCannotBeWritten() throws Exception
	{
		File dataFile = write("labelled.txt", "animal weight\na 3.1\nb 4.0\n");
		// The first column holds the text labels a and b, so the table cannot be put into number
		// form.
		DataTablePresenter presenter = new DataTablePresenter(new VariableOrganizer(new DataFileParser(dataFile.getPath())), dataFile.getPath());
		try
		{
			SwingUtilities.invokeAndWait(() -> presenter.miSave.doClick());
		} finally { presenter.dispose(); }
		// The file is checked after dispose, to confirm that the failed Save left the original
		// bytes in place.
		assertEquals("animal weight\na 3.1\nb 4.0\n", contentOf(dataFile));
	}

	private static String contentOf(File aFile) throws Exception
	{
		// Files are written with the platform line separator, so it is replaced before comparing
		// with strings that use \n.
		return new String(Files.readAllBytes(aFile.toPath())).replace(System.getProperty("line.separator"), "\n");
	}

	/** Waits (at most 10 s) for the next file dialog and approves it with aFile, or cancels it when aFile is null. */
	static void approveNextFileDialog(File aFile)
	{
		// A separate thread is needed because the dialog is modal and blocks the thread that
		// opened it. This thread polls every 50 ms for at most 10 s. It answers only the first
		// showing dialog that contains a chooser, then stops.
		Thread approver = new Thread(() ->
		{
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end)
			{
				for (Window aWindow : Window.getWindows())
				{
					JFileChooser chooser = aWindow instanceof JDialog && aWindow.isShowing() ? findChooser((JDialog) aWindow) : null;
					if (chooser != null)
					{
						// The chooser is changed on the event dispatch thread, where Swing
						// components must be touched.
						SwingUtilities.invokeLater(() -> { if (aFile == null) chooser.cancelSelection(); else { chooser.setSelectedFile(aFile); chooser.approveSelection(); } });
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon, an approver whose dialog never appears cannot keep the JVM running after
		// the tests end.
		approver.setDaemon(true);
		approver.start();
	}

	/**
	 * Searches depth first through nested containers, because the chooser sits below the dialog's
	 * root and content panes.
	 */
	private static JFileChooser findChooser(Container aContainer)
	{
		for (Component aComponent : aContainer.getComponents())
		{
			if (aComponent instanceof JFileChooser) return (JFileChooser) aComponent;
			if (aComponent instanceof Container)
			{
				JFileChooser found = findChooser((Container) aComponent);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void delimitersAndLimitsTakeEffectWhenSetAfterReading() throws Exception
	{
		DataFileParser parser = new DataFileParser(write("comma.txt", "id,weight\n1,2.5\n2,3.5\n").getPath());
		// Under the parser's default delimiters, "id,weight" has no separator, so each line reads
		// as a single column.
		assertEquals(1, parser.howManyColumns());
		parser.setDeliminators(",");
		VariableOrganizer org = new VariableOrganizer(parser);
		assertEquals(2, org.getNVariables());
		// Setting the comma after reading still takes effect when the organizer is built, giving
		// weights 2.5 and 3.5 with a mean of (2.5 + 3.5) / 2 = 3.0.
		assertEquals(3.0, ((NumberVariable) org.getVariable("weight")).getMeanValue(), 1e-12);

		StringBuilder wide = new StringBuilder();
		// Writes the numbers 0 to 500, which is 501 columns and one more than the limit of 500.
		for (int i = 0; i <= 500; i++) wide.append(i).append(' ');
		DataFileParser wideParser = new DataFileParser(write("wide.txt", wide.toString().trim() + "\n").getPath());
		assertListed("number of needed columns exceed 500");
		PrintStream formerErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// System.err is swapped to capture the warning from setrxcLimted; the finally block
		// restores it even if the call throws.
		System.setErr(new PrintStream(err, true));
		try
		{
			wideParser.setrxcLimted(true);
		} finally { System.setErr(formerErr); }
		assertTrue(err.toString(), err.toString().contains("number of needed columns exceeds the current maximum of: 500"));
	}

	@Test
	public void booleanColumnFillsFromTheParserByDataRow() throws Exception
	{
		DataFileParser parser = new DataFileParser(write("flags.txt", "id flag\n1 true\n2 false\n3 TRUE\n").getPath());
		VariableOrganizer org = new VariableOrganizer(parser);
		BooleanVariable flags = new BooleanVariable("", org);
		// Fills from parser column 1. The third row, "TRUE", is read as true, as is "true" in the
		// first.
		flags.fillWithParser(parser, 1);
		assertEquals("-flag", flags.getName());
		assertEquals(3, flags.getNRows());
		assertEquals(Boolean.TRUE, flags.getValue(0));
		assertEquals(Boolean.FALSE, flags.getValue(1));
		assertEquals(Boolean.TRUE, flags.getValue(2));
	}

	@Test
	public void organizerRowsAfterCloneSelectionTableAndDeletion() throws Exception
	{
		VariableOrganizer org = read("weights.txt", "id weight\n1 3.1\n2 4.0\n3 2.5\n");
		org.selectAbove(org.getVariable(1), 3.0, false);
		// the clone keeps the selected 3.1 and 4.0; the organizer keeps its three rows
		assertEquals(Arrays.asList(3.1, 4.0), org.getVariable(1).cloneSelectedRowsOnly());
		assertEquals(3, org.getVariable(1).getNRows());
		assertEquals(3, org.getNRows());

		// rows 0 and 2; their distance is 3.1 - 2.5
		org.selectEveryNthRow(2);
		assertEquals(2, org.getNSelectRows());
		org.setVariableDesignRole(0, 1);
		org.setVariableDesignRole(1, 2);
		assertEquals(0.6, org.itemsAsDistanceMatrix(0).getCellValue(0, 1), 1e-12);

		// the 2 x 3 table turned is 3 x 2: its cell (2, 1) is the table's (1, 2)
		org.selectAllRows();
		ContingencyTable turned = org.asDataTable().invertTable();
		assertEquals(3, turned.getNCols());
		assertEquals(2.5, turned.getCellValue(2, 1), 0);

		// selectAllRows above left every row selected, so this deletion empties the organizer and
		// each of its variables.
		org.deleteSelectedRows();
		assertEquals(0, org.getNRows());
		assertEquals(0, org.getVariable(1).getNRows());
		VariableOrganizer other = new VariableOrganizer();
		new NumberVariable("n", other, new double[] {1, 2});
		// Setting the organizer to zero rows also truncates its variable from 2 rows to 0.
		other.setNRows(0);
		assertEquals(0, other.getVariable(0).getNRows());
	}

	@Test
	public void variableWithoutOrganizerSortsSelectsAndDeletesToItsLastRow() throws Exception
	{
		// NaN marks a missing value, which the list comparison below reads back as null.
		NumberVariable v = new NumberVariable("v", null, new double[] {3, Double.NaN, 1, 2});
		// sort2 fills the last row too: the missing one after the sorted values
		v.sort2(true);
		assertEquals(Arrays.asList(1.0, 2.0, 3.0, null), v);
		NumberVariable twos = new NumberVariable("twos", null, new double[] {2, Double.NaN, 2, Double.NaN});
		// the second 2 goes; the missing rows sort last and stay
		twos.deleteDuplicateRows();
		assertEquals(Arrays.asList(2.0, null, null), twos);
		// rows 0 and 3; a deleted row takes its row order and colour along
		v.selectEveryNthRow(3);
		assertEquals(2, v.getNSelectRows());
		v.updateRowOrder();
		v.setCustomColorRow(0, Color.red);
		v.deleteRow(0);
		assertEquals(2.0, v.getRowOrderRow(0), 0);
		assertEquals(v.getLocationColor(), v.getCustomColorRow(0));

		// transitions of numbers 1, 2, 1: once 1 to 2 and once 2 to 1
		NumberVariable states = new NumberVariable("s", null, new double[] {1, 2, 1});
		// Treating the numbers as nominal states lets getTransitions count moves between them;
		// cell (0, 1) counts moves from state 1 to state 2.
		states.setNominalType();
		assertEquals(1.0, states.getTransitions().getCellValue(0, 1), 0);
	}
}
