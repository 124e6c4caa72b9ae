package data;

import java.util.List;

import model.Utils;

/**
 * The data set read by DataReader: one row per point and one column per variable, with the
 * class value of each row and the row names when the file has them.
 */
public class DataSource {

	public double[][] data;			// Rows x variables
	public int[] classValues;		// Class value of each row, null without class data
	public int nClasses;			// Number of class names, 0 without class data
	public String[] columnLabels;	// Variable names
	public String[] rowNames;		// Row names, null without them
	public int nPts;				// Number of rows
	public int nVars;				// Number of variables

	public DataSource(double[][] data, int[] classValues, String[] classNames, List<Integer> nCatValues,
			int nCats, int nVars, int nRows, String[] columnLabels, String[] rowNames) {
		this.data = data;
		this.classValues = classValues;
		this.nClasses = (classNames == null) ? 0 : classNames.length;
		this.nVars = nVars;
		this.nPts = nRows;
		this.columnLabels = columnLabels;
		this.rowNames = rowNames;
	}

	/**
	 * Scales each variable's column to [0,1] by its minimum and maximum.
	 */
	public void normalizeData() {
		data = Utils.normalize(data);
	}
}
