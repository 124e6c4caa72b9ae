package controlP5;

/**
 * Stand-in for the ControlP5 library: tells the sketch's controlEvent which group changed. Only
 * groups (radio buttons and dropdown lists) send events here.
 */
public class ControlEvent {

	private final Controller group;

	ControlEvent(Controller group) {
		this.group = group;
	}

	public boolean isGroup() {
		return true;
	}

	public Controller group() {
		return group;
	}
}
