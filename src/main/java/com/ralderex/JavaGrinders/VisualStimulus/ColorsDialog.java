/*
 * Builds a dialog whose "Color" tab lets the user pick foreground and background colours for a
 * visual stimulus generator and push them to it. Each colour row pairs a swatch panel with a
 * button that opens a modal colour chooser. The swatch's background holds the picked colour, so
 * nothing reaches the generator until Update copies both swatches into it and repaints. The tabbed
 * pane is public so subclasses can add their own tabs after this constructor runs.
 */
package com.ralderex.JavaGrinders.VisualStimulus;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ColorsDialog extends JDialog {

    public VisualStimulusGenerator itsVisGen;
    public JTabbedPane tabs;

    /** Creates new ColorsDialog for the given visual stimulus generator */
    public ColorsDialog(VisualStimulusGenerator VSG) {

        // Setup
        itsVisGen = VSG;
        // The generator must be stored before this call, because both swatches are seeded from its
        // current colours.
        JPanel p1 = makeColorOptions();
        // Make tabs
        tabs = new JTabbedPane();
        tabs.addTab("Color", p1);
        // Put tabbed panel in frame
        getContentPane().add(tabs);
        // Sizes the window to its contents' preferred size; a subclass that adds tabs has to pack
        // again.
        pack();
    }

    public JPanel makeColorOptions() {
        // Foreground Color
        JPanel frontColChooser = new JPanel(new GridLayout(1, 2));
        final JPanel colorSample1 = new JPanel();          // New JPanel for swatch
        colorSample1.setBackground(itsVisGen.foreCol);    // Initialize swatch to Frame foreground color
        colorSample1.setBorder(BorderFactory.createLoweredBevelBorder()); // Add pretty (?) border

        final JButton fCChooser = new JButton("Show Color Chooser...");
        fCChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // showDialog blocks until closed and starts from the current swatch colour; it
                // returns null on Cancel, so the check below keeps the old colour.
                Color newColor = JColorChooser.showDialog(fCChooser, "Choose Front Color", colorSample1.getBackground());
                if (newColor != null) {
                    colorSample1.setBackground(newColor); // Set swatch to Chosen Color
                }
            }
        });
        frontColChooser.add(colorSample1);
        frontColChooser.add(fCChooser);
        frontColChooser.setBorder(BorderFactory.createTitledBorder("Front Color"));

        // Background Color
        JPanel backColChooser = new JPanel(new GridLayout(1, 2));
        final JPanel colorSample2 = new JPanel();
        colorSample2.setBackground(itsVisGen.backCol);
        colorSample2.setBorder(BorderFactory.createLoweredBevelBorder());

        final JButton bCChooser = new JButton("Show Color Chooser...");
        bCChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color newColor = JColorChooser.showDialog(colorSample2, "Choose Background Color", colorSample2.getBackground());
                if (newColor != null) {
                    colorSample2.setBackground(newColor);
                }
            }
        });
        backColChooser.add(colorSample2);
        backColChooser.add(bCChooser);
        backColChooser.setBorder(BorderFactory.createTitledBorder("Back Color"));

        // "Update" to do everything and set up for another trial
        JPanel updatePanel = new JPanel(new GridLayout(2, 1));
        JButton updateButton = new JButton("Update");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Both colours are written on every press, even if only one swatch changed, and
                // the repaint shows them at once.
                if (itsVisGen != null) {
                    itsVisGen.setForeColor(colorSample1.getBackground());
                    itsVisGen.setBackColor(colorSample2.getBackground());
                    itsVisGen.repaint();
                }
            }
        });

        updatePanel.add(new JLabel("Visual Generator Settings"));
        updatePanel.add(updateButton);
        updatePanel.setBorder(BorderFactory.createTitledBorder("Update"));


        // Three equal-height rows: front colour, back colour, Update.
        JPanel cols = new JPanel(new GridLayout(3, 1));
        cols.add(frontColChooser);
        cols.add(backColChooser);
        cols.add(updatePanel);
        return cols;
    }

    public static void main(String args[]) {
        // Standalone run with a generator that has no experiment; it opens this dialog itself.
        new VisualStimulusGenerator(null).setVisible(true);
    }
}
