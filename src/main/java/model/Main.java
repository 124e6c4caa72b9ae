package model;

import gui.RPVisualizer;

import processing.core.PApplet;

/**
 * Run the visualization for random projections
 * 
 * Entry point for running the visualization
 *
 */
public class Main {

	    /**
	     * 
	     * Main is used to run the visualization
	     * 
	     * @param args the command line arguments
	     */
	    public static void main(String args[]) {
	        // Processing starts the sketch class named here and drives its drawing loop.
	        PApplet.main( new String[] { RPVisualizer.class.getName() });
	      
	    }

	
	

}
