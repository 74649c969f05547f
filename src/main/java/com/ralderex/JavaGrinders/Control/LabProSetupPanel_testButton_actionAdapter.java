/*
 * Routes Test button clicks to LabProSetupPanel.testButton_actionPerformed. Unlike the Next
 * adapter, it is a separate top-level class rather than a nested class.
 */
package com.ralderex.JavaGrinders.Control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabProSetupPanel_testButton_actionAdapter implements ActionListener {
	LabProSetupPanel adaptee;

	LabProSetupPanel_testButton_actionAdapter(LabProSetupPanel adaptee) {
		this.adaptee = adaptee;
	}

        public void actionPerformed(ActionEvent e) {
		adaptee.testButton_actionPerformed(e);
        }
}
