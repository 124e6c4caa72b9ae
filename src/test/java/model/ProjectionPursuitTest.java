/*
 * Runs projection pursuit in the started visualizer on 40 gaussian rows of 5 variables, where one
 * value is pushed to 30. It checks the 5-by-2 result and that the data were standardized, then
 * draws on the animation thread.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Random;

import org.junit.jupiter.api.Test;

import gui.RPVisualizer;
import gui.Sketch;
import processing.core.PApplet;

class ProjectionPursuitTest {

	@Test
	void computeAnnealsATwoDProjectionThatDrawShows() throws Exception {
		PApplet sketch = Sketch.start();
		Random random = new Random(3);
		double[][] d = new double[40][5];
		for (double[] row : d) for (int j = 0; j < 5; j++) row[j] = random.nextGaussian();
		d[0][1] = 30;
		ProjectionPursuit pursuit = new ProjectionPursuit(sketch, null, 400, 150, 200, null, null, 0);
		double[][] r = pursuit.compute(d, RPVisualizer.OUTLYING);
		assertEquals(5, r.length);
		assertEquals(2, r[0].length);
		// The pursuit runs on the standardized data.
		for (int j = 0; j < 5; j++) {
			double mean = 0, var = 0;
			for (double[] row : pursuit.data) mean += row[j] / 40;
			// Sample variance with n - 1 = 39 in the denominator.
			for (double[] row : pursuit.data) var += (row[j] - mean) * (row[j] - mean) / 39;
			assertEquals(0, mean, 1e-9);
			assertEquals(1, var, 1e-9);
		}
		int corner = Sketch.call(() -> {
			pursuit.draw();
			// The pixel is read in the same task as draw, so no later frame paints over it before
			// the check.
			return sketch.get(401, 151);
		});
		assertEquals(0xff000000, corner);
	}
}
