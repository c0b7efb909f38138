/*
 * Shows an issue's table of contents as a scrolling list of stories, taking the issue from the
 * fragment arguments. Once the view exists, sections already on the issue are drawn at once;
 * otherwise the fragment registers with the shared IssueController and waits for onTocLoaded,
 * which copies the loaded sections onto its own issue before drawing. showToc flattens the
 * sections into one story list sorted by order and swaps the progress bar for either the list or
 * an empty message. The first visible row is tracked while scrolling so a host can read it back
 * through getScrollPosition.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.adapters.IssueTocAdapter;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.listeners.IssueTocCallback;
import com.garrotor.amreader.view.ItemDividerDecoration;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContentMobileFragment extends Fragment implements IssueController.IssueTocListener {

    public static final String logTag = ContentMobileFragment.class.getSimpleName();

    /**
     * Bound in onCreateView and set back to null in onDestroy; showToc looks the three views up
     * again by id when they are null.
     */
    @Bind(R.id.rv_issue_content)
    RecyclerView rvContents;
    @Bind(R.id.progressbar_issue_profile_toc_mobile)
    ProgressBar progressToc;
    @Bind(R.id.tv_toc_empty)
    TextView tvTocEmpty;
    // Store instance variables
    private Issue issue;
    private IssueTocAdapter storyAdapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Shared controller from IssueController.getInstance, set in onAttach; it must be set before
     * loadToc runs from onViewCreated.
     */
    IssueController tocLoader;
    /**
     * Index of the first visible row, updated on every scroll event and used as the scroll target
     * whenever the list is rebuilt; starts at 0.
     */
    private int scrollPosition;
    /**
     * Handed to each IssueTocAdapter built in showToc, so only a listener set before showToc runs
     * reaches the adapter.
     */
    private IssueTocCallback tocListener;

    private Context context;

    public ContentMobileFragment() {

    }

    /**
     * Stores the issue under the key issuePreviewItem, which onCreate reads back; putting it in
     * the arguments lets the system re-create the fragment with the same issue.
     */
    public static ContentMobileFragment newInstance(Issue item) {
        ContentMobileFragment fragmentFirst = new ContentMobileFragment();
        Bundle args = new Bundle();
        args.putParcelable("issuePreviewItem", item);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        tocLoader = IssueController.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was made through newInstance, so any other
        // construction fails here.
        issue = getArguments().getParcelable("issuePreviewItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.content_mobile_fragment, container, false);

        // Binding must come before initUI, which touches the bound progress bar and empty-message
        // view.
        ButterKnife.bind(this, rootView);
        initUI();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has bound the views, because a cached issue is
        // drawn immediately.
        loadToc();
    }

    private void loadToc() {
        prepareToc();
        // Null or empty sections mean the contents are not loaded yet; the listener is registered
        // before the load is started so a reply through onTocLoaded is not missed.
        if (issue.getSections() == null || issue.getSections().isEmpty()) {
            Log.d(logTag, "getIssueDetail getIssueDetail with issue Id: " + issue.getId() + "|" + issue.getProductId());
            tocLoader.addIssueTocListener(this);
            tocLoader.loadIssueToc(issue.getId(), issue.getDigitalPricingProductId());
        } else {
            Log.d(logTag, "getIssueDetail NO, display from local");
            showToc(issue);
        }
    }

    private void prepareToc() {

    }

    private void initUI() {
        Log.d(logTag, "initUI : " + rvContents);
        progressToc.setVisibility(View.VISIBLE);
        tvTocEmpty.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new adapter and layout manager, adds a divider and scroll listener, then
     * scrolls to the remembered row; with no sections it instead hides the list and spinner and
     * shows the empty message.
     */
    private void showToc(Issue issue) {
        // The bound fields are null once onDestroy has unbound them, so each is fetched again from
        // rootView.
        if (rvContents == null) {
            rvContents = (RecyclerView) rootView.findViewById(R.id.rv_issue_content);
            Log.d(logTag, "showToc recycle view null? wtf?????");
        }
        if (progressToc == null) {
            progressToc = (ProgressBar) rootView.findViewById(R.id.progressbar_issue_profile_toc_mobile);
            Log.d(logTag, "showToc ProgressBar null? wtf?????");
        }
        if (tvTocEmpty == null) {
            tvTocEmpty = (TextViewCustomFont) rootView.findViewById(R.id.tv_toc_empty);
            Log.d(logTag, "showToc ProgressBar null? wtf?????");
        }
        // Any exception while drawing is printed and swallowed, leaving the views as they were.
        try {
            if (issue.getSections() == null || issue.getSections().isEmpty()) {
                rvContents.setVisibility(View.GONE);
                progressToc.setVisibility(View.GONE);
                tvTocEmpty.setVisibility(View.VISIBLE);
            } else {
                Log.d(logTag, "showToc recycle storyAdapter == null?");
                // The adapter receives this fragment and whatever listener was set through
                // setTocListener.
                storyAdapter = new IssueTocAdapter(context, collectStories(issue), this, tocListener);
                layoutManager = new LinearLayoutManager(getActivity());
                rvContents.setLayoutManager(layoutManager);
                rvContents.addItemDecoration(new ItemDividerDecoration(context));
                rvContents.setHasFixedSize(true);
                rvContents.setAdapter(storyAdapter);
                rvContents.setVisibility(View.VISIBLE);
                progressToc.setVisibility(View.GONE);
                tvTocEmpty.setVisibility(View.GONE);

                Log.d(logTag, "y index item: " + scrollPosition);
                // On the first display scrollPosition is 0, so the list stays at the top; a later
                // rebuild returns to the row last seen.
                rvContents.smoothScrollToPosition(scrollPosition);
                rvContents.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Reads the layout manager that was current when this listener was added.
                        scrollPosition = layoutManager.findFirstVisibleItemPosition();

                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens every section into one list, tagging each story in place with the issue id and its
     * section's name. Sections with null or empty stories add nothing, and a null issue or one
     * without sections gives an empty list.
     */
    private ArrayList<Story> collectStories(Issue issue) {
        ArrayList<Story> contentList = new ArrayList<>();
        if (issue != null && issue.getSections() != null && !issue.getSections().isEmpty()) {
            for (Section section : issue.getSections()) {
                if (section.getStories() != null && !section.getStories().isEmpty()) {
                    for (Story item : section.getStories()) {
                        item.setIssueId(issue.getId());
                        item.setIssueSectionTitle(section.getSectionName());
                        contentList.add(item);
                    }
                }
            }
        }

        // Stories whose order fails to parse sort after the rest and keep their relative position.
        Collections.sort(contentList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareStories((Story) o1, (Story) o2);
            }

            public int compareStories(Story s1, Story s2) {
                int sortResult = 0;
                try {
                    int _s1 = orderOf(s1);
                    int _s2 = orderOf(s2);
                    // Comparing with > and == instead of subtracting keeps Integer.MAX_VALUE
                    // against a negative order from overflowing.
                    if (_s1 > _s2) {
                        sortResult = 1;
                    } else if (_s1 == _s2) {
                        sortResult = 0;
                    } else {
                        sortResult = -1;
                    }
                } catch (Exception ex) {
                    Log.e(logTag, logTag + ex);
                }
                return sortResult;
            }

            /** The story's order as a number; an order that does not parse sorts after all others. */
            int orderOf(Story story) {
                try {
                    return Integer.parseInt(story.getOrder());
                } catch (Exception e) {
                    return Integer.MAX_VALUE;
                }
            }
        });
        return contentList;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the three bound view fields back to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTocLoaded(Issue issue) {
        // The controller is shared, so results for other issues are ignored; ids match
        // case-insensitively, and a null result is only logged.
        if (issue != null && this.issue.getId().equalsIgnoreCase(issue.getId())) {
            Log.e(logTag, "onGetIssueTocFinished bundle issue Id vs Callback: " + this.issue.getId() + "|" + issue.getId());
            // Copying the sections lets this fragment's own issue keep the loaded contents.
            this.issue.setSections(issue.getSections());
            Log.d(logTag, "onGetIssueTocFinished : " + rvContents);
            showToc(issue);
        } else {
            Log.e(logTag, "onGetIssueTocFinished bundle issue Id vs Callback " + this.issue.getId());

        }
    }

    /**
     * The last first-visible row, or 0 if the list has not scrolled.
     */
    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setTocListener(IssueTocCallback tocListener) {
        this.tocListener = tocListener;
    }
}
