package scores;

import java.awt.Color;

/**
 * Used to store counts/centroids for a bin.
 */
public class Bin{
  /** This is the coordinates of the centroid. */
  public double[] centroid;
  /** This is the number of points that are mapped to this location. */
  public int count;
  /** This is the average color at the selected position, or null
   * if no color has been added. */
  public Color color = null;

  /**
   * Constructs a <code>Bin</code> with the given dimensionality.
   *
   * @param D1 the dimensionality
   */
  public Bin(int D1){
    centroid = new double[D1];
  }

  /**
   * Adds the color nc (if non-null).
   * @param nc the color to be added.
   */
  public void addColor(Color nc){
    if (nc!=null){
      if (color==null){
        color = nc;
      } else {
        // Each new color is averaged with the running result, so it weighs half and earlier colors
        // halve each time; integer division truncates, e.g. reds 100 and 201 give 150.
        int r = (color.getRed() + nc.getRed())/2;
        int g = (color.getGreen() + nc.getGreen())/2;
        int b = (color.getBlue() + nc.getBlue())/2;
        color = new Color(r, g, b);
     }
    }
  }

}
