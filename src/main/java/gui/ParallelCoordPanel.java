package gui;

import processing.core.PApplet;

import scores.ProjectionInfo;

/**
 * Forwards drawing, mouse events and projection highlighting to a single ParallelCoordPlot.
 */
public class ParallelCoordPanel {

	ParallelCoordPlot pcp = null;

	/**
	 * Constructor for ParallelCoordPanel.
	 * 
	 * @param data all original data
	 * @param classLabels class label of each point in data
	 * @param nClasses number of classes in dataset
	 */
	public ParallelCoordPanel(double[][] data,  String[] labels, int[] vindices, int w, int h, int x, int y, int[] classLabels, int nClasses, float[][] graph, int[] sortOrder, PApplet parent) {

		pcp = new ParallelCoordPlot(w, h, x, y, data, labels, vindices, classLabels, nClasses, graph, sortOrder, parent);
	}
	
	/**
	 * Allows the ParallelCoordPlot's internal data to be modified after its construction.
	 */
	public void updateData(double[][] data,  int[] vindices, int[] classLabels, float[][] graph, int nClasses, int[] sortOrder) {

		pcp.updateData(data, vindices, classLabels, graph, nClasses, sortOrder);
	}
	
	public void draw() {

		// Unlike updateData, each forwarder from here on skips the call when pcp is null.
		if(pcp!=null)
			pcp.draw();
	}	
	
	public void mousePressed() {

		if(pcp!=null)
			pcp.mousePressed();
	}
	
	public void mouseDragged() {

		if(pcp!=null)
			pcp.mouseDragged();
	}
	
	public void mouseReleased() {

		if(pcp!=null)
			pcp.mouseReleased();
	}
	
	public void setUsed(ProjectionInfo projection) {
		
		if(pcp!=null) {
			pcp.setUsed(projection);
		}
	}
	
	public void resetUsed() {
		
		if(pcp!=null) {
			pcp.resetUsed();
		}
	}
}
