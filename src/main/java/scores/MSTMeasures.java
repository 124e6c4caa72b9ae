package scores;

import gui.LetterValueBoxPlot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import model.Sorter;
import model.Utils;

/**
 * This computes the Minimum Spanning Tree information for a set
 * of one or more variables and then contains the MST edges.
 * From these measures like sparseness, clumpiness, etc can be derived.
 * The letter value box plot outlier measure is the default. Also, an algorithm
 * for automatically flagging the striations in a scatterplot is also available.
 */

public class MSTMeasures {

  /** This is anything that is longer than outlierCutoff in the MST will be
   * marked as an outlier. */
  private double outlierCutoff;

  /** This is an array of boolean flags. Length should match number of points
   * in the dataset. outliers[i] will contain 'true' if the ith point
   * is an outlier. Need to set to null to recalculate for a new dataset.  */
  private boolean[] outliers=null;

  /** This is an array of boolean flags. Length should match number of points
   * in the dataset. inliers[i] will contain 'true' if the ith point
   * is an inlier. Need to set to null to recalculate for a new dataset.  */
  private boolean[] inliers=null;


  /** Array to hold MST edge lengths of a projection. */
  private double[] lengths;

  /** This is the MST edge list retrieved from computeMST(...). It is
   * null until the first computeMST call. */
  public MSTEdge[] MSTedges = null;

  /** This is the MST node list retrieved from computeMST(...). It is
   * null until the first computeMST call. It contains the nodes
   * and not the edges. */
  public MSTNode[] MSTnodes = null;

  /** The letter value box plot of the MST edge lengths, used to determine outliers and inliers. */
  public LetterValueBoxPlot lvb;

  /** Array to store striated edge indices. */
  public ArrayList<Integer> striatedEdges;

  /** Constructor for the MSTMeasures class.
   */
  public MSTMeasures(){
    outlierCutoff = -1;
    lvb=null;
  }

  /**
   * Computes and stores the MSTEdge and MSTNode information for
   * the provided set of double[][] pts.
   * This insures the validity of MSTedges and MSTnodes.
   * @param pts the set of 2 or more points
   */
  public void computeMST(double[][] pts){
    // This method uses Prim's algorithm for computing the MST
    // NOTE: Currently uses Euclidean distance for the metric.

    int nPts = pts.length;
    // pts[0] is read before the size check, so an empty array throws; a single point returns and
    // leaves MSTedges null.
    int nVar = pts[0].length;
    if (nPts < 2){
      return;
    }
    MSTnodes = new MSTNode[nPts];
    MSTedges = new MSTEdge[nPts-1];
    lengths = new double[nPts-1];

    // cost[i] = infinity marks node i as already in the MST; node 0 starts the tree
    int[] list = new int[nPts];
    // list[i] is the tree node nearest to node i and cost[i] that distance; list starts as all
    // zeros, so node 0 is every node's first nearest. Runs in O(nPts^2).
    double[] cost = new double[nPts];
    list[0] = 0; // indicates point in MST
    cost[0] = Double.POSITIVE_INFINITY;; // indicates point in MST
    int cheapest = 0;
    MSTnodes[0] = new MSTNode(pts[0], 1, 0);
    for (int i=1; i<nPts; i++){
      MSTnodes[i] = new MSTNode(pts[i], 1, i);
      cost[i] = MSTnodes[i].distToNode(MSTnodes[0]);
      // Strict < keeps the lowest index on ties.
      if (cost[i] < cost[cheapest]){
        cheapest = i;
      }    
    }

    // loop nPts-1 times, adding one node (and one edge) to the tree each time
    for (int j=1; j<nPts; j++){
  
      int end = list[cheapest];
      int jp = j-1;
  
      // the edge is ordered so that p2 is always from the existing tree
      MSTedges[jp] = new MSTEdge(MSTnodes[cheapest], MSTnodes[end]);
      // Replaces the length computed by the constructor with the Prim distance.
      MSTedges[jp].length = cost[cheapest];
      lengths[jp] = cost[cheapest];
      MSTnodes[cheapest].setNeighbor(MSTedges[jp]);
      MSTnodes[end].setNeighbor(MSTedges[jp]);
      
      cost[cheapest] = Double.POSITIVE_INFINITY; // cheapest is now in the MST

      // at this point, we have added the edge that connects node=cheapest from MST to tree
      // now we need to possibly update the other lengths of edges which terminate at tree node=end
      end = cheapest; // node=end is now in MST
      for (int i=1; i<nPts; i++){
        if (cost[i] != Double.POSITIVE_INFINITY){
          // update cost if needed... this is why we use cost[i] = infinity for ones already in the tree
          // (lazy: drop line from newly added end to point i, length is dist)
          double dist = 0.0;
          for (int k=0; k<nVar; k++){
            // Coordinates that are NaN in either point are skipped, as in MSTNode.distToNode.
            if (!Double.isNaN(pts[i][k]) && !Double.isNaN(pts[end][k])) {
              dist = dist + (pts[i][k] - pts[end][k])*(pts[i][k] - pts[end][k]);
            }
          }
          dist = Math.sqrt(dist);
          // if the distance between treeNode and newNode is smaller than cost[i], update
          if (dist < cost[i]){
            list[i]=end;
            cost[i]=dist;
          }
          // cost[cheapest] was just set to infinity, so the first remaining node replaces it and
          // the scan ends on the remaining node with the smallest cost.
          if (cost[i]<cost[cheapest]){
            cheapest=i;
          }
        }
      }
    }
  }

  /**
   * This computes the outliers for the provided point set based
   * on a letter value box plot. It marks the outliers array with
   * true/false entries on outlierness for each point.
   * @param pts the point set
   * @return result: [sum of outlier edge lengths, sum of all MST edge lengths]
   */
  public double[] computeLVBOutliers(double[][] pts){
	  
	// The tree is cached; a different point set needs MSTedges set to null first, or the old tree
	// is measured.
	if (MSTedges==null){
		computeMST(pts);
	}
	int nPts = pts.length;
    lvb = new LetterValueBoxPlot(lengths, true);
	double[] res = new double[2];
	
	boolean[] outliers = new boolean[nPts];
    for (int i=0;i<nPts; i++){
    	// A point remains an outlier only if every MST edge it touches is at or above the upper
    	// threshold.
    	outliers[i]=true;
    }
    int c=0; // counts edges below the upper threshold
    for (int i=0; i<nPts-1; i++){
    	res[1] += MSTedges[i].length;
        if (MSTedges[i].length < lvb.geUpperThreshold()){
        	outliers[MSTedges[i].p1.nodeID]=false;
        	outliers[MSTedges[i].p2.nodeID]=false;
        	c++;
        } else {  // accumulate the length of outlier edges
        	res[0] += MSTedges[i].length;
        }
    }
    System.out.println("LVBoutliers:: nPts: "+nPts+ " # outliers: "+(nPts-c)+
	     " MSTotalen: "+res[1]+" Outlen: "+res[0]);
    this.outliers = outliers;
    return res;
  }
  
  /**
   * This computes the inliers for the provided point set based
   * on a letter value box plot. It marks the inliers array with
   * true/false entries on inlierness for each point.
   * @param pts the point set
   * @return result: [sum of inlier edge lengths, sum of all MST edge lengths]
   */
  public double[] computeLVBInliers(double[][] pts){
    if (MSTedges==null){
      computeMST(pts);
    }
    int nPts = pts.length;
    lvb = new LetterValueBoxPlot(lengths, true);
    // upper fence is for outliers, lower fence is for inliers
    boolean[] inliers = new boolean[nPts];
    for (int i=0;i<nPts; i++){
        inliers[i]=true;
    }
    int c=0; // counts edges above the lower threshold
    double[] res = new double[2];
    for (int i=0; i<nPts-1; i++){
    	res[1] += MSTedges[i].length;
        // A point remains an inlier only if every MST edge it touches is at or below the lower
        // threshold.
        if (MSTedges[i].length > lvb.getLowerThreshold()){
            inliers[MSTedges[i].p1.nodeID]=false;
            inliers[MSTedges[i].p2.nodeID]=false;
            c++;
        } else { // accumulate the length of inlier edges
        	res[0] += MSTedges[i].length;
        }
    }
    this.inliers = inliers;
    return res;
  }
  
  /** Returns the fraction of the total MST length that lies in outlier edges,
   * based on the letter value box plot. */ 
  public double computeLVBOutlierMeasure(double[][] pts) {
	  double res[] = computeLVBOutliers(pts); /* res=[sum of outlier mst edges, sum of all mst edges]  */
	  // If every MST length is zero, this is 0/0 and gives NaN.
	  return (res[0]/res[1]);
  }
  
  /**
   * This computes the outliers for the provided point set based
   * on the Tukey criterion. It marks the outliers array with
   * true/false entries on outlierness for each point. 
   * @param pts the point set
   */  
  private void computeOutliers(double[][] pts){

    if (MSTedges==null){
      computeMST(pts);
    }
    int nPts = pts.length;
    outlierCutoff = findCutoff(lengths);
	boolean[] outliers = new boolean[nPts];
    for (int i=0;i<nPts; i++){
    	outliers[i]=true;
    }
    int c=0;
    
    for (int i=0; i<nPts-1; i++){
        if (lengths[i] < outlierCutoff){
            outliers[MSTedges[i].p1.nodeID] = false;
            outliers[MSTedges[i].p2.nodeID] = false;
            c++;
        }
    }
    System.out.println("TOTAL # PTS: "+nPts+ " # outliers: "+(nPts-c)+" CUTOFF: "+outlierCutoff);
    this.outliers = outliers;
  }


  /**
   * This finds a cutoff in a set of distances using the Tukey criterion.
   * It computes the first and third quartile locations in the sorted list
   *  and then returns the Q3+1.5*IQR
   * @param distances the unsorted array of distances
   * @return the cutoff
   */
  private double findCutoff(double[] distances){
    // index is read as the sorted order of distances, which itself stays unsorted.
    int[] index = Sorter.indexedDoubleArraySort(distances, 0, distances.length);
    // Quartile positions come from integer division. With 10 lengths, n25=2 and n75=7, so the
    // cutoff is s7+1.5*(s7-s2) over the sorted values s.
    int n50 = distances.length/2;
    int n25 = n50/2;
    int n75 = n50+n50/2;
    return (distances[index[n75]]+
        (distances[index[n75]]-distances[index[n25]])*1.5);
  }

  /**
   * Compute the estimate of how many "outliers" there are in this
   * point set.
   *
   * @param pts the point set
   * @return the fraction of MST length in outlier edges
   */
  public double computeOutlierMeasure(double[][] pts){
    return computeLVBOutlierMeasure(pts);
  }
  
  /**
   * Compute the estimate of how many "outliers" there are in this
   * point set. This uses the Tukey criterion.
   *
   * @param pts the point set
   * @return the fraction of MST length in outlier edges
   */  
  public double computeTukeyOutlierMeasure(double[][] pts) {
	// Clearing lvb leaves no letter value plot from an earlier call attached to this result.
	lvb=null;
    computeOutliers(pts);
    double totalOriginalMSTLengths = 0;
    double totalMSTOutlierLengths = 0;
    for (int i=0; i<lengths.length; i++) {
      totalOriginalMSTLengths += lengths[i];
      // The >= test mirrors the < test in computeOutliers, so the same edges count as outliers.
      if (lengths[i]>=outlierCutoff) {
        totalMSTOutlierLengths += lengths[i];
      }
    }        
    return totalMSTOutlierLengths/totalOriginalMSTLengths;
  }

  /**
   * This returns the outliers that were detected in the
   * last outlier computation.
   * @return an <code>ArrayList</code> of <code>Integer</code> indices of the points
   * that were outliers.
   */
  public ArrayList<Integer> getOutliers(){
    ArrayList<Integer> res = new ArrayList<Integer>();
    // Requires a prior LVB or Tukey outlier computation; the most recent one is reported.
    for (int i=0; i<outliers.length; i++){
      if (outliers[i]){
        res.add(i);
      }
    }
    return res;
  }
  
  /**
   * This returns the inliers that were detected in the
   * last pass of the computeLVBInliers method.
   * @return an <code>ArrayList</code> of <code>Integer</code> indices of the points
   * that were inliers
   */
  public ArrayList<Integer> getInliers(){
    ArrayList<Integer> res = new ArrayList<Integer>();
    for (int i=0; i<inliers.length; i++){
      if (inliers[i]){
        res.add(i);
      }
    }
    return res;
  }

  /**
   * Compute the clumpiness of this
   * point set.
   *
   * @param pts the point set
   * @return the clumpiness measure value found
   */
  public double computeClumpyMeasure(double[][] pts){
	lvb=null;
    if (MSTedges==null){
      computeMST(pts);
    }
    int numNodes = pts.length; 
    double[] maxLength = new double[1];
    double maxValue = 0;
    for (int i=0; i<lengths.length; i++){
      // getMSTChildren marks nodes as visited, so the flags must be reset before each edge.
      clearVisits();
      // runts is the size of the smaller side when this edge is cut
      int runts = MSTedges[i].getRunts(maxLength);
      // A side that is a single point has no inner edge, leaves maxLength at 0 and is skipped.
      if (maxLength[0]>0) {
        double value = (runts)*(1-maxLength[0]/MSTedges[i].length);
        if (value>maxValue) {
          maxValue = value;  
        }
      }
    }    
    // An edge of length 10 whose smaller side has 5 points and a longest inner edge of 2 gives
    // 5*(1-0.2)=4; with 20 points the score is 2*4/20=0.4.
    return 2.0*maxValue/numNodes;
  }

  /**
   * Clear the visits: we are about to traverse the graph
   * from root to leaves, and don't want to encounter the
   * same node twice from two different paths.
   */
  private void clearVisits(){
    for (int i=0; i<MSTnodes.length; i++){
      MSTnodes[i].isVisited = false;
    }
  }

  /**
   * Compute the sparseness of this
   * point set.
   *
   * @param pts the point set
   * @return the sparseness measure value found
   */
  public double computeSparsenessMeasure(double[][] pts){
	lvb=null;
    if (MSTedges==null){
      computeMST(pts);
    }
    int n = lengths.length; 
    double[] sortedLengths = new double[lengths.length];
    System.arraycopy(lengths,0,sortedLengths,0,lengths.length);
    Arrays.sort(sortedLengths);
    // Index of the 90th percentile length; 20 edges give index 18.
    int n90 = 9*n/10;
    double sparse = Math.min(sortedLengths[n90]/1000.0,1.0);
    // The correction below is 1.0 with no nodes and 0.85 at 500 nodes, and it tends to 0.7 as the
    // node count grows.
    double t = MSTnodes.length/500.0;
    //The factor below reduces score for a sparse set of few pts!  From 1.0 to 0.7
    double correction = 0.7 + 0.3/(1.0+t*t); 
    return correction*sparse;
  }


  /**
   * Compute a measure for how stringy or linear the data is.
   * It is the cube of the fraction of non-leaf nodes that
   * have exactly two MST edges.
   *
   * @param pts the point set
   * @return the stringy measure value found
   */
  public double computeStringyMeasure(double[][] pts){
	lvb=null;
    if (MSTedges==null){
      computeMST(pts);
    }
    int count1, count2;
    count1 = count2 = 0;
    // Leaves are excluded from the denominator below; with two points both are leaves, giving 0/0,
    // which is NaN.
    for (int i=0; i<MSTnodes.length; i++){
      if (MSTnodes[i].mstDegree==1) count1++;
      if (MSTnodes[i].mstDegree==2) count2++;
    }
    // 1 if all qualifying nodes have degree two, otherwise between 0 and 1
    double result = count2/(double)(MSTnodes.length-count1);
    // so a power of result will improve the spread of values
    // 0.5 spreads the score some, 2 compresses it, etc.
    return result*result*result;
  }

  /**
   * Compute a measure for how striated the data is. A striated
   * dataset would be one where MOST of the points land on an
   * edge and where the two edges coincide at end points.
   *
   * @param pts the point set
   * @return the stringy striation measure
   */
  public double computeStriationMeasure(double[][] pts){
	lvb=null;
    if (MSTedges==null){
      computeMST(pts);
    }
    striatedEdges = new ArrayList<Integer>();
    double numEdges=0;
    double c =0;
    for (int i=0; i<MSTedges.length; i++){
      // Try to find adjacent edges...
      MSTNode n1 = MSTedges[i].p1;
      MSTNode n2 = MSTedges[i].p2;
      // and if the nodes are both 2nd order edges...
      if (n1.mstDegree==2 && n2.mstDegree==2){
        // Next, we compute the angle between the adjacent edges
        MSTEdge e1 = getAdjacentMSTEdge(n1, MSTedges[i]);
        // Both ends have degree 2, so each has exactly one other edge and neither lookup returns
        // null.
        MSTEdge e2 = getAdjacentMSTEdge(n2, MSTedges[i]);
        double c1 = cosineOfAdjacentEdges(MSTedges[i], e1, n1);
        double c2 = cosineOfAdjacentEdges(MSTedges[i], e2, n2);
        c +=1;
        // A zero-length edge makes the cosine NaN, which fails both tests, so the edge is not
        // counted.
        if ((c1 < 0.5 && c1 > -0.5) && (c2 < 0.5 && c2 > -0.5)){
          // if both angles are between 60 and 120 degrees, declare it to be striated.
          numEdges += 1;
          striatedEdges.add(i);
        }
      }
    }
    System.out.println("numE: "+numEdges+" tot: "+MSTedges.length+" degree2: "+c+"SCORE "+numEdges/MSTedges.length);
    // The score is taken over all edges; c counts the degree-2 candidates only for the printout.
    return numEdges/(double)MSTedges.length;
  }
  /**
   * This tries to find the first edge from a node that is
   * not the one you are already on. For our unmarked, binary
   * trees this should generally do what you want.
   * @param node the current node
   * @param edge the edge you shouldn't take.
   * @return the adjacent MSTEdge
   */
  private MSTEdge getAdjacentMSTEdge(MSTNode node, MSTEdge edge){
    Iterator<MSTEdge> nt = node.getNeighborIterator();
    MSTEdge et;
    while (nt.hasNext()){
      et = nt.next();
      // MSTEdge does not override equals, so this compares identity; for a degree-2 node it
      // returns the other edge.
      if (!edge.equals(et)){
        return et;
      }
    }
    return null;
  }
  /**
   * This code will create the cosine value
   * (from -1 to 1) of the angle between
   * the adjacent edges as viewed from the
   * common node.
   * @param e1 the MSTEdge
   * @param e2 the MST edge
   * @param node the common node
   * @return the cosine
   */
  private double cosineOfAdjacentEdges(MSTEdge e1, MSTEdge e2,
                                       MSTNode node){
    MSTNode other1 = e1.otherNode(node);
    MSTNode other2 = e2.otherNode(node);
    double[] a = other1.difference(node);
    double[] b = other2.difference(node);
    // The result is NaN when either edge has zero length.
    double res = Utils.dotProduct(a,b)/(Utils.vectorLength(a)*Utils.vectorLength(b));
    return res;
  }

  /** EVALUATING ANOMALIES */
  /** Can run and evaluate 
   * arrhythmia, lymphography, shuttle, poker, ionosphere, cover.
   * Other datasets are ignored.
   * **/
  public static void evaluateAnomalies(int[] classValues, String fname, ArrayList<Integer> outlierIndices) {
    int numActualDetected;
    int numDetected;
    int numActual;
    int[] rare = null;
    // Later matches overwrite earlier ones when the name contains several keys.
    if (fname.contains("arrhythmia")) rare = new int[]{ 2, 3, 6, 7, 8, 10, 11, 12};
    if (fname.contains("lymphography")) rare = new int[]{ 0, 3 };
    if (fname.contains("shuttle")) rare = new int[]{ 4, 5, 6};
    if (fname.contains("poker")) rare = new int[]{5,6,7,8};
    if (fname.contains("ionosphere")) rare = new int[]{ 0 };
    if (fname.contains("cover")) rare = new int[]{3};
    if ((classValues==null) || rare==null) return;
    numActualDetected=0; numDetected=0; numActual=0;
    for (int i=0; i<classValues.length; i++) {
      // binarySearch needs rare sorted ascending, which every list above is.
      if (Arrays.binarySearch(rare, classValues[i])>=0) {
        numActual++;
      }
    }
    for (int i=0; i<outlierIndices.size(); i++) {
      // Every outlier index must be a valid index into classValues.
      if (Arrays.binarySearch(rare, classValues[outlierIndices.get(i)])>=0) {
        numActualDetected++;
      }
    }
    numDetected=outlierIndices.size();
    printPrecisionRecall(numActual, numActualDetected, numDetected);
  }
  
  public static void printPrecisionRecall(int numActual, int numActualDetected, int numDetected) {
    System.out.println("numActual:"+numActual+" numActualDetected: "+numActualDetected+" numDetected: "+numDetected);
    // A zero numActual or numDetected makes these ratios NaN through double division.
    System.out.println("% ACTUAL DETECTED = "+(numActualDetected*1.0)/numActual);
    double precision=numActualDetected*1.0/numDetected;
    System.out.println("PRECISION = "+precision);
    double recall=(numActualDetected*1.0)/numActual;
    System.out.println("RECALL = "+recall);
    System.out.println("F SCORE = "+2.0*precision*recall/(precision+recall));
  }
  
  public void writeOutliers(String fname){
    try {
    if (outliers != null){
      // Writes nothing unless an outlier computation has run; one point index per line.
      BufferedWriter bwx = new BufferedWriter(new FileWriter(fname));
      for (int i=0; i<outliers.length; i++){
        if (outliers[i]) {
          bwx.write(i+"\n");
        }
      }
      bwx.close();
    }
    } catch (IOException ie){
      System.out.println("Error writing outlier data: "+ie);
    }
  }
  
  public static void writeOutlierStats(String fname, int np, int nv, int nr, int seed, int numActual, int numActualDetected, int numDetected){
    try {
      // Stats always go to outlierStats.txt in the working directory; fname only names the
      // dataset, e.g. "data/shuttle.txt" gives "shuttle".
      File of = new File("outlierStats.txt");

      // write the header if the file is new
      if (!of.exists()){
        // The header is written only when the file is new; each call then appends one row.
        BufferedWriter bwx = new BufferedWriter(new FileWriter(of));
        bwx.write ("Dataset, NumInstances, NumVars, NumActual, NumRPs, RandomSeed, NumDetected, Precision, Recall, F-Score"+"\n");
        bwx.close(); 
      }
      BufferedWriter bwx = new BufferedWriter(new FileWriter(of,true));
      double precision = numActualDetected*1.0/numDetected;
      double recall = numActualDetected*1.0/numActual;
      double fscore = 2.0*precision*recall/(precision+recall);
      String[] vals = fname.split("/");
      String dataset = vals[vals.length-1].split(".txt")[0];
      bwx.write(dataset+","+np+","+nv+","+numActual+","+nr+","+seed+","+numDetected+","+precision+","+recall+","+fscore+"\n");
      bwx.close();
            
    } catch (IOException ie){
      System.out.println("Error writing outlier data: "+ie);

    }
  }


}
