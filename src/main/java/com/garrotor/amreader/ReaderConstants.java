package com.garrotor.amreader;

import java.io.File;

/**
 * Process-wide constants and flags.
 */
public class ReaderConstants {
    public static boolean debugMode = false;

    /**
     * Last known connectivity; set at start by HomeActivity and on every change by
     * NetworkStateChangedReceiver.
     */
    public static boolean networkAvailable;

    /**
     * Always null. Code that reads it must handle null.
     */
    public static final File cacheFile = null;


}
