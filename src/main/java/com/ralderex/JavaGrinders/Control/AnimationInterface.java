/*
 * Device interface for animations; the base constructor rejects a channel count below 1.
 */
package com.ralderex.JavaGrinders.Control;

public class AnimationInterface extends DeviceInterface{

    public AnimationInterface(int nChannels) throws Exception{
        super(nChannels);
    }
    
}
