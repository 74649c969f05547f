/*
 * Holds one text-or-number cell of a grid drawn in an applet, together with its colors, pixel box
 * and text alignment. A cell keeps either a Double, shown through JavaGrinders.df4, or a plain
 * string when value is null; setValue and setString switch between the two states. paint draws the
 * background with drawCell and then the text with drawLabel, so a subclass can override drawCell
 * alone to change how the cell looks.
 */
package com.ralderex.JavaGrinders.Applets;

import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Cell {

    /**
     * CellType marks a cell as holding a VALUE or a SUM; LEFT, CENTER and RIGHT are the alignment
     * codes that drawLabel switches on.
     */
    static public final int VALUE = 0;
    static public final int SUM = 1;
    static public final int LEFT = -1;
    static public final int CENTER = 0;
    static public final int RIGHT = +1;

    boolean editable;
    public int CellType = VALUE;
    public int CellAlignment = LEFT;
    Color bgColor; //the color of the cell background when not being selected
    Color fgColor; //foreground color is the font color
    Color initbgColor, initfgColor; //restored by setDefaultbgColor() and setDefaultfgColor()

    /**
     * Text shown while value is null; setValue also overwrites it with the Double's toString form.
     */
    private String noValueString = new String("");
    Double value; //null when the cell holds a plain string
    FrequencyMatrixApplet app;
    int width, height; //the dimensions of this cell in pixels
    int xLoc, yLoc; //the coordinates of the cell within the applet
    boolean centered = true;
    int itsFontSize = 12;

    public Cell(FrequencyMatrixApplet app, Color bgColor, Color fgColor,
                boolean editable, int width, int height,
                int xLoc, int yLoc, int CellAlignment) {
        super();
        this.app = app;
        this.bgColor = bgColor;
        this.initbgColor = bgColor;
        this.fgColor = fgColor;
        this.initfgColor = fgColor;

        this.editable = editable;
        this.width = width;
        this.height = height;
        this.xLoc = xLoc;
        this.yLoc = yLoc;
        this.CellAlignment = CellAlignment;
    }

    public void setfgColor(Color fgColor) {
        this.fgColor = fgColor;
    }

    public void setbgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    public void setDefaultfgColor() {
        this.fgColor = initfgColor;
    }

    public void setDefaultbgColor() {
        this.bgColor = initbgColor;
    }

    public void setLocation(int x, int y) {
        this.xLoc = x;
        this.yLoc = y;
    }

    public void clearCell() {//leaves the cell holding an empty string
        // setValue runs first and setString second, because setString nulls value; this order
        // leaves an empty string and no stored number.
        setValue(0.0);
        setString("");
    }

    public void setString(String aString) {
        noValueString = aString;
        value = null; //the cell now holds only the string
    }

    public void appendString(String aString) {
        // Builds on the displayed text, so a stored number is first formatted with df4 and then
        // kept only as a plain string. A null argument adds nothing.
        StringBuffer itsString = new StringBuffer(getString());
        if (aString != null)
            itsString.append(aString);
        setString(itsString.toString());
    }

    public String getString() {
        // A stored number takes priority over noValueString and is formatted with df4 on every
        // call.
        if (value != null)
            return JavaGrinders.df4.format(getValue());
        else
            return noValueString;
    }

    public void setValue(double aDouble) {
        value = new Double(aDouble);
        noValueString = value.toString();
    }

    /**
     * Returns 0.0 for a string-only cell, so callers cannot tell an empty cell from a stored zero.
     */
    public double getValue() {
        if (value != null)
            return value.doubleValue();
        else
            return 0.0;
    }

    public void setFontSize(int fSize) {
        itsFontSize = fSize;
    }

    public void drawLabel(Graphics g) {
        if (getString() != null) {
            g.setColor(fgColor);
            g.setFont(new Font("Times", Font.PLAIN, itsFontSize));
            // The baseline sits 2 pixels above the cell's bottom edge. LEFT pads the text 4 px
            // from the left edge. CENTER subtracts half the text width from the midpoint: with
            // xLoc 10, width 60 and text 20 px wide, the text starts at 10+30-10=30. RIGHT ends
            // the text 3 px before the right edge. Any other alignment value draws nothing.
            switch (CellAlignment) {
                case LEFT:
                    g.drawString(getString(), xLoc + 4, yLoc + height - 2);
                    break;
                case CENTER:
                    g.drawString(getString(), (xLoc + width / 2) - (g.getFontMetrics().stringWidth(getString())) / 2, yLoc + height - 2);
                    break;
                case RIGHT:
                    g.drawString(getString(), xLoc + width - 3 - (g.getFontMetrics().stringWidth(getString())), yLoc + height - 2);
                    break;
            }

        }

        // Resets the Graphics font to 12-point Times so that later drawing does not inherit this
        // cell's font size.
        g.setFont(new Font("Times", Font.PLAIN, 12));
    }

    public void drawCell(Graphics g) {
        if (bgColor != null) {
            g.setColor(bgColor);
            // The fill is offset 2 pixels right and down from xLoc, yLoc, the same offset Cell3D
            // uses for its face.
            g.fillRect(xLoc + 2, yLoc + 2, width, height);
        }
    }

    public void paint(Graphics g) {
        drawCell(g);
        drawLabel(g);
    }
}
