/*
 * Shows a list of stories as a table-of-contents panel three fifths of the screen wide, aligned to
 * the parent's right edge. onCreateView inflates the panel and creates the adapter and list.
 * showTableOfContents then sorts a copy of the stories by their numeric order, gives them and the
 * selection listener to the adapter, and re-applies the width. It needs onCreateView to have run
 * first, since it uses adapter, recyclerView and container.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.adapters.TableContentAdapter;
import com.garrotor.amreader.customizeView.ImageRipple;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.ItemDividerDecoration;
import com.garrotor.android.core.model.Story;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NavigationTableContentFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = NavigationTableContentFragment.class.getSimpleName();
    /**
     * Null until showTableOfContents sets it; taps on the close button are ignored until then.
     */
    TableContentAdapter.TableContentListener listener;
    private Context context;
    TextView titleView;
    ImageRipple closeButton;
    View container;
    private TableContentAdapter adapter;
    RecyclerView recyclerView;

    private boolean loaded = false;

    /**
     * Empty list the adapter starts with before any stories are shown.
     */
    ArrayList<Story> stories = new ArrayList<Story>();

    /**
     * Only the close button is handled; it reports a null story to the listener, which marks the
     * panel as closed.
     */
    @Override
    public void onClick(View view) {
        Log.e(TAG, "onClick ");
        if (view.getId() == closeButton.getId() && listener != null) {
            Log.e(TAG, "onClick close button TOC");
            listener.onStorySelected(null);
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. Example: orders "3", "1", "x" and "2"
     * give 1, 2, 3, x.
     */
    public void showTableOfContents(List<Story> items, TableContentAdapter.TableContentListener listener) {

        List<Story> sortingList = new ArrayList<Story>(items);
        // order table of content
        Collections.sort(sortingList, new Comparator() {

            @Override
            public int compare(Object o, Object t1) {
                return compareByOrder((Story) o, (Story) t1);
            }

            public int compareByOrder(Story one, Story two) {
                int result = 0;
                // Any order that does not parse as an integer, or is null, sorts after every
                // numeric order; such stories compare as equal among themselves and keep their
                // relative position.
                Integer first = parseOrder(one);
                Integer second = parseOrder(two);
                if (first == null || second == null) {
                    return first == null ? (second == null ? 0 : 1) : -1;
                }
                Log.e(TAG, TAG + " order 1|2: " + first + "|" + second);
                if (first > second) {
                    result = 1;
                } else if (first.intValue() == second.intValue()) {
                    result = 0;
                } else {
                    result = -1;
                }
                return result;
            }
        });

        // The cast holds because sortingList was built as an ArrayList.
        adapter.setStories((ArrayList<Story>) sortingList);
        adapter.setListener(listener);
        this.listener = listener;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Recomputes the width so the panel follows the current screen width; here
        // ALIGN_PARENT_END is added from API 21, and in onCreateView from API 17.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPanelWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = getPanelWidth();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= 21) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        container.setLayoutParams(params);
    }

    /**
     * Any exception, such as a null or non-numeric order, gives null, which the comparator sorts
     * last.
     */
    private static Integer parseOrder(Story story) {
        try {
            return Integer.parseInt(story.getOrder());
        } catch (Exception e) {
            Log.e(TAG, TAG + e);
            return null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Updates DisplayUtils' screen size on each call and uses integer division: a screenWidth of
     * 1080 gives 648.
     */
    public int getPanelWidth() {
        DisplayUtils.setReferenceWidth(context, 454);
        DisplayUtils.updateScreenSize(context);

        return (DisplayUtils.screenWidth * 3) / 5;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_table_content, container, false);
        // Kept so showTableOfContents can replace its layout params later.
        this.container = view;

        Log.e(TAG, "set width for TOC: " + getPanelWidth());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPanelWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.width = getPanelWidth();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= 17) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        view.setLayoutParams(params);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        closeButton = (ImageRipple) view.findViewById(R.id.img_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_item_section);

        closeButton.setOnClickListener(this);
        // The listener may still be null here; showTableOfContents sets it on the adapter later.
        adapter = new TableContentAdapter(context, stories, listener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
