// Stand-in for the scene graph and renderer the program was written against: a light shining
// along its parent frame's local +Z.
package scenegraph;

public class DirectionalLight extends Light {
}
