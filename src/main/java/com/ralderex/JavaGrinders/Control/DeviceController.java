/*
 * Switches one channel of a DeviceInterface on and off, either when a point falls inside a 3D hot
 * space or on a direct command, and enforces minimum on and off times. turnOn records two
 * deadlines: onUntil, before which sendStopCommand will not turn the device off, and notOnUntil,
 * before which sendStartCommand will not turn it on again. The interface must be set before any
 * switching, normally by addDeviceController. The position counter that call assigns picks this
 * controller's LED.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.JavaGrinders;
import com.ralderex.JavaGrinders.Tracker.Pixel;
import com.ralderex.JavaGrinders.spatial.GridSpace3D;
import com.ralderex.JavaGrinders.spatial.SpatialVector;

import java.awt.Rectangle;
import java.sql.Time;

public class DeviceController{
private GridSpace3D hotSpace = null;
public DeviceInterface itsDeviceInterface = null;
private int itsChannel = 0;
public int itsDevContPosCounter;
/**
 * Durations are in milliseconds; zero means no minimum time and no automatic shut-off.
 */
private long onDur=0, onUntil=0, notOnDur=0, notOnUntil=0;
private boolean justTurnedOn = false, isOn=false;


public DeviceController(int channel){
this(channel, null);
}

public DeviceController(int channel, GridSpace3D htSpace){
setChannel(channel);
setHotSpace(htSpace);
}

public void setChannel(int channel){
itsChannel = channel;
}
public int getChannel(){
return itsChannel;
}

public void setOnDuration(long duration){
onDur = duration;
}
public void setNotOnDuration(long duration){
notOnDur = duration;
}

/**
 * Acts only while the device is off. With onDur of 500, turning on at time t also starts a thread
 * that turns the device off at about t+500, wherever the tracked point is by then.
 */
public void sendStartCommand()throws Exception{
long time = System.currentTimeMillis();
if(!isOn){
justTurnedOn = true;
if(time >= notOnUntil){
turnOn();
if(onDur > 0){
Runnable timeSignalDuration = new Runnable(){
public void run(){
try{
    Thread.sleep(onDur);
    turnOff();
}catch(Exception e){e.printStackTrace();}
}};
new Thread(timeSignalDuration).start();
}
}
}
}

public void sendStopCommand()throws Exception{
long time = System.currentTimeMillis();
// A stop is ignored until onUntil. With onDur of 0 that deadline is the turn-on time itself, so
// any later stop works.
if(time >= onUntil) turnOff();
}

public void turnOn()throws Exception{
if(itsDeviceInterface == null) throw new NullPointerException("Missing Interface Exception at DeviceController.turnOn: no device interface associated with controller");
// The interface checks the channel first; if it throws, isOn and both deadlines keep their old
// values.
itsDeviceInterface.turnOn(itsChannel);
isOn = true;
long time = System.currentTimeMillis();
onUntil = time + onDur;
notOnUntil = time + notOnDur;
// itsDevContPosCounter indexes the LED array, so it must match this controller's position in the
// interface.
if(itsDeviceInterface.itsDeviceJLabels != null) itsDeviceInterface.itsDeviceJLabels[itsDevContPosCounter].setState(LEDButton.LED_On);
if(JavaGrinders.listDetail) JavaGrinders.itsStringer.tellln("Device on channel " + itsChannel + " turned 'ON' at " + new Time(time));
}

public void turnOff()throws Exception{
if(itsDeviceInterface == null) throw new Exception("Missing Interface Exception at DeviceController.turnOn: no device interface associated with controller");
itsDeviceInterface.turnOff(itsChannel);
isOn = false;
if(itsDeviceInterface.itsDeviceJLabels != null) itsDeviceInterface.itsDeviceJLabels[itsDevContPosCounter].setState(LEDButton.LED_Off);
if(JavaGrinders.listDetail){
long time = System.currentTimeMillis();
JavaGrinders.itsStringer.tellln("Device on channel " + itsChannel + " turned 'Off' at " + new Time(time));
}
}

public void setPosition(int channel, double position)throws Exception{
// The bounds are inclusive: with a range of 0 to 180, 180 is accepted and 180.5 is not. The cast
// requires the interface to be a PhidgetServoInterface.
if(position < itsDeviceInterface.validRange[0] || position > itsDeviceInterface.validRange[1])
throw new Exception("Error in setServoPosition: position "+position+" not in valid range");
((PhidgetServoInterface)itsDeviceInterface).setPosition(channel, position);
}

public GridSpace3D getHotSpace(){
return hotSpace;
}
public void setHotSpace(Rectangle rec){
setHotSpace(new GridSpace3D(rec));
}
public void setHotSpace(GridSpace3D aSpace){
hotSpace = aSpace;
}
public boolean isIn(SpatialVector theCapture)throws Exception{
// With no hot space, every point counts as outside.
if((hotSpace != null) && hotSpace.contains(theCapture)) return true;
return false;
}

//the following is the default implemenation which could be overwritten for fancier control methods
public boolean controlDevice(SpatialVector theCoord)throws Exception{
boolean isInHotZone = isIn(theCoord);
if(isInHotZone)sendStartCommand();
else sendStopCommand();
return isInHotZone;
}
public void controlDevice(Pixel aPx)throws Exception{
// Only the pixel's x and y are used to build the vector.
controlDevice(new SpatialVector(aPx.x, aPx.y));
}
public void reportDeviceStatus()throws Exception{
String aStr;
// The status is a tab and the channel, then "x" for the first report after a start command, "+"
// while on, or "-" while off; channel 2 just turned on gives "\t2x".
if(isOn){ if(justTurnedOn){ aStr = new String("\t"+itsChannel+"x"); justTurnedOn = false;} else aStr = new String("\t"+itsChannel+"+"); }
else aStr = new String("\t"+itsChannel+"-");
// The tracker must be set, because its toFile and toScreen flags choose where the status goes.
if(itsDeviceInterface.getTracker().toFile) itsDeviceInterface.getTracker().fileWrite(aStr);
if(itsDeviceInterface.getTracker().toScreen) JavaGrinders.itsStringer.tell(aStr);
}
}
