/*
 * Maps colour indices and a few AWT colours to texel coordinates on a 304x304 palette texture laid
 * out as 19-pixel cells, 16 per row, and reads colours back from that texture's pixels.
 */
package ui;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

import scenegraph.TextureMap;

import teddy.Vertex2D;

public class Palette {
	static Vertex2D get_color_coord(int r, int g, int b) {
		// Every colour except pure black (0, 0, 0) maps to white's coordinate.
		if(r == 0 && g == 0 && b == 0) //Black
			return get_color_coord(Color.BLACK);
		else	//そのほか->白
			return get_color_coord(Color.WHITE);
	}
	static Vertex2D get_color_coord(Color col) {
		// The == tests compare identity, so only the Color constants themselves match; an equal
		// Color built with new falls through to the last branch.
		if (col == Color.BLACK)
			return new Vertex2D(6, 292);
		else if (col == Color.GRAY)
			return new Vertex2D(6, 124);
		else if (col == Color.RED)
			return new Vertex2D(46, 292);
		else if (col == Color.BLUE)
			return new Vertex2D(254, 294);
		else if (col == Color.WHITE)
			return new Vertex2D(5, 276);
		else if (col == Color.GREEN)
			return new Vertex2D(162, 292);
		else if (col == Color.MAGENTA)
			return new Vertex2D(272, 216);
		else if (col == Color.ORANGE)
			return new Vertex2D(47, 141);
		else if (col == Color.YELLOW)
			return new Vertex2D(125, 274);
		else 
			return new Vertex2D(292, 254);
	}
	//パレット毎の座標
	static Vertex2D get_color_coord(int index) {
		 // Index 17 lies in column 1 of row 1, giving (5+19, 304-24) = (24, 280); y is counted
		 // down from 304, so higher rows get smaller y.
		 return new Vertex2D(5	+ 19 * (index % 16), 304 - (5 + 19 * (index / 16)));
	}
	
	static Color get_color(int index) {
		 // Samples the 19 px cell grid, so index 17 reads pixel (29, 29). Coordinates must stay
		 // inside 304x304, or pick_color indexes past pixels.
		 int x = 10	+ 19 * (index % 16);
		 int y = 10 + 19 * (index / 16);
		 System.out.println("x" + x + ", y" + y);
		 return pick_color(x, y);
	}
	
	static Color[] colors = { Color.RED, Color.BLUE, Color.PINK, Color.GREEN, Color.MAGENTA, Color.ORANGE, Color.YELLOW };

	static int width;
	static int height;
	static int[] pixels;
	static ColorModel colorModel;
	public static TextureMap paintTextureMap = new TextureMap();
	/**
	 * get_color and pick_color read pixels and colorModel, so this must run before them; the grab
	 * is fixed at 304x304 whatever the image's real size.
	 */
	public static void initialize_palette() {
		paintTextureMap.setImage(Beady.jaliceFrame.getToolkit().getImage("texture/leaf.jpg"));
		width = 304;
		height = 304;
		System.out.println("width="+width+" height="+height);
		pixels = new int[(width * height)];
		PixelGrabber pg = new PixelGrabber(paintTextureMap.getImage(), 0, 0, width, height, pixels, 0, width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
		}
		colorModel = pg.getColorModel();
	}
	static Color pick_color(int x, int y) {

		// Pixels are stored row by row with a scan width of width, so (x, y) sits at x + y*width.
		return new Color(colorModel.getRed(pixels[x + (y * width)]), colorModel.getGreen(pixels[x + (y * width)]), colorModel.getBlue(pixels[x + (y * width)]));

	}

}
