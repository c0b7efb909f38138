/*
 * Shows search results as a RecyclerView list in which stories without an id act as issue headers
 * and the rest are result rows. initSectionIds maps each position to the index of its section. The
 * sticky-header decoration reads that index through getHeaderId to pin the current issue's header,
 * which onCreateHeaderViewHolder and onBindHeaderViewHolder build. Both kinds of header show the
 * issue title, plus a check mark when the issue is downloaded, with an indent that depends on
 * device type. Tapping a result opens the story through the PreviewListener if its issue is
 * downloaded, and otherwise shows a SearchResultDialog for that issue.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.garrotor.amreader.dialog.SearchResultDialog;
import com.garrotor.amreader.fragments.MenuItemContentFragment;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.ImageLoader;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = SearchResultAdapter2.class.getSimpleName();
    private final ArrayList<Story> stories;

    MenuItemContentFragment.PreviewListener listener;
    /**
     * Built once in the constructor, so the stories list must keep its contents afterwards.
     * getHeaderId unboxes the stored value, and a position missing from the map would throw.
     */
    Map<Integer, Long> sectionIds = new HashMap<>();
    private Context context;

    public SearchResultAdapter2(Context context, ArrayList<Story> stories, MenuItemContentFragment.PreviewListener listener){

        this.stories = stories;
        this.listener = listener;
        this.context = context;
        initSectionIds();
    }

    // Stories without an id are section headers; each position maps to the index of its section.
    private void initSectionIds() {
        Set <Integer> sectionIdSet = new HashSet <>();
        boolean isHeader;
        // Example: for [header, story, story, header, story] the section indexes are 0, 0, 0, 1,
        // 1. Stories that come before the first header get -1.
        for (int i = 0; i < stories.size(); i++) {
            isHeader = stories.get(i).getId() == null;
            if(isHeader){
                sectionIdSet.add(i);
            }
            sectionIds.put(i, sectionIdSet.size() - 1L);
        }
    }

    public boolean isHeader(int position){

        return stories.get(position).getId() == null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder registerViewHolder = null;
        // View type 0 is a header, as getItemViewType assigns it; any other type inflates a result
        // row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_header,parent, false);
             registerViewHolder = new FixedHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_search_result_item, parent, false);
            registerViewHolder = new SearchResultViewHolder(view);
        }

        return registerViewHolder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Story story;

        if(isHeader(position)){
            story = stories.get(position);
            FixedHeaderViewHolder viewHolder = (FixedHeaderViewHolder) holder;
            // Headers are indented 16dp on tablets and 70dp on phones, with 10dp of padding above
            // and below.
            if(DeviceUtils.isTablet(context))
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 16),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));
            else
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 70),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));
            viewHolder.titleView.setText(story.getIssueTitle());
            if(DisplayUtils.isIssueDownloaded(story.getIssueId(), context))
                viewHolder.checkView.setVisibility(View.VISIBLE);
            else
                viewHolder.checkView.setVisibility(View.GONE);

        }
        else {
            SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
            // On tablets, result rows get 10dp top and bottom padding, 16dp right padding and no
            // left padding. On phones the layout's own padding is left unchanged.
            if(DeviceUtils.isTablet(context)){
                viewHolder.setPaddings(0, DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 16),DisplayUtils.dpToPx(context, 10) );
            }
            String name = stories.get(position).getName();
            // Names may carry HTML markup, which is rendered. Null or empty names are set as they
            // are.
            if(name != null && !name.equals(""))
                viewHolder.titleView.setText(Html
                        .fromHtml(name));
            else
                viewHolder.titleView.setText(name);
            viewHolder.titleView.setTypeface(null, Typeface.BOLD);

            viewHolder.sessionTitleView.setText(stories.get(position).getIssueSectionTitle());

            String thumbnailUrl = stories.get(position).getThumbnail();
            // Results without a thumbnail hide the image view. The view is first reset to the
            // default picture so a recycled row does not keep an old image.
            if(thumbnailUrl!= null && !thumbnailUrl.equals("")) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(thumbnailUrl, viewHolder.imageView);
            }
            else {
                viewHolder.imageView.setImageResource(R.drawable.ic_default_img);
                viewHolder.imageView.setVisibility(View.GONE);
            }

            // Stored for the click handler, which reads the story's issue fields on tap.
            viewHolder.setStory(stories.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    @Override public int getItemCount() {
        return stories.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that share this value fall under the same pinned header, so the decoration swaps
        // headers where the value changes.
        return sectionIds.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder registerViewHolder;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_header_fix_top,parent, false);
        registerViewHolder = new FixedHeaderViewHolder(view);
        return registerViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        FixedHeaderViewHolder viewHolder = (FixedHeaderViewHolder) holder;
        // The title and check mark come from the story at the given position, not from the
        // section's header story.
        viewHolder.bindStory(stories.get(position));
        if(DisplayUtils.isIssueDownloaded(stories.get(position).getIssueId(), context))
            viewHolder.checkView.setVisibility(View.VISIBLE);
        else
            viewHolder.checkView.setVisibility(View.GONE);

        // Uses the same indent as the in-list headers: 16dp on tablets or 70dp on phones, with
        // 10dp top and bottom.
        if(DeviceUtils.isTablet(context)){
            if(position != 0)
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 16),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));
            else
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 16),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));
        }
        else{
            if(position != 0)
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 70),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));

            else
                viewHolder.setPaddings(DisplayUtils.dpToPx(context, 70),
                        DisplayUtils.dpToPx(context, 10),
                        DisplayUtils.dpToPx(context, 10));
        }

    }

    /**
     * Not static, because its click handler uses the adapter's context and listener.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View rootView;
        public Story story;
        public TextView titleView;
        public TextView sessionTitleView;
        public ImageView imageView;

        public SearchResultViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            this.rootView = v;
            this.titleView = (TextView) v.findViewById(  R.id.tv_title  );
            this.sessionTitleView = (TextView) v.findViewById(   R.id.tv_session_title   );
            this.imageView = (ImageView) v.findViewById( R.id.img_search_result   );
        }

        public void setStory(Story story) {
            this.story = story;
        }

        public void setPaddings(int left, int top, int right, int bottom) {
            rootView.setPadding(left, top, right, bottom);
        }


        @Override
        public void onClick(View v) {
            String issueId = story.getIssueId();
            String issueTitle = story.getIssueTitle();
            // Every result story must have an issue cover image, or a tap on its row throws.
            String issueCover = story.getIssueCoverImage().getThumbnail();

            if(DisplayUtils.isIssueDownloaded(issueId, context)){
                listener.onStoryClicked(story);
            }else{
                // The dialog gets the issue cover, the issue title, an empty third text, and
                // whether IssueController reports the issue as purchased.
                new SearchResultDialog(context,
                        issueCover, issueTitle ,"", isDownloaded(issueId), listener, story).show();
            }
        }
    }

    public static class FixedHeaderViewHolder extends RecyclerView.ViewHolder {
        private static final String LOG_TAG = FixedHeaderViewHolder.class.getSimpleName();

        View rootView;
        public TextView titleView;
        public ImageView checkView;

        public FixedHeaderViewHolder(View v) {
            super(v);
            this.rootView = v;
            this.titleView = (TextView) v.findViewById(   com.hightimes.android.R.id.text);
            this.checkView = (ImageView) v.findViewById( R.id.img_check_download   );
        }

        public void bindStory(Story story) {
            if (story != null) {
                this.titleView.setText(story.getIssueTitle());

            }
        }

        /**
         * Sets only the title's left padding and the root's top and bottom padding. All other
         * paddings on those views are reset to zero.
         */
        public void setPaddings(int left, int top, int bottom){
            this.titleView.setPadding(left, 0, 0, 0);
            rootView.setPadding(0, top, 0,bottom );
        }

    }

    /**
     * True exactly when IssueController reports the issue as purchased.
     */
    private boolean isDownloaded(String issueId) {
        IssueController mIssueController = IssueController.getInstance(context);
        if (mIssueController.isPurchased(issueId))
            return true;
        else
            return false;
    }

}
