/*
 * A bottom reader toolbar that inflates its own layout, wires its buttons to one click handler and
 * forwards taps to a single ToolbarListener. Its state is the day/night theme, read from
 * AppPreferences at construction, and a view mode that picks a text or PDF layout. Callers should
 * set the listener before taps arrive, then call applyModes to lay out the buttons and
 * setIssueState to show or hide the issue preview. Apart from the font-size tap, which opens a
 * dialog, clicks only report to the listener or change this view's icons and visibility.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.customizeView.RelativeLayoutRipple;
import com.garrotor.amreader.customizeView.TextViewRipple;
import com.garrotor.amreader.dialog.FontSizeDialog;
import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.preferences.AppPreferences;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.hightimes.android.R;

public class ToolbarBottomView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = ToolbarBottomView.class.getSimpleName();
    // Mode -> day or night
    // ViewMode -> Text mode or PDF mode.
    private int themeMode;
    /**
     * 1 draws the PDF layout in refreshModeViews and any other value the text layout; flipped
     * after every refresh.
     */
    private int viewMode;
    private AppPreferences settingsHelper;
    private ImageView readModeSwitch;
    private ImageView dayNightSwitch;
    private ImageView fontSizeSwitch;
    private ImageView bookmarkImage;
    private ImageView shareImage;
    View rootView;
    private ToolbarListener listener;
    private RelativeLayout toolbarLayout;
    private Context context;
    /**
     * Set by setIssueState; when true, the issue thumbnail and price are filled and the preview is
     * shown.
     */
    private boolean issueMode; // true shows the issue preview
    /**
     * The issue passed to onIssuePreview when the preview is tapped; it stays null until
     * setIssueState(true, issue) runs.
     */
    private Issue issue;
    private RelativeLayout previewLayout;
    private TextViewRipple readIndicator;
    RelativeLayoutRipple readModeLayout;
    private View divider1, divider2, divider3, divider4;

    /**
     * Greys out the bookmark button and stops it taking clicks.
     */
    public void disableBookmark() {
        bookmarkImage.setEnabled(false);
        bookmarkImage.setAlpha(0.3f);
    }

    /**
     * Receives every action from this toolbar. Bookmark and share taps call it directly, so a
     * listener must be set before those buttons can be tapped.
     */
    public interface ToolbarListener {
        void onThemeToggled();

        void onReadModeToggled();

        void onIssuePreview(Issue issue);

        void onBookmarkClicked();

        void onShareClicked();

        void onViewModeChanged(int viewModeChanged);
    }

    private void notifyReadModeToggled() {
        if (listener != null) {
            listener.onReadModeToggled();
        }
    }

    private void notifyThemeToggled() {
        if (listener != null) {
            listener.onThemeToggled();
        }
    }

    private void notifyIssuePreview(Issue issue) {
        if (listener != null) {
            listener.onIssuePreview(issue);
        }
    }


    public ToolbarBottomView(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolbarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It runs before any listener can be set, so initial state
     * comes only from the layout and preferences.
     */
    private void initView(Context context) {
        this.context = context;
        Log.e("IssueViewerfrag", "initUI bottom view create View");
        // Inflating with this as the root attaches the layout to this view, so rootView and this
        // hold the same children.
        rootView = LayoutInflater.from(context).inflate(R.layout.toolbar_bottom_view, this);
        readModeSwitch = (ImageView) rootView.findViewById(R.id.img_switch_read);
        readModeLayout = (RelativeLayoutRipple) rootView.findViewById(R.id.ln_first);
        readModeLayout.setOnClickListener(this);
        dayNightSwitch = (ImageView) rootView.findViewById(R.id.img_switch_day_night);
        dayNightSwitch.setOnClickListener(this);
        fontSizeSwitch = (ImageView) rootView.findViewById(R.id.img_switch_font_size);
        fontSizeSwitch.setOnClickListener(this);
        previewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_toolbar_preview);
        previewLayout.setOnClickListener(this);
        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_toolbar);

        divider1 = rootView.findViewById(R.id.view1);
        divider2 = rootView.findViewById(R.id.view2);
        divider3 = rootView.findViewById(R.id.view3);
        divider4 = rootView.findViewById(R.id.view4);
        bookmarkImage = (ImageView) rootView.findViewById(R.id.img_bookmark);
        bookmarkImage.setOnClickListener(this);
        shareImage = (ImageView) rootView.findViewById(R.id.img_share);
        // Share is hidden for two specific analytics ids, though its click listener is still
        // attached below.
        if (ApiConfig.analyticsId.equals("com.example.readerone") || ApiConfig.analyticsId.equals("com.example.readertwo"))
            shareImage.setVisibility(View.GONE);
        shareImage.setOnClickListener(this);
        readIndicator = (TextViewRipple) rootView.findViewById(R.id.txt_switch_read_indicator);
        // The preview stays hidden until setIssueState(true, ...) is called.
        hidePreview();
        initSettings();
    }

    /**
     * Shows the count only when it is above 1 and the read-mode switch is not gone, e.g. 3 shows
     * "3" but 1 or 0 hides the badge.
     */
    public void setIndicator(int indicator) {
        readIndicator.setVisibility(VISIBLE);
        readIndicator.setText(String.valueOf(indicator));
        if (indicator <= 1) {

            readIndicator.setVisibility(GONE);
        } else {
            readIndicator.setVisibility(VISIBLE);
        }
        Log.e(TAG, "txtIndicator base-on read mode");
        if (readModeSwitch.getVisibility() == GONE) {
            readIndicator.setVisibility(GONE);
        }
        Log.e(TAG, "txtIndicator visible and text: " + readIndicator.getVisibility() + "|" + readIndicator.getText().toString());
    }


    /**
     * Stores the view mode, refreshes the toolbar and applies the display mode.
     */
    public void applyModes(int displayMode, int viewMode) {
        // Order matters: refreshModeViews lays out using this viewMode and then flips it, and
        // setViewMode runs last so its GONE settings override the VISIBLE ones set in the refresh.
        // For applyModes(1, 0) the text layout is drawn, viewMode becomes 1, and divider1,
        // divider3, the read-mode switch and its layout end up hidden.
        this.viewMode = viewMode;
        refreshModeViews();
        setViewMode(displayMode);
    }

    public void setIssueState(boolean issueState, Issue issue) {
        this.issueMode = issueState;
        if (this.issueMode) {
            setThumbnailPriceIssue(issue);
            showPreview();
        } else {
            hidePreview();
        }
    }

    /**
     * Loads the cover into the thumbnail and shows the billing type as the price; a null or empty
     * billing type hides the price label rather than leaving it blank.
     */
    private void setThumbnailPriceIssue(final Issue issue) {
        this.issue = issue;
        ImageView thumbImage = (ImageView) rootView.findViewById(R.id.img_thumb_issue);
        TextView txtPrice = (TextView) rootView.findViewById(R.id.tv_issue_price);
        CoverImageLoader coverImageLoader = new CoverImageLoader(context);
        coverImageLoader.loadImage(issue.getCoverImageUrl(), thumbImage);
        if (issue.getBillingType() != null && !issue.getBillingType().isEmpty()) {
            txtPrice.setText(issue.getBillingType());
        } else {
            txtPrice.setVisibility(GONE);
        }
    }

    /**
     * Init settings
     */
    private void initSettings() {
        settingsHelper = new AppPreferences(context);
        // The stored theme becomes the starting themeMode, which chooses the day/night icon in
        // refreshModeViews.
        themeMode = settingsHelper.getLightDarkSetting();
    }

    /**
     * Set toolbar listener
     */
    public void setToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Each view is told apart by its resource id.
        int id = v.getId();
        if (id == readModeSwitch.getId()) {
            Log.e("IssueViewerfrag", "imgSwitchReadMode ");
            onReadModeClicked();
        } else if (id == readModeLayout.getId()) {
            Log.e("IssueViewerfrag", "lnReadMode ");
            onReadModeClicked();
        } else if (id == dayNightSwitch.getId()) {
            toggleTheme();
        } else if (id == fontSizeSwitch.getId()) {
            FontSizeDialog fontSizeDialog = new FontSizeDialog();
            fontSizeDialog.setListener(listener);
            // The context must be a HomeActivity, or this cast throws ClassCastException. The
            // dialog gets the same listener as the toolbar.
            fontSizeDialog.show(((HomeActivity) context).getSupportFragmentManager(), "Hello");
        } else if (id == bookmarkImage.getId()) {
            Log.e(TAG, "Click Bookmark");
            listener.onBookmarkClicked();
        } else if (id == shareImage.getId()) {
            Log.e(TAG, "Click imgShare");
            listener.onShareClicked();
        } else if (id == previewLayout.getId()) {
            onPreviewClicked();
        }
    }

    private void onPreviewClicked() {
        notifyIssuePreview(issue);
    }

    /**
     * Toggles between night mode and day mode
     */

    private void toggleTheme() {
        // The listener is told first, then the local themeMode and icon flip.
        notifyThemeToggled();
        updateThemeIcon();
    }

    /**
     * The icon shows the theme the tap will switch to: going from 0 to 1 shows the day icon, and
     * going from 1 to 0 shows the night icon.
     */
    private void updateThemeIcon() {
        if (themeMode == 0) {
            themeMode = 1;
            dayNightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.day_mode));
            Log.d(TAG, "day to night, display day");
        } else if (themeMode == 1) {
            themeMode = 0;
            dayNightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.night_mode));
            Log.d(TAG, "night to day, display night");
        }
    }

    /**
     * 1 selects the bookmark and 2 clears it; 3 and 4 both set the same share drawable, and any
     * other value changes nothing.
     */
    public void setActionState(int isSubscribed) {
        switch (isSubscribed) {
            case 1:
                bookmarkImage.setSelected(true);
                break;
            case 2:
                bookmarkImage.setSelected(false);
                break;
            case 3:
                shareImage.setImageDrawable(context.getResources().getDrawable(R.drawable.share));
                break;
            case 4:
                shareImage.setImageDrawable(context.getResources().getDrawable(R.drawable.share));
                break;
        }
    }


    /**
     * Text Mode or PDF Mode
     */

    private void onReadModeClicked() {
        notifyReadModeToggled();
    }

    public void refreshModeViews() {
        // The PDF layout hides the font-size and day/night buttons along with the first two
        // dividers, and the read-mode icon offers text mode.
        if (viewMode == 1) {
            Log.d(TAG, " pdf mode");
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            fontSizeSwitch.setVisibility(GONE);
            dayNightSwitch.setVisibility(GONE);
            readModeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.text_mode_dark));
        } else {
            // The text layout shows both theme buttons with the icon that matches themeMode, and
            // the read-mode icon offers PDF mode.
            if (themeMode == 0) {
                dayNightSwitch.setImageDrawable(context.getResources().getDrawable(R.drawable.night_mode));
            }
            else {
                dayNightSwitch.setImageDrawable(context.getResources().getDrawable(R.drawable.day_mode));
            }
            Log.d(TAG, " text mode day? " + (themeMode == 0));
            divider1.setVisibility(VISIBLE);
            divider2.setVisibility(VISIBLE);
            divider3.setVisibility(VISIBLE);
            fontSizeSwitch.setVisibility(View.VISIBLE);
            dayNightSwitch.setVisibility(View.VISIBLE);
            readModeSwitch.setImageDrawable(getResources().getDrawable(R.drawable.pdf_mode));
        }
        // Flipping viewMode here means the next call without applyModes draws the other layout.
        toggleViewMode();
    }


    /**
     * Both 0 and 1 hide the read-mode switch, its layout and divider1; 1 also hides divider3. Any
     * other value leaves the views as they are.
     */
    public void setViewMode(int currentViewMode) {
        if (currentViewMode == 0) {
            readModeSwitch.setVisibility(GONE);
            divider1.setVisibility(GONE);
            Log.e("IssueViewer", "TEXT_MODE lnReadMode");
            readModeLayout.setVisibility(GONE);
        } else if (currentViewMode == 1) {
            readModeSwitch.setVisibility(GONE);
            Log.e("IssueViewer", "PDF_MODE lnReadMode view3?: " + (divider3.getVisibility() == VISIBLE));
            if (divider3.getVisibility() == VISIBLE) {
                divider3.setVisibility(GONE);
            }
            divider1.setVisibility(GONE);
            readModeLayout.setVisibility(GONE);
        }
    }

    private void toggleViewMode() {
        if (viewMode == 0) {
            viewMode = 1;
        } else {
            viewMode = 0;
        }
    }


    private void showPreview() {
        previewLayout.setVisibility(VISIBLE);
    }

    private void hidePreview() {
        previewLayout.setVisibility(GONE);
    }

    /**
     * Hides the whole toolbar, not just the preview.
     */
    public void hide() {
        setVisibility(GONE);

    }
}
