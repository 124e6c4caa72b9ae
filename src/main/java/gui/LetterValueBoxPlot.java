package gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Utils;

import processing.core.PApplet;

/**
 * Creates a letter-value box (LVB) plot.
 */
public class LetterValueBoxPlot {
	
	double[] data;
	double n;
	double[] Q;
	double k;
	List<Double> outliers;
	List<Double> inliers;
	boolean isHorizontal;
	double[] nd;
	double[] depths;
	
	public LetterValueBoxPlot(double[] values, boolean isHorizontal) {
		
		// copy values
		data = new double[values.length];
		System.arraycopy(values, 0, data, 0, values.length);
		
		this.isHorizontal = isHorizontal;
		n = data.length;
		
		// k is how many letter values each side gets. For example, with n=100: ceil(log2 100)=7,
		// ceil(log2 5)=3, so k=5.
		k = getProportionK(.05);
		int intk = (int) Math.floor(k);
		
		depths = new double[2*intk];
		// Depth of the median. Each next depth halves the previous one: for n=100 this gives 50.5,
		// 25.5, 13, 7, 4.
		depths[0] = (1+n)/2.0;
		
		// Calculate depths of each letter value
		for(int i = 1; i < intk; i++) {
			depths[i] = (1+Math.floor(depths[i-1]))/2.0;
		}		
		for(int i = 0; i < intk; i++) {
			// Upper depths mirror the lower ones, counted from the top end; as 0-based indices the
			// upper depth is n - depth and the lower one depth - 1.
			depths[intk+i] = n - depths[i];
			depths[i] -= 1;
		}
		
		// Reverse the order of the lower depths
		for(int i = 0; i < intk/2; i++) {
			double tmp = depths[i];
			depths[i] = depths[intk-i-1];
			depths[intk-i-1] = tmp;
		}
				
		// Sort the data and compute the letter values (Q)
		Arrays.sort(data);
		Q = new double[2*intk];		
		for(int i = 0; i < 2*intk; i++) {
			// A depth ending in .5 averages two neighbouring order statistics. A whole depth
			// averages one value with itself.
			Q[i] = (data[(int) Math.floor(depths[i])] + data[(int) Math.ceil(depths[i])])/2.0;
		}
		
		computeOutliers(); // Collects values beyond Q[0] and Q[last]
	}
	
	/**
	 * Returns Q[0]
	 * @return Q[0]
	 */
	public double getLowerThreshold() {
		
		return Q[0];
	}
	
	/**
	 * Returns Q[last]
	 * @return Q[last]
	 */
	public double geUpperThreshold() {
		
		return Q[Q.length-1];
	}
	
	/**
	 * Populates the outliers list with values > Q[last] and the inliers list
	 * with values < Q[0].
	 * 
	 * Values are normalized with NV = (V-Vmin)/(Vmax-Vmin)
	 */
	public void computeOutliers() {
		
		// nd lines up index-for-index with the sorted data, so the depths can index it for
		// drawing.
		nd = Utils.normalize(data);
		outliers = new ArrayList<Double>();
		inliers = new ArrayList<Double>();
		int i;
		for(i = 0; data[i] < Q[0] && i < data.length; i++) {
			inliers.add(nd[i]);
		}
		for(i = (int) n-1; data[i] > Q[Q.length-1] && i >= 0; i--) {			
			outliers.add(nd[i]);
		}
	}
	
	/**
	 * Computes k using depth proportion.
	 * 
	 * k = ceil(log_2(n)) - ceil(log_2(n*p)) + 1
	 * 
	 * @param p the depth proportion used (default = .05)
	 * @return value of k
	 */
	public double getProportionK(double p) {
		
		double k = -1;
		k = (Math.ceil(logBase2(n)) - Math.ceil(logBase2(n*p))) + 1;
		return k;
	}
	
	/**
	 * Computes k using probability alpha.
	 * 
	 * k = ceil(log_2(n) - log_2(4*z_a^2)) + 1
	 * z_a = Q^-1((1-a)/2)
	 * @param alpha the probability used
	 * @return value of k
	 */
	public double getTrustworthyK(double alpha) {
		
		double k = -1;
		double z = StatUtil.getInvCDF((1-alpha)/2, true);
		k = Math.ceil(logBase2(n) - logBase2(4*(z*z))) + 1;
		return k;
	}
	
	private double logBase2(double value) {
		
		return Math.log(value)/Math.log(2);
	}
	
	/**
	 * Draws the letter-value plot
	 * @param xpos x-pos of left of plot
	 * @param ypos y-pos of top of plot
	 * @param width width of plot
	 * @param height height of plot
	 * @param parent applet to draw on
	 */
	public void draw(int xpos, int ypos, int width, int height, PApplet parent) {
				
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.fill(Color.black.getRGB());
		parent.rect(xpos, ypos, width, height);
		parent.text("LVB of MST Lengths",xpos,ypos+height+15);
		// Shrinking by 10 keeps the boxes and outlier marks inside the frame.
		width-=10;
		height-=10;
		
		parent.fill(Color.gray.getRGB());
		int y = ypos+(height/2);
		int x = xpos+(width/2);

		int intk = (int) Math.floor(k);
		// CORNERS takes two opposite corners. The mode is restored to CORNER below.
		parent.rectMode(PApplet.CORNERS);
		// Box i spans the i-th lower to i-th upper letter value, outermost first. Thickness grows
		// with i, so the wider inner boxes are drawn over the outer ones.
		for(int i = 0; i < intk; i++) {		
				
			double vLo = (nd[(int) Math.floor(depths[i])] + nd[(int) Math.ceil(depths[i])])/2.0;
			double vHi = (nd[(int) Math.floor(depths[2*intk-i-1])] + nd[(int) Math.ceil(depths[2*intk-i-1])])/2.0;
			if(isHorizontal) {
				x = xpos+(int)(vLo*width);
				int x2 = xpos+(int)(vHi*width);
				float pad = ((i*1.0f)/(2*intk))*height;
				parent.rect(x,y-pad,x2,y+pad);
			} else {
				y = ypos+(int)(vLo*height);
				int y2 = ypos+(int)(vHi*height);
				float pad = ((i*1.0f)/(2*intk))*width;
				parent.rect(x-pad,y,x+pad,y2);
				
			}
		}	
		parent.text("LVB of MST Lengths",xpos,ypos+height+25);
		parent.rectMode(PApplet.CORNER);
		
		parent.fill(RPVisualizer.outlierColor.getRGB());
		parent.noStroke();
		x = xpos+(width/2);
		y = ypos+(height/2);
		if(outliers != null) {
			for(int i = 0; i < outliers.size(); i++) {
				if(isHorizontal) {
					x = xpos+(int) (outliers.get(i) * width);
				} else {
					y = ypos+(int) (outliers.get(i) * height);
				}
	
				parent.rect(x, y, 3, 3);		
			}
		}
	}
}
