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
	void theRadarPolygonIsClosed() throws Exception {
		RadarPlot radar = new RadarPlot(400, 150, 210, app);
		// The edge from the last score back to the first, between spokes 4 and 0.
		int orange = Sketch.call(() -> {
			radar.setData(RPVisualizer.scoreNames, new double[] {0.5, 0.5, 0.5, 0.5, 0.5}, 0);
			radar.draw();
			double r = 0.5 * (105 - radar.xPAD), a = 8 * Math.PI / 5;
			int x = (int) (505 + (r + r * Math.cos(a)) / 2), y = (int) (255 + r * Math.sin(a) / 2);
			int found = 0;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					int c = app.get(x + dx, y + dy);
					if (((c >> 16) & 0xff) > 120 && (c & 0xff) < 60) found++;
				}
			}
			return found;
		});
		assertTrue(orange > 0);
	}

	@Test
	void aVarListBeforeItsDataAndASplomOfOneVariableDrawWithoutError() throws Exception {
		VarList list = new VarList(400, 150, 200, 200, app, new String[] {"A"});
		SPLOM splom = new SPLOM(400, 150, 200, 5, app);
		int hovered = Sketch.call(() -> {
			app.mouseX = 450;
			app.mouseY = 200;
			list.draw();
			splom.setData(new int[] {0}, new String[] {"A"}, new double[][] {{0}, {1}, {0.5}}, 0, null, new int[] {0});
			splom.draw();
			return RPVisualizer.hoverVariable;
		});
		assertEquals(-1, hovered);
	}

	@Test
	void aScatterplotsLabelBoxesAndBrushFollowWhatItDraws() throws Exception {
		Scatterplot plot = new Scatterplot(400, 150, 200, null, app, null, 0);
		double[][] data = {{0, 0}, {0.2, 0.3}, {0.8, 0.6}, {1, 1}};
		double[][] axes = {{1, 0}, {0, 1}};
		// RP-0's axis ends at the lower right, pulled in by the width of the labels.
		int hovered = Sketch.call(() -> {
			int pad = (int) app.textWidth("RP-0");
			app.mouseX = 600 - pad + 2;
			app.mouseY = 344;
			plot.draw(data, axes);
			return RPVisualizer.hoverProjection;
		});
		assertEquals(0, hovered);
		// A box over all but the lower left corner brushes rows 1 to 3 once, however many frames
		// it is drawn; shrunk to nothing, it brushes none.
		int[] brushed = Sketch.call(() -> {
			app.mouseX = 401;
			app.mouseY = 151;
			plot.mousePressed();
			app.mouseX = 599;
			app.mouseY = 349;
			plot.mouseDragged();
			plot.draw(data, axes);
			plot.draw(data, axes);
			int all = RPVisualizer.isBrushed.size();
			app.mouseX = 402;
			app.mouseY = 152;
			plot.mouseDragged();
			plot.draw(data, axes);
			plot.mouseReleased();
			return new int[] {all, RPVisualizer.isBrushed.size()};
		});
		assertArrayEquals(new int[] {3, 0}, brushed);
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
