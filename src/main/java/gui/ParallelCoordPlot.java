/*
 * Draws a parallel coordinates view of normalized rows inside a Processing sketch, with one
 * vertical axis per column and one polyline per row, and turns mouse drags into a brush that is
 * shared through static fields of RPVisualizer. The constructor or updateData sets the data and
 * the axis order. draw then paints the frame, a hue legend, the axis labels and every row, and
 * finally redraws outlier and brushed rows on top. The mouse handlers record a drag box that draw
 * tests each frame, and the label rectangles rebuilt in draw drive the shared hover variable.
 */
package gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import model.Utils;

import processing.core.PApplet;
import processing.core.PConstants;

import scores.ProjectionInfo;

public class ParallelCoordPlot {
PApplet parent;
int PAD = 15;
int TEXTWIDTH = 15;
int width;
int height;
double[][] data;
String[] labels;
Rectangle[] texts;
int[] vindices;
/**
 * Axis slot of each column: column j is drawn at slot ordering[j].
 */
int[] ordering;
/**
 * Inverse of ordering, giving the column shown at each slot.
 */
int[] flipOrder;
int[] classLabels;
/**
 * Per-column flags set by setUsed from a projection's indices; null means no column is
 * highlighted.
 */
boolean[] used;
float[][] graph;
int nClasses;
int xpos, ypos;
boolean isDrag;
boolean shiftPressed;
Point start, end;

public ParallelCoordPlot(int width, int height, int x, int y, double[][] d, String[] labels, int[] vindices, int[] classLabels, int nClasses, float[][] graph, int[] sortOrder, PApplet parent)
{
	this.width = width;
	this.height = height;
	this.xpos = x;
	this.ypos = y;
	this.data = Utils.normalize(d);
	this.labels = labels;
	this.vindices = vindices;
	this.parent = parent;
	this.nClasses = nClasses;
	this.graph = graph;
	this.classLabels = classLabels;
	this.ordering = sortOrder;
	this.flipOrder = new int[ordering.length];
	// ordering must be a permutation of 0..n-1. For example, ordering {2,0,1} gives flipOrder
	// {1,2,0}, so slot 0 shows column 1.
	for(int oi = 0; oi < ordering.length; oi++){
		flipOrder[ordering[oi]] = oi;
	}
	this.texts = new Rectangle[ordering.length];
}

public void updateData(double[][] data, int[] vindices, int[] classLabels, float[][] g,
											int nClasses, int[] sortOrder)
{
	this.data = Utils.normalize(data);
	this.vindices = vindices;
	this.nClasses = nClasses;
	this.graph = g;
	this.classLabels = classLabels;
	this.ordering = sortOrder;
	this.flipOrder = new int[ordering.length];
	for(int oi = 0; oi < ordering.length; oi++){
		flipOrder[ordering[oi]] = oi;
	}
	this.texts = new Rectangle[ordering.length];
	
	// Flags built for the old vindices no longer line up with the new columns, so the highlight is
	// dropped.
	this.used = null;
}

public void draw()
{
	parent.textSize(11);
	// From here every colour component, alpha included, runs from 0 to 100, so the hues below stop
	// at 75 and a transparency of 80 means 80 percent opacity.
	parent.colorMode(PConstants.HSB, 100);
	float saturation = 80;
	float brightness = 80;
	float transparency = 80;
 
	parent.fill(RPVisualizer.plotBGColor.getRGB());
	parent.stroke(Color.LIGHT_GRAY.getRGB());
	parent.rect(xpos, ypos, width, height);
	int N = data.length;
	if(nClasses > 0)
		N = nClasses;
	int ADD = 0;
	float SKIP = 25.0f;
	// With classes, hues follow class labels instead of row index. For example, 4 classes give h =
	// 75/4 = 18.75, so class 2 has hue 37.5.
	float h = ((100-SKIP)/(float)N);
	
	//color legend strip to the right of the plot
	if(N < height){
		// When there are fewer colours than pixel rows, each colour gets height/N rows (200 px and
		// 4 classes gives 50 rows each). Otherwise the hue ramps one step per pixel row.
		for(int i = 0; i < N; i++){
			for(int j = 0; j < height/N; j++){
				parent.fill(ADD+h*i, saturation, brightness, 100);
				parent.stroke(ADD+h*i, saturation, brightness, 100);
				parent.rect(xpos+width+2, (ypos+ i*(height/N) + j), 3, 1);
			}
		}
	}else{
		float hh = ((100-SKIP)/(float)height);
		for(int i = 0; i < height; i++){
			parent.fill(ADD+hh*i, saturation, brightness, 100);
			parent.stroke(ADD+hh*i, saturation, brightness, 100);
			parent.rect(xpos+width+2, ypos + i, 3, 1);
		}
	}

	int yloc = ypos+5;
	parent.stroke(Color.LIGHT_GRAY.getRGB());
	parent.fill(Color.LIGHT_GRAY.getRGB());
	
	int drawWidth = (width - 2*PAD);
	// Vertical space is reduced by TEXTWIDTH so the rotated labels fit below the axes.
	int drawHeight = (height - 2*PAD)-TEXTWIDTH;
	
	int nVars = data[0].length;
	for(int j = 0; j < nVars; j++)
	{
		int index = j;
		
		//selection
		parent.fill(RPVisualizer.textColor.getRGB());
		// The label fill is decided by successive checks, and each later match overrides the
		// earlier ones, so hover and radial selection win over SPLOM, used and name matches.
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		if(RPVisualizer.genVariables != null){
			for(int aa = 0; aa < RPVisualizer.genVariables.size(); aa++){
				if(labels[vindices[index]].equals(RPVisualizer.genVariables.get(aa))){
					parent.fill(RPVisualizer.matchColor.getRGB());//modify color for matching names
				}
			}
		}
		if(used!=null && used[index]){
			parent.fill(RPVisualizer.textSelectColor.getRGB());
			parent.stroke(RPVisualizer.textSelectColor.getRGB());
		}
		if(RPVisualizer.splomSelected != null){
			if(RPVisualizer.splomSelected[0] == vindices[index]){
				parent.fill(RPVisualizer.xSelectColor.getRGB());
			}
			if(RPVisualizer.splomSelected[1] == vindices[index]){
				parent.fill(RPVisualizer.ySelectColor.getRGB());
			}
		}

		//if graph index[j] is selected, change parent.fill to correlation color
		if(graph != null && RPVisualizer.radialSelectedVarIndex >= 0){
			//row is the selected variable
			int ti = -1;
			// ti is the position of the radially selected variable within vindices; a nonzero
			// graph entry in its row marks column index as linked.
			for(int tmp = 0; tmp < vindices.length; tmp++){
				if(vindices[tmp] == RPVisualizer.radialSelectedVarIndex) ti = tmp;
			}
			if(ti >= 0 && graph[ti][index] != 0){
					parent.fill(Color.CYAN.getRGB());
			}
		}
		/*
		 * HOVER VARIABLE IN OTHER VIEWS
		 */
		if(RPVisualizer.radialSelectedVarIndex >= 0 && RPVisualizer.radialSelectedVarIndex == vindices[index] 
					|| (RPVisualizer.hoverVariable == vindices[index])){
			parent.fill(RPVisualizer.textSelectColor.getRGB());
			parent.stroke(RPVisualizer.textSelectColor.getRGB());
		}
		int x1 = xpos+PAD + (drawWidth/nVars)*ordering[j];
		//draw the vertical axis
		parent.line(x1, yloc, x1, yloc + drawHeight);
		//write the label
			if(vindices != null){
				parent.pushMatrix();
				parent.translate(x1, yloc + PAD + drawHeight);
				parent.rotate(-PConstants.HALF_PI);
				parent.text("V"+vindices[index], -TEXTWIDTH, 0);
				parent.popMatrix();
				// Approximate hit box of the rotated label, read by mouseOver and mousePressed to
				// set the hover variable.
				texts[j] = new Rectangle(x1-TEXTWIDTH+2, yloc + PAD + drawHeight - 2, 12, TEXTWIDTH+2);
			}else{
				System.out.println("PCP::Labels is null");
			}
	}
	// Runs after texts is refreshed, so hit tests use this frame's label boxes.
	mouseOver(); //in case mouse hovering over pcp
	
	parent.stroke(Color.LIGHT_GRAY.getRGB(), transparency);

	for(int i = 0; i < data.length; i++){
		float hue = (ADD+h*i);
		if(nClasses > 0)
			hue = (ADD+h*classLabels[i]);
		
		parent.stroke(hue, saturation, brightness, transparency);
		parent.fill(hue, saturation, brightness, transparency);
		
		// check brushing: without Shift, rows outside the current drag box leave the brush
		if(isDrag){
			// Membership is recomputed every frame while dragging: a row joins the brush when any
			// one of its axis vertices falls inside the box.
			if(isInBrushRegion(i, nVars, drawHeight, drawWidth)) { if(!RPVisualizer.isBrushed.contains(i)) RPVisualizer.isBrushed.add(i); }
			else if(!shiftPressed && RPVisualizer.isBrushed.contains(i)) RPVisualizer.isBrushed.remove(Integer.valueOf(i));
		}
		
		for(int j = 0; j < nVars-1; j++){
			int index = flipOrder[j];
			int index1 = flipOrder[j+1];
			
			int x1 = xpos+PAD + (int)((drawWidth*1.0/nVars))*j;
			int x2 = xpos+PAD + (int)((drawWidth*1.0/nVars))*(j+1);
	
			// Values are treated as fractions of axis height: 0 lands at the bottom of the axis
			// and 1 at the top.
			int y1 = yloc + drawHeight - (int)(drawHeight * data[i][index]);
			int y2 = yloc + drawHeight - (int)(drawHeight * data[i][index1]);
			
			parent.line(x1, y1, x2, y2);
		}	
	}
	
	//draw outliers on top
	parent.strokeWeight(2);
	// Outlier and brushed rows are redrawn last at weight 2 so they stay visible above the other
	// lines.
	for(int i = 0; i < RPVisualizer.isOutlier.size(); i++)
	{
		for(int j = 0; j < nVars-1; j++)
		{
			int index = flipOrder[j];
			int index1 = flipOrder[j+1];
			
			int x1 = xpos+PAD + (int)((drawWidth*1.0/nVars))*j;
			int x2 = xpos+PAD + (int)((drawWidth*1.0/nVars))*(j+1);
	
			int y1 = yloc + drawHeight - (int)(drawHeight * data[RPVisualizer.isOutlier.get(i)][index]);
			int y2 = yloc + drawHeight - (int)(drawHeight * data[RPVisualizer.isOutlier.get(i)][index1]);
			
			// Painting the segment in the background colour first hides the class-coloured line
			// below, so the highlight colour is not blended with it.
			parent.stroke(RPVisualizer.plotBGColor.getRGB());
			parent.line(x1, y1, x2, y2);
			
			parent.stroke(RPVisualizer.outlierColor.getRGB(), 100);	
			parent.line(x1, y1, x2, y2);
			
		}	
	}
	//draw brushed lines on top
	for(int i = 0; i < RPVisualizer.isBrushed.size(); i++)
	{
		for(int j = 0; j < nVars-1; j++)
		{
			int index = flipOrder[j];
			int index1 = flipOrder[j+1];
			
			int x1 = xpos+PAD + (int)((drawWidth*1.0/nVars))*j;
			int x2 = xpos+PAD + (int)((drawWidth*1.0/nVars))*(j+1);
	
			int y1 = yloc + drawHeight - (int)(drawHeight * data[RPVisualizer.isBrushed.get(i)][index]);
			int y2 = yloc + drawHeight - (int)(drawHeight * data[RPVisualizer.isBrushed.get(i)][index1]);
			
			parent.stroke(RPVisualizer.plotBGColor.getRGB());
			parent.line(x1, y1, x2, y2);
			
			parent.stroke(RPVisualizer.brushColor.getRGB(), 100);	
			parent.line(x1, y1, x2, y2);
			
		}	
	}
	
		
	parent.textSize(14);
	// Restores weight and colour so drawing that follows this view is not left at weight 2 or in a
	// brush colour.
	parent.strokeWeight(1);
	parent.stroke(Color.LIGHT_GRAY.getRGB());
	parent.fill(Color.LIGHT_GRAY.getRGB());
}

/*
 * SELECTION: mousePressed, mouseDragged, mouseReleased, isInBrushRegion
 */
public void mousePressed(){
	// Only presses inside the plot start a drag. Shift keeps the current brush, while any other
	// press calls RPVisualizer.resetBrushed before a new box begins.
	int mX = parent.mouseX, mY = parent.mouseY;
	Rectangle r = new Rectangle(xpos, ypos, width, height);
	if(r.contains(new Point(mX, mY))){
		//check if hover variable
		if(vindices != null){
			boolean flag = false;
			for(int i = 0; i < texts.length; i++){
				if(texts[i] != null && texts[i].contains(new Point(mX, mY))){
					flag = true;
					RPVisualizer.hoverVariable = vindices[i];
				}
			}
			if(!flag) RPVisualizer.hoverVariable = -1;
		}

		
		this.isDrag = true;
		start = new Point(mX,mY);
		// Clearing end makes isInBrushRegion report nothing until the first drag event inside the
		// plot.
		end = null;
		if(parent.keyPressed && parent.key == PConstants.CODED && parent.keyCode == PConstants.SHIFT){
			shiftPressed = true;
		}else{
			RPVisualizer.resetBrushed();
			shiftPressed = false;
		}
	}
}
public void mouseDragged(){
	int mX = parent.mouseX, mY = parent.mouseY;
	Rectangle r = new Rectangle(xpos, ypos, width, height);
	// Drag points outside the plot are ignored, so the box keeps its last corner that was inside
	// the plot.
	if(r.contains(new Point(mX, mY)) && this.isDrag){
		end = new Point(parent.mouseX, parent.mouseY);
	}
}
public void mouseReleased(){
	// The box corners are kept after release, so the brush stays as last computed because draw
	// stops updating it.
	isDrag = false;
}
/**
 * A row counts as brushed when at least one axis vertex lies in the box spanned by start and end.
 * Start's own coordinates are excluded and end's are included. For example, start (100,50) and end
 * (150,90) give totXDist -50, and a vertex at x 120 has xDist -20, which is inside.
 */
public boolean isInBrushRegion(int i, int nVars, int drawHeight, int drawWidth)  //row index, number of axes, height of vertical axis, width of drawing area
{
	if(this.start != null && this.end != null){		
		for(int j = 0; j < nVars; j++)
		{
			int index = flipOrder[j];
			
			int x1 = xpos+PAD + (int)((drawWidth*1.0/nVars))*j;
			// Must match the y used in draw, where yloc is ypos+5.
			int y1 = ypos + 5 + drawHeight - (int)(drawHeight * data[i][index]);
			
			double totXDist = start.x - end.x; double totYDist = start.y - end.y;
			double xDist = start.x - x1; double yDist = start.y - y1;
			boolean inBrushX = (totXDist < 0 && xDist < 0 && xDist >= totXDist) || (totXDist > 0 && xDist > 0 && xDist <= totXDist);
			boolean inBrushY = (totYDist < 0 && yDist < 0 && yDist >= totYDist) || (totYDist > 0 && yDist > 0 && yDist <= totYDist);
			if(inBrushX && inBrushY){
				return true;
			}
		}
		
		return false;
	}else{
		return false;
	}
}
/*
 * MOUSE ROLLOVER
 */
public void mouseOver(){
	// Same label hit test as in mousePressed, but it runs every frame from draw without needing a
	// click.
	int mX = parent.mouseX, mY = parent.mouseY;
	Rectangle r = new Rectangle(xpos, ypos, width, height);
	if(r.contains(new Point(mX, mY))){
		boolean flag = false;
		for(int i = 0; i < texts.length; i++){
			if(texts[i] != null && texts[i].contains(new Point(mX, mY))){
				flag = true;
				RPVisualizer.hoverVariable = vindices[i];
			}
		}
		if(!flag) RPVisualizer.hoverVariable = -1;
	}
}
/**
 * Marks each displayed column whose variable index appears in p.getIndices(); draw then paints
 * those labels in the selection colour.
 */
public void setUsed(ProjectionInfo p)
{
	used = new boolean[vindices.length];
	for(int i = 0; i < vindices.length; i++){
		if(isIn(p.getIndices(), vindices[i])) used[i] = true;
	}
}
private boolean isIn(int[] array, int elem){
	if(array != null){
		for(int i = 0; i < array.length; i++){
			if(elem == array[i]) return true;
		}
		return false;
	}else{
		return false;
	}
}
public void resetUsed(){
	used = null;
}
}
