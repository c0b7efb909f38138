/*
 * Shows search results grouped by issue. onCreateView flattens each result into one header Story
 * followed by its stories, records the header positions, and hands the flat list to a
 * sticky-header adapter. A span-size lookup makes headers fill a whole row. The span count is
 * recomputed on resume and on configuration change, with two columns only on phones in landscape.
 * Spacing comes from a divider decoration on tablets and from SectionSpacingDecoration on phones,
 * and both are given the header positions collected in onCreateView.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.garrotor.amreader.adapters.SearchResultAdapter2;
import com.garrotor.amreader.customizeView.InterItemDividerDecoration;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.search.SearchResult;
import com.garrotor.android.core.util.DeviceUtils;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchResultsFragment extends Fragment {
    public static final String TAG = SearchResultsFragment.class.getSimpleName();

    RecyclerView recyclerView;
    ArrayList<SearchResult> searchResults;

    /* Layout Manager */
    GridLayoutManager layoutManager;
    SearchResultAdapter2 adapter;

    MenuItemContentFragment.PreviewListener listener;
    private StickyHeaderDecoration headerDecoration;
    /**
     * Filled in onCreateView and handed to the decoration, then replaced by a fresh set so that a
     * later onCreateView starts empty. The decoration keeps the filled set.
     */
    Set<Integer> headerPositions = new HashSet<>();

    /**
     * Flat list of headers and stories. It is replaced by an empty list after the adapter receives
     * it, for the same reason as headerPositions.
     */
    ArrayList<Story> stories = new ArrayList<>();
    /**
     * Size of the flat list, kept after stories is reset; SectionSpacingDecoration uses it to find
     * the end of the list.
     */
    int itemCount = 0;

    public static SearchResultsFragment newInstance(ArrayList<SearchResult> results) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("searchResult", results);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MenuItemContentFragment.PreviewListener) activity;
        } catch (Exception e) {
            Log.e(TAG, TAG + e);
        }
    }

    /**
     * layoutManager and adapter are created in onCreateView, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        layoutManager.setSpanCount(getSpanCount());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires the arguments set by newInstance; the list is flattened later in onCreateView.
        searchResults = args.getParcelableArrayList("searchResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_article_search, container, false);

        // Set up the RecyclerView and divider decoration
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Set this if you know the items are going to be of fixed size
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        recyclerView.setLayoutManager(layoutManager);

        // For two results with 3 and 2 stories, the flat list is a header, 3 stories, a header and
        // 2 stories, so headerPositions becomes {0, 4} and itemCount 7. Each result needs at least
        // one story, since the header copies the issue title and id of the first.
        for(SearchResult result: searchResults){
            headerPositions.add(stories.size());

            Story story = new Story();
            story.setIssueTitle(result.getStories().get(0).getIssueTitle());
            story.setIssueId(result.getStories().get(0).getIssueId());
            stories.add(story);
            stories.addAll(result.getStories());
        }
        itemCount = stories.size();

        adapter = new SearchResultAdapter2(getActivity(), stories, listener);
        stories = new ArrayList<>();

        recyclerView.setAdapter(adapter);

        headerDecoration = new StickyHeaderDecoration(adapter, true);
        recyclerView.addItemDecoration(headerDecoration, 0);
        if(DeviceUtils.isTablet(getActivity())){
            recyclerView.addItemDecoration(
                    new InterItemDividerDecoration(getActivity(), headerPositions));
        }else{
            // convert the spacing sizes from dp to pixels
            int headerHeight = DisplayUtils.dpToPx(getActivity(), 70);
            int sideMargin = DisplayUtils.dpToPx(getActivity(), 85);
            recyclerView.addItemDecoration(
                    new SectionSpacingDecoration(headerHeight, sideMargin, headerPositions));
        }
        headerPositions = new HashSet<>();

        // Headers take every column of the current span count, so each section starts on a new
        // row; stories take one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                final int columnNumber = layoutManager.getSpanCount();

                boolean isHeader = adapter.isHeader(position);
                if (isHeader) {
                    return columnNumber;
                }
                else {
                    return 1;
                }
            }
        });

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the span count and layout manager and rebinds all items, so headers and
        // offsets match the new orientation.
        layoutManager.setSpanCount(getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Tablets always use 1 column; phones use 2 in landscape and 1 in portrait.
     */
    private int getSpanCount(){
        if(DeviceUtils.isTablet(getActivity())){
            return 1;
        }else{
            if(DeviceUtils.isLandscape(getActivity())){
                return 2;
            }else{
                return 1;
            }
        }
    }

    /**
     * Works out per-item margins from the header positions and from the outer itemCount, span
     * count and orientation, which it reads at layout time.
     */
    public class SectionSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int headerHeight;
        private final int sideMargin;
        private final int normalGap;
        private Set<Integer> headerPositions;

        public SectionSpacingDecoration(int headerHeight, int sideMargin, Set<Integer> headerPositions) {
            this.headerHeight = headerHeight;
            this.sideMargin = sideMargin;
            // A quarter of headerHeight using integer division; for example, a headerHeight of
            // 210px gives 52px, and a header's bottom gap is then 105px.
            normalGap = headerHeight / 4;
            this.headerPositions = headerPositions;
        }

        @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            Log.e("HEADER", " Tablte1:" + position);
            if (headerPositions.contains(position)) {
                // Header views only get a bottom margin
                outRect.bottom = headerHeight / 2;
                Log.e("HEADER", " Tablte1:");
            }
            else {
                outRect.bottom = normalGap;
                outRect.top = normalGap;

                Log.e("HEADER", " Tablte2:" + DeviceUtils.isLandscape(getActivity()) + "|" + getSpanCount());
                // In two-column landscape, items that isRightColumn picks get headerHeight on the
                // left and normalGap on the right, and the other items get the mirror of that.
                if(DeviceUtils.isLandscape(getActivity()) && getSpanCount() > 1){
                    if(isRightColumn(position)){
                        outRect.left = headerHeight;
                        outRect.right = normalGap;
                    }else{
                        outRect.left = normalGap;
                        outRect.right = headerHeight;
                    }
                }else {
                    // Normal item offset. Make them have some indent
                    outRect.left = sideMargin;
                    outRect.right = sideMargin;
                }

                Log.e("HEADER", " Tablte2:" + outRect.left + "|" + outRect.right + outRect.top +"|"+ outRect.bottom);

                // In landscape, either of the last two items before the next header gets the extra
                // bottom gap, covering both cells of a final two-item row; in portrait only the
                // last item gets it. The gap is half the header height plus normalGap.
                if(DeviceUtils.isLandscape(getActivity())){
                    if(isLastInOneColumn(position) || isLastInTwoColumns(position)){
                        // Last normal item. Add bottom margin to match header bottom margin so that section ahs spacing
                        Log.d("HEADER", " Bottom 2" + position);
                        outRect.bottom = headerHeight / 2 + normalGap;
                    }
                }else{
                    if(isLastInOneColumn(position)){
                        // Last normal item. Add bottom margin to match header bottom margin so that section ahs spacing
                        Log.d("HEADER", " Bottom " + position);
                        outRect.bottom = headerHeight / 2 + normalGap;
                    }
                }
            }
        }

        /**
         * True when the next position is a header or lies past itemCount; with headers {0, 4},
         * position 3 is last.
         */
        private boolean isLastInOneColumn(final int position) {
            Log.d("HEADER", " isLastNormalItemOneColumn true " + position + "|" + itemCount);
            return (position + 1) > itemCount || headerPositions.contains(position + 1);
        }
        /**
         * The same test two positions ahead; with headers {0, 4}, position 2 also counts.
         */
        private boolean isLastInTwoColumns(final int position) {
            Log.d("HEADER", " isLastNormalItemTwoColumn true " + position + "|" + itemCount);
            return (position + 2) > itemCount || headerPositions.contains(position + 2);
        }

        /**
         * Counts the positions since the previous header. With 2 spans, odd offsets count as the
         * right column; for example, position 5 after header 4 has offset 1.
         */
        private boolean isRightColumn(int position){
            int itemsSinceLastHeader = position - findPreviousHeader(headerPositions, position);
            boolean right = (itemsSinceLastHeader % getSpanCount() == 1) ? true : false;
            return right;
        }

        /**
         * Walks down from count - 1 until it reaches a header. It ends for any non-header
         * position, because onCreateView always records position 0 as a header when there are
         * results.
         */
        private int findPreviousHeader(Set<Integer> headerPositions, int count){
            count--;
            if(headerPositions.contains(count))
                return count;
            else
                return findPreviousHeader(headerPositions, count);
        }
    }
}
