/*
 * Lists the issues known to IssueController in a ListView and shows how much disk space each
 * issue's downloaded folder uses. The constructor lists the subfolders of the given directory,
 * loads the issues, registers for download events and runs calculateStorage. calculateStorage sums
 * each folder's bytes recursively, matches folders to issues by name, gives each issue a size
 * string and shows the total in sizeLabel. getView reads those per-issue sizes. Rows that have
 * data get a popup with view and delete buttons, and clicks route through onClick to open the
 * issue or ask to delete it. When a download is prepared, the issue list and sizes are recomputed
 * and the list is refreshed.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.model.NamedTimestamp;
import com.garrotor.amreader.util.DialogHelper;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.hightimes.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorageAdapter extends BaseAdapter implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogHelper.DeleteConfirmListener, IssueController.IssueDownloadListener {

    private static final String TAG = StorageAdapter.class.getSimpleName();

    /**
     * Total megabytes across all matched issue folders; each calculateStorage call rebuilds it.
     */
    double totalSize;
    private Context context;
    /**
     * Subfolders of the directory, listed once in the constructor. Later recalculations re-measure
     * these same File objects and do not rescan for new folders.
     */
    private List<File> folders;
    PreferencesManager storageUtil;
    private TextView sizeLabel;
    private LinearLayout listLayout;
    private RelativeLayout emptyLayout;
    /**
     * One entry per measured folder, pairing the folder name with its size in bytes. The size is
     * stored in NamedTimestamp's timestamp value.
     */
    private ArrayList<NamedTimestamp> folderSizes;
    /**
     * Issue from the last view or delete click. onMenuItemClick and onConfirm act on it.
     */
    private Issue selectedIssue;
    private ArrayList<Issue> issues;
    IssueController issueManager;

    /**
     * The same issues as the issues list, in the same order, each tagged with a size string in its
     * auxiliary text. getView reads rows from here while getCount uses issues, so the two must be
     * rebuilt together.
     */
    private ArrayList<Issue> issuesWithSize;

    public StorageAdapter(Context context, String directory, TextView sizeLabel, LinearLayout listLayout, RelativeLayout emptyLayout) {
        this.context = context;
        this.sizeLabel = sizeLabel;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
        folders = listSubfolders(new File(directory));
        issuesWithSize = new ArrayList<Issue>();
        folderSizes = new ArrayList<NamedTimestamp>();
        issues = new ArrayList<Issue>();

        issueManager = IssueController.getInstance(this.context);
        // ManageStorageFragment removes the listener when its view is destroyed.
        issueManager.addIssueDownloadListener(this);
        // Issues must be loaded before calculateStorage runs, because it iterates over them.
        issues = loadIssues();

        storageUtil = new PreferencesManager(context);
        calculateStorage();
        this.listLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds folderSizes and issuesWithSize from scratch so repeated calls do not pile up
     * entries. It then writes the total to sizeLabel with two decimals in US format; for example,
     * 12.5 becomes "12.50 MB".
     */
    private void calculateStorage() {
        totalSize = 0;
        folderSizes = new ArrayList<NamedTimestamp>();
        issuesWithSize = new ArrayList<Issue>();
        for (int i = 0; i < folders.size(); i++) {
            // Entries that are not directories at this point, such as folders deleted since
            // listing, are skipped, as are hidden folders, so neither adds any size.
            if (!folders.get(i).isDirectory()) {
                continue;
            }
            if (folders.get(i).isHidden()) {
                continue;
            }
            NamedTimestamp folderEntry = new NamedTimestamp(folders.get(i).getName(), folderSize(folders.get(i)));
            folderSizes.add(folderEntry);
        }
        totalSize = computeIssueStorage();
        sizeLabel.setText(String.format(Locale.US, "%.2f MB", totalSize));
        Log.d(TAG, "calculateStorage: " + String.format(Locale.US, "%.2f MB", totalSize));
    }

    /**
     * Adds up file lengths in bytes, descending recursively into subdirectories; a directory that
     * does not exist counts as 0.
     */
    private long folderSize(File directory) {
        long length = 0;
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    length += folderSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
        }
        return length;
    }

    private List<File> listSubfolders(File directory) {
        List<File> folders = new ArrayList<File>();
        if (directory != null) {
            File[] subfolders = directory.listFiles();
            if (subfolders != null) {
                for (File subfolder : subfolders) {
                    if (subfolder.isDirectory()) {
                        folders.add(subfolder);
                    }
                }
            }
        }
        return folders;
    }

    /**
     * For each issue, adds the bytes of every folder whose name matches the issue id and writes
     * that folder's size in MB as the issue's auxiliary text. String.matches treats the id as a
     * regular expression that must cover the whole name. If several folders match, the last one
     * sets the text. An issue with no matching folder, or with an empty one, gets "0". The byte
     * total is returned in MB; for example, 3,145,728 bytes gives 3.0.
     */
    private double computeIssueStorage() {
        double returnSize = 0;
        for (int i = 0; i < issues.size(); i++) {
            boolean hasMatched = false;
            Issue issue = issues.get(i);
            for (int j = 0; j < folderSizes.size(); j++) {
                NamedTimestamp folderEntry = folderSizes.get(j);
                if (folderEntry.getName().matches(issue.getId())) {
                    hasMatched = true;
                    returnSize += folderEntry.getTimestamp();
                    if (folderEntry.getTimestamp() != 0) {
                        // Converts bytes to MB with two decimals in US format; for example,
                        // 1,572,864 bytes gives "1.50".
                        String sizeMB = String.format(Locale.US, "%.2f", (double) folderEntry.getTimestamp() / (double) (1024 * 1024));
                        Log.d(TAG,"getIssueStorage US: " + sizeMB);
                        issue.setAuxiliaryText(sizeMB);
                    } else {
                        issue.setAuxiliaryText("0");
                    }
                }
            }
            if (!hasMatched) {
                issue.setAuxiliaryText("0");
            }
            // Every issue is added, matched or not, which keeps issuesWithSize index-aligned with
            // issues.
            issuesWithSize.add(issue);
        }
        return returnSize / (1024 * 1024);
    }

    @Override
    public int getCount() {
        return issues.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the issue.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderHolder folderHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_manage_storage, null);
            folderHolder = new FolderHolder();
            folderHolder.folderName = (TextView) view.findViewById(R.id.folderName);
            folderHolder.folderSize = (TextView) view.findViewById(R.id.folderSize);
            folderHolder.menuPopup = (LinearLayout) view.findViewById(R.id.llMenuPopup);
            folderHolder.popupLayout = (CardView) view.findViewById(R.id.layout_popup_operations);
            folderHolder.menuButton = (ImageButton) view.findViewById(R.id.btnMenuPopup);
            folderHolder.viewButton = (Button) view.findViewById(R.id.btn_view);
            folderHolder.deleteButton = (Button) view.findViewById(R.id.btn_delete);
            view.setTag(folderHolder);
        } else {
            folderHolder = (FolderHolder) view.getTag();
        }
        folderHolder.folderName.setText(issuesWithSize.get(i).getIssueName());
        folderHolder.issue = issuesWithSize.get(i);
        // "0" marks an issue with nothing on disk. Such rows show the UnusedText string in a faded
        // color and hide the menu; all other rows show the size and the popup actions.
        if (!issuesWithSize.get(i).getAuxiliaryText().equals("0")) {
            folderHolder.folderSize.setText(String.format("%s MB", issuesWithSize.get(i).getAuxiliaryText()));
            folderHolder.folderSize.setTextColor(context.getResources().getColor(R.color.black));
            folderHolder.menuPopup.setVisibility(View.VISIBLE);
            // Each clickable view carries the row's holder as its tag, so the shared onClick can
            // find the issue and popup for that row.
            folderHolder.menuPopup.setTag(folderHolder);
            folderHolder.menuPopup.setOnClickListener(this);
            folderHolder.menuButton.setOnClickListener(this);
            folderHolder.menuButton.setTag(folderHolder);
            folderHolder.viewButton.setOnClickListener(this);
            folderHolder.viewButton.setTag(folderHolder);
            folderHolder.deleteButton.setOnClickListener(this);
            folderHolder.deleteButton.setTag(folderHolder);
        } else {
            folderHolder.folderSize.setText(DisplayUtils.getResourceString(context, "UnusedText", "string"));
            folderHolder.menuPopup.setVisibility(View.GONE);
            folderHolder.folderSize.setTextColor(context.getResources().getColor(R.color.black_translucent));
        }

        final FolderHolder folderRef = folderHolder;
        // Any touch on the row hides its popup if it is visible. Returning false lets the touch go
        // on to normal click handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hidePopup(folderRef.popupLayout);
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // All row buttons share this listener, and each one gets its holder from the tag set in
        // getView.
        switch (view.getId()) {
            case R.id.btnMenuPopup:
            case R.id.llMenuPopup:
                FolderHolder folderHolder = (FolderHolder) view.getTag();
                showPopup(folderHolder.popupLayout);
                break;
            // Opening the issue casts the context to HomeActivity, so this adapter must be built
            // with that activity as its context.
            case R.id.btn_view:
                folderHolder = (FolderHolder) view.getTag();
                selectedIssue = folderHolder.issue;
                // The popup is hidden at once, without the hide animation, before the issue opens.
                folderHolder.popupLayout.setVisibility(View.INVISIBLE);
                ((HomeActivity) context).openIssue(selectedIssue, selectedIssue.isHasPreviews());
                break;
            // This only shows the confirmation dialog. The deletion itself happens in onConfirm
            // through the listener passed here.
            case R.id.btn_delete:
                folderHolder = (FolderHolder) view.getTag();
                selectedIssue = folderHolder.issue;
                folderHolder.popupLayout.setVisibility(View.INVISIBLE);
                DialogHelper.showDeleteIssueDialog(context, this, selectedIssue.getIssueName());
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Acts on selectedIssue as set by the last row button click, and returns false for other
        // menu ids so they are passed on.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_view:
                ((HomeActivity) context).openIssue(selectedIssue, selectedIssue.isHasPreviews());
                handled = true;
                break;
            case R.id.menu_delete:
                DialogHelper.showDeleteIssueDialog(context, this, selectedIssue.getIssueName());
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onConfirm() {
        // Deletion is handed to IssueController by id. The list is not recomputed here; only the
        // empty layout is made visible.
        issueManager.deleteIssue(selectedIssue.getId());
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showPopup(View popupView) {
        popupView.setVisibility(View.VISIBLE);
        Animation popup = AnimationUtils.loadAnimation(context, R.anim.anim_show_popup);
        popupView.startAnimation(popup);
    }

    /**
     * Runs only while the popup is shown, so touches on rows whose popup is already hidden change
     * nothing.
     */
    private void hidePopup(View popupView) {
        if (popupView.getVisibility() == View.VISIBLE) {
            popupView.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_hide_popup);
            popupView.startAnimation(animation);
        }
    }

    /**
     * Per-row cache of views, stored as the row view's tag, together with the issue the row
     * currently shows.
     */
    public class FolderHolder {
        public TextView folderName;
        public TextView folderSize;
        public LinearLayout menuPopup;
        public CardView popupLayout;
        public ImageButton menuButton;
        public Issue issue;
        private Button viewButton;
        private Button deleteButton;
    }

    /**
     * Falls back to an empty list when there is no controller instance.
     */
    private ArrayList<Issue> loadIssues() {
        ArrayList<Issue> retIssues = new ArrayList<Issue>();
        if (issueManager != null) {
            retIssues = issueManager.getIssues();
        }
        return retIssues;
    }

    @Override
    public void onDownloadPrepared(String issueId) {
        issues = loadIssues();
        calculateStorage();
        notifyDataSetChanged();
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The remaining download events do nothing here.
     */
    @Override
    public void onDownloadStarted(String s) {

    }

    @Override
    public void onDownloadCancelled(ResultStatus resultStatus, String s) {

    }

    @Override
    public void onDownloadProgress(String s, int i, int i1, boolean b) {

    }

    @Override
    public void onDownloadStopped(String s) {

    }

    @Override
    public void onDownloadPreparing(String s) {

    }
}
