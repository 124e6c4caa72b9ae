/*
 * Scores a projection by collapsing the data to one column and passing it to the MSTMeasures
 * routine chosen by setTypeSelection. sortProjections then ranks scored projections by the index
 * order that Sorter.descendingSort returns.
 */
package scores;

import model.Sorter;

public class ScagnosticScorer {
	int numScagnostics = 9;
	
	int selectedScagnostic = -1;
	double [] allScag;
	
	public void setTypeSelection(int type)
	{
		selectedScagnostic = type;
	}
	
	public double score1DProjection(double[][] data, ProjectionInfo proj)
	{
		double [][] xx = Projection.getDataForProjection(data, proj);
		double score;
		MSTMeasures m = new MSTMeasures();
		// need to implement for all measures
		score = -1;
		// Only selections 0 through 4 map to a measure. Any other value, including the initial -1,
		// returns a score of -1.
		if (selectedScagnostic == 1)
			score = m.computeClumpyMeasure(xx);
		else if (selectedScagnostic == 0)
			score = m.computeLVBOutlierMeasure(xx);
		else if (selectedScagnostic == 2)
		    score = m.computeStriationMeasure(xx);
		else if (selectedScagnostic == 4)
			score = m.computeStringyMeasure(xx);
		else if (selectedScagnostic == 3)
			score = m.computeSparsenessMeasure(xx);
		return score;	
	}
	
	
	public double [] getAllScagnostics()
	{
		return allScag;
	}
	
	/**
	 * Fills a new array in sorted order and leaves the input array's order untouched.
	 */
	public ProjectionInfo[] sortProjections(ProjectionInfo[] projections)
	{
		int n = projections.length;
		ProjectionInfo [] res = new ProjectionInfo[n];
		double [] scores = new double[n];
		for (int i =0; i < n; i++)
			scores[i] = projections[i].getScore();
		int scoreIndices[] = Sorter.descendingSort(scores);
		for (int i = 0; i < n; i++)
		{
			res[i] = projections[scoreIndices[i]];
		}
		return res;
	}

}
