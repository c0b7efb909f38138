/*
 * Drives a navigation drawer RecyclerView from MenuItem2 entries of two kinds, menu rows and
 * dividers. visibleItems is what is shown; setItemsExpanded refills it from expandedItems or
 * collapsedItems, and the other public methods change selection, enabled state, titles or
 * membership and then call notifyDataSetChanged so every row rebinds. Binding a menu row picks its
 * icon by comparing the shown title with string resources, and two static fields remember renamed
 * titles so renamed voucher and account rows still get their icons. The context is taken in
 * onCreateViewHolder and is needed later by binding and by updateItemTitle.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hightimes.android.R;

import java.util.List;

public class RecyclerMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Changed in place by setItemsExpanded, so it must be a different list object from
     * expandedItems and collapsedItems, or clearing it would also empty the source.
     */
    private List<MenuItem2> visibleItems;
    private List<MenuItem2> collapsedItems;
    private List<MenuItem2> expandedItems;
    /**
     * Set when the first view holder is created; null before that, which is why updateItemTitle
     * checks it.
     */
    private Context context;

    /**
     * Static and shared by all instances: updateItemTitle writes the new title here when the
     * voucher or account row is renamed, and updateIcon compares against it so the renamed row
     * keeps its icon.
     */
    public static String voucherRedemptionTitle = "unknow";
    public static String accountManagementTitle = "unknow";

    public RecyclerMenuAdapter(List<MenuItem2> visibleItems, List<MenuItem2> expandedItems,
                               List<MenuItem2> collapsedItems) {
        this.visibleItems = visibleItems;
        this.expandedItems = expandedItems;
        this.collapsedItems = collapsedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two known ones leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        // Taken from the parent so onBindViewHolder can read resources and strings.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case MenuItem2.MENU_ITEM_TYPE:
                View v = inflater.inflate(R.layout.item_navigation_drawer, parent, false);
                viewHolder = new MenuViewHolder(v);
                break;
            case MenuItem2.DIVIDER_TYPE:
                View divider = inflater.inflate(R.layout.view_line_divider, parent, false);
                viewHolder = new DividerViewHolder(divider);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The switch uses the same type that getItemViewType returned, so the cast matches the
        // holder created for that type.
        MenuItem2 menuItem = visibleItems.get(position);
        switch (menuItem.getType()) {
            case MenuItem2.MENU_ITEM_TYPE:
                MenuViewHolder viewGroup = (MenuViewHolder) viewHolder;
                // The item must be set first, since updateIcon and applyEnabledState read it.
                viewGroup.setItem(menuItem);
                // The title text is set before updateIcon, which chooses the icon by comparing the
                // shown text.
                viewGroup.getTitleView().setText(menuItem.getTitle());
                viewGroup.updateIcon(context);
                viewGroup.applyEnabledState();
                break;
            case MenuItem2.DIVIDER_TYPE:
                DividerViewHolder dividerViewHolder = (DividerViewHolder) viewHolder;
                dividerViewHolder.getDividerView().setBackgroundColor(context.getResources()
                        .getColor(R.color.color_divider_line));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type: 0 for a menu row, 1 for a divider.
        return visibleItems.get(position).getType();
    }

    /**
     * for handle expand button on navigation drawer
     * @param isExpanded
     */
    public void setItemsExpanded(boolean isExpanded) {
        // Empties the shown list and refills it from the chosen source, keeping the same list
        // object the RecyclerView was given.
        if(!visibleItems.isEmpty()) {
            visibleItems.clear();
        }
        if(isExpanded) {
            visibleItems.addAll(expandedItems);
        } else {
            visibleItems.addAll(collapsedItems);
        }
        notifyDataSetChanged();
    }

    /**
     * select item when click on item in navigation
     * @param position
     */
    public void selectItem(int position) {
        // Only sets the flag on this item and clears none; switchSelection moves a selection from
        // one row to another.
        MenuItem2 item = visibleItems.get(position);
        if(item != null) {
            item.setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * The old item is cleared before the new one is set, so passing the same position twice leaves
     * that item selected.
     */
    public void switchSelection(int oldPosition, int newSelectPosition) {
        MenuItem2 oldItem = visibleItems.get(oldPosition);
        if(oldItem != null) {
            oldItem.setSelected(false);
        }
        MenuItem2 newItem = visibleItems.get(newSelectPosition);
        if(newItem != null) {
            newItem.setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Matches titles ignoring case, skips dividers and stops at the first match; the list is still
     * refreshed when nothing matches.
     */
    public void setItemEnabled(String title, boolean isEnabled) {
        for(MenuItem2 item : visibleItems) {
            if(item != null) {
                if(item.getType() == MenuItem2.MENU_ITEM_TYPE) {
                    if(item.getTitle().equalsIgnoreCase(title)) {
                        item.setEnabled(isEnabled);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first menu row whose title matches oldTitle ignoring case, sets its enabled state
     * and title, and records the new title for the voucher or account row.
     */
    public void updateItemTitle(String oldTitle, boolean isEnabled, String newTitle) {
        for(MenuItem2 item : visibleItems) {
            if(item != null) {
                if(item.getType() == MenuItem2.MENU_ITEM_TYPE) {
                    if(item.getTitle().equalsIgnoreCase(oldTitle)) {
                        item.setEnabled(isEnabled);
                        item.setTitle(newTitle);
                        if(context != null) {
                            // Here oldTitle must equal the resource string exactly: renaming the
                            // row titled txt_voucher_redemption to a new title stores that title
                            // in voucherRedemptionTitle, so updateIcon still gives the row the
                            // redeem icon.
                            if(oldTitle.equals(context.getString(R.string.txt_voucher_redemption))) {
                                voucherRedemptionTitle = newTitle;
                            } else if(oldTitle.equals(context.getString(R.string.txt_account_management))) {
                                accountManagementTitle = newTitle;
                            }
                        }
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first item whose title equals the given one exactly, from both the shown and
     * expanded lists; the collapsed list keeps it.
     */
    public void removeItem(String title) {
        try {
            for(MenuItem2 item : visibleItems) {
                if(item != null) {
                    String titleItem = item.getTitle();
                    if(titleItem != null && titleItem.equals(title)) {
                        visibleItems.remove(item);
                        expandedItems.remove(item);
                        // Leaving the loop right after removing means the for-each iterator never
                        // advances over the changed list.
                        break;
                    }
                }
            }
        } catch (Exception ex) {

        }
        notifyDataSetChanged();
    }

    /**
     * Holds one drawer row; the item reference is replaced on every bind.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView titleView;
        private ImageView iconView;
        private MenuItem2 item;
        private ViewGroup navContainer;

        public MenuViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_menu_navigation);
            navContainer = (ViewGroup) itemView.findViewById(R.id.ln_navi);
            titleView = (TextView) itemView.findViewById(R.id.tv_navigation_name);
            iconView = (ImageView) itemView.findViewById(R.id.img_navigation_thumb);
        }

        public void setItem(MenuItem2 item) {
            this.item = item;
        }

        public TextView getTitleView() {
            return titleView;
        }

        /**
         * Chooses icon, text colour and background from the item's selected and enabled flags and
         * from the title shown; updateIcon must run after setItem and after the title text is set.
         */
        public void updateIcon(Context context) {
            if(item.isSelected()) {
                if(item.isEnabled()) {
                    if(titleView.getText().equals(context.getString(R.string.txt_store))) {
                        iconView.setImageResource(R.drawable.ic_issue_list_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_content))) {
                        iconView.setImageResource(R.drawable.ic_content_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_my_library))) {
                        iconView.setImageResource(R.drawable.ic_my_library_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_my_bookmarks))) {
                        iconView.setImageResource(R.drawable.ic_my_bookmark_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_last_read_article))) {
                        iconView.setImageResource(R.drawable.ic_last_issue_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_latest_news))) {
                        iconView.setImageResource(R.drawable.ic_news_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_youtube))) {
                        iconView.setImageResource(R.drawable.ic_nav_youtube_hl);

                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_instagram))) {
                        iconView.setImageResource(R.drawable.ic_nav_instagram_ht);

                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_pinterest))) {
                        iconView.setImageResource(R.drawable.ic_nav_pinterest_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_more_magazines_by_us))) {
                        iconView.setImageResource(R.drawable.ic_more_mag_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_settings))) {
                        iconView.setImageResource(R.drawable.ic_settings_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_voucher_redemption))
                            || titleView.getText().equals(voucherRedemptionTitle)) {
                        iconView.setImageResource(R.drawable.ic_redeem_svg_hl);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_account_management))
                            || titleView.getText().equals(accountManagementTitle)) {
                        iconView.setImageResource(R.drawable.ic_account_svg_hl);
                        titleView.setSelected(true);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_change_password))) {
                        iconView.setImageResource(R.drawable.ic_change_pass_svg);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_change_your_name))) {
                        iconView.setImageResource(R.drawable.ic_change_name_svg);
                    }
                    else if(titleView.getText().equals(context.getString(R.string.txt_sign_out))) {
                        iconView.setImageResource(R.drawable.ic_signout_svg);
                    }
                    // After the icon, every selected and enabled row gets blue text and a grey
                    // background.
                    titleView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    navContainer.setPressed(false);
                    parentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_focus_material_grey));
                }
            } else {
                // Unselected rows get the plain icons whatever their enabled state.
                if(titleView.getText().equals(context.getString(R.string.txt_store))) {
                    iconView.setImageResource(R.drawable.ic_issue_list_svg);
                    Log.d("MENU","newest icon");
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_content))) {
                    iconView.setImageResource(R.drawable.ic_content);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_my_library))) {
                    iconView.setImageResource(R.drawable.ic_my_library_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_my_bookmarks))) {
                    iconView.setImageResource(R.drawable.ic_my_bookmark_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_last_read_article))) {
                    iconView.setImageResource(R.drawable.ic_last_issue_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_latest_news))) {
                    iconView.setImageResource(R.drawable.ic_news_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_youtube))) {
                    iconView.setImageResource(R.drawable.ic_nav_youtube);

                }
                else if(titleView.getText().equals(context.getString(R.string.txt_instagram))) {
                    iconView.setImageResource(R.drawable.ic_nav_instagram);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_pinterest))) {
                    iconView.setImageResource(R.drawable.ic_nav_pinterest);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_more_magazines_by_us))) {
                    iconView.setImageResource(R.drawable.ic_more_mag_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_settings))) {
                    iconView.setImageResource(R.drawable.ic_settings_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_voucher_redemption))
                            || titleView.getText().equals(voucherRedemptionTitle)) {
                    iconView.setImageResource(R.drawable.ic_redeem_svg);
                    titleView.setSelected(true);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_account_management))
                            || titleView.getText().equals(accountManagementTitle)) {
                    iconView.setImageResource(R.drawable.ic_account_svg);
                    titleView.setSelected(true);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_change_password))) {
                    iconView.setImageResource(R.drawable.ic_change_pass_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_change_your_name))) {
                    iconView.setImageResource(R.drawable.ic_change_name_svg);
                }
                else if(titleView.getText().equals(context.getString(R.string.txt_sign_out))) {
                    iconView.setImageResource(R.drawable.ic_signout_svg);
                }
                // Resets colour and background, so a reused view that was highlighted does not
                // keep the highlight.
                titleView.setTextColor(Color.BLACK);
                parentLayout.setBackgroundColor(Color.TRANSPARENT);
                navContainer.setPressed(false);
            }
        }


        /**
         * Disabled rows are dimmed to 30% alpha and their views disabled; the else branch restores
         * full alpha and enabled views, which a reused holder needs.
         */
        public void applyEnabledState() {
            if(!item.isEnabled()) {
                titleView.setAlpha(0.3f);
                iconView.setAlpha(0.3f);
                titleView.setEnabled(false);
                iconView.setEnabled(false);
                navContainer.setEnabled(false);
            } else {
                titleView.setAlpha(1f);
                iconView.setAlpha(1f);
                titleView.setEnabled(true);
                iconView.setEnabled(true);
                navContainer.setEnabled(true);
            }
        }
    }

    /**
     * Holds the divider row; its colour is set at bind time.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dividerView;

        public DividerViewHolder(View view) {
            super(view);
            dividerView = (LinearLayout) view.findViewById(R.id.divider_nav_drawer_item);
        }

        public LinearLayout getDividerView() {
            return dividerView;
        }
    }

    /**
     * Types 0 and 1 are returned as view types. selected and enabled start false, so a new item
     * shows as disabled until setEnabled(true) is called.
     */
    public static class MenuItem2 {
        public static final int MENU_ITEM_TYPE = 0;
        public static final int DIVIDER_TYPE = 1;

        private int id;
        private String title;
        private int type;
        private boolean selected;
        private boolean enabled;

        public MenuItem2(String title, int id, int type) {
            this.title = title;
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
