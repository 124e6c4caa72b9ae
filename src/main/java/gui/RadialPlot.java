/*
 * Draws a circular graph of the chosen variables in a Processing sketch: each variable sits on a
 * circle at an angle taken from its sort slot, each nonzero weight between two variables becomes a
 * chord whose stroke grows with the weight, and labels are rotated along their spokes. setData
 * must run before draw, which computes the angles once per data set and stores each label's anchor
 * in pts. mouseOver and mousePressed test the mouse against those anchors and write the chosen
 * column index into RPVisualizer.radialSelectedVarIndex. setUsed marks the variables listed by a
 * projection.
 */
package gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import processing.core.PApplet;
import processing.core.PFont;

import scores.ProjectionInfo;

public class RadialPlot {
	PApplet parent;
	int width, height;
	int xpos, ypos;
	int nVars;
	int PAD;
	double radius;
	/**
	 * Weight matrix indexed by position in topVars, not by column index; zero means no edge, and a
	 * weight w draws a stroke of width 0.5 + 3w, so 0.5 gives 2.0.
	 */
	float[][] graph;
	double[] varImgPos;
	int[] topVars;
	String[] topVarLabels;
	
	int[] counts;
	/**
	 * Slot of each variable on the circle; slot s lands at angle s times 2π/nVars.
	 */
	int[] sortOrder;
	
	/**
	 * Hit-test anchors, one per variable, rebuilt by each draw as the label position offset by (3,
	 * 3).
	 */
	Point[] pts;
	boolean[] used;
	
	public RadialPlot(int x, int y, int widthP, int heightP, int padP, PApplet p) {
		width = widthP;
		height = heightP;
		xpos = x;
		ypos = y;
		parent = p;
		graph = null;
		varImgPos = null;
		used = null;
	}
	
	/**
	 * varImgPos is cleared here, so the next draw places the new variables. The graph's rows and
	 * columns follow the positions in domVars, not the column indices.
	 */
	public void setData(int[] domVars, String[] columnLabels, float[][] g, int[] variablesOrder) {
		System.out.println("RADPLT: "+domVars.length +" "+g.length);
		graph = g;
		used = null;
		varImgPos = null;
		topVars = domVars;
		nVars = domVars.length;
		pts = new Point[nVars];
		counts = new int[nVars];
		topVarLabels = new String[nVars];
		for(int i=0; i<nVars; i++) {
			topVarLabels[i] = columnLabels[domVars[i]];
		}
		sortOrder = variablesOrder;
	}
	
	public void draw() {
		if(topVarLabels!=null) {
			// Switches the sketch to HSB with every channel ranging 0..100, so numeric fills made
			// afterwards are read as hue, saturation and brightness.
			parent.colorMode(PApplet.HSB, 100f);
			parent.fill(RPVisualizer.plotBGColor.getRGB());
			parent.rect(xpos, ypos, width, height);
			
			PFont font = parent.createFont("Helvetica", 14);
			parent.textFont(font);
			
			// adjust to accomodate the label longest variable label
			PAD = -1;
			for(int i=0; i<nVars; i++) {
				int adv = (int) parent.textWidth("V"+topVars[i]);
				if(adv>PAD) {
					PAD = adv;
				}
			}
			
			radius = (Math.min(height, width) - 2*PAD)/2.0;
			
			if(varImgPos==null) {
				setVariablesOnCircumference();
			}
			
			mouseOver();
			
			parent.stroke(Color.GRAY.getRGB());
			parent.ellipseMode(PApplet.CORNER);
			parent.ellipse(xpos+PAD, ypos+PAD, (int)radius*2, (int)radius*2);
			
			// Position of the selected column within topVars, or -1 when the selection is not
			// among the plotted variables.
			int selectedIndex = getIndex(topVars, RPVisualizer.radialSelectedVarIndex);
			// draw the edges
			if(graph!=null) {
				for(int i=0; i<graph.length; i++) {
					int x1 = xpos+(int)(Math.cos(varImgPos[i])*radius+PAD+radius);
					int y1 = ypos+(int)(Math.sin(varImgPos[i])*radius+PAD+radius);
					
					parent.fill(Color.GRAY.getRGB());
					parent.stroke(Color.GRAY.getRGB());
					// draw only right diagonal
					for(int j=i+1; j<graph[i].length; j++) {
						if(graph[i][j]!=0) {
							float thickness = 0.5f;
							int x2 = xpos+(int)(Math.cos(varImgPos[j])*radius+PAD+radius);
							int y2 = ypos+(int)(Math.sin(varImgPos[j])*radius+PAD+radius);
							parent.strokeWeight(thickness+graph[i][j]*3);
							parent.line(x1, y1, x2, y2);
							parent.strokeWeight(1);
						}
					}
				}
				
				// draw selectedVariable
				if(selectedIndex>=0) {
					parent.fill(RPVisualizer.textSelectColor.getRGB());
					parent.stroke(RPVisualizer.textSelectColor.getRGB());
					
					int x1 = xpos+(int)(Math.cos(varImgPos[selectedIndex])*radius+PAD+radius);
					int y1 = ypos+(int)(Math.sin(varImgPos[selectedIndex])*radius+PAD+radius);
					
					for(int j=0; j<graph[selectedIndex].length; j++) {
							if(graph[selectedIndex][j]!=0) {
								float thickness = 0.5f;
								int x2 = xpos+(int)(Math.cos(varImgPos[j])*radius+PAD+radius);
								int y2 = ypos+(int)(Math.sin(varImgPos[j])*radius+PAD+radius);
								parent.strokeWeight(thickness+graph[selectedIndex][j]*3);
								parent.line(x1, y1, x2, y2);
								parent.strokeWeight(1);
							}
					}
				}
			}
			
			parent.stroke(Color.GRAY.getRGB());
			// draw the vertices
			for(int i=0; i<nVars; i++) {
				parent.fill(RPVisualizer.textColor.getRGB());
				
				//highlight the vertex
				if(RPVisualizer.genVariables!=null) {
					for(int aa=0; aa<RPVisualizer.genVariables.size(); aa++) {
						if(topVarLabels[i].equals(RPVisualizer.genVariables.get(aa))) {
							parent.fill(RPVisualizer.matchColor.getRGB());
						}
					}
				}
				
				if(graph!=null && selectedIndex>=0 && graph[selectedIndex][i]!=0) {
					parent.fill(Color.CYAN.getRGB());					
				}
				
				if(used!=null && used[i]){
					parent.fill(RPVisualizer.textSelectColor.getRGB());
				}
				
				if(RPVisualizer.radialSelectedVarIndex==topVars[i] || RPVisualizer.hoverVariable==topVars[i]) {
					parent.fill(RPVisualizer.textSelectColor.getRGB());
				}
				
				float xPos = (float) (xpos+PAD) + (float)radius + (float)radius*(float)Math.cos(varImgPos[i]);
				float yPos = (float) (ypos+PAD) + (float)radius + (float)radius*(float)Math.sin(varImgPos[i]);
				
				float textwidth = parent.textWidth("V"+topVars[i]);
				parent.pushMatrix();
				float angle = (float) varImgPos[i];
				int x = 3, y=3, xx=0, yy=0;
				pts[i] = new Point(x+(int)xPos, y+(int)yPos);
				
				parent.translate(xPos, yPos);
				// Right-half angles are nudged by 0.1 and the text starts right of the vertex; in
				// the left half, e.g. 3.0, the rotation becomes 3.0 - π - 0.1 ≈ -0.24 and the text
				// is shifted left by its width plus 6 so it ends before the vertex and stays
				// upright. Angles at or past 3π/2 rotate by the equivalent negative angle.
				if(angle<=PApplet.HALF_PI) {
					angle = angle + 0.1f;
					xx = xx - 4;
				} else if(angle>=PApplet.HALF_PI*3) {
					angle = -(PApplet.TWO_PI - angle) - 0.1f;
					xx = xx - 4;
				} else {
					angle = angle - PApplet.PI - 0.1f;
					x = (int) (x- (textwidth + 6));
				}
				
				float csize = 3*counts[i]; 
				parent.ellipse(xx, yy, csize, csize);				
				parent.rotate(angle);
				parent.text("V"+topVars[i], x,y);				
				parent.popMatrix();
			}
			parent.fill(Color.GRAY.getRGB());
			parent.stroke(Color.GRAY.getRGB());
		}
	}
	
	public void setUsed(ProjectionInfo p) {
		used = new boolean[topVars.length];
		
		for(int i=0; i<topVars.length; i++) {
			if(isIn(p.getIndices(), topVars[i])) {
				used[i] = true;
			}
		}
	}
	
	public void resetUsed() {
		used = null;
	}
	
	private boolean isIn(int[] array, int elem) {
		if(array!=null) {
			for(int i=0; i<array.length; i++) {
				if(elem==array[i]) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public int getIndex(int[] array, int elem) {
		if(array!=null) {
			for(int i=0; i<array.length; i++) {
				if(elem==array[i]) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	private void setVariablesOnCircumference() {
		// With 8 variables alpha is π/4, so slot 2 sits at π/2, the bottom of the circle because
		// screen y grows downward.
		double alpha = Math.PI*2/nVars;
		varImgPos = new double[nVars];
		for(int i=0; i<nVars; i++) {
			varImgPos[i] = alpha*sortOrder[i];
		}
	}
	
	/**
	 * Acts only inside the panel; the last matching anchor wins, a click on empty space inside the
	 * panel sets -1, and clicks outside leave the selection unchanged.
	 */
	public void mousePressed() {
		int mX = parent.mouseX;
		int mY = parent.mouseY;

		Rectangle r = new Rectangle(xpos, ypos, width, height);
		if(r.contains(new Point(mX, mY))) {
			boolean flag = false;
			for(int i=0; i<pts.length; i++) {
				if(pts[i]!=null && contains(pts[i], i, new Point(mX, mY))) {
					flag = true;
					RPVisualizer.radialSelectedVarIndex = topVars[i];
				}
			}
			//check if it has been abandoned
			if(!flag) {
				RPVisualizer.radialSelectedVarIndex = -1;
			}			
		}
	}
	
	
	/**
	 * Uses the same test and writes the same shared field as mousePressed, so while the pointer is
	 * inside the panel the hovered label, or -1, replaces a clicked selection every frame.
	 */
	public void mouseOver() {
		int mX = parent.mouseX;
		int mY = parent.mouseY;

		Rectangle r = new Rectangle(xpos, ypos, width, height);
		if(r.contains(new Point(mX, mY))) {
			boolean flag = false;
			for(int i=0; i<pts.length; i++) {
				if(pts[i]!=null && contains(pts[i], i, new Point(mX, mY))) {
					flag = true;
					RPVisualizer.radialSelectedVarIndex = topVars[i];
				}
			}
			//check if it has been abandoned
			if(!flag) {
				RPVisualizer.radialSelectedVarIndex = -1;
			}			
		}
	}
	
	/**
	 * A hit is when p lies in the 21 by 21 pixel square, bounds inclusive, centred on the anchor.
	 */
	private boolean contains(Point pt, int i, Point p) {
		int pad = 10;
		if(p.x>=(pt.x-pad) && p.x<=(pt.x+pad)
				&& p.y>=(pt.y-pad) && p.y<=(pt.y+pad)) {
			return true;
		}
		return false;
	}
	

}
