/*
 * Checks three binners on small point sets with hand-computed counts, centroids and colours: a
 * one-dimensional interval binner, a rectangular grid, and a kD binner that joins points to given
 * centers.
 */
package scores;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class BinnerTest {

	@Test
	void intervalAndRectBinnersCountPointsAndTheirCentroids() {
		IntervalBinner interval = new IntervalBinner(4);
		// With 4 bins, 0.1, 0.2 and -3 fall in bin 0 and 0.6 in bin 2 (0.6 * 4 = 2.4); 1.0 lands
		// in the last bin and NaN is dropped. The first centroid is (0.1 + 0.2 - 3) / 3 = -0.9.
		interval.compute(null, new double[] {0.1, 0.2, 0.6, 1.0, Double.NaN, -3});
		assertArrayEquals(new int[] {3, 0, 1, 1}, interval.getCounts());
		assertEquals(-0.9, interval.getBinnedData()[0][0], 1e-12);
		assertEquals(1.0, interval.getBinnedData()[3][0], 1e-12);

		RectBinner rect = new RectBinner(3);
		// On a 3-by-3 grid, (0.1, 0.1) goes to cell [0][1]'s neighbour [0][0], and (0.9, 0.5) and
		// (0.8, 0.6) share cell [2][1] with centroid (0.85, 0.55). The point with a NaN coordinate
		// is left out and gets no colour.
		rect.compute(null, new double[] {0.1, 0.9, 0.95, 0.8}, new double[] {0.1, 0.5, Double.NaN, 0.6});
		Bin[][] bins = rect.getBins();
		assertEquals(1, bins[0][0].count);
		assertEquals(2, bins[2][1].count);
		assertArrayEquals(new double[] {0.85, 0.55}, bins[2][1].centroid, 1e-12);
		assertEquals(Color.BLUE, rect.ptColors[0]);
		assertEquals(Color.ORANGE, rect.ptColors[1]);
		assertNull(rect.ptColors[2]);
		assertEquals(Color.ORANGE, bins[2][1].color);
	}

	@Test
	void kdBinsJoinTheirClosestCenterAndFarPointsBinAlone() {
		double[][] pts = new double[40][];
		int[] classes = new int[40];
		for (int k = 0; k < 20; k++) pts[k] = new double[] {0.01 * k, 0};
		for (int k = 20; k < 39; k++) {
			pts[k] = new double[] {10, 10 + 0.01 * k};
			classes[k] = 1;
		}
		pts[39] = new double[] {1000, 1000};
		classes[39] = 2;
		kDBinner binner = new kDBinner();
		// The centers are points 0 and 20. Points 0 to 19 average x = 0.095, and points 20 to 38
		// average y = 10.29. Point 39 lies far off, so it forms a third bin at its own position
		// with its own class.
		double[][] bins = binner.getMembershipAndMeans(pts, new int[] {0, 20}, classes);
		assertEquals(3, bins.length);
		assertArrayEquals(new double[] {0.095, 0}, bins[0], 1e-12);
		assertArrayEquals(new double[] {10, 10.29}, bins[1], 1e-12);
		assertArrayEquals(pts[39], bins[2]);
		assertArrayEquals(new int[] {0, 1, 2}, binner.getBinClasses());
		// (1, 1) is nearest bin 0 and (9, 9) is nearest bin 1.
		assertArrayEquals(new int[] {0, 1}, binner.getClosestPoints(new double[][] {{1, 1}, {9, 9}}, bins));
		// Every point its own center.
		assertEquals(40, binner.computeMeansClustering(pts, 40, null).length);
		// Asking for 50 centers from 40 points still gives 40 bins, and it must return within 10
		// seconds.
		assertEquals(40, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> binner.computeMeansClustering(pts, 50, null)).length);
		// A single point with one center gives null.
		assertNull(binner.computeMeansClustering(new double[][] {{1, 2}}, 1, null));
	}
}
