package model;

import gui.LetterValueBoxPlot;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds one generated dataset at a time. Each generate method replaces numRows, numVars, data and
 * labels, and writeToFile writes whatever is current.
 */
public class Generator {
	
	int numRows, numVars;
	double[][] data;
	double[] dataMin, dataMax;
	String[] variableLabels;
	
	/**
	 * Writes the data sets of saveDataFiles into generatedData in the working folder.
	 */
	public static void main(String[] args) {
		new File("generatedData").mkdirs();
		new Generator().saveDataFiles();
	}
	
	/**
	 * 5000 rows by 500 variables, with 50 striated, gives the file "striated5000-500-50.txt".
	 */
	public void saveDataFiles(){
		int npts = 5000;
		int ndims = 500;
		int p = 50;
		String fname = null;
		data = null;
		
		
		//striated data
		fname="striated"+npts+"-"+ndims+"-"+p+".txt";
		generateStriated(npts, ndims, p, fname);
		writeToFile(fname);
	}
	
	/**
	 * Writes a CSV header and then the rows into generatedData, so numVars must be at least 1.
	 * Write failures are printed and not rethrown.
	 */
	public void writeToFile(String fname) {
		try {
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
							"generatedData/" +fname));
			for (int j = 0; j < numVars - 1; j++)
				bwx.write(variableLabels[j] + ",");
			bwx.write(variableLabels[numVars - 1] + "\n");

			for (int i = 0; i < numRows; i++) {
				for (int j = 0; j < numVars - 1; j++)
					bwx.write(data[i][j] + ",");				
				bwx.write(data[i][numVars - 1] + "\n");
			}
	
			bwx.close();
		} catch (IOException ie) {
			System.out.println("Error writing Gen::data: "+ie);
			ie.printStackTrace();
		}
		
	}
	
	/**
	 * makes vectors of size ndims with each entry generated from a gaussian distribution, 
	 * where each vector element is a 1-dimensional gaussian.
	 * @param npts
	 * @param ndims
	 */
	public void generateGaussian(int npts, int ndims){
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		
		for (int j=0; j<numVars; j++){
			setLabels("V"+j, j);
		}
		
		for (int i=0; i<numRows; i++)
			for (int j=0; j<numVars; j++)
				data[i][j] = rand.nextGaussian();
	}
	
	public void generateGaussianClusters(int npts, int ndims, int nclusters, String fname){
		numRows = npts;
		// The extra last column holds the cluster number.
		numVars = ndims+1;
		int DIV=10;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<ndims; j++){
			setLabels("V"+j, j);
		}
		setLabels("CLASS", ndims);
		//determine variablies used by the clusters
		List<Integer> cvars = new ArrayList<Integer>();
		int c = 0;
		// Picks distinct variables, so nclusters must not exceed ndims or this loop never ends.
		while (c < nclusters){
			int v = rand.nextInt(ndims);
			if (!cvars.contains(v)){
				cvars.add(v);
				c++;
			}
		}
		//create the centroids
		double[][] centroids = new double[nclusters][numVars];
		for (int i=0; i<nclusters; i++){
			// Each centroid is 1 in its own variable and 0 in other clusters' variables. It gets
			// noise with sd 1/20 everywhere else.
			centroids[i][cvars.get(i)] = 1;
			for (int j=0; j<ndims; j++){
				if (j!=cvars.get(i)){
					if (cvars.contains(j))
						centroids[i][j] = 0;
					else
						centroids[i][j] = rand.nextGaussian()/(2*DIV);
				}	
			}
			centroids[i][ndims] = i;//cluster class
			// The first nclusters rows are the centroid arrays themselves, not copies.
			data[i] = centroids[i];
		}
		
		//create the non-centroids
		for (int i=nclusters; i<numRows; i++){
			c = rand.nextInt(nclusters);//select cluster for this instance
			//use centroid as starting point for new instance
			data[i] = createMemberOfCluster(centroids[c], rand, cvars, DIV);
			// Set afterwards because createMemberOfCluster leaves the last column at 0.
			data[i][ndims] = c;//cluster class
		}
		
		//write the used variables and fname to a file in this directory
		try{
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
					"generatedData/V-"+fname));
			for (int i=0; i<cvars.size(); i++) bwx.write("V"+cvars.get(i)+"\n");
			bwx.close();
			
		}catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: "+ie);
			ie.printStackTrace();
		}
	}
	
	/*
	 * generate an instance that is a member of the cluster defined by centroid
	 */
	private double[] createMemberOfCluster(double[] centroid, Random rand, List<Integer> cvars, int DIV){
		double[] res = new double[centroid.length];
		// Stops before the last column, which is the class column.
		for (int i=0; i<centroid.length-1; i++){
			if (cvars.contains(i)){
				// Cluster variables keep the centroid value plus noise with sd 1/10. For example,
				// 1 plus noise on the cluster's own variable and 0 plus noise on another
				// cluster's. Other variables ignore the centroid.
				res[i] = centroid[i]+rand.nextGaussian()/(DIV);
			}
			else
				res[i] = rand.nextGaussian()/(2*DIV);
		}
		return res;
	}
	
	public void generateUniform(int npts, int ndims){
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<numVars; j++){
			setLabels("V"+j, j);
		}
		for (int i=0; i<numRows; i++){
			for (int j=0; j<numVars; j++){
				data[i][j] = rand.nextDouble();
			}
		}
	}
	
	/**
	 * Expects a header line and at most npts rows. Together with the noise columns, each row's
	 * value count must not exceed ndims, or the arrays overrun.
	 */
	public void addNoiseToRandu(String fname, int npts, int ndims, int p){
		
		try{
			int numNoise = ndims-p;
			numVars = ndims; numRows = npts;
			int DIV=20;
			data = new double[numRows][numVars];
			variableLabels = new String[numVars];
			Random rand = new Random();
			BufferedReader br = new BufferedReader(new FileReader("../Linf/generatedData/"+fname));
			String line = br.readLine();
			String[] vals, tokens;
			vals = line.split("\n");
			tokens = vals[0].trim().split(",");
			int c =0;
			//write the labels file
			try{
				BufferedWriter bwx = new BufferedWriter(new FileWriter(
						"generatedData/V-randu-noise"+npts+"-"+ndims+"-"+p+".txt"));
				for(int i = 0; i<tokens.length; i++, c++){
					setLabels(tokens[i], c);
					bwx.write(tokens[i]+"\n");
				}
				bwx.close();
			}catch (IOException ie) {
				System.out.println("Generator:: Error writing variables: "+ie);
				ie.printStackTrace();
			}
			//write the needed labels to memory
			for (int i=0;i<numNoise; i++, c++){
				setLabels(" NOISE"+ i, c);
			}
			
			line = br.readLine();
			int row=0;
			int k;
			while(line!=null){//for each line in the file
				vals = line.split("\n");
				tokens = vals[0].trim().split(",");
				c = 0;
				for (k=0; k<tokens.length; k++, c++){
					data[row][c] = Double.parseDouble(tokens[k]);
				}
				for (int m=0; m<numNoise; m++, c++)
					data[row][c] = rand.nextGaussian()/DIV;
				
				line = br.readLine();
				row++;//the row read in currently
			}
			br.close();
		}catch(IOException ie){
			System.out.println("Error reading from randu data: "+ie);
			ie.printStackTrace();
		}
	}
	
	private void initializeMinMax(){
		dataMin = new double[numVars];
		dataMax = new double[numVars];
		for (int i=0;i<numVars; i++){
			dataMin[i] = Double.MAX_VALUE;
			// Starting at -MAX_VALUE makes the first value seen replace both bounds.
			dataMax[i] = -dataMin[i];
		}
		
	}
	
	private void updateMinMax(double d, int i){
		if (d<dataMin[i]) dataMin[i] =d;
		if (d>dataMax[i]) dataMax[i] = d;
	}
	
	private void normalizeData(){
		for (int i=0;i<numRows; i++)
			for (int j=0; j<numVars; j++)
				data[i][j] = (data[i][j]-dataMin[j])/(dataMax[j]-dataMin[j]); 
	}
	
	private void setLabels(String s, int loc){
		variableLabels[loc] = s;
	}
	
	public static double cauchy(double mu, double sigma){
		// Math.random is in [0,1), so the angle is in [-pi/2, pi/2), and its tangent scaled by
		// sigma and shifted by mu is Cauchy distributed.
		double x = sigma * Math.tan(Math.PI*(Math.random()-.5)) + mu;
		return x;
	}
	
	/**
	 * outlier data: every entry is drawn from a long-tailed (cauchy) distribution.
	 * Rows whose vector length reaches the letter value box plot's upper threshold
	 * are written to a file as outliers.
	 * @param npts
	 * @param ndims
	 * @param fname
	 */
	private void generateOutlying(int npts, int ndims, String fname){
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<numVars; j++){
			setLabels("O"+j, j);
		}
		
		double[] distances = new double[numRows];
		for (int i=0; i<numRows; i++){
			for (int j=0; j<numVars; j++)
				data[i][j] = cauchy(0, 1);
			distances[i] = Utils.vectorLength(data[i]);
		}
		
		//use letter value box plot to judge outliers
        LetterValueBoxPlot lvb = new LetterValueBoxPlot(distances, true);
		
      //write the OUTLIERS to a file in this directory
		try{
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
					"generatedData/Outliers-"+fname));
			for (int i=0; i<numRows; i++) 
				if (distances[i] >= lvb.geUpperThreshold())
					bwx.write(i+"\n");
			bwx.close();
		}catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: "+ie);
			ie.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * create a dataset where p vars are sparse, p ins [1,ndims]
	 * the vars are sampled evenly over a range of 10 values, []
	 * other vars are densely sampled gaussian values
	 * @param npts
	 * @param ndims
	 * @param p
	 * @param fname
	 */
	private void generateSparse(int npts, int ndims, int p, String fname){
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<numVars; j++){
			setLabels("P"+j, j);
		}
		int lpts=10;
		//determine the sparse variables
		List<Integer> cvars = new ArrayList<Integer>();
		int c = 0;
		while (c < p){
			int v = rand.nextInt(ndims);
			if (!cvars.contains(v)){
				cvars.add(v);
				c++;
			}
		}
		int DIV=10;
		
		//fill in the data
		for (int i=0; i<numRows; i++){
			for (int j = 0; j<numVars; j++){
				if (cvars.contains(j)){
					// Gives whole numbers 0 through 9.
					data[i][j] = Math.floor(lpts*rand.nextDouble());
				}
				else
					data[i][j] = rand.nextGaussian()/DIV;
			}
		}
		
		//write the used variables and fname to a file in this directory
		try{
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
					"generatedData/V-"+fname));
			for (int i=0; i<cvars.size(); i++) bwx.write("P"+cvars.get(i)+"\n");
			bwx.close();
			
		}catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: "+ie);
			ie.printStackTrace();
		}
	}
	
	
	/**
	 * create a dataset where p vars are striated, p ins [1,ndims]
	 * half of them (rounded up) are discrete, the rest are uniform
	 * the discrete vars are sampled evenly over a range of 5 values, []
	 * other vars are densely sampled gaussian values
	 * @param npts
	 * @param ndims
	 * @param p
	 * @param fname
	 */
	private void generateStriated(int npts, int ndims, int p, String fname){
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<numVars; j++){
			setLabels("S"+j, j);
		}
		int lpts=5;
		// The first nz variables picked become discrete. For example, p=5 gives 3 discrete and 2
		// uniform, and p=50 gives 25 each.
		int nz = p/2;
		//for odd p the extra var becomes discrete
		if (p%2 != 0)
			nz++;
		//determine the discrete and uniform variables
		List<Integer> allvars = new ArrayList<Integer>();
		List<Integer> zvars = new ArrayList<Integer>();
		List<Integer> uvars = new ArrayList<Integer>();
		
		int c = 0;
		// Requires p <= ndims, or no more distinct variables can be found.
		while (c < p){
			int v = rand.nextInt(ndims);
			if (!allvars.contains(v)){
				allvars.add(v);
				if (c<nz)
					zvars.add(v);
				else
					uvars.add(v);
				c++;
			}
		}
		int DIV=15;
		
		//fill in the data
		for (int i=0; i<numRows; i++){
			for (int j = 0; j<numVars; j++){
				if (zvars.contains(j)){//discrete
					// Gives whole numbers 0 through 4.
					data[i][j] = Math.floor(lpts*rand.nextDouble());
				}else if (uvars.contains(j)) //uniform
					data[i][j] = rand.nextDouble();
				else//gaussian				
					data[i][j] = rand.nextGaussian()/DIV;
			}
		}
		
		//write the used variables and fname to a file in this directory
		try{
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
					"generatedData/V-"+fname));
			// Discrete variables are listed before uniform ones.
			for (int i=0; i<zvars.size(); i++) bwx.write("S"+zvars.get(i)+"\n");
			for (int i=0; i<uvars.size(); i++) bwx.write("S"+uvars.get(i)+"\n");
			bwx.close();
			
		}catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: "+ie);
			ie.printStackTrace();
		}
	}
	
	
	/**
	 * create high dim data where p vars are correlated to previous value in that var/dimension
	 * print the p vars to a file
	 * @param npts: num rows
	 * @param ndims: num vars
	 */
	private void generateStringy(int npts, int ndims, int p, String fname){		
		numRows = npts;
		numVars = ndims;
		Random rand = new Random();
		data = new double[numRows][numVars];
		variableLabels = new String[numVars];
		for (int j=0; j<numVars; j++){
			setLabels("F"+j, j);
		}
		//pick vars that are correlated
		List<Integer> cvars = new ArrayList<Integer>();
		int c=0;
		while (c<p){
			int v = rand.nextInt(ndims);
			if (!cvars.contains(v)){
				cvars.add(v);
				c++;
			}
		}
		
		int DIV=10;
		double[] prev = new double[numVars];
		//fill in the first row
		for (int j=0; j<numVars; j++){
			prev[j] = rand.nextGaussian();
			// Row 0 holds prev/10, and row 1 of a correlated variable continues from it.
			data[0][j] = prev[j] /DIV;
			prev[j] = data[0][j];
		}
		
		for (int i=1; i<numRows; i++){
			for (int j=0; j<numVars; j++){
				if (cvars.contains(j)){//generate a string of related values					
					// A random walk with step sd 1/20, so each value depends on the one before it.
					data[i][j] = prev[j]+rand.nextGaussian()/(2*DIV);
					prev[j] = data[i][j];
				}else
					data[i][j] = rand.nextGaussian()/DIV;
			}
		}
		
		//write the used variables and fname to a file in this directory
		try{
			BufferedWriter bwx = new BufferedWriter(new FileWriter(
					"generatedData/V-"+fname));
			for (int i=0; i<cvars.size(); i++) bwx.write("F"+cvars.get(i)+"\n");
			bwx.close();
			
		}catch (IOException ie) {
			System.out.println("Generator:: Error writing variables: "+ie);
			ie.printStackTrace();
		}
	}
}
