package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics: draws an image flipped or rotated.
 * manipulation is 0x2000 for a horizontal flip plus a counter-clockwise rotation of 0, 90, 180
 * or 270 degrees.
 */
public interface DirectGraphics {
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
