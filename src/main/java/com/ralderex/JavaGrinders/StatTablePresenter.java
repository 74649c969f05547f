/*
 * Adds an Analysis menu to a data-table window, with items to describe the X variables, describe
 * Y, and fit Y by X. addMenus lets the parent build its menus first, appends this menu to
 * mainMenuBar, and then installs the bar. Menu clicks reach actionPerformed, which passes the
 * event to the parent and then dispatches on the action command to the matching analyzer. An
 * exception in an analysis is printed and is not rethrown.
 */
package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.parametric.ParametricAnalyzer;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class StatTablePresenter extends DataTablePresenter {
    /**
     * Each presenter's own menu, made by addAnalysisMenuItems(), which the Presenter constructor
     * reaches before this class's field initializers run.
     */
    JMenu analysisMenu;
    protected JMenuItem miDescriptX;
    protected JMenuItem miDescriptY;

    protected JMenuItem miFitXY;

    public StatTablePresenter(VariableOrganizer anOrganizer, String Title) {
        super(anOrganizer, Title);
    }

    public void addAnalysisMenuItems() {
        //DescriptiveStats
        analysisMenu = new JMenu("Analysis");

        miDescriptX = new JMenuItem("Describe X");
        analysisMenu.add(miDescriptX).setEnabled(true);
        miDescriptX.addActionListener(this);
        miDescriptY = new JMenuItem("Describe Y");
        analysisMenu.add(miDescriptY).setEnabled(true);
        miDescriptY.addActionListener(this);

        analysisMenu.addSeparator();

        //Inferential Stats
        miFitXY = new JMenuItem("Fit Y by X");
        analysisMenu.add(miFitXY).setEnabled(true);
        miFitXY.addActionListener(this);


        mainMenuBar.add(analysisMenu);
    }

    @Override
    public void addMenus() {
        super.addMenus();
        addAnalysisMenuItems();
        setJMenuBar(mainMenuBar);
    }

    @Override
    public void actionPerformed(ActionEvent newEvent) {
        super.actionPerformed(newEvent);

        // Items are matched by comparing action-command strings, which a JMenuItem takes from its
        // label text unless one is set.
        if (newEvent.getActionCommand().equals(miDescriptX.getActionCommand()))
            doDescribeX();
        else if (newEvent.getActionCommand().equals(miDescriptY.getActionCommand()))
            doDescribeY();
        else if (newEvent.getActionCommand().equals(miFitXY.getActionCommand()))
            doFitXY();
    }

    public void doDescribeX() {
        try {
            VariableOrganizer anXOrganizer = itsOrganizer.asVariableOrganizerX();
            // Each X variable is analyzed on its own, with a fresh Analyzer, through the
            // single-variable path.
            for (int i = 0; i < anXOrganizer.getNVariables(); i++) new Analyzer(itsOrganizer).doAnalyze_1Y(anXOrganizer.getVariable(i));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void doDescribeY() {
        try {new Analyzer(itsOrganizer).analyzeY();} catch (Exception e) {e.printStackTrace();}
    }

    public void doFitXY() {
        try {new ParametricAnalyzer(itsOrganizer).analyzeXY();} catch (Exception e) {e.printStackTrace();}
    }
}
