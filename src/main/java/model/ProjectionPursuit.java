package model;

import gui.RadialPlot;
import gui.Scatterplot;

import java.util.Random;

import processing.core.PApplet;

import scores.MSTMeasures;
import scores.ProjectionInfo;

/**
 * This is a drawing component that optimizes for user-defined
 * projection indices under the idea of Projection Pursuit.
 *
 */
public class ProjectionPursuit {
	Random random = new Random();
	int numIterations;
	Scatterplot sp;
	double[][] data; // original


	int nvars, ndims;
	PApplet p;
	ProjectionInfo[] pinfo;
	double[][] projectedData; // current projected data
	double[][] projectionMatrix;

	public ProjectionPursuit(PApplet p,
							 ProjectionInfo[] pinfo /* initial projections */,
							 int x, int y, int size, RadialPlot rp, int classValues[],
							 int nclasses) {
		this.p = p;
		this.numIterations = 20;

		// The search loops write only columns 0 and 1, so they rely on ndims being 2.
		this.ndims = 2; // applet supports 2D
		this.sp = new Scatterplot(x, y, size, rp, p, classValues, nclasses); // scatterplot
	}

	public void draw() {
		if (sp != null)
			sp.draw(projectedData, projectionMatrix);
	}

	public void mousePressed() {
		if (sp != null)
			sp.mousePressed();
	}

	public void mouseDragged() {
		if (sp != null)
			sp.mouseDragged();
	}

	public void mouseReleased() {
		if (sp != null)
			sp.mouseReleased();
	}

	/*
	 * Compute an optimized 2D projection for the given scagnostic index, starting
	 * from a random Gaussian projection matrix.
	 */
	public double[][] compute(double[][] d, int scagIndex) {
		// Columns of d are variables and match the nvars rows of R. d needs at least one row.
		nvars = d[0].length;
		this.data = Utils.standardizeData(d); // standardize
		this.projectedData = data; // initially, no projection

		double[][] R = new double[nvars][ndims]; // transformation from original
												 // data space to 2D
		this.projectionMatrix = new double[nvars][ndims];

		for (int i=0; i< nvars; i++) {
			R[i][0] = random.nextGaussian(); // some initial starting points
			R[i][1] = random.nextGaussian();
		}

		getBestRandomProjection(R, scagIndex);
		// R has been changed in place by the annealing and is returned as the final projection.
		return R;
	}

	// simulated annealing
	private void getBestRandomProjection(double[][] R, int scagIndex) {
		double temperature = 1.0; // initial temperature
		int neighborhood = 10;
		double[] best = new double[numIterations];
		try {
			for (int iter = 0; iter < numIterations; iter++) {
				for (int attemptMove = 0; attemptMove < neighborhood; attemptMove++) {
					// first, compute the value of the current R
					double[][] Aa = Utils.multiply(data, R); // A.R
					double preGain = computeIndex(Aa, scagIndex);

					// This copies row references only, so projectionMatrix rows are the same
					// arrays as R's rows and follow later moves and resets.
					System.arraycopy(R, 0, projectionMatrix, 0, R.length);

					// chooose a random location that needs to be modified
					int ranLoc = random.nextInt(nvars);
					double moveSize = 0.30;
					double[] oldValue = move(R, ranLoc, moveSize);

					// compute after change
					double[][] Ai = Utils.multiply(data, R);
					double postGain = computeIndex(Ai, scagIndex);
					// best[iter] keeps the gain left by the last attempt of this iteration, which
					// is what notChanged compares.
					best[iter] = postGain;

					// A negative de means the move raised the index and is always taken. With
					// postGain 0, de is +Infinity or NaN, and acceptMove rejects both.
					double de = (preGain - postGain) / postGain;

					if (!acceptMove(de, temperature)) {
						reset(R, ranLoc, oldValue);
						best[iter] = preGain;
					}
				}
				System.out.println("****** ITER: "+iter +" postmove: "+best[iter]);

				// reduce temperature
				temperature *= 0.65;

				// exit criterion
				if (notChanged(best, 3, iter))
					break;
			}
		}  catch (Exception e) {
			// On any exception the search stops, and R keeps the state it had reached.
			System.out.println("PP: ERROR: " +e);
			e.printStackTrace();
		}
	}

	// high gain - more likely to accept
	// low temperature - makes this less likely.
	private boolean acceptMove(double delta, double t) {
		double rnum = random.nextDouble();
		// THRES is about 0.5 as delta nears 0 and shrinks as t cools. For example, delta 0.1 at t
		// 1 gives exp(-0.79) ≈ 0.45, and at t ≈ 0.116 (five cuts of 0.65) gives exp(-1.55) ≈ 0.21.
		double THRES = Math.exp(-(0.69 + delta/t));  // 0.69 - ln(2) = 50%
		if (delta < 0) { // more information achieved
			return true;
		} else if (delta == 0){ // no information change
			return false;
		} else { // less information achieved
			if (rnum < THRES)
				return true;
		}
		return false;
	}

	// exit criterion
	private boolean notChanged(double[] array, int number, int lastIndex) {
		double DELTA = 0.001;
		double prev = array[lastIndex];
		int count = 0;
		// Returns true only when all `number` values before lastIndex lie within DELTA of it. With
		// lastIndex below `number`, the loop ends early and the result is false.
		for (int i=lastIndex-1; i>= 0; i--) {
			if (Math.abs(prev - array[i]) <= DELTA)
				count++;
			if (lastIndex - i >= number) {
				if (count >= number)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	// move one of the points and return older value
	private double[] move(double[][] res, int ranLoc, double delta) {
		double dice = random.nextDouble();
		double[] old = new double[] {res[ranLoc][0], res[ranLoc][1]};

		// Both coordinates of the chosen row shift together by the same signed step, with a 50/50
		// sign.
		if (dice > 0.5) {
			res[ranLoc][0] = res[ranLoc][0] + delta;
			res[ranLoc][1] = res[ranLoc][1] + delta;
		} else {
			res[ranLoc][0] = res[ranLoc][0] - delta;
			res[ranLoc][1] = res[ranLoc][1] - delta;
		}

		return old;
	}

	// reset to original point
	private void reset(double[][] res, int ranLoc, double[] old) {
		res[ranLoc][0] = old[0];
		res[ranLoc][1] = old[1];
	}

	// 0 outlying, 1 clumpy, 2 striated, 3 sparse, 4 stringy
	private double computeIndex(double[][]projData, int scagIndex) {

		MSTMeasures m = new MSTMeasures();
		// An index outside 0..4 leaves the score at -1.
		double score = -1;
		if (scagIndex == 1) {
			score = m.computeClumpyMeasure(projData);
		} else if (scagIndex == 0) {
			score = m.computeOutlierMeasure(projData);
		} else if (scagIndex == 2) {
			score = m.computeStriationMeasure(projData);
		} else if (scagIndex == 4) {
			score = m.computeStringyMeasure(projData);
		} else if (scagIndex == 3) {
			score = m.computeSparsenessMeasure(projData);
		}

		return score;
	}
}
