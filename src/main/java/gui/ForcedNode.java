/*
 * A graph node that carries a force vector and a mass, where the mass also sets its drawn size,
 * and whose draw style depends on whether the owning graph reports it as selected or hovered.
 */
package gui;

import processing.core.PApplet;

/**
 * A node that can have force applied to it.
 */

public class ForcedNode extends Node {

	/** The force being applied to this Node. */
	Vector3D f;		
	float mass;		
	
	public ForcedNode(Vector3D v) {	
		super(v);
		f = new Vector3D(0,0,0);
		mass=1.0f;
		h=20.0f;
		w=20.0f;
	}
	
	public float getMass() {
		return mass;
	}
	
	/**
	 * Diameter is 20 per unit of mass, e.g. mass 1.5 gives 30.
	 */
	public void setMass(float m) {
		mass = m;
		h = 20.0f * m;
		w = 20.0f * m;
	}
	
	public void setForce(Vector3D v) {
		f = v;
	}

	public Vector3D getForce() {
		return f;
	}
	
	public void applyForce(Vector3D v) {
		// Forces accumulate by vector addition until setForce replaces them.
		f = f.add(v);
	}

	public void draw(PApplet p) {		

		if(g.getSelectedNode()==this) {
			p.stroke(32.0f,64.0f,255.0f,128.0f);
			p.strokeWeight(10.0f);
			p.fill(255.0f,255.0f,255.0f,128.0f);
		}
		else if(g.getHoverNode()==this) {
			p.noStroke();
			p.fill(255.0f,255.0f,255.0f,128.0f);
		} 
		else {
			p.noStroke();
			p.fill(255.0f,255.0f,255.0f,64.0f);
		}

		p.ellipse(getX(), getY(), h, w);
		p.text(label, getX(), getY());
	}
}
