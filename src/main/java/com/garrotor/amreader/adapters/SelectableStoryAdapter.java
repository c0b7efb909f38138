/*
 * Shows a list of SelectableStory rows with radio buttons and tracks which positions are selected.
 * The mode passed in picks the row type. Mode 0 uses GetListStoryViewHolder and lets several rows
 * be selected through selectItem. Modes 1 and 2 use ShareStoryViewHolder and keep at most one
 * selection through toggleSelection. The selection lives in a SparseBooleanArray keyed by
 * position, is seeded from each item's isSelected flag and sets the radio buttons on every bind;
 * after a click the holder calls the listener's onChanged, and callers read the result with
 * getSelectedPositions.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.amreader.dialog.StoryListDialog;
import com.garrotor.amreader.image.ImageLoaderProvider;
import com.garrotor.amreader.model.SelectableStory;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // **
    //   Properties and Members
    // **

    Context context;
    StoryListDialog.OnChangeListener listener;
    /**
     * Expected to be 0, 1 or 2. onCreateViewHolder builds no holder for any other value, and
     * onBindViewHolder treats every non-zero value as a share row.
     */
    private byte selectionMode;

    private static final String TAG = SelectableStoryAdapter.class.getSimpleName();
    private ArrayList<SelectableStory> items;

    /**
     * Positions of the selected rows. Only true entries are stored, so the keys alone are the
     * selection.
     */
    private volatile SparseBooleanArray selectedItems;

    // **
    //   Setup and Initialization
    // **

    public SelectableStoryAdapter(Context context, ArrayList<SelectableStory> items, byte mode, StoryListDialog.OnChangeListener listener) {
        this.context = context;
        this.items = items;
        this.selectionMode = mode;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();

        // items must be non-null here, even though getItemCount accepts null. Example: items with
        // isSelected true at 1 and 4 start with keys {1, 4}.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                Log.e(TAG, "edItems.put true: " + i);
                selectedItems.put(i, true);
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Mode 0 lists stories with multiple selection, modes 1 and 2 share a single story
        if (selectionMode == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_list_story_layout, parent, false);
            viewHolder = new GetListStoryViewHolder(v);
        } else if (selectionMode == 1 || 2 == selectionMode) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_get_list_story_share, parent, false);
            viewHolder = new ShareStoryViewHolder(v);
        }



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectableStory story = items.get(position);

        if (selectionMode == 0) {
            GetListStoryViewHolder stoyListViewHolder = (GetListStoryViewHolder) viewHolder;
            stoyListViewHolder.bind(story);
            // The checked state comes only from selectedItems, so a recycled row never keeps the
            // previous position's check.
            stoyListViewHolder.radioButton.setChecked(selectedItems.get(position, false));
        } else {
            ShareStoryViewHolder shareStoryViewHolder = (ShareStoryViewHolder) viewHolder;
            shareStoryViewHolder.bind(story);
            shareStoryViewHolder.radioButton.setChecked(selectedItems.get(position, false));
        }

    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;

    }

    /**
     * Single-selection toggle: tapping the selected row clears everything, and tapping another row
     * replaces the selection. Example: with {2}, toggling 2 gives {} and toggling 5 gives {5}. A
     * full refresh is needed because the row that lost its check may be anywhere in the list.
     */
    public synchronized void toggleSelection(int position) {

        if (selectedItems.get(position, false)) {
            clearSelection();
        } else {
            selectedItems.clear();
            selectedItems.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key, rather than storing false, keeps the position out of
            // getSelectedPositions, which reports every key.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // In multi-select only this row changes, so only this row is redrawn.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys in ascending order, so positions {4, 1} come back as
        // [1, 4].
        List selectedItems = new ArrayList(this.selectedItems.size());
        for (int i = 0; i < this.selectedItems.size(); i++) {
            selectedItems.add(this.selectedItems.keyAt(i));
        }
        return selectedItems;
    }

    public ArrayList<SelectableStory> getItems() {
        return items;
    }

    /*
    INNER CLASSES
     */
    public class GetListStoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SelectableStory story;
        public RelativeLayout layout;
        public TextView titleText;
        public TextView descriptionText;
        public ImageView imageView;
        public RadioButton radioButton;

        public GetListStoryViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            layout = (RelativeLayout) itemView.findViewById(R.id.ln_wrapper);
            titleText = (TextView) itemView.findViewById(R.id.txt_category);
            descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
            imageView = (ImageView) itemView.findViewById(R.id.img_story);
            radioButton = (RadioButton) itemView.findViewById(R.id.ck_story);

        }

        public void bind(SelectableStory story) {
            this.story = story;

            String title = story.getTitle();
            String content = story.getContent();
            // Missing or empty content falls back to the byline for the description.
            if (content == null || content.isEmpty()) {
                content = story.getByline();
            }

            // Set Text
            titleText.setText(title);
            descriptionText.setText(content);

            String imageUrl = story.getImageUrl();
            // Any non-null URL is loaded; only null hides the image.
            if (imageUrl != null) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.loadImage(imageUrl, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            Log.e(TAG, ":bindStory " + story.getStoryId());

        }

        @Override
        public void onClick(View view) {
            if (story != null) {
                // getAdapterPosition gives the row's current position in the data, and that value
                // goes to selectItem unchanged. listener is called without a null check, so mode 0
                // needs a listener.
                int adapterPosition = getAdapterPosition();
                selectItem(adapterPosition);
                listener.onChanged();
            }
        }


    }

    public class ShareStoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        public SelectableStory story;
        public RelativeLayout layout;
        public TextView titleText;
        public TextView descriptionText;
        public ImageView imageView;
        public RadioButton radioButton;

        public ShareStoryViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            layout = (RelativeLayout) itemView.findViewById(R.id.ln_wrapper);
            titleText = (TextView) itemView.findViewById(R.id.txt_category);
            descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
            imageView = (ImageView) itemView.findViewById(R.id.img_story);
            radioButton = (RadioButton) itemView.findViewById(R.id.rd_story);
            // The radio button shares the row's handler, so tapping either one runs the same
            // toggle. Rebinding after notifyDataSetChanged then sets every button from
            // selectedItems.
            radioButton.setOnClickListener(this);
        }

        public void bind(SelectableStory story) {
            this.story = story;

            String title = story.getTitle();
            String content = story.getContent();
            if (content == null || content.isEmpty()) {
                content = story.getByline();
            }

            // Set Text
            titleText.setText(title);
            descriptionText.setText(content);

            // Both null and empty URLs hide the image here.
            if (story.getImageUrl() == null || story.getImageUrl().equals("")) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.loadImage(story.getImageUrl(), imageView);
            }
            Log.e(TAG, ":bindShareStory " + story.getStoryId());

        }

        @Override
        public synchronized void onClick(View view) {
            if (story != null) {
                int adapterPosition = getAdapterPosition();
                // Unlike mode 0, selection here goes through toggleSelection, and the listener may
                // be null.
                toggleSelection(adapterPosition);
                Log.e(TAG,"onClick last " + adapterPosition);
                if(listener!=null) {
                    listener.onChanged();
                }

            }

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onClick(null);

        }


    }

}
