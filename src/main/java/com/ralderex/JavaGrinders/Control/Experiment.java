/*
 * Base for an experiment that logs key events when warnings are on and can write results to a file
 * chosen in a save dialog. When saving is requested, the constructor opens the dialog before it
 * creates the random number generator. Cancelling the dialog turns saving off and, with
 * quitIfInvalid set, ends the program; doExperiment does nothing here.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.RHUtilities.RHRandomNumberGenerator;

import java.awt.FileDialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileWriter;

import javax.swing.JFrame;

public class Experiment implements KeyListener{
/**
 * Static, so it applies to every Experiment; the constructor passes it on to setDataOutFile.
 */
public static boolean quitIfInvalid = true;
public boolean toFile = true;
public FileWriter fw = null;
public RHRandomNumberGenerator randGenerator;

public Experiment(boolean saveToFile)throws Exception{
toFile = saveToFile;
if(toFile) setDataOutFile(quitIfInvalid);
randGenerator = new RHRandomNumberGenerator();
}

public void setDataOutFile(boolean quitIfInvalid){
try{
FileDialog fd = new FileDialog(new JFrame(), "Save Results As...", FileDialog.SAVE);
fd.setVisible(true);
if(fd.getFile() != null){
String fileName = new String(fd.getDirectory() + fd.getFile());
if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in Experiment.setDataOutFile: saving captures to file: " + fileName);
// Passing false opens the file for overwriting rather than appending.
fw = new FileWriter(fileName, false);
}
else{
toFile = false;
if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("Alert in Experiment.setDataOutFile: no File selected");
if(quitIfInvalid) System.exit(0);
}
}catch(Exception e){e.printStackTrace();}
}

public void keyTyped(KeyEvent e) {
if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("override keyTyped: " + e);
};

public void keyPressed(KeyEvent e) {
if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("override keyPressed: " + e);
};

public void keyReleased(KeyEvent e) {
if(JavaGrinders.listWarnings) JavaGrinders.itsStringer.tellln("override keyReleased: " + e);
};

public void doExperiment()throws Exception{
}
}
