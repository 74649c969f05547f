/*
 * A Swing panel where the user picks a serial port, a sampling time and photogate channels for a
 * LabPro. The constructor keeps the caller's LabProBasicInfo and the channel count, and jbInit
 * builds a grid of label and value rows. Choosing a port that is already owned pops up an error
 * dialog. Test runs a LabProSerialPortTester on the selected port. Next writes the choices into
 * the shared info object, locks the port and channel boxes and hides the panel.
 */
package com.ralderex.JavaGrinders.Control;

import gnu.io.CommPortIdentifier;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LabProSetupPanel extends JPanel {
	
	JPanel parameterPanel = new JPanel();
	JPanel commandPanel = new JPanel();
	
	JButton nextButton = new JButton();
	JButton testButton = new JButton();
		
	FlowLayout flowLayout1 = new FlowLayout(); 
	JLabel portLabel = new JLabel(); //Serial port
	JComboBox portComboBox = new JComboBox(); //Serial Port
	JLabel samplingLabel = new JLabel(); //Sampling Time
	JComboBox samplingComboBox = new JComboBox(); //Sampling Time
	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder2;
	BorderLayout borderLayout1 = new BorderLayout();
	Border border2;
	
	JLabel labProTypeDLabel = new JLabel();
	JLabel labProTypeLabel = new JLabel();
	JLabel sensorLabel = new JLabel();
	JLabel sensorDLabel = new JLabel();	
	
	/**
	 * One box and one label per channel, created in jbInit once numOfChannel is known.
	 */
	JComboBox[] channelComboBox;
	JLabel[] channelLabel;

	
	/**
	 * The constructor replaces this placeholder with the caller's object, so values written by
	 * Next reach the caller.
	 */
	LabProBasicInfo labProInfo = new LabProBasicInfo();

    String title = "LabPro Setup";
    int numOfChannel;

	/**
	 * numOfChannel sets how many channel rows appear. Any exception from jbInit is printed, and
	 * the panel keeps whatever was built before it.
	 */
	public LabProSetupPanel(LabProBasicInfo labProInfo, int numOfChannel) {
		
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			this.labProInfo = labProInfo;
			this.numOfChannel = numOfChannel;

			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds in order: borders and texts, the port list, the sampling and channel boxes, then grid
	 * rows. Rows 0 to 3 hold the fixed fields and rows 4 onward hold one channel each.
	 */
	private void jbInit() throws Exception	{
		border2 = BorderFactory.createEtchedBorder();
		titledBorder2 = new TitledBorder(border2, title);
		setLayout(borderLayout1);
		parameterPanel.setLayout(gridBagLayout1);
		parameterPanel.setBorder(titledBorder2);
		commandPanel.setLayout(flowLayout1);

		portLabel.setText("Serial Port");
		samplingLabel.setText("Sampling Time (s)");
		labProTypeLabel.setText("Interface");
		labProTypeDLabel.setText("LabPro");
		sensorLabel.setText("Sensor");
		sensorDLabel.setText("Photogate");
		testButton.setText("Test");
		testButton.addActionListener(new LabProSetupPanel_testButton_actionAdapter(this));
		nextButton.setText("Next");
		nextButton.addActionListener(new LabProSetupPanel_nextButton_actionAdapter(this));

		// every serial port listed; choosing one in use shows the wrong-port message (RXTX no
		// longer lists a port in use, so each listed identifier is kept to ask)
		final Vector portIDs = new Vector();
		// portIDs and the combo box are filled in step, so combo index i always matches the
		// identifier at portIDs index i, which the listener relies on.
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while (portList.hasMoreElements()) {
			CommPortIdentifier portID = (CommPortIdentifier) portList.nextElement();
			// Ports of other types are skipped.
			if (portID.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				portIDs.addElement(portID);
				portComboBox.addItem(portID.getName());
			}
		}
		// Added after the list is filled, so the selection made by the first addItem does not
		// trigger the ownership check.
		portComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CommPortIdentifier portID = (CommPortIdentifier) portIDs.elementAt(portComboBox.getSelectedIndex());
				if (portID.isCurrentlyOwned()) {
					showWrongPortErrorMessage(portID.getName());
				}
			}
		});
		populateSampling();

		channelComboBox = new JComboBox[numOfChannel];
		channelLabel = new JLabel[numOfChannel];
		for (int j=0; j<numOfChannel; j++) {
			channelComboBox[j] = new JComboBox();
			channelLabel[j] = new JLabel("Channel " + (j+1));
		}
		// Must follow the loop above, which creates the boxes that populateChannel fills.
		populateChannel();

		addRow(0, portLabel, portComboBox);
		addRow(1, samplingLabel, samplingComboBox);
		addRow(2, labProTypeLabel, labProTypeDLabel);
		addRow(3, sensorLabel, sensorDLabel);
		for (int j=0; j<numOfChannel; j++) {
			addRow(4+j, channelLabel[j], channelComboBox[j]);
		}

		commandPanel.add(testButton);
		commandPanel.add(nextButton);
		add(parameterPanel, BorderLayout.CENTER);
		add(commandPanel, BorderLayout.SOUTH);
	}

	/**
	 * A label and its value side by side on one row of the parameter panel.
	 */
	private void addRow(int row, JComponent label, JComponent value) {
		// Both components share one constraints object. gridx stays at its RELATIVE default, so
		// the value is placed right after the label on the given row.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 8, 4, 8);
		parameterPanel.add(label, c);
		parameterPanel.add(value, c);
	}
	
	private void populateSampling() {
		// Offers 0.1 to 1.0 seconds in steps of 0.1, stored as strings; for example, i=3 gives
		// "0.3". nextButton_actionPerformed parses the chosen string back to a float.
		for (int i=1; i<=10; i++) {
			samplingComboBox.addItem(""+i/10.0);
		}
	}

	/**
	 * Every box lists both digital channels and preselects its own index, so box 0 shows
	 * DIG/SONIC1 and box 1 shows DIG/SONIC2. When there are two or more channels the boxes are
	 * disabled, keeping each channel on its preset input. A single channel stays editable.
	 */
	private void populateChannel() {
		String [] channel = {"DIG/SONIC1", "DIG/SONIC2"};
		
		for (int j=0; j<numOfChannel; j++) {
			for (int i=0; i<channel.length; i++) {
				channelComboBox[j].addItem(channel[i]);
			}
			channelComboBox[j].setSelectedIndex(j);
			if (numOfChannel>1) {
				channelComboBox[j].setEnabled(false);
			}
		}
		
	}

	public String getTitle() {
		return title;
	}


	/**
	 * Reads the port, the channel names and the sampling time. setChannel converts the names to
	 * channel numbers inside labProInfo. The panel then stops further edits and hides itself, and
	 * no event is fired.
	 */
	void nextButton_actionPerformed(ActionEvent e) {
		String port = (String) portComboBox.getSelectedItem();
		String [] channel = new String[numOfChannel];
		for (int i=0; i<numOfChannel; i++) {
			channel[i] = (String) channelComboBox[i].getSelectedItem();
		}
		// The string always comes from populateSampling, so the parse sees a decimal such as
		// "0.5".
		float samplingTime = (new Float(((String) samplingComboBox.getSelectedItem()))).floatValue();

		labProInfo.setPortName(port);
		labProInfo.setChannel(channel);
		labProInfo.setSamplingTime(samplingTime);

		// disable port and channel combo boxes
		portComboBox.setEnabled(false);
		for (int j=0; j<numOfChannel; j++) {
			channelComboBox[j].setEnabled(false);
		}
		
		setVisible(false);
		
		
	}
	
	/**
	 * Shows a modal error dialog over this panel naming the port that is in use.
	 */
	private void showWrongPortErrorMessage(String port) {
		String response = port + " port is in use. Please Choose another one.";
		String title = "Wrong port";
		
		JOptionPane.showMessageDialog(this,response,title,JOptionPane.ERROR_MESSAGE); 
		
	}

	/**
	 * Forwards Next clicks to the enclosing panel.
	 */
	class LabProSetupPanel_nextButton_actionAdapter implements ActionListener {
		LabProSetupPanel adaptee;

		LabProSetupPanel_nextButton_actionAdapter(LabProSetupPanel adaptee) {
			this.adaptee = adaptee;
		}

        public void actionPerformed(ActionEvent e) {
			adaptee.nextButton_actionPerformed(e);
        }
	}


	/**
	 * The tester does the serial work on its own thread. This method shows a wait cursor, sleeps
	 * one second on the calling thread, and then restores the cursor it saved. It reports no
	 * result.
	 */
	void testButton_actionPerformed(ActionEvent e) {
		String portName = (String) portComboBox.getSelectedItem();
		try {
			Cursor cursor = this.getCursor();
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
			new LabProSerialPortTester(portName);
			Thread.sleep(1000); // test for one second
			this.setCursor(cursor);

		} catch (Exception ee) {
		}		

	}
	
	


}
