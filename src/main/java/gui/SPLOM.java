/*
 * Draws the lower triangle of a scatterplot matrix for the leading variables: the cell in row i
 * and column j plots normalized data column flipOrder[i] across against column flipOrder[j]
 * upward, colouring points by class or by row, then paints RPVisualizer's outlier and brushed rows
 * on top. setData must run before draw, which returns early while vindices is null. mouseOver,
 * called at the start of each draw, stores the hovered cell in selected and publishes its two
 * column indices in RPVisualizer.splomSelected, and draw outlines that cell.
 */
package gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import model.Utils;

import processing.core.PApplet;

public class SPLOM {
	PApplet parent;
    int size;
    int xpos,ypos;
    int CSIZE, BORDER;
    /**
     * Maximum number of variables shown, one more than the constructor's num argument.
     */
    int NUM;
    int nClasses;
    double[][] data;
    int[] vindices;
    String[] labels;
    int nplots;
    int[] selected;
    int[] classLabels;
    int[] ordering;
    int[] flipOrder;

    public SPLOM(int x, int y, int size, int num, PApplet p) {
        System.out.println("SPLOM: "+x+","+y+" size: "+size);
    	xpos = x;
        ypos = y;
        this.size = size;
    	parent = p;
        NUM = num + 1;
        BORDER = 2;
        nplots = NUM;
        CSIZE = size / nplots;
        data = null;
        vindices = null;
        selected = null;
        nClasses = 0;
        classLabels = null;
        ordering = null;
    }

    public void setData(int[] inds, String[] l, double[][] d, int nc, int[] clabels, int[] sortOrder) {
        data = Utils.normalize(d);
        vindices = inds;
        labels = l;
        classLabels = clabels;
        nClasses = nc;
        // Rows 1..nplots-1 and columns 0..i-1 are drawn, so the panel is split into nplots-1
        // cells; for example, size 400 and 5 variables give 100. A single variable has no cell.
        nplots = Math.min(NUM, vindices.length);
        CSIZE = size / Math.max(1, nplots - 1);
        ordering = sortOrder;
        // flipOrder inverts the sort order so flipOrder[slot] is the data column shown in that
        // slot; ordering {2, 0, 1} gives {1, 2, 0}. ordering must be a permutation of 0..length-1.
        flipOrder = new int[ordering.length];
        for(int oi = 0;oi < ordering.length;oi++) {
        	flipOrder[ordering[oi]] = oi;
        }
    }

    public void draw() {
        if (vindices == null) return;
        parent.stroke(Color.LIGHT_GRAY.getRGB());
        parent.fill(RPVisualizer.plotBGColor.getRGB());
        parent.rect(xpos, ypos, size, size);

        parent.textSize(12);

        // Runs first so the outline drawn below matches this frame's mouse position.
        mouseOver();

        // i for rows, j for columns (starting from top-left)
        for(int i=1; i<nplots; i++) {
            // Row i starts (i - 1) cells down because row 0 is never drawn; with CSIZE 100 and
            // BORDER 2, cell (2, 1) has its corner at (xpos + 102, ypos + 102) and is 96 pixels
            // square.
            int yloc = ypos + (i-1)*CSIZE + BORDER;
            for(int j=0; j<i; j++) {
                int xloc = xpos+j*CSIZE + BORDER;
                
                parent.fill(RPVisualizer.plotBGColor.getRGB());
                parent.stroke(Color.LIGHT_GRAY.getRGB());
                parent.strokeWeight(1);
                parent.rect(xloc, yloc, CSIZE-2*BORDER, CSIZE-2*BORDER);
                
                // outline the selected cell
                if(selected!=null) {
                	parent.strokeWeight(2);
                	// The selected cell's top and bottom edges take the y selection colour and its
                	// sides the x selection colour.
                	if(selected[0]==i && selected[1]==j) {
                		parent.stroke(RPVisualizer.ySelectColor.getRGB());
                		parent.line(xloc, yloc, xloc+CSIZE-2*BORDER, yloc);
                		parent.line(xloc, yloc+CSIZE-2*BORDER, xloc+CSIZE-2*BORDER, yloc+CSIZE-2*BORDER);
                		parent.stroke(RPVisualizer.xSelectColor.getRGB());
                		parent.line(xloc, yloc, xloc, yloc+CSIZE-2*BORDER);
                		parent.line(xloc+CSIZE-2*BORDER, yloc, xloc+CSIZE-2*BORDER, yloc+CSIZE-2*BORDER);
                	}
                }
                parent.strokeWeight(1);
                
                // draw the data points
                parent.fill(Color.LIGHT_GRAY.getRGB(), 60);
                parent.stroke(Color.LIGHT_GRAY.getRGB(), 60);
                float SKIP = 25;
                int ADD = 0;
                // The hue range 0..75 is split evenly: 3 classes give steps of 25, so class 2 gets
                // hue 50; without classes each row gets its own step. These hues assume the HSB
                // mode with range 100 that RadialPlot.draw sets.
                float h = (100-SKIP)/data.length;
                float transparency = 80;
                if(nClasses>0) {
                	h = (100-SKIP)/nClasses;
                }
                for(int row=0; row<data.length; row++) {
                	if(nClasses>0) {
                		parent.fill(ADD + h*classLabels[row], 80, 80, transparency);
                		parent.stroke(ADD + h*classLabels[row], 80, 80, transparency);
                	} else {
                		parent.fill(ADD + h*row, 80, 80, transparency);
                    	parent.stroke(ADD + h*row, 80, 80, transparency);
            		}
                    // Values are scaled by CSIZE - 5*BORDER past an inset of 2*BORDER; with CSIZE
                    // 100 a value of 0.5 lands 45 pixels past xloc + 4, and y is measured up from
                    // the cell's bottom edge.
                    int ix = xloc + 2*BORDER + (int)((data[row][(flipOrder[i])] * (CSIZE-5*BORDER)));
                    int iy = yloc + CSIZE-2*BORDER - (int)((data[row][(flipOrder[j])] * (CSIZE-5*BORDER)));
                    
                    parent.ellipse(ix, iy, 2, 2);
                }
                
                // draw the potential outliers
                for(int row=0; row<RPVisualizer.isOutlier.size(); row++) {             	
                	parent.fill(RPVisualizer.outlierColor.getRGB());
                	parent.stroke(RPVisualizer.outlierColor.getRGB());
                	
                	int ix = xloc + 2*BORDER + (int)((data[RPVisualizer.isOutlier.get(row)][(flipOrder[i])] * (CSIZE-5*BORDER)));
                    int iy = yloc + CSIZE-2*BORDER - (int)((data[RPVisualizer.isOutlier.get(row)][(flipOrder[j])] * (CSIZE-5*BORDER)));
                    parent.ellipse(ix, iy, 2, 2);
                }
                
                // draw the brushed points
                for(int row=0; row<RPVisualizer.isBrushed.size(); row++) {             	
                	parent.fill(RPVisualizer.brushColor.getRGB());
                	parent.stroke(RPVisualizer.brushColor.getRGB());
                	
                	int ix = xloc + 2*BORDER + (int)((data[RPVisualizer.isBrushed.get(row)][(flipOrder[i])] * (CSIZE-5*BORDER)));
                    int iy = yloc + CSIZE-2*BORDER - (int)((data[RPVisualizer.isBrushed.get(row)][(flipOrder[j])] * (CSIZE-5*BORDER)));
                    parent.ellipse(ix, iy, 2, 2);
                }
            }
        }

        parent.stroke(Color.LIGHT_GRAY.getRGB());
        parent.fill(Color.LIGHT_GRAY.getRGB());
        parent.text("Top "+nplots+" Variables", xpos, ypos+size+15);
      }

    
    /**
     * Only acts inside the panel: the last cell under the mouse wins, empty space inside the panel
     * clears both selections, and outside the panel they are left as they were.
     */
    public void mouseOver() {
		int mX = parent.mouseX, mY = parent.mouseY;
		
		Rectangle r = new Rectangle(xpos, ypos, size, size);
		if(r.contains(new Point(mX, mY))) { 
			boolean flag = false;
			for(int i=1; i<nplots; i++) {
				int yloc = ypos + (i-1)*CSIZE + BORDER;
	            for(int j=0; j<i; j++) {
	            	int xloc = xpos+j*CSIZE + BORDER;
	                Rectangle rect = new Rectangle(xloc, yloc, CSIZE-2*BORDER, CSIZE-2*BORDER);
	                
	                if(rect.contains(new Point(mX, mY))) { 
	        			flag = true;
	        			selected = new int[]{i, j};
	        			// Published as original column indices through vindices and flipOrder,
	        			// while selected keeps the cell's row and column.
	        			RPVisualizer.splomSelected = new int[]{vindices[flipOrder[i]], vindices[flipOrder[j]]};
	        			System.out.println("Selected! ij: "+i+","+j+" inds: "+vindices[i]+" "+vindices[j]);       			
	                }
	            }				
			}			
			
			//check if it has been abandoned
			if(!flag) {
				selected = null;
				RPVisualizer.splomSelected = null;
			}			
		}		
	}
}
