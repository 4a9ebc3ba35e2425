/*
 * Static helpers over raw lists and vectors, plus angle and rotation math on scenegraph Vector3.
 * Every list helper returns a new list except append, which adds to its first argument in place.
 */
package ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import scenegraph.Vector3;

public class Util {
	
	public static List reverse(List vector){
		List new_vector = new ArrayList();
		int size = vector.size();
		for (int i = 0 ;i < size; i++)
			new_vector.add(vector.get(size-i-1));
		return new_vector;
	}
	public static List duplicate(List vector){
		return new ArrayList(vector);
	}
	public static List connect(List vector0, List vector1){
		List new_vector = Util.duplicate(vector0);
		int size = vector1.size();
		for (int i = 0 ;i < size; i++)
			new_vector.add(vector1.get(i));
		return new_vector;
	}
	public static List append(List list0, List list1){
		int size = list1.size();
		for (int i = 0 ;i < size; i++)
			list0.add(list1.get(i));
		return list0;
	}
	
	/**
	 * Membership uses contains, so equals decides it. Duplicates in a are not counted, and an
	 * empty a is always a subset.
	 */
	public static boolean isSubsetVector(Vector a, Vector b){
		for(int i = 0; i < a.size(); i++){
			if(!b.contains(a.elementAt(i)))
					return false;
		}
		return true;
	}
	
	/**
	 * Repeated subtraction or addition brings n into [0, m), so mod(-1, 8) is 7 and mod(9, 8) is
	 * 1. m must be positive, or the loop never ends.
	 */
	public static int mod(int n, int m){
		while(!(0<=n && n<m)){
			if(n>=m) n -= m;
			if(n<0) n += m;
		}
		return n;
	}
	
	/**
	 * Requires equal sizes and every element of v0 to be present in v1, so [a, a, b] and [a, b, b]
	 * compare equal.
	 */
	public static boolean equivalentVector(Vector v0, Vector v1){
		if(v0.size()!=v1.size()){
			return false;
		}
		for(int i = 0; i < v0.size(); i++){
			Object a = v0.elementAt(i);
			if(!v1.contains(a)){
				return false;
			}
		}
		return true;
	}

	public static void printVector(Vector vector){
		int size = vector.size();
		for(int i = 0; i < size; i++) 
			System.out.print("," + vector.elementAt(i));
		System.out.println("");
	}
	
	/**
	 * acos of the normalized dot product gives an angle in [0, pi]. The result is positive only
	 * when v0 × v1 points along normal. For example, v0 = x, v1 = y and normal = z give +pi/2;
	 * parallel vectors give a zero cross product and the negative branch.
	 */
	public static double signedAngleRadian(Vector3 v0, Vector3 v1, Vector3 normal){
		double cos = Vector3.dotProduct(v0, v1)/(v0.getLength()*v1.getLength());
		double angle = Math.acos(cos);
		Vector3 n=Vector3.crossProduct(v0, v1);
		if(Vector3.dotProduct(n, normal)>0) return angle;
		else return -angle;
	}

	public static double signedAngle180(Vector3 v0, Vector3 v1, Vector3 normal){
		double cos = Vector3.dotProduct(v0, v1)/(v0.getLength()*v1.getLength());
		double angle = 180*Math.acos(cos)/Math.PI;
		Vector3 n=Vector3.crossProduct(v0, v1);
		if(Vector3.dotProduct(n, normal)>0) return angle;
		else return -angle;
	}

	public static double angle180(Vector3 v0, Vector3 v1){
		double cos = Vector3.dotProduct(v0, v1)/(v0.getLength()*v1.getLength());
		double angle = 180*Math.acos(cos)/Math.PI;
		return angle;
	}

	/**
	 * Rotates v by angle degrees about the axis normal. n0 is the part of v perpendicular to the
	 * axis, n1 is that part turned 90 degrees, and dz is the part along the axis, which is kept.
	 * For example, v = (1,0,0), angle 90 and normal z give n1 = (0,1,0), n0 = (1,0,0) and the
	 * result (0,1,0).
	 */
	public static Vector3 rotate(Vector3 v, double angle, Vector3 normal){
		normal=Vector3.normalizeV(normal);
		Vector3 n1 = Vector3.crossProduct(normal, v);
		Vector3 n0 = Vector3.crossProduct(n1, normal);
		Vector3 dz = Vector3.subtract(v,n0);
		Vector3 n = Vector3.add(Vector3.multiply(n0, Math.cos(Math.PI*angle/180)),
												Vector3.multiply(n1, Math.sin(Math.PI*angle/180)));
		return Vector3.add(n, dz);
	}
	
	/**
	 * Sorts a copy through an array, so the input list is left unchanged.
	 */
	public static List sort(List list, Comparator comparator){
		Object array[] = new Object[list.size()];
		for(int i = 0; i < list.size(); i++){
			array[i] = list.get(i);
		}
		Arrays.sort(array, comparator);
		ArrayList new_list = new ArrayList();
		for(int i = 0; i < array.length; i++){
			new_list.add(array[i]);
		}
		return new_list;
	}
}
