package com.garrotor.amreader;

import java.io.File;

/**
 * Process-wide constants and flags.
 */
public class ReaderConstants {
    public static boolean debugMode = false;

    /**
     * Always null. Code that reads it must handle null.
     */
    public static final File cacheFile = null;


}
