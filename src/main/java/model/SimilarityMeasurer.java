/*
 * Static similarity scores between equal-length vectors. When the lengths differ, each method
 * returns Double.MIN_VALUE, the smallest positive double, instead of a computed value.
 */
package model;

/**
 * Measures similarity between features.
 *
 */
public class SimilarityMeasurer {

	/**
	 * Cosine similarity of a and b, ignoring pairs that contain NaN.
	 * @return cosine similarity
	 */
	public static double computeCosineSimilarity(double[] a, double[] b) {
		double similarity = 0;
		double alen = 0; double blen = 0;
		if (a.length != b.length)
			return Double.MIN_VALUE;
		// Only pairs where both values are numbers add to the dot product and the norms. Example:
		// a = {1, 0} and b = {1, 1} give 1 / sqrt(2), about 0.707.
		for (int i = 0; i < a.length; i++) {
			if (Double.isNaN(a[i]) || Double.isNaN(b[i]))
				continue;
			alen += (a[i]*a[i]);
			similarity += (a[i]*b[i]);
			blen += (b[i]*b[i]);
		}
		similarity /= ((Math.sqrt(alen)) * (Math.sqrt(blen)));
		return similarity;
	}

	public static double computeCosineSimilarity(int[] a, int[] b) {
		double similarity = 0;
		double alen = 0; double blen = 0;
		if (a.length != b.length)
			return Double.MIN_VALUE;
		for (int i = 0; i < a.length; i++) {
			// There is no NaN check for ints, and each product is computed in int arithmetic
			// before it is added to the double sums.
			alen += (a[i]*a[i]);
			similarity += (a[i]*b[i]);
			blen += (b[i]*b[i]);
		}
		similarity /= ((Math.sqrt(alen)) * (Math.sqrt(blen)));
		return similarity;
	}

	public static double computePearsonCorrelation(double[] a, double[] b) {
		double correlation = 0;
		double sumx = 0; double sumxx = 0; double sumy = 0;
		double sumyy = 0; double sumxy = 0;
		if (a.length != b.length)
			return Double.MIN_VALUE;

		// number of pairs without NaN
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			if (Double.isNaN(a[i]) || Double.isNaN(b[i]))
				continue;
			n++;
			sumxy += (a[i]*b[i]);
			sumx += a[i];
			sumxx += (a[i] * a[i]);
			sumy += b[i];
			sumyy += (b[i] * b[i]);
		}
		// Single-pass form over the n kept pairs. Example: a = {1, 2, 3} and b = {2, 4, 6} give
		// (84 - 72) / (sqrt(6) * sqrt(24)) = 12 / 12 = 1.
		correlation = (((n*sumxy) - (sumx * sumy)) / ((Math.sqrt((n * sumxx) - (sumx * sumx)))
		* (Math.sqrt((n*sumyy) - (sumy * sumy)))));
		return correlation;
	}
}
