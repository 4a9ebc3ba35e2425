// Stand-in for the scene graph and renderer the program was written against: light from everywhere.
package scenegraph;

public class AmbientLight extends Light {
}
