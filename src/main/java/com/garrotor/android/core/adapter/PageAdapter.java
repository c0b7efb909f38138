/*
 * Feeds a VelocityViewPager with one view per PageSelection spread, each showing up to two page
 * thumbnails side by side above a folio label. instantiateItem inflates that view, starts
 * rendering through a PageRenderer, and records each thumbnail in imageViewsByPage and each label
 * in pageNumberViews; destroyItem drops those entries again, so renderPage and selectPage reach
 * only spreads that currently exist. A thumbnail click reports a page number to the listener and,
 * when its spread is already current in the gallery, recolors its label. selectedView remembers
 * the highlighted label so the previous one can be reset to the default color.
 */
package com.garrotor.android.core.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.render.PageRenderer;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.PageSelection;
import com.garrotor.android.core.view.AMPDFGallery;
import com.garrotor.android.core.view.AMPDFView;
import com.garrotor.android.core.view.VelocityViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class PageAdapter extends PagerAdapter {

    private final String tag = PageAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private ArrayList<PageSelection> pageSpreads;

    /**
     * Folio labels of instantiated spreads, keyed by adapter position; selectPage finds labels
     * only here.
     */
    private SparseArray<View> pageNumberViews = new SparseArray<>();

    /**
     * Keyed by PDFPage.getPath(), the page's own local file, which no two pages share. An entry
     * exists only between instantiateItem and destroyItem for the spread holding that page.
     */
    private HashMap<String, ImageView> imageViewsByPage;

    private int defaultTextColor = 0;

    private int selectedTextColor = 0;

    /**
     * Label currently drawn in selectedTextColor; selectPage resets it to defaultTextColor before
     * highlighting another.
     */
    private TextView selectedView;

    /**
     * Fraction of the pager's width each spread takes, the same for every position.
     */
    private float pageWidth;

    private int orientation;

    /**
     * Thumbnail size in pixels, applied to both previews' layout params and handed to the
     * renderer.
     */
    private Point pageSize;

    private PageAdapterListener listener;

    private AMPDFView pdfView;

    private AMPDFGallery pdfGallery;

    private PageRenderer renderer;

    public PageAdapter(Context context, AMPDFGallery pdfGallery, AMPDFView pdfView,
            ArrayList<PageSelection> pageSpreads, String[] passwords, String emailHash, Point pageSize,
            float pageWidth, int defaultTextColor, int selectedTextColor,
            PageAdapterListener listener) {

        this.pageSpreads = pageSpreads;
        this.pageWidth = pageWidth;
        this.orientation = context.getResources().getConfiguration().orientation;
        this.pageSize = pageSize;
        this.defaultTextColor = defaultTextColor;
        this.selectedTextColor = selectedTextColor;
        this.listener = listener;
        this.pdfView = pdfView;
        this.pdfGallery = pdfGallery;
        imageViewsByPage = new HashMap<>();

        renderer = new PageRenderer(context, passwords, emailHash, pageSize);
        inflater = LayoutInflater.from(context);

    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent; it joins the pager only after its listeners are set, and this
        // same view is the key returned to the pager.
        View view = inflater.inflate(AppResources.LayoutRes.item_pdf_gallery, null);

        final PDFPage pageOne = pageSpreads.get(position).getStartPage();
        final PDFPage pageTwo = pageSpreads.get(position).getEndPage();

        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(pageSize.x, pageSize.y);

        ImageView previewOne = (ImageView) view.findViewById(AppResources.IdRes.img_preview_left);
        previewOne.setLayoutParams(layoutParam);
        // A spread may lack its start or end page, so each side renders and registers only when
        // present.
        if (pageOne != null) {
            renderer.render(pageOne, previewOne);
            imageViewsByPage.put(pageOne.getPath(), previewOne);
        }

        ImageView previewTwo = (ImageView) view.findViewById(AppResources.IdRes.img_preview_right);
        layoutParam.setMargins(-1, 0, 0, 0);
        previewTwo.setLayoutParams(layoutParam);
        if (pageTwo != null) {
            renderer.render(pageTwo, previewTwo);
            imageViewsByPage.put(pageTwo.getPath(), previewTwo);
        }

        TextView pageNumber =
                (TextView) view.findViewById(AppResources.IdRes.tv_preview_filio_number);

        // The label of the gallery's current spread starts highlighted; others get the default
        // color.
        if (position == pdfGallery.getCurrentPosition()) {
            pageNumber.setTextColor(selectedTextColor);
        } else {
            pageNumber.setTextColor(defaultTextColor);
        }

        // The first spread shows only its end page's folio, the last shows one folio or "<start> -
        // <end>", and every spread in between must hold both pages or this throws.
        if (position == 0) {
            if (pageTwo != null) {
                pageNumber.setText(pageTwo.getFolioNumber());
            }
        } else if (position == getCount() - 1) {
            pageNumber.setText(pageTwo == null ? pageOne.getFolioNumber() :
                    pageOne.getFolioNumber() + " - " + pageTwo.getFolioNumber());
        } else {
            pageNumber.setText(pageOne.getFolioNumber() + " - " +
                    pageTwo.getFolioNumber());
        }

        // Registered so selectPage can later recolor this spread's label by position.
        pageNumberViews.put(position, pageNumber);

        // Both previews of the first spread open page 1; spread n opens pages 2n (left) and 2n + 1 (right).
        previewOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int toSelectPageNumber = 0;

                if (position == 0) {
                    toSelectPageNumber = 1;
                } else {
                    toSelectPageNumber = position * 2;
                }

                if (listener != null) {
                    listener.onPageClick(pdfView, pdfGallery, toSelectPageNumber);
                }

                // Only a tap on the spread that is already current highlights its label;
                // setCurrentItem with the same position keeps it selected, then selectPage
                // recolors.
                if (pdfGallery.getCurrentItem() == position) {
                    pdfGallery.setCurrentItem(position);

                    selectPage(position);
                }
            }
        });

        previewTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int toSelectPageNumber = 0;

                if (position == 0) {
                    toSelectPageNumber = 1;
                } else {
                    toSelectPageNumber = position * 2 + 1;
                }

                if (listener != null) {
                    listener.onPageClick(pdfView, pdfGallery, toSelectPageNumber);
                }

                // Same highlight rule as the left thumbnail.
                if (pdfGallery.getCurrentItem() == position) {
                    pdfGallery.setCurrentItem(position);

                    selectPage(position);
                }
            }
        });

        ((VelocityViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {

        // Forget the label so selectPage ignores a spread no longer in the pager.
        if (pageNumberViews.get(position) != null) {
            pageNumberViews.remove(position);
        }

        PDFPage preview = null;

        // Dropping the thumbnail entries means a later renderPage for these pages finds no view
        // and does nothing.
        preview = pageSpreads.get(position).getStartPage();
        if (preview != null && imageViewsByPage.get(preview.getPath()) != null) {
            imageViewsByPage.remove(preview.getPath());
        }

        preview = pageSpreads.get(position).getEndPage();
        if (preview != null && imageViewsByPage.get(preview.getPath()) != null) {
            imageViewsByPage.remove(preview.getPath());
        }

        ((VelocityViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return pageSpreads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison
        // suffices.
        return view == (View) object;
    }

    /**
     * Does nothing when the spread at position is not instantiated, leaving the current highlight
     * as is.
     */
    public void selectPage(int position) {

        TextView tv = (TextView) getPageNumberViews().get(position);

        if (tv != null) {
            if (this.selectedView != null) {
                this.selectedView.setTextColor(defaultTextColor);
            }

            setSelectedView(tv);
        }
    }

    private SparseArray<View> getPageNumberViews() {
        return pageNumberViews;
    }

    private void setSelectedView(TextView view) {
        this.selectedView = null;
        this.selectedView = view;
        this.selectedView.setTextColor(selectedTextColor);
    }

    /**
     * Re-renders a page into its thumbnail only while that page's spread is instantiated;
     * otherwise the call has no effect.
     */
    public void renderPage(PDFPage page) {
        if (imageViewsByPage.containsKey(page.getPath())) {
            ImageView imageView = imageViewsByPage.get(page.getPath());

            if (imageView != null) {
                renderer.render(page, imageView);
            }
        }
    }

    /**
     * Receives the page number chosen by a thumbnail click together with the view and gallery
     * passed to the constructor.
     */
    public interface PageAdapterListener {
        void onPageClick(AMPDFView ameuPDFView, AMPDFGallery ameuPDFGallery, int filio);
    }
}
