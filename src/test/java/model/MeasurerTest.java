/*
 * Checks the static similarity and union measures on small vectors whose results can be worked out
 * by hand.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import scores.ProjectionInfo;

class MeasurerTest {

	@Test
	void cosineSimilarityAndPearsonCorrelation() {
		// The pair holding NaN does not change the result: (1, 2) and (2, 4) are parallel, so the
		// cosine is 1.
		assertEquals(1, SimilarityMeasurer.computeCosineSimilarity(new double[] {1, 2, Double.NaN}, new double[] {2, 4, 7}), 1e-12);
		assertEquals(0, SimilarityMeasurer.computeCosineSimilarity(new int[] {1, 0}, new int[] {0, 3}), 1e-12);
		// Vectors of different lengths give Double.MIN_VALUE instead of throwing.
		assertEquals(Double.MIN_VALUE, SimilarityMeasurer.computeCosineSimilarity(new double[] {1}, new double[] {1, 2}));
		assertEquals(1, SimilarityMeasurer.computePearsonCorrelation(new double[] {1, 2, 3}, new double[] {2, 4, 6}), 1e-12);
		// Dropping the NaN pair leaves (1, 2, 3) against (3, 2, 1), a perfect inverse relation, so
		// the result is -1.
		assertEquals(-1, SimilarityMeasurer.computePearsonCorrelation(new double[] {1, 2, 3, Double.NaN}, new double[] {3, 2, 1, 0}), 1e-12);
	}

	@Test
	void unionsOfWeightVectorsAndOfProjections() {
		assertArrayEquals(new int[] {1, 0, 1, 0, 1, 0, 0, 1, 1}, UnionMeasurer.simpleUnion(new int[] {-2, 0, 3}, new int[] {3, 0, 0}));
		// For inputs of length 2 the orthogonal union has 6 entries; inputs of different lengths
		// give null.
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 1}, UnionMeasurer.orthogonalUnion(new int[] {-1, 2}, new int[] {2, 2}));
		assertNull(UnionMeasurer.orthogonalUnion(new int[] {1}, new int[] {1, 2}));
		// presenceUnion marks 1 where either input is nonzero, countUnion counts the nonzero
		// inputs per entry, and sumUnion adds entries: 3 + -3 = 0 and 1 + 1 = 2.
		assertArrayEquals(new int[] {0, 1, 1}, UnionMeasurer.presenceUnion(new int[] {0, 1, 0}, new int[] {0, 0, 2}));
		assertArrayEquals(new int[] {2, 1, 0}, UnionMeasurer.countUnion(new int[] {1, 1, 0}, new int[] {1, 0, 0}));
		assertArrayEquals(new int[] {0, 2}, UnionMeasurer.sumUnion(new int[] {3, 1}, new int[] {-3, 1}));
		// The ProjectionInfo overloads spread the weights over 4 variables by index: both
		// projections use variable 2, so its count is 2 and its sum is 1 + 0.25 = 1.25.
		ProjectionInfo a = new ProjectionInfo(new int[] {0, 2}, new double[] {0.4, 1});
		ProjectionInfo b = new ProjectionInfo(new int[] {2, 3}, new double[] {0.25, -1});
		assertArrayEquals(new int[] {1, 0, 1, 1}, UnionMeasurer.presenceUnion(a, b, 4));
		assertArrayEquals(new int[] {1, 0, 2, 1}, UnionMeasurer.countUnion(a, b, 4));
		assertArrayEquals(new double[] {0.4, 0, 1.25, -1}, UnionMeasurer.sumUnion(a, b, 4), 1e-12);
	}
}
