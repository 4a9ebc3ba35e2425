// Stand-in for the scene graph and renderer the program was written against: indexed triangles.
package scenegraph;

public class IndexedTriangleArray extends Geometry {
	volatile int[] indices;

	/** Three indices per triangle. */
	public void setIndices(int[] triangleIndices) {
		indices = triangleIndices;
		Node.changed();
	}
}
