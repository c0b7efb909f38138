/*
 * Abstract RecyclerView adapter base fixed to GenericViewHolder, a holder that only passes its
 * item view to RecyclerView.ViewHolder.
 */
package com.garrotor.amreader.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<GenericRecyclerAdapter.GenericViewHolder> {

    /*
    INNER CLASSES
     */

    public static class GenericViewHolder extends RecyclerView.ViewHolder {
        public GenericViewHolder(View itemView) {
            super(itemView);
        }
    }
}
