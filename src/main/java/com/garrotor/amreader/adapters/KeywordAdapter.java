/*
 * Shows keyword names from NameHolder objects in a RecyclerView and reports taps on them. Each row
 * inflates item_recent_key and shows the keyword's name; a tap sends the row's shown text to the
 * listener. The listener sits in a static field so the static holder class can reach it, which
 * means the adapter built last supplies the listener for rows of every instance.
 */
package com.garrotor.amreader.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrotor.amreader.model.NameHolder;
import com.hightimes.android.R;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter {

    private List<NameHolder> keywords;
    /**
     * Static and replaced by each constructor call.
     */
    private static KeywordClickListener clickListener;

    public KeywordAdapter(List<NameHolder> keywords, KeywordClickListener clickListener) {
        this.keywords = keywords;
        KeywordAdapter.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeywordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindKeywordViewHolder((KeywordViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows.
        if (keywords != null && keywords.size() > 0) {
            return keywords.size();
        }

        return 0;
    }

    public KeywordViewHolder createKeywordViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // while letting RecyclerView add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_key, parent, false);
        KeywordViewHolder holder = new KeywordViewHolder(view);
        return holder;
    }

    public void bindKeywordViewHolder(KeywordViewHolder holder, int position) {
        NameHolder keyword = keywords.get(position);
        holder.keywordView.setText(keyword.getName());
    }


    public static class KeywordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView keywordView;
        public KeywordViewHolder(View itemView) {
            super(itemView);
            keywordView = (TextView) itemView.findViewById(R.id.keyword_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the text shown in the row, not the NameHolder, so the listener gets the name
            // exactly as displayed.
            clickListener.onKeywordClick(view, keywordView.getText().toString());
        }
    }

    public interface KeywordClickListener {
        void onKeywordClick(View view, String keyword);
    }
}
