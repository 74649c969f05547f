package com.apple.eawt;

import java.util.Vector;

/**
 * Stand-in for Apple's com.apple.eawt.Application (macOS application events, only on the old macOS
 * JDK): one application object that keeps the listeners registered with it.
 */
public class Application {
	private static Application theApplication = null;
	private final Vector<ApplicationAdapter> itsListeners = new Vector<ApplicationAdapter>();

	public static synchronized Application getApplication() {
		if (theApplication == null) theApplication = new Application();
		return theApplication;
	}

	public void addApplicationListener(ApplicationAdapter aListener) {
		itsListeners.add(aListener);
	}
}
