/*
 * Checks that EngineLib.exitApp ends the whole JVM with status 0. It does this by running main in
 * a child java process with the same classpath and reading the exit code.
 */
package com.jalmevan.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class ExitTest {

    /** Run in a process of its own: exitApp ends it with status 0, before the status 1 below. */
    public static void main(String[] args) {
        EngineLib.exitApp();
        System.exit(1);
    }

    @Test
    public void exitAppEndsTheProcess() throws Exception {
        // This is the java launcher of the JVM running the test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ExitTest.class.getName())
                .inheritIO().start();
        // A status of 1 would mean exitApp returned and main went on to System.exit(1).
        assertEquals(0, process.waitFor());
    }
}
