/*
 * Draws a bar chart of one list of scores, min-max normalized by setData, inside a fixed rectangle
 * of a Processing applet. setData must run before draw, since draw returns early while no label is
 * set. Each draw calls mouseOver to track the bar under the cursor, drawn translucent, while
 * mousePressed records the clicked bar in pressedBar and in the shared RPVisualizer.listIndex; the
 * pressed bar is drawn red.
 */
package gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import model.Utils;

import processing.core.PApplet;

public class HistogramPlot {
	
	PApplet parent;
	int width;
	int height;
	int xpos;
	int ypos;
	String label;
	int xPAD;
	int yPAD;
	/**
	 * Holds -1 when the cursor is over no bar; pressedBar starts at 0, so the first bar shows as
	 * pressed before any click.
	 */
	int selectedBar;
	int pressedBar;
	
	double[] scores; // Assume normalized
	Rectangle[] bars;
	
	public HistogramPlot(int x, int y, int w, int h, PApplet applet) {

		xpos = x;
		ypos = y;
		width = w;
		height = h;
		parent = applet;
		yPAD = 5;
		xPAD = 5;
		selectedBar = -1;
		pressedBar = 0;
	}
	
	public void setData(String labelText, double[] values, int chosen) {
		
		label = labelText;
		scores = Utils.normalize(values);
		int nVars = scores.length;
		bars = new Rectangle[nVars];
		// Each bar gets an equal share of the width after the left pad, e.g. width 205 and 10
		// scores give 20 px slots holding 18 px bars.
		double wscale = (width - xPAD)*1.0/nVars;
		
		for(int i = 0; i < nVars; i++) {
						
			int x = xpos + xPAD + 1 + (int) (wscale*i);
			// Bars grow upward from yPAD above the bottom edge, with height scaled to the inner
			// height.
			int y = ypos + height - yPAD - (int) (scores[i] * (height-2*yPAD));
			bars[i] = new Rectangle(x, y, (int) (wscale-2), (int) (scores[i] * (height-2*yPAD)));
		}
		
	}
	
	public void draw() {

		if(label == null) return;
		
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.fill(RPVisualizer.plotBGColor.getRGB());
		parent.rect(xpos, ypos, width, height);
		mouseOver();
		
		for(int i = 0; i < bars.length; i++) {
			parent.stroke(Color.LIGHT_GRAY.getRGB());
			parent.fill(Color.LIGHT_GRAY.getRGB());
			if(selectedBar == i) {
				parent.fill(98,80,80,100);
				parent.stroke(98,80,80,100);
			}
			// Checked after selectedBar, so a pressed bar stays red while hovered.
			if(pressedBar == i) {
				parent.fill(Color.RED.getRGB());
				parent.stroke(Color.RED.getRGB());
			}
			
			parent.rect(bars[i].x, bars[i].y, bars[i].width, bars[i].height);	
		}		
		
		parent.stroke(Color.LIGHT_GRAY.getRGB());
		parent.textSize(11);
		parent.text(label, xpos, ypos+height + 15);		
	}
	
	public void mouseOver() {

		int mX = parent.mouseX;
		int mY = parent.mouseY;
		Rectangle area = new Rectangle(xpos, ypos, width, height);
		if(area.contains(new Point(mX, mY))) {
			if(bars == null) return;
			boolean flag = false;
			for(int i = 0; i < bars.length; i++) {

				if(bars[i] == null) continue;
				if(bars[i].contains(new Point(mX, mY))) {
					flag = true;
					selectedBar = i;
				}
			}		
			if(!flag) selectedBar = -1;
		} else selectedBar = -1;
	}	
	
	public void mousePressed() {

		int mX = parent.mouseX;
		int mY = parent.mouseY;
		Rectangle area = new Rectangle(xpos, ypos, width, height);
		if(area.contains(new Point(mX, mY))) {
			if(bars == null) return;
			boolean flag = false;
			for(int i = 0; i < bars.length; i++) {

				if(bars[i] == null) continue;
				if(bars[i].contains(new Point(mX, mY))) {
					flag = true;
					RPVisualizer.listIndex = i;
					pressedBar = i;
				}
			}		
			// A click inside the plot that hits no bar resets the choice to the first bar.
			if(!flag) {
				RPVisualizer.listIndex = 0;
				pressedBar = 0;
			}
		}		
	}	
}
