package controlP5;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a line of text.
 */
public class Textlabel extends Controller {

	private final String text;

	Textlabel(ControlP5 cp5, String name, String text, int x, int y) {
		super(cp5, name, x, y, 0, 0);
		this.text = text;
	}

	@Override
	void draw(PApplet p) {
		p.fill(colorLabel);
		p.textAlign(PApplet.LEFT, PApplet.TOP);
		p.text(text, x, y);
	}
}
