/*
 * Lets the user pick one of three text sizes from a list and reports the choice through a
 * ToolbarListener. onAttach reads the stored choice from the default SharedPreferences under
 * FONT_SIZE_SETTING, defaulting to 1 (medium), and uses it as both the initial and the selected
 * size. Rows are highlighted through FontSizeViewHolder objects kept as row tags. The Change
 * button calls onViewModeChanged only when the selection differs from the stored value. No code
 * here writes the preference.
 */
package com.garrotor.amreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.view.ToolbarBottomView;
import com.hightimes.android.R;

public class FontSizeDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static String TAG = FontSizeDialog.class.toString();
    /**
     * Row positions index this array, so the positions 0 to 2 are also the size values passed to
     * the listener.
     */
    private static int[] TEXT_SIZE_LABELS = {R.string.text_small, R.string.text_medium, R.string.text_large};
    int selectedSize = 0;
    int initialSize = 0;
    private ToolbarBottomView.ToolbarListener listener;
    private ListView listView;
    private TextView changeView, cancelView;
    private FontSizeAdapter adapter;
    private FontSizeViewHolder selectedHolder;

    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Log.e("IssueView", "change intial font size from small to medium");
        // The stored value doubles as a row position, so it must stay within 0 to 2.
        initialSize = preferences.getInt("FONT_SIZE_SETTING", 1);
        selectedSize = initialSize;
    }

    public void setListener(ToolbarBottomView.ToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_change_font_size, container, false);
        listView = (ListView) dialogView.findViewById(R.id.lvItemFontSizes);
        cancelView = (TextView) dialogView.findViewById(R.id.tvCancel);
        changeView = (TextView) dialogView.findViewById(R.id.tvChange);

        adapter = new FontSizeAdapter(getActivity());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        changeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Posted so that it runs after the list has laid out its rows. The row for the stored size
        // is then highlighted as if tapped. getChildAt indexes visible rows, so it matches the
        // position only while the list shows its first row at the top.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onItemClick(listView, listView.getChildAt(selectedSize), selectedSize, 0);
            }
        }, 0);

        return dialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick : " + position);
        selectedSize = position;
        if (view != null) {
            FontSizeViewHolder holder = (FontSizeViewHolder) view.getTag();
            if (holder != null) {
                holder.setSelected(true);
                if (selectedHolder != null && !selectedHolder.equals(holder)) {
                    selectedHolder.setSelected(false);
                }
            }

            // If the view carries no holder, selectedHolder becomes null and the old highlight
            // stays on screen.
            selectedHolder = holder;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == cancelView.getId()) {
            dismiss();
        } else if (v.getId() == changeView.getId()) {
            // Example: initial size 1 with 1 picked just dismisses, while 2 picked calls
            // onViewModeChanged(2). The listener must be set before Change is tapped.
            if (selectedSize != initialSize) {
                listener.onViewModeChanged(selectedSize);
            }
            dismiss();
        }
    }

    private class FontSizeAdapter extends BaseAdapter {

        Context context;

        public FontSizeAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return TEXT_SIZE_LABELS.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its views in a holder tag the first time, then reuses recycled
         * rows. The label and text size follow the position: 13, 16 and 19 sp, since setTextSize
         * without a unit uses scaled pixels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontSizeViewHolder holder;
            if (convertView == null) {
                holder = new FontSizeViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_fontsize, null);

                holder.text = (TextView) convertView.findViewById(DisplayUtils.getResourceId(getActivity(), "rowText", "id"));

                holder.radio = (RadioButton) convertView.findViewById(DisplayUtils.getResourceId(getActivity(), "rbnCheck", "id"));

                convertView.setTag(holder);
            } else {
                holder = (FontSizeViewHolder) convertView.getTag();
            }

            if (holder != null) {
                holder.text.setText(getResources().getString(TEXT_SIZE_LABELS[position]));

                switch (position) {
                    case 0:
                        holder.text.setTextSize(13);
                        break;

                    case 1:
                        holder.text.setTextSize(16);
                        break;

                    case 2:
                        holder.text.setTextSize(19);
                        break;
                }
            }

            return convertView;
        }
    }

    public class FontSizeViewHolder {

        public TextView text;

        public RadioButton radio;

        /**
         * A selected row gets blue text and a checked radio button, any other row black text and
         * an unchecked radio. Row taps reach this only through onItemClick.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                text.setTextColor(getResources().getColor(R.color.color_blue_default));
                radio.setChecked(true);
            } else {
                text.setTextColor(getResources().getColor(R.color.black));
                radio.setChecked(false);
            }


        }
    }
}
