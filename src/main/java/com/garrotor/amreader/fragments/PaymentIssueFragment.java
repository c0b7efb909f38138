/*
 * Shows an issue's cover, name and price above a child PaymentInfoFragment that handles paying for
 * it. The issue comes from setIssue, which must be called before view creation, since bindViews
 * hands it to the child and fillIssue reads it. onAttach sizes cover images from a column layout
 * computed against the screen width. A configuration change rebuilds the content inside a
 * FrameLayout wrapper that stays in place.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.listeners.AccountFragmentListener;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

public class PaymentIssueFragment extends BaseFragment{
    private static String LOG_TAG = PaymentIssueFragment.class.toString();

    /**
     * Set from DeviceUtils.isLandscape in onAttach and used to choose the column layout.
     */
    protected boolean isTablet;

    private int columnCount = 4;

    private int columnSpacing = 30;
    private int sidePadding = 30;
    private int redundantPixels = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    protected CoverImageLoader imageLoader;

    private ImageView thumbnail;
    private TextView issueNameView;
    private TextView priceView;

    private FrameLayout container;

    private Issue issue;

    private AccountFragmentListener paymentCallback;

    public static PaymentIssueFragment newInstance() {
        PaymentIssueFragment fragment = new PaymentIssueFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The child fragment manager hosts the payment fragment. computeLayout runs here because
        // the image loader needs its height before any cover is shown.
        fragmentManager = getChildFragmentManager();
        isTablet = DeviceUtils.isLandscape(getActivity());
        Point point = computeLayout();

        imageLoader = new CoverImageLoader(getActivity(),point.y);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout sits inside this wrapper so onConfigurationChanged can swap its
        // content without replacing the fragment's root view.
        this.container = new FrameLayout(getActivity());
        View view = inflater.inflate(R.layout.fragment_payment_issue_layout,
                container, false);
        bindViews(view);
        fillIssue();
        this.container.addView(view);
        // Consumes every touch on the layout so none fall through to views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return this.container;
    }

    public void bindViews(View view) {
        // Replaces the PaymentInfoFragment on each call, so a configuration change swaps in a new
        // one. setIssue must be called before this or the child gets a null issue.
        transaction = fragmentManager.beginTransaction();
        thumbnail = (ImageView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"ivThumbnail","id"));
        issueNameView = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvNameIssue","id"));
        priceView = (TextView) view.findViewById(DisplayUtils.getResourceId(getActivity(),"tvPrice","id"));

        transaction.replace(R.id.fragPayment, PaymentInfoFragment.newInstance(true, null, issue)).commit();
    }

    /**
     * On a phone 1000 px wide: spacing is 35 and side padding 22 (22.5 truncated), so content is
     * 1000 - 44 - 105 = 851. Column width is then 212, leftover pixels are 1000 - (848 + 105 + 44)
     * = 3, and the returned height is 212 × 1.3556582 × 1.275 ≈ 366. The landscape case uses six
     * columns and other ratios.
     */
    protected Point computeLayout() {


        columnCount = isTablet ? 6 : 4;
        float spacing = isTablet ? 0.0171875F : 0.035F;
        float padding = isTablet ? 0.0578125F : 0.0225F;

        Point size = DeviceUtils.getScreenSize(getActivity());

        columnSpacing = (int) (size.x * 1.0 * spacing);
        sidePadding = (int) (padding * (size.x * 1.0));

        int contentWidth = size.x - (sidePadding * 2) - (columnSpacing * (columnCount - 1));
        int columnWidth = contentWidth / columnCount;

        redundantPixels = size.x - ((columnWidth * columnCount) + (columnSpacing * (columnCount - 1)) + (sidePadding * 2));
        Log.e("IssueList", "redundantPixels=" + redundantPixels);

        return new Point(columnWidth, (int) (columnWidth
                * 1.3556582F * 1.275F));
    }

    /**
     * Does nothing without an issue; otherwise fills in the name, price and cover.
     */
    public void fillIssue(){
        if(issue!=null) {
            issueNameView.setText(issue.getName());
            priceView.setText(issue.getPrice());
            imageLoader.displayImage(issue.getCoverUrl(),thumbnail);
        }
    }

    public void setPaymentCallback(AccountFragmentListener callback){
        this.paymentCallback = callback;
    }

    public void setIssue(Issue issue){
        this.issue = issue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Binds a freshly inflated layout, which also replaces the child payment fragment; the image
     * loader keeps the height computed in onAttach.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        container.removeAllViews();
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View newView = li.inflate(R.layout.fragment_payment_issue_layout, null);
        bindViews(newView);
        fillIssue();
        container.addView(newView);
    }
}
