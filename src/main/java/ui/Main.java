/*
 * Creates the Beady object and opens its JaliceFrame window.
 */
package ui;

import java.awt.Frame;

public class Main{
  
  public static void main(String[] arg) {
    Beady sweater = new Beady();
    Frame jaliceFrame = new JaliceFrame(sweater);
    jaliceFrame.setVisible(true);
  }
}
