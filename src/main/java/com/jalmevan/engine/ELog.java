/*
 * Prints tagged log lines to standard output only in development builds.
 */
package com.jalmevan.engine;

public class ELog {
    public static void log(String text) {
        if (EngineLib.DEV_BUILD==false) return;
        
        System.out.println("///: "+text);
    }
}
