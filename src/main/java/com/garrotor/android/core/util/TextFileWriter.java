/*
 * Writes a string to a named file, creating the directory path first and replacing any earlier
 * contents.
 */
package com.garrotor.android.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes out file contents
 */
public class TextFileWriter {

    /**
     * Writes a text file to disk.
     *
     * @param content Text representing the content
     * @param path Path of the file
     * @param filename Name of the file
     * @throws java.io.IOException Writing fails
     */
    public static void writeTextFile(String content, String path, String filename) throws IOException {

        // Locking on the class object serializes writes from all threads in this process, so two
        // calls never interleave their output.
        synchronized (TextFileWriter.class) {
            // The result of mkdirs is ignored; when the directories already exist it returns false
            // and writing continues.
            new File(path).mkdirs();
            File file = new File(path, filename);
            // Content does not append
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            // A null content writes an empty string, which still truncates an existing file to
            // zero length.
            if (content != null) {
                bw.write(content);
            } else {
                bw.write("");
            }
            bw.flush();
            bw.close();
        }

    }
}
