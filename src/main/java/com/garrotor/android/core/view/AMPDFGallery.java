package com.garrotor.android.core.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.adapter.PageAdapter;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.PageSelection;
import com.garrotor.android.core.util.DeviceUtils;

import java.util.ArrayList;

/**
 * Horizontal pager of page spreads shown under the PDF view; spreads are built from the page list
 * and handed to a PageAdapter.
 */
public class AMPDFGallery extends VelocityViewPager
{
    int galleryHeight = 0;
    float pageScale = 0;

    private PageAdapter adapter;
    private ArrayList<PageSelection> spreads;
    private AMPDFView pdfView;
    private String[] passwords;
    private PageAdapter.PageAdapterListener pageListener;
    private String pdfKey;

    private Point pageSize = new Point(); // size of a single page in the gallery
    private int currentPage = 0;
    private int backgroundColor = 0;
    private int accentColor = 0;

    private boolean dataLoaded = false;

    public AMPDFGallery(Context context) {
        super(context);
        initView();
    }

    public AMPDFGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        currentPage = item;
    }

    public void goToSpread(int spread) {
        // The page number is 1-based: page 1, the cover, is item 0 and pages 2n and 2n + 1 are
        // item n, as buildSpreads lays them out.
        spread = spread / 2;

        setCurrentItem(spread);
        showSpread(spread);
    }

    private void initView() {
        setPageMargin(15);
        backgroundColor = getResources().getColor(AppResources.ColorRes.newui_background_color_white);
        accentColor = getResources().getColor(AppResources.ColorRes.zinio_blue);
    }

    public void setLayoutParams(int height) {
        Point screenSize = DeviceUtils.getScreenSize(getContext());

        // set desired height for the gallery view
        galleryHeight = height;

        // padding around the page, scaled by screen density
        float density = getResources().getDisplayMetrics().density;
        // A fixed 40dp is taken off the height, so on a density-2.0 screen a 500px gallery leaves
        // 420px for the page.
        int galleryPadding = (int) (40.0f * density);
        int paddedHeight = galleryHeight - galleryPadding;
        pageSize.y = paddedHeight;

        // use default ratio to find width
        float widthRatio = 0.76763225f;
        // Page width comes from a fixed ratio rather than the document, so a 420px page is 322px
        // wide.
        pageSize.x = (int)((float)pageSize.y * widthRatio);

        // assume there may be 2 pages in each spread, so scale it according
        // to the total desired width of a spread
        float totalPageWidth = pageSize.x * 2.0f;
        // Scale is the width of two pages over the screen width. With 322px pages on a 1080px
        // screen it is 644 / 1080, about 0.60. If screenSize.x is zero the result is infinite or
        // NaN.
        pageScale = (float)totalPageWidth / (float)screenSize.x;
    }

    public int getCurrentPosition() {
        return currentPage;
    }

    public void loadDocument(AMPDFView pdfView, ArrayList<PDFPage> data, String[] passwords, String pdfKey,
                             boolean rtl, PageAdapter.PageAdapterListener listener) {
        // Throws if data is empty, since buildSpreads reads pages.get(0).
        this.spreads = buildSpreads(data, pdfKey, rtl);
        this.pdfView = pdfView;
        this.passwords = passwords;
        this.pdfKey = pdfKey;
        this.pageListener = listener;

        // The flag is set before refreshAdapter, which returns early unless data has been loaded.
        dataLoaded = true;

        refreshAdapter();
    }

    public void refreshAdapter() {
        if(!dataLoaded) {
            // doc needs to be loaded first
            return;
        }

        // update the layout's height
        getLayoutParams().height = galleryHeight;

        // make new doc adapter with new layout info
        adapter = new PageAdapter(getContext(), this, pdfView, spreads, passwords,
                pdfKey, pageSize, pageScale,
                backgroundColor, accentColor, pageListener);
        setAdapter(adapter);
    }

    public void showPage(PDFPage page) {
        if(adapter != null) {
            adapter.renderPage(page);
        }
    }

    public void showSpread(int spread) {
        if(adapter != null) {
            adapter.selectPage(spread);
        }
    }

    /**
     * The cover is a spread with only an end page. Pages 1-2, 3-4 and so on are paired, and the
     * last page stands alone when the count is even. Five pages give [-,0] [1,2] [3,4], and four
     * pages give [-,0] [1,2] [3,-].
     */
    private ArrayList<PageSelection> buildSpreads(ArrayList<PDFPage> pages, String key, boolean rightToLeft) {
        ArrayList<PageSelection> result = new ArrayList<>();
        PageSelection pageSel = null;

        // first page as cover
        pageSel = new PageSelection();
        pageSel.setSelected(true);
        pageSel.setStartPage(null);
        pageSel.setEndPage(pages.get(0));
        result.add(pageSel);

        // next set of spreads start with first page in PDF and go to last page
        for(int i = 1; i < pages.size(); i++)
        {
            // Odd indices open a spread and even ones close it, so an odd index with no partner is
            // added only by the check below.
            if(i % 2 != 0) { // first page in spread
                pageSel = new PageSelection();
                pageSel.setStartPage(pages.get(i));
            } else {
                pageSel.setEndPage(pages.get(i));
                result.add(pageSel);
            }
        }

        // if the page count is even, the last page gets a spread of its own
        if(pages.size() % 2 == 0) {
            pageSel = new PageSelection();
            pageSel.setSelected(true);
            pageSel.setStartPage(pages.get(pages.size()-1));
            pageSel.setEndPage(null);
            result.add(pageSel);
        }

        return result;
    }

}
