/*
 * Shows search results as an expandable list: each group is one SearchResult from the results
 * list, titled by its label, and its children are that result's stories. Group rows keep a
 * GroupViewHolder in the view tag, and child rows are bound through ContentViewHolder, which
 * records its Story and loads covers with the single CoverImageLoader made in the constructor.
 * setResults swaps in a new list and tells the list view to rebuild every row.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garrotor.android.core.imageloading.CoverImageLoader;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;
import com.hightimes.android.R;

import java.util.List;

public class ExpandableSearchAdapter extends BaseExpandableListAdapter {
    /**
     * Stores the bound Story in a public field before the parent bind runs, so code holding this
     * holder can read which story the row shows.
     */
    public class ContentViewHolder extends StoryListAdapter.ListStoryViewHolder {

        public Story story;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item, CoverImageLoader imageLoader) {
            this.story = (Story) item;
            super.bind(item, imageLoader);
        }
    }
    private static final String TAG = ExpandableSearchAdapter.class.getSimpleName();
    private CoverImageLoader imageLoader;

    private Context context;
    /**
     * Declared as Object, but every read casts elements to SearchResult, so only SearchResult
     * entries may be put in.
     */
    private List<Object> results;

    private String query;


    public ExpandableSearchAdapter(Context context, List<Object> results, String query){
        this.context = context;
        this.query = query;
        this.results = results;

        imageLoader = new CoverImageLoader(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child story's name rather than the Story object itself.
        return getChildTitle(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Reaches the story by casting the group entry to SearchResult and the child entry to
        // Story.
        Story story = (Story) ((SearchResult) results.get(groupPosition)).getStories().get(childPosition);

        ContentViewHolder content;

        // A reused row gets its holder from the view tag; a new row inflates item_content_layout
        // with no parent and gets a fresh holder.
        if (convertView != null) {
            content = (ContentViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_content_layout, null);
            content = new ContentViewHolder(convertView);
        }

        // Skips binding if the reused view's tag holds no holder.
        if (content != null) {
            // The divider shows under every child except the last of its group: with 3 stories,
            // children 0 and 1 show it and child 2 hides it.
            if (childPosition < getChildrenCount(groupPosition) - 1) { content.dividerView.setVisibility(View.VISIBLE); }
            else { content.dividerView.setVisibility(View.GONE); }

            content.bind(story, imageLoader);
        }
        return convertView;
    }

    public String getChildTitle(int groupPosition, int childPosition) {
        // A group with no stories yields an empty title instead of indexing into the empty list.
        return (((SearchResult) results.get(groupPosition)).getStories().size() > 0) ?
                ((Story)((SearchResult) results.get(groupPosition)).getStories().get(childPosition)).getName() : "";
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero children when there is no list or it is empty; otherwise counts the group's
        // stories.
        return (results != null && results.size() > 0) ? ((SearchResult) results.get(groupPosition)).getStories().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return results.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (results != null) ? results.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // If the position is past the end, no row is built and convertView is returned as passed
        // in.
        SearchResult result = new SearchResult();

        // Keeps the position inside the list: with 3 results, positions 0 to 2 pass.
        if (groupPosition <= results.size() - 1) {
            result = (SearchResult) results.get(groupPosition);

            if (result != null) {
                GroupViewHolder group;

                if (convertView != null) {
                    group = (GroupViewHolder) convertView.getTag();
                }
                else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_bookmark_group_layout, null);
                    group = new GroupViewHolder();
                    group.titleView = (TextView) convertView.findViewById(R.id.item_bookmark_group_title);
                    convertView.setTag(group);
                }

                group.titleView.setText(result.getLabel());

                // A group with an empty label is hidden. Any other group is set back to VISIBLE, so
                // a recycled view that was hidden shows again.
                if (result.getLabel().equals("")) {
                    convertView.setVisibility(View.GONE);
                }
                else {
                    convertView.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setResults(List<Object> results) {
        // The previous list object is emptied in place before the new one is stored, so the caller
        // must not pass back the same list object it gave before.
        if (this.results != null && this.results.size() > 0) { this.results.clear(); }
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Caches the group title view in the group row's tag so reused rows skip findViewById.
     */
    class GroupViewHolder {
        TextView titleView;
    }
}
