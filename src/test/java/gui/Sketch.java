package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import controlP5.Controller;
import controlP5.Place;
import model.Main;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Test helper: starts the visualizer once per test run, as model.Main does, drives it with mouse
 * and key events, runs code on its animation thread and keeps what it prints.
 */
public final class Sketch {

	private static RPVisualizer app;
	private static final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Registered with the sketch: runs the tasks queued before this frame's turn, after its draw
	 * and its events. A task queued meanwhile waits for the next frame.
	 */
	public static class Hook {
		public void draw() {
			for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
		}
	}

	public static synchronized RPVisualizer start() throws Exception {
		if (app != null) return app;
		// The AWT file dialog, whose fields a test can fill in as a user types into them.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}
		}, true));
		Main.main(new String[0]);
		for (int i = 0; i < 300 && (app = find(Frame.getFrames())) == null; i++) Thread.sleep(100);
		if (app == null) throw new AssertionError("the visualizer's window did not open");
		app.registerMethod("draw", new Hook());
		frames(2);
		return app;
	}

	private static RPVisualizer find(Component[] components) {
		for (Component c : components) {
			if (c instanceof RPVisualizer) return (RPVisualizer) c;
			if (c instanceof Container) {
				RPVisualizer found = find(((Container) c).getComponents());
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Runs task on the animation thread and returns its result. */
	public static <T> T call(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		tasks.add(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(180, TimeUnit.SECONDS);
	}

	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) call(() -> null);
	}

	/** What the program printed since the last call. */
	public static String printed() {
		synchronized (printed) {
			String s = printed.toString();
			printed.reset();
			return s;
		}
	}

	static void mouse(int action, int x, int y) {
		app.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
	}

	static void hover(int x, int y) throws Exception {
		mouse(MouseEvent.MOVE, x, y);
		frames(3);
	}

	static void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOVE, x, y);
		mouse(MouseEvent.PRESS, x, y);
		mouse(MouseEvent.RELEASE, x, y);
		frames(2);
	}

	static void click(int[] at) throws Exception {
		click(at[0], at[1]);
	}

	static void click(Controller c) throws Exception {
		click(Place.of(c));
	}

	static void click(String control) throws Exception {
		click(app.controlP5.controller(control));
	}

	/** Presses at (x1, y1), drags to (x2, y2), lets the sketch draw, then releases. */
	static void drag(int x1, int y1, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOVE, x1, y1);
		mouse(MouseEvent.PRESS, x1, y1);
		mouse(MouseEvent.DRAG, x2, y2);
		frames(3);
		mouse(MouseEvent.RELEASE, x2, y2);
		frames(1);
	}

	static void key(int action, char key, int keyCode) throws Exception {
		app.postEvent(new KeyEvent(null, System.currentTimeMillis(), action, 0, key, keyCode));
		frames(1);
	}

	static void type(char key) throws Exception {
		key(KeyEvent.PRESS, key, key);
		key(KeyEvent.RELEASE, key, key);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String field) throws Exception {
		return (T) field(o, field).get(o);
	}

	static void set(Object o, String field, Object value) throws Exception {
		field(o, field).set(o, value);
	}

	private static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Ticks or unticks a radio button's item by clicking it. */
	static void tick(Controller radio, boolean on) throws Exception {
		if ((radio.value() > 0) != on) click(radio);
	}

	/** Picks a score from the Score list. */
	static void score(int score) throws Exception {
		if ((int) get(app, "scoreType") == score) return;
		click(Place.bar(app.p1));
		click(Place.item(app.p1, score));
	}

	/** Reads file (null: the default) with the flags and the score, through the controls and Update. */
	static void update(String file, boolean hasClass, boolean hasRowNames, int score) throws Exception {
		// Leaves any view of a projection, a variable or the radial graph first, as a user would.
		if (Place.shown(app.controlP5.controller("Return_All"))) click("Return_All");
		if (Place.shown(app.controlP5.controller("Biplot"))) click("Biplot");
		call(() -> {
			set(app, "dataFileName", file);
			return null;
		});
		tick(app.radioButton, hasClass);
		tick(app.radioButton1, hasRowNames);
		score(score);
		click("Update");
	}

	/**
	 * Writes a data file of gaussian values with a header V0.., optionally with row names 1000..
	 * first and classes 0/1 last (numbers, so that they read as variables without the flags).
	 * Rows 0 to 2 lie far out on the first variables.
	 */
	static String dataFile(String name, int rows, int vars, boolean rowNames, boolean classes) throws IOException {
		Random random = new Random(rows * 31 + vars);
		StringBuilder s = new StringBuilder(rowNames ? "id," : "");
		for (int j = 0; j < vars; j++) s.append(j > 0 ? "," : "").append("V").append(j);
		s.append(classes ? ",class\n" : "\n");
		for (int i = 0; i < rows; i++) {
			s.append(rowNames ? (1000 + i) + "," : "");
			for (int j = 0; j < vars; j++) {
				double v = random.nextGaussian() + (i < 3 && j < 3 ? 12 : 0);
				s.append(j > 0 ? "," : "").append(v);
			}
			s.append(classes ? "," + (i % 2) + "\n" : "\n");
		}
		Files.createDirectories(Paths.get(name).toAbsolutePath().getParent());
		Files.write(Paths.get(name), s.toString().getBytes());
		return name;
	}
}
