package com.ralderex.JavaGrinders;

import com.ralderex.JavaGrinders.Jama.Matrix;
import com.ralderex.JavaGrinders.RHUtilities.RHUtilities;
import com.ralderex.JavaGrinders.Utilities.Statistics;

import java.io.BufferedWriter;
import java.util.Iterator;
import java.util.TreeMap;

/**
*     <p>     This class stores values for a Contingency 2x2 or square table and calculates 
*			their expected values. This table also performs a range of analytical tests including Chi-square and G.
*			A square table has the option of whether to include its diagonal.
*			Column headers and Row sub-headers can be set for the Table
*			(or they will be generated using numeric values)
*      </p>
* 
*/

public class ContingencyTable implements Cloneable
{
	private String itsName = ""; 
	/**
	 * Cells are indexed [column][row]: the first index (xLoc, i) picks the column and the second
	 * (yLoc, j) picks the row.
	 */
	private double [][] itsData;
	/** Maximum number of iterations between Expectation and Maximum steps*/
	public final int NUM_MAXITERATOR = 500;
	/** Number of significant digits used in calculations on probability tables*/
	private final int PRECISION_DIGS = 3;
	/** Precision allowed for comparison in probability tables*/
	public int PRECISIONMULT;  // 10 ^ PRECISION_DIGS
	/** Number of Rows in the matrix */
	public int MatrixRows = 0; 
	/** Number of Columns in the matrix */
	public int MatrixCols = 0;
	private int MatrixSize = 0;
	private double [] itsRowSums;
	private double [] itsColSums;
	public double itsTotalSum;
	/**
	 * If this Contingency Table has a diagonal
	 */
	public boolean diagonal; 
	/**  Measuring the number of Iterations between Expectation and Maximum steps*/
	public int iterated = 0;
	private String [] itsRowLabels;
	private String [] itsColLabels;
	
	// For PermP's
	private final int MAX_PERMUTATIONS = 100;
	private int [][] Perms = null;
	private double [] itsColPs = null;
	private double [][] itsTablePs = null;
	
	/**
	 * Creates a new matrix table, allowing the user to specify table dimensions, presence of a diagonal and a name.
	 */
	public ContingencyTable(int MatrixCols, int MatrixRows, boolean diagonal, String theName)
	{
		try{
			// Set up matrix size and diagonal
			PRECISIONMULT = (int)Math.pow(10,PRECISION_DIGS);
			setMatrixDimensions(MatrixCols, MatrixRows, diagonal);
			setName(theName);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Creates a new matrix table, allowing the user to specify table dimensions, presence of a diagonal.
	 */
	public ContingencyTable(int MatrixCols, int MatrixRows, boolean diagonal) 
	{
		this(MatrixCols, MatrixRows, diagonal, "");
	}
	
	/**
	 * Creates a new matrix table with a diagonal, allowing the user to specify table dimensions and a name.
	 */
	public ContingencyTable(int MatrixCols, int MatrixRows, String theName) 
	{
		this(MatrixCols, MatrixRows, true, theName);
	}

	/**
	 * Creates a new matrix table with a diagonal, allowing the user to specify table dimensions.
	 */
	public ContingencyTable(int MatrixCols, int MatrixRows) 
	{
		this(MatrixCols, MatrixRows, true, "");
	}

	/**
	 * Creates a new matrix table with a diagonal, allowing the user to specify table values.
	 */
	public ContingencyTable(double [][] theArray) 
	{
		this(theArray, true);
	}

	/**
	 * Creates a new matrix table, allowing the user to specify table values, presence of a diagonal.
	 */
	public ContingencyTable(double [][] theArray, boolean diagonal) 
	{
		// The outer array length becomes the column count, matching the [column][row] layout.
		this (theArray.length, theArray[0].length, diagonal);
		try {
			this.set2DArray(theArray);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Allows for the creation of a new matrix table from a MatrixJAMA (<cite>Requires Jama.Matrix</cite>)
	 */
	public ContingencyTable(Matrix aMatrix, boolean diagonal) 
	{
		this (aMatrix.getNRows(), aMatrix.getNColumns(), diagonal);
		try {
			this.set2DArray(aMatrix.getArray());
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * If set will return the name of the matrix for printing
	 */
	public String getName() {
		return itsName;
	}

	/**
	 * Sets the name of the matrix for printing
	 */
	public void setName(String theName) {
		itsName = theName;
	}
	
	/**
	 * Sets the value for a selected  cell in the table defined by its X and Y co-ordinates
	 */
	public void setCellValue(int xLoc, int yLoc, double inValue){
		// A table without a diagonal ignores writes to diagonal cells and only prints a message.
		if ((yLoc == xLoc) && (!diagonal)){
			System.err.println("InvalidMatrixException in setCellValue: diagonal is structurally zero and no values can be set");
		}else{
			itsData[xLoc][yLoc] = inValue;
		}
	}
	
	/**
	 * Increments the value for a selected  cell in the table defined by its X and Y co-ordinates
	 */
	public void incrementCellValue(int xLoc, int yLoc){
		if ((yLoc == xLoc) && (!diagonal)){
			System.err.println("InvalidMatrixException in setCellValue: diagonal is structurally zero and no values can be set");
		}else{
			itsData[xLoc][yLoc] += 1;		
		}
	}	
	/**
	 * Returns the number stored in the cell defined by xLoc, yLoc.
	 */
	public double getCellValue(int xLoc, int yLoc)
	{
		// The table has a diagonal of integer 0's which should be ignored.
		if ((xLoc == yLoc) && (!diagonal)) {
			System.err.println("InvalidMatrixException in getCellValue: diagonal is structurally zero and contains no value");
			return 0.0;
		}else{
			return (itsData[xLoc][yLoc]);
		}
	}
	
	/**
	 * Takes an array of probabilitie and sets-up that number of columns with a single set of column probabilities
	 */
	public void setTablePs(double [][] theTPs) throws Exception{
		if (theTPs == null){ throw new Exception("Error in ContingencyTable.setTablePs: no probabilities provided");}
		if (theTPs.length != this.getNCols()){ throw new Exception("Error in ContingencyTable.setTablePs: mismatch between the number of provided probabilites and table colums");}
		if (theTPs[0].length != this.getNRows()){ throw new Exception("Error in ContingencyTable.setTablePs: mismatch between the number of provided probabilites and table rows");}
		double sum = 0;
		for (int j = 0; j < this.getNRows(); j++){
			for (int i = 0; i < this.getNCols(); i++){
				sum += theTPs[i][j];
			}
		}
		if ((sum < 0.999999)||(sum > 1.000001)){ throw new Exception("Error in ContingencyTable.setTablePs: probabilities do not add to 1");}
		// The caller's array is kept by reference, so later changes to it show through.
		itsTablePs = theTPs;
		
		
		// Calculate Column Ps as well
		ContingencyTable aTable = new ContingencyTable(this.getNCols(), this.getNRows(),"");
		aTable.set2DArray(theTPs);
		// Column probabilities are the column sums of the [column][row] probability table.
		this.setColumnPs(aTable.getColSums());
	}
	
	/**
	 * Takes an array of probabilities and sets-up that number of columns with a single set of column probabilities
	 */
	public void setColumnPs(double [] thePs) throws Exception{
		if (thePs == null){ throw new Exception("Error in ContingencyTable.setColumnPs: no probabilities provided");}
		if (thePs.length != this.getNCols()){ throw new Exception("Error in ContingencyTable.setColumnPs: mismatch between the number of provided probabilites and table colums");}
		double sum = 0;
		for(int i =0; i<thePs.length; i++){
			sum+=thePs[i];
		}
		// A tolerance of 0.000001 absorbs rounding; for example, three values of 1/3 add to just
		// under 1.
		if ((sum < 0.999999)||(sum > 1.000001)){
			throw new Exception("Error in ContingencyTable.setColumnPs: probabilities do not add to 1");
		}else{
			itsColPs = thePs;
		}
	}
	public void clearColumnPs(){ itsColPs = null; }
	
	public void clearTablePs(){ itsTablePs = null; }
	public void clearPs(){ 
		clearColumnPs();
		clearTablePs();
	}
	
	public double [][] getTablePs(){ return itsTablePs; }
	
	public double [] getColumnPs(){ return itsColPs; }
	
	
	// Matrix management functions
	
	/**
	 * Allocates a new matrix and size the row and colum tags to match it
	 */
	public void setMatrixDimensions(int MatrixCols, int MatrixRows, boolean diagonal) throws Exception 
	{
		this.MatrixRows = MatrixRows;
		this.MatrixCols = MatrixCols;
		// MatrixSize changes only for square dimensions; otherwise it keeps its previous value.
		if ((MatrixRows == MatrixCols)) MatrixSize = MatrixCols;
		if (!diagonal){
			checkSquare();
		}
		this.diagonal = diagonal;
		iterated = 0;
		itsData = new double [MatrixCols][MatrixRows];
		clearSums();
		setDefaultRowColLabels();
	}
	
	/**
	 * Returns the size of the matrix 
	 */
	public int getMatrixSize() 
	{
		return(MatrixSize);
	}

	/**
	 * Sets up a new square matrix of the given size. Automatically sets up row and colum tags
	 */
	public void setMatrixSize(int MatrixSize) 
	{
		try{
			setMatrixDimensions(MatrixSize, MatrixSize, diagonal);
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns the number rows in the matrix
	 */
	public int getNRows() 
	{
		return(MatrixRows);
	}
	
	/**
	 * Returns the number columns in the matrix
	 */
	public int getNCols(){ return(MatrixCols); }
	
	
	/**
	 * Change the current diagonal setting to either true or false, keeping the existing data and labels.
	 */
	public void setDiagonal(boolean diagonal){
		// setMatrixDimensions allocates a new data array and default labels, so the current ones
		// are saved first and put back afterwards. Sums are cleared and need fillSums.
		double [][] theData = itsData;
		String [] theRowLabels = itsRowLabels;
		String [] theColLabels = itsColLabels;
		try{
			// When switching to no diagonal, the diagonal values stay in itsData but getCellValue
			// no longer reads them.
			setMatrixDimensions(MatrixCols, MatrixRows, diagonal);
			itsData = theData;
			itsRowLabels = theRowLabels;
			itsColLabels = theColLabels;
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Sets standard row and column tags to enumerate the selected matrix
	 */
	public void setDefaultRowColLabels(){
		String [] rLabels = new String[MatrixRows];
		for (int i = 0; i < MatrixRows; i++){
			Integer anI = new Integer(i);
			rLabels[i] = anI.toString();
		}
		setRowLabels(rLabels);
		String [] cLabels = new String[MatrixCols];
		for (int i = 0; i < MatrixCols; i++){
			Integer anI = new Integer(i);
			cLabels[i] = anI.toString();
		}
		setColLabels(cLabels);
	}
	
	/**
	 * Sets provided values in a TreeMap as prefixes for the rows and columns respectively. 
	 */
	public void setRowColLabels(TreeMap Labels){
		setRowLabels(Labels);
		setColLabels(Labels);
	}
	
	/**
	 * Sets provided values in a String as prefixes for the rows and columns respectively. 
	 */
	public void setRowColLabels(String [] Labels){
		setRowLabels(Labels);
		setColLabels(Labels);

	}
	
	/**
	 * Sets provided values in a TreeMap as prefixes for each row. 
	 */
	public void setRowLabels(TreeMap Labels){
		itsRowLabels = new String[MatrixRows];
	    // Each key labels the row its Integer value indexes, as the ID maps count them. Keys are
	    // listed by their string form.
	    Iterator iter = Labels.keySet().iterator();
	    while (iter.hasNext()) {
	        Object aKey = iter.next();
	        itsRowLabels[((Integer) Labels.get(aKey)).intValue()] = aKey.toString();
	    }	
	}
	
	/**
	 * Sets provided values in a String as prefixes for each row. 
	 */
	public void setRowLabels(String [] Labels){
		itsRowLabels = new String[MatrixRows];
		for (int i = 0; i < MatrixRows; i++){
			itsRowLabels[i] = Labels[i];
		}	
	}
	
	/**
	 * Sets provided values in a TreeMap as prefixes for each Column. 
	 */
	public void setColLabels(TreeMap Labels){
		itsColLabels = new String[MatrixCols];
	    Iterator iter = Labels.keySet().iterator();
	    while (iter.hasNext()) {
	        Object aKey = iter.next();
	        itsColLabels[((Integer) Labels.get(aKey)).intValue()] = aKey.toString();
	    }	
	}
	
	/**
	 * Sets provided values in a String as prefixes for each Column. 
	 */
	public void setColLabels(String [] Labels){
		itsColLabels = new String[MatrixCols];
		for (int i = 0; i < MatrixCols; i++){
			itsColLabels[i] = Labels[i];
		}	
	}
	
	/**
	 * Returns a set of row tags as a String array 
	 */
	public String[] getRowLabels() {
		return itsRowLabels;
	}
	
	/**
	 * Returns a set of column tags as a String array 
	 */
	public String[] getColLabels() {
		return itsColLabels;
	}
	
	/**
	 * Sets provided value as a label for the given column
	 */
	public void setColLabel(int column, String aString){
		itsColLabels[column] = aString;
	}
	
	/**
	 * Returns the set value as a label for the given column
	 */
	public String getColLabel(int column){
		return itsColLabels[column];
	}
	
	/**
	 * Sets provided value as a label for the given row
	 */
	public void setRowLabel(int row, String aString){
		itsRowLabels[row] = aString;
	}

	/**
	 * Returns the set value as a label for the given row
	 */
	public String getRowLabel(int row){
		return itsRowLabels[row];
	}
	
	// Data population functions
	
	/**
	 * Sets a block of values in a Java two dimensional array of doubles (<code>double[][]</code>) as a starting point for a new matrix. 
	 */
	public void set2DArray(double[][] inMatrix) throws Exception 
	{
		for (int i = 0; i < MatrixCols ; i++){
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){
					setCellValue(i, j, (inMatrix[i][j]));
				}
			}
 		}
		fillSums();
	}
	
	/**
	 * Returns the table in a Java two dimensional array of doubles (<code>double[][]</code>). 
	 */
	public double[][] as2DdoubleArray() 
	{
		return(itsData);
	}
	
	/**
	 * Returns the table in a Java two dimensional array of Strings (<code>String[][]</code>). 
	 */
	public String[][] as2DStringArray() 
	{
		String [][] theStrings = new String [MatrixCols][MatrixRows];
		for (int i = 0; i < MatrixCols ; i++){
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){
					theStrings[i][j] = new String (""+itsData[i][j]);
				}
			}
		}
		return(theStrings);
	}
	
	/**
	 * Returns the contents of the table as a MatrixJAMA matrix.
	 */
	public Matrix asJAMAMatrix(){
		return (new Matrix(as2DdoubleArray()));
	}
	
	// Sums
	/**
	 * Clears the sum data for the table, leaving the original values unchanged
	 */
	public void clearSums() {
		itsRowSums = new double [MatrixRows];
		itsColSums = new double [MatrixCols];
		itsTotalSum = 0.0;
	}
	
	/**
	 * Blanks all the values in the table, whilst leaving structure and any labels untouched
	 */
	public void clearTable() {
		for (int i = 0; i < MatrixCols ; i++){	
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){
					setCellValue(i, j, 0.0);
				}
			}
		}
		clearSums();
	}

	/**
	 * Calculates the Row and Column totals for all the data in the table
	 */
	public void fillSums(){
		try{
			checkMatrix();
			// checkMatrix runs before the sums are cleared, so a negative cell leaves the previous
			// sums in place and only prints a message.
			clearSums();
			double aValue;
			for (int i = 0; i < MatrixCols ; i++) {	
				for (int j = 0; j < MatrixRows; j++) {
					if ((i != j) || diagonal){
						aValue = getCellValue(i,j);
						// Row totals go by the second index and column totals by the first.
						itsRowSums[j] += aValue;
						itsColSums[i] += aValue;
						itsTotalSum += aValue;
					}
				}
			}
		}catch(Exception e){System.out.println(e.toString());}
	}
	/**
	 * Returns an array of the Row totals for the data in the table. This function requires fillSums to have been previously called.
	 */
	public double [] getRowSums() {
		return(itsRowSums);
	}
	
	public double getRowSum(int row) throws Exception {
		return(itsRowSums[row]);
	}
	
	/**
	 * Returns an array of the Column totals for the data in the table. This function requires fillSums to have been previously called.
	 */
	public double [] getColSums() {
		return(itsColSums);
	}
	
	public double getColSum(int col) throws Exception {
		return(itsColSums[col]);
	}
	
	/**
	 * Returns the total for all the data in the table. This function requires fillSums to have been previously called.
	 */
	public double getTotalSum() throws Exception {
		return(itsTotalSum);
	}
	
	/**
	 * Transposes the columns and rows of the ContingencyTable.
	 */
	public ContingencyTable transpose() throws Exception {
		// super.clone is shallow, so transTable shares the current data and label arrays.
		// setMatrixDimensions then gives this table fresh arrays, so the old values stay readable
		// through transTable. The clone must therefore happen before the dimensions are reset.
		ContingencyTable transTable = (ContingencyTable)clone();
		setMatrixDimensions(transTable.MatrixRows, transTable.MatrixCols, transTable.diagonal);
		setColLabels(transTable.getRowLabels());
		setRowLabels(transTable.getColLabels());
		for (int i = 0; i < MatrixCols ; i++) {	
			for (int j = 0; j < MatrixRows; j++) {
				if (diagonal || (i != j)){
					setCellValue(i,j,transTable.getCellValue(j, i));
				}
			}
		}
		fillSums();
		return (this);
	}
	
	/**
	 * The copy shares itsData, the label arrays and the sum arrays with the original, so writing a
	 * cell in either one changes both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
	// Make a shallow copy.
		return super.clone();		
	}
	// The following functions calculate tables derived from this table
	
	/**
	 * Returns a matrix of values equal to the sum of the original table and its reverse (table.sum+revTable.sum).<br>
	 * (e.g. this function can create a pairs+duels=starts matrix for dominance analysis).
	 */
	public double [][] getTotalsMatrix(){
		double [][] aMatrix = new double [MatrixCols][MatrixRows];
		for (int i = 0; i < MatrixCols ; i++) {	
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){
					aMatrix[i][j] = getCellValue(i, j) + getCellValue(j, i);
				}
			}
		}
		return(aMatrix);
	}
	
	/**
	 * Returns a contingency table with no zero cells.
	 */
	public double [][] getNoZeroCellMatrix(){
		// if any zero cells add 1/4 to each value and remove any zeros.
		double [][] aMatrix = new double[MatrixCols][MatrixRows];
		if (getZeroCells() > 0){
			// When any zero is present, 0.25 is added to every cell, not only the zeros. For
			// example, [0, 3] becomes [0.25, 3.25].
			double addedToEachCell = (double)1/4;
			for (int i = 0; i < MatrixCols ; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					if ((i != j) || diagonal){
						aMatrix[i][j] = getCellValue(i, j) + addedToEachCell;
					}
				}
			}
		} else {
			for (int i = 0; i < MatrixCols ; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					if ((diagonal) || (i != j)){
						aMatrix[i][j] = getCellValue(i, j);
					}
				}
			}
		}
		return(aMatrix);
	}	
	
	/**
	 * Returns the matrix of values equal to the difference for each cell between the two tables.
	 */
	public ContingencyTable getDifferenceTable(ContingencyTable bTable){
		Matrix aM = asJAMAMatrix();
		Matrix bM = bTable.asJAMAMatrix();
		double [][] aA = aM.minus(bM).getArray();
		// The difference table always has a diagonal, whatever the flags of the two inputs.
		ContingencyTable diffTable = new ContingencyTable (aA);
		diffTable.setName("Difference between Tables");
		return(diffTable);
	}
	
	/**
	 * Returns a dominance matrix based on the preference relations of the ContingencyTable.
	 */
	public double [][] getDominanceMatrix(){
		double [][] aMatrix = new double [MatrixCols][MatrixRows];
		for (int i = 0; i < MatrixCols ; i++) {	
			for (int j = 0; j < MatrixRows; j++) {
				// Each pair is decided once from the upper triangle and written to both cells: 1
				// to the larger count, 0 to the other, 0.5 each on a tie. The diagonal stays 0.
				if (i < j){ // Do for only for upper diagonal
					if (getCellValue(i, j) > getCellValue(j, i)){
						aMatrix[i][j] = 1.0;
						aMatrix[j][i] = 0.0;
					}else if (getCellValue(i, j) < getCellValue(j, i)){
						aMatrix[j][i] = 1.0;
						aMatrix[i][j] = 0.0;
					}else{
						aMatrix[i][j] = 0.5;
						aMatrix[j][i] = 0.5;
					}
				}
			}
		}
		return(aMatrix);
	}
	
	
	// Calculations and tests
	
	/**
	 * Returns an Expected Contingency Table based on row and column totals. The expected frequency for each cell of the contingency table is proportional to the total of that rows and columns in comparison to the total sample.  Suited to dataset with a diagonal.  
	 */
	public DataTable getExpMatrixDia() throws Exception {
		fillSums(); // Gets column/row totals for observations
		DataTable aMatrix = new DataTable(MatrixCols, MatrixRows, diagonal);	// create a matrix that has the same number column/row as observation matrix
		if ((MatrixRows > 1) && (MatrixCols > 1)) {
			for (int i = 0; i < MatrixCols ; i++) {	
				for (int j = 0; j < MatrixRows; j++) {
					// E = column total * row total / grand total. For example, totals 30 and 40
					// out of 100 give 12. An empty table gives NaN in every cell.
					aMatrix.setCellValue(i, j, (itsColSums[i] * itsRowSums[j])/itsTotalSum);	
				}
			}
		}else if ((MatrixRows == 1)){
			for (int i = 0; i < MatrixCols ; i++) {	
				// With a single row or column there is no second margin, so the total is split
				// evenly across the cells.
				aMatrix.setCellValue(i, 0, itsRowSums[0]/MatrixCols);	
			}
		}else if ((MatrixCols == 1)){
			for (int j = 0; j < MatrixRows ; j++) {	
				aMatrix.setCellValue(0, j, itsColSums[0]/MatrixRows);	
			}
		}
		aMatrix.fillSums();
		return aMatrix;
	}
	
	/**
	 * Used by the results module to construct an expected values table for calculating a Goodness of Fit
	 */
	public DataTable getExpMatrixFromProbabilities() throws Exception {
		// If no column probabilities are set, this installs even ones (1/columns each) as a side
		// effect.
		checkForColumnPs();
		double [] hypothesisPs = getColumnPs();
		fillSums(); // Gets column/row totals for observations
		DataTable aMatrix = new DataTable(MatrixCols, MatrixRows, diagonal, "expected Values");	// create a matrix that has the same number column/row as observation matrix
		if ((MatrixRows > 1) && (MatrixCols > 1)) {
			for (int i = 0; i < MatrixCols ; i++) {	
				for (int j = 0; j < MatrixRows; j++) {
					// Each row total is shared out by the column probabilities. For example, p =
					// 0.25 and 0.75 with a row total of 40 give 10 and 30.
					aMatrix.setCellValue(i, j, hypothesisPs[i] * itsRowSums[j] );	
				}
			}
		}else if ((MatrixRows == 1)){
			for (int i = 0; i < MatrixCols ; i++) {	
				// A single-row table ignores the probabilities and splits its total evenly.
				aMatrix.setCellValue(i, 0, itsRowSums[0]/MatrixCols);	
			}
		}else if ((MatrixCols == 1)){
			for (int j = 0; j < MatrixRows ; j++) {	
				aMatrix.setCellValue(0, j, itsColSums[0]/MatrixRows);	
			}
		}
		aMatrix.fillSums();
		return aMatrix;
	}
	
	/**
	 * Prints to the desktop window a list of the expected values for each cell in the contingency Table, based on row and column totals. The expected frequency for each
	 * cell of the contingency table is proportional to the total of that rows and columns in comparison to the total sample.  
	 */
	public void listExpectedTable(){
		try{
			JavaGrinders.itsStringer.tellln("Expected Frequencies");
			getExpectedMatrix(diagonal).listTable();
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * returns an Expected Contingency Table based on row and column totals. The expected frequency for each cell of the contingency table is proportional to the total
	 * of that rows and columns in comparison to the total sample
	 */
	public ContingencyTable getExpectedMatrix() {
		fillSums();
		ContingencyTable expTable = new ContingencyTable(MatrixCols, MatrixRows, diagonal, "expected Values");
		// Errors are only printed. If the computation throws, the blank table built above is
		// returned. If only the total check fails, the computed table is still returned.
		try {
			if (diagonal){
				expTable = getExpMatrixDia();
			} else {
				expTable = getExpMatrixNoDia();
			}
			expTable.setRowLabels(itsRowLabels);
			expTable.setColLabels(itsColLabels);
			expTable.fillSums();
			// check equality of values
			if (Math.round(expTable.itsTotalSum * PRECISIONMULT) != Math.round(itsTotalSum * PRECISIONMULT)) {
				throw new Exception("Exception in getExpectedMatrix: observed and expected matrices have unequal totals");
			}
		} catch(Exception e) {System.err.println(e.toString());}	
		return(expTable);
	}
	
	/**
	 * Returns an Expected Contingency Table based on row and column totals. The expected frequency for each cell of the contingency table is proportional to the total
	 * of that rows and columns in comparison to the total sample
	 */
	public ContingencyTable getExpectedMatrix(boolean aDiagonal) {
		fillSums();
		ContingencyTable expTable = new ContingencyTable(MatrixCols, MatrixRows, aDiagonal, "expected Values");
		try {
			if (aDiagonal){
				expTable = getExpMatrixDia();
			} else {
				expTable = getExpMatrixNoDia();
			}
			expTable.setRowLabels(itsRowLabels);
			expTable.setColLabels(itsColLabels);
			expTable.fillSums();
			// check equality of values
			if (Math.round(expTable.itsTotalSum * PRECISIONMULT) != Math.round(itsTotalSum * PRECISIONMULT)) {
				throw new Exception("Exception in getExpectedMatrix: observed and expected matrices have unequal totals");
			}
		} catch(Exception e) {System.err.println(e.toString());}	
		return(expTable);
	}

	
	/**
	 * Same as getExpMatrixDia except where row and columns revolve around the same entities, e.g. sequence data.  If necessary an iterative technique (IPF) is 
	 * used to create the expectation matrix. Iteration stops once the column totals match to PRECISION_DIGS decimal places.
	 */
	public ContingencyTable getExpMatrixNoDia() throws Exception {
		// Fits a model where the expected cell (column i, row j) is alph[j] * beta[i] for i != j.
		// alph[j] is fitted to row total j and beta[i] to column total i, and the diagonal is left
		// out. Row and column totals must refer to the same entities, in the same order.
		checkSquare(); // this function only works for square cross tables
		fillSums();
		int MatrixSize = MatrixRows;
		double [] alph = new double [MatrixSize];
		double [] beta = new double [MatrixSize]; 
		boolean doneIter = false;
		ContingencyTable aMatrix = new ContingencyTable(MatrixSize, MatrixSize, false, "expected Values"); // create a square matrix that has the same number column/row as observation matrix
		// iterated is reset to 1 and counts passes. A fit that converges on the first pass leaves
		// it at 2, and the value is copied into the results.
		iterated = 1;
		double denominator;
		// Starting row parameters spread each row total evenly over the off-diagonal cells. For
		// example, a 4x4 table without a diagonal has 12 such cells, so a row total of 24 starts
		// at 2.
		for (int i = 0; i < MatrixSize; i++) //Column parameter	
			alph[i] = itsRowSums[i]/getNCells();
	
		// Each pass updates beta from the column totals and then alph from the row totals. The
		// loop stops when the fitted column totals match, when iterated reaches NUM_MAXITERATOR
		// (at most 499 passes), or straight away for an empty table. An empty table returns a
		// matrix of zeros.
		while ((!doneIter)&&(itsTotalSum > 0)&&(iterated < NUM_MAXITERATOR)){
			doneIter = true;
			for (int j = 0; j < MatrixSize; j++) //Row parameter
			{
				denominator = 0.0;
				for (int i = 0; i < MatrixSize; i++)
					if (i != j)
						denominator += alph[i];
				beta[j] = 0.0;
				// If every other alph is zero the parameter is set to 0 rather than dividing by
				// zero. The same rule applies to alph below.
				if (denominator > 0) beta[j] = itsColSums[j]/denominator;
			}
			for (int i = 0; i < MatrixSize; i++) //Column parameter
			{
				denominator = 0.0;
				for (int j = 0; j < MatrixSize; j++)
					if (i != j)
						denominator += beta[j];
				alph[i] = 0.0;
				if (denominator > 0) alph[i] = itsRowSums[i]/denominator;
			}
			// After the alph update, each row j sums to alph[j] * (sum of beta[i], i != j), which
			// is exactly the observed row total. That is why only column totals are tested for
			// convergence.
			for (int i = 0; i < MatrixSize; i++)
			{
				for (int j = 0; j < MatrixSize; j++)
					if (i != j) aMatrix.setCellValue(i,j, alph[j] * beta[i]);
			} // put values into matrix
			aMatrix.fillSums();
			for (int j = 0; j < MatrixSize; j++) {
				// Totals are compared after scaling by PRECISIONMULT and rounding. For example,
				// 12.3456 and 12.3461 both round to 12346 and count as equal.
				if (Math.round(aMatrix.itsColSums[j] * PRECISIONMULT) != Math.round(itsColSums[j] * PRECISIONMULT)) {
					doneIter = false;	
				}
			}
			iterated++;
		}
		return(aMatrix);
	}
	
	/**
	 * As getExpectedMatrix but each cell in the matrix is now equal to the observed value as a percentage of row or column total.
	 */
	public ContingencyTable getPropMatrixDia() throws Exception {
		checkMatrix();
		ContingencyTable aMatrix = getExpMatrixDia();
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				// Each expected cell is turned into a percentage of the grand total. For example,
				// 12 out of 100 becomes 12.
				aMatrix.setCellValue(i, j, (aMatrix.getCellValue(i,j)/itsTotalSum)*100);	
			}
		}
		return(aMatrix);
	}
	
	/**
	 * As for getExpectedMatrix but each cell in the matrix is now equal to the observed value as a percentage of its row and or column total
	 * An iterative technique is used to create the proportion matrix
	 */
	public ContingencyTable getPropMatrixNoDia() throws Exception {
		boolean doneIter = false;
		double[][] newData = new double[MatrixCols][MatrixRows];
		double [][] finalData = new double[MatrixCols][MatrixRows];
		ContingencyTable lastMatrix = new ContingencyTable(MatrixCols, MatrixRows, diagonal);
		
		if (diagonal){
			throw new Exception("InvalidMatrixException in getpropMatrixNoDia: diagonal is not set to structurally zero");
		} else {	
			for (int i = 0; i < MatrixCols; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					if (i != j) {	
						if (getCellValue(i, j) < 0){
							throw new Exception("InvalidMatrixException in getpropMatrixNoDia: neg value in matrix");
						}else if (getCellValue(i, j) == 0){ 
							// Zero cells are replaced by 0.25 so that no row or column can sum to
							// zero during the scaling below.
							newData[i][j] = 0.25;
							System.err.println("Zero cell at "+ i + " " + j + " replaced with 0.25");	
						}else{
							newData[i][j] = getCellValue(i, j);
						} 
					}
				}
			}
		} 
		iterated = 1;
		
		while ((!doneIter)&&(iterated < NUM_MAXITERATOR)){
			doneIter = true;
			// set2DArray also runs fillSums, so the column totals used next belong to the current
			// values.
			lastMatrix.set2DArray(newData);
			for (int i = 0; i < MatrixCols; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					// Divide each cell by its column total so that every column sums to 1.
					if (i != j) newData[i][j] = lastMatrix.getCellValue(i, j)/lastMatrix.itsColSums[i];
				}
			}
			lastMatrix.set2DArray(newData);
			for (int i = 0; i < MatrixCols; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					// Then divide each cell by its row total. lastMatrix still holds the
					// column-scaled values, so they can be compared below.
					if (i != j) newData[i][j] = lastMatrix.getCellValue(i, j)/lastMatrix.itsRowSums[j];
				}
			}
			for (int i = 0; i < MatrixCols; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					// The loop stops once no cell changes at PRECISION_DIGS decimals between the
					// column-scaled and row-scaled states.
					if (i != j) if (Math.round(lastMatrix.getCellValue(i, j) * PRECISIONMULT) != Math.round(newData[i][j] * PRECISIONMULT)) doneIter = false;
				}
			}
			for (int i = 0; i < MatrixCols; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					// The result keeps the column-scaled values of the last pass, multiplied by
					// 100 to give percentages.
					if (i != j) finalData[i][j] = lastMatrix.getCellValue(i, j) * 100;
				}
			}
		iterated++;
		}
		ContingencyTable propTable = new ContingencyTable(MatrixCols, MatrixRows, diagonal);
		propTable.set2DArray(finalData);
		return(propTable);
	}

	// tests
	/**
	 *  As per getFTukeyDeviates(); but adds compare table to the output
	 */
	public void listFTukeyDeviates(){
		try {
			double ChiS051df = 3.841;
			// 3.841 is the chi-square 0.05 critical value at 1 df. The bound is sqrt(df * 3.841 /
			// cells); for example, 4x4 with a diagonal gives sqrt(9 * 3.841 / 16), about 1.47.
			double compFT = Math.sqrt(getdf()*ChiS051df/getNCells());
			JavaGrinders.itsStringer.tellln();
			JavaGrinders.itsStringer.tellln("Compare Values to critical value: +/-" + compFT);
			JavaGrinders.itsStringer.tellln(getFTukeyDeviates().noSumsToString());
		}catch(Exception e){e.printStackTrace();}		
	}
	
	/**
	 * Returns a matrix of the Freeman-Tukey standardized residuals for the two way data.  As a typical rule of thumb 0.05 confidence 
	 * criteria can be chosen where residuals >= absolute value of 2.
	 */
	public DataTable getFTukeyDeviates() throws Exception {
		ContingencyTable exp = getExpectedMatrix(diagonal);
		double [] [] FTDeviates = new double[MatrixCols][MatrixRows];
		for (int i = 0; i < MatrixCols ; i++) {	
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){
					// Freeman-Tukey deviate sqrt(O) + sqrt(O+1) - sqrt(4E+1). For example, O = 4
					// and E = 2 give 2 + 2.236 - 3 = 1.236.
					FTDeviates[i][j] = Math.sqrt(getCellValue(i, j)) + Math.sqrt(getCellValue(i, j) + 1) - Math.sqrt(4*exp.getCellValue(i, j) + 1);
				}
			}
		}
		DataTable FTTable = new DataTable(MatrixCols, MatrixRows, diagonal, "Freeman-Tukey Deviates");
		FTTable.set2DArray(FTDeviates);
		FTTable.setRowLabels(itsRowLabels);
		FTTable.setColLabels(itsColLabels);
		return(FTTable);
	}
	
	/**
	 * Returns the appropriate degrees of freedom for the current Contingency Table.
	 */
	public int getdf() {
		int takeOff = 0;
		// Without a diagonal, each of its structural zeros takes one df. For example, 4x4 gives
		// 3*3 - 4 = 5 instead of 9.
		if (!diagonal) takeOff = MatrixRows;
		int rawdf = 0;
		if ((MatrixRows > 1) && (MatrixCols > 1)){
			rawdf = (MatrixRows-1)*(MatrixCols-1); // default for 2X2 or large tables
		}else if ((MatrixRows == 1)){
			rawdf = MatrixCols - 1;
		}else if ((MatrixCols == 1)){
			rawdf = MatrixRows - 1;
		}
		return(rawdf - takeOff);
	}
	
	/**
	 * Returns the number of zero cells in the Contingency Table.
	 */
	public int getZeroCells() {
		int zeroCells = 0;
		try{
			// A negative cell makes checkMatrix throw before any counting, so 0 is returned.
			checkMatrix();
			for (int i = 0; i < MatrixCols ; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					if ((i != j) || diagonal){
						if (getCellValue(i, j) ==0)
							zeroCells++;	
					}
				}		
			}
		}catch(Exception e){e.printStackTrace();}
		return(zeroCells);
	}
	
	/**
	 * Returns the number of cells in the Contingency Table.
	 */
	public int getNCells() {
		int takeOff = 0;
		// Without a diagonal the n structural zeros are not counted, so 4x4 gives 12 cells.
		if (!diagonal) takeOff = MatrixRows;
		return((MatrixRows*MatrixCols)-takeOff);
	}

	/**
	 * Returns the number of cells  with values above a specified compVal threshold in the Contingency Table.
	 */
	public int getNCellsAboveValue(double compVal) {
		int nAbove = 0;
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){	
					if (getCellValue(i, j) > compVal) nAbove++;
				}
			}		
		}
		return(nAbove);
	}
	
	/**
	 * Returns the number of cells  with values above or equal to a specified compVal threshold in the Contingency Table.
	 */
	public int getNCellsAboveEqualValue(double compVal) {
		int nAbove = 0;
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){	
					if (getCellValue(i, j) >= compVal) nAbove++;
				}
			}		
		}
		return(nAbove);
	}

	/**
	 * Returns the number of cells  with values below a specified compVal threshold in the Contingency Table.
	 */
	public int getNCellsBelowValue(double compVal) {
		int nBelow = 0;
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){	
					if (getCellValue(i, j) < compVal) nBelow++;
				}
			}		
		}
		return(nBelow);
	}

	/**
	 * Returns the number of cells  with values below or equal to a specified compVal threshold in the Contingency Table.
	 */
	public int getNCellsBelowEqualValue(double compVal) {
		int nBelow= 0;
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				if ((i != j) || diagonal){	
					if (getCellValue(i, j) <= compVal) nBelow++;
				}
			}		
		}
		return(nBelow);
	}
	/**
	 *  William's Correction compensates for very small samples or a large number of cells
	 */
	public double DoWilliamsCorr(){
		
		double DivrowSums = 0.0;
		double DivcolSums = 0.0;
			for (int i = 0; i < MatrixRows; i++){
				DivrowSums += 1/itsRowSums[i];
			}
			for (int j = 0; j < MatrixCols; j++){
				DivcolSums += 1/itsColSums[j];
			}
			double expr1 = itsTotalSum*DivrowSums-1;
			double expr2 = itsTotalSum*DivcolSums-1;
			// With df 0 this denominator is 0, and the returned factor is infinite or NaN.
			double expr3 = 6 * itsTotalSum * getdf();
			return (1+(expr1*expr2)/expr3);
	  }

	/**
	 * Used internally to create ContTableResults by calculating Chi-square, G and applying William's correction
	 */
	public ContTableResults calcContingencyResults(ContingencyTable expectMatrix) throws Exception {
		ContTableResults Results = new ContTableResults();
			// calculate G value
			double GValue = 0;
			double ChiSquare = 0;
			for (int i = 0; i < MatrixCols ; i++) {
				for (int j = 0; j < MatrixRows; j++) {
					if ((i != j) || diagonal){
						// G = 2 * sum O ln(O/E). In double arithmetic a zero observed cell gives 0
						// * ln(0) = NaN, and a zero expected cell makes both statistics infinite
						// or NaN.
						GValue += (getCellValue(i, j)*Math.log(getCellValue(i, j)/expectMatrix.getCellValue(i, j))); // log = ln
						ChiSquare += Math.pow((getCellValue(i, j)-expectMatrix.getCellValue(i, j)),2)/expectMatrix.getCellValue(i, j);			
					}
				}		
			}
			// The correction reads the cached sums, so fillSums must have run first.
			// getContingencyTableResults does this before calling here.
			double Corrector = DoWilliamsCorr();
			// run tests
			Results.GValue = (GValue * 2);
			Results.GValueCorr = Results.GValue/Corrector;
			Results.ChiSqValue = ChiSquare;
			Results.ChiSqValueCorr = Results.ChiSqValue/Corrector;
			Results.df = getdf();
			Results.zeroCells = getZeroCells();
			Results.isSquare = isSquare();
			if (isSquare()) Results.KendallTauValue = getTauKr();  
			Results.diagonal = diagonal;
			Results.iterated = iterated;
		return(Results);
	}

	/**
	 * Returns the Contingency Table results based on comparison with the expected values
	 */
	public ContTableResults getContingencyTableResults() throws Exception {
		return (getContingencyTableResults(null));
	}
	
	/**
	 * Returns the Contingency Table results for a given table to compare it with. If null then results are based on comparison with the expected values
	 */
	public ContTableResults getContingencyTableResults(ContingencyTable expectMatrix) throws Exception
	{
		fillSums();
		if (itsTotalSum == 0){
			throw new Exception("Error in ContingencyTable.getContingencyTableResults: ContingencyTable is empty");
		}else{
			if (expectMatrix != null){
				checkMatchingMatrixDimensions(expectMatrix);
			}else{
				// get the Expectation matrix
				expectMatrix = getExpectedMatrix(diagonal);
			}
			return (calcContingencyResults(expectMatrix));
		}
	}
	
	/**
	 * Main function for getting the Contingency Table results, relative to its expectation.
	 */
	public void listContingencyTableResults(){
		try{
			getContingencyTableResults().listResults();
		}catch(Exception e){ e.printStackTrace();}
	}
	
	/**
	 * Returns the goodness-of-fit results between the ContingencyTable and its hypothesis
	 */
	public GoodnessOfFitResults calcGoodnessOfFitResults() throws Exception {
		checkDiagonal();
		checkForColumnPs();
		// Zeros are rejected up front because ln(0) in the G terms would give NaN.
		checkForZeros();
		double [] hypothesisPs = getColumnPs();
		GoodnessOfFitResults Results = new GoodnessOfFitResults(this.getNRows(),this.getNCols(), hypothesisPs, 1);
		double GValue = 0.0;
		double GTotalValue = 0.0;
		// One G per row, each against that row's total shared by hypothesisPs, with columns - 1
		// df.
		for (int j = 0; j < MatrixRows; j++) {
			GValue = 0.0;
			for (int i = 0; i < MatrixCols ; i++) {
				GValue += (getCellValue(i, j)*Math.log(getCellValue(i, j)/(hypothesisPs[i]*itsRowSums[j]))); // log = ln
			}	
			Results.ContResults[j].GValue = 2 * GValue;
			Results.ContResults[j].df = this.getNCols()-1;
			Results.ContResults[j].GValueProb = Statistics.getChiSquaredProbability(Results.ContResults[j].GValue, Results.ContResults[j].df);
			GTotalValue += Results.ContResults[j].GValue;
		}	
		// ContResults slots are the rows 0..r-1, then r for the summed total, r+1 for pooled
		// columns and r+2 for heterogeneity.
		Results.ContResults[MatrixRows].GValue = GTotalValue;
		Results.ContResults[MatrixRows].df = MatrixRows*(MatrixCols-1);
		Results.ContResults[MatrixRows].GValueProb = Statistics.getChiSquaredProbability(Results.ContResults[MatrixRows].GValue, Results.ContResults[MatrixRows].df);
		if (this.getNRows() > 1){
			GValue = 0.0;
			for (int i = 0; i < MatrixCols ; i++) {
				GValue += (itsColSums[i]*Math.log(itsColSums[i]/(hypothesisPs[i]*itsTotalSum))); // log = ln
			}
			Results.ContResults[MatrixRows+1].GValue = 2 * GValue;
			Results.ContResults[MatrixRows+1].df = this.getNCols()-1;
			// Heterogeneity is total G minus pooled G, so its df is r(c-1) - (c-1) = (r-1)(c-1).
			Results.ContResults[MatrixRows+2].GValue = Results.ContResults[MatrixRows].GValue - Results.ContResults[MatrixRows+1].GValue;
			Results.ContResults[MatrixRows+2].df = Results.ContResults[MatrixRows].df -Results.ContResults[MatrixRows+1].df;
			Results.ContResults[MatrixRows+1].GValueProb = Statistics.getChiSquaredProbability(Results.ContResults[MatrixRows+1].GValue, Results.ContResults[MatrixRows+1].df);
			Results.ContResults[MatrixRows+2].GValueProb = Statistics.getChiSquaredProbability(Results.ContResults[MatrixRows+2].GValue, Results.ContResults[MatrixRows+2].df);
		}
		Results.itsTable = this;
		return(Results);
	}
	
	/**
	 * Returns the goodness-of-fit results between the ContingencyTable and its hypothesis
	 */
	public GoodnessOfFitResults getGoodnessOfFitResults() throws Exception
	{
		fillSums();
		if (itsTotalSum == 0){
			throw new Exception("Error in ContingencyTable.getGoodnessOfFitResults: ContingencyTable is empty");
		}else{
			return (calcGoodnessOfFitResults());
		}
	}
	
	/**
	 * Main function for printing the GoodnessOfFit Results to the screen relative to the Goodness of fit expectations
	 */
	public void listGoodnessOfFitResults(){
		try{
			getGoodnessOfFitResults().listResults();
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Returns a copy of the current table with rows and columns inversed. Used in calculating Kendall's Kr.
	 */
	public ContingencyTable invertTable(){
		// Cell (i, j) of the result reads (j, i), so it has this table's rows as its columns.
		ContingencyTable invertedTable = new ContingencyTable(MatrixRows, MatrixCols, diagonal);
		for (int i = 0; i < MatrixRows ; i++) {
			for (int j = 0; j < MatrixCols; j++) {
				if ((i != j) || diagonal){
					invertedTable.setCellValue(i,j,getCellValue(j, i));
				}
			}
		}
		return(invertedTable);
	}
	
	/**
	 * Returns Kendall's Kr (Tau R for dominances). The Kr function measures the degree of agreement for paired observations of two variables.
	 * The test works by calculating the number of scores in each row falling to the left and to the right of each cell.
	 * The test is commonly used for the comparison of preferential systems.
	 */
	public double getTauKr()
	{
		// Kr of the table against its own transpose.
		return (TauKr(invertTable()));
	}
	
	/**
	 * Kendall's Kr
	 */
	public double TauKr(ContingencyTable BTable) 
	{	
		int Count1,Count2;
		try {
			checkMatchingMatrixDimensions(BTable);
			double Kr = 0;
			double denom = 0;
			double NPairs;
			// Without a diagonal, each row of comparisons skips the two cells where i equals the
			// compared index. For example, n = 4 gives 3 pairs per i instead of 6. The products of
			// consecutive integers are even, so the integer division is exact.
			if (!diagonal){NPairs = (this.MatrixRows-1)*(this.MatrixRows-2)/2;
			}else{NPairs = (this.MatrixRows)*(this.MatrixRows-1)/2;}
			for (int i = 0; i < MatrixRows ; i++) {
				int T=0, U=0,rowKr = 0;
				double rowDenom = 0;
				for (Count1 = 0; Count1 < MatrixRows-1; Count1++) {
					for (Count2=Count1+1; Count2 < MatrixRows; Count2++) {
						// Compares each pair of cells sharing the first index i, in this table and
						// in BTable. A tied pair adds 0 to rowKr and is counted in T or U.
						if ((diagonal || (!diagonal && ((i != Count1) && (i != Count2))))){
							int diff1 = RHUtilities.getSign(getCellValue(i,Count2)-getCellValue(i,Count1));
							if (diff1 ==0) T++;
							int diff2 = RHUtilities.getSign(BTable.getCellValue(i,Count2)-BTable.getCellValue(i,Count1));
							if (diff2 ==0) U++;
							rowKr += (diff1*diff2);
						}
					}
				}	
				Kr += rowKr;
				// Tied pairs are removed from each side of the denominator. If every pair is tied
				// in either table, denom is 0 and the double division returns NaN or infinity
				// instead of throwing.
				rowDenom = Math.sqrt(NPairs-T)*Math.sqrt(NPairs-U);
				denom += rowDenom;
			}
			return (Kr/denom);
		} catch(Exception e) {
			System.out.println(e.toString());
			// 1000 is returned as an out-of-range marker, since a valid Kr lies between -1 and 1.
			return (1000);
		}
	}
	
	/**
	 * Gets Mantel's Z-test. This summed Z statistic function is widely used in the analysis of similarity matrices. The function is a measure
	 * of the degree of relationship between two or more matrices and is invariant to the physical location of cells within the matrices 
	 */
	public double getMantelZ(ContingencyTable BTable) throws Exception 
	{
		checkSquare();
		checkMatchingMatrixDimensions(BTable);
		double Z = 0.0;
		// Only cells with i < j are multiplied, so each unordered pair counts once and the
		// diagonal never does.
		for (int i = 0; i < MatrixCols - 1; i++) {
			for (int j = i+1; j < MatrixRows; j++) { // upper triangle only
				Z+=(getCellValue(i,j)*BTable.getCellValue(i,j));
			}
		}
		return Z;
	}
	
	/**
	 * Collects the elements of the contingency table into a row vector
	 */
	public double [] unfold() throws Exception{
		int counter = MatrixRows*MatrixCols;
		double [] vals = new double [counter];
		counter = 0;
		// Column by column: all rows of column 0 come first. Diagonal positions of a table without
		// a diagonal come out as 0.0, with an error message.
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				vals[counter] = getCellValue(i,j);
				counter++;
			}
		}
		return(vals);
	}
	
	/**
	 * Collects the unique elements of the contingency table into a row vector
	 */
	public double [] unfoldUpperTriangle() throws Exception{
		checkSquare();
		// n(n-1)/2 cells above the diagonal; for example, 4x4 gives 6, ordered
		// (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
		int counter = MatrixCols * (MatrixCols - 1) / 2;
		double [] vals = new double [counter];
		counter = 0;
		for (int i = 0; i < MatrixCols -1 ; i++) {
			for (int j = i+1; j < MatrixRows; j++) { // upper triangle only
				vals[counter] = getCellValue(i,j);
				counter++;
			}
		}
	return(vals);
	}
	
	public DataTable fold (double [] cells, int rows, int cols, boolean diag) throws Exception
	{
		// The number of values must equal rows*cols, less one per row when diag is false. For
		// example, a 3x3 table without a diagonal needs 6.
		int cellCounter = rows * cols;
		if (!diag) cellCounter -= rows;
		DataTable aTable = new DataTable(cols, rows, diag);
		if (cells.length > cellCounter){
			throw new Exception("Exception in ContingencyTable.fold: Error in fold: too many numbers for available cells");
		} else if(cells.length < cellCounter){
			throw new Exception("Exception in ContingencyTable.fold: Error in fold: too few numbers for available cells");
		} else {
			cellCounter = 0;
			// Values are consumed row by row, which is the reverse of unfold's column-by-column
			// order.
			for (int j = 0; j < rows ; j++) {
				for (int i = 0; i < cols; i++) {
					if (!diag && i == j) continue; // no value is given for a structural zero
					aTable.setCellValue(i,j,cells[cellCounter]);
					cellCounter++;
				}
			}		
		}
		// Only replace ContingencyTable if it matches it in row/col dimensions
		if ((MatrixCols == cols) && (MatrixRows == rows) && (diagonal == diag)){
			this.set2DArray(aTable.as2DdoubleArray());
		}else{
			throw new Exception("Exception in ContingencyTable.fold: ContingencyTable was not replaced with folded data as the table dimensions did not match the current object");
		}
		return(aTable);
	}
	
	/**
	 * Returns the number of possible permutations for the matrix
	 */
	public int howManyPossiblePermutations() throws Exception{ // only works for square matrices
		checkMatrix();
		checkSquare();
		// n factorial; this fits an int only for n up to 12.
		int Perms = MatrixCols;
		for (int i = (MatrixCols - 1); i > 0; i--){
			Perms *= i; // This only works for square matrices where column and row permutations are the same
		}
		return(Perms);
	}
	
	/**
	 * Returns a new two-way table created by permuting the order of the original data. Assumes the permutation re-orders both
	 * rows and culumns the same way.
	 */
	public ContingencyTable getPermutedTable(int [] permOrder) throws Exception{
		checkMatrix();
		checkSquare();
		double [][] aTable = new double[MatrixCols][MatrixRows ];
		// create the new table
		for (int i = 0; i < MatrixCols ; i++) {
			for (int j = 0; j < MatrixRows; j++) {
				if (i != j){
					// New cell (i, j) takes old cell (permOrder[i], permOrder[j]), so rows and
					// columns move together. For example, with permOrder [2,0,1], new (0,1) comes
					// from old (2,0). Diagonal cells stay 0.
					aTable[i][j] = getCellValue(permOrder[i], permOrder[j]);
				}
			}
		}
		// return it as a ContingencyTable for checking and further processing
		ContingencyTable permutedTable = new ContingencyTable(MatrixCols, MatrixCols, diagonal);
		permutedTable.set2DArray(aTable);
		return(permutedTable);
	}
	
	/**
	 * Used internally to create a list of permutations
	 */
	private int permute(int k, int n, int [] orderNum, int PermCounter) throws Exception {
		int tmp;
		// Builds orders in lexicographic sequence by rotating element i into position k,
		// recursing, then rotating back. orderNum is unchanged when the call returns. For [0,1,2]
		// the stored orders are 012, 021, 102, 120, 201, 210.
		if (k <= n) {	
	    	for (int i = k; i <= n; i++) {
	      		tmp = orderNum[i];
	        	for (int j = i; j > k; j--){
	        		orderNum[j] = orderNum[j - 1];
	        	}
	        	orderNum[k] = tmp;
	        	PermCounter = permute(k + 1, n, orderNum, PermCounter);
	        	for (int j = k; j < i; j++){
	        		orderNum[j] = orderNum[j + 1];
	        	}
	        	orderNum[i] = tmp;
	      	}
		} else {	
	    	// Store permutation
			for (int i =0; i < MatrixCols; i++){
				// Once MAX_PERMUTATIONS orders are stored, later ones are dropped without
				// advancing the counter.
				if (PermCounter >= MAX_PERMUTATIONS){
					return(PermCounter);
				} else{
					Perms [PermCounter][i] = orderNum[i];
				}
			}
	        PermCounter++;
		}
		return(PermCounter);
	}
	
	/**
	 * Fills a Permutation array with the numerical order for possible permutations (MAX_PERMUTATIONS specifies the maximum possible)
	 */
	public int fillPerms() throws Exception {
		checkMatrix();
		checkSquare();		
		int PermCounter = 0;
		int PermSlots = howManyPossiblePermutations();
		// At most MAX_PERMUTATIONS orders are kept, so tables larger than 4x4 (5! = 120) are
		// tested on only the first 100 lexicographic orders.
		if (PermSlots > MAX_PERMUTATIONS) PermSlots = MAX_PERMUTATIONS;
		Perms = new int [PermSlots][MatrixCols];
		int[] rgNum = new int[MatrixCols];
		for (int i = 0; i < MatrixCols; i++){
	    	rgNum[i] = i;
	    }
		// Fill up Perms with all the differeny possible ways of permutating data
		if (PermCounter <MAX_PERMUTATIONS) PermCounter = permute(0, MatrixCols-1, rgNum, PermCounter);
		return(PermSlots);
	}
	
	/**
	 * Permutes data x No. of times to get a permutative Kr value
	 */
	public double getTauKrP(double actualKrNumber)
	{
		try{
			checkMatrix();
			checkSquare();
			int PermSlots = fillPerms();
			
			// Perform the Permutation test
			int permKrNumber = 0;
			// Starts at 1 because Perms[0] is the identity order, which is the observed table
			// itself.
			for (int i =1; i <PermSlots; i++){
				int [] POrder = new int[MatrixCols];
				for (int j = 0; j <MatrixCols ; j++) {
					int locationInPermArray = i;
					if (i > MAX_PERMUTATIONS) locationInPermArray =(int)Math.round(Math.random() * PermSlots + 1);
					POrder[j] = Perms[locationInPermArray][j];
				}
				// Create a permutated table
				ContingencyTable permutated = getPermutedTable(POrder);	
				// Test the permutated table for Kr
				
				// Are we testing for +ve or -ve Kr Numbers - i.e. are we testing null hypothesis or alternate hypothesis
				if (((actualKrNumber < 0) && (TauKr(permutated)<= actualKrNumber)) ||
					((actualKrNumber > 0) && (TauKr(permutated)>= actualKrNumber)))	{
					permKrNumber++;												
				}
			}
			// The observed table counts as one of the PermSlots, so the result is never 0. For
			// example, 4 more extreme out of 24 gives 5/24. When actualKrNumber is exactly 0
			// neither branch counts, and the result is 1/PermSlots.
			return((double)(permKrNumber+1)/PermSlots);
		} catch(Exception e){
			e.printStackTrace();
			// 1000 marks a failure, since a probability cannot exceed 1.
			return(1000);
		}
	}
	
	/**
	 * Permutes data x No. of times to get a permutative Mantel's Z
	 */
	public double getMantelP(ContingencyTable BTable, double actualMantelNumber)
	{
		try{

			checkMatrix();
			checkSquare();
			checkMatchingMatrixDimensions(BTable);
	
			System.out.println("Calculating frequency density distribution ...");
			// Permutation orders are stored on BTable and replace any it held before.
			int PermSlots = BTable.fillPerms();
	
			// Perform the Permutation test
			int largerMantelZ = 0;
	
			// Permute Matrix X times and return the larger mantel's z values
			int [] POrder = new int[MatrixCols];
			// Unlike getTauKrP, this loop includes the identity order, and the count is divided by
			// PermSlots without adding one.
			for (int i =0; i <PermSlots; i++){
				for (int j = 0; j <MatrixCols ; j++) {
					POrder[j] = BTable.Perms[i][j];
				}
				// Create a permutated table
				ContingencyTable permutated = BTable.getPermutedTable(POrder);	
				// Test the permutated table for Z:	
				double permMantelNumber = getMantelZ(permutated);
				if (permMantelNumber >= actualMantelNumber)
				{
					largerMantelZ++;												
				}
			}
			System.out.println("Permutations: " + PermSlots + "; Mantel's Z greater than the actual value: "+ largerMantelZ);
			return((double)largerMantelZ/PermSlots);

		} catch(Exception e){
			e.printStackTrace();
			// -1 marks a failure.
			return(-1);

		}

	}
	
	/**
	 * Performs a Kendall Kr (Tau R for dependencies) and its permutation test (Kr probability test)
	 */
	public void listTauKrResults(){
		try{
			JavaGrinders.itsStringer.tellln();
			double Tau = getTauKr();

			JavaGrinders.itsStringer.tellln("TauKr Test: " + Tau);

			JavaGrinders.itsStringer.tellln("P: " + JavaGrinders.df4.format(getTauKrP(Tau)));
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Compares the current contingency table with one other and performs Mantel's Z test and a permutation test
	 */
	public void listMantelZResults(ContingencyTable BTable){
		try{
			JavaGrinders.itsStringer.tellln();
			double Z = getMantelZ(BTable); 
			JavaGrinders.itsStringer.tellln("Mantel's Z: " + Z);
			JavaGrinders.itsStringer.tellln("P: " + JavaGrinders.df4.format(getMantelP(BTable, Z)));
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	
	// displaying
	/**
	 * Returns the data string representation for a Contingency table row as a String.
	 */
	public String rowToString(int row){
		StringBuffer buf = new StringBuffer();
		buf.append("'" + itsRowLabels[row] + "'" + "\t");
		for (int i = 0; i < MatrixCols ; i++) {	
			if ((!diagonal) && (i == row)){
				buf.append("  - \t");
			}else{
				buf.append(JavaGrinders.df4.format(getCellValue(i,row)) + "\t");
			}
		}
		return (buf.toString());
	}
	
	/**
	 * Returns the data string representation for a Contingency table column as a String.
	 */
	public String colToString(int col){
		StringBuffer buf = new StringBuffer();
		
		for (int j = 0; j < MatrixRows ; j++) {	
			if ((!diagonal) && (col == j)){
				buf.append("  - \t");
			}else{
				buf.append(JavaGrinders.df4.format(getCellValue(col,j)) + "\t");
			}
		}
		return (buf.toString());
	}
	
	/**
	 * Returns the data string representation of the values stored in the object
	 */
	public String toString(boolean doSums) 
	{
		StringBuffer buf = new StringBuffer();
		String stLineSep;
		stLineSep = System.getProperty("line.separator");
		
		// Top header
		buf.append (" Label\t");	
		for (int i = 0; i < MatrixCols; i++) {
			buf.append(" '" + itsColLabels[i] + "'" + "\t");
		}
		buf.append(stLineSep);
				
		for (int j = 0; j < MatrixRows ; j++) {	
			buf.append(" '" + itsRowLabels[j] + "'" + "\t");
			for (int i = 0; i < MatrixCols ; i++) {	
				if ((!diagonal) && (i == j)){
					buf.append("  - \t");
				}else{
					buf.append(JavaGrinders.df4.format(getCellValue(i,j)) + "\t");
				}
			}
			if (doSums) buf.append ("     = " + JavaGrinders.df4.format(itsRowSums[j]));
			buf.append(stLineSep);
		}
		if (doSums) buf.append (" Sums  = ");
		for (int i = 0; i < MatrixCols; i++) {
			if (doSums) buf.append(JavaGrinders.df4.format(itsColSums[i]) + "\t");
		}
		if (doSums) buf.append ("     = " + JavaGrinders.df4.format(itsTotalSum));
		return (buf.toString());
	}

	/**
	 * Returns the data string representation of the values stored in the object
	 */
	public String noSumsToString()
	{
		StringBuffer buf = new StringBuffer();
		String stLineSep;
		stLineSep = System.getProperty("line.separator");
		
		// Top header
		buf.append ("Label\t");	
		for (int i = 0; i < MatrixCols; i++) {
			buf.append("'" + itsColLabels[i] + "'" + "\t");
		}
		buf.append(stLineSep);
				
		for (int j = 0; j < MatrixRows ; j++) {	
			buf.append("'" + itsRowLabels[j] + "'" + "\t");
			for (int i = 0; i < MatrixCols ; i++) {	
				if ((!diagonal) && (i == j)){
					buf.append("  - \t");
				}else{
					buf.append(JavaGrinders.df4.format(getCellValue(i,j)) + "\t");
				}
			}
			buf.append(stLineSep);
		}
		return (buf.toString());
	}
	
	/**
	 * Lists a matrix in the default output with optional sums in a specilised format
	 */
	public void listTable()
	{
		listTable(true);
	}
	
	/**
	 * <p> Lists a matrix in the default output with optional sums in a specilised format </p>
	 *
	 * @param	doSums	Set to true if desire to calculate Column or row sums
	 *
	 */
	public void listTable(boolean doSums)
	{
		if (doSums) fillSums();
		JavaGrinders.itsStringer.tellln("Table: " + this.getName());
		JavaGrinders.itsStringer.tellln(this.toString(doSums));
	}
	
	/**
	 * Writes the table to a tab delimited output file
	 */
	public void toFile(BufferedWriter bw) throws Exception {
		String stLineSep = System.getProperty("line.separator");
		for (int i = 0; i < MatrixCols - 1; i++) {
			bw.write(itsColLabels[i] + "\t");
		}
		// The last column is written without a trailing tab, and row labels are not written.
		bw.write(itsColLabels[MatrixCols-1]);
		bw.write(stLineSep);
		for (int j = 0; j < MatrixRows ; j++) {	
			for (int i = 0; i < MatrixCols - 1; i++) {	
				if ((!diagonal) && (i == j)){
					bw.write("  - \t");
				}else{
					bw.write(JavaGrinders.df4.format(getCellValue(i,j)) + "\t");
				}
			}
			if ((!diagonal) && ((MatrixCols-1) == j)){
				bw.write(" - ");
			}else{
				bw.write(JavaGrinders.df4.format(getCellValue(MatrixCols-1,j)));
			}
			bw.write(stLineSep);
		}		
	}
	
	/**
	 * Used internally to ensure all the column probabilities are present
	 */
	public boolean checkForColumnPs() throws Exception {
		// A missing array, or one whose length does not match the columns, is replaced by even
		// probabilities. In that case the method returns false.
		if ((itsColPs == null) || (itsColPs.length != MatrixCols)){
			// set the upcoming array with the probabilities
			// For the moment assume evenly spread probabilities
			if (JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in ContingencyTable.checkForColumnPs: without external probabilities available, even probabilities are used instead");
			double [] hypoPs = new double[MatrixCols];
			for (int i = 0; i < MatrixCols; i++) hypoPs[i] = (double)1/MatrixCols;
			setColumnPs(hypoPs);
			return(false);
		}else return(true);
	}
	
	/**
	 * Used internally to test if the function and output of this table is valid
	 */
	public void checkMatrix() throws Exception { // checks for neg values in matrix
		for (int i = 0; i < MatrixCols; i++) {
	    	for (int j = 0; j < MatrixRows; j++) {
	    		if ((i != j) || diagonal){
					if (getCellValue(i, j) < 0){
						throw new Exception("InvalidMatrixException in ContingencyTable.checkMatrix: matrix cannot have negative values");
					}	    			
	    		}
	    	}
		}
	}

	/**
	 * Used internally to test if this table has a diagonal
	 */
	public boolean checkDiagonal() throws Exception {
		if (!diagonal){
			throw new Exception("Invalid Argument Exception in ContingencyTable.checkDiagonal: table does not have a diagonal");
		}else return (true);
	}

	/**
	 * Used internally to test if this table is a square
	 */
	public boolean isSquare() throws Exception {
		if (MatrixRows != MatrixCols){
			return(false);
		}
		return(true);
	}
	
	/**
	 * Used internally to require that this table is a square
	 */
	public boolean checkSquare() throws Exception {
		if (!isSquare()){
			throw new Exception("InvalidMatrixException in ContingencyTable.checkSquare: matrix is not a square matrix");
		}else return (true);
	}
	
	/**
	 * Used internally to test if the dimensions are equal
	 */
	public boolean checkMatchingMatrixDimensions(ContingencyTable BTable) throws Exception {
		// Matching also requires the same diagonal setting, because it changes which cells exist.
		if ((MatrixRows != BTable.MatrixRows) || (MatrixCols != BTable.MatrixCols) || (diagonal != BTable.diagonal)){
			throw new Exception("InvalidMatrixException in ContingencyTable.checkMatchingMatrixDimensions: matrices do not have equal dimensions");
		}else return (true);
	}
	
	/**
	 * Used internally to test if the data is the same
	 */
	public boolean isMatchingMatrix(ContingencyTable BTable){
		try{
			checkMatchingMatrixDimensions(BTable);
			for (int i = 0; i < MatrixCols; i++) {
	    		for (int j = 0; j < MatrixRows; j++) {
	    			if ((i != j) || diagonal){
						// Values are compared for exact double equality.
						if (getCellValue(i, j) != BTable.getCellValue(i, j)) return(false);	
	    			}
	    		}
			}
			return(true);
		}catch(Exception e){
			System.out.println(e.toString());
			return (false);
		}
	}
	
	/**
	 * Used internally to check if there are enough numbers to perform a test
	 */
	public boolean checkMinimumN(int n) throws Exception{
		fillSums();
		if (itsTotalSum < n){
			throw new Exception("InvalidDataException in ContingencyTable.checkForN: not enough datapoints available");			
		}else return(true);
	}
	
	/**
	 * Used internally to check if there are any zeros
	 */
	public boolean checkForZeros() throws Exception {
		for (int j = 0; j < MatrixRows ; j++) {
			for (int i = 0; i < MatrixCols; i++) {	
				if ((i != j) || diagonal){
					if (getCellValue(i,j) == 0){
						throw new Exception("InvalidDataException in ContingencyTable.checkForZeros: dataset contained a zero value in row "+ (j+1) +" for column '"+itsColLabels[i]+"'");	
					}
				}
			}
		}	
		return(true);
	}
}
