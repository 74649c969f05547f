/*
 * Runs an applet outside a browser by acting as its stub inside an AWT Frame. The constructor
 * splits each name=value argument into a parameter map that getParameter answers from. It then
 * installs itself as the stub, adds the applet, and calls init before the frame is shown and start
 * after. appletResize sets the applet's preferred size and packs the frame around it. Closing the
 * window disposes the frame.
 */
package com.ralderex.JavaGrinders.Applets;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

/**
 * Example host for HierarchyMatrixApplet: a Frame that holds the applet, hands it the name=value
 * arguments as applet parameters (e.g. groupSize=4), then calls init() and start().
 */
public class AppletFrame extends Frame implements AppletStub {

    HashMap<String, String> parameters = new HashMap<>();
    Applet applet;

    public AppletFrame(Applet applet, String[] args) {
        super(applet.getClass().getSimpleName());
        this.applet = applet;
        // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c", and a repeated key
        // keeps its last value. An argument without '=' makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        for (String arg : args)
            parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        // The stub must be set before init, because init reads its parameters through
        // getParameter.
        applet.setStub(this);
        add(applet);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        // The applet's init can call resize, which goes through the stub to appletResize and pack.
        // Calling it here sizes the frame before it becomes visible.
        applet.init();
        setVisible(true);
        applet.start();
    }

    public static void main(String[] args) {
        new AppletFrame(new HierarchyMatrixApplet(), args);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }
}
