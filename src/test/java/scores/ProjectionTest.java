/*
 * Checks random projection building, scoring and similarity on seeded data, and the edits a
 * ProjectionInfo allows: move, reset, shuffle and clip. Projections pick a square root's worth of
 * variables with weights of plus or minus one. Sorting puts the highest score first.
 */
package scores;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProjectionTest {

	@Test
	void randomProjectionsTakeTheRootOfTheVariablesAndOneDIsScored() {
		Random random = new Random(5);
		double[][] data = new double[30][16];
		for (double[] row : data) for (int j = 0; j < 16; j++) row[j] = random.nextDouble();
		// The seeded generator makes the chosen variables repeat from run to run.
		Projection projection = new Projection(new Random(1));
		ScagnosticScorer scorer = new ScagnosticScorer();
		scorer.setTypeSelection(4);
		// 16 variables give projections of 4 distinct indices, and the stored score equals what
		// the scorer gives on its own.
		ProjectionInfo one = projection.random1DProjection(data, 16, scorer);
		assertEquals(4, one.getLength());
		assertEquals(4, Arrays.stream(one.getIndices()).distinct().count());
		assertEquals(scorer.score1DProjection(data, one), one.getScore());
		// A scorer with no type selected scores -1.
		assertEquals(-1, new ScagnosticScorer().score1DProjection(data, one));
		ProjectionInfo[] k = projection.randomkDProjection(data, 16, 5, scorer);
		assertEquals(5, k.length);
		// Column p of a projected row is the sum of the weight times the value over projection p's
		// variables.
		double[][] projected = Projection.getDataForProjections(data, k);
		double sum = 0;
		for (int j = 0; j < 4; j++) {
			assertEquals(1, Math.abs(k[2].getWeights()[j]));
			sum += data[7][k[2].getIndices()[j]] * k[2].getWeights()[j];
		}
		assertEquals(sum, projected[7][2], 1e-12);
		// Asking for more variables than there are gives them all.
		assertArrayEquals(new int[] {0, 1, 2}, projection.selectRandomVariables(3, 5, null));
	}

	@Test
	void similarityOfProjectionsAndTheirRanking() {
		ProjectionInfo a = new ProjectionInfo(new int[] {0, 1}, new double[] {1, 1});
		ProjectionInfo negated = new ProjectionInfo(new int[] {1, 0}, new double[] {-1, -1});
		ProjectionInfo other = new ProjectionInfo(new int[] {2, 3}, new double[] {1, 1});
		Projection projection = new Projection(new Random());
		// The same variables with all weights negated count as similar. Null slots are skipped,
		// and an array holding only null finds nothing similar.
		assertTrue(projection.isSimilarProjection(new ProjectionInfo[] {a, null}, negated, 4));
		assertFalse(projection.isSimilarProjection(new ProjectionInfo[] {a, negated}, other, 4));
		assertFalse(projection.isSimilarProjection(new ProjectionInfo[] {null}, a, 4));
		a.setScore(0.2);
		negated.setScore(0.9);
		other.setScore(0.5);
		// Scores 0.9, 0.5 and 0.2 come back in descending order.
		ProjectionInfo[] sorted = new ScagnosticScorer().sortProjections(new ProjectionInfo[] {a, negated, other});
		assertSame(negated, sorted[0]);
		assertSame(other, sorted[1]);
		assertSame(a, sorted[2]);
	}

	@Test
	void moveResetShuffleAndClip() {
		ProjectionInfo p = new ProjectionInfo(new int[] {0, 1, 2}, new double[] {1, 2, 3});
		// move flips exactly one weight's sign, and reset restores the weights given at
		// construction.
		p.move();
		assertEquals(1, Arrays.stream(p.getWeights()).filter(w -> w < 0).count());
		p.reset();
		assertArrayEquals(new double[] {1, 2, 3}, p.getWeights());
		// A uniform shuffle keeps each index with its weight and sometimes leaves a pair in place.
		Set<String> orders = new HashSet<String>();
		for (int i = 0; i < 100; i++) {
			// Weights equal to the indices show that each pair moves together; over 100 shuffles
			// both orders appear.
			ProjectionInfo pair = new ProjectionInfo(new int[] {0, 1}, new double[] {0, 1});
			pair.shuffle();
			assertEquals(pair.getIndices()[0], (int) pair.getWeights()[0]);
			orders.add(Arrays.toString(pair.getIndices()));
		}
		assertEquals(2, orders.size());
		// clip keeps the first n entries; a larger n leaves the length at 2.
		p.clip(2);
		assertArrayEquals(new int[] {0, 1}, p.getIndices());
		assertArrayEquals(new double[] {1, 2}, p.getWeights());
		p.clip(5);
		assertEquals(2, p.getLength());
	}
}
