/*
 * Holds one linear projection as two parallel arrays: the variable indices and their weights, plus
 * a score and a class index. Projection builds these and sums each data row's selected columns
 * times their weights to get one value per row. The setters copy their arrays, while getIndices
 * and getWeights hand back the live arrays. move and reset share ranLoc, so a reset undoes only
 * the most recent move.
 */
package scores;

import java.util.Random;

public class ProjectionInfo {
	private int indices[];
	private double weights[];
	private double score;
	private int classIndex;
    int ranLoc;
	public ProjectionInfo()
	{
	    indices = null;
	    weights = null;
	    score = -1;
	    ranLoc = -1;
	    classIndex = -1;
	}
	
	/**
	 * Both arrays are copied in, so later changes to the caller's arrays do not reach this object.
	 * score, classIndex and ranLoc keep Java's default 0 here, unlike the -1 set by the
	 * no-argument constructor.
	 */
	public ProjectionInfo(int [] inds, double [] wts)
	{
		setIndices(inds);
		setWeights(wts);
	}
	
	public void setIndices(int []inds)
	{
		indices = new int[inds.length];
		System.arraycopy(inds, 0, indices, 0, inds.length);

	}
	
	public void setWeights(double[]wts)
	{
		weights = new double[wts.length];
		System.arraycopy(wts, 0, weights, 0, wts.length);

	}
	
	public void setScore(double s)
	{
		score = s;
	}
	
	public void setClass(int cindex)
	{
		classIndex = cindex;
	}
	
	/**
	 * Returns the stored array itself, so writes through it change this projection.
	 */
	public int[] getIndices()
	{
		return indices;
	}
	
	public double[] getWeights()
	{
		return weights;
	}
	
	/**
	 * Returns 0 when either array is still null and -1 when their lengths differ, so a result of 0
	 * means unset and -1 means mismatched.
	 */
	public int getLength()
	{
		if(indices != null && weights != null)
		{
			if (indices.length != weights.length)
			{
				System.out.println("ProjectionInfo:: ERROR = weights length != indices length");
				return -1;
			}
			return indices.length;
		}
					
		return 0;
	}
 	public double getScore()
	{
		return score;
	}
	
	public void print()
	{
		System.out.print("1D ProjectionInfo -- ");
		for (int i = 0; i < indices.length; i++)
		{
			
			System.out.print(" " + weights[i] + "*" + " var"+ indices[i]);
		}
		
	    System.out.println(" SCORE: " +score);
		
	}
	
	/**
	 * Swaps index/weight pairs together (Fisher-Yates: j is drawn from 0 to i). A length mismatch
	 * ends the whole process.
	 */
	public void shuffle()
	{
		if (indices.length != weights.length)
		{
			System.out.println("ProjectionInfo::shuffle -- lengths not equal!");
			System.exit(1);
		}
		Random random = new Random();
		
		for (int i = indices.length -1; i >0; i--)
	    {
			int j = random.nextInt(i + 1);
			int t = indices[i];
			double tt = weights[i];
			indices[i] = indices[j];
			weights[i] = weights[j];
			indices[j] = t;
			weights[j] = tt;
	    }
	}
	
	/**
	 * Flips the sign of one randomly chosen weight and records its position in ranLoc. For
	 * example, weights {1,1,-1} with position 2 become {1,1,1}, and reset turns them back into
	 * {1,1,-1}.
	 */
	public void move()
	{
		Random random = new Random();
		ranLoc = random.nextInt(weights.length);
        weights[ranLoc] = -weights[ranLoc];
	}
	
	public void reset()
	{
        weights[ranLoc] = -weights[ranLoc];
	}
	
	/**
	 * Keeps only the first length pairs. A length at or above the current size leaves both arrays
	 * unchanged.
	 */
	public void clip(int length)
	{
		if (length < indices.length)
		{
		 	int tmp[] = new int[length];
		 	System.arraycopy(indices, 0, tmp,0, length);
		 	indices = tmp;
			double tmp1[] = new double[length];
			System.arraycopy(weights, 0, tmp1,0, length);
			weights = tmp1;
		}
	}
	
	public boolean hasVariableInProjection(int varIndex)
	{
		for (int i = 0; i < indices.length; i++)
		{
			if (indices[i] == varIndex)
				return true;
		}
		return false;
	}
	
	/**
	 * The returned position also locates the variable's weight in weights.
	 */
	public int getVariableInProjection(int varIndex)
	{
		for (int i = 0; i < indices.length; i++)
		{
			if (indices[i] == varIndex)
				return i;
		}
		return -1;
	}
}
