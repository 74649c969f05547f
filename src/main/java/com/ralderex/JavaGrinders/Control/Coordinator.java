/*
 * Shares flags between threads through one monitor. Each setter changes a flag and wakes waiters,
 * and each get...Status or getEventAvailFlag method blocks until its flag leaves a given value. It
 * also builds an event row in a Vector: clearLastEvent starts the row with a running event number.
 * writeEventLog writes the row as a tab-separated line to the file opened by openEventLog, so
 * openEventLog must be called first.
 */
package com.ralderex.JavaGrinders.Control;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

public class Coordinator {
public static final boolean YES = true;
public static final boolean NO = false;

private boolean pumping = false;
private boolean blocked = false;
private boolean eventAvailable = false;
private boolean pause = false;
private boolean pause2 = false;
private Vector lastEvent = new Vector();
private int numOfEvent = 0;
private FileOutputStream outStream=null;
private PrintWriter printWriter = null;
private int title;

public Coordinator(int title){
this.title = title;
}

public synchronized void lockPump() {
pumping = true;
notify();
}
public synchronized void unlockPump() {
pumping = false;
notify();
}
public synchronized boolean getPumping() {
return pumping;
}
public synchronized void getPumpStatus() {
    // Waits while pumping is true. The loop re-checks after each wake-up, and an interrupt is
    // swallowed, so the wait simply resumes.
    while (getPumping() == true) {
        try {wait();}
        catch (InterruptedException ie){}
    }
}

public synchronized void setBlocked(boolean blocked) {
 this.blocked = blocked;
notify();
}
public synchronized boolean getBlocked() {
return blocked;
}
public synchronized void getBlockedStatus(boolean blocked) {
    // Blocks while the flag equals the argument, so passing true waits until some thread sets it
    // to false.
    while (this.blocked == blocked) {
        try {wait();}
        catch (InterruptedException ie){}
    }
}

public synchronized void setPause(boolean pause) {
 this.pause = pause;
notify();
}
public synchronized void setPause2(boolean pause2) {
 this.pause = pause;
 this.pause2 = pause2;
notify();
}
public synchronized boolean getPause() {
return pause;
}
public synchronized boolean getPause2() {
return pause2;
}
public synchronized void getPauseStatus() {
    while (pause) {
        try {wait();}
        catch (InterruptedException ie){}
    }
}

public synchronized void setEventAvailable(boolean eventAvailable) {
    this.eventAvailable = eventAvailable;
    // notifyAll wakes every thread waiting in getEventAvailFlag, not just one.
    notifyAll();
}
public boolean getEventAvailable() {
    return eventAvailable;
}
public synchronized void getEventAvailFlag(boolean flag) {
    while (eventAvailable == flag) {
        try {wait();}
        catch (InterruptedException ie){}
    }
}

public synchronized void appendEventItem(Object eventItem){
lastEvent.addElement(eventItem);
}
public void clearLastEvent(){
if(!lastEvent.isEmpty()) lastEvent.removeAllElements();
// The counter is pre-incremented, so the first call puts "1" at index 0 of the row, and later
// appendEventItem calls add after it.
lastEvent.addElement(""+ ++numOfEvent);
}
public Vector getLastEvent(){
return lastEvent;
}
public int getLastEventSize(){
return lastEvent.size();
}

public void openEventLog(String logFileName){
try{
if(logFileName == null || logFileName.equals("")){
Random generator = new Random(System.currentTimeMillis());
// A null or empty name becomes ZZM plus a random int plus .log; a negative draw gives a name like
// ZZM-12345.log.
logFileName = "ZZM" + generator.nextInt() + ".log";
}
// FileOutputStream replaces any existing file of that name. On failure the stack trace is printed
// and printWriter is left unset.
outStream = new FileOutputStream(logFileName);
printWriter = new PrintWriter(outStream);
}catch(IOException ioe){
    ioe.printStackTrace();
    }
}
     
public synchronized void writeEventLog(){
// Each item, including the last, is followed by a tab before the line break, and the flush writes
// the line out at once.
for(int i=0; i<lastEvent.size(); i++) printWriter.print(lastEvent.elementAt(i) + "\t" );
printWriter.println("");
printWriter.flush();
}

public void closeEventLog(){
try{
if(printWriter != null) printWriter.close();
if(outStream != null) outStream.close();
}catch(Exception e){}
}

public String toString(){
return ""+title;
}

}
