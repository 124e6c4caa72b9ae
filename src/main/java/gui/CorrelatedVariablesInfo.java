package gui;

/**
 * Stores ranked correlated variables and their similarity scores for a class
 *
 */
public class CorrelatedVariablesInfo {

	int ID;
	int [][]rankedVars;
	double [][]simScores;
	int classIndex;
	boolean selected;
	
	/**
	 * The arrays are stored as passed, not copied, so later changes by the caller show here.
	 */
	public CorrelatedVariablesInfo(int ID, int [][]rankedVars, double [][]simScores, int classIndex, boolean selected) {
		this.ID = ID;
		this.rankedVars = rankedVars;
		this.simScores = simScores;
		this.classIndex = classIndex;
		this.selected = selected;
	}
}
