package scores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import model.Utils;

public class kDBinner {
private int[] counts; // count for each bin
private int[]exemplars;
private int[] members;
private double[][] binnedData;
private int[] binClassVals; // to mark the class of each bin

/**
 * Bin the data around nBins randomly selected points
 * @param pts
 * @param nBins
 * @param classVals
 */

public double[][] computeMeansClustering(double[][] pts, int nBins, int[] classVals)
{
	int nPts = pts.length;

	if (nPts < 2)
		return null;
	exemplars = getRandomPoints(nPts, nBins);
	binnedData = getMembershipAndMeans(pts, exemplars, classVals);

	return binnedData;
}

/**
 * return randomly nBins selected points, or every point when there are no more than nBins
 * @param nPts
 * @param nBins
 */
public int[] getRandomPoints(int nPts, int nBins)
{
	nBins = Math.min(nBins, nPts);
	int[] res = new int[nBins];
	 List<Integer> seen= new ArrayList<Integer>();
    Random random = new Random();
    int i = 0;
    while (i < nBins) {
     
        int index = random.nextInt(nPts);
        if (!seen.contains(index)) {
            res[i] = index;
            seen.add(index);
            i++;
        }
    }
	return res;
}

public int[] getClosestPoints(double[][] data, double[][] means)
{
	int nPts = data.length;
	int res[] = new int[nPts];
	
	for (int i = 0 ; i < nPts; i++)
	{
		res[i] = closestPoint(data[i], means);
	}
	return res;
}

/**
 * Assigns each point to its closest center and computes the bin means;
 * points far from every center become bins of their own
 * @param data
 * @param centers
 * @param classVals
 */
public double[][] getMembershipAndMeans(double[][]data, int[] centers, int[] classVals)
{
	int nPts = data.length;
	// The column count is taken from the first row, so data must be non-empty.
	int nVars = data[0].length;
	int nBins = centers.length;

	double [][] closeness = new double[nPts][2];
	double dmean = 0;
	double dstd = 0;
	double count = 0;
	// Welford's method gives the running mean and squared-deviation sum of each point's distance
	// to its nearest center.
	for (int i = 0 ; i < nPts; i++)
	{
		closeness[i] = closestPoint(data, i, centers);
		count++;
		double xd = closeness[i][1] - dmean;
		dmean += xd/count;
		dstd += xd*(closeness[i][1] - dmean);
	}
	dstd = Math.sqrt(dstd/(count-1));
	// Points farther than 5 deviations above the mean distance are outliers. For example, mean 2
	// and deviation 0.5 give a threshold of 4.5.
	double threshold = dmean + 5 * dstd;
	System.out.println("KDBINNER: count:"+count+" mean: "+dmean+ " std: "+dstd+" threshold: "+threshold+" nBins: "+nBins);
	
	
    members = new int[nPts];
	double [][] means = new double[nBins][nVars];
	HashMap[] binClasses =  new HashMap[nBins];
	counts = new int[nBins];
	ArrayList<Integer> extras = new ArrayList<Integer>();
	int c = nBins;
	for (int i = 0 ; i < nPts; i++)
	{
		// Checked first so each center always lands in its own bin, even if an identical earlier
		// center would win the distance tie. This also keeps every bin non-empty.
		int cc = isIn(centers, i);
		if (cc != -1 && (i == centers[cc]))
		{
			members[i] = cc;
			counts[members[i]]++;
		       // update the mean 
		    double[] xd = Utils.minus(data[i], means[members[i]]);
		    means[members[i]] = Utils.add(means[members[i]], Utils.divide(xd, counts[members[i]]));
		    // update class count
		    if (classVals != null)
			{
				if (binClasses[members[i]] == null)
					binClasses[members[i]] = new HashMap<Integer, Integer>();
				try {
				    // An unseen class gives null, and unboxing it throws. The catch then starts
				    // that class's count at 1.
				    int cval = (Integer)binClasses[members[i]].get(new Integer(classVals[i]));
				    binClasses[members[i]].put(new Integer(classVals[i]), cval+1);
				 
				} catch (Exception e)
				{
					binClasses[members[i]].put(new Integer(classVals[i]), 1);
				}
			}
			
		}
		else if (closeness[i][1] > threshold)
		{
			extras.add(i);
			members[i] = c;
			c++;
		
		}
		else
		{
			members[i] = (int)closeness[i][0];
			counts[members[i]]++;
	       // update the mean 
	       
			double[] xd = Utils.minus(data[i], means[members[i]]);
		    means[members[i]] = Utils.add(means[members[i]], Utils.divide(xd, counts[members[i]]));
		    // update class count
			if (classVals != null)
			{
				if (binClasses[members[i]] == null)
					binClasses[members[i]] = new HashMap<Integer, Integer>();
				try {
				    int cval = (Integer)binClasses[members[i]].get(new Integer(classVals[i]));
				    binClasses[members[i]].put(new Integer(classVals[i]), cval+1);
				 
				} catch (Exception e)
				{
					binClasses[members[i]].put(new Integer(classVals[i]), 1);
				}
			}

		
		}
	}
	
	// The first nBins rows are the bin means, followed by the outlier rows. Outlier rows are the
	// same arrays as in data, so a change to one shows in the other.
	double[][] res = new double[c][nVars];
	if (classVals != null)
		binClassVals = new int[c];
	
	for (int i = 0; i < nBins; i++)
	{
		res[i] =  means[i];
		if (classVals != null)
		    binClassVals[i] = getModeClass(binClasses[i]);
	}

	for (int i = 0; i < extras.size(); i++)
	{
		res[i+nBins] = data[extras.get(i)];
		if (classVals != null)
			binClassVals[i+nBins] = classVals[extras.get(i)];
 	}
	
	System.out.println("KDBINNER: # extras = "+extras.size()+" c: "+c);
	return res;
}

/**
 * return index in array or -1 if not in array
 * @param array
 * @param val
 */
private int isIn(int[] array, int val)
{
	for (int i = 0; i < array.length; i++)
	{
		if (val == array[i])
			return i;
	}
	return -1;
}

/**
 * Returns -1 for an empty map. Ties go to whichever key HashMap iteration reaches first.
 */
private int getModeClass(HashMap<Integer, Integer>classCounts)
{
	Iterator<Integer> ki = classCounts.keySet().iterator();
	int maxCount = -1;
	int mindex = -1;
	while (ki.hasNext())
	{
		int key = ki.next();
		if (classCounts.get(key) > maxCount)
		{
			maxCount = classCounts.get(key);
			mindex = key;
		}
	}
	return mindex;
}
/**
 * Return the modes for each bin
 */
public int[] getBinClasses()
{
	return binClassVals;
}	

/**
 * Find the center closest to the point at index, and return the center's position in centers and its distance.
 * @param data
 * @param index
 * @param centers
 * @return [] {center position, distance}
 */
private double[] closestPoint(double[][]data, int index, int[] centers)
{
	int mindex =-1;
	double mdist = Double.MAX_VALUE;
	for (int i = 0; i < centers.length; i++)
	{
		double d = Utils.distance(data[index], data[centers[i]]);
		if ( d < mdist)
		{
			mdist = d;
			mindex = i;
		}
	}
	// issue here is possibility of ties leading to an imbalance
	return new double[]{mindex, mdist};
}

/**
 * Returns -1 if means is empty. Ties go to the earliest mean.
 */
private int closestPoint(double[] data, double[][] means)
{
	int mindex =-1;
	double mdist = Double.MAX_VALUE;
	for (int i = 0; i < means.length; i++)
	{
		double d = Utils.distance(data, means[i]);
		if ( d < mdist)
		{
			mdist = d;
			mindex = i;
		}
	}
	// issue here is possibility of ties leading to an imbalance
	return mindex;
}

}
