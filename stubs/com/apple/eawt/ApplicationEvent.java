package com.apple.eawt;

import java.util.EventObject;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationEvent: an event sent by the Application.
 */
public class ApplicationEvent extends EventObject {
	public ApplicationEvent(Object source) {
		super(source);
	}
}
