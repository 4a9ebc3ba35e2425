/*
 * A coordinate frame: an origin plus x, y and z axis vectors, built and read by CoordMap.
 */
package ui;

import teddy.Vector3D;

class CoordFrame { 
    Vector3D origin;
    Vector3D x_vec, y_vec, z_vec;

    CoordFrame(Vector3D origin, Vector3D x_vec, Vector3D y_vec, Vector3D z_vec) {
	this.x_vec = x_vec;
	this.y_vec = y_vec;
	this.z_vec = z_vec;
	this.origin = origin;
    }
}
