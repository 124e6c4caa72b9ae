/*
 * Draws subspace scores as a radar chart. setData copies the scores, sizes the label margin and
 * rescales small values. draw then paints one spoke per label plus an orange polygon whose vertex
 * on each spoke sits at score times radius, and draw does nothing until setData has run.
 */
package gui;

import java.awt.Color;

import processing.core.PApplet;

public class RadarPlot {
PApplet parent;
int size;
int xpos, ypos;
String[] labels;
double[] scores;
int chosenScore;
int xPAD, yPAD;

public RadarPlot(int x, int y, int size, PApplet p)
{
	System.out.println("RADARPLOT: "+x+","+y+" size: "+size);
	this.xpos = x; this.ypos = y;
	this.size = size;
	this.parent = p;
	this.yPAD = 5; this.xPAD = 5;
}

/**
 * labels must be non-empty and no longer than s, because labels[0] is read at once and draw
 * indexes scores by label count.
 */
public void setData(String[] l, double[] s, int chosen)
{
	labels = l;
	scores = new double[s.length];
	System.arraycopy(s, 0, scores, 0, s.length);
	chosenScore = chosen;
	// xPAD becomes the widest label width, and draw subtracts it from half the size so the labels
	// fit beyond the spoke tips.
	xPAD = (int) parent.textWidth(labels[0]);
	System.out.println(" score: "+labels[0]+" val: "+scores[0]);
	for(int i = 1; i < labels.length; i++){
		int adv = (int) parent.textWidth(labels[i]);
		if(adv > xPAD) xPAD = adv;
		System.out.println("i: "+i+" score: "+labels[i]+" val: "+scores[i]);
	}
	
	//scale up the scores when they are all small
	double maxScore = -1;
	for(int i = 0; i < scores.length; i++){
		maxScore = Math.max(maxScore, scores[i]);
	}
	// When even the largest score is at most 0.1, all scores are multiplied by ten, so for example
	// 0.08 is drawn at 0.8 of the radius.
	if(maxScore <= 0.1){
		for(int i = 0; i < scores.length; i++){
			scores[i] = scores[i]*10;
		}
	}else if(maxScore <= -0.5){
		for(int i = 0; i < scores.length; i++){
			scores[i] += 0.1;
		}
	}
}
public void draw()
{		
	if(labels == null) return;
	parent.stroke(Color.LIGHT_GRAY.getRGB());
	parent.fill(RPVisualizer.plotBGColor.getRGB());
	parent.rect(xpos, ypos, size, size);
	int radiusX = size/2 - xPAD;
	int centerX = xpos + size/2, centerY = ypos + size/2;
	int nVars = labels.length;

	double theta = 2*Math.PI/nVars;
	parent.textSize(9);
	for(int i = 0; i < nVars; i++){
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		double angle = theta*i;
		int endX = (int)(centerX + radiusX * Math.cos(angle)), endY = (int)(centerY + radiusX * Math.sin(angle));
		parent.line(centerX, centerY, endX, endY);

		// Labels on the left half are shifted by their full width so they end at the spoke tip,
		// and labels at exactly a quarter or three-quarter turn are centred.
		if(angle > Math.PI/2 && angle < 3*Math.PI/2){
			endX -= parent.textWidth(labels[i]);
		}
		if(angle == Math.PI/2 || angle == 3*Math.PI/2){
			endX -= parent.textWidth(labels[i])/2.0f;
		}
		if(i == chosenScore){
			parent.fill(RPVisualizer.textColor.getRGB());
		}else{
 			parent.fill(55,85,100,100);
		}
		parent.text(labels[i],endX,endY);
	}
	parent.textSize(14);
	parent.stroke(Color.ORANGE.getRGB());
	for(int i = 0; i < nVars; i++){
		//vertex 1
		double angle1 = theta*i;
		int x1 = (int)(centerX + scores[i]*(radiusX * Math.cos(angle1))), 
				y1 = (int)(centerY + scores[i]*(radiusX * Math.sin(angle1)));
		//vertex 2
		double angle2 = theta*(i+1);
		// The modulo joins the last vertex back to the first, which closes the polygon.
		int x2 = (int)(centerX + scores[(i+1)%nVars]*(radiusX * Math.cos(angle2))), 
				y2 = (int)(centerY + scores[(i+1)%nVars]*(radiusX * Math.sin(angle2)));

		parent.line(x1,y1,x2,y2);
	}
	parent.stroke(Color.LIGHT_GRAY.getRGB());
	parent.text("Subspace Scores", xpos, ypos + size + 15);

}
}
