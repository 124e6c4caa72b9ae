package controlP5;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a click calls the sketch's method of the button's name
 * with the button's value when the mouse is released, after the sketch's mousePressed.
 */
public class Button extends Controller {

	private boolean pressed;

	Button(ControlP5 cp5, String name, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
	}

	@Override
	void draw(PApplet p) {
		p.fill(inside(p.mouseX, p.mouseY, x, y, width, height) ? colorForeground : colorBackground);
		p.rect(x, y, width, height);
		p.fill(colorLabel);
		p.textAlign(PApplet.CENTER, PApplet.CENTER);
		p.text(name, x + width / 2, y + height / 2);
	}

	@Override
	void mousePressed(int mx, int my) {
		pressed = inside(mx, my, x, y, width, height);
	}

	@Override
	void mouseReleased(int mx, int my) {
		if (pressed && inside(mx, my, x, y, width, height)) {
			cp5.callSketch(name, int.class, (int) value);
		}
		pressed = false;
	}
}
