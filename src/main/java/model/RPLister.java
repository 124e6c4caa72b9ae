/*
 * Reads a data file once, normalizes it, then looks for high-scoring low-dimensional views of it.
 * process() fixes the score type, a search space of 50 candidates and a keep-count of 10, then
 * builds random k-D projections, scores each with all five MST-based scagnostic measures, and
 * keeps the ten best by the chosen measure along with their score rows and outlier lists.
 * getGoodRandomVariables() repeats the same search over random variable subsets, so it needs
 * process() to have run first. The remaining methods average or write stored projections and their
 * weights to tab-separated files, appending to files that already exist.
 */
package model;

import data.DataReader;
import data.DataSource;

import gui.RPVisualizer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import scores.MSTMeasures;
import scores.Projection;
import scores.ProjectionInfo;
import scores.ScagnosticScorer;

/**
 * Holds the loaded data plus the ranked results of the latest searches; each result array is
 * ordered by descending score.
 */
public class RPLister {
	public DataSource inputData;
	private Projection projection;

	private ScagnosticScorer scorer;
	private int nPts;
	private int nVars;
	private int numSearchSpace;
	private int numNeeded;
	private int numProjs;
	private int scoreType;

	private ProjectionInfo[] projections;
	private double[][] listScagnosticScores;
	/**
	 * Outlier indices reported by MSTMeasures for each kept projection, parallel to kRPlist.
	 */
	private ArrayList<Integer>[] outlierList;

	/**
	 * Top scores and their projections or variable subsets; index 0 is always the highest-scoring
	 * candidate.
	 */
	double[] kRPscores;
	double[] kRVscores;
	ProjectionInfo[][] kRPlist;
	int[][] kRVlist;

	/**
	 * Any positive flag counts as true. The data is normalized here, before any search, and the
	 * point and variable counts are cached for the writers.
	 */
	public RPLister(String dataFileName, int hasClass, int hasRowNames) {

		boolean wclass = (hasClass > 0);
		boolean wrownames = (hasRowNames > 0);
		DataReader reader = new DataReader(dataFileName, wclass, wrownames);
		inputData = reader.readFile();
		inputData.normalizeData();
		nPts = inputData.nPts;
		nVars = inputData.nVars;

	}

	/**
	 * Must be called before getGoodRandomVariables, which relies on the projection generator, the
	 * score type and the search-space size set here. With numNeeded 10, numSearchSpace becomes 50,
	 * so 50 candidates are scored and 10 are kept.
	 */
	public void process(Random random, int scoreTypeP, int numProjs){

		scoreType = scoreTypeP;
		this.numProjs = numProjs;
		numNeeded = 10; // compute only top 10
		numSearchSpace = 5 * numNeeded;
		projection = new Projection(random);
		scorer = new ScagnosticScorer();
		scorer.setTypeSelection(scoreType);

		getGoodkDRandomProjections();

	}

	/**
	 * Times generation and scoring separately. For each candidate it builds a projection over
	 * numProjs projected dimensions, maps the data through it, and fills all five measures so the
	 * full score row can be shown later; only the scoreType column decides the ranking.
	 */
	private void getGoodkDRandomProjections() {
		long gtime = 0;
		long stime = 0;

		ProjectionInfo[][] mps = new ProjectionInfo[numSearchSpace][];
		double[] scores1 = new double[numSearchSpace];
		double[][] ls = new double[numSearchSpace][RPVisualizer.scoreNames.length];
		ArrayList[] ol = new ArrayList[numSearchSpace];

		for (int i = 0; i < numSearchSpace; i++) {

			long t1 = System.currentTimeMillis();
			mps[i] = projection.randomkDProjection(inputData.data, inputData.nVars, numProjs,
					scorer);

			double[][] xx = Projection.getDataForProjections(inputData.data, mps[i]);
			long t2 = System.currentTimeMillis();
			gtime += (t2 - t1);

			System.out.println("Computing score for RP#: "+i);
			MSTMeasures m = new MSTMeasures();

			// 0 outlying, 1 clumpy, 2 striated, 3 sparse, 4 stringy
			ls[i][1] = m.computeClumpyMeasure(xx);
			ls[i][0] = m.computeOutlierMeasure(xx);
			ls[i][2] = m.computeStriationMeasure(xx);
			ls[i][4] = m.computeStringyMeasure(xx);
			ls[i][3] = m.computeSparsenessMeasure(xx);
			scores1[i] = ls[i][scoreType];

			// Read after all five measures have been computed on the same MSTMeasures instance, so
			// it reflects that candidate's data.
			ol[i] = m.getOutliers();
			stime += (System.currentTimeMillis() - t2);
		}

		System.out.println("RPLister:: TIME TO GEN RPs: "+(gtime/1000.0)+" secs.");
		System.out.println("RPLister:: TIME TO SCORE: "+(stime/1000.0)+" secs.");
		// The returned array holds candidate indices, not scores, ordered from highest to lowest
		// score; each result list is then filled by following those indices.
		int[] scoreIndices = Sorter.descendingSort(scores1);
		kRPlist = new ProjectionInfo[numNeeded][];
		kRPscores = new double[numNeeded];
		listScagnosticScores = new double[numNeeded][RPVisualizer.scoreNames.length];
		outlierList = new ArrayList[numNeeded];


		for(int i=0; i < numNeeded; i++) {
			kRPscores[i] = scores1[scoreIndices[i]];
			kRPlist[i] = mps[scoreIndices[i]];
			// Stores a reference to the candidate's score row, not a copy.
			listScagnosticScores[i] = ls[scoreIndices[i]];
			outlierList[i] = ol[scoreIndices[i]];
		}
		System.out.println("MAX SCORING RP: "+scoreIndices[0]+" score: "+kRPscores[0]);
	}

	/**
	 * Uses up to all variables, but above 20 variables it samples max(numProjs,
	 * floor(sqrt(nVars))) of them; for example, 50 variables with numProjs 3 gives max(3, 7) = 7.
	 * This replaces listScagnosticScores, so getListScagnosticScores then reports variable
	 * subsets, while outlierList keeps the entries from the projection search.
	 */
	public void getGoodRandomVariables() {

		int[][] mps = new int[numSearchSpace][];
		double[] scores1 = new double[numSearchSpace];
		double[][] ls = new double[numSearchSpace][RPVisualizer.scoreNames.length];

		for (int i = 0; i < numSearchSpace; i++) {
			int nWts = nVars;
			if (nVars > 20)
				nWts = Math.max(numProjs, (int) Math.sqrt(nVars));
			mps[i] = projection.selectRandomVariables(nVars, nWts, null);
			double[][] xx = RPVisualizer.getDataForVariables(inputData.data, mps[i]);

			MSTMeasures m = new MSTMeasures();

			// 0 outlying, 1 clumpy, 2 striated, 3 sparse, 4 stringy
			ls[i][1] = m.computeClumpyMeasure(xx);
			ls[i][0] = m.computeOutlierMeasure(xx);
			ls[i][2] = m.computeStriationMeasure(xx);
			ls[i][4] = m.computeStringyMeasure(xx);
			ls[i][3] = m.computeSparsenessMeasure(xx);
			scores1[i] = ls[i][scoreType];
		}
		int[] scoreIndices = Sorter.descendingSort(scores1);
		kRVlist = new int[numNeeded][];
		kRVscores = new double[numNeeded];
		listScagnosticScores = new double[numNeeded][RPVisualizer.scoreNames.length];

		for(int i=0; i < numNeeded; i++) {
			kRVscores[i] = scores1[scoreIndices[i]];
			kRVlist[i] = mps[scoreIndices[i]];
			listScagnosticScores[i] = ls[scoreIndices[i]];
		}
		System.out.println("MAX SCORING RANDOM VARS: "+scoreIndices[0]+" score: "+kRVscores[0]);
	}

	public double[] getRPListScores() {
		return kRPscores;
	}

	public double[] getRVListScores() {
		return kRVscores;
	}

	public ProjectionInfo[][] getRPlist() {
		return kRPlist;
	}

	public int[][] getRVlist() {
		return kRVlist;
	}

	/**
	 * Index is a rank in the latest ranked list, from 0 to numNeeded - 1.
	 */
	public double[] getListScagnosticScores(int index) {
		return listScagnosticScores[index];
	}

	public ArrayList<Integer> getOutlierList(int index) {
		return outlierList[index];
	}

	/**
	 * Ranks single-dimension projections with the scorer's own sort rather than the MSTMeasures
	 * scores, and fills the projections field used by the averaging and output methods.
	 */
	private void getGood1DRandomProjections() {

		ProjectionInfo[] mps = new ProjectionInfo[numSearchSpace];
		for (int i = 0; i < numSearchSpace; i++) {
			mps[i] = projection.random1DProjection(inputData.data, inputData.nVars,
					scorer);
		}
		ProjectionInfo[] sorted = scorer.sortProjections(mps);

		projections = new ProjectionInfo[numNeeded];
		for(int i=0; i < numNeeded; i++) {
			projections[i] = sorted[i];
			projections[i].print();
		}
	}

	/**
	 * Asks for numNeeded projections in one call, with no search over extra candidates.
	 */
	private void getTruekDRandomProjections() {

		projections = projection.randomkDProjection(inputData.data, inputData.nVars, numNeeded,
				scorer);

	}

	private void getTrue1DRandomProjections() {
		projections = new ProjectionInfo[numNeeded];
		for (int i =0; i < numNeeded; i++) {
			projections[i] = projection.random1DProjection(inputData.data, inputData.nVars, scorer);
			projections[i].print();
		}
	}



	public ProjectionInfo[] getProjections() {
		return projections;
	}

	/**
	 * Needs the projections field to be filled by one of the private builders. It returns -1 when
	 * k exceeds the list length; k of 0 would divide by zero and give NaN.
	 */
	public double getAverageScoreOfTopKRPs(int k) {
		if (k > projections.length) {
			System.out.println("RPLISTER::ERROR -- top k < list of plots!");
			return -1;
		}
		double avg = 0;
		for (int i = 0 ; i < k; i++)
			avg += projections[i].getScore();
		avg /= k;
		return avg;
	}

	/**
	 * Appends one record per call; the header is written only when the file did not exist before
	 * this call. Only the first four columns are written, each followed by a comma.
	 */
	public void printAvgInfoToFile(String dataFileName, String opFileName) {
		int k = projections.length;
		System.out.println("***** k = "+k+"*****");
		double avg = getAverageScoreOfTopKRPs(k);
		System.out.println("AVERAGE SCORE of "+k+" RPs: "+avg);
		try {
			File f = new File(opFileName);
			boolean writeHeader = false;
			if (!f.exists()){
				writeHeader = true;
			}
			BufferedWriter bwx = new BufferedWriter(new FileWriter(opFileName, true));

			if (writeHeader) {
				bwx.write("DataFile,ScoreType,NumberOfRPs,AvgScoreRPs,NumberOfApproxPairs,"
						+"AvgScoreAPairs,NumberOfRandomPairs,AvgScoreRPairs,NumberOfAllPairs,AvgOfKPairs\n");
			}
			bwx.write(dataFileName+","+scoreType+","+k+","+avg+",");

			bwx.close();
		} catch (IOException ie) {
			System.out.println("Error writing projection data: "+ie);
		}
	}

	/**
	 * The data is indexed [variable][point]. For each point it writes one row, in which variables
	 * in the projection are scaled by their weight and all other variables are written unchanged.
	 * getVariableInProjection gives the variable's position in the weight array, or a negative
	 * value when it is absent.
	 */
	private void writeProjectionData(ProjectionInfo proj, String fname ) {
		try {
			File f = new File(fname+"projData.txt");
			boolean writeHeader = false;
			if (!f.exists()){
				writeHeader = true;
			}
			BufferedWriter bwx = new BufferedWriter(new FileWriter(fname+"projData.txt", true));
			if (writeHeader) {
				for (int i = 0; i < nVars-1; i++) {
					bwx.write(inputData.columnLabels[i]+"\t");
				}
				bwx.write(inputData.columnLabels[nVars-1]+"\n");
			}
			for(int j=0; j < nPts; j++) {
				for(int i=0; i < nVars-1; i++) {
					int wi = proj.getVariableInProjection(i);
					if (wi >= 0) {
						bwx.write((inputData.data[i][j]*proj.getWeights()[wi])+"\t");
					}
					else
						bwx.write(inputData.data[i][j]+"\t");
				}
				int wi = proj.getVariableInProjection(nVars-1);
				if (wi >= 0)
					bwx.write((inputData.data[nVars-1][j]*proj.getWeights()[wi])+"\n");
				else
					bwx.write(inputData.data[nVars-1][j]+"\n");
			}
			bwx.close();
		} catch (IOException ie) {
			System.out.println("Error writing projection data: "+ie);
		}
	}

	/**
	 * Writes one dense row with a weight per variable, using 0 for variables that are not in the
	 * projection, under a column-label header written only for a new file.
	 */
	private void writeProjection(ProjectionInfo proj, String fname ) {
		try {
			File f = new File(fname+"proj.txt");
			boolean writeHeader = false;
			if (!f.exists()){
				writeHeader = true;
			}
			BufferedWriter bwx = new BufferedWriter(new FileWriter(fname+"proj.txt", true));
			if (writeHeader) {
				for (int i = 0; i < nVars-1; i++) {
					bwx.write(inputData.columnLabels[i]+"\t");
				}
				bwx.write(inputData.columnLabels[nVars-1]+"\n");
			}
			for(int i=0; i < nVars-1; i++) {
				int wi = proj.getVariableInProjection(i);
				if (wi >=0)
					bwx.write((proj.getWeights()[wi])+"\t");
				else
					bwx.write("0\t");
			}
			int wi = proj.getVariableInProjection(nVars-1);
			if (wi >=0)
				bwx.write((proj.getWeights()[wi])+"\n");
			else
				bwx.write("0\n");
			bwx.close();
		} catch (IOException ie) {
			System.out.println("Error writing projection weights: "+ie);
		}
	}

	/**
	 * Expands the first projection into a dense weight vector over all nVars indices, then folds
	 * in each further projection with UnionMeasurer.sumUnion. projs must be non-empty. It returns
	 * the combined weights, or null when writing fails.
	 */
	private double[] writeUnionOfProjections(ProjectionInfo[] projs, String fname ) {
		try {
			File f = new File(fname+"unionProj.txt");
			boolean writeHeader = false;
			if (!f.exists()){
				writeHeader = true;
			}
			BufferedWriter bwx = new BufferedWriter(new FileWriter(fname+"unionProj.txt", true));
			if (writeHeader) {
				for (int i = 0; i < nVars-1; i++) {
					bwx.write(inputData.columnLabels[i]+"\t");
				}
				bwx.write(inputData.columnLabels[nVars-1]+"\n");
			}

			double[] weights = new double[nVars];
			int[] inds = new int[nVars];
			for (int j = 0; j < nVars; j++) {
				inds[j] = j;
				int wi = projs[0].getVariableInProjection(j);
				if (wi >= 0)
					weights[j] = projs[0].getWeights()[wi];
			}
			for (int i = 1; i < projs.length; i++) {
				ProjectionInfo pi = new ProjectionInfo(inds, weights);
				// Each pass rewraps the running dense vector as a projection over every variable
				// so that it can be combined with the next one.
				weights = UnionMeasurer.sumUnion(pi, projs[i], nVars);
			}

			for(int i=0; i < weights.length-1; i++) {
				bwx.write((weights[i])+"\t");
			}
			bwx.write(weights[weights.length-1]+"\n");
			bwx.close();
			return weights;
		} catch (IOException ie) {
			System.out.println("Error writing union projection weights: "+ie);
		}
		return null;
	}

	/**
	 * Builds the same combined weight vector as writeUnionOfProjections, then writes every point
	 * with each variable multiplied by its combined weight.
	 */
	private void writeUnionProjectionData(ProjectionInfo[] projs, String fname ) {
		try {
			File f = new File(fname+".txt");
			boolean writeHeader = false;
			if (!f.exists()){
				writeHeader = true;
			}
			BufferedWriter bwx = new BufferedWriter(new FileWriter(fname+".txt", true));
			if (writeHeader) {
				for (int i = 0; i < nVars-1; i++) {
					bwx.write(inputData.columnLabels[i]+"\t");
				}
				bwx.write(inputData.columnLabels[nVars-1]+"\n");
			}

			double[] weights = new double[nVars];
			int[] inds = new int[nVars];
			for (int j = 0; j < nVars; j++) {
				inds[j] = j;
				int wi = projs[0].getVariableInProjection(j);
				if (wi >= 0)
					weights[j] = projs[0].getWeights()[wi];
			}
			for (int i = 1; i < projs.length; i++) {
				ProjectionInfo pi = new ProjectionInfo(inds, weights);
				weights = UnionMeasurer.sumUnion(pi, projs[i], nVars);
			}

			for(int j=0; j < nPts; j++) {
				for(int i=0; i < weights.length-1; i++) {
					bwx.write((inputData.data[i][j]*weights[i])+"\t");
				}
				bwx.write((inputData.data[weights.length-1][j]*weights[weights.length-1])+"\n");
			}

			bwx.close();
		} catch (IOException ie) {
			System.out.println("Error writing union projection data: "+ie);
		}
	}
}
