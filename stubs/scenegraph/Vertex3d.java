// Stand-in for the scene graph and renderer the program was written against: one mesh vertex.
package scenegraph;

import javax.vecmath.TexCoord2f;

public class Vertex3d {
	public Vector3 position = new Vector3();
	public Vector3 normal = new Vector3();
	public TexCoord2f textureCoordinate0 = new TexCoord2f();

	public Vertex3d() {
	}

	/** The format mask is ignored: every component is always present. */
	public Vertex3d(int format) {
	}
}
