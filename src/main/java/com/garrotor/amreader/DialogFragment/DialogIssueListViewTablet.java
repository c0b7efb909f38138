/*
 * Shows the issue list as a swipeable pager inside a centered, transparent dialog sized for
 * tablets. onAttach stores the context and onCreate reads the issues and starting index from the
 * arguments. Each onResume resizes the window, sets the bottom bar orientation to match the
 * screen, and one second later builds the adapter. On the pager's first layout, the progress bar
 * fades out and the pager fades in. On a handled rotation, the bar orientation and window size are
 * recomputed and the transparent background is reapplied 100 ms later.
 */
package com.garrotor.amreader.DialogFragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.adapters.IssueTabletStatePagerAdapter;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.android.core.util.IssueListener;
import com.garrotor.android.core.model.Issue;
import com.hightimes.android.R;

import java.util.ArrayList;

public class DialogIssueListViewTablet extends BaseIssueDialogFragment implements View.OnClickListener {
    private static final String TAG = DialogIssueListViewTablet.class.getSimpleName();
    @Bind(R.id.view_pager_wrapper) ViewPager viewPager;
    @Bind(R.id.button_front_close) TextViewCustomFont btnClose;
    @Bind(R.id.ln_front_bottom) LinearLayout lnBottom;
    @Bind(R.id.progressbar_issue_list) ProgressBar progressBar;
    @Bind(R.id.image_swipe) ImageView imageSwipe;

    private IssueTabletStatePagerAdapter adapter;
    /**
     * Can be null if the argument key is absent.
     */
    private ArrayList<Issue> issues;
    /**
     * Starts from the argument (0 if absent); every page selection overwrites it, so a later setup
     * returns to the last page viewed.
     */
    private int selectedIndex;
    /**
     * Passed to the adapter only when setupViewPager runs; setCallback must come before that.
     */
    private IssueListener callback;
    /**
     * Set only in onAttach; adjustDialogSize and onResume read it for the current orientation.
     */
    private Context context;
    private ViewTreeObserver treeObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.frontstore_tablet_dialog_fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    protected void initViews() {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the pager in layout, and the layout listener uses its non-visible state
        // to trigger the fade-in.
        viewPager.setVisibility(View.INVISIBLE);
        btnClose.setOnClickListener(this);
        imageSwipe.setImageResource(R.drawable.ic_frontstore_swipe_svg);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logging only; it needs an entry in issues at position.
                Log.d(TAG, "Issue ID page change onPageSelected: "+issues.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.issues = getArguments().getParcelableArrayList("issueList");
        this.selectedIndex = getArguments().getInt("issueListSelected");
    }

    @Override
    protected void loadData() {
        // Intentionally empty; the pager is built from onResume.
        Log.d(TAG, " Do nothing, load data when onResume event");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Done before base inflation. It replaces the dialog background with a transparent
        // drawable.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Needs the dialog window and the stored context; both exist by the time the fragment
        // resumes.
        adjustDialogSize();
        super.onResume();
        // Match the bottom layout orientation to the current screen orientation.
        try {
            // Any failure, such as a null context, is logged and leaves the orientation unchanged.
            // Orientations other than portrait or landscape change nothing.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lnBottom.setOrientation(LinearLayout.VERTICAL);
                Log.d(TAG, "onresume vertical");
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lnBottom.setOrientation(LinearLayout.HORIZONTAL);
                Log.d(TAG, "onresume horizontal");
            }
        }catch (Exception ex){
            Log.d(TAG, "onresume context null? exception "+ex);
        }

        // Load data one second after onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setupViewPager();
                } catch (Exception e){
                    Log.d(TAG, "Exception load data detach case: "+e);
                }
            }
        }, 1000);

    }

    private void fadeIn(View v){
        AlphaAnimation anim = new AlphaAnimation( 0.0f, 1.0f );
        anim.setDuration(500);
        // The view becomes VISIBLE before the 500 ms fade from alpha 0 to 1 plays.
        v.setVisibility(View.VISIBLE);
        v.startAnimation( anim );
    }

    private void fadeOut(View v){
        AlphaAnimation anim = new AlphaAnimation( 1.0f , 0.0f );
        anim.setDuration(400);
        // The view is GONE before the 400 ms fade from alpha 1 to 0 plays.
        v.setVisibility(View.GONE);
        v.startAnimation( anim );
    }

    private void setupViewPager() {
        // A fresh adapter is created on each call, on the child fragment manager, so the page
        // fragments belong to this dialog.
        adapter = new IssueTabletStatePagerAdapter(getChildFragmentManager());


        // Unlike the phone dialog, no id map is passed.
        adapter.setIssueData(this.issues, callback);

        viewPager.setAdapter(adapter);

        // Up to three pages on each side of the current one stay alive.
        viewPager.setOffscreenPageLimit(3);
        treeObserver = viewPager.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "STARTTIME2: "+System.currentTimeMillis());
                try {
                    // Removing a listener from an observer that is no longer alive throws, so it
                    // is checked first.
                    if(treeObserver.isAlive()){
                        Log.d(TAG, "STARTTIME2: alive remove");
                        // The newer removal method needs API 16; older releases use the older
                        // name.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            treeObserver.removeOnGlobalLayoutListener(this);
                        } else {
                            treeObserver.removeGlobalOnLayoutListener(this);
                        }
                        Log.d(TAG, "STARTTIME2: "+ (viewPager.getVisibility() != View.VISIBLE)+"|"+(!(progressBar.getVisibility() == View.GONE)));

                        // After the first fade the pager is VISIBLE, so listeners added by later
                        // setups skip the animation.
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
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Smooth-scrolls to the starting page, or to the last page selected.
        viewPager.setCurrentItem(selectedIndex, true);
        Log.d(TAG, "STARTTIME1: "+System.currentTimeMillis()+" selected position: "+selectedIndex);
    }

    private void adjustDialogSize() {

        Window window = getDialog().getWindow();
        Point size = new Point();

        // Reads the full display size in pixels for the current orientation.
        window.getWindowManager().getDefaultDisplay().getSize(size);
        // Portrait uses 90% of the display width, landscape 80%, truncated to an int. For example,
        // a 1280 px wide landscape display gives 1024 px, and an 800 px portrait display gives 720
        // px.
        int width = (int)(size.x * 0.9);

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (int)(size.x * 0.8);
        }

        // Height fills the screen and the width is the computed fraction, centered.
        window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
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
        ButterKnife.unbind(this);
        Log.d(TAG, "onDestroy");
        clearCallback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lnBottom.setOrientation(LinearLayout.VERTICAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lnBottom.setOrientation(LinearLayout.HORIZONTAL);
        }

        adjustDialogSize();
        // Reapplies the transparent background after the resize.
        restoreDialogBackground();

    }

    public void clearCallback(){
        this.callback = null;
    }

    public void setCallback(IssueListener callback) {
        this.callback = callback;
    }

    /**
     * Restores the transparent dialog background after a short delay.
     */
    private void restoreDialogBackground() {
        // The reset runs 100 ms later. If the dialog or its window is gone by then, the exception
        // is logged and nothing else happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    Log.d(TAG, "onConfigurationChanged dimDialogBackground ");
                } catch (Exception ex){
                    Log.d(TAG, "onConfigurationChanged ex "+ex);
                }
            }
        }, 100);

    }

}
