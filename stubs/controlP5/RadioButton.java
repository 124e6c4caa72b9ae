package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a column of items of which at most one is active. A click
 * on an item toggles it; the value is then that item's value, or -1 when none is active.
 */
public class RadioButton extends Controller {

	private static final int SIZE = 10;
	private final List<String> labels = new ArrayList<String>();
	private final List<Float> values = new ArrayList<Float>();
	private int active = -1;

	RadioButton(ControlP5 cp5, String name, int x, int y) {
		super(cp5, name, x, y, SIZE, SIZE);
		value = -1;
	}

	public RadioButton addItem(String label, float itemValue) {
		labels.add(label);
		values.add(itemValue);
		return this;
	}

	@Override
	void draw(PApplet p) {
		p.textAlign(PApplet.LEFT, PApplet.CENTER);
		for (int i = 0; i < labels.size(); i++) {
			int top = y + i * (SIZE + 2);
			p.fill(i == active ? colorActive : colorForeground);
			p.rect(x, top, SIZE, SIZE);
			p.fill(colorLabel);
			p.text(labels.get(i), x + SIZE + 4, top + SIZE / 2);
		}
	}

	@Override
	void mousePressed(int mx, int my) {
		for (int i = 0; i < labels.size(); i++) {
			int w = SIZE + 4 + (int) cp5.applet.textWidth(labels.get(i));
			if (inside(mx, my, x, y + i * (SIZE + 2), w, SIZE)) {
				active = (active == i) ? -1 : i;
				value = (active < 0) ? -1 : values.get(active);
				cp5.sendEvent(this);
			}
		}
	}
}
