/*
 * Builds orthonormal frames from three points and moves points rigidly from one frame to another.
 */
package ui;

import teddy.Vector3D;

public class CoordMap {

    /**
     * The x axis runs from v0 toward v1, z is the normal of the plane of the three points, and y =
     * z × x completes a right-handed set. Collinear points give a zero z axis.
     */
    static CoordFrame get_CoordFrame(Vector3D v0, Vector3D v1, Vector3D v2) { 
        Vector3D vec0 = new Vector3D(v0,v1);
	Vector3D vec1 = new Vector3D(v0,v2);

        Vector3D x_vec = new Vector3D(vec0);	
        Vector3D z_vec = Vector3D.cross_product(vec0, vec1);	
	Vector3D y_vec = Vector3D.cross_product(z_vec, x_vec); 

        x_vec.normalize();
	y_vec.normalize();
	z_vec.normalize();

	return new CoordFrame(new Vector3D(v0), x_vec, y_vec, z_vec);
    }

    /**
     * Takes v's coordinates in the current frame by dot products, then rebuilds the point from the
     * same coordinates along the target frame's axes.
     */
    static Vector3D map(CoordFrame current, CoordFrame target, Vector3D v) {
	Vector3D vec = Vector3D.subtract(v, current.origin);

	double x = Vector3D.dot_product(vec, current.x_vec);
	double y = Vector3D.dot_product(vec, current. y_vec);
	double z = Vector3D.dot_product(vec, current.z_vec);

	return Vector3D.add(target.origin, Vector3D.multiply(target.x_vec, x), Vector3D.multiply(target.y_vec, y), Vector3D.multiply(target.z_vec, z));
    }


}
