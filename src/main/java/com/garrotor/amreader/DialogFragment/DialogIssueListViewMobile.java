/*
 * Shows a list of issues as a swipeable pager inside a transparent dialog with no title, laid out
 * for phones. onCreate reads the issue list and the starting index from the arguments. The base
 * class then inflates and binds the views, initViews shows the progress bar and hides the pager,
 * and loadData fills a map keyed by issue id. One second after each onResume, setupViewPager
 * builds the adapter from the issues, callback and map, and on the pager's first layout it fades
 * the progress bar out and the pager in. selectedIndex follows the page the user lands on, so a
 * later setup reopens that page.
 */
package com.garrotor.amreader.DialogFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.adapters.IssueMobileStatePagerAdapter;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.android.core.util.IssueListener;
import com.garrotor.android.core.model.Issue;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogIssueListViewMobile extends BaseIssueDialogFragment implements View.OnClickListener {
    private static final String TAG = DialogIssueListViewMobile.class.getSimpleName();
    @Bind(R.id.view_pager_wrapper) ViewPager viewPager;
    @Bind(R.id.button_front_close) TextViewCustomFont btnClose;
    @Bind(R.id.image_swipe) ImageView imageSwipe;
    @Bind(R.id.progressbar_issue_list) ProgressBar progressBar;

    private IssueMobileStatePagerAdapter adapter;

    /**
     * Read from the arguments in onCreate; it can be null if the key is absent, a case initTabMap
     * allows for.
     */
    private ArrayList<Issue> issues;

    /**
     * Starts as the argument value (0 if absent) and is updated on every page selection.
     */
    private int selectedIndex;
    /**
     * Handed to the adapter only when setupViewPager runs, so setCallback must be called before
     * that delayed step for the pages to receive it.
     */
    private IssueListener callback;
    /**
     * Maps issue id to a tab index. initTabMap seeds every entry with 0, duplicate ids collapse
     * into one entry, and the adapter receives this same map instance.
     */
    private Map<String, Integer> tabs = new HashMap<>();
    private ViewTreeObserver treeObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.frontstore_mobile_dialog_fragment;
    }

    @Override
    protected void initViews() {
        // The pager starts INVISIBLE rather than GONE, so it is still laid out; the global layout
        // listener treats this non-visible state as the signal to run the fade.
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        btnClose.setOnClickListener(this);
        imageSwipe.setImageResource(R.drawable.ic_frontstore_swipe_svg);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the selected issue's id. It needs issues to hold an entry at position.
                Log.d(TAG, "Issue ID page change onPageSelected: "+issues.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @Override
    protected void loadData() {
        Log.d(TAG, "initData no load data, delay when onResume");
        // Only the id map is built here; the pager is set up later from onResume.
        initTabMap();
    }

    private void setupViewPager() {
        // A new adapter is created on every call, on the child fragment manager, so the page
        // fragments belong to this dialog.
        adapter = new IssueMobileStatePagerAdapter(getChildFragmentManager());

        adapter.setIssueData(this.issues, callback, tabs);

        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        treeObserver = viewPager.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "STARTTIME2: "+System.currentTimeMillis());
                try {
                    // A stored observer can stop being alive once the view tree replaces it, and
                    // removing a listener from a dead observer throws, so removal happens only
                    // when it is alive.
                    if(treeObserver.isAlive()){
                        Log.d(TAG, "STARTTIME2: alive remove");
                        // removeOnGlobalLayoutListener exists from API 16 on; older releases have
                        // only the older method name.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            treeObserver.removeOnGlobalLayoutListener(this);
                        } else {
                            treeObserver.removeGlobalOnLayoutListener(this);
                        }
                        Log.d(TAG, "STARTTIME2: "+ (viewPager.getVisibility() != View.VISIBLE)+"|"+(!(progressBar.getVisibility() == View.GONE)));

                        // Once the pager is VISIBLE, a later setup adds a fresh listener that
                        // skips the fade, so the animation plays once per view.
                        if(viewPager.getVisibility() != View.VISIBLE){
                            Log.d(TAG, "STARTTIME2 animation");
                            fadeOut(progressBar);
                            fadeIn(viewPager);
                        } else {
                            Log.d(TAG, "STARTTIME2 NO animation");
                        }
                    } else {
                        Log.d(TAG, "STARTTIME2: not alive return");
                    }
                } catch (Exception ex){
                    Log.e(TAG, "addOnGlobalLayoutListener error");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The extra log line runs only for the one id compared here; selectedIndex is
                // updated for every page.
                if(issues.get(position).getId().equalsIgnoreCase("201"))
                    Log.d(TAG, "onPageSelected pos|tab: "+position+"|"+tabs.get(issues.get(position).getId()));
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scrolls smoothly to the starting page, or to the last page viewed if setup runs again.
        viewPager.setCurrentItem(selectedIndex, true);
    }

    /**
     * A null or empty list leaves the map empty.
     */
    private void initTabMap() {
        if (issues != null) {
            if (issues.size() > 0) {
                for (int i = 0; i < issues.size(); i++) {
                    tabs.put(issues.get(i).getId(), 0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null: the dialog has to be created with a bundle that holds
        // these keys.
        this.issues = getArguments().getParcelableArrayList("issueList");
        this.selectedIndex = getArguments().getInt("issueListSelected");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window changes are made before the base class inflates; the default dialog
        // background is swapped for a transparent one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load data one second after onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setupViewPager();
                } catch (Exception e){
                    Log.d(TAG, "Exception load data detach case: "+e);
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.button_front_close) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the callback, so the listener is not held after the fragment is destroyed.
        ButterKnife.unbind(this);
        clearCallback();
    }

    public void clearCallback(){
        this.callback = null;
    }

    public void setCallback(IssueListener callback) {
        this.callback = callback;
    }
    private void fadeIn(View v){
        // The view is made VISIBLE first, then a 500 ms fade from alpha 0 to 1 plays on top.
        AlphaAnimation anim = new AlphaAnimation( 0.0f, 1.0f );
        anim.setDuration(500);
        v.setVisibility(View.VISIBLE);
        v.startAnimation( anim );
    }

    private void fadeOut(View v){
        // The view is already GONE when the 400 ms fade from alpha 1 to 0 starts.
        AlphaAnimation anim = new AlphaAnimation( 1.0f , 0.0f );
        anim.setDuration(400);
        v.setVisibility(View.GONE);
        v.startAnimation( anim );
    }

}
