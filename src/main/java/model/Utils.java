package model;

/**
 * Vector and matrix helpers shared by the scores and the plots. Matrices are rows x columns.
 */
public class Utils {

	/**
	 * Returns a copy of data with each column moved to mean 0 and scaled to standard deviation 1.
	 */
	public static double[][] standardizeData(double[][] data) {
		int nRows = data.length;
		int nCols = data[0].length;
		double[][] res = new double[nRows][nCols];
		for (int j=0; j<nCols; j++) {
			double mean = 0;
			for (int i=0; i<nRows; i++) {
				mean += data[i][j];
			}
			mean /= nRows;
			double var = 0;
			for (int i=0; i<nRows; i++) {
				var += (data[i][j] - mean) * (data[i][j] - mean);
			}
			double sd = Math.sqrt(var / (nRows - 1));
			for (int i=0; i<nRows; i++) {
				res[i][j] = (data[i][j] - mean) / sd;
			}
		}
		return res;
	}

	/**
	 * The matrix product a.b
	 */
	public static double[][] multiply(double[][] a, double[][] b) {
		int n = a.length;
		int m = b[0].length;
		double[][] res = new double[n][m];
		for (int i=0; i<n; i++) {
			for (int k=0; k<b.length; k++) {
				for (int j=0; j<m; j++) {
					res[i][j] += a[i][k] * b[k][j];
				}
			}
		}
		return res;
	}

	/**
	 * Returns NV = (V-Vmin)/(Vmax-Vmin) for each value V.
	 */
	public static double[] normalize(double[] values) {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i=0; i<values.length; i++) {
			min = Math.min(min, values[i]);
			max = Math.max(max, values[i]);
		}
		double[] res = new double[values.length];
		for (int i=0; i<values.length; i++) {
			res[i] = (values[i] - min) / (max - min);
		}
		return res;
	}

	/**
	 * Returns a copy of data with each column normalized as in normalize(double[]).
	 */
	public static double[][] normalize(double[][] data) {
		double[][] res = new double[data.length][data[0].length];
		for (int j=0; j<data[0].length; j++) {
			double[] column = new double[data.length];
			for (int i=0; i<data.length; i++) {
				column[i] = data[i][j];
			}
			column = normalize(column);
			for (int i=0; i<data.length; i++) {
				res[i][j] = column[i];
			}
		}
		return res;
	}

	public static double vectorLength(double[] v) {
		return Math.sqrt(dotProduct(v, v));
	}

	public static double dotProduct(double[] a, double[] b) {
		double res = 0;
		for (int i=0; i<a.length; i++) {
			res += a[i] * b[i];
		}
		return res;
	}

	/**
	 * Euclidean distance between a and b
	 */
	public static double distance(double[] a, double[] b) {
		return vectorLength(minus(a, b));
	}

	public static double[] minus(double[] a, double[] b) {
		double[] res = new double[a.length];
		for (int i=0; i<a.length; i++) {
			res[i] = a[i] - b[i];
		}
		return res;
	}

	public static double[] add(double[] a, double[] b) {
		double[] res = new double[a.length];
		for (int i=0; i<a.length; i++) {
			res[i] = a[i] + b[i];
		}
		return res;
	}

	public static double[] divide(double[] a, int count) {
		double[] res = new double[a.length];
		for (int i=0; i<a.length; i++) {
			res[i] = a[i] / count;
		}
		return res;
	}
}
