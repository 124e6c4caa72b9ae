package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import data.DataSource;
import processing.core.PApplet;

/**
 * Public drawing parts that a caller puts in a sketch, drawn over the visualizer's window.
 */
class PlotPartsTest {

	static RPVisualizer app;

	@BeforeAll
	static void open() throws Exception {
		app = Sketch.start();
	}

	@Test
	void letterValuesThresholdsAndKOfOneToAHundred() {
		double[] values = new double[100];
		for (int i = 0; i < 100; i++) values[i] = 100 - i;
		LetterValueBoxPlot lvb = new LetterValueBoxPlot(values, true);
		assertEquals(5, lvb.getProportionK(.05));
		assertArrayEquals(new double[] {4, 7, 13, 25.5, 50.5, 50.5, 75.5, 88, 94, 97}, lvb.Q);
		assertEquals(4, lvb.getLowerThreshold());
		assertEquals(97, lvb.geUpperThreshold());
		assertEquals(4, lvb.getTrustworthyK(0.05));
		assertEquals(49.0 / 99, lvb.nd[49], 1e-12);
		// The MST of two points has a single length.
		assertEquals(3, new LetterValueBoxPlot(new double[] {3}, true).geUpperThreshold());
	}

	@Test
	void theLetterValueBoxPlotDrawsItsBoxes() throws Exception {
		double[] values = new double[100];
		for (int i = 0; i < 100; i++) values[i] = i;
		LetterValueBoxPlot lvb = new LetterValueBoxPlot(values, true);
		// The box from the lower to the upper fourth, at 1/4 to 3/4 of the width of 190.
		int inside = Sketch.call(() -> {
			lvb.draw(400, 150, 200, 50, app);
			return app.get(470, 175);
		});
		assertEquals(Color.GRAY.getRGB(), inside);
	}

	@Test
	void aFeaturePlotBinsTheColumnsOfTheTopPairAndShowsEachOnesHistogramAlongItsAxis() throws Exception {
		double[][] data = new double[200][2];
		for (int i = 0; i < 200; i++) {
			data[i][0] = Math.pow(i / 199.0, 2);
			data[i][1] = 1 - data[i][0];
		}
		DataSource ds = new DataSource(data, null, null, null, 0, 2, 200, new String[] {"X", "Y"}, null);
		FeaturePlot plot = new FeaturePlot(200, ds, app);
		plot.setFeatures(new int[][] {{0}, {1}}, new double[][] {{0.8}, {0.7}});
		plot.setXY(400, 150);
		// X crowds near 0 and Y near 1: above the plot the first of the 10 bars is full and the
		// last empty; right of it the bar at the top is full and the one at the bottom empty.
		int[] bars = Sketch.call(() -> {
			app.fill(0);
			app.rect(400, 150, 200, 200);
			plot.draw();
			return new int[] {app.get(418, 170), app.get(562, 170), app.get(582, 188), app.get(582, 332)};
		});
		int bar = Color.DARK_GRAY.getRGB();
		assertArrayEquals(new int[] {bar, 0xff000000, bar, 0xff000000}, bars);
		// Points all along X: circles across the whole width of the plot.
		int columns = Sketch.call(() -> {
			plot.draw();
			Set<Integer> lit = new HashSet<Integer>();
			for (int x = 410; x < 410 + plot.PLOTSIZE; x++) {
				for (int y = 175; y < 175 + plot.PLOTSIZE; y++) {
					if (app.get(x, y) == Color.LIGHT_GRAY.getRGB()) lit.add(x);
				}
			}
			return lit.size();
		});
		assertTrue(columns > plot.PLOTSIZE / 3, "" + columns);
	}

	@Test
	void aForcedNodeSumsItsForcesAndIsDrawnAsSelectedHoveredOrPlain() throws Exception {
		ForcedNode node = new ForcedNode(new Vector3D(430, 180, 0));
		node.setMass(2);
		assertEquals(40, node.h);
		node.applyForce(new Vector3D(1, 2, 0));
		node.applyForce(new Vector3D(1, 0, 3));
		assertEquals(2, node.getForce().x);
		assertEquals(2, node.getForce().y);
		assertEquals(3, node.getForce().z);
		node.g = new Graph();
		int plain = drawn(node, 430, 180);
		node.g.hoverNode = node;
		int hovered = drawn(node, 430, 180);
		node.g.selectedNode = node;
		int ring = drawn(node, 450, 180);
		assertEquals(64, plain & 0xff, 2);
		assertEquals(128, hovered & 0xff, 2);
		assertTrue((ring & 0xff) > ((ring >> 16) & 0xff) + 40, Integer.toHexString(ring));
	}

	/** Draws the node over black and reads the pixel at (x, y). */
	static int drawn(ForcedNode node, int x, int y) throws Exception {
		return Sketch.call(() -> {
			app.pushStyle();
			app.colorMode(PApplet.RGB, 255);
			app.ellipseMode(PApplet.CENTER);
			app.fill(0);
			app.noStroke();
			app.rect(380, 130, 100, 100);
			node.draw(app);
			app.popStyle();
			return app.get(x, y);
		});
	}
}
