/*
 * Shows search results grouped by issue, one row per group, with the group's cover image, display
 * name and a downloaded marker. Phones and tablets use different image views in the same row
 * layout, chosen by DeviceUtils.isPhone both when the holder is built and when it is bound. A
 * click opens the story directly if the issue is downloaded; otherwise it opens a
 * SearchResultDialog carrying the cover URL, name and purchase status. Cover URLs come from a map
 * keyed by each result's group key.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.dialog.SearchResultDialog;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.ScaleImageView;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter {

    MenuItemContentFragment.PreviewListener resultListener;
    Context context;
    ArrayList<SearchResult> results;
    /**
     * Keyed by group key; a key with no URL hides the cover.
     */
    Map<String, String> imageUrls;

    String issueUrl;
    String currentImageUrl;

    private static final String TAG = SearchResultAdapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        bindResult(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchResultViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }



    public SearchResultAdapter(ArrayList<SearchResult> results,Map<String, String> imgUrls, Context context, MenuItemContentFragment.PreviewListener listener) {
        this.imageUrls=imgUrls;
        this.context = context;
        this.results = results;
        this.resultListener = listener;
    }


    /**
     * viewType is not used; every row uses the same layout.
     */
    public SearchResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isssue_item, parent, false);
        return new SearchResultViewHolder(v);
    }


    /**
     * Only the first story of the result is read, so each result must hold at least one story. The
     * Story built from it carries just the issue title and id.
     */
    public void bindResult(SearchResultViewHolder holder, final int position) {

        SearchResult result = results.get(position);

        final Story story=new Story();
        story.setIssueTitle(result.getStories().get(0).getIssueTitle());
        story.setIssueId(result.getStories().get(0).getIssueId());

        final String groupKey=results.get(position).getGroupKey();

        // The result's label is preferred; when it is null or empty, the first story's issue title
        // is used, e.g. label "" and title "Spring" gives "Spring".
        String displayName=results.get(position).getLabel();

        Log.d(TAG,"getIssueName: "+displayName);

        if(displayName==null||displayName.isEmpty())
        {
            displayName=result.getStories().get(0).getIssueTitle();
            Log.d(TAG,"getIssueTitle first story: "+displayName);
        }

        holder.title.setText(displayName);

        currentImageUrl=imageUrls.get(groupKey);

        Log.d(TAG,"mImgUrl: "+currentImageUrl);

        if(currentImageUrl!=null){
            // This phone check must agree with the holder's constructor, which looks up only the
            // matching image view and leaves the other field null.
            if (DeviceUtils.isPhone(context)) {
                holder.mobileCoverImage.setVisibility(View.VISIBLE);
                ImageLoaderProvider.displayImage(currentImageUrl, holder.mobileCoverImage);
            }
            else { holder.coverImage.setVisibility(View.VISIBLE);
                ImageLoaderProvider.displayImage(currentImageUrl, holder.coverImage);
            }
        }

        else{
            // Hidden covers are shown again on a later bind with a URL, since the visible
            // branch resets visibility.
            if(DeviceUtils.isPhone(context))
                holder.mobileCoverImage.setVisibility(View.GONE);
            else
                holder.coverImage.setVisibility(View.GONE);
        }

        // The download check runs at bind time and again on click, so a download that finishes in
        // between changes what the click does.
        if(DisplayUtils.isIssueDownloaded(groupKey, context))
            holder.downloadIcon.setVisibility(View.VISIBLE);
        else holder.downloadIcon.setVisibility(View.GONE);

        // This effectively final copy lets the click listener capture the name chosen above.
        final String displayName1 = displayName;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DisplayUtils.isIssueDownloaded(groupKey, context)){
                    resultListener.onStoryClicked(story);
                }

                else{

                    // The dialog gets the cover URL looked up again by group key, the issueUrl
                    // field, and the purchase flag from isIssueDownloaded.
                    SearchResultDialog dialog = new SearchResultDialog(context,imageUrls.get(groupKey),displayName1,issueUrl, isIssueDownloaded(groupKey),resultListener,story);
                    dialog.show();
                }
            }
        });
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView downloadIcon;
        public ScaleImageView coverImage;
        public ImageView mobileCoverImage;

        public SearchResultViewHolder(View view) {
            super(view);
            // The title view is cast to TextViewCustomFont, so the layout must supply that type.
            title = (TextViewCustomFont) view.findViewById(R.id.tv_issue_name);
            if (!DeviceUtils.isPhone(context)) {
                coverImage = (ScaleImageView) view.findViewById(R.id.img_issue_search_result);
                coverImage.setVisibility(View.VISIBLE);
            }
            else {
                mobileCoverImage = (ImageView) view.findViewById(R.id.img_issue_search_result_mobile);
                mobileCoverImage.setVisibility(View.VISIBLE);
            }

            downloadIcon = (ImageView) view.findViewById(R.id.img_check_download_issue);
        }


    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    /**
     * Returns the controller's purchase status for the given id.
     */
    private boolean isIssueDownloaded(String issueId) {

        IssueController controller = IssueController.getInstance(context);
        return controller.isPurchased(issueId);
    }


}
