/*
 * Multiplies the data by a projection matrix and plots each row at its first two normalized
 * coordinates, draws each projection row as a labelled spoke from the panel centre, and handles
 * rectangle brushing. draw colours points by class or row index, then outlines RPVisualizer's
 * outlier and brushed rows; while a drag is active it adds rows inside the rectangle to
 * RPVisualizer.isBrushed and removes others. mousePressed selects a label and starts a drag,
 * mouseDragged moves the far corner, and mouseReleased ends it; label hit boxes come from the
 * latest draw.
 */
package gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import model.Utils;

import processing.core.PApplet;

public class Scatterplot {
	
	private PApplet parent;
	private int SIZE;
	private int xloc, yloc;
	private double[][] data;
	private double[][] proj;
	private double[][] origProj;
	
	Rectangle[] labels;
	RadialPlot rp;
	
	int[] classLabels;
	int nClasses;
	
	/**
	 * isDrag holds from a press inside the panel until release; shiftPressed makes the drag only
	 * add to the brush.
	 */
	boolean isDrag, shiftPressed;	
	/**
	 * Drag corners in screen pixels; end stays null until the first drag event, so a bare click
	 * brushes nothing.
	 */
	Point start, end;
	
	public Scatterplot(int x, int y, int size, RadialPlot rp, PApplet p, int[] classLabels, int nClasses) {
		xloc = x;
		yloc = y;
		SIZE = size;
		parent = p;
		this.rp = rp;
		this.nClasses = nClasses;
		this.classLabels = classLabels;
	}
	
	public void draw(double[][] dataP, double[][] projP) {
		if(dataP==null || projP==null) return;
		
		// project the data onto the projection vectors
		origProj = projP;
		
		double[][] res = Utils.multiply(dataP, origProj);
		data = Utils.normalize(res);
		
		proj = Utils.normalize(projP);
		
		labels = new Rectangle[proj.length];
		
        parent.fill(Color.BLACK.getRGB());
        parent.rect(xloc, yloc, SIZE, SIZE);
        
		int transparency = 40;
		parent.noStroke();
		for(int i=0; i<data.length; i++) {
			// Values are scaled by SIZE - 8 and y is flipped so larger values sit higher; with
			// SIZE 400 a value of 0.25 gives an offset of 98, so y is 302 below yloc.
			int xpos = (int)(data[i][0]*(SIZE-8)) + xloc;
			int ypos = SIZE - (int)(data[i][1]*(SIZE-8)) + yloc;
			
			
			// if diagram is colored by class
			if(nClasses>0) {
				// Hues run from 10 over 70 units: 7 classes give steps of 10, so class 3 gets hue
				// 40.
				float h = 70f/nClasses;
				parent.fill(10 + h*classLabels[i], 80, 80, transparency);
			} else { // otherwise colored by row index
				float h = 70f/data.length;
				parent.fill(10 + h*i, 80, 80, transparency);
			}
			
			// Points are brushed by their screen position this frame. Boxed Integer values make
			// remove drop the matching row number instead of treating it as a list position.
			if(isDrag) {
				if(isInBrushRegion(new Point(xpos, ypos))) { // if in the region, brush it
					if(!RPVisualizer.isBrushed.contains(new Integer(i))) RPVisualizer.isBrushed.add(new Integer(i));
				} else {
					if(!shiftPressed && RPVisualizer.isBrushed.size()>0 && RPVisualizer.isBrushed.contains(new Integer(i))) { // if not, check if it has been brushed before
						RPVisualizer.isBrushed.remove(new Integer(i));
					}
				}
			}
			parent.ellipse(xpos, ypos, 3, 3);
		}
		
		// draw the outliers
		for(int i=0; i<RPVisualizer.isOutlier.size(); i++) {
			int xpos = (int)(data[RPVisualizer.isOutlier.get(i)][0]*(SIZE-8)) + xloc;
			int ypos = SIZE - (int)(data[RPVisualizer.isOutlier.get(i)][1]*(SIZE-8)) + yloc;
			parent.fill(Color.black.getRGB());
			parent.ellipse(xpos, ypos, 3, 3);
			parent.fill(RPVisualizer.outlierColor.getRGB(), transparency);
			parent.ellipse(xpos, ypos, 4, 4);
		}
		
		// draw the brushed data points
		for(int i=0; i<RPVisualizer.isBrushed.size(); i++) {
			int xpos = (int)(data[RPVisualizer.isBrushed.get(i)][0]*(SIZE-8)) + xloc;
			int ypos = SIZE - (int)(data[RPVisualizer.isBrushed.get(i)][1]*(SIZE-8)) + yloc;
			parent.fill(Color.black.getRGB());
			parent.ellipse(xpos, ypos, 3, 3);
			parent.fill(RPVisualizer.brushColor.getRGB(), transparency);
			parent.ellipse(xpos, ypos, 4, 4);
		}
		
        parent.fill(Color.LIGHT_GRAY.getRGB());

        Font font = new Font("Helvetica",Font.PLAIN,8);
        parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.setFont(font);
		
		
		int xs = xloc + SIZE/2;
		int ys = yloc + SIZE/2;
        
        // PAD ends as the widest RP label width; spokes are scaled by SIZE - PAD, so wider labels
        // shorten every spoke.
        int PAD = -1;
		for(int i=0; i<proj.length; i++) {
			int xpos = (int)(proj[i][0]*(SIZE-PAD)) + xloc;
			int ypos = SIZE - (int)(proj[i][1]*(SIZE-PAD)) + yloc;
			
			String lbl = "RP-"+i;
			
			int adv = (int)parent.textWidth(lbl);
			if(adv>PAD) {
				PAD = adv;
			}
		}
		
		for(int i=0; i<proj.length; i++) {
			int xpos = (int)(proj[i][0]*(SIZE-PAD)) + xloc;
			int ypos = SIZE - (int)(proj[i][1]*(SIZE-PAD)) + yloc;
			
			
			
			parent.line(xs, ys, xpos, ypos);
			
			String lbl = "RP-"+i;
			// The hit box is 12 pixels tall above the text baseline and as wide as the label.
			labels[i] = new Rectangle(xpos, ypos-12, (int)parent.textWidth(lbl), 12);
			
			// highlight the label
			if((RPVisualizer.selectedProjection>=0 && RPVisualizer.selectedProjection==i) ||
					(RPVisualizer.hoverProjection>=0 &&  RPVisualizer.hoverProjection==i)) {
				parent.fill(RPVisualizer.textSelectColor.getRGB());
			} else {
				parent.fill(55f,55f,100f,100f);
			}
			
			parent.text(lbl, xpos, ypos);
		}
		// Runs after the label boxes are rebuilt at the final PAD, so hover matches this frame's
		// positions; the highlight drawn above follows it from the next frame.
		mouseOver();
		
		parent.fill(Color.LIGHT_GRAY.getRGB());
		parent.stroke(Color.LIGHT_GRAY.getRGB());
	}
	
	public void mousePressed() {
		int mX = parent.mouseX;
		int mY = parent.mouseY;

		Rectangle r = new Rectangle(xloc, yloc, SIZE, SIZE);
		if(r.contains(new Point(mX, mY))) {
			boolean flag = false;
			if(labels!=null) {
				for(int i=0; i<labels.length; i++) {
					if(labels[i]!=null && labels[i].contains(new Point(mX, mY))) {
						flag = true;
						RPVisualizer.selectedProjection = i;
					}
				}
			}
			//check if it has been abandoned
			if(!flag) {
				RPVisualizer.selectedProjection = -1;
			}
			
			// now check for brushing
			isDrag = true;
			start = new Point(mX, mY);
			end = null;
			// Shift is read through Processing's coded key; without it the previous brush is
			// cleared and the new drag replaces it.
			if(parent.keyPressed && parent.key==PApplet.CODED && parent.keyCode==PApplet.SHIFT) {
				shiftPressed = true;
			} else {
				RPVisualizer.resetBrushed();
				shiftPressed = false;
			}
		}		
	}
	
	public void mouseDragged() {
		if(isDrag) {
			end = new Point(parent.mouseX, parent.mouseY);
		}		
	}
	
	public void mouseReleased() {
		isDrag = false;
	}
	
	public void mouseOver() {
		int mX = parent.mouseX;
		int mY = parent.mouseY;
		
		Rectangle r = new Rectangle(xloc, yloc, SIZE, SIZE);
		if(r.contains(new Point(mX, mY))) { 
			boolean flag = false;
			if(labels!=null) {
				for(int i=0; i<labels.length; i++) {
					if(labels[i]!=null && labels[i].contains(new Point(mX, mY))) {
						flag = true;
						RPVisualizer.hoverProjection = i;
					}
				}
			}
			//check if it has been abandoned
			if(!flag) {
				RPVisualizer.hoverProjection = -1;
			}			
		}
	}
	
	/**
	 * A point matches when, on both axes, it lies strictly on the same side of start as end and no
	 * farther than end; a drag with zero width or height matches nothing. For start (100, 100) and
	 * end (150, 80), point (120, 90) matches while (100, 90) does not, since its x distance is
	 * zero.
	 */
	public boolean isInBrushRegion(Point pt) {
		if(start==null || end==null) return false;
		
		double totXDist = start.x - end.x;
		double totYDist = start.y - end.y;
		
		double xDist = (start.x - pt.x);
		double yDist = (start.y - pt.y);
		
		// check x and y ranges
		if( ((totXDist<0 && xDist<0 && xDist>=totXDist) || (totXDist>0 && xDist>0 && xDist<=totXDist)) &&
				((totYDist<0 && yDist<0 && yDist>=totYDist) || (totYDist>0 && yDist>0 && yDist<=totYDist)) )
			return true;
		
		return false;
	}
}
