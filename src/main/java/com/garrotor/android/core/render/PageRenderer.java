/*
 * Each render call queues one job on a static single-thread executor, so thumbnails are produced
 * one at a time, in request order, across all renderers. A job decodes a JPEG directly, or exports
 * a PDF page to a cached PNG and decodes that, then posts the bitmap to a main-thread handler. A
 * failure or an absent file leaves the target untouched. Renderers share only the executor and,
 * for the same pdf key, the thumbnail folder.
 */
package com.garrotor.android.core.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.garrotor.android.core.model.PDFPage;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import soldebex.Common.PDFNetException;
import soldebex.PDF.PDFDoc;
import soldebex.PDF.PDFDraw;

/**
 * Draws the thumbnails of the PDF gallery. A page's own PDF file is opened with the issue
 * passwords, its first page is exported by the PDF library into a picture under a cache folder
 * named by the pdf key, and that picture is decoded at the gallery page size. The work runs on one
 * background thread; the view is set on the main thread.
 */
public class PageRenderer {

    private final String tag = PageRenderer.class.getSimpleName();

    /**
     * Shared by all renderers, as the gallery makes a new adapter (and renderer) on every layout
     * change.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so the view is only touched on the UI thread whichever thread
     * calls render.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index 1 is tried before index 0 when opening a page, so the array needs at least two
     * entries.
     */
    private String[] passwords;

    /**
     * Target size in pixels for decodeScaled. A zero or negative side turns off downsampling.
     */
    private Point pageSize;

    private File thumbnailDir;

    public PageRenderer(Context context, String[] passwords, String pdfKey, Point pageSize) {
        this.passwords = passwords;
        this.pageSize = pageSize;
        // For example, pdf key "abc" gives <cache>/thumbnails/abc. The folder is only created in
        // decodePage, just before the first export.
        this.thumbnailDir = new File(context.getCacheDir(), "thumbnails/" + pdfKey);
    }

    /**
     * Renders the page into the view in the background. While the page file is not on disk the
     * view keeps what it shows; renderPage calls this again once the file has arrived.
     */
    public void render(PDFPage page, final ImageView target) {
        // The path is read on the caller's thread, so the job uses the page's path as it was when
        // render was called.
        final String path = page.getPath();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the file checks, the PDF export and the decoding
                // all stay off the main thread.
                final Bitmap bitmap = decodePage(path);
                // null covers a missing file, an export error or an absent thumbnail. In those
                // cases nothing is posted and the view keeps its current image.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private Bitmap decodePage(String path) {
        // Returning null without trying to render leaves the work to a later call made after the
        // file arrives.
        if (path == null || !new File(path).exists()) {
            return null;
        }

        // the placeholder after the last preview page is already a picture (AMPDFView exports it)
        if (path.endsWith(".jpg")) {
            return decodeScaled(path);
        }

        // The thumbnail takes the page file's name plus .png, so page_12.pdf becomes
        // page_12.pdf.png in thumbnailDir. The export runs on every call; an existing file is not
        // looked up first.
        File thumbnail = new File(thumbnailDir, new File(path).getName() + ".png");
        try {
            PDFDoc doc = new PDFDoc(path);
            // the same password order as AMPDFView: issue id first, default issue second
            if (!doc.initStdSecurityHandler(passwords[1])) {
                doc.initStdSecurityHandler(passwords[0]);
            }
            // mkdirs creates thumbnails/<pdfKey> on first use and does nothing when the folder
            // already exists.
            thumbnailDir.mkdirs();
            // Page numbers start at 1 here, so this exports the file's first page.
            new PDFDraw().export(doc.getPage(1), thumbnail.getAbsolutePath());
            doc.close();
        } catch (PDFNetException e) {
            // Logged rather than thrown, so a broken page only leaves its view unchanged.
            Log.w(tag, "render " + path + ": " + e.getMessage());
            return null;
        }

        // The export may not produce a file; checking that it exists avoids decoding a missing
        // path.
        return thumbnail.exists() ? decodeScaled(thumbnail.getAbsolutePath()) : null;
    }

    /**
     * Decodes the picture at the largest power-of-two reduction that still covers the page size.
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Doubles while the next halving would still cover the page. A 2000x3000 picture for a
        // 400x600 page tries 2 (1000x1500 fits), 4 (500x750 fits) and 8 (250x375 is too small), so
        // 4 is used.
        int sampleSize = 1;
        // A zero or negative page side keeps sampleSize at 1, a full-size decode.
        while (pageSize.x > 0 && pageSize.y > 0
                && options.outWidth / (sampleSize * 2) >= pageSize.x
                && options.outHeight / (sampleSize * 2) >= pageSize.y) {
            sampleSize *= 2;
        }

        // The second pass decodes the pixels at the chosen reduction.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
