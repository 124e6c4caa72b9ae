/*
 * Bins points whose coordinates lie roughly in [0,1] into an nBins by nBins grid. Each bin keeps a
 * count and a running centroid. Each point is also colored by which cell of a coarse 3x3 split of
 * the grid it falls in. compute fills the bins, so getBins holds only nulls until it runs.
 */
package scores;

import data.DataSource;

import java.awt.Color;

public class RectBinner 
{
    private Bin[][] bins;
    private int nBins;
    public Color[] ptColors;
    private Color[][] grid; //3x3 color grid 
    
    
	public RectBinner(int nBins)
	{
		this.nBins = nBins;
		bins = new Bin[nBins][nBins];
		grid = new Color[3][];
		for (int i = 0; i < 3; i++)
			grid[i] = new Color[3];
		grid[0][0] = Color.BLUE;
		grid[0][1] = Color.GREEN;
		grid[0][2] = Color.GRAY;
		grid[1][0] = Color.RED;
		grid[1][1] = Color.CYAN;
		grid[1][2] = Color.PINK;
		grid[2][0] = Color.YELLOW;
		grid[2][1] = Color.ORANGE;
		grid[2][2] = Color.MAGENTA;
		
	}
	
	public Bin[][] getBins()
	{
		return bins;
	}
	
	public int getNumBins()
	{
		return nBins;
	}
	
	public void compute(DataSource data, double[] x, double[] y)
	{
		for (int j = 0; j < nBins; j++)  
	    {  
	    	for (int k = 0; k < nBins; k++)  
	    		bins[j][k] = new Bin(2);
	    }
		// Points with NaN in either coordinate are skipped, and their ptColors entry stays null.
		ptColors = new Color[x.length];
		for (int i = 0; i < x.length; i++)
		{ 
			
			if (!Double.isNaN(x[i]) && !Double.isNaN(y[i]) )
			{
			    
				// The 0.99999 factor keeps x = 1.0 in the last bin: with nBins = 10 it gives 9,
				// not 10.
				int ix = (int)(0.99999 * x[i] * nBins);
				int iy = (int)(0.99999 * y[i] * nBins);
				ix = Math.max(Math.min(ix, nBins - 1), 0);
				iy = Math.max(Math.min(iy, nBins - 1), 0);
				
				Bin bin = bins[ix][iy];
				bin.count++;
				// This is an incremental mean: each point moves the centroid by its offset divided
				// by the new count.
				bin.centroid[0] += (x[i] - bin.centroid[0]) / bin.count;
				bin.centroid[1] += (y[i] - bin.centroid[1]) / bin.count;
				
				int gridSize = nBins/3;
				// With nBins = 10, gridSize is 3, so bin 9 gives 3. That is clamped to 2, which
				// puts the leftover band into the third column.
				int xind = ix/gridSize;
				if (xind >= 3)
					xind = 2;
				int yind = iy/gridSize;
				if (yind >= 3)
					yind = 2;
				ptColors[i] = grid[xind][yind];
			    bin.addColor(ptColors[i]);
			}	
		}
		
	    
	   
	}	

}
