package com.ralderex.JavaGrinders.Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class LabProSetupPanelTest
{
	@Rule
	public SerialPair pair = new SerialPair();

	/**
	 * Job: the setup panel offers the serial port, sampling times and the two photogate channels;
	 * Test runs the tester on the port, Next fills the LabProBasicInfo, and a port in use shows the
	 * wrong-port message.
	 */
	@Test
	public void offersChoicesTestsThePortFillsTheInfoAndWarnsOfAPortInUse() throws Exception
	{
		final LabProBasicInfo info = new LabProBasicInfo();
		final LabProSetupPanel[] panel = new LabProSetupPanel[1];
		final JFrame frame = new JFrame();
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				panel[0] = new LabProSetupPanel(info, 2);
				frame.setTitle(panel[0].getTitle());
				frame.add(panel[0]);
				frame.pack();
				frame.setVisible(true);
			});
			LabProSetupPanel p = panel[0];
			assertEquals(SerialPair.PORT, p.portComboBox.getItemAt(0));
			assertEquals(10, p.samplingComboBox.getItemCount());
			assertEquals("0.3", p.samplingComboBox.getItemAt(2));
			assertEquals("DIG/SONIC2", p.channelComboBox[1].getSelectedItem());
			assertFalse(p.channelComboBox[1].isEnabled());

			// Test: the tester sets up channel 21 for half a second, then stops the LabPro
			SwingUtilities.invokeAndWait(() -> p.testButton.doClick());
			String test = "s\ns{0}\ns{6,4}\ns{1,21,1}\ns{3,0.1,-1,0}\ns{1,0,0}\ns{0}\n";
			assertEquals(test, pair.waitFor(test));

			SwingUtilities.invokeAndWait(() -> {
				p.samplingComboBox.setSelectedItem("0.5");
				p.nextButton.doClick();
			});
			assertEquals(SerialPair.PORT, info.getPortName());
			assertArrayEquals(new int[] {21, 22}, info.getChannel());
			assertEquals(0.5f, info.getSamplingTime(), 0f);
			assertFalse(p.isVisible());

			// another owner holds the port (once the tester has let it go); choosing it warns
			CommPort owner = null;
			long until = System.currentTimeMillis() + 5000;
			while (owner == null && System.currentTimeMillis() < until)
			{
				try { owner = CommPortIdentifier.getPortIdentifier(SerialPair.PORT).open("owner", 100); }
				catch (Exception e) { Thread.sleep(50); }
			}
			assertNotNull(owner);
			try
			{
				SwingUtilities.invokeLater(() -> p.portComboBox.setSelectedItem(SerialPair.PORT));
				JDialog dialog = null;
				until = System.currentTimeMillis() + 5000;
				while (dialog == null && System.currentTimeMillis() < until)
				{
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && "Wrong port".equals(((JDialog) w).getTitle()))
							dialog = (JDialog) w;
					Thread.sleep(20);
				}
				assertNotNull("no wrong-port message", dialog);
				JOptionPane message = (JOptionPane) dialog.getContentPane().getComponent(0);
				assertEquals(SerialPair.PORT + " port is in use. Please Choose another one.", message.getMessage());
				final JDialog shown = dialog;
				SwingUtilities.invokeAndWait(() -> shown.dispose());
			}
			finally
			{
				owner.close();
			}
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}
}
