/*
 * Runs a Processing sketch that loads a table of data, asks RPLister for sets of random
 * projections scored by one chosen scagnostic, and shows the current set in linked views: a score
 * histogram, a radar of scores, biplots, a co-occurrence radial plot, a SPLOM, a variable list and
 * parallel coordinates. Update reads the seed and projection count, then initializePlots builds
 * the lister (only when the file or flags change), picks the dominant variables, builds their
 * co-occurrence graph and a variable order, and creates every view. Static fields such as
 * listIndex, selectedProjection, hoverProjection, radialSelectedVarIndex and the outlier and brush
 * lists carry selection state between this class and the plots. The mouse handlers do nothing
 * until initializePlots has finished; after that they forward events and rebuild the linked views
 * when a plot changes a selection. For the OUTLYING score, detected outliers are also compared
 * with optional side files and with outliers found on all variables.
 */
package gui;

import controlP5.ControlEvent;
import controlP5.ControlP5;
import controlP5.DropdownList;
import controlP5.RadioButton;
import controlP5.Textfield;

import data.DataSource;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import model.RPLister;
import model.Sorter;

import processing.core.PApplet;

import scores.MSTMeasures;
import scores.ProjectionInfo;

//-----------------------------------------------------
// Visualizer Application for RP Group Structures
//-----------------------------------------------------

@SuppressWarnings({"serial","unused"})
public class  RPVisualizer extends PApplet {
	
	////////////////////////////////////////

	// UI Positional Variables
	private int PAD = 10;
	// Set in setup to 750; PLOTSIZE is derived from it.
	private int HEIGHT;
	private int WIDTH;
	// Half the window height (750/2 = 375), used as the side of each square plot and as an offset
	// for the score label.
	private int PLOTSIZE;

	// Caps getTopVariables, getLinkedVariables and the number of indices taken from a clicked
	// projection; for example, a projection with 55 indices contributes only its first 40.
	int MAX_NUM = 40; // Max number of "dominant" variables per selection

	// UI Button Variables
	public static final String[] scoreNames = {"OUTLYING","CLUMPY", "STRIATED", "SPARSE", "STRINGY"};
	// The constants index scoreNames and the score arrays from getListScagnosticScores; the
	// dropdown items carry the same values, so controlEvent can store the chosen value directly as
	// scoreType.
	public static final int OUTLYING = 0;
	public static final int CLUMPY = 1;
	public static final int STRIATED = 2;
	public static final int SPARSE = 3;
	public static final int STRINGY = 4;
	
	// UI Data Variables
	private RPLister rplister;
	private String dataFileName;
	// Together with prevHasClass and prevHasRowNames, a snapshot that setData compares against to
	// decide whether the data must be reloaded.
	private String prevFileName;
	
	// Overwritten from the seed text field on every Update.
	private int randomSeed = 3333;
	private int scoreType;
	private int numProjs;
	// Starts at -1 and is replaced by the radio button value in controlEvent; it is passed to
	// RPLister as is.
	private int hasClass;
	private int hasRowNames;
	// Values of hasClass and hasRowNames at the last RPLister build.
	private int prevHasClass;
	private int prevHasRowNames;

	// UI Plotting Variables
	RadialPlot radialPlot;
	RadarPlot radarPlot;
	HistogramPlot histPlot;

	// Parallel coordinates view; unlike the other views it is built with its data in the
	// constructor and later refreshed with updateData.
	ParallelCoordPanel pcp;

	Biplot combinedBiplot;
	Biplot rpBiplot;
	Biplot randVarBiplot;
	
	// Both are rebuilt in initializePlots and then refed through setData whenever the variable
	// selection changes.
	VarList varlist;
	SPLOM splom;
	
	// UI Controls
	DropdownList p1;
	Textfield rseed;
	Textfield rproj;
	ControlP5 controlP5;
	RadioButton radioButton;
	RadioButton radioButton1;
	
	// Dataset
	public static DataSource dataSource;
	// -1 means no variable is picked in the radial plot; mousePressed reads it right after
	// forwarding the click to the radial plot.
	public static int radialSelectedVarIndex;
	// -1 means no projection is picked; while it is 0 or more, each click rebuilds the linked
	// views from RPlist[listIndex][selectedProjection].
	public static int selectedProjection;
	// Index into the current projection list; draw highlights that projection's variables in four
	// views while it is 0 or more.
	public static int hoverProjection;
	public static int hoverVariable;
	// Which list of RPlist (or RVlist in random variable mode) the views show; it is reset to 0 on
	// initialization, and histPlot.mousePressed may change it, which mousePressed detects by
	// comparing before and after.
	public static int listIndex;
	
	// Data Variables
	public static ArrayList<Integer> isOutlier; // index in data
	public static ArrayList<Integer> isBrushed; // index in brushed
	public static ArrayList<Integer> allOutliers;
	public static Color brushColor;
	public static Color plotBGColor;
	public static Color textColor;
	public static Color outlierColor;
	public static Color textSelectColor;
	public static Color matchColor;
	public static Color xSelectColor;
	public static Color ySelectColor;
	
	// all selected dom variables in SPLOM
	public static int[] splomSelected;
	
	// variable co-occurrence graph of the current projections
	private float[][] graph;
	
	// data of the chosen dominant variables
	private double[][] dominantVariableData;
	// One row per data point and one column per projection, built by getDataForProjections for the
	// projection biplot.
	private double[][] projectionData;
	// For each dominant variable, how many other dominant variables share a projection with it;
	// written by fillGraph and read by depthFirstVisit, so fillGraph must run before any radial
	// sort.
	private int[] counts;

	// chosen dominant variables
	private int[] dominantVariables;

	// UI State Variables
	private boolean showRadplot;
	private boolean showBiplot;
	private boolean showRVs;
	private boolean showLinkedVars;
	private boolean showSPLOM;
	private boolean initialized;

	// Toggled by the H key to hide or show biplot labels.
	private boolean hidePressed;
	
	// Variable index sets from rplister.getRVlist, indexed like RPlist by listIndex.
	private int[][] RVlist;
	// First index selects a projection list, second a projection within it.
	private ProjectionInfo[][] RPlist; 
	// Variable names read from the V- side file; stays null until such a file has been read, and
	// is only replaced when another one is found.
	public static ArrayList<String> genVariables;
	
	////////////////////////////////////

	public RPVisualizer() {
		// Static fields are reset here as well, so constructing the sketch clears any selection
		// state left in the class.
		randomSeed = 3333;
		hasClass = -1;
		hasRowNames = -1;
		scoreType = OUTLYING;
		numProjs = 20;

		radialPlot = null;
		radarPlot = null;
		histPlot = null;

		combinedBiplot = null;
		rpBiplot = null;
		randVarBiplot = null;
		
		varlist = null;
		splom = null;
		
		pcp = null;

		// The lists start empty, so FindAnomalies sees allOutliers.size() of 0 and computes the
		// all-variable outliers on the first run.
		isOutlier = new ArrayList<Integer>();
		isBrushed = new ArrayList<Integer>();
		allOutliers = new ArrayList<Integer>();
		brushColor = Color.RED;
		outlierColor = Color.WHITE;
		plotBGColor = Color.BLACK;
		textColor = Color.WHITE;
		textSelectColor = Color.MAGENTA;
		matchColor = Color.ORANGE;
		xSelectColor = Color.CYAN;
		ySelectColor = Color.MAGENTA;
		
		selectedProjection = -1;
		hoverProjection = -1;
		hoverVariable = -1;
		radialSelectedVarIndex = -1;
		
		splomSelected = null;

		RPlist = null;
		RVlist = null;
		
		showRadplot = false;
		showSPLOM = false;
		showBiplot = false;
		hidePressed = false;
		initialized = false;

		showLinkedVars = false;
		showRVs = false;
		
	}

	public void setup() {
		// Fixed window size; PLOTSIZE and all view positions are derived from these two values.
		WIDTH = 1200; // width of whole application
		HEIGHT = 750; // height of whole application
		PLOTSIZE = HEIGHT/2;
		size(WIDTH,HEIGHT);
		background(0);
		smooth();
		stroke(255);
		frameRate(25);

		// ControlP5 calls the public method whose name matches a button's name, so each button
		// label here (Choose_Data, Update, Radial and so on) must match a method below.
		controlP5 = new ControlP5(this);

		// Choose Data
		// load Boston or your own data sets
		String t1 = "Choose_Data";
		// x grows left to right as each control is placed, so moving or widening one control
		// shifts all the controls after it.
		int x = PAD;
		int w = (int)textWidth(t1);
		int h = 25;
		controlP5.addButton(t1,255,x,PAD,w,h);
		x += w+4*PAD;

		String t1_5 = "Has Class";
		w = (int)textWidth(t1_5);
		h = 25;
		// The two radio buttons share one x; Has RowNames sits at y=PAD and Has Class 20 pixels
		// below it.
		radioButton = controlP5.addRadioButton("radioButton",x,PAD+20);
		radioButton.setColorForeground(color(120));
		radioButton.setColorActive(color(255));
		radioButton.setColorLabel(color(255));
		radioButton.addItem(t1_5,1);

		t1_5 = "Has RowNames";
		w = (int)textWidth(t1_5);
		radioButton1 = controlP5.addRadioButton("radioButton1",x,PAD);
		radioButton1.setColorForeground(color(120));
		radioButton1.setColorActive(color(255));
		radioButton1.setColorLabel(color(255));
		radioButton1.addItem(t1_5,1);

		// Score List
		String t2 = "Score:";
		// x advances by the width of the last label measured, "Has RowNames".
		x += w + 4*PAD;
		controlP5.addTextlabel("score",t2,x, PAD+4);
		x += textWidth(t2)+PAD;
		p1 = controlP5.addDropdownList("scoreList", x, PAD+20, 100, 120);
		customizeDropDownList(p1);

		// Random Seed
		String t3 = "Random Seed:";
		// The dropdown is 100 pixels wide, hence the fixed 100 added here.
		x += 100 + 4*PAD;
		controlP5.addTextlabel("randomSeed",t3,x, PAD+4);
		x += textWidth(t3)+PAD/2;
		// The text is parsed with Integer.parseInt in Update; text that is not an integer makes
		// Update fail before anything is rebuilt.
		rseed = controlP5.addTextfield("seed",x,PAD+2,50,18);
		rseed.setText(""+randomSeed);
		rseed.setFocus(true);

		// Random Projections
		String t4 = "# Random Projections:";
		x += 50 + 4*PAD;
		controlP5.addTextlabel("randomProj",t4,x,PAD+4);
		x += textWidth(t4)+PAD/2;
		rproj = controlP5.addTextfield("number",x,PAD+2,30,18);
		rproj.setText(""+numProjs);

		// Updater
		String t5 = "Update";
		x += 30 + 4*PAD;
		w = (int)textWidth(t5);
		h = 25;
		controlP5.addButton(t5,255,x,PAD,w,h);

		// Random Variables Views
		String t9 = "Show_Random_Variables";
		// A fixed 150 pixels is skipped instead of the measured width of the Update button.
		x += 150 + 4*PAD;
		w = (int)textWidth(t9);
		controlP5.addButton(t9,255,x,PAD,w,h);
		
		// Radial Plot Button
		String t7 = "Radial";
		w = (int)textWidth(t7);
		h = 25;
		// Radial and Return_All share one position; the handlers show one and hide the other so
		// only one is visible at a time.
		controlP5.addButton(t7,255,PAD+20,80,w,h);
		// The view buttons stay hidden until Update has built the plots.
		controlP5.controller("Radial").setVisible(false);
		
		// Return to RP Button
		t7 = "Return_All";
		w = (int)textWidth(t7);
		h = 25;
		controlP5.addButton(t7,255,PAD + 20,80,w,h);
		controlP5.controller("Return_All").setVisible(false);
		
		// SPLOM Button
		String t8 = "SPLOM";
		w = (int)textWidth(t8);
		h = 25;
		controlP5.addButton(t8,255,PAD+150,80,w,h);
		controlP5.controller("SPLOM").setVisible(false);

		// Biplot Button
		String t10 = "Biplot";
		w = (int)textWidth(t10);
		h = 25;
		controlP5.addButton(t10,255,PAD+300,80,w,h);
		controlP5.controller("Biplot").setVisible(false);
	}

	/////////////////////////////////////////////

	public void draw() {
		// Any exception from a view is printed and the frame ends; the next frame tries again.
		try {
			// The whole window is repainted each frame, so views must redraw everything they show.
			background(Color.DARK_GRAY.getRGB());
			if(dataFileName != null) {
				textSize(10);
				fill(Color.LIGHT_GRAY.getRGB());
				text(dataFileName,PAD,55);
				textSize(14);
			}
			if(radarPlot != null) {
				radarPlot.draw();
			}
			if(histPlot != null) {
				histPlot.draw();
			}
			if(pcp != null) {
				pcp.draw();
			}
			if(varlist != null) {
				varlist.draw();
			}
			
			// Hiding the SPLOM clears its selection on every frame.
			if(showSPLOM) {
				if(splom != null) {
					splom.draw();
				}
			} else {
				splomSelected = null;
			}
		
			// In random variable mode only the random variable biplot is drawn; the radial plot,
			// the combined biplot and the projection biplot are skipped.
			if(showRVs) {
				if(showBiplot) {
					if(randVarBiplot != null) {
						randVarBiplot.draw();
					}
				}
			} else {
			
				if(showRadplot) {
					if(radialPlot != null) {
						radialPlot.draw();
					}
				}

				if(showBiplot) {
					if(combinedBiplot != null) {
						combinedBiplot.draw();
					}
				}
				// The projection biplot is hidden while the linked-variable view is shown.
				if(!showLinkedVars) {
					if(rpBiplot != null) {
						rpBiplot.draw();
					}
				}

				// The hovered projection is pushed to four views each frame, and the highlight is
				// reset each frame when nothing is hovered, so it follows the mouse without any
				// extra event handling.
				if(hoverProjection >= 0) {
					if(radialPlot != null) {
						radialPlot.setUsed(RPlist[listIndex][hoverProjection]);
					}
					if(varlist != null) {
						varlist.setUsed(RPlist[listIndex][hoverProjection]);
					}
					if(pcp != null) {
						pcp.setUsed(RPlist[listIndex][hoverProjection]);
					}
					if(combinedBiplot != null) {
						combinedBiplot.setUsed(RPlist[listIndex][hoverProjection]);
					}
				} else {
					if(radialPlot != null) {
						radialPlot.resetUsed();
					}
					if(varlist != null) {
						varlist.resetUsed();
					}
					if(pcp != null) {
						pcp.resetUsed();
					}
					if(combinedBiplot != null) {
						combinedBiplot.resetUsed();
					}
				}
						
			}

			textSize(14);
			fill(Color.LIGHT_GRAY.getRGB());
			// The label shows the current list's subspace score for the chosen scagnostic, at x =
			// PLOTSIZE+200 = 575.
			if(rplister != null && rplister.getListScagnosticScores(listIndex) != null) {
				if(scoreType == CLUMPY)
					text("Subspace Clumpyness: " + rplister.getListScagnosticScores(listIndex)[CLUMPY],PLOTSIZE+200,70);
				if(scoreType == OUTLYING)
					text("Subspace Outlyingness: " + rplister.getListScagnosticScores(listIndex)[OUTLYING],PLOTSIZE+200,70);
				if(scoreType == STRIATED)
					text("Subspace Striation: " + rplister.getListScagnosticScores(listIndex)[STRIATED],PLOTSIZE+200,70);
				if(scoreType == SPARSE)
					text("Subspace Sparseness: " + rplister.getListScagnosticScores(listIndex)[SPARSE],PLOTSIZE+200,70);
				if(scoreType == STRINGY)
					text("Subspace Stringyness: " + rplister.getListScagnosticScores(listIndex)[STRINGY],PLOTSIZE+200,70);
			} 
		} catch(Exception e) {
			System.out.println("RPVIS draw ERROR: " + e);
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////
	
	public void keyPressed() {
		// Each press flips between hiding and showing labels on both projection-mode biplots.
		if(key == 'H' || key == 'h') {
			hidePressed = !hidePressed;
			if(hidePressed) {
				if(combinedBiplot != null) {
					combinedBiplot.hideLabels();
				}
				if(rpBiplot != null) {
					rpBiplot.hideLabels();
				}
			} else {
				if(combinedBiplot != null) {
					combinedBiplot.showLabels();
				}
				if(rpBiplot != null) {
					rpBiplot.showLabels();
				}
			}
		}
	}
	
	public void mousePressed() {
		try {
			// Clicks are ignored until initializePlots has finished.
			if(initialized) {

				if(showBiplot) {
					if(combinedBiplot != null) {
						combinedBiplot.mousePressed();
					}
				}
				if(showRadplot) {
					if(radialPlot != null) {
						radialPlot.mousePressed();
						// A variable picked in the radial plot switches to linked-variable mode:
						// the views are rebuilt from the variables that share a projection with
						// it.
						if(radialSelectedVarIndex >= 0) {
							// getLinkedVariables reads the graph of the dominant variables, so it
							// must run before the graph is replaced below.
							int[] di = getLinkedVariables();
							double[][] ldata = getDataForVariables(dataSource.data,di);
							combinedBiplot.compute(ldata,dataSource.columnLabels,di,dataSource.classValues,dataSource.nClasses,dataSource.rowNames,
																scoreType, "Biplot of Linked Variables");
							// The graph is rebuilt over the linked variables so that its rows and
							// the counts used by the radial sort line up with di.
							this.graph = fillGraph(di);
							int[] sortOrder = sortVariablesRadially(di,graph);
							varlist.setData(di,null,sortOrder);
							splom.setData(di,dataSource.columnLabels,ldata,dataSource.nClasses,dataSource.classValues,sortOrder);
							pcp.updateData(ldata,di,dataSource.classValues,null,dataSource.nClasses,sortOrder);
							System.out.println("-----RAD SEL: " + radialSelectedVarIndex);
							
							// Linked mode hides the projection biplot and blocks projection
							// selection below until Return_All clears it.
							showLinkedVars = true;
							showBiplot = true;
							showRadplot = false;

							controlP5.controller("Radial").setVisible(false);
							controlP5.controller("Return_All").setVisible(true);
						
						}
					}
				}

				if(pcp != null) {
					pcp.mousePressed();
				}

				if(histPlot != null) {
					// histPlot may change listIndex; the views are rebuilt only when the list
					// really changed.
					int prev = listIndex;
					histPlot.mousePressed();
					if(listIndex != prev) {
						updatePlots();
					}
				}
				
				// Projection and random variable clicks are only handled outside linked-variable
				// mode.
				if(!showLinkedVars) {
					if(showRVs) {
						if(randVarBiplot != null) {
							randVarBiplot.mousePressed();
						}
					} else {
						if(showBiplot) {
							if(combinedBiplot != null) {
								combinedBiplot.mousePressed();
							}
						}
						if(rpBiplot != null) {
							rpBiplot.mousePressed();
						}
						// While a projection is selected, each click rebuilds the combined biplot,
						// the variable list, the SPLOM and the parallel coordinates from that
						// projection's variables.
						if(selectedProjection >= 0) {
							RPlist[listIndex][selectedProjection].print();
	
							// Takes the first indices as stored in the projection; for example, 12
							// indices are all kept, while 55 are cut to 40.
							int tnum = Math.min(MAX_NUM,RPlist[listIndex][selectedProjection].getIndices().length); // get top MAX_NUM indices
							int[] tinds = new int[tnum];
							System.arraycopy(RPlist[listIndex][selectedProjection].getIndices(), 0, tinds, 0, tnum);							
							double[][] pData = getDataForVariables(dataSource.data,tinds);
							combinedBiplot.compute(pData,dataSource.columnLabels,tinds,dataSource.classValues,dataSource.nClasses,dataSource.rowNames,
																scoreType, "Biplot of RP:" + selectedProjection);
							// The order comes from the biplot just computed, so compute must run
							// before this line.
							int[] sortOrder = sortVariablesPCA(combinedBiplot.varCoord);
							varlist.setData(tinds,null,sortOrder);
							splom.setData(tinds,dataSource.columnLabels,pData,dataSource.nClasses,dataSource.classValues,sortOrder);
							pcp.updateData(pData,tinds,dataSource.classValues,null,dataSource.nClasses,sortOrder);
							
							showBiplot = true;
							showRadplot = false;
							
							controlP5.controller("Radial").setVisible(false);
							controlP5.controller("Return_All").setVisible(true);
						}
					}
				}
			}
		} catch(Exception e) {
			System.out.println("mousePressed ERROR: " + e);
			e.printStackTrace();
		}

	}

	public void mouseDragged() {
		try {
			// In projection mode both biplots get the drag whatever the show flags say; the
			// parallel coordinates always get it.
			if(showRVs) {
				if(randVarBiplot != null) {
					randVarBiplot.mouseDragged();
				}
			} else {
				if(combinedBiplot != null) {
					combinedBiplot.mouseDragged();
				}
				if(rpBiplot != null) {
					rpBiplot.mouseDragged();
				}
			}
			if(pcp != null) {
				pcp.mouseDragged();
			}
		} catch(Exception e) {
			System.out.println("mouseDragged ERROR: " + e);
			e.printStackTrace();
		}
	}

	public void mouseReleased() {
		try {
			if(showRVs) {
				if(randVarBiplot != null) {
					randVarBiplot.mouseReleased();
				}
			} else {
				if(combinedBiplot != null) {
					combinedBiplot.mouseReleased();
				}
				if(rpBiplot != null) {
					rpBiplot.mouseReleased();
				}
			}
			if(pcp != null) {
				pcp.mouseReleased();
			}

		} catch(Exception e) {
			System.out.println("mouseReleased ERROR: " + e);
			e.printStackTrace();
		}
	}

	public static void resetBrushed() {
		// A new list is assigned, so any code still holding the old list keeps its old contents.
		isBrushed = new ArrayList<Integer>();
	}
	
	

	///////////////////////////////////////////////////////
	// Button Actions
	///////////////////////////////////////////////////////
	
	private static String loadFile() {
		// The dialog blocks until closed, and the path is the dialog's directory joined with the
		// file name.
		FileDialog fd = new FileDialog(new Frame(), "Open", FileDialog.LOAD);
		fd.setLocation(50,50);
		fd.setVisible(true);
		// null when the dialog is cancelled
		return fd.getFile() == null ? null : fd.getDirectory() + fd.getFile();
	}

	// Only the name is stored; the data is read on the next Update.
	public void Choose_Data(int theValue) {
		String chosen = loadFile();
		if(chosen != null) {	// a cancelled dialog keeps the file chosen before
			dataFileName = chosen;
		}
		System.out.println("a button event from Choose Data: " + dataFileName);
	}
	
	// Biplot, SPLOM and Radial each switch on one view and switch off the other two.
	public void Biplot(int theValue) {
		showBiplot = true;
		showSPLOM = false;
		showRadplot = false;
	}
	
	public void SPLOM(int theValue) {
		showSPLOM = true;
		showBiplot = false;
		showRadplot = false;
	}
	
	public void Radial(int theValue) {
		showRadplot = true;
		showBiplot = false;
		showSPLOM = false;
	}

	public void Return_All(int theValue) {
		// Clears both selections and rebuilds the views from the current list's dominant variables
		// before leaving linked mode.
		radialSelectedVarIndex = -1;
		selectedProjection = -1;
		updatePlots();

		showLinkedVars = false;
		showBiplot = true;
		showRadplot = false;

		controlP5.controller("Return_All").setVisible(false);
		controlP5.controller("Radial").setVisible(true);
	}
	
	public void Show_Random_Variables(int theValue) {
		// Turning this off updates again, since the random variables replaced the projections'
		// scagnostic scores.
		showRVs = !showRVs;
		// Switching on replaces the histogram and views with random variable sets; switching off
		// runs a full Update, which also reads the current seed and count fields.
		if(showRVs) {
			createRandomVariablesPlot();
			
			controlP5.controller("Radial").setVisible(false);

			showBiplot = true;
			showRadplot = false;
			showSPLOM = false;
		} else {
			Update(theValue);
		}
	}
	
	public void Update(int theValue) {
		try {
			// Leaving random variable mode first, so the plots are built from projections.
			showRVs = false;
			showBiplot = true;

			// Both fields are parsed before anything is rebuilt; a parse error is caught below and
			// leaves the old views in place.
			randomSeed = Integer.parseInt(rseed.getText());
			numProjs = Integer.parseInt(rproj.getText());
			System.out.println("a button event from Updater: " + randomSeed + " " + numProjs);
			if(dataFileName != null) {
				initializePlots();
			}
			else {
				// With no file chosen, a file named boston.txt in the working folder is loaded.
				dataFileName = "boston.txt";
				// initializePlots rethrows its errors, so a failed build skips the button changes
				// below.
				initializePlots();
			}

			isOutlier = new ArrayList<Integer>();
			// The new plots start without a projection or linked-variable selection.
			showLinkedVars = false;
			radialSelectedVarIndex = -1;
			selectedProjection = -1;
			controlP5.controller("Return_All").setVisible(false);
			controlP5.controller("Radial").setVisible(true); // show all buttons after clicking update
			controlP5.controller("Biplot").setVisible(true);
			controlP5.controller("SPLOM").setVisible(true);
			
			// The anomaly checks run only for the OUTLYING score.
			if(this.scoreType == OUTLYING) {
				FindAnomalies();
			}
		} catch(Exception e) {
			System.out.println("UPDATE ERROR: " + e);
			e.printStackTrace();
		}
	}
	
	public void FindAnomalies() {		
		// Outliers of the current list are checked against the Outliers- side file, against the
		// class values, and then against the all-variable outliers.
		isOutlier = rplister.getOutlierList(listIndex);
		checkOutliers();
		System.out.println("---- Comparing SubSpace to Rare classes ----");
		MSTMeasures.evaluateAnomalies(dataSource.classValues, dataFileName, isOutlier);
		// allOutliers stays empty when there are 1000 or more variables or no outliers are found,
		// so in those cases the check reruns on every call.
		if(allOutliers.size() <= 0 ) { // compute only once per data set
			computeOutliersOnAllVariables(dataFileName);
		}
		evaluateOutliersAgainstAll(dataFileName,isOutlier);		
	}

	///////////////////////////////////////////////////////
	// Dropdown Custom Controls
	///////////////////////////////////////////////////////

	private void customizeDropDownList(DropdownList ddl) {
		ddl.setBackgroundColor(color(190));
		ddl.setItemHeight(20);
		ddl.setBarHeight(15);
		// The caption starts at the first score name, matching scoreType's default of OUTLYING.
		ddl.captionLabel().set(scoreNames[0]);
		ddl.captionLabel().style().marginTop = 3;
		ddl.captionLabel().style().marginLeft = 3;
		ddl.valueLabel().style().marginTop = 3;
		
		// Item i gets value i, which equals the score constant of the same name.
		for (int i=0;i<scoreNames.length;i++) {
			ddl.addItem(scoreNames[i], i);
		}
		ddl.setColorBackground(color(60));
		ddl.setColorActive(color(255, 128));
	}

	public void controlEvent(ControlEvent theEvent) {
		// Only group events are handled here; the dropdown and both radio buttons arrive as
		// groups.
		if(theEvent.isGroup()) {
			System.out.println("Event value: " + theEvent.group().value());
			if(theEvent.group().name().equals("scoreList")) {
				// The group value is a float and is cast to the int constant.
				scoreType = (int)theEvent.group().value();
			} 
			if(theEvent.group().name().equals("radioButton")) {
				hasClass = (int)theEvent.group().value();
			}
			if(theEvent.group().name().equals("radioButton1")) {
				hasRowNames = (int)theEvent.group().value();
			}

		}
	}
	
	//////////////////////////////////////////////
	
	private void setData() {
		// A new RPLister is built only when the file, the class flag or the row names flag
		// changes.
		if(prevFileName == null) {
			// The first call always builds; brush and all-variable outliers start empty from the
			// constructor.
			rplister = new RPLister(dataFileName,hasClass,hasRowNames);
			prevFileName = dataFileName;
			prevHasClass = hasClass;
			prevHasRowNames = hasRowNames;
		} else {
			// A changed file name or flag rebuilds the lister and drops state tied to the old
			// data; otherwise the existing lister is reused with its loaded data.
			if(!prevFileName.equals(dataFileName)
				|| hasClass != prevHasClass || hasRowNames != prevHasRowNames ) {
					rplister = new RPLister(dataFileName,hasClass,hasRowNames);
					prevFileName = dataFileName;
					prevHasClass = hasClass;
					prevHasRowNames = hasRowNames;
					// Brushed rows and all-variable outliers belong to the previous data set.
					resetBrushed();
					allOutliers = new ArrayList<Integer>();
			}
		}		
	}

	// Selected a Data File and beginning the plots
	private void initializePlots() {
		// The steps depend on each other: RPlist and listIndex must be set before getTopVariables
		// and fillGraph, and fillGraph must run before the radial sort.
		System.out.println("initializing plots...");
		try {
			setData();
			// A fresh Random seeded from the text field is passed on each build.
			rplister.process(new Random(randomSeed),scoreType,numProjs);
			dataSource = rplister.inputData;
			RPlist = rplister.getRPlist();
			listIndex = 0;
			
			// Initialize Histogram Plot
			int x = PAD;
			int y = 100;
			// The histogram and radar sit to the right of the two plots: 10 + 750 + 30 = 790.
			int xloc = x+2*PLOTSIZE+3*PAD;
			histPlot = new HistogramPlot(xloc, y, 210, 140,this);
			histPlot.setData(scoreNames[scoreType],rplister.getRPListScores(),scoreType);

			// Initialize RadarPlot 
			radarPlot = new RadarPlot(xloc, y + 160, 210,this);
			radarPlot.setData(scoreNames, rplister.getListScagnosticScores(listIndex), scoreType);

			// The dominant variables, their graph and their data columns all share one index
			// order, which every view below relies on.
			this.dominantVariables = getTopVariables(RPlist[listIndex]);
			graph = fillGraph(this.dominantVariables);
			dominantVariableData = getDataForVariables(dataSource.data,dominantVariables);

			// Initialize Biplot of the dominant variables
			combinedBiplot = new Biplot(x,y,PLOTSIZE, this, false);
			combinedBiplot.compute(dominantVariableData,dataSource.columnLabels,dominantVariables,dataSource.classValues,
					dataSource.nClasses,dataSource.rowNames,scoreType,"Biplot of Dominant Variables");

			// Order the variables by walking the co-occurrence graph
			int[] sortOrder = sortVariablesRadially(this.dominantVariables,graph);

			// Initialize Radial Plot
			radialPlot = new RadialPlot(x,y,PLOTSIZE,PLOTSIZE,PAD,this);
			radialPlot.setData(dominantVariables,dataSource.columnLabels,graph,sortOrder);

			splom = new SPLOM(x,y,PLOTSIZE,5,this);
			splom.setData(dominantVariables,dataSource.columnLabels,dominantVariableData,dataSource.nClasses,dataSource.classValues,sortOrder);
	
			// The variable list sits near the right edge at 1200 - 180 = 1020.
			xloc = WIDTH - 180;
			varlist = new VarList(xloc,y,200,HEIGHT-125,this,dataSource.columnLabels);
			varlist.setData(dominantVariables,graph,sortOrder);

			// The projection biplot sits to the right of the first plot, at 375 + 20 = 395.
			x = PLOTSIZE + 2*PAD;
			// Projections are labelled by their position 0..n-1 in the list instead of by column
			// labels.
			int[] plbls = new int[RPlist[listIndex].length];
			for(int i=0; i<RPlist[listIndex].length; i++) {
				plbls[i] = i;
			}
			projectionData = getDataForProjections();
			rpBiplot = new Biplot(x,y,PLOTSIZE, this, true);
			rpBiplot.compute(projectionData,dataSource.columnLabels,plbls,dataSource.classValues,
					dataSource.nClasses,dataSource.rowNames,scoreType,"Biplot of Random Projections");

			pcp = new ParallelCoordPanel(dominantVariableData,dataSource.columnLabels,dominantVariables,WIDTH -200,HEIGHT-PLOTSIZE-150,PAD,PLOTSIZE+120,
									dataSource.classValues,dataSource.nClasses,graph,sortOrder,this);

			// Needs dominantVariables and RPlist, so it runs after they are set.
			evaluateSubspace();
			
			// Set last, so the mouse handlers stay off if any step above throws.
			initialized = true;
		} catch (Exception e) {
			System.out.println("initializePlots ERROR: " + e);
			e.printStackTrace();
			// Rethrown so that Update stops too.
			throw new RuntimeException(e);	// Update then stops, and keeps its buttons as they were
		}
	}
	
	// Show/Creates Random VIsualization using Biplot
	private void createRandomVariablesPlot() {
		
		int x = PAD;
		int y = 100;
		// The lister fills its random variable lists first; listIndex is reset because the
		// histogram now indexes those lists.
		rplister.getGoodRandomVariables();
		RVlist = rplister.getRVlist();
		listIndex = 0;
		
		double[][] rdata = getDataForVariables(dataSource.data,RVlist[listIndex]);
		randVarBiplot = new Biplot(x,y,PLOTSIZE,this, false);
		randVarBiplot.compute(rdata,dataSource.columnLabels,RVlist[listIndex],dataSource.classValues,
				dataSource.nClasses,dataSource.rowNames,scoreType, "Random Variables Score: " + rplister.getRVListScores()[listIndex]);
		// Compares the first random variable set with the generated variable names, when a V- file
		// was read earlier.
		evaluateSubspace(RVlist[listIndex]);
				
		if(this.scoreType == OUTLYING) {
			System.out.println("---- Comparing Random to Rare classes ----");
			MSTMeasures tmp =  new MSTMeasures();
			// Outliers are found again on only the random variables' columns, then compared with
			// the class values and the all-variable outliers.
			double randOutlierMeasure = tmp.computeOutlierMeasure(getDataForVariables(dataSource.data,RVlist[listIndex]));
			System.out.println("RPVIS:: outlier score using random variables: " + randOutlierMeasure);
			ArrayList<Integer> routliers = tmp.getOutliers();
			MSTMeasures.evaluateAnomalies(dataSource.classValues,dataFileName,routliers);
			if(allOutliers.size() <= 0 ) { // compute only once per data set
				computeOutliersOnAllVariables(dataFileName);
			}
			evaluateOutliersAgainstAll(dataFileName,routliers);
		}
		
		int[] sortOrder = sortVariablesPCA(randVarBiplot.varCoord);
		varlist.setData(RVlist[listIndex],null,sortOrder);

		splom.setData(RVlist[listIndex],dataSource.columnLabels,rdata,dataSource.nClasses,dataSource.classValues,sortOrder);
		

		pcp.updateData(rdata,RVlist[listIndex],dataSource.classValues,null,dataSource.nClasses,sortOrder);
		// The histogram switches to random variable scores, so clicks on it now choose an RVlist
		// entry.
		histPlot.setData(scoreNames[scoreType],rplister.getRVListScores(),scoreType);
		radarPlot.setData(scoreNames, rplister.getListScagnosticScores(listIndex), scoreType);


	}

	// Update All Visualization Components with data from the RPLister
	public void updatePlots() {
		// Projection mode recomputes every view from RPlist[listIndex]; fillGraph runs before
		// sortVariablesRadially because the sort reads counts.
		if(!showRVs) {
			radarPlot.setData(scoreNames, rplister.getListScagnosticScores(listIndex), scoreType);
			this.dominantVariables = getTopVariables(RPlist[listIndex]);
			dominantVariableData = getDataForVariables(dataSource.data,dominantVariables);
			graph = fillGraph(this.dominantVariables);

			int[] sortOrder = sortVariablesRadially(this.dominantVariables,graph);
			varlist.setData(dominantVariables,graph,sortOrder);

			radialPlot.setData(dominantVariables,dataSource.columnLabels,graph,sortOrder);

			combinedBiplot.compute(dominantVariableData,dataSource.columnLabels,dominantVariables,dataSource.classValues,
					dataSource.nClasses,dataSource.rowNames,scoreType,"Random Projection Score: " + rplister.getRPListScores()[listIndex]);

			splom.setData(dominantVariables,dataSource.columnLabels,dominantVariableData,dataSource.nClasses,dataSource.classValues,sortOrder);

			projectionData = getDataForProjections();
			int[] plbls = new int[RPlist[listIndex].length];
			for(int i=0; i<RPlist[listIndex].length; i++) {
				plbls[i] = i;
			}
			rpBiplot.compute(projectionData,dataSource.columnLabels,plbls,dataSource.classValues,
					dataSource.nClasses,dataSource.rowNames,scoreType,"Biplot of Random Projections");

			pcp.updateData(dominantVariableData,dominantVariables,dataSource.classValues,graph,dataSource.nClasses,sortOrder);
		}
		else {
			// Random variable mode rebuilds from RVlist[listIndex] and orders the variables from
			// the biplot's first axis, since there is no co-occurrence graph.
			double[][] rdata = getDataForVariables(dataSource.data,RVlist[listIndex]);
			randVarBiplot.compute(rdata,dataSource.columnLabels,RVlist[listIndex],dataSource.classValues,
					dataSource.nClasses,dataSource.rowNames,scoreType,"Random Variables Score: " + rplister.getRVListScores()[listIndex]);
			
			int[] sortOrder = sortVariablesPCA(randVarBiplot.varCoord);
			varlist.setData(RVlist[listIndex],null,sortOrder);
			pcp.updateData(rdata,RVlist[listIndex],dataSource.classValues,null,dataSource.nClasses,sortOrder);
			radarPlot.setData(scoreNames, rplister.getListScagnosticScores(listIndex), scoreType);
			splom.setData(RVlist[listIndex],dataSource.columnLabels,rdata,dataSource.nClasses,dataSource.classValues,sortOrder);

		}
		// The outlier list is refreshed for the new list index and checked against the side file.
		if(this.scoreType == OUTLYING) {
			isOutlier = rplister.getOutlierList(listIndex);
			checkOutliers();
		}
	}
	
	///////////////////////////////////////////
	// Data Processing Methods for GUI updates
	///////////////////////////////////////////

	private int[] sortVariablesPCA(double[][] varCoords) {
		// Uses the magnitude of each variable's first coordinate, so a variable at -0.9 ranks with
		// one at 0.9.
		double[] vals = new double[varCoords.length];

		for(int i=0; i<varCoords.length; i++) {
			vals[i] = Math.abs(varCoords[i][0]);
		}
		// Returns the index permutation that Sorter produces over those magnitudes.
		return Sorter.indexedDoubleArraySort(vals, 0, vals.length);

	}

	private int[] sortVariablesRadially(int[] domVars, float[][] vgraph) {
		// The result is a permutation of 0..nVars-1 that gives positions in domVars, not column
		// numbers.
		int nVars = domVars.length;
		List<Integer> order = new ArrayList<Integer>(nVars);
		int[] res = new int[nVars];
		// Without a graph the identity order is returned.
		if(vgraph != null) {
			boolean visited[] = new boolean[nVars];
			// Each index not yet reached starts a new chain, so every index appears exactly once;
			// for edges 0-2, 2-1, 2-3, 3-1 the counts are 1, 2, 3, 2 and the order is 0, 2, 1, 3.
			for(int i=0; i<nVars; i++) {
				// we are doing manual iteration first in case there are unconnected vars.
				depthFirstVisit(i,visited,order,vgraph);
			}
		} else {
			for(int i=0; i<nVars; i++) {
				res[i] = i;
			}
			return res;
		}

		for(int i=0; i<order.size(); i++) {
			res[i] = order.get(i);
		}
		return res;
	}

	private void depthFirstVisit(int index, boolean visited[], List<Integer> order, float[][] vgraph) {
		// Only one chain is followed: from each variable it steps to the unvisited neighbour with
		// the highest count, and on a tie the lower index wins because the test is strict.
		if(!visited[index]) {
			visited[index] = true;
			order.add(index);
			int maxCount = Integer.MIN_VALUE;
			int maxInd = -1;
			for(int j=0; j<vgraph[index].length; j++) {
				// The diagonal can be positive, but the current index is already visited, so it
				// never counts as its own neighbour.
				if(vgraph[index][j] > 0 && !visited[j] && counts[j] > maxCount) {
					maxCount = counts[j];
					maxInd = j;
				}
			}
			// Index 0 is always visited first by the outer loop, so a chain never needs to step to
			// it.
			if(maxInd > 0) {
				depthFirstVisit(maxInd, visited, order, vgraph);
			}
		}
	}
	
	private double[][] getDataForProjections() {
		// Columns are sized by numProjs as read in Update, and each cell is a weighted sum; for
		// example, weights 0.5 and -1 on row values 2 and 4 give 0.5*2 - 1*4 = -3.
		double[][] selData = new double[dataSource.nPts][numProjs];

		try {
			for(int d=0; d<dataSource.nPts; d++) {
				for(int i=0; i<RPlist[listIndex].length; i++) {
					int[] xinds = RPlist[listIndex][i].getIndices();
					double[] wts = RPlist[listIndex][i].getWeights();
					for(int j=0; j<xinds.length; j++) {
						selData[d][i] += dataSource.data[d][xinds[j]] * wts[j];
					}
				}
			}

		} catch(Exception e) {
			System.out.println("ERROR: " + e);
			e.printStackTrace();
		}
		return selData;
	}

	private int[] getLinkedVariables() {
		int selIndex = -1;
		// selIndex is the picked variable's row in graph, which is indexed like dominantVariables.
		selIndex = this.radialPlot.getIndex(dominantVariables, radialSelectedVarIndex);
		int topVars = 0;
		// The diagonal counts each appearance of the variable itself, so the picked variable
		// counts itself and is returned in its own list.
		for(int i=0; i<graph[selIndex].length; i++) {
			if(graph[selIndex][i] > 0) {
				topVars++;
			}
		}
		topVars = Math.min(topVars,MAX_NUM);

		int[] indices = new int[topVars];
		int c = 0;
		// Variables are taken in graph order up to the cap and returned as column numbers in the
		// data.
		for(int i=0; i<graph[selIndex].length; i++) {
			if(graph[selIndex][i] > 0 && c < topVars) {
				indices[c] = dominantVariables[i];
				c++;
			}
		}

		return indices;
	}
	
	// Counts how many projections use each variable, groups variables by that count, and takes
	// groups from the highest count downward while the count is at least the median. The result is
	// ordered by descending frequency, and its size is at most MAX_NUM.
	private int[] getTopVariables(ProjectionInfo[] projs){
		HashMap<Integer,Integer> indexCounts = new HashMap<Integer,Integer>();
		for(int i=0; i<projs.length; i++) {
			int[] inds = projs[i].getIndices();
			for(int j=0; j<inds.length; j++) {
				// A missing key makes get return null, and the unboxing throws, so the catch
				// stores the first count of 1.
				try{
					indexCounts.put(inds[j], indexCounts.get(inds[j]) + 1);
				} catch(Exception e) {
					indexCounts.put(inds[j], 1);
				}
			}
		}

		HashMap<Integer,ArrayList<Integer>> countIndices = new HashMap<Integer,ArrayList<Integer>>();

		// Inverts the counts into a map from each count to the variables that have it; the order
		// within a count follows HashMap iteration.
		Iterator<Integer> ki = indexCounts.keySet().iterator();
		int[] vc = new int[indexCounts.size()];
		int index = 0;
		while(ki.hasNext()) {
			int key = ki.next();
			vc[index] = indexCounts.get(key);
			ArrayList<Integer> l = new ArrayList<Integer>();
			if(countIndices.containsKey(vc[index])) {
				l = countIndices.get(vc[index]);
			}
			l.add(key);
			countIndices.put(vc[index],l);
			index++;
		}

		// For example, counts a=3, b=3, c=1, d=2 sort to 1,2,3,3, giving a median of 2.5, so only
		// a and b are kept.
		double median = getMedian(vc);

		ArrayList<Integer> indices = new ArrayList<Integer>();
		index = 0;
		int[] sortedCounts = new int[countIndices.size()];
		int si = 0;
		for(Integer k: countIndices.keySet()) {
			sortedCounts[si] = k;
			si++;
		}
		Arrays.sort(sortedCounts);

		// Walks the counts from highest to lowest; hitting MAX_NUM can stop partway through a
		// group.
		for(int i=sortedCounts.length-1; i>=0; i--) {
			int key = sortedCounts[i];
			if(key >= median) {
				ArrayList<Integer> l = countIndices.get(key);
				for(int m=0; m<l.size() && index < MAX_NUM; m++) {
					indices.add(l.get(m));
					index++;
				}
				if(index >= MAX_NUM) {
					break;
				}
			}
		}
		int[] ints = new int[indices.size()];
		index = 0;
		for(Integer n: indices) {
			ints[index++] = n;
		}

		System.out.println("# Top Vars: " + indices.size()
                                                   + " Threshold: " + median);

		return ints;
	}

	private double getMedian(int[] vals) {
		int[] c = new int[vals.length];
		System.arraycopy(vals, 0, c, 0, vals.length);
		Arrays.sort(c);

		// For an even length it averages the two middle values, e.g. 1,2,3,3 gives (3+2)/2 = 2.5;
		// an empty array throws ArrayIndexOutOfBoundsException.
		return c.length % 2 == 0 ? (c [ vals.length / 2] + c [ vals.length / 2 - 1] * 1.0) / 2 : c[vals.length / 2] ;
	}
	
	// Column i of the result is column indices[i] of data; for example, indices 4,1 turn each row
	// into its values at 4 and then 1.
	public static double[][] getDataForVariables(double[][] data, int[] indices) {
		int n = indices.length;
		int npts = data.length;

		double[][] selData = new double[npts][n];
		for(int j=0; j<npts; j++) {
			for(int i=0; i<n; i++) {
				selData[j][i] = data[j][indices[i]];
			}
		}
		return selData;
	}

	private float[][] fillGraph(int[] indices) {
		int gn = indices.length;
		// Cell [a][b] counts the projections of the current list in which dominant variables a and
		// b both appear; the diagonal counts appearances.
		float[][] graph = new float[gn][gn];

		// Float.MIN_VALUE is the smallest positive float, so the division below never divides by
		// zero.
		float max = Float.MIN_VALUE;
		try {
			for(int i=0; i<RPlist[listIndex].length; i++) {
				int[] xinds = RPlist[listIndex][i].getIndices();
				for(int j=0; j<xinds.length; j++) {
					for(int k=j; k<xinds.length; k++) {
						int a = this.isIn(indices, xinds[j]);
						int b = this.isIn(indices, xinds[k]);
						if(a >= 0 && b >= 0) {
							graph[a][b] += 1;
							// Off-diagonal pairs fill both cells and set max; the diagonal is not
							// used for max, so it can exceed 1 after scaling.
							if(k != j) {
								graph[b][a] += 1;
								if(graph[a][b] > max) {
									max = graph[a][b];
								}
								if(graph[b][a] > max) {
									max = graph[b][a];
								}
							}
						}
					}
				}
			}

			// Projections {A,B} and {A,B,C} give A-B=2 and A-C=B-C=1, all three variables have a
			// count of 2, and after dividing by max 2, A-B is 1 and A-C is 0.5.
			counts = new int[gn];
			for(int i=0; i<gn; i++) {
				counts[i] = 0;
				for(int j=0; j<gn; j++) {
					if(i != j && graph[i][j] > 0) {
						counts[i]++;
					}
					graph[i][j] /= max;
				}
			}

		} catch(Exception e) {
			System.out.println("ERROR filling graph " + e);
			e.printStackTrace();
		}
		return graph;
	}
	
	// Returns the position of the first match, or -1 if the element is absent or the array is
	// null.
	private int isIn(int[] array, int elem) {
		if(array != null) {
			for(int i=0; i<array.length; i++) {
				if(elem == array[i]) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
	
	///////////////////////////////////////

	// Outlier Evaluation
	public void checkOutliers() {
		try {
			// Builds the path of the side file next to the data file, e.g. data/sets/x.txt becomes
			// data/sets/Outliers-x.txt, boston.txt becomes ./Outliers-boston.txt, and /abs/x.txt
			// becomes /abs/Outliers-x.txt.
			String[] pieces = dataFileName.split("/");
			String fname = pieces.length > 1 ? pieces[0] : ".";	// a bare name is in the working folder

			for(int i=1; i<pieces.length-1; i++) {
				fname += "/" + pieces[i]; 
			}

			fname += "/Outliers-" + pieces[pieces.length-1];

			File f = new File(fname);
			if(f.exists()) {
				BufferedReader bwx = new BufferedReader(new FileReader(f));
				String line = bwx.readLine();
				ArrayList<Integer> actualOutliers = new ArrayList<Integer>();
				while (line != null) {
					// Each line is one row index; a line that is not an integer throws
					// NumberFormatException, which is not caught here.
					actualOutliers.add(Integer.parseInt(line.trim()));
					line = bwx.readLine();
				}
				bwx.close();

				// tp counts the file's outliers that were also detected, reported next to both
				// totals.
				int tp= 0;
				for(int i=0; i<actualOutliers.size(); i++) {
					if(isOutlier.contains(actualOutliers.get(i))) {
						tp++;
					}
				}
				System.out.println("@@@@@@@@@@@@@@@@ Correctly detected outliers = " +
						tp + " total Actual  = " + actualOutliers.size() + " total Detected = " + isOutlier.size());

			}
		} catch (IOException ie) {
			System.out.println("RPVisualizer:: Error writing outliers: " + ie);
			ie.printStackTrace();
		}
	}
	
	public void computeOutliersOnAllVariables(String fname) {
		// compute all variable outliers
		if(dataSource.nVars < 1000) {
			int[] indices = new int[dataSource.nVars];
			for(int i=0; i<dataSource.nVars; i++) {
				indices[i] = i;
			}
			MSTMeasures tmp =  new MSTMeasures();
			double allOutlierMeasure = tmp.computeOutlierMeasure(getDataForVariables(dataSource.data,indices));
			System.out.println("RPVIS:: outlier score using all data: " + allOutlierMeasure);
			allOutliers = tmp.getOutliers();
			System.out.println("---- Comparing AllSpace to Rare classes ----");
			MSTMeasures.evaluateAnomalies(dataSource.classValues,fname,allOutliers);
		}
	}
	
	// Treats the all-variable outliers as the reference; for example, all-variable {1,2,3,4} and
	// subspace {2,4,9} give actual=4, matched=2, detected=3.
	public void evaluateOutliersAgainstAll(String fname, ArrayList<Integer> outlierIndices) {
		// compare against all space scores
		if (allOutliers.size() > 0) {
			int numActualDetected = 0;
			int numDetected = 0;
			int numActual = 0;

			for(int i=0; i<outlierIndices.size(); i++) {
				numDetected++;
				if(allOutliers.contains(outlierIndices.get(i))) {
					numActualDetected++;
				}
			}
			numActual = allOutliers.size();
			System.out.println("---- Comparing Subspace to Allspace ----");
			MSTMeasures.printPrecisionRecall(numActual, numActualDetected,numDetected);
			MSTMeasures.writeOutlierStats(fname,dataSource.nPts,dataSource.nVars,numProjs,randomSeed,numActual,numActualDetected,numDetected);
		}
	}

	// Generated Variables Evaluation
	public void evaluateSubspace() {
		try {
			// Looks for a V- side file next to the data file, built the same way as in
			// checkOutliers.
			String[] pieces = dataFileName.split("/");
			String fname = pieces.length > 1 ? pieces[0] : ".";
			for(int i=1; i<pieces.length-1; i++) {
				fname += "/" + pieces[i]; 
			}
			fname += "/V-" + pieces[pieces.length-1];

			File f = new File(fname);
			if(f.exists()) {
				BufferedReader bwx = new BufferedReader(new FileReader(f));
				String line = bwx.readLine();
				int i = 0;
				genVariables = new ArrayList<String>();
				while (line != null) {
					genVariables.add(line.trim());
					line = bwx.readLine();
					i++;
				}
				bwx.close();

				// The number of generated variables read is the denominator for both percentages.
				int generatedTotal = i;

				// check domVariables match
				int domMatch = 0;
				int rpMatch = 0;
				String s;
				// Counts dominant variables whose column label appears among the generated names.
				for(i=0; i<dominantVariables.length; i++) {
					s = dataSource.columnLabels[dominantVariables[i]];
					if(genVariables.contains(s)) {
						System.out.println("matched: " + s);
						domMatch++;
					}
				}
				System.out.println("RP DOM: tp=" + domMatch + " total: " + dominantVariables.length);
				// If the file is empty the total is 0 and the percentage prints as NaN; otherwise,
				// for example, 4 matches of 10 names prints 40.0.
				System.out.println("% Generated Variables that match Dominant = " + (domMatch*1.0/generatedTotal*100));

				ArrayList<Integer> seen = new ArrayList<Integer>();
				// check all used variables
				for(i=0; i<RPlist[listIndex].length; i++) {
					int[] inds = RPlist[listIndex][i].getIndices();
					for(int j=0; j<inds.length; j++) {
						if(!seen.contains(inds[j])) {
							s = dataSource.columnLabels[inds[j]];
							if(genVariables.contains(s)) {
								System.out.println("matched: " + s);
								rpMatch++;
							}
							seen.add(inds[j]);
						}
					}
				}
				System.out.println("RP ALL: tp=" + rpMatch + " total: " + seen.size());
				System.out.println("% Generated Variables that match RP = " + (rpMatch*1.0/generatedTotal*100));

			} 

		} catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: " + ie);
			ie.printStackTrace();
		}
	}

	public void evaluateSubspace(int _indices[]) {
		// Uses the names from the last V- file read, and does nothing until one has been read.
		if(genVariables != null) {
			int generatedTotal = genVariables.size();
			String s;
			int randMatch = 0;
			for(int i=0; i<_indices.length; i++) {	
				s = dataSource.columnLabels[_indices[i]];	
				if(genVariables.contains(s)) {
					System.out.println("matched: " + s);
					randMatch++;
				}
			}
			System.out.println("RANDOM VARIABLES: tp=" + randMatch + " total: " + _indices.length);
			// The denominator is the number of generated names, not the number of variables
			// checked.
			System.out.println("% Generated Variables that match Random = " + (randMatch*1.0/generatedTotal*100));
		} 
	}	
}
