package com.garrotor.amreader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hightimes.android.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes. SettingsItem.type must hold one of these because both view creation and
     * binding switch on it; for any other value onCreateViewHolder returns null and
     * onBindViewHolder does nothing.
     */
    private static final int RECYCLER_TYPE_HEADER = 0;
    private static final int RECYCLER_TYPE_CHILD = 1;
    private static final int RECYCLER_TYPE_DIVIDER = 2;
    private static final int RECYCLER_TYPE_COPYRIGHT = 3;

    /**
     * Backing list held by reference; moveSelection changes its items in place, and getItemCount
     * and getItemViewType read it directly.
     */
    private List<SettingsItem> items;
    /**
     * Taken from the parent each time a holder is created and then used by onBindViewHolder for
     * strings, colors and icons; it is null until the first onCreateViewHolder call.
     */
    private Context context;

    public SettingsAdapter(List<SettingsItem> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is none of the four codes, since the switch has no default
        // branch.
        RecyclerView.ViewHolder vh = null;
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType){
            case RECYCLER_TYPE_HEADER :{
                View view = inflater.inflate(R.layout.item_recycler_header_settings, parent, false);
                vh = new HeaderHolder(view);
            }
            break;
            case RECYCLER_TYPE_CHILD :{
                View view = inflater.inflate(R.layout.item_recycler_child_settings, parent, false);
                vh = new ChildHolder(view);
            }
            break;
            case RECYCLER_TYPE_DIVIDER :{
                View view = inflater.inflate(R.layout.view_divider_settings, parent, false);
                vh = new DividerHolder(view);
            }
            break;
            case RECYCLER_TYPE_COPYRIGHT :{
                View view = inflater.inflate(R.layout.item_recycle_copyright_settings, parent, false);
                vh = new CopyrightHolder(view);
            }
            break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the item's own type, the same value getItemViewType returned for
        // this position, so each cast below matches the holder built in onCreateViewHolder.
        SettingsItem item = items.get(position);
        switch (item.getType()){
            case RECYCLER_TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.setItem(item);
                headerHolder.getTitle().setText(item.getText());
                break;
            case RECYCLER_TYPE_CHILD:
                ChildHolder childHolder = (ChildHolder) holder;
                childHolder.setItem(item);
                childHolder.getTitle().setText(item.getText());
                // Divider under a child row: at index 2 it is removed and takes no space (GONE),
                // on the last row it is hidden but keeps its space (INVISIBLE), and elsewhere it
                // is shown. For a list of 8 items, position 2 gets GONE and position 7 gets
                // INVISIBLE.
                if(position == (2))
                    childHolder.getDivider().setVisibility(View.GONE);
                else if(position == (items.size()-1))
                    childHolder.getDivider().setVisibility(View.INVISIBLE);
                else
                childHolder.getDivider().setVisibility(View.VISIBLE);

                // Must come after setItem and setText, because updateIcon reads both the item's
                // selected flag and the title text just set.
                childHolder.updateIcon(context);
                break;
            case RECYCLER_TYPE_COPYRIGHT:
                CopyrightHolder copyrightHolder = (CopyrightHolder) holder;
                copyrightHolder.setItem(item);
                copyrightHolder.bindVersion(context);
                break;
            case RECYCLER_TYPE_DIVIDER:
                DividerHolder dividerHolder = (DividerHolder) holder;
                // The divider color is reapplied on every bind using the context saved in
                // onCreateViewHolder, not once in the holder.
                dividerHolder.getDivider().setBackgroundColor(context.getResources().getColor(R.color.color_divider_line));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the field directly. It is the same value getType returns, so creation and binding
        // agree on the row type.
        return  items.get(position).type;
    }

    /**
     * Clears the flag on index previous, sets it on index next, then rebinds every row so
     * updateIcon redraws both. If both indexes are equal, that item ends up selected, because the
     * set runs after the clear.
     */
    public void moveSelection(int previous, int next){
        items.get(previous).setSelected(false);
        items.get(next).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Header row holder. It caches the title TextView, which is looked up once when the holder is
     * created.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder{
        private SettingsItem item;
        private TextView title;

        public HeaderHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title_header_elv_settings);
        }

        public TextView getTitle() {
            return title;
        }

        public void setItem(SettingsItem item) {
            this.item = item;
        }
    }

    public static class CopyrightHolder extends RecyclerView.ViewHolder{
        private TextView versionText;
        private SettingsItem item;
        public CopyrightHolder(View view){
            super(view);
            versionText = (TextView) view.findViewById(R.id.tv_version_app_settings);
        }

        /**
         * The label is the localized version_app string followed by a fixed suffix. It does not
         * depend on the bound item.
         */
        public void bindVersion(Context context){
            versionText.setText(context.getString(R.string.version_app)+" 15.0 (15)"+"\nby jdoe");
        }

        public void setItem(SettingsItem item) {
            this.item = item;
        }
    }

    /**
     * Child row holder. Its icon and title color depend on both the bound item and the current
     * title text, so setItem and the title text must be set before updateIcon.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView icon;
        private RelativeLayout divider;
        private SettingsItem item;

        public ChildHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.tv_content_child_recycler_settings);
            icon = (ImageView) view.findViewById(R.id.iv_content_child_recycler_settings);
            divider = (RelativeLayout) view.findViewById(R.id.divider_child_recycler_settings);
        }

        /**
         * Chooses the icon by comparing the current title text with each known localized label in
         * turn, and the first match wins. If no label matches, the icon is left unchanged.
         * Selected rows get the highlighted drawable and blue text; all others get the plain
         * drawable and black text.
         */
        public void updateIcon(Context context) {

            if (item.isSelected()) {
                if (title.getText().equals(context.getString(R.string.text_restore_purchases))) {
                    icon.setImageResource(R.drawable.restore_purchase_svg_hl);
                }
                else if (title.getText().equals(context.getString(R.string.text_manage_storage))) {
                    icon.setImageResource(R.drawable.manage_storage_svg_hl);
                }
                else if (title.getText().equals(context.getString(R.string.how_to_navigate))) {
                    icon.setImageResource(R.drawable.navigate_svg_hl);
                }
                else if (title.getText().equals(context.getString(R.string.help_faq))) {
                    icon.setImageResource(R.drawable.help_svg_hl);
                }
                else if (title.getText().equals(context.getString(R.string.contact_us))) {
                    icon.setImageResource(R.drawable.contact_svg_hl);
                }
                else if (title.getText().equals(context.getString(R.string.legal_notices))) {
                    icon.setImageResource(R.drawable.legal_svg_hl);
                }
                // The text color is set whatever the title is, even when no icon matched.
                title.setTextColor(context.getResources().getColor(R.color.color_blue));
            } else {
                if (title.getText().equals(context.getString(R.string.text_restore_purchases))){
                    icon.setImageResource(R.drawable.restore_purchase_svg);
                }
                else if (title.getText().equals(context.getString(R.string.text_manage_storage))) {
                    icon.setImageResource(R.drawable.manage_storage_svg);
                }
                else if (title.getText().equals(context.getString(R.string.how_to_navigate))) {
                    icon.setImageResource(R.drawable.navigate_svg);
                }
                else if (title.getText().equals(context.getString(R.string.help_faq))) {
                    icon.setImageResource(R.drawable.help_svg);
                }
                else if (title.getText().equals(context.getString(R.string.contact_us))) {
                    icon.setImageResource(R.drawable.contact_svg);
                }
                else if (title.getText().equals(context.getString(R.string.legal_notices))) {
                    icon.setImageResource(R.drawable.legal_svg);
                }
                title.setTextColor(Color.BLACK);
            }
        }

        public void setItem(SettingsItem item) {
            this.item = item;
        }

        public TextView getTitle() {
            return title;
        }
        public View getDivider() {
            return divider;
        }
    }

    /**
     * Holder for the spacer row. Its color is applied during binding.
     */
    public static class DividerHolder extends RecyclerView.ViewHolder{

        private LinearLayout divider;

        public DividerHolder(View view){
            super(view);
            divider = (LinearLayout) view.findViewById(R.id.divider_recycler_settings);
        }

        public LinearLayout getDivider() {
            return divider;
        }
    }

    /**
     * One settings row. The type chooses the layout and the binding, the text becomes the title,
     * and selected drives child-row highlighting. The no-arg constructor leaves type at 0, which
     * is the header code, and leaves text null.
     */
    public static class SettingsItem{
        private String text;
        private int type;

        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public SettingsItem(){

        }

        public SettingsItem(int type, String text){
            this.type = type;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }

}
