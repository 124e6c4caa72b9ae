package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Stand-in for the ControlP5 library: holds the sketch's controls, draws the visible ones over the
 * sketch after its draw() and hands mouse and key events to them. Written from the sketch's calls
 * alone; the library is not served by any registry reachable here.
 */
public class ControlP5 {

	final PApplet applet;
	private final List<Controller> controllers = new ArrayList<Controller>();

	public ControlP5(PApplet applet) {
		this.applet = applet;
		applet.registerMethod("draw", this);
		applet.registerMethod("mouseEvent", this);
		applet.registerMethod("keyEvent", this);
	}

	private <T extends Controller> T add(T controller) {
		controllers.add(controller);
		return controller;
	}

	public Button addButton(String name, float value, int x, int y, int w, int h) {
		Button button = add(new Button(this, name, x, y, w, h));
		button.value = value;
		return button;
	}

	public RadioButton addRadioButton(String name, int x, int y) {
		return add(new RadioButton(this, name, x, y));
	}

	public Textlabel addTextlabel(String name, String text, int x, int y) {
		return add(new Textlabel(this, name, text, x, y));
	}

	public DropdownList addDropdownList(String name, int x, int y, int w, int h) {
		return add(new DropdownList(this, name, x, y, w, h));
	}

	public Textfield addTextfield(String name, int x, int y, int w, int h) {
		return add(new Textfield(this, name, x, y, w, h));
	}

	/** Returns the control of that name, or null. */
	public Controller controller(String name) {
		for (Controller c : controllers) {
			if (c.name().equals(name)) return c;
		}
		return null;
	}

	/** Called by the sketch after its draw(). */
	public void draw() {
		applet.pushStyle();
		applet.colorMode(PApplet.RGB, 255);
		applet.textSize(12);
		applet.strokeWeight(1);
		applet.stroke(0xff000000);
		for (Controller c : controllers) {
			if (c.visible) c.draw(applet);
		}
		for (Controller c : controllers) {
			if (c.visible) c.drawOver(applet);
		}
		applet.popStyle();
	}

	public void mouseEvent(MouseEvent event) {
		int mx = event.getX(), my = event.getY();
		if (event.getAction() == MouseEvent.RELEASE) {
			// A handler may show or hide controls, so the loop runs over a copy.
			for (Controller c : new ArrayList<Controller>(controllers)) {
				if (c.visible) c.mouseReleased(mx, my);
			}
			return;
		}
		if (event.getAction() != MouseEvent.PRESS) return;
		for (Controller c : controllers) {
			// An open list over other controls takes the click alone.
			if (c.visible && c.covers(mx, my)) {
				c.mousePressed(mx, my);
				return;
			}
		}
		// A handler may show or hide controls, so the loop runs over a copy.
		for (Controller c : new ArrayList<Controller>(controllers)) {
			if (c.visible) c.mousePressed(mx, my);
		}
	}

	public void keyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.PRESS) return;
		for (Controller c : controllers) {
			if (c.visible) c.keyPressed(event.getKey());
		}
	}

	/** Calls the sketch's public method of that name, when it has one. */
	void callSketch(String method, Class<?> type, Object arg) {
		try {
			applet.getClass().getMethod(method, type).invoke(applet, arg);
		} catch (NoSuchMethodException e) {
			// The sketch does not listen for this control.
		} catch (IllegalAccessException | InvocationTargetException e) {
			System.out.println("ControlP5:: error in " + method + ": " + e);
			e.printStackTrace();
		}
	}

	/** Tells the sketch's controlEvent that a group's value changed. */
	void sendEvent(Controller group) {
		callSketch("controlEvent", ControlEvent.class, new ControlEvent(group));
	}
}
