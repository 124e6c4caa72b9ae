package model;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts positions of an array by the values they hold, leaving the values in place.
 */
public class Sorter {

	/**
	 * Returns the positions from..to-1 of values, ordered by ascending value.
	 */
	public static int[] indexedDoubleArraySort(double[] values, int from, int to) {
		Integer[] positions = new Integer[to - from];
		for (int i=0; i<positions.length; i++) {
			positions[i] = from + i;
		}
		Arrays.sort(positions, Comparator.comparingDouble(i -> values[i]));
		return Arrays.stream(positions).mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Returns all positions of values, ordered by descending value.
	 */
	public static int[] descendingSort(double[] values) {
		int[] ascending = indexedDoubleArraySort(values, 0, values.length);
		int[] res = new int[ascending.length];
		for (int i=0; i<ascending.length; i++) {
			res[i] = ascending[ascending.length - 1 - i];
		}
		return res;
	}
}
