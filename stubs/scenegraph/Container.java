// Stand-in for the scene graph and renderer the program was written against: a node with children.
package scenegraph;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Container extends Node {
	final List<Node> children = new CopyOnWriteArrayList<Node>();
}
