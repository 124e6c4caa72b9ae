package controlP5;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a named control at a position, with a value and colours.
 */
public class Controller {

	final ControlP5 cp5;
	final String name;
	final int x, y, width, height;
	float value;
	boolean visible = true;
	int colorBackground = 0xff1f3a56;
	int colorForeground = 0xff3f6f9f;
	int colorActive = 0xff8fc0f0;
	int colorLabel = 0xffffffff;

	Controller(ControlP5 cp5, String name, int x, int y, int width, int height) {
		this.cp5 = cp5;
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String name() {
		return name;
	}

	public float value() {
		return value;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setColorForeground(int color) {
		colorForeground = color;
	}

	public void setColorActive(int color) {
		colorActive = color;
	}

	public void setColorLabel(int color) {
		colorLabel = color;
	}

	public void setColorBackground(int color) {
		colorBackground = color;
	}

	static boolean inside(int mx, int my, int x, int y, int w, int h) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	void draw(PApplet p) {
	}

	/** Draws what lies over the other controls. */
	void drawOver(PApplet p) {
	}

	/** True where this control lies over the others. */
	boolean covers(int mx, int my) {
		return false;
	}

	void mousePressed(int mx, int my) {
	}

	void mouseReleased(int mx, int my) {
	}

	void keyPressed(char key) {
	}
}
