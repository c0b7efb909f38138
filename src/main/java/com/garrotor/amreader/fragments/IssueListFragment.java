/*
 * Shows one tab of issues and routes the user's actions on them to downloads, purchases and the
 * host activity. In onCreate, the tab position and tab count from the arguments set the list mode.
 * The mode filters and sorts the issues, and subclasses lay them out through the abstract size and
 * display hooks. Download events from the shared IssueController arrive in downloadListener, which
 * asks the subclass to redraw an item or its progress and sends some events on as broadcast
 * intents. Tapping an issue opens a dialog whose callbacks come back to this class, and most of
 * those callbacks close both dialogs.
 */
package com.garrotor.amreader.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.garrotor.amreader.DialogFragment.DialogIssueListViewMobile;
import com.garrotor.amreader.DialogFragment.DialogIssueListViewTablet;
import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.listeners.IssueOperationListener;
import com.garrotor.amreader.listeners.NetworkStateListener;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.NetworkStateChangedReceiver;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.PurchaseController;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.session.SessionManager;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.util.IssueListener;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses size the pages, render the filtered list and redraw single items; this class keeps
 * the list, the mode and the event routing.
 */
public abstract class IssueListFragment extends BaseFragment implements IssueOperationListener, NetworkStateListener, BasePurchaseManager.ControllerCallback, IssueListener {
    private static final String TAG = IssueListFragment.class.getSimpleName();

    /**
     * ALL keeps non-special issues, SPECIAL keeps only special ones, and MY_LIBRARY keeps issues
     * the controller reports as downloaded, downloading or preparing.
     */
    public enum ListMode {ALL, SPECIAL, MY_LIBRARY}

    /**
     * Set in onAttach from the host context; stories chosen in a dialog are passed to it.
     */
    private MenuItemContentFragment.PreviewListener storyListener;
    /**
     * The full, unfiltered list from the arguments; each filter builds a new list from it and
     * leaves it unchanged.
     */
    protected ArrayList<Issue> issues;
    protected ListMode listMode;
    protected TextView emptyView;
    protected int tabPosition;
    protected int tabCount;
    protected boolean isLandscape;
    /**
     * Set by computeSize inside setupViewPager and reused by refreshLibrary, so refreshLibrary
     * relies on setupViewPager having run first.
     */
    protected Point pageSize;
    protected IssueController issueController;
    protected boolean isOpen;
    protected boolean isCompact;

    protected boolean isFeatured;
    protected boolean needsRefresh;

    /**
     * Set in onAttach from the host context; it receives requests to open an issue and to dismiss
     * one.
     */
    private IssueActionListener listener;
    /**
     * Each holds the last dialog of its type that onIssueClick showed; dismissDialogs closes
     * whichever of the two is set.
     */
    DialogIssueListViewMobile mobileDialog;
    DialogIssueListViewTablet tabletDialog;
    private NetworkStateChangedReceiver networkReceiver;
    /**
     * Created anew on each purchase attempt, only to ask whether the store is available.
     */
    private PurchaseController paymentHelper;


    public ListMode getListMode() {
        return listMode;
    }

    public void setListMode(ListMode mode) {
        listMode = mode;
    }

    /**
     * The keys written here are the ones onCreate reads back; isMobile chooses the subclass, so
     * position 1 with length 2 gives a mobile or tablet tab in library mode.
     */
    public static IssueListFragment newInstance(int position, int length, ArrayList<Issue> issues, boolean isMobile) {
        IssueListFragment fragment = isMobile ? new MobileIssueListFragment() : new IssueListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_POSITION", position);
        bundle.putInt("ARG_LENGTH", length);
        bundle.putParcelableArrayList("ARG_DATA", issues);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host context implements PreviewListener
        // and IssueActionListener.
        storyListener = (MenuItemContentFragment.PreviewListener) context;
        listener = (IssueActionListener) context;
        // The receiver calls back into onNetworkStateChanged; onDestroy unregisters it to match
        // this registration.
        networkReceiver = new NetworkStateChangedReceiver(this);
        if (getActivity() != null)
            getActivity().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tabPosition = args.getInt("ARG_POSITION");
        tabCount = args.getInt("ARG_LENGTH");
        issues = args.getParcelableArrayList("ARG_DATA");

        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Tab position and count give the mode. For example, tab 1 of 2 is MY_LIBRARY, tab 1 of 3
        // is SPECIAL, tab 2 is MY_LIBRARY, and tab 0 or any tab from 3 up is ALL.
        if (tabPosition == 0) {
            listMode = ListMode.ALL;
        } else if (tabPosition == 1) {
            if (tabCount == 2) {
                listMode = ListMode.MY_LIBRARY;
            } else {
                listMode = ListMode.SPECIAL;

            }
        } else if (tabPosition == 2) {
            listMode = ListMode.MY_LIBRARY;
        } else {
            listMode = ListMode.ALL;
        }

        // The controller is shared, so the listener added here must be removed in onDestroy, or
        // download events would keep reaching a destroyed fragment.
        issueController = IssueController.getInstance(getActivity());
        issueController.addIssueDownloadListener(downloadListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first tab loads banners.
        if (tabPosition == 0) {
            loadBanners();
        }
        // This runs after the views exist because the subclass's computeSize resizes the pager
        // that onCreateView found.
        setupViewPager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen size, so orientation and page size are computed again and
        // the list is rebuilt.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setupViewPager();
        if (tabletDialog != null) {
            if (tabletDialog.isVisible()) {
                Log.d(TAG, "onConfigurationChanged ");
                // If the tablet dialog is visible, its background dim is set again after the
                // change.
                tabletDialog.getDialog().getWindow().setDimAmount(0.8f);
            }

        }
    }

    private void setupViewPager() {
        // The size comes first because showIssues passes it on to the adapter it builds.
        pageSize = computeSize();
        ArrayList<Issue> filtedIssue = filterIssues(getActivity(), listMode, issues);
        showIssues(pageSize, filtedIssue);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // This matches the registerReceiver call in onAttach.
            getActivity().unregisterReceiver(networkReceiver);
        }
        if (issueController != null) {
            issueController.removeIssueDownloadListener(downloadListener);
        }
    }

    protected abstract void showIssues(Point pageSize, ArrayList<Issue> filtedIssue);

    protected abstract void notifyIssueChanged(String issueId);

    protected abstract void updateDownloadProgress(String issueId, int cur, int max);

    protected abstract Point computeSize();

    public abstract void loadBanners();

    /**
     * Only library mode is refiltered, because download state decides which issues belong there;
     * the other modes depend only on isSpecial, which the code here never changes.
     */
    public void refreshLibrary() {
        if (listMode == ListMode.MY_LIBRARY) {
            Log.e("IssueListFrag", "update mode: " + listMode);
            ArrayList<Issue> filtedIssue = filterIssues(getActivity(), listMode, issues);
            showIssues(pageSize, filtedIssue);
        }
    }

    /**
     * Null or empty input gives an empty list, and null items are skipped in every mode; the
     * result is always passed through sortIssues.
     */
    public static ArrayList<Issue> filterIssues(Context context, ListMode listMode, ArrayList<Issue> mIssues) {
        ArrayList<Issue> list = new ArrayList<Issue>();
        if (mIssues != null && !mIssues.isEmpty()) {
            switch (listMode) {
                case ALL:
                    for (Issue item : mIssues) {
                        if (item != null && !item.isSpecial()) {
                            list.add(item);
                        }
                    }
                    break;
                case SPECIAL:
                    for (Issue item : mIssues) {
                        if (item != null && item.isSpecial()) {
                            list.add(item);
                        }
                    }
                    break;
                case MY_LIBRARY:
                    for (Issue item : mIssues) {
                        if (item != null) {
                            // State is looked up by both the issue id and its pricing product id.
                            IssueController.DownloadState state = IssueController.getInstance(context).getIssueState(item.getId(), item.getDigitalPricingProductId());
                            if (state == IssueController.DownloadState.STATE_DOWNLOADED
                                    || state == IssueController.DownloadState.STATE_DOWNLOADING
                                    || state == IssueController.DownloadState.STATE_PREPARING) {
                                list.add(item);
                            }
                        }
                    }
                    break;
            }
        }
        // Sorting happens in place, and the same list is returned.
        return sortIssues(list);
    }

    public static ArrayList<Issue> sortIssues(ArrayList<Issue> list) {
        // The comparator is raw, so it casts each element to Issue.
        Collections.sort(list, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return compareIssues((Issue) obj1, (Issue) obj2);
            }

            // Newest cover date first; when either date is 0, ascending order is used instead
            public int compareIssues(Issue o1, Issue o2) {
                // A null item compares equal to anything.
                if (o1 == null || o2 == null) {
                    return 0;
                }

                // Any exception thrown while reading or comparing the dates makes the pair compare
                // equal.
                try {
                    Long d1 = o1.getCoverDate();
                    Long d2 = o2.getCoverDate();

                    // With dates 5 and 9, d2.compareTo(d1) is positive, so 9 sorts first. With
                    // dates 0 and 9, d1.compareTo(d2) is negative, so 0 sorts first.
                    if(d1 == 0 || d2 == 0) {
                        return d1.compareTo(d2);
                    } else {
                        return d2.compareTo(d1);
                    }


                } catch (Exception e) {
                    return 0;
                }
            }
        });
        return list;
    }

    @Override
    public void onIssueUpdated(Issue issue, boolean refresh) {
        // The download itself and its later progress are handled by the controller, whose events
        // come back through downloadListener; refresh is passed through unchanged.
        issueController.downloadIssue(issue.getId(), refresh);
    }

    @Override
    public void onDeleteIssue(Issue issue) {
        issueController.deleteIssue(issue.getId());
        // After a delete in ALL mode on the IssueListFragment2 subclass, that subclass resets its
        // first item.
        if (this instanceof IssueListFragment2 && listMode == ListMode.ALL) {

        ((IssueListFragment2) this).resetFirstItem();

        }

    }

    @Override
    public void onDeleteCanceled(Issue issue, boolean withState) {
        // A redraw puts the item back in the state it showed before the delete was offered.
        notifyIssueChanged(issue.getId());
    }

    /**
     * Resuming and starting a download both go through onIssueUpdated.
     */
    @Override
    public void resumeDownload(Issue issue, boolean refresh) {
        onIssueUpdated(issue, refresh);
    }

    @Override
    public void onDownloadIssue(Issue issue, boolean refresh) {
        onIssueUpdated(issue, refresh);
    }

    /**
     * Starting a download here and opening an issue both hand the issue to the host through
     * onIssueDownloadStateChanged.
     */
    @Override
    public void startDownload(Issue issue, boolean downloading) {
        onIssueDownloadStateChanged(issue, downloading);
    }

    @Override
    public void onOpenIssue(Issue issue, boolean downloading) {
        onIssueDownloadStateChanged(issue, downloading);
    }

    /**
     * Both buy callbacks enter the purchase flow in onIssueDownloadStarted.
     */
    @Override
    public void onBuyClick(Issue issue) {
        onIssueDownloadStarted(issue);
    }

    @Override
    public void onBuyIssue(Issue issue) {
        onIssueDownloadStarted(issue);
    }

    /**
     * Subscribing only tells the host to dismiss the issue and closes the dialogs.
     */
    @Override
    public void onSubscribe(Issue issue) {
        onIssueDownloadCompleted(issue);
    }

    /**
     * Redraws every cover's state when connectivity changes.
     */
    @Override
    public void onNetworkStateChanged(boolean connected) {
        updateAllItemStates();
    }

    /**
     * Subclasses redraw every visible item from its current state.
     */
    public abstract void updateAllItemStates();

    @Override
    public void onIssueDownloadStateChanged(Issue issue, boolean downloading) {
        try {
            // The view is disabled while the dialogs close and enabled again afterwards. Any
            // exception, such as a null view after detach, is only logged.
            listener.openIssue(issue, downloading);
            getView().setEnabled(false);

            dismissDialogs();
            getView().setEnabled(true);
        } catch (Exception e) {
            Log.d(TAG, "error when open view issue");
        }

    }

    @Override
    public void onIssueDownloadStarted(Issue issue) {
        // Store type 3 requires a session token. Every other type needs the payment store to be
        // available; the final else branch is never reached.
        if (StoreConstants.STORE_TYPE != 3) {
            dismissDialogs();
            try {
                paymentHelper = new PurchaseController(getActivity(), this);
                if (!paymentHelper.isStoreAvailable()) {
                    // If the store is unavailable, an account dialog is shown. Otherwise the
                    // purchase goes to the activity, which must be a HomeActivity, and any
                    // exception on this path is logged.
                    DialogHelper.showGoogleAccountDialog(getActivity());
                } else {
                    ((HomeActivity) getActivity()).onCallPurchaseIssue(issue);
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + e);
            }
        } else {
            if (StoreConstants.STORE_TYPE == 3) {
                dismissDialogs();
                SessionManager sessionManager = new SessionManager(getActivity());
                // Without a session token, a login-required dialog is shown instead of the
                // purchase.
                if (sessionManager.getToken() == null) {
                    DialogHelper.showLoginRequiredDialog(getActivity());
                } else {
                    ((HomeActivity) getActivity()).onCallPurchaseIssue(issue);
                }

            } else {
                Log.d(TAG, " payment type: " + StoreConstants.STORE_TYPE + " do nothing???");
            }
        }
    }

    @Override
    public void onIssueDownloadCompleted(Issue issue) {
        // The host is notified first, and then the dialogs are closed.
        listener.onIssueDismissed();
        dismissDialogs();
    }

    /**
     * Every broadcast carries the issue id. Only the progress action also carries cur and max,
     * even though callers pass them for other actions too.
     */
    private void sendBroadcastIntent(String issueId, String BROADCAST, int cur, int max) {
        if (BROADCAST.equalsIgnoreCase("BROADCAST_DOWNLOAD_PROGRESS")) {

            Log.d(TAG, "onDownloadProgress included, BROADCAST_DOWNLOAD_PROGRESS sendBroadcast");
            Intent intent = new Intent(BROADCAST);
            intent.putExtra("issueId", issueId);
            intent.putExtra("cur", cur);
            intent.putExtra("max", max);
            getContext().sendBroadcast(intent);

        } else {
            Intent intent = new Intent(BROADCAST);
            intent.putExtra("issueId", issueId);
            getContext().sendBroadcast(intent);

        }

    }

    /**
     * Implemented by the host context, which onAttach casts to this type.
     */
    public static interface IssueActionListener {

        void openIssue(Issue issue, boolean downloading);

        void onCurrentIssueReady();

        void onIssueDismissed();
    }

    /**
     * Registered with the shared controller in onCreate and removed in onDestroy.
     */
    IssueController.IssueDownloadListener downloadListener = new IssueController.IssueDownloadListener() {

        @Override
        public void onDownloadCancelled(ResultStatus statusCode, String issueId) {
            // The item is redrawn, and the cancellation is broadcast with its issue id.
            notifyIssueChanged(issueId);
            sendBroadcastIntent(issueId, "BROADCAST_DOWNLOAD_CANCEL", 0, 0);
        }

        @Override
        public void onDownloadPrepared(String issueId) {
            // With no issue selected the selected id is an empty string, the preference's default.
            if (issueController.getSelectedIssueId().equals(issueId) && listener != null) {
                listener.onCurrentIssueReady();
            }
            // In library mode a newly prepared issue may now belong in the list, so the whole list
            // is refiltered; in other modes only that item is redrawn.
            if (listMode == ListMode.MY_LIBRARY) {
                refreshLibrary();
            } else {
                notifyIssueChanged(issueId);
            }
        }

        @Override
        public void onDownloadStopped(String issueId) {
            notifyIssueChanged(issueId);
        }

        @Override
        public void onDownloadStarted(String issueId) {
            // The item is redrawn, and the start is broadcast with its issue id.
            notifyIssueChanged(issueId);
            sendBroadcastIntent(issueId, "BROADCAST_DOWNLOAD_DOWNLOADED", 0, 0);
        }

        @Override
        public void onDownloadProgress(String issueId, int cur, int max, boolean zipped) {
            // Zipped progress is ignored entirely. For unzipped progress the subclass gets every
            // update, but broadcasts are thinned: cur 1 sends the downloading action, cur 0, 5, 10
            // and so on send progress, and cur 2 to 4 are only logged.
            if (!zipped) {
                Log.d(TAG, "onDownloadProgress for issue ID: " + issueId + " cur: " + cur + " max: " + max);
                updateDownloadProgress(issueId, cur, max);

                if (cur == 1) {
                    Log.d(TAG, "onDownloadProgress included, BROADCAST_DOWNLOAD_DOWNLOADING " + cur);

                    sendBroadcastIntent(issueId, "BROADCAST_DOWNLOAD_DOWNLOADING", cur, max);
                } else if (cur % 5 == 0) {
                    Log.d(TAG, "onDownloadProgress included, BROADCAST_DOWNLOAD_PROGRESS cur/max " + cur + "/" + max);
                    sendBroadcastIntent(issueId, "BROADCAST_DOWNLOAD_PROGRESS", cur, max);
                } else {
                    Log.e(TAG, "onDownloadProgress  not update: " + cur + "/" + max);
                }


            }
        }

        @Override
        public void onDownloadPreparing(String issueId) {
            Log.e("IssueListFrag", "onPrepared, issue " + issueId + ", tab " + tabPosition);
            // The item is redrawn, and the preparing step is broadcast.
            notifyIssueChanged(issueId);
            sendBroadcastIntent(issueId, "BROADCAST_DOWNLOAD_PREPARE", 0, 0);

        }
    };
    //PAYMENT

    @Override
    public void onResult(Object o, PurchaseAction purchaseAction, ResultStatus resultStatus) {

    }


    //DIALOG
    @Override
    public void onIssueClick(String id) {
        // The dialog gets the current mode's filtered list and the tapped issue's index in it.
        // DeviceUtils.isTablet decides which dialog class is used, and each new dialog replaces
        // its field so dismissDialogs reaches the latest one.
        Log.d(TAG, "STARTTIME0: " + System.currentTimeMillis());

        ArrayList<Issue> filterIssue = getFilteredIssues();
        Log.d(TAG, "STARTTIMEfilterIssueFollowMode: " + System.currentTimeMillis());

        if (getActivity() != null && DeviceUtils.isTablet(getActivity())) {
            mobileDialog = new DialogIssueListViewMobile();
            mobileDialog.setStyle(1, R.style.Dialog_NoTitle);

            Bundle args = new Bundle();

            args.putParcelableArrayList("issueList", filterIssue);
            // The index is 0 when the id is not found in the filtered list.
            args.putInt("issueListSelected", findIssuePosition(id, filterIssue));

            mobileDialog.setArguments(args);
            mobileDialog.setCallback(this);
            mobileDialog.show(getFragmentManager(), mobileDialog.getClass().getSimpleName());

        } else {
            tabletDialog = new DialogIssueListViewTablet();
            tabletDialog.setStyle(1, R.style.Dialog_NoTitle);

            Bundle args = new Bundle();

            args.putParcelableArrayList("issueList", filterIssue);
            args.putInt("issueListSelected", findIssuePosition(id, filterIssue));

            tabletDialog.setArguments(args);
            tabletDialog.setCallback(this);
            tabletDialog.show(getFragmentManager(), tabletDialog.getClass().getSimpleName());

        }

    }


    @Override
    public void onStoryUpdated(Story story) {
        // The story goes to the host only if onAttach set the listener; the dialogs are closed
        // either way.
        if (storyListener != null) {
            Log.d(TAG, "viewStory closeIssueProfileDialog viewStoryProfile NOT NULL");
            storyListener.onStoryClicked(story);
        } else {
            Log.d(TAG, "viewStory closeIssueProfileDialog viewStoryProfile NULL");
        }
        dismissDialogs();
    }

    /**
     * Filters the same way as filterIssues, but over the field and with the activity as context;
     * it has no null check on the list, so issues must be set.
     */
    private ArrayList<Issue> getFilteredIssues() {
        ArrayList<Issue> list = new ArrayList<Issue>();
        switch (listMode) {
            case ALL:
                for (Issue item : issues) {
                    if (item != null && !item.isSpecial()) {
                        list.add(item);
                    }
                }
                break;
            case SPECIAL:
                for (Issue item : issues) {
                    if (item != null && item.isSpecial()) {
                        list.add(item);
                    }
                }
                break;
            case MY_LIBRARY:
                for (Issue item : issues) {
                    if (item != null) {
                        IssueController.DownloadState state = IssueController.getInstance(getActivity()).getIssueState(item.getId(), item.getDigitalPricingProductId());
                        if (state == IssueController.DownloadState.STATE_DOWNLOADED
                                || state == IssueController.DownloadState.STATE_DOWNLOADING
                                || state == IssueController.DownloadState.STATE_PREPARING) {
                            list.add(item);
                        }
                    }
                }
                break;
        }
        return sortIssues(list);
    }

    /**
     * Returns the first index whose id matches case-insensitively. For example, "ab" in ["x",
     * "AB"] gives 1, while an empty or null id, or an id with no match, gives 0.
     */
    private int findIssuePosition(String id, List<Issue> list) {
        int position = 0;
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                if (id.equalsIgnoreCase(list.get(i).getId())) {
                    position = i;
                    break;
                }
            }
        }
        Log.d(TAG, "Selected position with id: " + position + "|" + id);
        return position;
    }

    /**
     * Each dialog that has ever been created is dismissed.
     */
    private void dismissDialogs() {
        if (mobileDialog != null) {
            mobileDialog.dismiss();
        }

        if (tabletDialog != null) {
            tabletDialog.dismiss();
        }
    }

}
