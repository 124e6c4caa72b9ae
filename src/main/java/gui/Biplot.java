/*
 * Projects a table onto its first two singular vectors and draws it in a square Processing panel,
 * with rows as class-colored dots and variables as labeled arrows. compute must run before draw.
 * It standardizes the data, runs SVD, and scales each axis of the row and variable coordinates by
 * its largest absolute value, so every coordinate falls in [-1,1]. draw maps those coordinates
 * around the square's center, highlights arrows from static selection state on RPVisualizer, and
 * updates RPVisualizer's brushed-row list while a drag is active. The mouse handlers record label
 * hits and the drag corners that draw uses, and a single-column input switches to a histogram
 * instead.
 */
package gui;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import model.Utils;

import processing.core.PApplet;
import processing.core.PFont;

import scores.MSTMeasures;
import scores.ProjectionInfo;

public class Biplot {

	PApplet parent;
	
	int width, xpos, ypos;
	/**
	 * PAD is the pixel margin on each side of the square; NBINS is the number of histogram bins.
	 */
	int PAD = 15, NBINS = 10;
	
	String title;
	double [][]dataMatrix;	// original data matrix - column standardized
	
	double [][]dataCoord;	// row coordinates
	public double [][]varCoord;	// variable coordinates 
	
	String []allVariableNames;	//original variable names 
	String []rowNames;
	/**
	 * Maps each local column i to its position in allVariableNames; arrow labels and variable
	 * selection use that global index.
	 */
	int []vindices;
	int []classLabels;
	/**
	 * Screen boxes of the arrow labels, rebuilt on each draw and hit-tested by mousePressed and
	 * mouseOver; an entry stays null until its label is drawn.
	 */
	Rectangle []labels;
	/**
	 * Per-column highlight flags set by setUsed; null means no arrow is highlighted.
	 */
	boolean []used;
	int nClasses;
	int nVars, nRows;
	boolean drawHistogram, clearPlot, isRPVersion, isDrag, shiftPressed, showLabels;
	/**
	 * Drag corners in screen pixels; end is null from a press until the first drag event inside
	 * the square.
	 */
	Point start, end;
		
	MSTMeasures mes;	
	
	/**
	 * x and y give the top-left corner and widthP the side of the square panel; flag selects the
	 * mode where arrows are labeled RP<i> instead of V<index>.
	 */
	public Biplot(int x, int y, int widthP, PApplet p, boolean flag) {

		isRPVersion = flag;		
		width = widthP;
		xpos = x;
		ypos = y;
		
		drawHistogram = false;
		clearPlot = false;
		
		parent = p;
		PFont font = parent.createFont("Helvetica",14);
		parent.textFont(font);
		
		showLabels = true;	
		
		used = null;
	}

	/**
	 * Computes biplot representation of the data using Singular Value Decomposition
	 * @param data
	 * @param vnames
	 * @param vindices - project specific indices
	 * @param classLabels
	 * @param nClasses
	 * @param rowNames
	 * @param scoreType
	 * @param titleP
	 */
	public void compute(double [][]data, String []vnames, int []vindices, int []classLabels, int nClasses, String []rowNames, int scoreType, String titleP) {		
		
		try {
			dataMatrix = Utils.standardizeData(data);
			
			nRows = data.length;
			nVars = data[0].length;
			
			this.classLabels = classLabels;
			this.nClasses = nClasses;
			allVariableNames = vnames;
			this.vindices = vindices;
			labels = new Rectangle[nVars];
			title = titleP;
			used = null;
			
			this.rowNames = rowNames;
			drawHistogram = false;
			// With one column there is no second axis, so SVD is skipped and draw shows a
			// histogram; dataCoord and varCoord keep whatever an earlier call left in them.
			if (nVars == 1) {
				drawHistogram = true;
				return;
			}

			// Any NaN after standardization ends the whole JVM instead of skipping the cell.
			for (int i=0; i<nRows;i++) 
				for (int j=0;j<nVars; j++) {					
					if (Double.isNaN(dataMatrix[i][j])) {
						System.out.println("BIPLOT:: data has NAN "+i+","+j);
						System.exit(1);
					}
				}
			
			Matrix A = new Matrix(dataMatrix);
			SingularValueDecomposition svd = new SingularValueDecomposition(A);
			
			double[][] U = svd.getU().getArray(); // row
			double[] L = svd.getSingularValues();
			double [][]V = svd.getV().getArray(); // columns
			
			dataCoord = new double[nRows][2];
			double []maxV = new double[2];
			double []maxD = new double[2];
			// Row scores are U times the singular value on each of the first two components, e.g.
			// U[r][0]=0.2 with L[0]=5 gives 1.0.
			for (int row=0; row<U.length; row++) {
				dataCoord[row][0] = U[row][0]*L[0]; 	
				dataCoord[row][1] = U[row][1]*L[1]; 	// use only the first 2
				
				if (Math.abs(dataCoord[row][0]) > maxD[0]) maxD[0] = Math.abs(dataCoord[row][0]);
				if (Math.abs(dataCoord[row][1]) > maxD[1]) maxD[1] = Math.abs(dataCoord[row][1]); 
				}
			
			// Variable coordinates are the raw loadings from V and are not scaled by L.
			varCoord = new double[nVars][2];
			for (int row=0; row<nVars; row++) {
				varCoord[row][0] = V[row][0]; 	
				varCoord[row][1] = V[row][1];  	// use only the first 2
				if (Math.abs(varCoord[row][0]) > maxV[0]) maxV[0] = Math.abs(varCoord[row][0]);
				if (Math.abs(varCoord[row][1]) > maxV[1]) maxV[1] = Math.abs(varCoord[row][1]); 
			}					
			
			// Each axis is divided by its largest absolute value, e.g. maxD[0]=4 turns -2 into
			// -0.5, so draw can multiply by halfSpace directly.
			dataCoord = normalizeVars(dataCoord, maxD);
			varCoord = normalizeVars(varCoord,maxV);
			
			clearPlot = false;
			parent.colorMode(PApplet.HSB, 100f);
		}
		catch (Exception e) {
			System.out.println("BIP::Error: "+e);
			e.printStackTrace();
		}
	}
	
	public void draw() {
		
		parent.colorMode(PApplet.HSB, 100f);
		parent.textSize(12);
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.fill(RPVisualizer.plotBGColor.getRGB());
		parent.rect(xpos,ypos,width, width);
	
		int drawSpace = width - PAD*2;
		parent.fill(Color.LIGHT_GRAY.getRGB());
		// A cleared plot shows only the empty background square.
		if (clearPlot) return;
		
		if (drawHistogram) {
			parent.text("Histogram",xpos+10,ypos+width+15);
			drawVerticalHistogram(drawSpace);
		}
		else {		
		
			float SKIP = 25f;
			// Spreads 75 hue units over the classes, or over the rows when there are no classes,
			// e.g. nClasses=3 gives h=25, so class 2 gets hue 50.
			float h = (100f - SKIP) / dataCoord.length;
			if (nClasses > 0) 
				h = (100f-SKIP)/nClasses;
			
			parent.text(title,xpos,ypos+width+15);
			int halfSpace = drawSpace/2;
			int centerX = (xpos+PAD) + halfSpace;
			int centerY = (ypos+PAD) + halfSpace;	// spaces for pts are in the center
			
			if (dataCoord != null) {

				// data points				
				float transparency = 80f;
				// arrows for variables
				for (int i=0; i<varCoord.length; i++) {
					
					
					if (showLabels) {
						parent.fill(RPVisualizer.textColor.getRGB());
						parent.stroke(RPVisualizer.textColor.getRGB());
						 // flipped  	
						int x = xpos + PAD + halfSpace +  (int) (varCoord[i][0] * halfSpace); 
						// y is flipped because screen y grows downward. With width 300, halfSpace
						// is 135, so varCoord (0.5, 1) lands at xpos+217, ypos+15, on the top
						// margin.
						int y = (ypos+width) - PAD - halfSpace - (int) (varCoord[i][1] * halfSpace);
						
						parent.line(centerX,centerY,x,y);
						
						if (!isRPVersion) {
							if (RPVisualizer.genVariables != null) {
								for (int aa=0; aa<RPVisualizer.genVariables.size(); aa++)
									if (allVariableNames[vindices[i]].equals(RPVisualizer.genVariables.get(aa)))
									parent.fill(RPVisualizer.matchColor.getRGB());	
							}								

							// Later checks overwrite the fill set by earlier ones: a
							// generated-variable match, then selection or hover, then used, which
							// also sets the stroke.
							if (RPVisualizer.radialSelectedVarIndex>= 0 && RPVisualizer.radialSelectedVarIndex == vindices[i] || RPVisualizer.hoverVariable == vindices[i])			
								parent.fill(RPVisualizer.textSelectColor.getRGB());							

							if (used != null && used[i]) {
								parent.fill(RPVisualizer.textSelectColor.getRGB());							
								parent.stroke(RPVisualizer.textSelectColor.getRGB());
							}
						}	
						else {
							// In RP mode, selection is compared against the local arrow index i,
							// not a global variable index.
							if (RPVisualizer.selectedProjection >= 0 && RPVisualizer.selectedProjection == i 
									|| RPVisualizer.hoverProjection >= 0 && RPVisualizer.hoverProjection == i)							
								parent.fill(RPVisualizer.textSelectColor.getRGB());							
							
						}						
												
						if (isRPVersion) {
							parent.text("RP"+i, x, y);
							// The box covers the text above its baseline, where Processing draws
							// the label, so clicks on the label text hit it.
							labels[i]= new Rectangle(x-2,y-14,(int)parent.textWidth("RP"+i)+2,14);
						}
						else {
							parent.text("V"+vindices[i], x, y);
							labels[i]= new Rectangle(x,y-12,(int)parent.textWidth("V"+vindices[i]),12);
						}
					}	
				}

				for (int i=0; i<dataCoord.length; i++) {		
									
					int x = (xpos + PAD + halfSpace + (int) (dataCoord[i][0] * halfSpace)); 
					int	y = (ypos+width) - PAD - halfSpace - (int) (dataCoord[i][1] * halfSpace);
					
					int ADD = 0;	
					// Hue comes from the class or row index, with saturation 80, brightness 100
					// and alpha 80 on the HSB scale of 100 set in compute.
					if (nClasses > 0) 
						parent.fill(ADD+(h*classLabels[i]),80f,100f,transparency);
					else parent.fill(ADD+ (h*i),80f,100f,transparency);

					// check brushing					
					if (isDrag) {						
						// Rows inside the drag rectangle join the brushed list. Rows outside it
						// are removed unless Shift was held at the press, so Shift adds to an
						// earlier selection.
						if (isInBrushRegion(new Point(x,y))) { if (!RPVisualizer.isBrushed.contains(new Integer(i))) RPVisualizer.isBrushed.add(new Integer(i)); }
						else if (!shiftPressed && RPVisualizer.isBrushed.size() > 0 && RPVisualizer.isBrushed.contains(new Integer(i))) {
							RPVisualizer.isBrushed.remove(new Integer(i));							
						}
					}	

					parent.noStroke();	
					parent.ellipse(x,y, 4f, 4f);
					
					// Hovering within 4 pixels of a dot prints its row name, or Row:i, plus its
					// class when classes exist.
					if (Math.abs(parent.mouseX - x) <= 4 && Math.abs(parent.mouseY - y) <=4) {
						String rn = "Row:"+i;								
						if (rowNames != null) rn = rowNames[i];
						if (nClasses > 0) parent.text(rn+"-Class:"+classLabels[i], x, y);							
						else parent.text(rn, x, y);						
					}
				}
							
				// show colors for the outlier points
				for (int i=0; i<RPVisualizer.isOutlier.size(); i++) {
					
					// Outlier entries are row indices into dataCoord. Each one is repainted on top
					// as a background dot under a slightly larger outlier-colored dot.
					int x = (xpos + PAD + halfSpace + (int) (dataCoord[RPVisualizer.isOutlier.get(i)][0] * halfSpace)); 
					int	y = (ypos+width) - PAD - halfSpace - (int) (dataCoord[RPVisualizer.isOutlier.get(i)][1] * halfSpace);				
					
					parent.fill(RPVisualizer.plotBGColor.getRGB());
					parent.ellipse(x,y, 4f, 4f);					
					parent.fill(RPVisualizer.outlierColor.getRGB(),90f);
					parent.ellipse(x,y, 5f, 5f);	
				}
				
				// embed colors for brushed points
				for (int i=0; i<RPVisualizer.isBrushed.size(); i++) {
					
					int x = (xpos + PAD + halfSpace + (int) (dataCoord[RPVisualizer.isBrushed.get(i)][0] * halfSpace)); 
					int	y = (ypos+width) - PAD - halfSpace - (int) (dataCoord[RPVisualizer.isBrushed.get(i)][1] * halfSpace);				
					
					parent.fill(RPVisualizer.plotBGColor.getRGB());
					parent.ellipse(x,y, 4f, 4f);					
					parent.fill(RPVisualizer.brushColor.getRGB(),90f);
					parent.ellipse(x,y, 5f, 5f);	
				}
				
				parent.fill(Color.LIGHT_GRAY.getRGB());
				parent.stroke(Color.LIGHT_GRAY.getRGB());
				// Called on every frame, so hover state follows the mouse even without a click.
				mouseOver();
				
			}			
		}		
		
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.fill(Color.LIGHT_GRAY.getRGB());
	}
	
	public void mousePressed() {		 
		
		int mX = parent.mouseX;
		int mY = parent.mouseY;
		
		Rectangle r = new Rectangle(xpos,ypos,width,width);
		// Clicks outside this panel are ignored, so several panels can share the same mouse
		// events.
		if (!r.contains(new Point(mX,mY))) return;
		
		boolean flag = false;
		for (int i=0; i<labels.length; i++) 		
		if (labels[i]!= null && labels[i].contains(new Point(mX,mY))) {	
			
			flag = true;
			if (isRPVersion) {
				RPVisualizer.selectedProjection= i;
			}
			else {
				RPVisualizer.hoverVariable = vindices[i]; 
			}
		}
		// A click that hits no label clears both the projection selection and the variable hover.
		if (!flag) {
			RPVisualizer.selectedProjection = -1;
				RPVisualizer.hoverVariable = -1;
			}	
		
		// Check for brushing event
		isDrag = true;
		start = new Point(mX,mY);
		end = null;
		// Matches Processing's coded-key value together with the Shift key code.
		if (parent.keyPressed && parent.key == 65535 && parent.keyCode == 16) {		
			shiftPressed = true;
		}
		else {
			// A press without Shift clears all brushed rows before the new drag starts.
			RPVisualizer.resetBrushed();
			shiftPressed = false;
		}
	}
	
	public void mouseDragged() {
	
		int mX = parent.mouseX;
		int mY = parent.mouseY;
		
		Rectangle r = new Rectangle(xpos,ypos,width,width);
		// Drag events outside the square leave end at the last point inside it.
		if (!r.contains(new Point(mX,mY))) return;
		
		if (isDrag) {
			end =  new Point(parent.mouseX, parent.mouseY);
		}
	}
	
	public void mouseReleased() {
		
		// Release only stops brushing; start, end and the brushed rows stay as they were.
		isDrag = false;
	}
	
	public void mouseOver() {
		
		int mX = parent.mouseX;
		int mY = parent.mouseY;
		
		Rectangle r = new Rectangle(xpos,ypos,width,width);
		if (!r.contains(new Point(mX,mY))) return;
		
		boolean flag = false;
		for (int i=0; i<labels.length; i++) {		
		if (labels[i]!= null && labels[i].contains(new Point(mX,mY))) {	
			flag = true;
			if (isRPVersion) {
				RPVisualizer.hoverProjection= i;
				}
			else {
				RPVisualizer.hoverVariable = vindices[i]; 
				}
			}
		}
		if (!flag) {
			RPVisualizer.hoverProjection = -1;
				RPVisualizer.hoverVariable = -1;
			}
	}

	
	public void clearPlot() {
		clearPlot = true;
	}
	
	public void showPlot() {
		clearPlot = false;
	}
	
	public void hideLabels() {
		showLabels = false;
	}

	public void showLabels() {
		showLabels = true;
	}

	// projection is selected
	public void setUsed(ProjectionInfo p) {
		
		// Marks each column whose global index appears in the projection's indices; null indices
		// leave every flag false.
		used = new boolean[vindices.length];
		for (int i=0; i<vindices.length; i++) {
			if (isIn(p.getIndices(),vindices[i])) used[i] = true;
		}		
	}
	
	public void resetUsed() {
		used = null;
	}
	
	
	private boolean isIn(int []array,int  elem) {
		
		if (array!= null) {
			for (int i=0; i<array.length; i++) {		
				if (elem == array[i]) return true;
			}						
			return false;
		}
		return false;
	}	
	
	// DEBUG
	public static void printMatrix(Matrix m) {
		
		double [][]d = m.getArray();
		for (int row=0; row<d.length; row++) {
			for (int col=0; col<d[row].length; col++) {
			
				System.out.printf("%6.4f\t",m.get(row,col));
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Divides each column by its own max entry; max must have one entry per column of vars.
	 */
	private double[][] normalizeVars(double [][]vars, double []max) {
		
		int np = vars.length;
		int nv = vars[0].length;
		
		double [][]norm = new double[np][nv];
		
		for (int i=0; i<np; i++)
			for (int j=0; j<nv; j++) {
			norm[i][j] = vars[i][j]/max[j];
			}
		
		return norm;
	
	}
	// min-max normalizes each column
	private double[][] normalizeVars(double [][]vars) {
		
		int np = vars.length;
		int nv = vars[0].length;
		
		double [][]norm = new double[np][nv];
	
		double []max = new double[nv];
		double []min = new double[nv];
		
		for (int i=0; i<nv; i++) {
			max[i] = Double.MIN_VALUE;
			min[i] = Double.MAX_VALUE;
		}
		for (int i=0; i<nv; i++)
			for (int j=0; j<np; j++) {					
				max[i] = Math.max(max[i],vars[j][i]);
				min[i] = Math.min(min[i],vars[j][i]);
			}		
	
		for (int i=0; i<np; i++)
			for (int j=0; j<nv; j++) {					
				// Min-max scaling per column, e.g. 2 in a column ranging 1..5 becomes 0.25.
				norm[i][j] = (vars[i][j]-min[j])/(max[j]-min[j]);
			}
		
		return norm;
	
	}


	private void drawVerticalHistogram(int PLOTSIZE) {

		// Pixel width of one bar; integer division can leave up to NBINS-1 pixels unused.
		int wt = PLOTSIZE/NBINS;  

		double []cnts = new double[NBINS];
		double []classCnts = new double[NBINS];

		if (dataMatrix != null) {
			getHistogramValues(getColumn(dataMatrix,0),cnts,classCnts);


			for (int j=0; j<cnts.length; j++) { 
				int x = xpos+(j*wt);
				// Bar height is the normalized count times the plot height less one margin, so the
				// tallest bin reaches PLOTSIZE-PAD.
				int ht = (int)(cnts[j]*(PLOTSIZE-PAD)); 
				int y = ypos+PLOTSIZE-ht;
				parent.fill(Color.DARK_GRAY.getRGB());			
				parent.rect(x,y,wt,ht);
				parent.fill(Color.YELLOW.getRGB());
				int cy = PLOTSIZE - (int)(classCnts[j]*ht);
				parent.rect(x,cy,wt,(int)(classCnts[j]*ht));
			}
		}
	}

	private double [] getColumn(double [][]data, int index) {

		double []res = new double[data.length];

		for (int i=0; i<data.length; i++) 		
			res[i] = data[i][0];		

		return res;
	}


	// bin the values and scale the counts between 0 and 1
	public void getHistogramValues(double []values, double []cnts, double []classCnts) {

		for (int i=0; i<values.length; i++) {
			// Bin is floor(value*NBINS), e.g. 0.37 goes to bin 3. A value of exactly 1.0 gives 10
			// and is clamped to the last bin, and values outside [0,1] give an index outside the
			// array.
			int bin = (int) (values[i] * NBINS);
			if (bin == NBINS) bin--;

			cnts[bin]+=1;				

		}

		double max = Double.MIN_VALUE;
		double min = Double.MAX_VALUE;
		for (int i=0; i<cnts.length; i++) {
			max = Math.max(cnts[i],max);
			min = Math.min(cnts[i],min);
		}
		// normalize
		for (int i=0; i<cnts.length; i++) {
			// Rescales counts so the smallest bin becomes 0 and the largest becomes 1, e.g. counts
			// 2..8 map 5 to 0.5.
			cnts[i] = (cnts[i]-min)/(max-min);
		}

	}

	/**
	 * Tests whether a point lies in the rectangle spanned by start and end, in any drag direction.
	 * Points on start's own row or column fail the test, and so does a drag with zero width or
	 * height.
	 */
	public boolean isInBrushRegion(Point pt) {
		
		if (start == null || end == null) return false;
		
		double totXDist = (start.x-end.x);
		double totYDist = (start.y-end.y);
	
		double xDist = (start.x-pt.x);
		double yDist = (start.y-pt.y);
		
		// Example: start (100,100) and end (50,150) give totX=50 and totY=-50. The point (80,120)
		// gives xDist=20, which is in (0,50], and yDist=-20, which is in [-50,0), so it is inside.
		if ((totXDist < 0 && xDist < 0 && xDist >= totXDist || (totXDist > 0 && xDist > 0 && xDist <= totXDist))
				&& (totYDist < 0 && yDist <0 && yDist >= totYDist || (totYDist > 0 && yDist > 0 && yDist <= totYDist)))
			return true;
		
		return false;		
	}
}
