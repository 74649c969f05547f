/*
 * Draws a Cell as a raised button. drawCell paints a brighter rectangle one pixel up and left of
 * the face, then a darker one one pixel down and right, and finally the face itself at the same
 * 2-pixel offset Cell uses.
 */
package com.ralderex.JavaGrinders.Applets;

import java.awt.Color;
import java.awt.Graphics;

public class Cell3D extends Cell {

    public Cell3D(FrequencyMatrixApplet app, Color bgColor, Color fgColor,
                  boolean editable, int width, int height,
                  int xLoc, int yLoc, int CellAlignment) {
        super(app, bgColor, fgColor, editable, width, height, xLoc, yLoc, CellAlignment);
    }

    @Override
    public void drawCell(Graphics g) {
        if (bgColor != null) {
            //draw a highlight, a shadow and then the face on top
            g.setColor(bgColor.brighter());
            g.fillRect(xLoc + 1, yLoc + 1, width, height);
            // Painting the face last leaves only a one-pixel light edge at the top-left and a dark
            // edge at the bottom-right visible.
            g.setColor(bgColor.darker());
            g.fillRect(xLoc + 3, yLoc + 3, width, height);
            g.setColor(bgColor);
            g.fillRect(xLoc + 2, yLoc + 2, width, height);
        }
    }
}
