package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

/**
 * Stand-in for the ControlP5 library: a bar that opens a list of items on a click. A click on an
 * item makes it the caption and the value and closes the list.
 */
public class DropdownList extends Controller {

	private final List<String> names = new ArrayList<String>();
	private final List<Float> values = new ArrayList<Float>();
	private final Label caption = new Label();
	private final Label valueLabel = new Label();
	private int backgroundColor = 0xff000000;
	int itemHeight = 20;
	int barHeight = 15;
	private boolean open;

	DropdownList(ControlP5 cp5, String name, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		caption.set(name);
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setItemHeight(int h) {
		itemHeight = h;
	}

	public void setBarHeight(int h) {
		barHeight = h;
	}

	public Label captionLabel() {
		return caption;
	}

	public Label valueLabel() {
		return valueLabel;
	}

	public DropdownList addItem(String itemName, float itemValue) {
		names.add(itemName);
		values.add(itemValue);
		return this;
	}

	/** The items that fit in the list's height below the bar. */
	private int shownItems() {
		// Items past the list's height below the bar are never drawn or clickable in this stub,
		// unlike ControlP5, whose lists scroll to reach them.
		return Math.min(names.size(), (height - barHeight) / itemHeight);
	}

	@Override
	void draw(PApplet p) {
		p.textAlign(PApplet.LEFT, PApplet.TOP);
		p.fill(colorBackground);
		p.rect(x, y, width, barHeight);
		p.fill(colorLabel);
		p.text(caption.text(), x + caption.style().marginLeft, y + caption.style().marginTop);
	}

	@Override
	void drawOver(PApplet p) {
		if (!open) return;
		p.textAlign(PApplet.LEFT, PApplet.TOP);
		p.fill(backgroundColor);
		p.rect(x, y + barHeight, width, shownItems() * itemHeight);
		for (int i = 0; i < shownItems(); i++) {
			int top = y + barHeight + i * itemHeight;
			p.fill(inside(p.mouseX, p.mouseY, x, top, width, itemHeight) ? colorActive : colorBackground);
			p.rect(x, top + 1, width, itemHeight - 2);
			p.fill(colorLabel);
			p.text(names.get(i), x + caption.style().marginLeft, top + caption.style().marginTop);
		}
	}

	@Override
	boolean covers(int mx, int my) {
		return open && inside(mx, my, x, y + barHeight, width, shownItems() * itemHeight);
	}

	@Override
	void mousePressed(int mx, int my) {
		if (inside(mx, my, x, y, width, barHeight)) {
			open = !open;
			return;
		}
		if (!open) return;
		for (int i = 0; i < shownItems(); i++) {
			if (inside(mx, my, x, y + barHeight + i * itemHeight, width, itemHeight)) {
				caption.set(names.get(i));
				value = values.get(i);
				open = false;
				cp5.sendEvent(this);
			}
		}
	}
}
