package gui;

/**
 * A labelled node of a Graph, placed at a position and drawn w by h.
 */
public class Node {

	Vector3D position;
	String label = "";
	float h, w;
	/** The graph this node belongs to. */
	Graph g;

	public Node(Vector3D v) {
		position = v;
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}
}
