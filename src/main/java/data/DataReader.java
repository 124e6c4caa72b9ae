package data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Constructs the data model from a delimited file. See getFields for valid
 * delimeters. Converts categorical variable values into 1 to k integer
 * values and maintains class data.
 * 
 * To process a data file create a DataReader object for your comma
 * separated (or other delimited) file and call readFile(), which returns
 * the loaded DataSource.
 */
public class DataReader {

	private int nCats;			// Number of categorical columns
	private int nVars;			// Number of columns <-- adjusted for rownames and class data
	private int nRows;			// Number of rows
    private double[][]	data;	// Data from this file - double to allow for categorical var conversion
    private String[] columnLabels; // Column labels
    private String[] classLabels;		// Class labels for rows
    private String[] classNames;
    private String[] rowNames;	// Row names for each row
    private int[] classValues;	// Values for each row's class
    
    private TreeMap<String, Integer> classMap;	// key: Class name, value: Name value

	private boolean[] isCatCol;	// True if column is categorical
	
	private TreeMap<String, Integer>[] catValues;	// Enum values for each column
	
	private String dataFileName;	// Path/Filename of data file
	
	private DataSource ds;	// Data representation after loading is done
	
	private boolean hasClassData;		// Set to true if last col is class data to be processed and not row
	private boolean hasRowNames;		// Set to true if first col is row names and not data to be processed
	
	public DataReader(String dataFileName, boolean hasClassData, boolean hasRowNames) {
		this.dataFileName = dataFileName;
		this.hasClassData = hasClassData;
		this.hasRowNames = hasRowNames;
	}
	
    public DataSource readFile() {
    	System.out.println("Processing dataset: " + dataFileName);
    	long t = System.currentTimeMillis();  	
		try {
			preprocess();		// Preprocess steps to ensure we have data to work with.
			process();
		}
		catch(FileNotFoundException fe) {	// openDataFile has shown its dialog
			throw new UncheckedIOException(fe);
		}
		catch(IOException ie) {
			JOptionPane.showMessageDialog(null, "Error reading a record from the dataset.");
			ie.printStackTrace();
			throw new UncheckedIOException(ie);
		}
    	
		System.out.println("DataReader:: Data rows, cols " + nRows + " " + nVars); 
		
		List<Integer> nCatValues = new ArrayList<Integer>();
		
		for (int i=0; i<catValues.length; i++) {
			nCatValues.add(catValues[i].size());
		}
		
		// Collect together class data
		if (hasClassData) {
			collectClassNames();
		}
		
		System.out.println("DataReader:: TIME TO READ: " + ((System.currentTimeMillis()- t)/1000.0) + " secs."); 
		ds = new DataSource(data, classValues, classNames, nCatValues, nCats, nVars, nRows, columnLabels, rowNames);
		return ds;
    }
	
		
	/** 
	 * Does preprocessing work to get number of variables, rows, and categorical values
	 * @throws IOException 	IOException from readLine
	 */
	private void preprocess() throws IOException {
		BufferedReader fileReader = openDataFile();
		readColumnLabelRecord(fileReader);		// Read first record
		// Must follow readColumnLabelRecord, since nCats is only known after the header is read.
		initializeArrays();
		
		nRows = 0;

        // Counts each line after the header that is not blank; process() skips blank lines too.
        String line = fileReader.readLine();
		while (line != null) {
			if (line.trim().length() > 0)
				nRows++;
			line = fileReader.readLine();
		}
		if (hasRowNames) {	// Create array once the row count is known
			rowNames = new String[nRows];
		}
		fileReader.close();
	}
	
	/**
	 * Processes file assuming we know the number of rows and columns
	 * @throws IOException	IOException from readLine
	 */
	private void process() throws IOException {
		BufferedReader fileReader = openDataFile();
		// The file is read a second time because the matrix size needs the row count from
		// preprocess().
		data = new double[nRows][nVars];
		System.out.println("Created data matrix: " + nRows + "," + nVars);
		classLabels = new String[nRows];
		String record = fileReader.readLine();		// Skip first record as it was processed in preprocess()
		int row = 0;
		while((record = fileReader.readLine()) != null) {
			if (record.trim().length() == 0)
				continue;
			String[] fields = getFields(record);
			processRecord(fields, row);
			row++;
		}
		fileReader.close();
	}

	/**
	 * Initializes categorical values arrays
	 */
	@SuppressWarnings("unchecked")
	private void initializeArrays() {
		catValues = new TreeMap[nCats];
		for (int i=0; i<nCats; i++)
			catValues[i] = new TreeMap<String, Integer>();
	}


	/**
	 * Creates and opens this classes data file
	 * @return 	BufferedReader for the opened file
	 */
	private BufferedReader openDataFile() throws FileNotFoundException {
		BufferedReader fileReader = null;
		
		try {
			fileReader = new BufferedReader(new FileReader(dataFileName));
		}
		catch(FileNotFoundException fe) {
			JOptionPane.showMessageDialog(null, "Dataset file not found.");
			throw fe;
		}
		// A missing file is rethrown after the dialog is shown.
		return fileReader;
	}
		
	/**
	 * Reads through column label record.
	 * Initializes column labels and is category arrays.
	 * 
	 */
	private void readColumnLabelRecord(BufferedReader fileReader) throws IOException {
        String record = fileReader.readLine();
        String[] fields = getFields(record);
        
        nVars = fields.length;		// Doesn't matter if last column is class data or rowname, just read through it
		columnLabels = new String[nVars];
		isCatCol = new boolean[nVars];
		
		int j = 0;
		// The class column is excluded by capping end before the row name adjustment. For example,
		// 5 header fields with both flags give nVars 3, and labels come from fields 1 to 3.
		int end = nVars;
		if (hasClassData) {
			nVars--;	// Shrink past class value
			end = nVars;
		}
		if (hasRowNames) {
			nVars--;	// Shrink past row names
			j = 1;
		}
		nCats = 0;
		int i = 0;
		while (j < end) {
			columnLabels[i] = fields[j];
			// A "$" anywhere in a header label marks that column as categorical.
			if (columnLabels[i].contains("$")) {
				isCatCol[i] = true;
				nCats++;
			}
			j++;
			i++;
		}
		System.out.println("HEADER: nVars: " + nVars + " ncats: " + nCats);
	}

	
	/**
	 * Takes in a list of fields (row record) and processes data into matrix
	 * categorical values are converted to index values at this time.
	 * 
	 * If there are empty record entries they are assumed to be missing data.
	 */
	private void processRecord(String[] fields, int row) {
		// Categorical values fill matrix columns 0 to nCats-1 and continuous values follow from
		// nCats, regardless of their order in the file.
		int cat = 0;		// Keep separate counts for category vs continuous or fields
		int con = nCats;	// and place in appropriate cols in data matrix
		int j = 0;  // Fields index
		if(hasRowNames) {
			rowNames[row] = fields[0];
			j = 1;
		}
		// Fill in data matrix where each row is a object and columns are nominal or continuous attributes
		for (int v = 0; v<nVars; v++, j++) {
			
			if (isCatCol[v]) {	// Then it is categorical
				if (fields[j].equals("?")) {
					data[row][cat] = -1;
				}
				else if (!catValues[cat].containsKey(fields[j])) {
					data[row][cat] = catValues[cat].size() + 1;
					catValues[cat].put(fields[j], new Integer(catValues[cat].size() + 1));
				}
				else {
					data[row][cat] = (double)catValues[cat].get(fields[j]);
				}
				
				cat++;
			}
			else {
				try {
					data[row][con] = Double.parseDouble(fields[j]);
				}
				catch(NumberFormatException e){
					data[row][con] = -1;
				}
				con++;
			}
		}
		if (hasClassData) {
			classLabels[row] = fields[fields.length-1];		// Assigns last field to class label
		}		
	}


	/**
	 * Creates a classNames array containing unique names for each class from the
	 * classLabels array.
	 * Also creates a classValues array parallel to the classLabels array so each
	 * label can be matched to a numeric value.
	 */
	private void collectClassNames() {
		// Collects the distinct labels first. TreeMap keeps them sorted, so class values are
		// 0-based indices in sorted name order, for example "no" gets 0 and "yes" gets 1.
		classMap = new TreeMap<String, Integer>();	// key: Class name, value: Name value
		for (int i=0; i<classLabels.length; i++) {
			classMap.put(classLabels[i], null);
		}
		Iterator<String> ki = classMap.keySet().iterator();
		classNames = new String[classMap.size()];
		String name;
		for (int j=0; ki.hasNext(); j++) {
			name = ki.next();
			classNames[j] = name;
			classMap.put(name, new Integer(j));
			System.out.println("CLASS NAME : " + name + " value: " + j);
		}
		classValues = new int[classLabels.length];
		for (int i=0; i<classLabels.length; i++)  {
			// Every label was added as a key above, so get never returns null here.
			classValues[i] = classMap.get(classLabels[i]);
		}
	}


	/**
	 * Split using split against common field delimeters.
	 * Make sure we have values between duplicate delimeters in the split - treat
	 * delimeters as separators, not delimeters. Should work for:
	 * comma
	 * tab
	 * white space - can be multiple spaces between fields
	 * 
	 * @param record	raw record line
	 * @return	fields of the record
	 */
	private static String[] getFields(String record) {
		// Tabs become commas before empty fields are filled with "?", but runs of two or more
		// spaces become commas only afterwards. A single space stays inside the field.
		record = record.replaceAll("\t", ",");
		record = record.trim();
		// Each pass resumes after the consumed comma, so a run of three commas needs two passes:
		// "a,,,b" becomes "a,?,,b" and then "a,?,?,b".
		record = record.replaceAll(",,", ",?,");	// Need to do this twice to catch everything
		record = record.replaceAll(",,", ",?,");
		record = record.replaceAll(" {2,}", ",");
		return record.split(",", -1);	// Keeps empty fields at the end
	}
	

}
