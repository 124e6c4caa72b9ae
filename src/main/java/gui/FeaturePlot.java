/*
 * Draws a summary plot of two ranked variables from a DataSource onto a Processing applet.
 * setFeatures supplies two rankings (row 0 for X, row 1 for Y) with their scores, setXY places the
 * plot, and draw renders it on each call unless clearPlots has set the clearPlot flag. The X
 * column's histogram fills a band above the square plot and the Y column's sits to its right. The
 * points are grouped by a RectBinner, and each non-empty bin is drawn as one gray circle sized by
 * its count. The axis labels show each column name and its ranking score.
 */
package gui;

import data.DataSource;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import processing.core.PApplet;

import scores.Bin;
import scores.RectBinner;

public class FeaturePlot extends JPanel {

	PApplet parent;
	int SIZE;
	int PAD = 5;
	int HISTSIZE = 25;
	int PLOTSIZE;
	
	int xpos;
	int ypos;
	int NBINS = 10;
	
	DataSource dataSource;
	int[][] rankedVars;
	double[][] rankedScores;
	boolean clearPlot;
	
	public FeaturePlot(int sizeP, DataSource dataP, PApplet applet) {

		SIZE = sizeP;
		dataSource = dataP;
		parent = applet;
		// Side length of the square plot is SIZE minus the histogram band and two pads, e.g. SIZE
		// 200 gives 200-25-10 = 165.
		PLOTSIZE = SIZE - HISTSIZE - 2*PAD;
		clearPlot = false;
	}
		
	public void setFeatures(int[][] vars, double[][] scores) {
		
		rankedVars = vars;
		rankedScores = scores;
				
	}
	
	public void setXY(int x, int y) {
		
		xpos = x;
		ypos = y;
	}
	
	public void clearPlots() {
		
		clearPlot = true;
	}
	
	public void showPlots() {
		
		clearPlot = false;
	}
	
	public void draw() {

		Color xColor = new Color(75, 255, 112);
		Color yColor = new Color(75, 75, 255);
		
		if(!clearPlot) {
			int[] pind = null;			
			int xloc = xpos;
			int yloc = ypos;
			// Starting from null makes pickNextVars return {0,0}, the top entry of each ranking,
			// or null when a ranking is empty or both top entries name the same variable; nothing
			// is drawn then.
			int[] ind = pickNextVars(pind);
			if(ind == null) return;
			pind = ind;
			
			int varX = rankedVars[0][ind[0]];
			int varY = rankedVars[1][ind[1]];
			
			// A ranked entry of -1 stops drawing before any column is read.
			if(varX == -1 || varY == -1) return;
					
			double maxSimX = rankedScores[0][ind[0]];
			double maxSimY = rankedScores[1][ind[1]];
			
			double[] xValues = getColumn(varX);
			double[] yValues = getColumn(varY);
			
			// Draw the histograms
			drawVerticalHistogram(xValues, xloc+2*PAD,yloc);
			drawHorizontalHistogram(yValues, xloc,yloc);
			
			// Draw plot
			xloc += 2*PAD;
			yloc += HISTSIZE;
			parent.fill(Color.BLACK.getRGB());
			parent.rect(xloc, yloc, PLOTSIZE, PLOTSIZE);
			parent.stroke(xColor.getRGB());
			parent.line(xloc, yloc, xloc+PLOTSIZE, yloc);
			parent.line(xloc, yloc+PLOTSIZE, xloc+PLOTSIZE, yloc+PLOTSIZE);
			parent.stroke(yColor.getRGB());
			parent.line(xloc, yloc, xloc, yloc+PLOTSIZE);
			parent.line(xloc+PLOTSIZE, yloc, xloc+PLOTSIZE, yloc+PLOTSIZE);
			
			parent.stroke(Color.GRAY.getRGB());
			
			// Bin the data
			int nBins = (int)Math.max(2*Math.log(xValues.length)/Math.log(2), 10);
			RectBinner binner = new RectBinner(nBins);
			binner.compute(dataSource, xValues, yValues);
			Bin[][] bins = binner.getBins();
			
			// Draw data points
			double averageCount = xValues.length*1.0/(nBins*nBins);
			for (int i=0; i < nBins; i++) {
				for(int j = 0; j < nBins; j++) {
					Bin bin = bins[i][j];
					if (bin.count == 0) continue;			
					
										
					// Relative diameter grows sub-linearly with the count against the average,
					// e.g. four times average gives .025*4^.65, about .062; the cap .8/nBins keeps
					// a circle within 80% of one cell width.
					double size = .025 * Math.pow(bin.count/averageCount, .65);
					size = Math.min(size, .8/nBins);					
					int osize = (int) (size * PLOTSIZE);
					parent.fill(Color.LIGHT_GRAY.getRGB());
					// Maps the bin centroid into the plot square, scaled by PLOTSIZE less the
					// circle width and shifted by half that width.
					int xpos = (int) ((bin.centroid[0] - size/2) * (PLOTSIZE - osize)) + xloc + (int) (osize*1.0/2);
					// Y is flipped because screen y grows downward, so larger centroid values sit
					// higher in the plot.
					int ypos = (PLOTSIZE - (int)(((bin.centroid[1]+size/2) * (PLOTSIZE - osize))) + yloc) - (int) (osize*1.0/2);
					parent.ellipse(xpos, ypos, osize, osize);
				}
				DecimalFormat df = new DecimalFormat("#.##");
				
				parent.fill(xColor.getRGB());	
				parent.text(new StringBuilder(" X: ").append(dataSource.columnLabels[varX]).toString(), xloc, yloc+SIZE-2*PAD);
				parent.text(df.format(maxSimX), xloc+SIZE-50, yloc+SIZE-2*PAD);
				
				parent.fill(yColor.getRGB());			
				// Rotating by about -pi/2 around the plot centre runs the Y label and score upward
				// along the left edge; the later rotate and translate undo this so following
				// drawing uses unrotated coordinates.
				parent.translate(xloc+PLOTSIZE/2, yloc+PLOTSIZE/2);
				parent.rotate(-1.57f);
				parent.text(new StringBuilder(" Y: ").append(dataSource.columnLabels[varY]).toString(), 0-2*PAD-PLOTSIZE/2, -PLOTSIZE/2-2);
				parent.text(df.format(maxSimY), 0-2*PAD+((PLOTSIZE/2)-20), -PLOTSIZE/2-2);
				
				parent.rotate(1.57f);			
				parent.translate(-xloc-PLOTSIZE/2, -yloc-PLOTSIZE/2);
				
				parent.fill(Color.white.getRGB());
			}
			
		}
	}
	
	/**
	 * Bars lie to the right of the plot with bin 0 at the bottom; each is PLOTSIZE/NBINS tall and
	 * as long as its normalized count times HISTSIZE-PAD.
	 */
	private void drawHorizontalHistogram(double[] values, int xloc, int yloc) {
		
		parent.stroke(Color.GRAY.getRGB());
			
		// Draw from the bottom up
		int ht = PLOTSIZE/NBINS;
		double[] cnts = new double[NBINS];
		double[] classCnts = new double[NBINS];
		
		getHistogramValues(values, cnts, classCnts);
		for(int i = 0; i < cnts.length; i++) {
			int x = xloc + PLOTSIZE + PAD;
			int wd = (int) (cnts[i] * (HISTSIZE - PAD));
			int y = yloc + HISTSIZE+PLOTSIZE - (i*ht) - ht;
			parent.fill(Color.DARK_GRAY.getRGB());
			parent.rect(x, y, wd, ht);		
		}		
	}
	
	/**
	 * Bars stand in the band above the plot, each PLOTSIZE/NBINS wide and rising from the band's
	 * bottom by its normalized count times HISTSIZE-PAD.
	 */
	private void drawVerticalHistogram(double[] values, int xloc, int yloc) {
		
		parent.stroke(Color.GRAY.getRGB());
			
		
		int wt = PLOTSIZE/NBINS;
		double[] cnts = new double[NBINS];
		double[] classCnts = new double[NBINS];
		getHistogramValues(values, cnts, classCnts);
 		
		for(int j = 0; j < cnts.length; j++) {
			int x = xloc + j*wt;
			int ht = (int) (cnts[j] * (HISTSIZE - PAD));
			int y = yloc + HISTSIZE - ht;
			parent.fill(Color.DARK_GRAY.getRGB());
			parent.rect(x, y, wt, ht);

			int cy = yloc + HISTSIZE - (int) (classCnts[j]*ht);
			parent.rect(x, cy, wt, (int) (classCnts[j]*ht));
		}	
	}
	
	/**
	 * Returns the values of one variable, a column of the rows x variables data.
	 */
	private double[] getColumn(int var) {
		double[] column = new double[dataSource.nPts];
		for(int i = 0; i < column.length; i++) {
			column[i] = dataSource.data[i][var];
		}
		return column;
	}
	
	/**
	 * Advances each previous index by one where it can and returns the new pair, or null when
	 * either index cannot advance or both entries name the same variable.
	 */
	private int[] pickNextVars(int[] prevIndices) {

		int xp, yp, xn, yn;
		if(prevIndices == null) {
			if(rankedVars[0].length > 0 && rankedVars[1].length > 0 && rankedVars[0][0] != rankedVars[1][0])
				return new int[2];
			else return null;
		}
		
		xp = prevIndices[0];
		yp =  prevIndices[1];
		xn = xp;
		yn = yp;
		if (xp < rankedVars[0].length-1) xn = xp + 1;
		if (yp < rankedVars[1].length-1) yn = yp + 1;
				
		while(yn < rankedVars.length-1 && yn == xn) {
			yn++;
		}
		
		if (yn == yp) return null;
		if (xn == xp) return null;

		if(rankedVars[0][xn] == rankedVars[1][yn]) return null;
		
		return new int[]{xn,yn};
	}
	
	/**
	 * Counts values into NBINS equal bins over [0,1], with exactly 1 falling into the last bin
	 * (0.37 goes to bin 3), then rescales counts in place so the smallest becomes 0 and the
	 * largest 1; cnts must start zeroed.
	 */
	public void getHistogramValues(double[] values, double[] cnts, double[] classCnts) {
			
		for(int i = 0; i < values.length; i++) {
			int bin = (int) (values[i] * NBINS);
			if(bin == NBINS) bin--;
			cnts[bin]++;
		}
		
		double max = Double.MIN_VALUE;
		double min = Double.MAX_VALUE;
		for(int i = 0; i < cnts.length; i++) {
			max = Math.max(cnts[i], max);
			min = Math.min(cnts[i], min);
		}
		for(int i = 0; i < cnts.length; i++) {
			cnts[i] = (cnts[i] - min) / (max-min);
		}
		
	}
	
}
