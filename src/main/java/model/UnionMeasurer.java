package model;

import scores.ProjectionInfo;

/** This class is able to compute various methods for defining
 * the union of the variable sets selected by various projections. 
 */
public class UnionMeasurer {

	/** This is the simplest union method.  Each variable gets three slots
	 * (negative, zero, positive weight); a slot is set if either weight
	 * vector has that sign for the variable.
	 * 
	 * @param xwt the first projection vector
	 * @param ywt the second projection vector
	 * @return the integer array of length 3*nVars holding 0/1 flags
	 */
	public static int[] simpleUnion(int[] xwt, int[] ywt) {
		// ywt is read at the same indices, so it must be at least as long as xwt; extra ywt
		// entries are ignored.
		int nVars = xwt.length;
		int[] res = new int[nVars*3];
		for (int i=0; i<nVars; i++) {
			if (xwt[i]==0) res[3*i+1] = 1;
			else if (xwt[i]<0) res[3*i] = 1;
			else res[3*i+2] = 1;
		}
		// This pass only sets flags, so a variable can end with two slots set: xwt=-2, ywt=3 sets
		// slots 3i and 3i+2.
		for (int i=0; i<nVars; i++) {
			if (ywt[i]==0) res[3*i+1] = 1;
			else if (ywt[i]<0) res[3*i] = 1;
			else res[3*i+2] = 1;
		}
		return res;
	}
	
	/** This is an orthogonal union method.  Each variable gets three slots
	 * (negative, zero, positive), and the slot is chosen by the sign of
	 * the product of the two weights.
	 * 
	 * @param xwt the first projection vector
	 * @param ywt the second projection vector
	 * @return the integer array of length 3*nVars holding 0/1 flags,
	 * or null if the vectors differ in length
	 */
	public static int[] orthogonalUnion(int[] xwt, int[] ywt) {
		// Mismatched lengths return null here instead of throwing.
		if (xwt.length != ywt.length) return null;
		int nVars = xwt.length;
		int[] res = new int[nVars*3];
		for (int i=0; i<nVars; i++) {
			// Exactly one slot is set per variable; weights -1 and 2 give a product of -2, so slot
			// 3i.
			if ((xwt[i]*ywt[i])==0) res[3*i+1] = 1;
			else if ((xwt[i]*ywt[i])<0) res[3*i] = 1;
			else res[3*i+2] = 1;
		}
		return res;
	}

	/** This computes the union of two vectors using a presence/absence basis.
	 * 
	 * @param xwt the first projection vector
	 * @param ywt the second projection vector
	 * @return the integer array where each element is exactly one of [0,1]
	 */
	public static int[] presenceUnion(int[] xwt, int[] ywt) {
		int nVars = xwt.length;
		int [] res = new int[nVars];
		for (int i=0; i<nVars; i++) {
			if (xwt[i]!=0) res[i] = 1;
		}
		// Setting 1 again is harmless, so a variable present in both still reads 1.
		for (int i=0; i<nVars; i++) {
			if (ywt[i]!=0) res[i] = 1;
		}
		return res;
	}
	
	/** This computes a union of two vectors based on how many times a variable
	 * was in the best projection, and returns an array of integer counts
	 * @param xwt the first projection vector
	 * @param ywt the second projection vector
	 * @return the integer array 
	 */
	public static int[] countUnion(int[] xwt, int[] ywt) {
		int nVars = xwt.length;
		int [] res = new int[nVars];
		for (int i=0; i<nVars; i++) {
			if (xwt[i]!=0) res[i]++;
		}
		for (int i=0; i<nVars; i++) {
			// Each vector adds at most one, so every count is 0, 1 or 2.
			if (ywt[i]!=0) res[i]++;
		}
		return res;
	}
	
	/** This computes a union of two vectors with weights by simple summation
	 * 
	 * @param xwt the first projection vector
	 * @param ywt the second projection vector
	 * @return the integer array 
	 */
	public static int[] sumUnion(int[] xwt, int[] ywt) {
		int nVars = xwt.length;
		int [] res = new int[nVars];
		for (int i=0; i<nVars; i++) {
			// The nonzero test leaves the sum unchanged; 3 and -3 give 0, the same as two absent
			// weights.
			if (xwt[i]!=0) res[i]=res[i]+xwt[i];
		}
		for (int i=0; i<nVars; i++) {
			if (ywt[i]!=0) res[i]=res[i]+ywt[i];
		}
		return res;
	}
	
	/** This computes a union of two projections on a presence/absence basis,
	 * and returns an array of zero/one flags
	 * @param a the first projection
	 * @param b the second projection
	 * @param nVars the number of variables
	 * @return the integer array 
	 */
	public static int[] presenceUnion(ProjectionInfo a, ProjectionInfo b, int nVars) {
		int[] res = new int[nVars];
		for (int i=0; i<nVars; i++) {
			int wa = a.getVariableInProjection(i);
			int wb = b.getVariableInProjection(i);
			// A non-negative value is used as the variable's index into that projection's weight
			// array; a negative one means the variable is not in it.
			if (wa >= 0) {
				res[i]=1;
			}
			if (wb >= 0) {
				res[i]=1;
			}
		}
		return res;
	}
	
	/** This computes a union of two projections based on how many times a variable
	 * was in the projections, and returns an array of integer counts
	 * @param a the first projection
	 * @param b the second projection
	 * @param nVars the number of variables
	 * @return the integer array 
	 */
	public static int[] countUnion(ProjectionInfo a, ProjectionInfo b, int nVars) {
		int[] res = new int[nVars];
		for (int i=0; i<nVars; i++) {
			int wa = a.getVariableInProjection(i);
			int wb = b.getVariableInProjection(i);
			if (wa >= 0) {
				res[i]++;
			}
			if (wb >= 0) {
				res[i]++;
			}
		}
		return res;
	}
	
	/** This computes a union of two projections with weights by simple summation
	 * 
	 * @param a the first projection
	 * @param b the second projection
	 * @param nVars the number of variables
	 * @return the double array of summed weights
	 */
	public static double[] sumUnion(ProjectionInfo a, ProjectionInfo b, int nVars) {
		double[] wts = new double[nVars];
		for (int i=0; i<nVars; i++) {
			int wa = a.getVariableInProjection(i);
			int wb = b.getVariableInProjection(i);
			double wt = 0;
			if (wa >= 0) {
				// A variable in both projections gets both weights added, e.g. 0.4 and 0.25 give
				// 0.65.
				wt = wt + a.getWeights()[wa];
			}
			if (wb >= 0) {
				wt = wt + b.getWeights()[wb];
			}
			wts[i] = wt;
		}
		return wts;
	}
}
