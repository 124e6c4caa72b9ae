package controlP5;

/**
 * Stand-in for the ControlP5 library: the text of a caption and its margins.
 */
public class Label {

	/** Margins of the text inside its control, in pixels. */
	public static class Style {
		public int marginTop;
		public int marginLeft;
	}

	private String text = "";
	private final Style style = new Style();

	public Label set(String text) {
		this.text = text;
		return this;
	}

	public Style style() {
		return style;
	}

	String text() {
		return text;
	}
}
