/*
 * Adds nothing to ViewPager beyond the two constructors, which pass the context and attributes
 * straight to the superclass, so paging behaviour is ViewPager's own.
 */
package com.garrotor.android.core.readerView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager the reader views build on. It is created in code or inflated from a layout (IssueViewer
 * inflates AMReaderView from a ViewStub), so both ViewPager constructors are kept.
 */
public class BaseReaderView extends ViewPager {

    public BaseReaderView(Context context) {
        super(context);
    }

    public BaseReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
