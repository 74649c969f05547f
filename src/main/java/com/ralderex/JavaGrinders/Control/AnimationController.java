/*
 * Drives an animated model as a device on channel 0: turning on moves the model to the center and
 * turning off moves it off, both through the behavior. The constructor builds a view at
 * viewDistance, attaches the behavior, then finalizes and shows the view before it keeps its
 * references. Any exception is only printed, so fields set after the point of failure stay null.
 */
package com.ralderex.JavaGrinders.Control;

import com.ralderex.JavaGrinders.animation.AnimalBehavior;
import com.ralderex.JavaGrinders.animation.GenericAnimal;
import com.ralderex.JavaGrinders.animation.ModelView;
import com.ralderex.JavaGrinders.animation.VisualEntity;

public class AnimationController extends DeviceController{
public double viewDistance = -15;
public ModelView itsView;
public VisualEntity itsModel;
public AnimalBehavior itsBehavior;

public AnimationController(GenericAnimal theModel, AnimalBehavior mBehav){
super(0);
try{
itsView = new ModelView(theModel, 0, false, 2, viewDistance);
itsView.addBehavior(mBehav);
itsView.finalizeModel();
itsView.setVisible(true);
itsModel = theModel;
itsBehavior = mBehav;
}catch(Exception e){
    e.printStackTrace();
}
}


public void turnOn() throws Exception{
// The base call comes first, so the interface check and the LED update happen before the model
// moves; if that call throws, the model does not move.
super.turnOn();
moveCenter();
}
public void turnOff() throws Exception{
super.turnOff();
moveOff();
}

public void moveOff() throws Exception{
itsBehavior.moveOff();
}
 
public void moveCenter() throws Exception{
itsBehavior.moveCenter();
}
 

}
