package scores;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This represents a node in the MST graph. */

public class MSTNode {
  double[] x;
  int count;
  List<MSTEdge> neighbors;
  boolean isVisited = false;
  int mstDegree;
  public int nodeID;


  MSTNode(double[] x, int count, int ID){
    // The coordinate array is kept, not copied, so later changes to it change distances.
    this.x = x;
    this.count = count;
    this.nodeID=ID;
    neighbors = new ArrayList<MSTEdge>();
  }
  
  double[] difference(MSTNode node){
    double[] dx = new double[x.length];
    for (int i=0; i<x.length; i++){
 	  // Dimensions where either coordinate is NaN are left 0; the result points from this node
 	  // toward node.
 	  if (!Double.isNaN(node.x[i]) && !Double.isNaN(x[i])) {
    	dx[i] = node.x[i] - x[i];
      } 
    }
    return dx;
  }

  double distToNode(MSTNode node){
    double dx = 0;
    for (int i=0; i<x.length; i++){
   	  if (!Double.isNaN(node.x[i]) && !Double.isNaN(x[i])) {    	
          dx += (node.x[i] - x[i]) * (node.x[i] - x[i]);
  	  }
    }
    return Math.sqrt(dx);
  }

  void setNeighbor(MSTEdge neighbor){
    neighbors.add(neighbor);
    // mstDegree tracks the neighbor count; computeMST adds each edge to both of its ends.
    mstDegree++;
  }

  Iterator<MSTEdge> getNeighborIterator(){
    return neighbors.iterator();
  }

  int getMSTChildren(double cutoff, double[] maxLength){
    // Returns the summed counts of the MST points that are contiguous from
    // this node, where the edges are shorter than cutoff. Revisits are
    // prevented by the 'visited' flag. maxLength[0] receives the longest
    // edge traversed within this MST cluster.
    int count = 0;
    // Flags persist across calls, and MSTMeasures.clearVisits resets them before a new traversal.
    if (isVisited) return count;
    isVisited = true;

    Iterator<MSTEdge> it = neighbors.iterator();
    while (it.hasNext()){
      MSTEdge e = it.next();
      // With strict <, edges equal to cutoff are not crossed, so getRunts never walks back over
      // its own edge. Recursion goes one level per node along a chain.
      if (e.length < cutoff && !e.otherNode(this).isVisited){
        // take this step only if haven't visited it already
        count += e.otherNode(this).getMSTChildren(cutoff, maxLength);
        double el = e.length;
        if (el>maxLength[0]) maxLength[0] = el;
      }
    }
    // count is the node's weight; computeMST gives every node 1, so the result is a point count.
    count += this.count;
    return count;
  }
}
