package gui;

/**
 * The graph that nodes belong to, with its selected node and the node under the mouse.
 */
public class Graph {

	Node selectedNode;
	Node hoverNode;

	public Node getSelectedNode() {
		return selectedNode;
	}

	public Node getHoverNode() {
		return hoverNode;
	}
}
