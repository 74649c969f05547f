/*
 * Edits a numeric cell's text one keystroke at a time and sends each change to the applet as the
 * selected cell's value. The constructor passes layout and colors up to Cell and sets the starting
 * text. keyDown then appends digits, removes the last character on backspace, or moves on to the
 * next cell on tab or line ends. Every key ends in a repaint, including keys that are ignored.
 */
package com.ralderex.JavaGrinders.Applets;

import java.awt.Color;

public class SpreadSheetInput extends Cell{

public SpreadSheetInput(String initString,
                        FrequencyMatrixApplet app,
                        Color bgColor, Color fgColor, int width, int height,
                        int xLoc, int yLoc, int CellAlignment){
super(app, bgColor, fgColor, false, width, height, xLoc, yLoc, CellAlignment);

setString(initString);
}

public void keyDown(final char key){
    StringBuffer sb;
    switch(key) {
        
        case('\b'):
            if(getString().length() > 0){
                sb = new StringBuffer(getString().substring(0, getString().length()-1));
                setString(sb.toString());
                // Prefixing "0" keeps a remainder such as "." parseable, since "0." gives 0.0, and
                // leaves digits unchanged, since "012" gives 12.0. An emptied cell reports 0
                // instead.
                if(getString().length()>0) app.setSelectedCellValue(Double.valueOf("0" + getString()).doubleValue());
                else app.setSelectedCellValue(0.);
            }
            break;
            
        case('\t'):
        case('\n'):
        case('\r'):
            // Tab, newline and carriage return all move focus to the applet's next valid cell
            // without changing this cell's text.
            app.selectNextValidCell();
            break;
            
        // only digits and the decimal point are accepted as input; a second point is ignored, and
        // a leading "0" lets a lone point read as 0
        case('.'):
            if(getString().indexOf('.') >= 0) break;
        case('0'):
        case('1'):
        case('2'):
        case('3'):
        case('4'):
        case('5'):
        case('6'):
        case('7'):
        case('8'):
        case('9'):
            sb = new StringBuffer(getString() + key);
            setString(sb.toString());
            app.setSelectedCellValue(Double.valueOf("0" + getString()).doubleValue());
            break;
            
        default:
            break;
    }
    app.repaint();
}
}
