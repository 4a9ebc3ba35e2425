/*
 * Loads custom mouse cursors from image files into static fields for the rest of the interface.
 * Images are read through Beady.jaliceFrame's toolkit, so init_cursors must run after that frame
 * exists. Relative paths resolve against the working directory.
 */
package ui;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;

public class Cursors {

    public static Cursor arrowCursor;
    public static Cursor crossCursor;
    public static Cursor brushCursor;
    public static Cursor brushRedCursor;
    public static Cursor bucketCursor;
    public static Cursor fingerCursor;
    public static Cursor handCursor;
    public static Cursor zoomCursor;
    public static Cursor defaultCursor;
    public static Cursor pullCursor;
    public static Cursor redBlueCursor;
    public static Cursor centerCursor;

    public static Cursor scissorsCursor;
    public static Cursor scissorCursor;
    public static Cursor eraserCursor;
    public static Cursor cutterCursor;

    public static Cursor eyeCursor;
    public static Cursor noseCursor;

    public static void init_cursors() {
	// defaultCursor is the platform cursor; every other cursor comes from a file.
	defaultCursor = Cursor.getDefaultCursor();
	// The point is the hot spot, the image pixel that marks the pointer position.
	arrowCursor = init_cursor("images/c_arrow.gif", new Point(0, 0));
	crossCursor = init_cursor("images/c_cross.gif", new Point(11,11));
	brushCursor = init_cursor("images/c_brush.gif",  new Point(3, 4));
	brushRedCursor = init_cursor("images/c_brush_red.gif",  new Point(3, 4));
	bucketCursor = init_cursor("images/c_bucket.gif",  new Point(4, 22));
	fingerCursor = init_cursor("images/c_finger.gif",  new Point(0, 0));
	handCursor = init_cursor("images/c_hand.gif", new Point(11, 14));
	zoomCursor = init_cursor("images/c_zoom.gif", new Point(10, 10));
	pullCursor = init_cursor("images/c_pull.gif", new Point(5, 3));

	scissorsCursor = init_cursor("images/c_scissors.gif", new Point(16, 20));
	scissorCursor = init_cursor("images/c_scissor.gif", new Point(16, 20));
	eraserCursor = init_cursor("images/c_eraser.gif", new Point(8, 20));
	cutterCursor = init_cursor("images/cutter2.gif",  new Point(3, 4));

	eyeCursor = init_cursor("images/c_eye.gif", new Point(15, 13));
	noseCursor = init_cursor("images/c_nose.gif", new Point(15, 15));

	redBlueCursor = init_cursor("images/line_cursor2.gif", new Point(16, 16));
	centerCursor = init_cursor("images/center.gif", new Point(16, 16));
    }

    /**
     * Each cursor gets an empty accessible name.
     */
    public static Cursor init_cursor(String filename, Point hotSpot) {
	return Toolkit.getDefaultToolkit().createCustomCursor(loadImage(filename), hotSpot, "");
    }

    /**
     * Blocks until the image has loaded, so createCustomCursor receives a complete image.
     */
    protected static Image loadImage(String pathname) {
	Image image = Beady.jaliceFrame.getToolkit().getImage(pathname);
	if (image != null) {
	    MediaTracker mt = new MediaTracker(Beady.jaliceFrame);
	    try {
		mt.addImage(image, 0);
		mt.waitForAll();
	    } catch (InterruptedException e) {
	    }
	}
      
	return image;
    }
    
}
