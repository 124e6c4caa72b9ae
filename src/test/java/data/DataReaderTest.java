/*
 * Checks how DataReader turns a delimited text file into a DataSource. Each test writes its text
 * to data.txt in a fresh temporary directory and reads it with the class and row-name flags it
 * needs. It then compares the counts, cells, row names and class values. Missing and empty fields
 * read as -1, and a $ column is read as category numbers. The last test reads through RPLister to
 * see each variable scaled to [0,1].
 */
package data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.RPLister;

class DataReaderTest {

	@TempDir
	Path dir;

	/**
	 * Every call writes the same file name, so each read sees only the text it was just given.
	 */
	String file(String text) throws Exception {
		Path p = dir.resolve("data.txt");
		Files.write(p, text.getBytes());
		return p.toString();
	}

	/**
	 * The flags follow the constructor's order: file path, class column, then row names.
	 */
	DataSource read(String text, boolean hasClass, boolean hasRowNames) throws Exception {
		return new DataReader(file(text), hasClass, hasRowNames).readFile();
	}

	@Test
	void everyVariableIsReadWithOrWithoutRowNames() throws Exception {
		// With row names on, the id column is taken out of the variables, leaving three.
		DataSource ds = read("id,A,B,C\nr1,1,2,3\nr2,4,,6\n", false, true);
		assertEquals(3, ds.nVars);
		assertEquals(2, ds.nPts);
		assertArrayEquals(new double[] {1, 2, 3}, ds.data[0]);
		// A missing value reads as -1.
		assertArrayEquals(new double[] {4, -1, 6}, ds.data[1]);
		assertArrayEquals(new String[] {"r1", "r2"}, ds.rowNames);
		// A tab and a run of two spaces both split fields here, and without row names every column
		// is a variable.
		ds = read("A\tB\tC\n1\t2  3\n", false, false);
		assertArrayEquals(new double[] {1, 2, 3}, ds.data[0]);
		assertNull(ds.rowNames);
	}

	@Test
	void blankLinesAreSkippedAndEmptyLastFieldsAreMissing() throws Exception {
		// The blank lines add no rows, so nPts is 2, and the trailing comma still makes an empty
		// third field.
		DataSource ds = read("A,B,C\n1,2,\n\n4,5,6\n\n", false, false);
		assertEquals(2, ds.nPts);
		assertArrayEquals(new double[] {1, 2, -1}, ds.data[0]);
		assertArrayEquals(new double[] {4, 5, 6}, ds.data[1]);
		// Two tabs at the end give two empty fields, so both B and C are missing.
		assertArrayEquals(new double[] {7, -1, -1}, read("A\tB\tC\n7\t\t\n", false, false).data[0]);
	}

	@Test
	void aMissingFileIsReportedAndStopsTheRead() throws Exception {
		// Closes the "Dataset file not found." message as a user would.
		Thread closer = new Thread(() -> {
			// Polls every 100 ms for as long as the read takes, and disposes each showing dialog
			// on the event queue so the read can go on and throw.
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) EventQueue.invokeLater(w::dispose);
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Being interrupted from the finally block is the only way this loop ends.
					return;
				}
			}
		});
		closer.start();
		try {
			assertThrows(UncheckedIOException.class, () -> new DataReader(dir.resolve("none.txt").toString(), false, false).readFile());
		} finally {
			// Runs even when the assertion fails, so the closer never outlives the test.
			closer.interrupt();
		}
	}

	@Test
	void aDollarColumnIsCategoricalWithOrWithoutRowNames() throws Exception {
		String rows = "red,2\nblue,5\nred,7\n";
		// The (?m)^ pattern puts "r," before every line, so both files hold the same values, one
		// with a row-name column.
		DataSource named = read("id,A$,B\n" + rows.replaceAll("(?m)^", "r,"), false, true);
		DataSource plain = read("A$,B\n" + rows, false, false);
		for (DataSource ds : new DataSource[] {named, plain}) {
			// Red reads as 1 and blue as 2 in both files, whether or not a row-name column comes
			// first.
			assertArrayEquals(new double[] {1, 2}, ds.data[0]);
			assertArrayEquals(new double[] {2, 5}, ds.data[1]);
			assertArrayEquals(new double[] {1, 7}, ds.data[2]);
		}
	}

	@Test
	void theLastColumnGivesTheClassValuesInNameOrder() throws Exception {
		// The class column leaves two variables, and with the names in order, no is 0 and yes is
		// 1.
		DataSource ds = read("A,B,class\n1,2,yes\n3,4,no\n5,6,yes\n", true, false);
		assertEquals(2, ds.nVars);
		assertEquals(2, ds.nClasses);
		assertArrayEquals(new int[] {1, 0, 1}, ds.classValues);
		assertArrayEquals(new double[] {3, 4}, ds.data[1]);
		assertEquals(0, read("A,B\n1,2\n", false, false).nClasses);
	}

	@Test
	void theListerScalesEachVariableToZeroOne() throws Exception {
		// Column A spans 1 to 3 and B spans 10 to 40, so row 0 holds both minimums and row 1 both
		// maximums.
		DataSource ds = new RPLister(file("A,B\n1,10\n3,40\n2,20\n"), -1, -1).inputData;
		assertArrayEquals(new double[] {0, 0}, ds.data[0]);
		assertArrayEquals(new double[] {1, 1}, ds.data[1]);
		// For row 2, A gives (2-1)/(3-1) = 0.5 and B gives (20-10)/(40-10) = 1/3, hence the
		// tolerance.
		assertArrayEquals(new double[] {0.5, 1.0 / 3}, ds.data[2], 1e-12);
	}
}
