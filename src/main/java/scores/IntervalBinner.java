package scores;

import data.DataSource;

/** This class implements a one-dimensional interval binner
 * that computes the barycenters for each interval and
 * maintains a running estimate of the counts per bin. 
 */
public class IntervalBinner {

  /** This is the array of bins */
  private Bin[] bins;
  /** The number of bins. */
  private int nBins;

  /**
   * Create the interval binner with the specified number
   * of bins.
   *
   * @param nBins is the number of bins that will be used
   * to capture the data.
   */
  public IntervalBinner(int nBins){
    this.nBins = nBins;
    bins = new Bin[nBins];
  }

  /**
   * Return an integer array of counts in each bin. */ 
  public int[] getCounts(){
	  int[] c = new int[nBins];
	  for (int i=0; i<nBins; i++) {
		  c[i] = bins[i].count;
	  }
	  return c;
  }

  /**
   * Return a 2D array of double values holding the
   * centroid of each bin, one row per bin.
   */ 
  public double[][] getBinnedData(){
	  // Valid only after compute, since the bins are null before it. Each row is the bin's own
	  // centroid array, not a copy.
	  double[][] d = new double[nBins][bins[0].centroid.length];
	  for (int i=0; i<nBins; i++){
		  d[i] = bins[i].centroid;
	  }
    return d;
  }

  /**
   * Return the number of bins.
   * @return the number of bins.
   */ 
  public int getNumBins(){
    return nBins;
  }

  /**
   * Compute the statistics for this dataset. The results
   * are retrieved later with getCounts and getBinnedData.
   *
   * @param data the data source
   * @param x the values to be binned; NaN values are skipped
   */
  public void compute(DataSource data, double[] x){

	for (int j=0; j<nBins; j++){
      bins[j] = new Bin(1);
    }

    // Now, create the bins.
    for (int i=0; i<x.length; i++){
    	if (!Double.isNaN(x[i])) {
    		// Assign the contribution of this dataPt to its
    		// correct interval in its proper location...
    		int ix = (int)(0.99999*(x[i])*nBins);
    		// Values outside [0,1] are clamped into the first or last bin.
    		ix = Math.max(Math.min(ix, nBins-1), 0);

    		Bin bin = bins[ix];
    		bin.count = bin.count+1;
    		// Running mean, so the centroid is the average of the values seen so far without
    		// storing them.
    		bin.centroid[0] = bin.centroid[0]+(x[i]-bin.centroid[0])/bin.count;
    	}
    }
  }

}
