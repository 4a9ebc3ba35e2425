/*
 * Defines the eight bead colors twice, opaque with alpha 1 and translucent with alpha 0.5, with
 * index constants that match their order in the two lookup arrays, so one color index selects
 * either form, a name or an AWT color.
 */
package ui;

import scenegraph.Color;

public class BeadsColor {	
	
	// opaque
	static double trans0 = 1;
	public static final Color BLUE = new Color(77/255., 109/255., 243/255., trans0);
	public static final Color PINK = new Color(255/255., 128/255., 255/255., trans0);
	public static final Color GREEN = new Color(147/255., 238/255., 145/255., trans0);
	public static final Color WHITE = new Color(255/255., 255/255., 255/255., trans0);
	public static final Color BLACK = new Color(0.2, 0.2, 0.2, trans0);
	public static final Color RED = new Color(255/255., 0/255., 0/255., trans0);
	public static final Color YELLOW = new Color(255/255., 255/255., 0/255., trans0);
	public static final Color BROWN = new Color(156/255., 90/255., 60/255., trans0);
	
	// translucent
	static double trans = 0.5;
	public static final Color T_BLUE = new Color(77/255., 109/255., 243/255., trans);
	public static final Color T_PINK = new Color(255/255., 128/255., 255/255., trans);
	public static final Color T_GREEN = new Color(147/255., 238/255., 145/255., trans);
	public static final Color T_WHITE = new Color(255/255., 255/255., 255/255., trans);
	public static final Color T_BLACK = new Color(0.2, 0.2, 0.2, trans);
	public static final Color T_RED = new Color(255/255., 0/255., 0/255., trans);
	public static final Color T_YELLOW = new Color(255/255., 255/255., 0/255., trans);
	public static final Color T_BROWN = new Color(156/255., 90/255., 60/255., trans);
	
	public static final Color HIGHLIGHT_COLOR = RED;
	
	/**
	 * RED_INDEX is a compile-time constant, so it is usable here although it is declared below.
	 */
	public static final int HIGHLIGHT_COLOR_INDEX = BeadsColor.RED_INDEX;
	
	public static final int BLUE_INDEX = 0;
	public static final int PINK_INDEX = 1;
	public static final int GREEN_INDEX = 2;
	public static final int WHITE_INDEX = 3;
	public static final int BLACK_INDEX = 4;
	public static final int RED_INDEX = 5;
	public static final int YELLOW_INDEX = 6;
	public static final int BROWN_INDEX = 7;
	
	static final int COLOR_SIZE = 8;
	
	/**
	 * Order must follow the *_INDEX constants, because lookups use those values as positions.
	 */
	static Color[] beads_colors_3D = {
		BLUE,
		PINK,
		GREEN,
		WHITE,
		BLACK,
		RED,
		YELLOW,
		BROWN,
	};
	
	static Color[] beads_colors_3Dt = {
		T_BLUE,
		T_PINK,
		T_GREEN,
		T_WHITE,
		T_BLACK,
		T_RED,
		T_YELLOW,
		T_BROWN,
	};
	
	/**
	 * Index must be 0..7, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	static Color getColor(int index){
			return beads_colors_3D[index];
	}
	
	static Color getColorT(int index){
			return beads_colors_3Dt[index];
	}
	
	/**
	 * Compares by reference, so only the exact opaque constant objects match; a new Color with
	 * equal components, or a translucent color, returns -1.
	 */
	static int getColorIndex(Color col){
		for(int i=0;i<beads_colors_3D.length;i++){
			Color color = beads_colors_3D[i];
			if( color == col )
				return i;
		}
		return -1;
	}
	
	public static String getColorName(int index){
		switch(index){
		case BLUE_INDEX:
			return "blue";
		case PINK_INDEX:
			return "pink";
		case GREEN_INDEX:
			return "green";
		case BROWN_INDEX:
			return "brown";
		case BLACK_INDEX:
			return "black";
		case WHITE_INDEX:
			return "white";
		case YELLOW_INDEX:
			return "yellow";
		case RED_INDEX:
			return "red";
		}
		return "";
	}
	
	
	/**
	 * Alpha is dropped, and each channel is scaled by 255 and truncated; e.g. RED gives (255,0,0).
	 */
	public static java.awt.Color convert_awtColor_from_scenegraphColor(Color col){
		return new java.awt.Color(
				(int)(col.r*255),
				(int)(col.g*255),
				(int)(col.b*255));
	}
}
