// Stand-in for ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter (header-decor
// 0.2.8, published on JCenter only).
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that supplies the section headers drawn by StickyHeaderDecoration.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Returns the id of the header that the item at the given position belongs to; items with the
     * same id share one header.
     */
    long getHeaderId(int position);

    /**
     * Creates a new header view holder.
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the header of the item at the given position.
     */
    void onBindHeaderViewHolder(T holder, int position);
}
