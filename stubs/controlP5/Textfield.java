package controlP5;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a one-line text field that takes typed characters and
 * Backspace while it has the focus.
 */
public class Textfield extends Controller {

	private String text = "";
	private boolean focus;

	Textfield(ControlP5 cp5, String name, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	@Override
	void draw(PApplet p) {
		p.stroke(focus ? colorActive : colorForeground);
		p.fill(colorBackground);
		p.rect(x, y, width, height);
		p.fill(colorLabel);
		p.textAlign(PApplet.LEFT, PApplet.CENTER);
		p.text(text, x + 3, y + height / 2);
		p.stroke(0xff000000);
	}

	@Override
	void mousePressed(int mx, int my) {
		focus = inside(mx, my, x, y, width, height);
	}

	@Override
	void keyPressed(char key) {
		// This stub ignores Enter and sends no event, unlike ControlP5, where Enter submits the
		// text as an event.
		if (!focus) return;
		if (key == PApplet.BACKSPACE) {
			if (text.length() > 0) text = text.substring(0, text.length() - 1);
		} else if (key >= ' ' && key != PApplet.CODED && key != PApplet.DELETE) {
			text += key;
		}
	}
}
