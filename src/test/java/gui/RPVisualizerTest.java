/*
 * Drives the running RPVisualizer sketch through Sketch's helpers, with clicks, drags, key presses
 * and typed characters on its controls. It then reads the sketch's fields, and other state through
 * get, to check what each job left behind. One sketch is started for the whole class and shared by
 * every test. So each test first calls update with its own generated file, flags and score. Tests
 * that change the seed or projection count set them back to 3333 or 20. Tests call printed()
 * before a step and again after it to check what that step printed.
 */
package gui;

import static gui.Sketch.call;
import static gui.Sketch.click;
import static gui.Sketch.dataFile;
import static gui.Sketch.drag;
import static gui.Sketch.frames;
import static gui.Sketch.get;
import static gui.Sketch.hover;
import static gui.Sketch.key;
import static gui.Sketch.mouse;
import static gui.Sketch.printed;
import static gui.Sketch.tick;
import static gui.Sketch.type;
import static gui.Sketch.update;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import controlP5.Place;
import data.DataSource;
import model.RPLister;
import model.Utils;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;
import scores.ProjectionInfo;

/**
 * The visualizer's jobs, in its window, driven by mouse and key events.
 */
class RPVisualizerTest {

	static RPVisualizer app;

	@BeforeAll
	static void open() throws Exception {
		// The brush, the seed text and the chosen file all live in this one sketch, so they carry
		// over from one test to the next.
		app = Sketch.start();
	}

	static String wide() throws Exception {
		// This file has 60 rows and 16 variables, with both extra-column flags off, so every
		// column is a variable.
		return dataFile("wide.txt", 60, 16, false, false);
	}

	/**
	 * The middle is found by integer division, so odd widths and heights round down.
	 */
	static int[] center(Rectangle r) {
		return new int[] {r.x + r.width / 2, r.y + r.height / 2};
	}

	/** A label whose middle lies in no other label, so that a click there picks it alone. */
	static int clearLabel(Rectangle[] labels) {
		// Returns the first label that qualifies, and throws when every middle falls inside
		// another label, since no click would then pick one alone.
		for (int i = 0; i < labels.length; i++) {
			int[] c = center(labels[i]);
			boolean alone = true;
			for (int j = 0; j < labels.length; j++) {
				alone &= j == i || !labels[j].contains(c[0], c[1]);
			}
			if (alone) return i;
		}
		throw new AssertionError("every label overlaps another");
	}

	/**
	 * The biplot, variable list, SPLOM and parallel coordinates must all show the same indices in
	 * the same order.
	 */
	static void assertShowsVariables(int[] expected) {
		assertArrayEquals(expected, app.combinedBiplot.vindices);
		assertArrayEquals(expected, app.varlist.vindices);
		assertArrayEquals(expected, app.splom.vindices);
		assertArrayEquals(expected, app.pcp.pcp.vindices);
	}

	static int[] dominant() throws Exception {
		return get(app, "dominantVariables");
	}

	static String signature(ProjectionInfo[][] list) {
		// Joins each projection's indices and weights in list order, so two signatures are equal
		// only when every projection matches.
		StringBuilder s = new StringBuilder();
		for (ProjectionInfo[] set : list) {
			for (ProjectionInfo p : set) s.append(Arrays.toString(p.getIndices())).append(Arrays.toString(p.getWeights()));
		}
		return s.toString();
	}

	@Test
	void startOpensTheWindowWithItsToolbar() {
		assertEquals(1200, app.width);
		assertEquals(750, app.height);
		// Each toolbar control must exist and be shown before any test clicks it.
		for (String name : new String[] {"Choose_Data", "radioButton", "radioButton1", "score", "scoreList",
				"randomSeed", "seed", "randomProj", "number", "Update", "Show_Random_Variables"}) {
			assertNotNull(app.controlP5.controller(name), name);
			assertTrue(Place.shown(app.controlP5.controller(name)), name);
		}
	}

	@Test
	void chooseDataPicksTheFileThatUpdateReads() throws Exception {
		String path = new File(dataFile("chosen.txt", 30, 7, false, false)).getAbsolutePath();
		chooseData(path);
		assertEquals(path, get(app, "dataFileName"));
		// Cancel keeps the file chosen before.
		chooseData(null);
		assertEquals(path, get(app, "dataFileName"));
		// With both options unticked, the file is read so that all seven generated columns are
		// variables.
		tick(app.radioButton, false);
		tick(app.radioButton1, false);
		click("Update");
		assertEquals(30, RPVisualizer.dataSource.nPts);
		assertEquals(7, RPVisualizer.dataSource.nVars);
	}

	/** Presses Choose_Data, then types path into the file dialog and presses OK, or (null) Cancel. */
	static void chooseData(String path) throws Exception {
		// A press and a release at the button's middle make a click on the sketch.
		int[] at = Place.of(app.controlP5.controller("Choose_Data"));
		mouse(MouseEvent.PRESS, at[0], at[1]);
		mouse(MouseEvent.RELEASE, at[0], at[1]);
		FileDialog dialog = null;
		// Waits up to about ten seconds, 100 tries of 100 ms, for the dialog to show.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof FileDialog && w.isShowing()) dialog = (FileDialog) w;
			}
		}
		assertNotNull(dialog, "no file dialog");
		FileDialog shown = dialog;
		// Runs on the AWT event thread, and invokeAndWait returns only after the button's event
		// has been dispatched.
		EventQueue.invokeAndWait(() -> {
			List<Component> parts = new ArrayList<Component>();
			collect(shown, parts);
			TextField name = null;
			Button ok = null, cancel = null;
			// The first button found is taken as OK and the last as Cancel, and the last text
			// field found becomes the name field.
			for (Component c : parts) {
				if (c instanceof TextField) name = (TextField) c;
				if (c instanceof Button && ok == null) ok = (Button) c;
				if (c instanceof Button) cancel = (Button) c;
			}
			Button pressed = path == null ? cancel : ok;
			// Cancel leaves the text field untouched.
			if (path != null) name.setText(path);
			pressed.dispatchEvent(new ActionEvent(pressed, ActionEvent.ACTION_PERFORMED, pressed.getActionCommand()));
		});
		// Two frames let the sketch pick up the dialog's result before the caller checks it.
		frames(2);
	}

	/**
	 * Depth-first walk, so fields inside nested containers are found too.
	 */
	static void collect(Container c, List<Component> parts) {
		for (Component k : c.getComponents()) {
			parts.add(k);
			if (k instanceof Container) collect((Container) k, parts);
		}
	}

	@Test
	void hasRowNamesAndHasClassChangeHowTheNextUpdateReadsTheFile() throws Exception {
		// The file has 40 rows and 6 variables, plus a row-name and a class column, so read with
		// neither flag all 8 columns are variables.
		String file = dataFile("labelled.txt", 40, 6, true, true);
		update(file, false, false, RPVisualizer.CLUMPY);
		assertEquals(8, RPVisualizer.dataSource.nVars);
		assertEquals(0, RPVisualizer.dataSource.nClasses);
		// Only Has RowNames changes: the file must be read again.
		update(file, false, true, RPVisualizer.CLUMPY);
		DataSource ds = RPVisualizer.dataSource;
		assertEquals(7, ds.nVars);
		assertEquals("1000", ds.rowNames[0]);
		assertSame(ds.rowNames, app.combinedBiplot.rowNames);
		// With both flags on, the class column leaves too, giving 6 variables and two classes, and
		// the biplot shares the classValues array.
		update(file, true, true, RPVisualizer.CLUMPY);
		ds = RPVisualizer.dataSource;
		assertEquals(6, ds.nVars);
		assertEquals(2, ds.nClasses);
		assertEquals(1, ds.classValues[1]);
		assertEquals(2, app.combinedBiplot.nClasses);
		assertSame(ds.classValues, app.combinedBiplot.classLabels);
	}

	@Test
	void theScoreListRanksTheProjections() throws Exception {
		// The STRINGY score both ranks the list and names the histogram.
		update(wide(), false, false, RPVisualizer.STRINGY);
		assertEquals("STRINGY", app.histPlot.label);
		RPLister lister = get(app, "rplister");
		double[] ranked = lister.getRPListScores();
		// Each ranked score equals that set's STRINGY score, and the scores never rise down the
		// list, though ties are allowed.
		for (int i = 0; i < ranked.length; i++) {
			assertEquals(ranked[i], lister.getListScagnosticScores(i)[RPVisualizer.STRINGY]);
			if (i > 0) assertTrue(ranked[i] <= ranked[i - 1]);
		}
	}

	@Test
	void updateReadsBostonByDefaultDrawsThePanelsAndEvaluatesTheOutliers() throws Exception {
		// Copies boston.txt into the working directory, where update reads it when no file is
		// given. Deleting outlierStats.txt first means this run writes a header and one record.
		Files.copy(Paths.get("../../boston.txt"), Paths.get("boston.txt"), StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(Paths.get("outlierStats.txt"));
		call(() -> {
			// Sets seed 3333 and 12 projections per set, and both numbers show up in the stats
			// record.
			app.rseed.setText("3333");
			app.rproj.setText("12");
			return null;
		});
		printed();
		update(null, false, false, RPVisualizer.OUTLYING);
		assertEquals("boston.txt", get(app, "dataFileName"));
		assertEquals(506, RPVisualizer.dataSource.nPts);
		assertEquals(14, RPVisualizer.dataSource.nVars);
		ProjectionInfo[][] list = get(app, "RPlist");
		// There are 10 sets of 12 projections, and one histogram bar per set.
		assertEquals(10, list.length);
		assertEquals(12, list[0].length);
		assertEquals(10, app.histPlot.bars.length);
		assertEquals(5, app.radarPlot.labels.length);
		assertShowsVariables(dominant());
		assertEquals(12, app.rpBiplot.vindices.length);
		RPLister lister = get(app, "rplister");
		// The outliers shown are those of the first set.
		assertEquals(lister.getOutlierList(0), RPVisualizer.isOutlier);
		assertTrue(printed().contains("PRECISION = "));
		List<String> stats = Files.readAllLines(Paths.get("outlierStats.txt"));
		// The file holds a header and one record, which starts with the file name without its
		// extension, the row count and the variable count.
		assertEquals(2, stats.size());
		assertTrue(stats.get(1).startsWith("boston,506,14,"), stats.get(1));
		assertTrue(stats.get(1).contains(",12,3333," + RPVisualizer.isOutlier.size() + ","), stats.get(1));
		// Puts the projection count back to 20 for the later tests.
		call(() -> {
			app.rproj.setText("20");
			return null;
		});
	}

	@Test
	void theTypedSeedIsTheSeed() throws Exception {
		String file = dataFile("seeded.txt", 30, 12, false, false);
		click(app.rseed);
		// Six backspaces clear the field, so 42 is the whole seed.
		for (int i = 0; i < 6; i++) type('\b');
		type('4');
		type('2');
		assertEquals("42", app.rseed.getText());
		update(file, false, false, RPVisualizer.CLUMPY);
		String first = signature(get(app, "RPlist"));
		update(file, false, false, RPVisualizer.CLUMPY);
		// The same seed and file must give the same projections and weights, and a different seed
		// must give different ones.
		assertTrue(first.equals(signature(get(app, "RPlist"))), "the same seed gave other projections");
		call(() -> {
			app.rseed.setText("3333");
			return null;
		});
		update(file, false, false, RPVisualizer.CLUMPY);
		assertFalse(first.equals(signature(get(app, "RPlist"))), "another seed gave the same projections");
	}

	@Test
	void updateComparesTheGeneratedVariablesAndOutliersBesideTheFile() throws Exception {
		// The V- and Outliers- files are named after the data file and sit beside it, and update
		// compares its results against them.
		String file = dataFile("gen/five.txt", 50, 5, false, false);
		// Update must find all four generated variables V0 to V3, both among the dominant
		// variables and in the projections, for the printout to show 100.0.
		Files.write(Paths.get("gen/V-five.txt"), "V0\nV1\nV2\nV3\n".getBytes());
		// Rows 0, 1 and 2 are the actual outliers, so the printout totals 3 actual.
		Files.write(Paths.get("gen/Outliers-five.txt"), "0\n1\n2\n".getBytes());
		printed();
		update(file, false, false, RPVisualizer.OUTLYING);
		String out = printed();
		assertTrue(out.contains("% Generated Variables that match Dominant = 100.0"), out);
		assertTrue(out.contains("% Generated Variables that match RP = 100.0"), out);
		assertTrue(out.contains("total Actual  = 3 total Detected = " + RPVisualizer.isOutlier.size()), out);
	}

	@Test
	void aSeedThatIsNotANumberPrintsAnErrorAndKeepsThePlots() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		Object list = get(app, "RPlist");
		Biplot biplot = app.combinedBiplot;
		call(() -> {
			// This seed can't be read as a number.
			app.rseed.setText("x1");
			return null;
		});
		printed();
		click("Update");
		// The failed update prints an error and keeps the same projection list and biplot objects.
		assertTrue(printed().contains("UPDATE ERROR"));
		assertSame(list, get(app, "RPlist"));
		assertSame(biplot, app.combinedBiplot);
		call(() -> {
			app.rseed.setText("3333");
			return null;
		});
	}

	@Test
	void aHistogramBarPicksAnotherSetAndEveryPanelFollows() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		// Switches to the radial view before the second set is picked.
		click("Radial");
		click(center(app.histPlot.bars[1]));
		assertEquals(1, RPVisualizer.listIndex);
		RPLister lister = get(app, "rplister");
		assertShowsVariables(dominant());
		assertArrayEquals(dominant(), app.radialPlot.topVars);
		// The biplot title ends with the picked set's score.
		assertTrue(app.combinedBiplot.title.endsWith(" " + lister.getRPListScores()[1]));
		assertEquals(lister.getRPlist()[1].length, app.rpBiplot.vindices.length);
		// The radial view places the variables of the new set.
		click("Radial");
		double[] angles = app.radialPlot.varImgPos;
		assertEquals(dominant().length, angles.length);
		for (int i = 0; i < angles.length; i++) {
			// Each variable's angle is 2π/n times its place in sortOrder, so with 8 variables
			// place 3 gives 3π/4.
			assertEquals(2 * Math.PI / angles.length * app.radialPlot.sortOrder[i], angles[i], 1e-9);
		}
	}

	@Test
	void aProjectionLabelHighlightsAndShowsItsVariablesUntilReturnAll() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		// The label's middle lies in no other label, so hovering there selects only projection i.
		int i = clearLabel(app.rpBiplot.labels);
		int[] at = center(app.rpBiplot.labels[i]);
		hover(at[0], at[1]);
		assertEquals(i, RPVisualizer.hoverProjection);
		ProjectionInfo projection = ((ProjectionInfo[][]) get(app, "RPlist"))[RPVisualizer.listIndex][i];
		boolean[] used = call(() -> app.varlist.used);
		// The variable list marks exactly the variables that the hovered projection uses.
		for (int k = 0; k < used.length; k++) {
			assertEquals(projection.hasVariableInProjection(app.varlist.vindices[k]), used[k]);
		}
		// Clicking the label shows only its projection's variables and brings up Return_All.
		click(at);
		assertShowsVariables(projection.getIndices());
		assertTrue(Place.shown(app.controlP5.controller("Return_All")));
		// Return_All sets the selection to -1 and restores the dominant variables, which stay
		// after the radial view is opened.
		click("Return_All");
		assertEquals(-1, RPVisualizer.selectedProjection);
		assertShowsVariables(dominant());
		click("Radial");
		assertShowsVariables(dominant());
	}

	@Test
	void theRadialGraphHighlightsAndShowsAVariableWithItsLinkedVariables() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		click("Radial");
		assertTrue((boolean) get(app, "showRadplot"));
		Point[] pts = app.radialPlot.pts;
		int v = 0;
		// Keeps the last point with no other point within 30 pixels, so hovering hits it alone,
		// and v stays 0 when no point is alone.
		for (int i = 0; i < pts.length; i++) {
			boolean alone = true;
			for (int j = 0; j < pts.length; j++) alone &= j == i || pts[i].distance(pts[j]) > 30;
			if (alone) v = i;
		}
		hover(pts[v].x, pts[v].y);
		assertEquals(app.radialPlot.topVars[v], RPVisualizer.radialSelectedVarIndex);
		// The linked variables are those with a positive graph weight from v, in topVars order.
		List<Integer> linked = new ArrayList<Integer>();
		for (int j = 0; j < pts.length; j++) {
			if (app.radialPlot.graph[v][j] > 0) linked.add(app.radialPlot.topVars[j]);
		}
		// Clicking the point shows just those variables and leaves the radial view.
		click(pts[v].x, pts[v].y);
		assertShowsVariables(linked.stream().mapToInt(Integer::intValue).toArray());
		assertFalse((boolean) get(app, "showRadplot"));
		click("Return_All");
		assertShowsVariables(dominant());
	}

	@Test
	void splomAndBiplotButtonsSwitchTheLeftPanelAndACellColoursItsVariables() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		// A projection's view orders the variables by their biplot, so the cells are permuted. Its
		// view is rebuilt on every press, before the button acts.
		click(center(app.rpBiplot.labels[clearLabel(app.rpBiplot.labels)]));
		click("SPLOM");
		assertTrue((boolean) get(app, "showSPLOM"));
		assertFalse((boolean) get(app, "showBiplot"));
		SPLOM s = app.splom;
		// The pointer sits 5 pixels into the cell one step right of and one step below the
		// top-left cell, and the expected pair is read through flipOrder.
		hover(s.xpos + s.CSIZE + s.BORDER + 5, s.ypos + s.CSIZE + s.BORDER + 5);
		assertArrayEquals(new int[] {s.vindices[s.flipOrder[2]], s.vindices[s.flipOrder[1]]}, RPVisualizer.splomSelected);
		// The strip below the last row of cells holds no cell.
		printed();
		// One pixel above the bottom edge, in the strip below the cells, hovering must print no
		// error.
		hover(s.xpos + 5, s.ypos + s.size - 1);
		assertFalse(printed().contains("ERROR"));
		click("Biplot");
		assertTrue((boolean) get(app, "showBiplot"));
		assertFalse((boolean) get(app, "showSPLOM"));
	}

	@Test
	void showRandomVariablesScoresRandomSubsetsAndShowsTheBest() throws Exception {
		// The file has 30 variables and is scored by OUTLYING.
		update(dataFile("thirty.txt", 40, 30, false, false), false, false, RPVisualizer.OUTLYING);
		printed();
		click("Show_Random_Variables");
		RPLister lister = get(app, "rplister");
		// The best random subset comes first in getRVlist, and the histogram shows the subset
		// scores normalized to [0,1].
		int[] best = lister.getRVlist()[0];
		assertArrayEquals(best, app.randVarBiplot.vindices);
		assertArrayEquals(best, app.varlist.vindices);
		assertArrayEquals(Utils.normalize(lister.getRVListScores()), app.histPlot.scores);
		assertTrue(printed().contains("---- Comparing Random to Rare classes ----"));
		// Turned off, every panel shows the projections again.
		click("Show_Random_Variables");
		assertEquals(0, RPVisualizer.listIndex);
		assertArrayEquals(Utils.normalize(lister.getRPListScores()), app.histPlot.scores);
		// The first listed projection score is again the first set's OUTLYING score.
		assertEquals(lister.getRPListScores()[0], lister.getListScagnosticScores(0)[RPVisualizer.OUTLYING]);
		assertShowsVariables(dominant());
		assertTrue(Place.shown(app.controlP5.controller("Radial")));
	}

	@Test
	void draggingABoxBrushesRowsAndShiftKeepsThem() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		Set<Integer> all = new HashSet<Integer>();
		for (int i = 0; i < 60; i++) all.add(i);
		Biplot b = app.combinedBiplot;
		// The box starts one pixel in from each corner of the square biplot, so it covers every
		// point and brushes all 60 rows.
		drag(b.xpos + 1, b.ypos + 1, b.xpos + b.width - 1, b.ypos + b.width - 1);
		assertEquals(all, new HashSet<Integer>(RPVisualizer.isBrushed));
		// Each row once, though the box was drawn over several frames by both biplots.
		assertEquals(60, RPVisualizer.isBrushed.size());
		// With Shift held, a small second box adds to the brush instead of replacing it, so every
		// row stays brushed.
		key(KeyEvent.PRESS, (char) PConstants.CODED, PConstants.SHIFT);
		drag(b.xpos + 2, b.ypos + 2, b.xpos + 6, b.ypos + 6);
		key(KeyEvent.RELEASE, (char) PConstants.CODED, PConstants.SHIFT);
		assertEquals(all, new HashSet<Integer>(RPVisualizer.isBrushed));
		// A box over the upper half of an axis of the parallel coordinates, one whose variable is
		// not the one at its own index.
		ParallelCoordPlot p = app.pcp.pcp;
		int j = 0;
		while (p.flipOrder[j] == p.ordering[j]) j++;
		int nVars = p.flipOrder.length;
		int drawHeight = p.height - 2 * p.PAD - p.TEXTWIDTH;
		// Axes are spaced by the width without both pads, divided by the variable count and
		// truncated, and the top of each axis is 5 pixels below ypos.
		int axis = p.xpos + p.PAD + (int) ((p.width - 2 * p.PAD) * 1.0 / nVars) * j, top = p.ypos + 5;
		drag(axis - 5, top - 2, axis + 5, top + drawHeight / 2);
		Set<Integer> expected = new HashSet<Integer>();
		for (int i = 0; i < p.data.length; i++) {
			// A value of 1 lies at the top and 0 at the bottom, so 0.75 with a drawHeight of 200
			// gives top+50, inside the box.
			int y = top + drawHeight - (int) (drawHeight * p.data[i][p.flipOrder[j]]);
			if (y > top - 2 && y <= top + drawHeight / 2) expected.add(i);
		}
		assertFalse(expected.isEmpty());
		assertEquals(expected, new HashSet<Integer>(RPVisualizer.isBrushed));
		// The list is as long as the set, so no row is brushed twice.
		assertEquals(expected.size(), RPVisualizer.isBrushed.size());
	}

	@Test
	void anotherFileStartsWithoutTheBrushAndWithItsOwnOutliers() throws Exception {
		update(wide(), false, false, RPVisualizer.OUTLYING);
		Biplot b = app.combinedBiplot;
		// Brushes every row of the wide file before a 20-row file is loaded.
		drag(b.xpos + 1, b.ypos + 1, b.xpos + b.width - 1, b.ypos + b.width - 1);
		assertFalse(RPVisualizer.isBrushed.isEmpty());
		printed();
		update(dataFile("small.txt", 20, 5, false, false), false, false, RPVisualizer.OUTLYING);
		// Two frames let drawing with the new data run before the output is checked.
		frames(2);
		String out = printed();
		assertFalse(out.contains("ERROR"), out);
		assertTrue(out.contains("RPVIS:: outlier score using all data"), out);
		assertTrue(RPVisualizer.isBrushed.isEmpty());
	}

	@Test
	void clickingAVariableLabelInTheBiplotMarksThatVariable() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		Biplot b = app.combinedBiplot;
		int i = clearLabel(b.labels);
		int[] at = center(b.labels[i]);
		// Presses on the sketch thread without a release, so hoverVariable is read straight after
		// the press.
		int marked = call(() -> {
			app.mouseX = at[0];
			app.mouseY = at[1];
			b.mousePressed();
			return RPVisualizer.hoverVariable;
		});
		// Labels follow vindices, so label i marks variable vindices[i].
		assertEquals(b.vindices[i], marked);
	}

	@Test
	void atMostMaxNumVariablesAreDominant() throws Exception {
		// With 100 variables, the dominant list holds exactly MAX_NUM.
		update(dataFile("many.txt", 60, 100, false, false), false, false, RPVisualizer.CLUMPY);
		assertEquals(app.MAX_NUM, dominant().length);
	}

	@Test
	void keyHHidesAndShowsTheBiplotLabels() throws Exception {
		update(wide(), false, false, RPVisualizer.CLUMPY);
		// h hides the labels in both biplots and H shows them again, which leaves them shown for
		// later tests.
		type('h');
		assertFalse(app.combinedBiplot.showLabels);
		assertFalse(app.rpBiplot.showLabels);
		type('H');
		assertTrue(app.combinedBiplot.showLabels);
		assertTrue(app.rpBiplot.showLabels);
	}
}
