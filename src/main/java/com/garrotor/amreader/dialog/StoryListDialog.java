/*
 * Lists selectable stories for one of three actions chosen by mode (0 bookmark, 1 share, 2 text
 * mode) and returns the picked positions through an IssueViewFragment.SelectionCallback. setData
 * must be called before the view is created, because onCreateView builds the
 * SelectableStoryAdapter from its context, stories and mode and picks the texts by mode. The
 * adapter reports selection changes through changeListener, which shows or hides the bottom
 * button. Cancel reports nulls to the callback.
 */
package com.garrotor.amreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.amreader.adapters.SelectableStoryAdapter;
import com.garrotor.amreader.customizeView.TextViewRipple;
import com.garrotor.amreader.fragments.IssueViewFragment;
import com.garrotor.amreader.model.SelectableStory;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class StoryListDialog extends DialogFragment implements View.OnClickListener {

    private static String TAG = StoryListDialog.class.toString();
    Context context;
    ArrayList<SelectableStory> stories;
    // 0: bookmark, 1: share, 2: text mode
    byte mode;

    TextView titleView;
    TextView guidelineView;
    TextViewRipple cancelButton;
    TextViewRipple bottomButton;
    RecyclerView recyclerView;

    private SelectableStoryAdapter adapter;
    private IssueViewFragment.SelectionCallback callback;

    /**
     * Handed to the adapter, so each reported selection change refreshes the bottom button.
     */
    private OnChangeListener changeListener = new OnChangeListener() {
        @Override
        public void onChanged() {
            updateButtonVisibility();
        }
    };

    /**
     * In bookmark mode the button is always shown, even with nothing selected. In share and text
     * mode it is shown only when at least one position is selected. Example: mode 1 with an empty
     * selection hides it.
     */
    private void updateButtonVisibility() {
        if (mode == 0) {
            Log.e(TAG, "onClickedItem MODE_BOOKMARK");
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "onClickedItem MODE_SHARE_TEXTMODE");
            if (adapter.getSelectedPositions().size() > 0) {
                bottomButton.setVisibility(View.VISIBLE);
            } else {
                bottomButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Must be called before onCreateView. The values are held as given.
     */
    public void setData(Context context, ArrayList<SelectableStory> stories, byte mode) {
        this.context = context;
        this.stories = stories;
        this.mode = mode;
    }

    public void setCallback(IssueViewFragment.SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_get_list_story, container, false);
        titleView = (TextView) dialogView.findViewById(R.id.txt_title);
        guidelineView = (TextView) dialogView.findViewById(R.id.txt_guideline);

        cancelButton = (TextViewRipple) dialogView.findViewById(R.id.tvCancel);
        bottomButton = (TextViewRipple) dialogView.findViewById(R.id.tv_bookmark_share);

        recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_item_stories);


        bottomButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        // Any other mode value leaves the layout's default texts in place.
        if (mode == 0) {
            titleView.setText(getResources().getString(R.string.title_bookmark));
            guidelineView.setText(getResources().getString(R.string.guideline_bookmark));
            bottomButton.setText(getResources().getString(R.string.button_bottom_bookmark));
        } else if (mode == 1) {
            titleView.setText(getResources().getString(R.string.title_share));
            guidelineView.setText(getResources().getString(R.string.guideline_share));
            bottomButton.setText(getResources().getString(R.string.button_bottom_share));
        } else if (mode == 2) {
            titleView.setText(getResources().getString(R.string.title_text_mode));
            guidelineView.setText(getResources().getString(R.string.guideline_text_mode));
            bottomButton.setText(getResources().getString(R.string.button_bottom_text_mode));
        }
        adapter = new SelectableStoryAdapter(context, stories, mode, changeListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A null item animator turns off item change animations in the list.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Sets the button state for the starting selection, before the adapter reports any change.
        updateButtonVisibility();

        return dialogView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Dismisses first, then reports. Bookmark mode passes the whole selection, even when
        // empty. Share and text mode report only when exactly one position is selected, and
        // otherwise send nothing. Example: mode 1 with [3] calls onStorySelected with item 3 and
        // then onSelectionChanged([3]), while [1, 4] calls nothing.
        if (v.getId() == bottomButton.getId()) {
            dismiss();
            if (callback != null) {
                if (mode == 0) {
                    callback.onSelectionChanged(adapter.getSelectedPositions());
                } else {
                    if (mode == 1 || mode == 2) {
                        if (adapter.getSelectedPositions() != null &&
                                adapter.getSelectedPositions().size() == 1) {
                            // The single selected position indexes adapter items. onStorySelected
                            // runs first, then onSelectionChanged with the same one-entry list.
                            callback.onStorySelected(adapter.getItems().get(adapter.getSelectedPositions().get(0)));
                            callback.onSelectionChanged(adapter.getSelectedPositions());
                        }
                    }
                }
            }
        } else {
            // Cancel sends a null story and then a null list, so the callback must accept nulls.
            if (v.getId() == cancelButton.getId()) {
                dismiss();
                if (callback != null) {
                    callback.onStorySelected((SelectableStory)null);
                    callback.onSelectionChanged((List<Integer>) null);
                }
            }
        }
    }

    /**
     * Implemented by changeListener and passed to the adapter to report selection changes.
     */
    public interface OnChangeListener {
        void onChanged();
    }
}
