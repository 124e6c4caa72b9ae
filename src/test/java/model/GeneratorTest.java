/*
 * Checks the data generator through the files it writes under generatedData. The first test runs
 * the generator's main and checks the striated data set's size, header and two sampled columns
 * against its V- listing of 50 variables. The second test calls each generating method, writes the
 * result and reads it back: gaussian, clustered, uniform and noisy data. The tests read and write
 * relative to the working directory, and the noise test also writes one level above it.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GeneratorTest {

	/**
	 * Reads every line of a file in generatedData, header included.
	 */
	static List<String> lines(String file) throws Exception {
		return Files.readAllLines(Paths.get("generatedData", file));
	}

	/**
	 * Skips the header row and parses field j of each remaining row, splitting on commas; a row
	 * with fewer than j + 1 fields throws.
	 */
	static double[] column(List<String> rows, int j) {
		return rows.stream().skip(1).mapToDouble(r -> Double.parseDouble(r.split(",")[j])).toArray();
	}

	@Test
	void itsStartWritesTheStriatedDataAndItsVariables() throws Exception {
		// With no arguments the generator writes a 5000-row, 500-variable striated set and a V-
		// file naming 50 variables, one per line.
		Generator.main(new String[0]);
		List<String> names = lines("V-striated5000-500-50.txt");
		assertEquals(50, names.size());
		List<String> head;
		// Only the header and five data rows are kept in head; rows starts at 5 for those five, so
		// the count covers data rows alone and must reach 5000.
		try (BufferedReader r = new BufferedReader(new FileReader("generatedData/striated5000-500-50.txt"))) {
			head = Arrays.asList(r.readLine(), r.readLine(), r.readLine(), r.readLine(), r.readLine(), r.readLine());
			long rows = 5;
			while (r.readLine() != null) rows++;
			assertEquals(5000, rows);
		}
		String[] header = head.get(0).split(",");
		assertEquals(500, header.length);
		assertEquals("S0", header[0]);
		assertEquals("S499", header[499]);
		// The discrete variables come first: whole numbers 0 to 4.
		int discrete = Integer.parseInt(names.get(0).substring(1));
		// The listed names look like V123, so substring(1) gives the column index to check in the
		// five sampled rows.
		for (double v : column(head, discrete)) assertTrue(v == Math.floor(v) && v >= 0 && v <= 4, "" + v);
		int uniform = Integer.parseInt(names.get(49).substring(1));
		for (double v : column(head, uniform)) assertTrue(v >= 0 && v < 1, "" + v);
	}

	@Test
	void aCallerGeneratesAndWritesEachKindOfData() throws Exception {
		// The directory is made first because this test may run before the other one creates it.
		new File("generatedData").mkdirs();
		Generator g = new Generator();
		// 20 rows of 3 variables, so the file holds the header plus 20 rows, 21 lines.
		g.generateGaussian(20, 3);
		g.writeToFile("gauss.txt");
		List<String> gauss = lines("gauss.txt");
		assertEquals("V0,V1,V2", gauss.get(0));
		assertEquals(21, gauss.size());

		g.generateGaussianClusters(30, 6, 2, "clusters.txt");
		g.writeToFile("clusters.txt");
		List<String> clusters = lines("clusters.txt");
		List<String> used = lines("V-clusters.txt");
		assertEquals(2, used.size());
		// CLASS comes after the six variables, so column 6 holds each row's class, 0 or 1.
		assertTrue(clusters.get(0).endsWith(",CLASS"));
		// The first rows are the centroids: 1 in their own variable.
		int own = Integer.parseInt(used.get(0).substring(1));
		assertEquals(1.0, column(clusters, own)[0]);
		assertEquals(0.0, column(clusters, own)[1]);
		for (double c : column(clusters, 6)) assertTrue(c == 0 || c == 1);

		g.generateUniform(10, 2);
		g.writeToFile("uniform.txt");
		for (double v : column(lines("uniform.txt"), 1)) assertTrue(v >= 0 && v < 1);

		// addNoiseToRandu reads its input from ../Linf/generatedData, so the test writes a 2-row,
		// 3-variable input there.
		Files.createDirectories(Paths.get("../Linf/generatedData"));
		Files.write(Paths.get("../Linf/generatedData/randu.txt"), "X,Y,Z\n1,2,3\n4,5,6\n".getBytes());
		g.addNoiseToRandu("randu.txt", 2, 5, 3);
		g.writeToFile("randu-noise.txt");
		// The listing names the input's own variables, and its file name carries the three
		// arguments.
		assertEquals(Arrays.asList("X", "Y", "Z"), lines("V-randu-noise2-5-3.txt"));
		List<String> noisy = lines("randu-noise.txt");
		assertEquals("X,Y,Z, NOISE0, NOISE1", noisy.get(0));
		// The noise columns are appended after Z, so column 2 still holds Z's values 3 and 6.
		assertArrayEquals(new double[] {3, 6}, column(noisy, 2));
	}
}
