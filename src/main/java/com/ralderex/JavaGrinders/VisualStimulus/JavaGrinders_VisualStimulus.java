package com.ralderex.JavaGrinders.VisualStimulus;

import com.ralderex.JavaGrinders.JavaGrinders;

public class JavaGrinders_VisualStimulus extends JavaGrinders {

    private static int build = 3;

    /** Static method to return version of this library. */
    public static String getVersion() {
        // Major and minor version come from the shared JavaGrinders fields; only the build number
        // belongs to this library.
        return new String("Compiled with JavaGrinders_visualStimulus Library: " + "Version " + JavaGrinders.majorVersion + "." + JavaGrinders.minorVersion + ", " + "Build: " + build);
    } // end method getVersion 
    
    public static void listVersion() {
        // Output goes through the shared itsStringer.
        itsStringer.tellln(getVersion());
    }
} // end JavaGrinders_VisualStimulus class
