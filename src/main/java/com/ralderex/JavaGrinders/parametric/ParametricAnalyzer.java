/*
 * Runs the parametric analyses chosen for each data design: a one-sample t-test, one-way and
 * factorial ANOVA, simple linear regression, and matrix summaries plus pairwise correlations for
 * several Y-variables. The overridden doAnalyze methods run the superclass logic before casting to
 * NumberVariable and delegating to result objects whose output goes to JavaGrinders.itsStringer.
 * The matrix methods form a chain: the SSCP matrix comes from mean-centred data, the
 * variance-covariance matrix scales it by 1/(n-1), and the correlation matrix divides that
 * element-wise by products of standard deviations. DataTable and list variants wrap that chain,
 * and doPCA decomposes the correlation matrix. A null organizer argument falls back to the Y view
 * of the organizer given to the constructor.
 */
package com.ralderex.JavaGrinders.parametric;

import com.ralderex.JavaGrinders.Analyzer;
import com.ralderex.JavaGrinders.DataTable;
import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.Jama.SingularValueDecomposition;
import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.NumberVariable;
import com.ralderex.JavaGrinders.Variable;
import com.ralderex.JavaGrinders.VariableOrganizer;

import java.util.Arrays;

/**
 * Collection of parametric analytical procedures.
 */
public class ParametricAnalyzer extends Analyzer {

    /**
     * Constructor registers data organizer.
     */
    public ParametricAnalyzer(VariableOrganizer anOrganizer) {
        // The organizer handed to Analyzer is what getOrganizer() returns later, when a matrix
        // method is called with a null organizer.
        super(anOrganizer);
    }

    /**
     * The mean of the Y-variable is compared with a given parameter (null hypothesis).
     */
    public void doCompare_1Y(double mean, NumberVariable theYVariable) throws Exception {
        // The mean argument is the hypothesised population value that the sample mean of
        // theYVariable is tested against.
        dotTest(mean, theYVariable);
    }

    /**
     * <p>One X-variable with two (parametric) categories and one Y-variable
     * is analyzed with an analysis of variance.
     */
    @Override
    public void doAnalyze_1Y1X2Groups(Variable theXVariable, Variable theYVariable) throws Exception {
        // Two groups take the same route as n groups, so they get the one-way ANOVA output rather
        // than a separate two-group procedure.
        doAnalyze_1Y1XnGroups(theXVariable, theYVariable);
    }

    /**
     * <p>One X-variable with at least three (parametric) categories and one Y-variable
     * is analyzed with an analysis of variance.
     */
    @Override
    public void doAnalyze_1Y1XnGroups(Variable theXVariable, Variable theYVariable) throws Exception {
        // The superclass step runs first, then the Y cast; a Y-variable that is not a
        // NumberVariable raises ClassCastException here, while X stays a plain Variable because it
        // only supplies group labels.
        super.doAnalyze_1Y1XnGroups(theXVariable, theYVariable);
        doANOVA(theXVariable, (NumberVariable) theYVariable);
    }

    /**
     * <p>One X-variable with continuous values (parametric) and one Y-variable
     * is analyzed with a linear regression.
     */
    @Override
    public void doAnalyze_1Y1Xcontinuous(Variable theXVariable, Variable theYVariable) throws Exception {
        super.doAnalyze_1Y1Xcontinuous(theXVariable, theYVariable);
        // Both variables must be NumberVariables, since the regression treats X as a continuous
        // predictor.
        doRegression((NumberVariable) theXVariable, (NumberVariable) theYVariable);
    }

    /**
     * <p>Two or more X-variables with at least two (parametric) groups each are to be used to analyze
     * the values of a Y-variable (factorial design).
     */
    @Override
    public void doAnalyze_1YnXnGroups(Variable theYVariable, VariableOrganizer XOrganizer) throws Exception {
    	super.doAnalyze_1YnXnGroups(theYVariable, XOrganizer);
        // The X-variables stay together in their organizer so that the factorial model can cross
        // all of their categories.
        doFactorialANOVA((com.ralderex.JavaGrinders.NumberVariable) theYVariable, XOrganizer);
    }

    /**
     * <p>The SSCP, variance-covariance and correlation matrices of two or more Y-variables
     * are listed, followed by the correlation results for every pair of variables.
     */
    @Override
    public void doAnalyze_nY(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        super.doAnalyze_nY(YOrganizer);
        // The three matrices are listed in the order they are built (SSCP, then covariance, then
        // correlation), before any pairwise results are printed.
        listSSCPMatrix(YOrganizer);
        listVarCovarMatrix(YOrganizer);
        listCorrMatrix(YOrganizer);

        int nVars = YOrganizer.getNVariables();

        // Pairs are formed with j > i, so each unordered pair is reported once and a variable is
        // never paired with itself; for three variables the pairs are (0,1), (0,2) and (1,2).
        for (int i = 0; i < nVars; i++) {
            Variable aVari = YOrganizer.getVariable(i);
            if (!(aVari instanceof com.ralderex.JavaGrinders.NumberVariable)) {
                if (JavaGrinders.listWarnings) {
                    JavaGrinders.itsStringer.tellln("Invalid Data Alert in ParametricAnalzyer.doAnalyze_nY: correlations can only be calculated between NumberVariables. " +
                            aVari.getName() + " is not recognized as a NumberVariable.");
                }
                // A non-numeric variable at position i skips its whole row of pairs; the skip
                // happens whether or not the warning is printed.
                continue;
            }
            for (int j = i + 1; j < nVars; j++) {
                Variable aVarj = YOrganizer.getVariable(j);
                if (!(aVarj instanceof com.ralderex.JavaGrinders.NumberVariable)) {
                    if (JavaGrinders.listWarnings) {
                        JavaGrinders.itsStringer.tellln("Invalid Data Alert in ParametricAnalzyer.doAnalyze_nY: correlations can only be calculated between NumberVariables. " +
                                aVarj.getName() + " is not recognized as a NumberVariable.");
                    }
                    // A non-numeric variable at position j skips only that single pair, and the
                    // outer loop carries on.
                    continue;
                }
                ((NumberVariable) aVari).listCorrelationResults((NumberVariable) aVarj);
            }
        }
    }

    /**
     * Create SSCP Matrix.
     */
    public Matrix getSSCPMatrixJ(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        // The fallback and its check for at least two dependent variables apply only when no
        // organizer is passed in; a caller-supplied organizer is used as given.
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in getSSCPMatrixJ: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            if (YOrganizer.getNYVariables() < 2) {
                throw new Exception("InvalidDataException in getSSCPMatrixJ: at least 2 dependent variables necessary");
            }
        }
        //Generate mean-Matrix with same size as YOrganizer-matrix and calculate it
        //with the correct Variable.getMeanValues()
        double aMeanVector[][] = new double[YOrganizer.getNVariables()][YOrganizer.getNValidRows()];
        double mean;
        NumberVariable aVar;
        for (int i = 0; i < YOrganizer.getNVariables(); i++) {
            aVar = (NumberVariable) YOrganizer.getVariable(i);
            mean = aVar.getMeanValue();
            Arrays.fill(aMeanVector[i], mean);
        }
        Matrix dataM = YOrganizer.asJAMAMatrix();
        dataM = dataM.minus(new Matrix(aMeanVector).transpose());
        // Multiplying the transposed centred data by itself gives a variables-by-variables matrix
        // with sums of squared deviations on the diagonal and cross products elsewhere; centred
        // columns [-1,0,1] and [-2,0,2] give [[2,4],[4,8]].
        return (dataM.transpose().times(dataM));
    }

    /**
     * Create Variance-Covariance Matrix.
     */
    public Matrix getVarCovarMatrixJ(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in ParametricAnalyzer.getVarCovarMatrixJ: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        // Scaling by 1/(n-1) turns sums into sample covariances; the example above with n = 3
        // becomes [[1,2],[2,4]], and with a single valid row the factor is 1.0/0, which is
        // Infinity.
        return getSSCPMatrixJ(YOrganizer).times(1.0 / (YOrganizer.getNValidRows() - 1));
    }

    /**
     * Calculate Correlation Matrix from Variance-Covariance Matrix. (Division is valid for
     * every value because the Variance-Covariance matrix is on every position the product of every Variable)
     */
    public Matrix getCorrMatrixJ(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in ParametricAnalyzer.getCorrMatrixJ: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        Matrix aMatrix = getVarCovarMatrixJ(YOrganizer);
        double[] varSD = new double[YOrganizer.getNVariables()];
        // The value -1 makes the first search start at column 0; each later search starts just
        // past the previous hit, so varSD[i] comes from the i-th selected Y column.
        int ColumnNum = -1;
        for (int i = 0; i < YOrganizer.getNVariables(); i++) {
            ColumnNum = YOrganizer.getNextSelectYColumnIndex(ColumnNum + 1);
            varSD[i] = ((NumberVariable) YOrganizer.getVariable(ColumnNum)).getSDValue();
        }
        double SDProducts[][] = new double[YOrganizer.getNVariables()][YOrganizer.getNVariables()];
        for (int i = 0; i < YOrganizer.getNVariables(); i++) {
            for (int j = 0; j < YOrganizer.getNVariables(); j++) {
                SDProducts[i][j] = varSD[i] * varSD[j];
            }
        }
        // The element-wise division gives cov(i,j)/(sd(i)*sd(j)); covariances [[1,2],[2,4]] with
        // SDs 1 and 2 divide by products [[1,2],[2,4]] to give all ones, a perfect correlation,
        // while a zero SD yields NaN or Infinity in that row and column.
        return aMatrix.arrayRightDivide(new Matrix(SDProducts));
    }

    /**
     * Create SSCP Matrix as DataTable.
     */
    public com.ralderex.JavaGrinders.DataTable getSSCPMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in getSSCPMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        // The row and column labels come from the organizer's variable names, which assumes those
        // names follow the same order as the matrix rows.
        com.ralderex.JavaGrinders.DataTable aTable = new com.ralderex.JavaGrinders.DataTable(getSSCPMatrixJ(YOrganizer), true);
        aTable.setRowColLabels(YOrganizer.getVariableNames());
        return aTable;
    }

    /**
     * Create Variance-Covariance Matrix as DataTable.
     */
    public com.ralderex.JavaGrinders.DataTable getVarCovarMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in getVarCovarMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        com.ralderex.JavaGrinders.DataTable aTable = new DataTable(getVarCovarMatrixJ(YOrganizer), true);
        aTable.setRowColLabels(YOrganizer.getVariableNames());
        return aTable;
    }

    /**
     * Create Correlation Matrix as DataTable.
     */
    public DataTable getCorrMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in getCorrMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        DataTable aTable = new DataTable(getCorrMatrixJ(YOrganizer), true);
        aTable.setRowColLabels(YOrganizer.getVariableNames());
        return aTable;
    }

    public void listSSCPMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in listSSCPMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        JavaGrinders.itsStringer.tellln("Sums of Squares and Cross Products Matrix:");
        // The organizer has already been resolved at this point, so getSSCPMatrix receives a
        // non-null value and skips its own fallback.
        DataTable aTable = getSSCPMatrix(YOrganizer);
        aTable.listTable(false);
    }

    public void listVarCovarMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in listVarCovarMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        JavaGrinders.itsStringer.tellln("Variance Covariance Matrix:");
        DataTable aTable = getVarCovarMatrix(YOrganizer);
        aTable.listTable(false);
    }

    public void listCorrMatrix(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        if (YOrganizer == null) {
            if (getOrganizer() == null) {
                throw new Exception("InvalidDataException in listCorrMatrix: no valid set of variables available");
            }
            YOrganizer = getOrganizer().asVariableOrganizerY();
            YOrganizer.checkMinVars(2);
        }
        JavaGrinders.itsStringer.tellln("Correlation Matrix:");
        DataTable aTable = getCorrMatrix(YOrganizer);
        aTable.listTable(false);
    }

    /**
     * Lists the results from singular value decomposition (SVD)
     * used for principle components analysis (PCA).
     */
    public void doPCA(com.ralderex.JavaGrinders.VariableOrganizer YOrganizer) throws Exception {
        // A null YOrganizer is passed on unchanged, so listCorrMatrix and getCorrMatrixJ each
        // resolve the fallback organizer on their own.
        listCorrMatrix(YOrganizer);
        Matrix aMatrix = getCorrMatrixJ(YOrganizer);
        JavaGrinders.itsStringer.tellln("Principal Components Analysis");
        JavaGrinders.itsStringer.tellln("Matrix condition: " + aMatrix.cond());
        JavaGrinders.itsStringer.tellln("Matrix rank: " + aMatrix.rank());
        // A correlation matrix is symmetric positive semidefinite, so its singular values equal
        // its eigenvalues and U holds its eigenvectors, which is why the SVD's S is printed as the
        // eigenvalue matrix.
        SingularValueDecomposition aSVD = aMatrix.svd();

        JavaGrinders.itsStringer.tellln();
        JavaGrinders.itsStringer.tellln("EigenValue Decomposition of Correlation Matrix A");
        JavaGrinders.itsStringer.tellln("   produces U and S2 matrices where A = U*S2*U\'");
        JavaGrinders.itsStringer.tellln();
        JavaGrinders.itsStringer.tellln("   Eigenvalue Matrix = S2");
        Matrix s2Matrix = aSVD.getS();
        // print(6, 3) uses a column width of 6 and 3 decimal places, the same format as every
        // matrix printed below.
        s2Matrix.print(6, 3);
        JavaGrinders.itsStringer.tellln();
        JavaGrinders.itsStringer.tellln("   Eigenvector Matrix = U");
        Matrix uMatrix = aSVD.getU();
        uMatrix.print(6, 3);
        // Everything below is a check or a derived view of the decomposition and is printed only
        // when listDetail is set.
        if (JavaGrinders.listDetail) {
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   transposed Eigenvector Matrix = U\' (also inverse Eigenvector Matrix)");
            // U has orthonormal columns, so its inverse equals its transpose, which the label
            // reflects.
            uMatrix.inverse().print(6, 3);

            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   I = U*U\'");
            // This product should print as the identity matrix, apart from rounding.
            uMatrix.times(uMatrix.transpose()).print(6, 3);

            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   Squared Eigenvector Matrix = U2");
            Matrix u2Matrix = aSVD.getU().sqr();
            u2Matrix.print(6, 3);
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   Original Correlation Matrix = U*S2*U\'");
            // Rebuilding U*S2*U' should reproduce the correlation matrix printed at the start.
            uMatrix.times(s2Matrix.times(uMatrix.transpose())).print(6, 3);

            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   Singular Value Matrix = S");
            Matrix sMatrix = s2Matrix.sqrt();
            sMatrix.print(6, 3);
            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   Factor Pattern Matrix = U*S");
            // S is diagonal, so column j of U*S is eigenvector j scaled by the j-th diagonal entry
            // of S.
            Matrix fMatrix = uMatrix.times(sMatrix);
            fMatrix.print(6, 3);

            JavaGrinders.itsStringer.tellln();
            JavaGrinders.itsStringer.tellln("   Squared Factor Pattern Matrix = (U*S)2");
            fMatrix.sqr().print(6, 3);
        }
    }

    /**
     * Do an t-Test for one Variable, and one population-value.
     */
    public void dotTest(double mean, NumberVariable theYVariable) throws Exception {
        JavaGrinders.itsStringer.tellln("One-sample t-Test");
        // The test statistics are computed inside NumberVariable; this method only prints a
        // heading and lists the results.
        tTestResults theResults = theYVariable.gettTestResults(mean);
        theResults.list();
    }

    /**
     * Do an Analysis of Variance for one numeric Y-Variable, and one categorial X-Variable.
     */
    public void doANOVA(Variable theXVariable, NumberVariable theYVariable) throws Exception {
        JavaGrinders.itsStringer.tellln("1-way Analysis of Variance (ANOVA)");
        ANOVAResults theResults =
            theYVariable.getANOVAResults(theXVariable);
        theResults.listModelDesign();
        // The one-way model prints the plain ANOVA table, whereas the factorial version below uses
        // listANOVATableDetail.
        theResults.listANOVATable();
    }

    /**
     * Do an Analysis of Variance for one numeric Y-Variable, and several categorial X-Variables.
     */
    public void doFactorialANOVA(NumberVariable theYVariable, VariableOrganizer XOrganizer) throws Exception {
        JavaGrinders.itsStringer.tellln("Full Factorial Analysis of Variance (ANOVA)");
        ANOVAResults theResults = theYVariable.getANOVAResults(XOrganizer);
        theResults.listModelDesign();
        theResults.listANOVATableDetail();
    }

    /**
     * Do an linear regression analysis for two numeric variables.
     */
    public void doRegression(NumberVariable theXVariable, NumberVariable theYVariable) throws Exception {
        JavaGrinders.itsStringer.tellln("Linear Regression Analysis");
        // A fresh organizer that holds only X lets the multiple-regression routine serve as a
        // simple two-variable regression.
        VariableOrganizer XOrganizer = new VariableOrganizer();
        XOrganizer.register(theXVariable);
        theYVariable.listMultLinRegressionResults(XOrganizer);
    }
}
