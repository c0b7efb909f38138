/*
 * Extracts a ZIP archive into a target directory and reports the outcome as a boolean. Each
 * entry's canonical path is checked against the target, and an entry that falls outside it stops
 * extraction. Directory entries are created, and file entries are streamed out through writeEntry.
 */
package com.garrotor.android.core.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /**
     * Any exception, including an entry outside the target, is printed and turns into false; with
     * isDeleteZip set, the archive is deleted in every outcome. mkdir creates only one directory
     * level, so a file entry's parent must already exist, for example from an earlier directory
     * entry.
     */
    public boolean unzip(String _zipFile, String _targetLocation, boolean isDeleteZip) throws IOException {

        boolean result;
        try
        {
            //create target location folder if not exist
            File targetDirectory = new File(_targetLocation);
            if (!targetDirectory.exists()) {
                targetDirectory.mkdir();
            }

            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {

                //create dir if required while unzipping
                String path = _targetLocation + File.separator + ze.getName();
                if (!isInside(targetDirectory, new File(path))) {
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                }
                if (ze.isDirectory()) {
                    File unzipFile = new File(path);
                    unzipFile.mkdir();
                } else {
                    writeEntry(zin, path);
                }
                zin.closeEntry();
            }
            zin.close();
            result = true;

        } catch(Exception e) {

            e.printStackTrace();
            result = false;

        }finally {
            if (isDeleteZip) {
                new File(_zipFile).delete();
            }
        }
        return result;

    }

    /**
     * For example, with base /data/issues, the entry ../x resolves to /data/x and fails.
     * /data/issues2/a also fails, because the prefix includes the trailing separator. The base
     * itself passes.
     */
    private boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    private void writeEntry(ZipInputStream zin, String entryPath) throws IOException {
        BufferedOutputStream bufOut = new BufferedOutputStream(new FileOutputStream(entryPath));
        int size;
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks; read returns -1 at the end of the current entry, not of the
        // whole archive.
        while ((size = zin.read(buffer)) != -1) {
            bufOut.write(buffer, 0, size);
        }
        bufOut.close();
    }

}
