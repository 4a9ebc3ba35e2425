// Stand-in for the scene graph and renderer the program was written against: line segments,
// two vertices per segment.
package scenegraph;

public class LineArray extends Geometry {
}
