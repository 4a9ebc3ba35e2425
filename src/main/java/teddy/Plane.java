/*
 * An empty public class in the teddy package with no fields or methods.
 */
package teddy;

public class Plane {
}
