/*
 * Runs multivariate analyses over a VariableOrganizer: it extends the ParametricAnalyzer hooks
 * with multiple regression and PCA, and adds discriminant-analysis setup and Mahalanobis
 * distances. The group helpers share one pattern. They save the organizer's row selection, then
 * for each level of the grouping variable they restore it, select that level's rows and compute a
 * statistic. A final restore leaves the selection as it was. Results are printed through
 * JavaGrinders.itsStringer.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.DataTable;
import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.NumberDescriptives;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;

public class MultiVarAnalyzer extends ParametricAnalyzer {

  public MultiVarAnalyzer(VariableOrganizer anOrganizer){
    super(anOrganizer);
    }

  /**
   * Runs the inherited analysis, then appends the multiple regression listing for the same
   * variables.
   */
  public void doAnalyze_1YnXcontinuous(Variable theYVariable, VariableOrganizer XOrganizer) throws Exception {
    super.doAnalyze_1YnXcontinuous(theYVariable, XOrganizer);
    ((NumberVariable)theYVariable).listMultLinRegressionResults(XOrganizer);
    }

  /**
   * Runs the inherited analysis, then a principal component analysis on the same Y set.
   */
  public void doAnalyze_nY(VariableOrganizer YOrganizer) throws Exception {
    super.doAnalyze_nY(YOrganizer);
    doPCA(YOrganizer);
    }

  public void doMultLinRegression(NumberVariable theYVariable, VariableOrganizer XOrganizer)
      throws Exception {
    // Every exception inside, including the validation ones, is caught and printed, so callers
    // never receive them.
    try {
      // A null X set or Y variable falls back to the organizer's X selection or first Y column.
      // The X set must hold at least two variables.
      if (XOrganizer == null) XOrganizer = getOrganizer().asVariableOrganizerX();
      if (XOrganizer.getNVariables() < 2) throw new Exception("InvalidDataException in doMultLinRegression: select at least two independent variables");
      if (theYVariable == null) theYVariable = (NumberVariable)getOrganizer().getFirstYColumn();
      JavaGrinders.itsStringer.tellln();
      JavaGrinders.itsStringer.tellln("Multiple Linear Regression Analysis");
      theYVariable.listMultLinRegressionResults(XOrganizer);
      }
    catch (Exception e) {
      e.printStackTrace();
      }
    }

  public void doDiscriminant() throws Exception {
    // At least two Y variables and exactly one X variable are required. Otherwise an exception is
    // thrown before anything is printed.
    if (getNYVariables() < 2) throw new Exception("InvalidDataException in" +
      " doDiscriminant: select at least two dependent variables");
    //exactly one X variable is required
    if (getNXVariables() != 1) throw new Exception("InvalidDataException in" +
      " doDiscriminant: select one independent variable");
    JavaGrinders.itsStringer.tellln();
    JavaGrinders.itsStringer.tellln("Discriminant Analysis");
    //get the Y Organizer
    VariableOrganizer YOrganizer = getOrganizer().asVariableOrganizerY();
    //get the first X variable
    Variable varX = getOrganizer().getFirstXColumn();
    String[] xIDs = varX.getIDStrings();
    //create an array of descriptives
    NumberDescriptives[] theDescriptArray = new NumberDescriptives[varX.getNIDs()];
    //create a big table with all the means
    DataTable meanMatrix = new DataTable(YOrganizer.getNVariables(), varX.getNIDs(), true);
    // Rows of the mean table are the X groups and columns are the Y variables. setCellValue takes
    // the column first, so cell (i, j) holds Y variable i's mean in group j.
    for (int i=0; i< varX.getNIDs(); i++){
      meanMatrix.setRowLabel(i, xIDs[i]);
      }
    for (int i=0; i < YOrganizer.getNVariables(); i++){
      NumberVariable varY = (NumberVariable)YOrganizer.getVariable(i);
      meanMatrix.setColLabel(i, varY.getName());
      // Each Y variable's descriptives come back one per X group, in the same order as xIDs.
      theDescriptArray = (NumberDescriptives[])varY.getGroupDescriptives(varX);
      for (int j=0; j< theDescriptArray.length; j++){
        meanMatrix.setCellValue(i, j, theDescriptArray[j].Mean);
        }
      }
    meanMatrix.listTable();
    //calculate variance-covariance matrix for each group
    Matrix[] VarCovars = new Matrix[varX.getNIDs()];
    // Computes one variance-covariance matrix for each X level, then one matrix for the whole
    // current selection.
    VarCovars = getGroupVarCovars(YOrganizer, varX);
    //calculate pooled within groups variance-covariance matrix
    Matrix PooledVarCovars = getVarCovarMatrixJ(YOrganizer);
    PooledVarCovars.inverse();
    }

  public MultiVarDescriptives[] getGroupMVDescriptives(VariableOrganizer YOrganizer, Variable theXVariable) throws Exception {
    //ensures a selected variable organizer is available
    if (YOrganizer == null) {
      if (getOrganizer() == null) throw new Exception("InvalidDataException in MultVarAnalyzer.getMahalanobisVar: no valid set of variables available");
      YOrganizer = getOrganizer().asVariableOrganizerY();
      YOrganizer.checkMinVars(2);
      }
    YOrganizer.saveSelectedRows();
    //Grouping variable
    int IndependentLevels = theXVariable.getNIDs();
    String[] strs = theXVariable.getIDStrings();
    MultiVarDescriptives[] theMVDescripts = new MultiVarDescriptives[IndependentLevels];
    for (int i=0; i < IndependentLevels; i++){
      theMVDescripts[i] = new MultiVarDescriptives();
      // Restoring before each selection makes every group start from the saved selection rather
      // than from the previous group's.
      YOrganizer.restoreSelectedRows();
      theXVariable.selectValue(strs[i], true);
      theMVDescripts[i].varCovarM = getVarCovarMatrixJ(YOrganizer);
      theMVDescripts[i].varMeans = new Matrix(YOrganizer.getVariableMeans());
      // N is the number of rows selected for this group, the same rows used for its matrix and
      // means.
      theMVDescripts[i].N = YOrganizer.getNSelectRows();
      }
    // Leaves the organizer with the selection it had on entry.
    YOrganizer.restoreSelectedRows();
    return theMVDescripts;
    }

  public Matrix[] getGroupVarCovars(VariableOrganizer YOrganizer, Variable theXVariable) throws Exception {
    //ensures a selected variable organizer is available
    if (YOrganizer == null) {
      if (getOrganizer() == null) throw new Exception("InvalidDataException in MultVarAnalyzer.getMahalanobisVar: no valid set of variables available");
      YOrganizer = getOrganizer().asVariableOrganizerY();
      YOrganizer.checkMinVars(2);
      }
    YOrganizer.saveSelectedRows();
    //Grouping variable
    int IndependentLevels = theXVariable.getNIDs();
    String[] strs = theXVariable.getIDStrings();
    Matrix[] theVarCovars = new Matrix[IndependentLevels];
    // Same save/restore loop as getGroupMVDescriptives, keeping only the variance-covariance
    // matrices.
    for (int i=0; i < IndependentLevels; i++){
      YOrganizer.restoreSelectedRows();
      theXVariable.selectValue(strs[i], true);
      theVarCovars[i] = getVarCovarMatrixJ(YOrganizer);
      }
    YOrganizer.restoreSelectedRows();
    return theVarCovars;
    }

  public Matrix[] getGroupMeans(VariableOrganizer YOrganizer, Variable theXVariable) throws Exception {
    //ensures a selected variable organizer is available
    if (YOrganizer == null) {
      if (getOrganizer() == null) throw new Exception("InvalidDataException in MultVarAnalyzer.getMahalanobisVar: no valid set of variables available");
      YOrganizer = getOrganizer().asVariableOrganizerY();
      YOrganizer.checkMinVars(2);
      }
    YOrganizer.saveSelectedRows();
    //Grouping variable
    int IndependentLevels = theXVariable.getNIDs();
    String[] strs = theXVariable.getIDStrings();
    Matrix[] theMeans = new Matrix[IndependentLevels];
    // Same loop again, keeping only each group's mean vector.
    for (int i=0; i < IndependentLevels; i++){
      YOrganizer.restoreSelectedRows();
      theXVariable.selectValue(strs[i], true);
      theMeans[i] = new Matrix(YOrganizer.getVariableMeans());
      }
    YOrganizer.restoreSelectedRows();
    return theMeans;
    }

  public NumberVariable getMahalanobisDistVar(VariableOrganizer YOrganizer) throws Exception {
    //ensures a selected variable organizer is available
    if (YOrganizer == null) {
      if (getOrganizer() == null) throw new Exception("InvalidDataException in MultVarAnalyzer.getMahalanobisVar: no valid set of variables available");
      YOrganizer = getOrganizer().asVariableOrganizerY();
      YOrganizer.checkMinVars(2);
      }
    //create a numbervariable
    NumberVariable theMahalVar = new NumberVariable("Mahalanobis", null);
    // Sized to the organizer's row count, so row i of the result holds the distance for item i.
    theMahalVar.setNRows(YOrganizer.getNRows());
    //get a composite matrix
    Matrix theCentroidM = new Matrix(YOrganizer.getVariableMeans());
    Matrix theVarCovarM = getVarCovarMatrixJ(YOrganizer);
    //calculate Mahalanobis D for each row in the organizer
    for (int i=0; i< YOrganizer.getNRows(); i++){
      Matrix theItemValsM = new Matrix(YOrganizer.getItemValues(i));
      double mahalDist = RHUtilities.getMahalanobisDist(theCentroidM, theItemValsM, theVarCovarM);
      theMahalVar.setValue(i, mahalDist);
      }
    // The distances are printed before the variable is returned.
    theMahalVar.listRows();
    return theMahalVar;
    }

  }
