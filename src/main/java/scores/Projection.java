package scores;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import model.SimilarityMeasurer;

public class Projection {
	private Random random;
	private int ranLoc;
	  
	public Projection(Random random) 
	{
	    this.random = random;
	}

	/**
	 * Each output column i is the weighted sum of the data columns listed by ps[i], one row per
	 * data row. For example, indices {2,5} with weights {1,-1} give data[d][2] - data[d][5]. If an
	 * exception is thrown, the partly filled array is returned and unreached cells stay 0.
	 */
	public static double[][] getDataForProjections(double[][] data, ProjectionInfo[] ps)
	{
		int nPts = data.length;
		double [][] selData = new double[nPts][ps.length];
		try 
		  {
			  for (int d = 0; d < nPts; d++)
			  {
				  for (int i = 0; i < ps.length; i++)
				  {
					  int [] xinds = ps[i].getIndices();
					  double [] wts = ps[i].getWeights();
					  for (int j = 0; j < xinds.length; j++)
					     selData[d][i] += data[d][xinds[j]] * wts[j];
				  }
			  }
		  } 
		  catch (Exception e) 
		  {
		      System.out.println("Projection::ERROR: " + e);
		      e.printStackTrace();
		  }
		return selData;
	}
	
	/**
	 * Single-projection form of getDataForProjections, returning an nPts x 1 matrix.
	 */
	public static double[][] getDataForProjection(double[][] data, ProjectionInfo ps)
	{
		int nPts = data.length;
		double [][] selData = new double[nPts][1];
		try 
		  {
			  for (int d = 0; d < nPts; d++)
			  {
				  
				  int [] xinds = ps.getIndices();
				  double [] wts = ps.getWeights();
				  for (int j = 0; j < xinds.length; j++)
				     selData[d][0] += data[d][xinds[j]] * wts[j];

			  }
		  } 
		  catch (Exception e) 
		  {
		      System.out.println("Projection::ERROR: " + e);
		      e.printStackTrace();
		  }
		return selData;
	}
	/**
	 * generate one random 1D projection and score it with the given scorer
	 */
	public ProjectionInfo random1DProjection(double [][] data, int nVariables, ScagnosticScorer scorer)
	{
		ProjectionInfo bestProj = null;
		int nWts = nVariables;
		// Above 10 variables only floor(sqrt(n)) of them are used, so 50 variables give 7 weights.
		if (nWts > 10)
		    nWts = (int)Math.sqrt(nVariables); 
		int [] bestVars = selectRandomVariables(nVariables, nWts, null);
		bestProj = generateRandomWeights(nWts,bestVars);
		bestProj.setScore(scorer.score1DProjection(data, bestProj));
		return bestProj;
	}
	
	/**
	 * generate k random projections
	 */
	public ProjectionInfo[] randomkDProjection(double [][] data, int nVariables, int k, ScagnosticScorer scorer)
	{
		// Each projection is drawn independently, so variables may repeat across projections. None
		// of these projections is scored.
		ProjectionInfo [] bestProj = new ProjectionInfo[k];
		HashSet<Integer> seenVariables = new HashSet<Integer>();
		for (int i = 0; i < k; i++)
		{
			int nWts = nVariables;
			if (nWts > 10)
			    nWts = (int)Math.sqrt(nVariables); 
			int [] bestVars = selectRandomVariables(nVariables, nWts, null);
			bestProj[i] = generateRandomWeights(nWts,bestVars);
		}
		return bestProj;
	}
	
	/**
	 * select nWts distinct variables out of nVariables
	 * @param nVariables
	 * @param nWts
	 * @param seenVariables if not null, only variables not yet in this set are selected
	 * @return int[] indices of the selected variables
	 */
	public int [] selectRandomVariables(int nVariables, int nWts, HashSet<Integer> seenVariables) 
	{
		int [] varIndices;
		// Asking for more weights than there are variables returns all indices 0..nVariables-1 in
		// order, which is shorter than nWts.
		if (nVariables < nWts)
		{
			varIndices = new int[nVariables];
			for (int i = 0; i < nVariables; i++)
				varIndices[i] = i;
			return varIndices;
		}
		varIndices = new int[nWts];
		List<Integer> seen= new ArrayList<Integer>();
	    for (int i = 0; i < nWts; i++) 
	    {
	        // select random ones
	    	int index;
	    	// Keeps redrawing until it finds an index not already chosen. When seenVariables is
	    	// given, the index must also be new to that set, and the caller's set gains every
	    	// chosen index. Enough unused indices must remain or this never ends.
	    	while (true)
	    	{
	    		index = random.nextInt(nVariables);
	    		if (!seen.contains(index))
	    		{
	    			if (seenVariables != null)
	    			{
	    			    if (seenVariables.add(index))
	    			    {
	    			    	varIndices[i] = index;
	    			    	seen.add(index);
	    			    	break;
	    			    }
	    			}
	    			else
	    			{
	    				varIndices[i] = index;
	    				seen.add(index);
	    				break;
	    			}
	    		}
	    	}
	    }
		return varIndices;
	}
	
	/**
	 * generate random weight vector of +1/-1 weights over the given indices
	 * @param nWts
	 * @param weightIndices
	 */
	private ProjectionInfo generateRandomWeights (int nWts, int [] weightIndices)
	{
		int [] inds = new int[nWts];
		double[] wts = new double[nWts];
		for (int i = 0; i < nWts; i++)
		    wts[i] = 1.0;
		// Reorders the caller's array in place before its first nWts entries are copied.
		shuffleArray(weightIndices); // so we can take subset
   	    System.arraycopy(weightIndices, 0, inds, 0, nWts);

	    // Makes floor(n/2) sign flips at random positions, and a position can be flipped twice.
	    // With 7 weights there are 3 flips, giving 1 or 3 negative weights.
	    for (int attemptMove = 0; attemptMove < inds.length/2; attemptMove++) 
	    {
	        ranLoc = random.nextInt(inds.length);
	        wts[ranLoc] = -wts[ranLoc];
	    }
	      
	    
	    ProjectionInfo proj = new ProjectionInfo(inds, wts);
	    return proj;
	}
	
	// Implementing Fisher-Yates shuffle
	public void shuffleArray(int[] arr)
	{
	    for (int i = 0; i < arr.length; i++)
	    {
	        // Get a random index within the bounds of the arr length
	        int position = i + random.nextInt(arr.length - i);
			// swap values at i and position
			int temp = arr[i];
	      	arr[i] = arr[position];
		    arr[position] = temp;
	    }
	}
	
	/**
	 * Expands the projection into a dense vector of length nVars. Every index must be below nVars.
	 */
	private double[] getWeightVector(ProjectionInfo proj, int nVars)
	{
		double [] weightsX = new double[nVars];
		for (int i = 0; i < proj.getLength(); i++)
		{
			weightsX[proj.getIndices()[i]] = proj.getWeights()[i];
		}
		return weightsX;
	}
	
	/**
	 * true if p is similar to every non-null projection in projs (and there is at least one)
	 * @param projs
	 * @param p
	 * @param nVars
	 */
	public boolean isSimilarProjection(ProjectionInfo[] projs, ProjectionInfo p, int nVars)
	{
		int count = 0;
		for (int i = 0; i < projs.length; i++)
		{
			if (projs[i] != null)
			{
				double [] wts = getWeightVector(projs[i], nVars);
				double [] nwts = getWeightVector(p, nVars);
				double sim = SimilarityMeasurer.computeCosineSimilarity(nwts, wts);
				// Only the magnitude counts, so a projection and its negation are similar. One
				// comparison under 0.75 is enough to return false.
				if (Math.abs(sim) < 0.75)
					return false;
				count++;
			}
		}
		// no projection was compared
	    if (count == 0)
	    	return false;
		return true;
	}
}
