/*
 * Front-style issue card with a thumbnail, a name and a price. bind loads the cover with Glide,
 * and updateState maps the download state read from the issue controller to price visibility and
 * download button behaviour. updateState caches that state in a field. The thumbnail long press
 * and performPrimaryAction read it to choose between delete prompts, resuming or starting a
 * download, and buying. setLayout sizes the card, thumbnail and button from a pixel size, and taps
 * on the body report the issue id to the operation listener.
 */
package com.garrotor.amreader.view.issueitem;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.garrotor.amreader.ReaderConstants;
import com.garrotor.amreader.analytics.AnalyticsTracker;
import com.garrotor.amreader.analytics.model.Ad;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.IssueStoryUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hightimes.android.R;

import mbanje.kurt.fabbutton.FabButton;

public class FrontIssueItemView extends BaseIssueItemView {

    private static final String TAG = FrontIssueItemView.class.getSimpleName();


    private ViewGroup rootLayout;
    private ViewGroup thumbContainer;
    private ViewGroup detailsLayout;
    private ImageView thumbImage;

    private TextViewCustomFont nameView;
    private TextViewCustomFont priceView;
    private IssueController.DownloadState state;

    int detailHeight;
    boolean isClickLocked = false;

    private Context context;
    private PreferencesManager userInfo;
    private boolean isRestricted=false;

    /**
     * This is the only constructor, so the view is built in code; LayoutInflater cannot create it
     * from XML, which needs a (Context, AttributeSet) constructor.
     */
    public FrontIssueItemView(Context context) {
        super(context);
        this.context = context;
        userInfo = new PreferencesManager(context);
    }

    @Override
    protected void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_issue_view_front, this);
        // Stored here too because this runs inside super(...), before this class's constructor
        // body assigns context.
        this.context = context;
        rootLayout = (ViewGroup) findViewById(R.id.layout_root_issue_item);
        thumbContainer = (ViewGroup) findViewById(R.id.layout_container_thumb);
        thumbImage = (ImageView) findViewById(R.id.img_thumb_issue);
        downloadButton = (FabButton) findViewById(R.id.determinate);
        nameView = (TextViewCustomFont) findViewById(R.id.tv_issue_name);
        priceView = (TextViewCustomFont) findViewById(R.id.tv_issue_price);
        // Stops CardView from adding inner padding to keep content off the rounded corners.
        setPreventCornerOverlap(false);
    }

    /**
     * Sets isRestricted only when the issue is special and the app's package name matches one of
     * the two names, ignoring case. It never clears the flag, so it stays true for later binds of
     * this view.
     */
    public void checkRestriction(Issue issue){
        String packageName=context.getApplicationContext().getPackageName();
        if(issue.isSpecial()&&(packageName.equalsIgnoreCase("com.garrotor.app2160")||packageName.equalsIgnoreCase("com.garrotor.app2161")))
        isRestricted=true;
    }
    @Override
    protected void setupListeners(){
         // One handler is shared by the body, name, price and thumbnail. A listener must be set
         // through setOnIssueOperation, and bind must have run, before the first tap.
         View.OnClickListener onBodyClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                issueOperationListener.onIssueClick(issue.getId());
            }
        };

        priceView.setOnClickListener(onBodyClick);
        nameView.setOnClickListener(onBodyClick);
        rootLayout.setOnClickListener(onBodyClick);
        thumbImage.setOnClickListener(onBodyClick);
        nameView.setOnClickListener(onBodyClick);

        // Reads the state cached by the last updateState. While downloading it shows the
        // delete-with-state prompt, for a full or preview download it shows the delete prompt, and
        // otherwise it does nothing. Returning true consumes the press, so no click follows.
        OnLongClickListener onThumbLongCLick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               if(state == IssueController.DownloadState.STATE_DOWNLOADING){
                   IssueStoryUtils.showDeleteIssueWithState(getContext(), issue, issueOperationListener, stateStore,true);
                   Log.d(TAG, "CURRENT STATE AFTER DELETE " + state);
               }else if (state == IssueController.DownloadState.STATE_DOWNLOADED || state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                   IssueStoryUtils.showDeleteIssuePrompt(getContext(), issue, issueOperationListener, stateStore);
               } else {
                   Log.d(TAG, "Do nothing when long tap " + state);
               }
                return true;
            }
        };
        thumbImage.setOnLongClickListener(onThumbLongCLick);

    }

    @Override
    public void setLayout(Point size) {
        rootLayout.getLayoutParams().height = size.y;
        rootLayout.getLayoutParams().width = size.x;
        thumbContainer.getLayoutParams().width = size.x;
        // The thumbnail gets the item height divided by this ratio, the rest is left for the details
        thumbContainer.getLayoutParams().height = (int) (size.y/1.275F);
        // Uses the same truncated thumbnail height, so the two parts always add up to size.y: a
        // size.y of 510 gives a 400 px thumbnail and a detailHeight of 110.
        detailHeight = size.y - (int) (size.y/1.275F);

        // The button is square and scaled from the width alone; a width of 340 gives 112 px.
        int downloadButtonSize = (int) (size.x * 0.32941177F);
        downloadButton.getLayoutParams().height = downloadButtonSize;
        downloadButton.getLayoutParams().width = downloadButtonSize;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void bindIssue(Issue data) {
        if(data != null) {
            String coverUrl = data.getCoverImageUrl();
            // Glide shows the default image while loading and when loading fails, and caches the
            // transformed result on disk.
            Glide.with(context).
                    load(coverUrl).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    error(R.drawable.ic_default_img).
                    placeholder(R.drawable.ic_default_img).
                    into(thumbImage);
            nameView.setText(data.getIssueName());
            // The price is only made visible here. With no billing type its visibility is left as
            // it was, and updateState, which bind calls next, may change it.
            if(data.getBillingType()!=null){
                priceView.setText(data.getBillingType());
                priceView.setVisibility(View.VISIBLE);
            }
            checkRestriction(data);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void updateState(String action, boolean background) {
        if(ApiConfig.cachedUrls.size()>0&& isRestricted){

        }
        // Reads the state fresh from the controller and caches it for the long press and
        // performPrimaryAction. This needs bind to have set issue and stateStore.
        state = stateStore.getIssueState(issue.getId(), issue.getDigitalPricingProductId());
        if(state == IssueController.DownloadState.STATE_PREPARING
                || state == IssueController.DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
                || state == IssueController.DownloadState.STATE_PURCHASE_PREPARING_PREVIEW) {
            // Of the three preparing states, only the purchase preview keeps the price. In debug
            // mode the button fades in with an indeterminate spinner; otherwise it is hidden but
            // keeps its space.
            priceView.setVisibility(state==IssueController.DownloadState.STATE_PURCHASE_PREPARING_PREVIEW ?View.VISIBLE: View.GONE);
           if(ReaderConstants.debugMode){
            downloadButton.resetIcon();
            fadeIn(downloadButton);
            downloadButton.setIndeterminate(true);
            downloadButton.showProgress(true);
            }else downloadButton.setVisibility(View.INVISIBLE);
        }else if (state == IssueController.DownloadState.STATE_DOWNLOADING) {
            // Progress restarts at zero so the later setProgress calls from the download callbacks
            // begin from an empty bar.
            priceView.setVisibility(View.GONE);
           if(ReaderConstants.debugMode) {
               downloadButton.setVisibility(View.VISIBLE);
               downloadButton.setIndeterminate(false);
               downloadButton.showProgress(true);
               downloadButton.setProgress(0);
           }else downloadButton.setVisibility(View.INVISIBLE);
        } else if (state == IssueController.DownloadState.STATE_DOWNLOADED) {
            priceView.setVisibility(View.GONE);
            // The completion animation plays only on a button that is showing. The button is
            // hidden and its icon reset 2000 ms later, and any exception from that delayed call is
            // only logged.
            if(downloadButton.getVisibility() == View.VISIBLE) {
                downloadButton.onProgressCompleted();
                downloadButton.showProgress(false);
                postDelayed(new Runnable() {
                    @Override public void run() {
                        try{
                            downloadButton.setVisibility(View.INVISIBLE);
                            downloadButton.resetIcon();
                        }catch (Exception e){
                            Log.e(TAG, TAG+" STATE_DOWNLOADED exception");
                        }
                    }
                }, 2000);
            }
        }
        else if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW
                 || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
            // The download preview hides the price and the purchase preview shows it; the button
            // is set up as for a full download.
            priceView.setVisibility(state==IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW ?View.GONE: View.VISIBLE);
            if(ReaderConstants.debugMode) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setIndeterminate(false);
                downloadButton.showProgress(true);
                downloadButton.setProgress(0);
            }else downloadButton.setVisibility(View.INVISIBLE);
        }
        else if (state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW
                  || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW) {
            priceView.setVisibility(state==IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW ?View.GONE: View.VISIBLE);
            // As with a full download, completion plays only on a visible button, which fades out
            // 2000 ms later.
            if(downloadButton.getVisibility() == View.VISIBLE) {
                downloadButton.onProgressCompleted();
                downloadButton.setProgress(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut(downloadButton);
                    }
                }, 2000);
            }
        }
        else  if (state == IssueController.DownloadState.STATE_DOWNLOAD) {
            priceView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.INVISIBLE);
            downloadButton.resetIcon();
        } else if (state == IssueController.DownloadState.STATE_BUY_NOW || state == IssueController.DownloadState.STATE_PURCHASE) {
            // Purchase states show the price and take the button out of the layout with GONE. A
            // state matched by no branch leaves both views unchanged.
            priceView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * The view is made visible before the 150 ms alpha animation starts, so it is drawn while
     * fading from transparent to opaque.
     */
    private void fadeIn(View view){
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(150);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void fadeOut(View view){
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(150);
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animation);
    }

    @Override
    public void lockClicks(){

        try{
            // While the details layout is visible, isClickLocked stays true for 500 ms and is then
            // cleared on the UI thread. Any exception here is swallowed.
            if(detailsLayout.getVisibility() == View.VISIBLE) {
                isClickLocked = true;
                detailsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickLocked = false;
                    }
                }, 500);
            }
        }catch (Exception e){}
    }

    /**
     * Runs the action for the issue's current state: download, open or buy.
     */
    public void performPrimaryAction() {
        // The buy click is recorded before any state check, so it is logged even when no listener
        // is set or the state matches no branch.
        Ad ad = new Ad();
        String zenithUserId = userInfo.getZenithPublisherId();
        String zenithPubId = userInfo.getZenithPublicationId();


        AnalyticsTracker.getInstance().recordClick(
                "btn_buy",
                "btn_buy",
                Event.ScreenName.IssueSubscribe.toString(),
                ad,
                zenithUserId,
                zenithPubId,
                issue.getId()
        );

        // Without a listener only the analytics click happens; the branches use the state cached
        // by the last updateState.
        if(issueOperationListener != null){

            // Download-type states resume the download only when the network is available.
            // Otherwise the no-internet dialog is shown.
            if(state == IssueController.DownloadState.STATE_DOWNLOAD
                    || state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADING_PREVIEW || state == IssueController.DownloadState.STATE_DOWNLOAD_PREPARING_PREVIEW
                    || state == IssueController.DownloadState.STATE_DOWNLOAD_DOWNLOADED_PREVIEW) {
                if(ReaderConstants.networkAvailable) {
                    issueOperationListener.resumeDownload(issue, false);
                    AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(),"started");
                    updateState("Issue item download", false);
                }else DialogHelper.showNoInternetDialog(getContext());
            }
            else if (state == IssueController.DownloadState.STATE_DOWNLOADED || state == IssueController.DownloadState.STATE_DOWNLOADING) {
                // Downloaded and downloading states call startDownload without checking the
                // network.
                AnalyticsTracker.getInstance().recordDownloadIssue(null, null, issue.getId(),"started");
                issueOperationListener.startDownload(issue, false);
            } else if (state == IssueController.DownloadState.STATE_PURCHASE || state == IssueController.DownloadState.STATE_BUY_NOW
                    || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADED_PREVIEW || state == IssueController.DownloadState.STATE_PURCHASE_PREPARING_PREVIEW
                    || state == IssueController.DownloadState.STATE_PURCHASE_DOWNLOADING_PREVIEW) {
                // With the network up, the buy flow starts, a second click is recorded under the
                // preview screen, and the view refreshes its state.
                if(ReaderConstants.networkAvailable) {
                    issueOperationListener.onBuyClick(issue);
                    AnalyticsTracker.getInstance().recordClick("btn_buy", "buy",
                            Event.ScreenName.Preview.toString(), null, null, null,
                            issue.getId());
                    updateState("Issue item download", false);
                }else DialogHelper.showNoInternetDialog(getContext());
            }
        }
    }
}
