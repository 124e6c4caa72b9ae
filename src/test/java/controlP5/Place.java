package controlP5;

/**
 * Test helper: the sketch point that a click on a control of the stand-in hits.
 */
public final class Place {

	public static boolean shown(Controller c) {
		return c.visible;
	}

	/** The middle of a button or text field, or of a radio button's first item. */
	public static int[] of(Controller c) {
		return new int[] {c.x + c.width / 2, c.y + c.height / 2};
	}

	public static int[] bar(DropdownList d) {
		return new int[] {d.x + d.width / 2, d.y + d.barHeight / 2};
	}

	public static int[] item(DropdownList d, int i) {
		return new int[] {d.x + d.width / 2, d.y + d.barHeight + i * d.itemHeight + d.itemHeight / 2};
	}
}
