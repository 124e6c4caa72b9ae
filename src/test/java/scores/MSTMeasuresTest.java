/*
 * Checks the minimum-spanning-tree measures on points laid out so that each expected value can be
 * worked by hand. It covers the stringy, sparse, striated and clumpy shapes, outliers found by
 * letter values and by Tukey's rule, inliers, anomaly precision and recall, and the stats file.
 * Each check uses a fresh MSTMeasures because outliers and inliers are kept on the instance.
 */
package scores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSTMeasuresTest {

	/** Points on the x axis at the given positions. */
	static double[][] onALine(double... xs) {
		// Each point is placed at y = 0.
		double[][] pts = new double[xs.length][];
		for (int i = 0; i < xs.length; i++) pts[i] = new double[] {xs[i], 0};
		return pts;
	}

	@Test
	void theFiveMeasuresOfKnownShapes() {
		double[][] line = onALine(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		// Points one apart on a line form a single path, which scores 1.
		assertEquals(1.0, new MSTMeasures().computeStringyMeasure(line), 1e-12);
		// The 90th percentile edge over 1000, less a little for the 10 points.
		assertEquals(0.001 * (0.7 + 0.3 / (1 + 0.02 * 0.02)), new MSTMeasures().computeSparsenessMeasure(line), 1e-12);
		// A staircase turns by a right angle at every point: 7 of its 9 edges have two such ends.
		double[][] stairs = new double[10][];
		// Integer division alternates the steps: (0, 0), (1, 0), (1, 1), (2, 1) and so on.
		for (int i = 0; i < 10; i++) stairs[i] = new double[] {(i + 1) / 2, i / 2};
		assertEquals(7.0 / 9, new MSTMeasures().computeStriationMeasure(stairs), 1e-12);
		// Two clumps of five points, 100 apart: 5 * (1 - 1/100) * 2 / 10.
		double[][] clumps = onALine(0, 1, 2, 3, 4, 104, 105, 106, 107, 108);
		assertEquals(0.99, new MSTMeasures().computeClumpyMeasure(clumps), 1e-12);
	}

	@Test
	void outliersAreTheEndsOfLongEdgesByLetterValuesAndByTukey() throws Exception {
		// The gaps alternate 1 and 2 and sum to 13, then an edge of 87 runs to 100. The tree's
		// total length is therefore 100, and the long edge gives 87 / 100; its far end, point 10,
		// is the outlier.
		double[][] pts = onALine(0, 1, 3, 4, 6, 7, 9, 10, 12, 13, 100);
		MSTMeasures lvb = new MSTMeasures();
		assertEquals(87.0 / 100, lvb.computeOutlierMeasure(pts), 1e-12);
		assertEquals(Arrays.asList(10), lvb.getOutliers());
		MSTMeasures tukey = new MSTMeasures();
		assertEquals(87.0 / 100, tukey.computeTukeyOutlierMeasure(pts), 1e-12);
		assertEquals(Arrays.asList(10), tukey.getOutliers());
		Path file = Files.createTempFile("outliers", ".txt");
		// The outliers are written one index per line.
		tukey.writeOutliers(file.toString());
		assertEquals(Arrays.asList("10"), Files.readAllLines(file));
	}

	@Test
	void inliersHaveOnlyEdgesAtMostTheLowerLetterValue() {
		MSTMeasures m = new MSTMeasures();
		// The edges are 0.5, 1.5, 2, 2 and 2. Only point 0 has all its edges at or below the lower
		// letter value; point 1 also has the 1.5 edge.
		m.computeLVBInliers(onALine(0, 0.5, 2, 4, 6, 8));
		assertEquals(Arrays.asList(0), m.getInliers());
	}

	@Test
	void anomaliesAreEvaluatedAgainstTheRareClassesAndStatsAppended(@TempDir Path dir) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured to check what the evaluation prints, and it is restored in finally
		// even if the evaluation throws.
		System.setOut(new PrintStream(out, true));
		try {
			// Two points are flagged and two are listed, with one in common, giving precision 1/2
			// and recall 1/2. The second call, with an empty list, must add no PRECISION line.
			MSTMeasures.evaluateAnomalies(new int[] {4, 0, 0, 5}, "data/shuttle.txt", new ArrayList<Integer>(Arrays.asList(0, 1)));
			MSTMeasures.evaluateAnomalies(new int[] {4, 0}, "data/other.txt", new ArrayList<Integer>());
		} finally {
			System.setOut(console);
		}
		String printed = out.toString();
		assertTrue(printed.contains("numActual:2 numActualDetected: 1 numDetected: 2"), printed);
		assertTrue(printed.contains("PRECISION = 0.5"), printed);
		assertTrue(printed.contains("RECALL = 0.5"), printed);
		assertEquals(1, printed.split("PRECISION").length - 1);

		Files.deleteIfExists(Paths.get("outlierStats.txt"));
		MSTMeasures.writeOutlierStats("data/shuttle.txt", 10, 3, 20, 7, 4, 3, 6);
		List<String> stats = Files.readAllLines(Paths.get("outlierStats.txt"));
		assertTrue(stats.get(0).startsWith("Dataset, NumInstances"));
		// The data set's name loses its folder and extension, and the arguments are reordered.
		// They are followed by 3/6 = 0.5, 3/4 = 0.75 and their harmonic mean, 2 * 0.5 * 0.75 /
		// 1.25 = 0.6.
		assertEquals("shuttle,10,3,4,20,7,6,0.5,0.75,0.6", stats.get(1));
	}
}
