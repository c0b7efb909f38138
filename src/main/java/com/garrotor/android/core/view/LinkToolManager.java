/*
 * Turns touch callbacks from the PDF view control into link actions and upward-swipe events. A tap
 * is handled in two steps: onSingleTapConfirmed records the annotation under the finger and
 * onPostSingleTapConfirmed acts on it, sending web links to the listener, opening an email chooser
 * for mail links, running go-to actions in the PDF view and reporting other taps as non-link taps.
 * onDown and onUp share touchStartY to measure a vertical swipe. The remaining callbacks do
 * nothing beyond logging and return false.
 */
package com.garrotor.android.core.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import soldebex.Common.PDFNetException;
import soldebex.PDF.Action;
import soldebex.PDF.Annot;
import soldebex.PDF.Annots.Link;
import soldebex.PDF.PDFViewCtrl;
import soldebex.SDF.Obj;

public class LinkToolManager implements PDFViewCtrl.ToolManager {

    private AMPDFView pdfView;
    /**
     * Set on each confirmed tap, possibly to null, and read by the following
     * onPostSingleTapConfirmed; it is never cleared.
     */
    private Annot selectedAnnot = null;
    private LinkActionListener actionListener;

    // Touch handling
    private float touchStartY = 0;

    public LinkToolManager(AMPDFView pdfView) {
        this.pdfView = pdfView;
    }

    public interface LinkActionListener {
        void openUrl(String url);
        void onSwipeUp();
        void onNonLinkTap();
    }

    public void setActionListener(LinkActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onSetDoc() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onControlReady() {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (pdfView != null) {
            // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel,
            // e.g. 12.6 becomes 13.
            int x = (int)(e.getX() + 0.5);
            int y = (int)(e.getY() + 0.5);
            selectedAnnot = pdfView.getAnnotationAt(x, y);
        }
        // The tap is not consumed here; acting on it waits for onPostSingleTapConfirmed.
        return false;
    }

    @Override
    public void onPostSingleTapConfirmed() {
        // With no listener set nothing happens, not even go-to links.
        if (actionListener != null) {
            if (selectedAnnot != null) {
                try {
                    if (selectedAnnot.getType() == Annot.e_Link) {
                        Link link = new Link(selectedAnnot);
                        Action action = link.getAction();

                        if (action != null) {
                            if (action.getType() == Action.e_URI) {
                                Obj actionDict = action.getSDFObj();
                                // The link target is the URI entry of the action's dictionary; a
                                // link without it produces no callback.
                                Obj linkUrl = actionDict.findObj("URI");

                                if (linkUrl != null) {
                                    String url = linkUrl.getAsPDFText();
                                    Log.e("TOOL", url);
                                    // Every "mailto:" occurrence is removed, the rest used as the
                                    // recipient, and an email with empty subject and body is
                                    // offered through a chooser; no matching app is silently
                                    // ignored.
                                    if (url.startsWith("mailto:")) {
                                        String mailToStr = url.replace("mailto:", "");

                                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        emailIntent.setType("message/rfc822");
                                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailToStr});
                                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                                        try {
                                            pdfView.getContext().startActivity(Intent.createChooser(emailIntent, ""));
                                        } catch (ActivityNotFoundException ex) {
                                        }
                                    } else {
                                        if(!url.startsWith("https://") && !url.startsWith("http://")) {
                                            url = "https://" + url;
                                        }

                                        actionListener.openUrl(url);
                                    }
                                }
                            } else if(action.getType() == Action.e_GoTo) {
                                if(pdfView != null) {
                                    // Go-to actions move within the document through the PDF view;
                                    // link actions of any other type produce no callback.
                                    pdfView.executeAction(action);
                                }
                            }
                        }
                    } else {
                        // not a link, notify listener
                        actionListener.onNonLinkTap();
                    }
                } catch(PDFNetException pdfEx) {
                    // A library error while reading the annotation counts as a non-link tap.
                    actionListener.onNonLinkTap();
                }
            } else {
                // no annotation tapped, notify listener
                actionListener.onNonLinkTap();
            }
        }
    }

    @Override
    public boolean onUp(MotionEvent e, int priorInteraction) {
        // No recorded down means nothing to measure.
        if(touchStartY <= 0) return false;

        Log.e("ToolManager", "onUp " + e + " " + touchStartY + " " + e.getY());
        // too long a vertical move is not treated as a swipe
        float yDistance = Math.abs(touchStartY - e.getY());
        // This early return keeps touchStartY set until the next onDown overwrites it.
        if(yDistance > 350.0f) return false;

        long upEventTimeTook = e.getEventTime() - e.getDownTime();
        Log.e("ToolManager", "onUp yDistance=" + yDistance + ", upEventTimeTook=" + upEventTimeTook);
        boolean detectSwipe = upEventTimeTook < 500L;
        boolean verticalSwipe = yDistance > 70.0f;

        boolean consumeEvent = false;

        // A swipe needs more than 70 and at most 350 pixels vertically within 500 ms. E.g. down at
        // y 600, up at y 500 after 300 ms gives 100 pixels and is consumed, firing onSwipeUp; the
        // same move downwards is consumed without a callback.
        if (detectSwipe && verticalSwipe)
        {
            consumeEvent = true;

            // Make sure it's an upward swipe
            if (touchStartY > e.getY()) {
                if(actionListener != null) {
                    actionListener.onSwipeUp();
                }
            }
        }

        // reset the marker for touch start point
        touchStartY = 0;

        return consumeEvent;
    }

    /**
     * Called by a double tap gesture.
     *
     * @param e the touch event
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /**
     * Called by a double tap gesture to end zooming, usually when fingers get lifted.
     *
     * @param e the touch event
     */
    @Override
    public void onDoubleTapEnd(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Records the start for onUp; returning false leaves the down event unconsumed.
        touchStartY = e.getY();
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onShowPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public boolean onScaleBegin(float focusX, float focusY)
    {
        Log.e("ToolManager", "onScaleBegin " + focusX + " " + focusY);
        return false;
    }

    @Override
    public boolean onScale(float focusX, float focusY)
    {
        Log.e("ToolManager", "onScale " + focusX + " " + focusY);
        return false;
    }

    @Override
    public boolean onScaleEnd(float focusX, float focusY)
    {
        Log.e("ToolManager", "onScaleEnd " + focusX + " " + focusY);
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix tfm) {

    }

    @Override
    public void onPageTurning(int old_pagenum, int cur_pagenum) {

    }

    @Override
    public void onCustomEvent(Object custom) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onFlingStop() {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onDocumentDownloadEvent(int type, int pageNum, int pageTotal, int state, String message) {

    }
}
