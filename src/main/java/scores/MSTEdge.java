/*
 * Joins two MST nodes and caches their distance; getRunts splits the tree at this edge through
 * MSTNode.getMSTChildren, which relies on node visit flags being cleared first.
 */
package scores;

/** This represents an edge in the MST graph. */
public class MSTEdge {
  public MSTNode p1, p2;
  public double length;

  MSTEdge(MSTNode p1, MSTNode p2){
    update(p1,p2);
  }
  
  void update(MSTNode p1, MSTNode p2){
    this.p1 = p1;
    this.p2 = p2;
    length = p1.distToNode(p2);
  }

  /**
   * Any node other than p1, even one not on this edge, yields p1.
   */
  MSTNode otherNode(MSTNode n){
    if (n.equals(p1)) return p2;
    return p1;
  }

  /**
   * Walks only edges shorter than this one, returning the smaller side's point count and its
   * longest edge, the shorter one on ties.
   */
  int getRunts(double[] maxLength){
    double cutoff = length;
    double[] maxLength1 = new double[1];
    double[] maxLength2 = new double[1];
    int count1 = p1.getMSTChildren(cutoff, maxLength1);
    int count2 = p2.getMSTChildren(cutoff, maxLength2);
    if (count1<count2){
      maxLength[0] = maxLength1[0];
      return count1;
    } else if (count1==count2){
      if (maxLength1[0] < maxLength2[0]){
        maxLength[0] = maxLength1[0];
      } else {
        maxLength[0] = maxLength2[0];
      }
      return count1;
    } else {
      maxLength[0] = maxLength2[0];
      return count2;
    }
  }
}
