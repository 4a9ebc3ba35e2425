// Stand-in for the scene graph and renderer the program was written against: vertex data base.
package scenegraph;

public abstract class Geometry {
	volatile Vertex3d[] vertices;

	public void setVertices(Vertex3d[] v) {
		vertices = v;
		Node.changed();
	}
}
