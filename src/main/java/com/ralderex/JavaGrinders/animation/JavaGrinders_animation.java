package com.ralderex.JavaGrinders.animation;

import com.ralderex.JavaGrinders.JavaGrinders;

/**
 * A quick hack to create a JavaGrinders lib "object" and display version info 
 */
public class JavaGrinders_animation extends JavaGrinders {
    /**
     * Appended after the parent's major and minor version numbers.
     */
    private static int build = 1;
    
    public static String getVersion() {
	return(new String("Compiled with JavaGrinders_animation Library: Version " + majorVersion+"."+minorVersion + ", Build: " + build) );
    }
    
    public static void listVersion() {
        // Sends the version line through the shared itsStringer.
        itsStringer.tellln( getVersion() );
    }
}
