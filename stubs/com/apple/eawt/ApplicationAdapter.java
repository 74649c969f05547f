package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationAdapter: a listener for application events that
 * does nothing unless a subclass overrides it.
 */
public class ApplicationAdapter {
	public void handleQuit(ApplicationEvent e) {
	}
}
