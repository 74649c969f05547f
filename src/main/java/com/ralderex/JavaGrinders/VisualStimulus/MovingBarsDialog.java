/*
 * Extends the colour dialog with "Bars" and "Move" tabs that edit a moving-bars generator's bar
 * width, gap width and signed speed. Each number is shown as a slider and a spinner kept in step
 * by a pair of change listeners. Each tab has its own Update button that pushes only that tab's
 * values. The superclass constructor builds the Color tab first and stores the same generator as
 * itsVisGen.
 */
package com.ralderex.JavaGrinders.VisualStimulus;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MovingBarsDialog extends ColorsDialog {

   /**
    * Same object as itsVisGen, typed as the moving-bars generator so its bar and speed methods can
    * be called.
    */
   public MovingBarsGenerator itsMovGen;
    
    public MovingBarsDialog(MovingBarsGenerator aFrame) {
        // Builds the Color tab from this generator's colours, so the two new tabs follow it.
        super(aFrame);

        // Setup
        itsMovGen = aFrame;
        
        // Make tabs
        JPanel p3 = makeBarOptions();
        JPanel p4 = makeMoveOptions();
    
        tabs.addTab("Bars", p3);
        tabs.addTab("Move", p4);
        getContentPane().add(tabs);
        pack();
    }
    
    private JPanel makeBarOptions() {
        // Bar and space widths
        JPanel barWidthPanel = new JPanel(new GridLayout(1,2));
        // Range 0 to 200; the spinner has no limits of its own, and a larger or negative spinner
        // value is clamped when copied into the slider.
        final JSlider slider1a = new JSlider(0, 200);
        slider1a.setMajorTickSpacing(50);
        slider1a.setPaintTicks(true);
        slider1a.setPaintLabels(true);
        slider1a.setValue(itsMovGen.getBarWidth());
        final JSpinner spinner1a = new JSpinner();
        // The int is autoboxed to an Integer, which the casts in the listeners and the Update
        // handler rely on.
        spinner1a.setValue(itsMovGen.getBarWidth());
       
        ChangeListener sliderListener1a = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                // While the thumb is dragged the slider fires many events; only the value on
                // release is copied to the spinner.
                if (! slider1a.getValueIsAdjusting()) {
                    int val = slider1a.getValue();
                    spinner1a.setValue(val);
                }
            }
        };
        slider1a.addChangeListener(sliderListener1a);
        
        ChangeListener spinnerListener1a = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                int val = (Integer) spinner1a.getValue();
                // Spinner edits reach the slider at once; setting an equal value fires no further
                // change, so the echo between the two stops after one round.
                slider1a.setValue(val);
            }
        };
        spinner1a.addChangeListener(spinnerListener1a);

        barWidthPanel.add(slider1a);
        barWidthPanel.add(spinner1a);
        barWidthPanel.setBorder(BorderFactory.createTitledBorder("BarWidth"));

        JPanel spaceWidthPanel = new JPanel(new GridLayout(1,2));
        final JSlider slider1b = new JSlider(0, 200);
        slider1b.setMajorTickSpacing(50);
        slider1b.setPaintTicks(true);
        slider1b.setPaintLabels(true);
        slider1b.setValue(itsMovGen.getSpaceWidth());
        final JSpinner spinner1b = new JSpinner();
        spinner1b.setValue(itsMovGen.getSpaceWidth());
       
        ChangeListener sliderListener1b = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                if (! slider1b.getValueIsAdjusting()) {
                    int val = slider1b.getValue();
                    spinner1b.setValue(val);
                }
            }
        };
        slider1b.addChangeListener(sliderListener1b);
        
        ChangeListener spinnerListener1b = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                int val = (Integer) spinner1b.getValue();
                slider1b.setValue(val);
            }
        };
        spinner1b.addChangeListener(spinnerListener1b);
        
        spaceWidthPanel.add(slider1b);
        spaceWidthPanel.add(spinner1b);
        spaceWidthPanel.setBorder(BorderFactory.createTitledBorder("SpaceWidth"));
        
        JPanel updatePanel = new JPanel(new GridLayout(2,1));
        JButton updateButton = new JButton("Update");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (itsVisGen != null) {
                    // Widths are read from the spinners, so a value typed outside 0 to 200 is used
                    // as typed.
                    int barWid = (Integer) spinner1a.getValue();
                    int spacWid = (Integer) spinner1b.getValue();
                    
                    // setDimensions recomputes the unit width and rebuilds the bars from their
                    // starting positions; for example 60 and 140 give a 200-pixel unit.
                    itsMovGen.setDimensions(barWid, spacWid);
                }
            }
        });
        
        updatePanel.add(new JLabel("Visual Generator Settings"));
        updatePanel.add(updateButton);
        updatePanel.setBorder(BorderFactory.createTitledBorder("Update"));
        
        JPanel bars = new JPanel(new GridLayout(3,1));
        bars.add(barWidthPanel);
        bars.add(spaceWidthPanel);
        bars.add(updatePanel);
        
        return bars;
    }
    
    private JPanel makeMoveOptions() {
        // Speed
        JPanel speedPanel = new JPanel(new GridLayout(1,2));
        final JSlider slider1a = new JSlider(-100,100);
        slider1a.setMajorTickSpacing(25);
        slider1a.setPaintTicks(true);
        slider1a.setPaintLabels(true);
        // getSpeed folds direction into the sign, so a leftward generator at 90 starts the slider
        // at -90, and a paused one at 0.
        slider1a.setValue(itsMovGen.getSpeed());
        final JSpinner spinner1a = new JSpinner();
        spinner1a.setValue(itsMovGen.getSpeed());
       
        ChangeListener sliderListener1a = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                if (! slider1a.getValueIsAdjusting()) {
                    int val = slider1a.getValue();
                    spinner1a.setValue(val);
                }
            }
        };
        slider1a.addChangeListener(sliderListener1a);
        
        ChangeListener spinnerListener1a = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                int val = (Integer) spinner1a.getValue();
                slider1a.setValue(val);
            }
        };
        spinner1a.addChangeListener(spinnerListener1a);
        
        speedPanel.add(slider1a);
        speedPanel.add(spinner1a);
        speedPanel.setBorder(BorderFactory.createTitledBorder("Speed"));
        
        JPanel updatePanel = new JPanel(new GridLayout(2,1));
        JButton updateButton = new JButton("Update");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (itsVisGen != null) {
                    // Read from the slider, which the spinner listener keeps in step.
                    int speed = slider1a.getValue();
                    // setSpeed cancels the running task, takes the sign as direction and the
                    // magnitude as speed, and restarts: -40 moves bars left one pixel every 101 -
                    // 40 = 61 ms, and 0 pauses them.
                    itsMovGen.setSpeed(speed);
                }
            }
        });
        
        updatePanel.add(new JLabel("Visual Generator Settings"));
        updatePanel.add(updateButton);
        updatePanel.setBorder(BorderFactory.createTitledBorder("Update"));
        
        JPanel moves = new JPanel(new GridLayout(3,1));
        moves.add(speedPanel);
        moves.add(updatePanel);
        // Keeps the two real rows at a third of the height each, like the other tabs.
        moves.add(new JPanel()); // Empty filler panel
        
        return moves;
    }
    
    public static void main(String args[]) {
        // The generator opens this dialog itself when its window opens.
        new MovingBarsGenerator(null).setVisible(true);
    }
}
