/*
 * Holds the device controllers of one hardware interface as its own list elements and passes
 * start, stop, control and report calls out to them. addDeviceController links each controller
 * back to this interface and gives it its list index, which also selects its LED. The base turnOn
 * and turnOff only check the channel range, and the device object is kept through setInterface.
 * controlAllDevices follows each control step with a status report through the tracker, so a
 * tracker must be set first.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Tracker.TrackerEngine;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.SpatialVector;
import com.ralderex.JavaGrinders.spatial.TimeVariable;
import com.phidgets.InterfaceKitPhidget;
import com.phidgets.ServoPhidget;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class DeviceInterface extends Vector{   
public String name = "";
public String type = "";
public int serNum = 0;
private int nChannels = 0;
private Object itsInterface = null;
/**
 * Inclusive low and high bounds, checked by DeviceController.setPosition.
 */
public int[] validRange = new int[2];
private TrackerEngine itsTracker = null;
public boolean attached = false;
public LEDButton[] itsDeviceJLabels= null;
/**
 * One of the ControlDesignType codes; LIVE by default.
 */
public int controlDesign = ControlDesignType.LIVE;
public TimerTask timeDevice = null;
public Timer itsDeviceTimer = null;

public DeviceInterface(int nChannels)throws Exception{
this.nChannels = nChannels;
if(nChannels <=0)
throw new Exception("InvalidSetup Eception in DeviceInterface: interface must support at least 1 device");
Vector devContList = new Vector();
attached = true;

}

public int getNControllers(){
return this.size();
}

public void setNInterfaceChannels(int nChannels){
this.nChannels = nChannels;
}
public int getNInterfaceChannels(){
return nChannels;
}

public void addDeviceController(DeviceController aDevCont)throws Exception{
add(aDevCont);
aDevCont.itsDeviceInterface = this;
// The index is read after add, so the first controller gets 0, the second 1, and so on.
int positionCounter = this.size()-1;
aDevCont.itsDevContPosCounter = positionCounter;
if(JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("Device controller added at position " + positionCounter + ": using channel " + aDevCont.getChannel());
}

public DeviceController getDeviceController(int devCounter){
return (DeviceController)elementAt(devCounter);
}

public void setTracker(TrackerEngine aTracker){
itsTracker = aTracker;
}
public TrackerEngine getTracker(){
return itsTracker;
}

public GridSpace3D[] getHotSpaces()throws Exception{
// Entries for controllers without a hot space are null.
GridSpace3D theSpaces[] = new GridSpace3D[this.size()];
for(int i=0; i < this.size(); i++) theSpaces[i] = getDeviceController(i).getHotSpace();
return theSpaces;
}

public Rectangle[] getHotRects(){
Rectangle theRects[] = new Rectangle[this.size()];
// A controller without a hot space (as for schedule control) leaves its entry null.
for(int i=0; i < this.size(); i++) if(getDeviceController(i).getHotSpace() != null) theRects[i] = getDeviceController(i).getHotSpace().toXYRect();
return theRects;
}

public void sendStartCommand(int devControllerCounter)throws Exception{
// devControllerCounter is a position in the list, not a channel number.
if(attached) getDeviceController(devControllerCounter).sendStartCommand();
else throw new Exception("Exception in DeviceInterface:sendStartCommand: no controller attached");
}

public void sendStopCommand(int devControllerCounter)throws Exception{
if(attached) getDeviceController(devControllerCounter).sendStopCommand();
else throw new Exception("Exception in DeviceInterface:sendStopCommand: no controller attached");
}

public void sendStartCommandToAll()throws Exception{
DeviceController aDev;
for(Enumeration theElements = this.elements(); theElements.hasMoreElements();) {
aDev = (DeviceController)theElements.nextElement();
aDev.sendStartCommand();
}
}

public void sendStopCommandToAll()throws Exception{
DeviceController aDev;
for(Enumeration theElements = this.elements(); theElements.hasMoreElements();) {
aDev = (DeviceController)theElements.nextElement();
aDev.sendStopCommand();
}
}

public void turnOn(int theChannel)throws Exception{
// Valid channels run from 0 to nChannels-1, so with 4 channels, channel 4 is rejected.
if(theChannel < 0 || theChannel >= nChannels)
throw new Exception("InvalidArgument Exception in DeviceInterface.turnOn: channel counter out of range");
}
public void turnOff(int theChannel)throws Exception{
if(theChannel < 0 || theChannel >= nChannels)
throw new Exception("InvalidArgument Exception in DeviceInterface.turnOn: channel counter out of range");
}

public void controlAllDevices(SpatialVector theCapture)throws Exception{
DeviceController aDev;
// Each controller acts on the same capture and then reports, so one call writes one status per
// controller, in list order.
for(Enumeration theElements = this.elements(); theElements.hasMoreElements();) {
aDev = (DeviceController)theElements.nextElement();
aDev.controlDevice(theCapture);
aDev.reportDeviceStatus();
}
}

public void reportAllDevices()throws Exception{
DeviceController aDev;
for(Enumeration theElements = this.elements(); theElements.hasMoreElements();) {
aDev = (DeviceController)theElements.nextElement();
aDev.reportDeviceStatus();
}
}

public void controlDeviceFromSchedule(int theChannel, final TimeVariable theSchedule, final boolean turnOn)throws Exception{
if(!(theChannel < 0 || theChannel >= nChannels)){
// The checked channel is also used as the controller's list position when commands are sent.
final int tDev = theChannel;
timeDevice = new TimerTask(){
public void run(){

try{
// Times count from when the task starts running, so schedule values are offsets from that moment.
long startTime = theSchedule.getCurrentTime();

long currentTime = 0;
int timeRowCounter = 0;
long scheduledTime = theSchedule.getMilliSecondsValue(timeRowCounter);
// poll until every scheduled time has been reached
while(timeRowCounter < theSchedule.getNRows()){
currentTime = theSchedule.getCurrentTime() - startTime;
// For whole milliseconds this equals currentTime >= scheduledTime, so a row at 1000 fires once
// 1000 ms have passed.
if(currentTime > scheduledTime-1){
    if(turnOn) sendStartCommand(tDev);
    else sendStopCommand(tDev);
// Moving to the next row right after a row fires means each row fires once.
scheduledTime = theSchedule.getMilliSecondsValue(++timeRowCounter);
}
}
}catch(Exception e){
e.printStackTrace();
}
}
};
}
else throw new Exception("InvalidArgument Exception in DeviceInterface.controlDeviceFromSchedule: channel counter out of range");
}

public Object getInterface(){
return itsInterface;
}
public void makeInterface()throws Exception{
attached = true;
}
public void setInterface(Object anInterface){
itsInterface = anInterface;
}
public InterfaceKitPhidget getRelayPhidget()throws Exception{
// Returns null rather than failing when this is not a relay interface; the cast requires the
// stored object to be an InterfaceKitPhidget.
if(this instanceof PhidgetRelayInterface) return (InterfaceKitPhidget)itsInterface;
else return null;
}
public ServoPhidget getServoPhidget()throws Exception{
if(this instanceof PhidgetServoInterface) return (ServoPhidget)itsInterface;
else return null;
}

public void setValidRange(int low, int high)throws Exception{
validRange[0]=low;
validRange[1]=high;
}

public void listDeviceControllers(){
try{
JavaGrinders.itsStringer.tellln("Available Controllers");
for(Enumeration theElements = this.elements(); theElements.hasMoreElements();) {
DeviceController aDev = (DeviceController)theElements.nextElement();
JavaGrinders.itsStringer.tellln(aDev.toString());
}
}catch(Exception e){e.printStackTrace();}
}

public void close()throws Exception{
}
}
