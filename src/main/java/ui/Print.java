/*
 * Prints the frame as one page. The static print method shows the platform print dialog and, if
 * the user confirms, runs the job. The job then calls back the Printable method for each page
 * index. That callback draws the frame into an off-screen image and scales it evenly to fit the
 * page's imageable area, with its top-left corner at the area's top-left corner.
 */
package ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class Print implements Printable {

	private final JaliceFrame jaliceFrame;

	private Print (JaliceFrame jaliceFrame) {
		this.jaliceFrame = jaliceFrame;
	}

	public static void print(final JaliceFrame jaliceFrame)
		throws PrinterException {
		// The check happens here, before any job or dialog exists, so a null frame never reaches
		// the printing callback.
		if (jaliceFrame == null) {
			throw new NullPointerException("Panel is null.");
		}
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(new Print(jaliceFrame));
		PrintRequestAttributeSet attributes =
				new HashPrintRequestAttributeSet();
		if (printerJob.printDialog(attributes)) {
			System.err.println("PRINT START");
			printerJob.print(attributes);
		}
	}

	/**
	 * Gives the scale that fits the panel inside the printable area without distortion, which is
	 * the smaller of the two axis ratios. For 468 x 648 points and an 800 x 600 panel, 0.585 wins
	 * over 1.08, so the result is 468 x 351.
	 */
	private static double ratio(
		double printerWidth, double printerHeight,
		int panelWidth, int panelHeight) {
		final double widthRatio = printerWidth / panelWidth;
		final double heightRatio = printerHeight / panelHeight;

		return Math.min(widthRatio, heightRatio);
	}

	@Override
	public int print(Graphics g, PageFormat format, int pageIndex)
		throws PrinterException {
		// Only page 0 exists, so the print system stops after the first page.
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		double printerWidth = (format.getImageableWidth());
		double printerHeight = (format.getImageableHeight());
		int panelWidth = jaliceFrame.getWidth();
		int panelHeight = jaliceFrame.getHeight();

		BufferedImage bufferedImage = new BufferedImage(
			panelWidth, panelHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics imageGraphics = bufferedImage.getGraphics();
		jaliceFrame.print(imageGraphics);
		imageGraphics.dispose();

		double ratio = ratio(
			printerWidth, printerHeight, panelWidth, panelHeight);
		printerWidth = ratio * panelWidth;
		printerHeight = ratio * panelHeight;
		// the page's margins lie outside the imageable area
		g.translate((int) format.getImageableX(), (int) format.getImageableY());
		g.drawImage(bufferedImage, 0, 0,
			(int) (printerWidth), (int) (printerHeight),
			0, 0, panelWidth, panelHeight, null);

		return PAGE_EXISTS;
	}
}
