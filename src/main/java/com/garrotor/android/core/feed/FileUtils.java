/*
 * Builds the app's on-disk layout under a .resources folder in the external cache, or the internal
 * cache when external storage isn't mounted, downloads files over HTTP into it, checks them
 * against MD5 checksums and clears issue content. Each directory getter starts from
 * getResourcesDir and creates missing folders on the way, nesting issues as
 * .resources/Issue/<folder>/<sub>. downloadAndVerify chains downloadFile and verifyChecksum,
 * relying on verifyChecksum deleting a mismatched file so the next download is not skipped.
 * downloadFile also sets the process-wide http.keepAlive property to false.
 */
package com.garrotor.android.core.feed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garrotor.android.core.AppConstants;
import com.garrotor.android.core.serviceAPI.ResultStatus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    private static String TAG = FileUtils.class.getSimpleName();

    /**
     * A single mkdir suffices because the chosen cache folder is the direct parent of .resources.
     */
    public static String getResourcesDir(Context ctx) {

        File d = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            d = new File(ctx.getExternalCacheDir() + "/.resources/");
        } else {
            d = new File(ctx.getCacheDir() + "/.resources/");
        }

        if (!d.exists()) {
            d.mkdir();
        }

        return d.getPath();
    }

    public static String getIssuesDir(Context ctx) {
        File d = new File(getResourcesDir(ctx) + "/Issue/");
        if (!d.exists()) {
            d.mkdirs();
        }

        return d.getPath();
    }

    /**
     * mkdirs creates every missing level, so a folderName of "42" yields .resources/Issue/42 even
     * on first use.
     */
    public static String getIssueDir(Context ctx, String folderName) {
        File d = new File(getResourcesDir(ctx) + "/Issue/" + folderName + "/");
        if (!d.exists()) {
            d.mkdirs();
        }

        return d.getPath();
    }

    public static String getDesignsDir(Context ctx, String folderName) {
        // java.io.File collapses the doubled slash, so the result is
        // .resources/Issue/designs/<folderName>.
        File d = new File(getResourcesDir(ctx) + "/Issue//designs/" + folderName + "/");
        if (!d.exists()) {
            d.mkdirs();
        }

        return d.getPath();
    }

    /**
     * Resolves to .resources/Issue/designs/<AppConstants.rssType>, which getDesignsDir has already
     * created.
     */
    public static String getReaderDir(Context ctx) {
        File d = new File(getDesignsDir(ctx, AppConstants.rssType));
        if (!d.exists()) {
            d.mkdir();
        }
        return d.getPath();
    }

    public static String getSharedDir(Context ctx) {
        // One mkdir works because getIssuesDir has just created the Issue parent.
        File d = new File(getIssuesDir(ctx), AppConstants.rssFolderType);
        if (!d.exists()) {
            d.mkdir();
        }

        return d.getPath();
    }

    /**
     * mkdir creates a single level, so subDirName must be one path segment; the issue folder above
     * it comes from getIssueDir.
     */
    public static String getIssueSubDir(Context ctx, String folderName, String subDirName) {
        File d = new File(getIssueDir(ctx, folderName) + "/" + subDirName + "/");
        if (!d.exists()) {
            d.mkdir();
        }

        return d.getPath();
    }

    /**
     * Fixed pdfs folder inside one issue's folder, a sibling of the folders getIssueSubDir makes.
     */
    public static String getPdfsDir(Context ctx, String folderName) {
        File d = new File(getIssueDir(ctx, folderName) + "/pdfs/");
        if (!d.exists()) {
            d.mkdir();
        }

        return d.getPath();
    }

    public static String getAdsDir(Context ctx, String folderName) {
        File d = new File(getIssueDir(ctx, folderName) + "/ads/");
        if (!d.exists()) {
            d.mkdir();
        }

        return d.getPath();
    }

    /**
     * The storage root Issue/, which holds reader2/, designs/, rss_folder/ and one folder per issue.
     */
    public static String getStoragePath(Context ctx) {
        return getIssuesDir(ctx);
    }

    /**
     * The ".resources" folder that holds the storage root "Issue"; readers must append "/Issue/"
     * with that exact case.
     */
    public static String getRootPath(Context ctx) {
        return getResourcesDir(ctx);
    }

    public static String getRootDirectory(Context ctx) {
        // Same .resources folder as getRootPath.
        return getResourcesDir(ctx);
    }

    /**
     * Folder of one story's body and images, Issue/<issueId>/<storyId>, as StoryDownloader
     * writes it.
     */
    public static String getStoryPath(Context ctx, String issueId, String storyId) {
        return getIssueSubDir(ctx, issueId, storyId);
    }

    /**
     * Alias for fileNameFromUrl.
     */
    public static String getFileName(String url) {
        return fileNameFromUrl(url);
    }

    public static void deleteIssue(Context ctx, String folderName) {
        // deleteRecursively removes only files, so the emptied folder tree of the issue stays on
        // disk.
        File d = new File(getResourcesDir(ctx) + "/Issue/" + folderName);
        if (d.exists()) {
            deleteRecursively(d);
        }
    }

    // Empties a downloaded folder the same way deleteRecursively does.
    public static void deleteDirectory(File d) {
        deleteRecursively(d);
    }

    // Deletes the files below d; the "reader2", "designs" and shared folders are left untouched.
    public static void deleteRecursively(File d) {

        // The guard checks only the last path segment, so a folder anywhere in the tree with one
        // of these names is skipped with everything below it; directories are walked into but
        // never deleted themselves.
        if (!fileNameFromUrl(d.getPath()).equals("reader2") && !fileNameFromUrl(d.getPath()).equals("designs") && !fileNameFromUrl(d.getPath()).equals(AppConstants.rssFolderType)) {

            if (d != null && d.listFiles() != null) {
                for (File f : d.listFiles()) {
                    if (f.isDirectory())
                        deleteRecursively(f);
                    else
                        f.delete();
                }
            }
        }
    }

    /**
     * Takes the text after the last slash and cuts any query, e.g. "a/b/c.pdf?v=2" gives "c.pdf";
     * null, empty or slash-ending input gives "".
     */
    public static String fileNameFromUrl(String url) {
        String fileName = "";

        if (url != null && !url.isEmpty()) {
            fileName = url.substring(url.lastIndexOf('/') + 1);

            String[] parts = fileName.split("\\?");
            if (parts.length > 1)
                fileName = parts[0];
        }

        return fileName;
    }

    /**
     * Overwrites path/filename; null data leaves an empty file. Returns the bare filename rather
     * than the full path, or null when writing fails, and deleteOnExit marks the file for removal
     * at normal VM shutdown.
     */
    public static String writeTextFile(String path, String filename, String data) {
        String fname;

        try {
            File fh = new File(path, filename);
            fh.deleteOnExit();

            BufferedWriter writer = new BufferedWriter(new FileWriter(fh, false));
            if(data!=null)
                writer.write(data);
            else
                writer.write("");

            writer.flush();
            writer.close();

            fname = filename;
        } catch (IOException e) {
            e.printStackTrace();
            fname = null;
        }

        return fname;
    }

    /**
     * Returns Failed with no network access when the URL is null, empty or the text "null", and
     * Success without downloading when filePath already exists, whatever its contents; callers
     * needing fresh data must delete the file first.
     */
    public static ResultStatus downloadFile(String filePath, String strUrlLink) {

        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection urlConnection = null;
        ResultStatus rs = ResultStatus.Failed;

        if (strUrlLink != null && !strUrlLink.isEmpty() && !strUrlLink.equals("null")) {
            File oFileIssue = new File(filePath);

            if (!oFileIssue.exists()) {
                try {
                    url = new URL(strUrlLink);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Allows 60 s to connect and 180 s between reads; the keepAlive property
                    // change affects later connections process-wide.
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(180000);
                    System.setProperty("http.keepAlive", "false");

                    is = urlConnection.getInputStream();
                    fos = new FileOutputStream(oFileIssue);
                    int fileSize;
                    final int MEGA_BYTE = 64 * 1024; // 64 KB

                    byte[] byteBuffer = new byte[MEGA_BYTE];
                    // Copies in 64 KB chunks until read reports end of stream with -1.
                    while ((fileSize = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        fos.write(byteBuffer, 0, fileSize);
                    }

                    rs = ResultStatus.Success;

                } catch (UnknownHostException unknownInternetConnectionException) {
                    unknownInternetConnectionException.printStackTrace();
                    oFileIssue.delete();
                    rs = ResultStatus.NoInternetConnection;
                } catch (SocketException socketEx) {
                    socketEx.printStackTrace();
                    oFileIssue.delete();
                    rs = ResultStatus.NoInternetConnection;
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                    oFileIssue.delete();
                    rs = ResultStatus.Failed;
                } finally {
                    // Close errors are ignored so they cannot replace the status already chosen.
                    try {
                        if (fos != null) {
                            fos.close();
                        }

                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception exc) {
                    }

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } else {
                rs = ResultStatus.Success;
            }
        }

        return rs;
    }

    /**
     * An existing file with the right checksum returns Success offline; a mismatched one is
     * deleted by verifyChecksum, so downloadFile really fetches again. A fresh download that fails
     * the check is deleted and reported as Failed, and non-Success download statuses pass through
     * unchanged.
     */
    public static ResultStatus downloadAndVerify(String localFilePath, String remoteFileUrl, String expectedCS) {

        File f = new File(localFilePath);

        ResultStatus rs = null;
        if ((f.exists()) && (verifyChecksum(f.getAbsolutePath(), expectedCS, true))) {

            rs = ResultStatus.Success;

        } else {
            rs = FileUtils.downloadFile(localFilePath, remoteFileUrl);

            if (rs == ResultStatus.Success) {
                if (verifyChecksum(f.getAbsolutePath(), expectedCS, true)) {
                    rs = ResultStatus.Success;
                } else {
                    rs = ResultStatus.Failed;
                }
            }
        }

        return rs;
    }

    /**
     * Returns false for a missing file. The case-insensitive comparison lets an uppercase expected
     * hex string match computeMd5's lowercase output, a null origCS never matches, and with
     * removeWrongVerFile a mismatched file is deleted.
     */
    public static boolean verifyChecksum(String filename, String origCS, boolean removeWrongVerFile) {
        boolean ok = false;
        String downloadedCS;

        File f = new File(filename);
        if (f.exists()) {

            downloadedCS = computeMd5(f);

            Log.w("IssueDownloader", "verifyChecksum, " + f.getName() + "\norigCS=" + origCS + "\nDownloadedCS=" + downloadedCS);

            if (downloadedCS.equalsIgnoreCase(origCS)) {
                ok = true;
            } else {
                if (removeWrongVerFile) {
                    f.delete();
                }
            }
        }

        return ok;
    }

    /**
     * Streams the file through MD5 in 8 KB blocks; returns null when the file cannot be opened or
     * MD5 is unavailable, while a read error throws RuntimeException.
     */
    public static String computeMd5(File f) {

        InputStream is = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(f);
            try {
                byte[] buffer = new byte[8192];
                int read = 0;

                while ((read = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }
                byte[] md5sum = digest.digest();
                // Signum 1 reads the 16 bytes as a non-negative number; toString(16) drops leading
                // zero digits, so a digest starting with byte 0x0a gives 31 characters before
                // padding.
                BigInteger bigInt = new BigInteger(1, md5sum);
                String md5str = bigInt.toString(16);
                // Left-pad the hex digest with zeros to 32 characters.
                return String.format("%32s", md5str).replace(' ', '0');
            } catch (IOException e) {
                throw new RuntimeException("Unable to process file for MD5", e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Exception on closing MD5 input stream", e);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
        }

        return null;
    }

    /**
     * Creates nothing below .resources: returns .resources/Issue/<folderName>/<subDirName>/ with a
     * trailing slash only when each of these folders already exists, otherwise the empty string.
     */
    public static String getExistingFileDir(Context ctx, String folderName, String subDirName) {
        String dir = "";
        StringBuilder path = new StringBuilder("");

        dir = getResourcesDir(ctx);

        File resources = new File(dir);

        if (resources.exists()) {

            File file = new File(dir + "/Issue");

            if (file.exists() && (new File(dir + "/Issue/" + folderName).exists()) && (new File(dir + "/Issue/" + folderName + "/" + subDirName).exists())) {

                path.append(dir);
                path.append("/Issue");
                path.append("/");
                path.append(folderName);
                path.append("/");
                path.append(subDirName);
                path.append("/");
            }
        }

        return path.toString();
    }

}
