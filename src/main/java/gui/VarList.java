/*
 * Draws a boxed list of variable names in a Processing sketch and tracks which name the mouse is
 * over. setData supplies the shown variable indices, an association matrix and an optional row
 * ordering. draw then colors each label by layered rules, stores its hit rectangle, and calls
 * mouseOver, which uses those rectangles to set the shared RPVisualizer.hoverVariable. setData
 * must run before setUsed, because setUsed sizes its flags from vindices.
 */
package gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import processing.core.PApplet;

import scores.ProjectionInfo;

public class VarList {
	PApplet parent;
	int width, height;
	int xpos, ypos;
	String[] allVars;
	Rectangle[] labels;
	int[] vindices;
	boolean[] used;  //variables used in the currently viewed plot, order corresponds to vindices list ordering
	
	//v00,01,..0n
	//v10,......: value = degree to which two variables are coassoc
	float[][] graph;
	/**
	 * Row slot for each entry of vindices; when set, entry i is drawn at row ordering[i] instead
	 * of row i.
	 */
	int[] ordering;
	
	public VarList(int x, int y, int width, int height, PApplet p, String[] variables){
		xpos = x;
		ypos = y;
		this.width = width;
		this.height = height;
		this.parent = p;
		allVars = variables;
		graph = null;
		used = null;
		ordering = null;
	}
	
	public void setData(int[] ind, float[][] g, int[] sortOrder){
		vindices = ind;
		graph = g;
		// Entries stay null until draw fills them, so mouseOver skips labels that have not been
		// drawn yet.
		labels = new Rectangle[vindices.length];
		// Cleared because its flags were aligned to the previous vindices.
		used = null;
		ordering = sortOrder;
	}
	
	public void draw(){
		parent.fill(RPVisualizer.plotBGColor.getRGB());
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.rect(xpos, ypos, width, height);
		parent.fill(Color.LIGHT_GRAY.getRGB());
		parent.text("Variable List", xpos, ypos-5);
		if (vindices != null){
			parent.textSize(11);
			int selectedIndex = getIndex(vindices, RPVisualizer.radialSelectedVarIndex);
			// Fill colors are set one after another, so a later matching rule overrides an earlier
			// one; the selected or hovered color is applied last and wins.
			for (int i=0; i<vindices.length; i++){
			
				//default coloring
				parent.fill(RPVisualizer.textColor.getRGB());
				//variables that match a generated variable
				if (RPVisualizer.genVariables != null) { 
					for(int aa = 0; aa < RPVisualizer.genVariables.size(); aa++) {
						if (allVars[vindices[i]].equals(RPVisualizer.genVariables.get(aa))) {
							parent.fill(RPVisualizer.matchColor.getRGB());
						}
					}
				}
				//variables used in the current plot
				if (used!=null && used[i]) parent.fill(RPVisualizer.textSelectColor.getRGB());
				//X and Y axes of the selected scatterplot
				if (RPVisualizer.splomSelected != null) {
					if (RPVisualizer.splomSelected[0] == vindices[i]) parent.fill(RPVisualizer.xSelectColor.getRGB());
					if (RPVisualizer.splomSelected[1] == vindices[i]) parent.fill(RPVisualizer.ySelectColor.getRGB());
				}
				//variables associated with the radially selected variable
				if ( graph != null && RPVisualizer.radialSelectedVarIndex >= 0 ){
					// graph is indexed by position in vindices, not by variable number, so the
					// radially selected variable's position has to be found first.
					int ti = -1;
					for (int tmp = 0; tmp < vindices.length; tmp++)
						if ( vindices[tmp] == RPVisualizer.radialSelectedVarIndex )
							ti = tmp;
					if (ti >= 0){
						if ( graph[ti][i] != 0 )
							parent.fill(RPVisualizer.textColor.getRGB());
					}
				}
				//cyan for affinity to the selected variable
				if (graph != null && selectedIndex >=0 && graph[selectedIndex][i] != 0){
					parent.fill(Color.CYAN.getRGB());
				}
				//selected or hovered variable
				if ((RPVisualizer.radialSelectedVarIndex >=0 && RPVisualizer.radialSelectedVarIndex == vindices[i])||
						(RPVisualizer.hoverVariable == vindices[i]))
					parent.fill(RPVisualizer.textSelectColor.getRGB());
				String text = "V"+vindices[i]+": "+allVars[vindices[i]];
				int yloc = ypos+i*12;
				// For example, ypos 100 and ordering[i] 3 give yloc 136, and the text baseline
				// falls at 148.
				if (ordering!=null) yloc = ypos+ordering[i]*12;
				parent.text(text, xpos+4, yloc+12);
				// The 14-pixel-high box starts at yloc and covers the 12-pixel row of text.
				labels[i] = new Rectangle(xpos+2, yloc, (int)(parent.textWidth(text))+2, 14);
			}
		}
		mouseOver();
	}
	
	/**
	 * 
	 * @param array
	 * @param elem
	 * @return index of element elem in array, or -1 if not present
	 */
	public int getIndex(int[] array, int elem){
		if (array!=null){
			for (int i=0; i<array.length; i++)
				if (elem == array[i])
					return i;
			return -1;//not found
		}
		return -1;
	}
	
	public void setUsed(ProjectionInfo p){
		used = new boolean[vindices.length];
		// An entry is flagged when its variable number appears in the projection's index list. A
		// null index list flags nothing.
		for (int i=0; i<vindices.length; i++) if ( isIn(p.getIndices(),vindices[i]) ) used[i] = true;
	}
	public void resetUsed(){
		used=null;
	}
	private boolean isIn(int[] array, int elem){
		if (array!=null){
			for (int i=0; i<array.length; i++)
				if (elem == array[i])
					return true;
			return false;
		}else
			return false;
	}
	
	
	public void mouseOver(){
		int mX = parent.mouseX;
		int mY = parent.mouseY;
		Rectangle r = new Rectangle(xpos, ypos, width, height);
		// hoverVariable is updated only while the mouse is inside the panel; outside it, the
		// previous value is kept.
		if (r.contains(new Point(mX,mY))){
			boolean flag = false;
			for (int i=0; labels!=null && i<labels.length; i++){
				if (labels[i]!=null && labels[i].contains(new Point(mX,mY))){
					flag = true;
					RPVisualizer.hoverVariable = vindices[i];
				}
			}
			if (!flag)
				RPVisualizer.hoverVariable = -1;
		}
		
	}
}
