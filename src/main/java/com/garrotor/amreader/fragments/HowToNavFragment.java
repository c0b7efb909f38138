/*
 * Shows a help screen of gesture and reading-mode tips, each row an icon, a title and a subtitle.
 * On tablets two adapters back two lists, each list is sized to the summed height of its rows, and
 * the lists sit side by side with a visible divider line in landscape or stack in portrait. Both
 * tablet lists consume all touches, so the full content shows without scrolling. On phones one
 * list holds the gesture rows, a divider row at position 4, then the mode rows. onCreate must pick
 * the adapters before onCreateView binds them, and onConfigurationChanged reuses the views found
 * in onCreateView.
 */
package com.garrotor.amreader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.amreader.model.Margins;
import com.hightimes.android.R;

import java.util.ArrayList;
import java.util.List;

public class HowToNavFragment extends BaseFragment {
    /****
     * Log track indicator
     */
    public static final String TAG = HowToNavFragment.class.getSimpleName();
    static int requestCode = 12345;
    /**
     * Gesture tips, shared by every instance and filled once by the static block; getView reads
     * left as the icon drawable id, top as the title string id and right as the subtitle string
     * id.
     */
    private static List<Margins> leftItems = new ArrayList<>();
    /**
     * Mode and action tips, read the same way as leftItems.
     */
    private static List<Margins> rightItems = new ArrayList<>();

    static {
        // Exactly four gesture entries are added, which puts the phone divider placeholder at
        // index 4, the position getItemViewType checks.
        leftItems.add(new Margins(R.drawable.ic_about_tap_svg, R.string.how_to_tap_on_screen,
                R.string.how_to_tap_on_screen_sub, 1));
        leftItems.add(new Margins(R.drawable.ic_about_scroll_svg, R.string.how_to_scroll_up_down,
                R.string.how_to_scroll_up_down_sub, 1));
        leftItems.add(new Margins(R.drawable.ic_about_swipe_svg, R.string.how_to_swipe_left_right,
                R.string.how_to_swipe_left_right_sub, 1));
        leftItems.add(new Margins(R.drawable.ic_about_pinch_svg, R.string.how_to_pinch_stretch,
                R.string.how_to_pinch_stretch_sub, 1));

        rightItems.add(new Margins(R.drawable.ic_about_page_mode_svg, R.string.how_to_page_mode,
                R.string.how_to_page_mode_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_text_mode_svg, R.string.how_to_text_mode,
                R.string.how_to_text_mode_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_day_mode_svg, R.string.how_to_day_mode,
                R.string.how_to_day_mode_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_night_mode_svg, R.string.how_to_night_mode,
                R.string.how_to_night_mode_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_bookmark_svg, R.string.how_to_bookmark,
                R.string.how_to_bookmark_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_font_size_svg, R.string.how_to_text_size,
                R.string.how_to_text_size_sub, 1));
        rightItems.add(new Margins(R.drawable.ic_about_share_svg, R.string.how_to_share,
                R.string.how_to_share_sub, 1));
    }

    /**
     * leftList is bound on every device; rightList, navLayout and dividerLine are assigned only on
     * tablets and stay null on phones.
     */
    private AbsListView leftList;
    private AbsListView rightList;

    private LinearLayout navLayout;
    private View dividerLine;

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static HowToNavFragment newInstance() {
        HowToNavFragment fragment = new HowToNavFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private ListAdapter leftAdapter;
    private ListAdapter rightAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get one adapter per static list, shown in two separate lists.
        if (!DeviceUtils.isMobile(getActivity())) {
            leftAdapter = new NavAdapter(getActivity(), leftItems);
            rightAdapter = new NavAdapter(getActivity(), rightItems);
        } else {
            // addAll copies the references into a new list, so the static lists keep their sizes
            // however often the fragment is created.
            List<Margins> items = new ArrayList<>();
            items.addAll(leftItems);
            // Debug logging of each gesture entry's resource ids and its resolved title.
            for (int i = 0; i < items.size(); i++) {
                Margins margin = items.get(i);
                Log.d("MOBILE", "item add0 " + i + ": " + margin.left + "|" + margin.top + "|" + margin.right + "|" + getString(margin.top));
            }


            if (DeviceUtils.isMobile(getActivity())) {
                // placeholder entry shown as a divider between the two groups
                items.add(new Margins(0, 0, 0, 0));
            }
            // On phones this gives 12 rows: gestures at 0 to 3, the placeholder at 4, and modes at
            // 5 to 11.
            items.addAll(rightItems);
            leftAdapter = new NavAdapter(getActivity(), items);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.how_to_nav_fragment_layout, container, false);

        // Bound on both device kinds; on phones it shows the combined adapter.
        leftList = (AbsListView) fragmentView.findViewById(R.id.list_how_to_nav_left);
        leftList.setAdapter(leftAdapter);

        if (!DeviceUtils.isMobile(getActivity())) {
            rightList = (AbsListView) fragmentView.findViewById(R.id.list_how_to_nav_right);
            navLayout = (LinearLayout) fragmentView.findViewById(R.id.how_to_navigate_layout);
            dividerLine = fragmentView.findViewById(R.id.how_to_navigate_line);
            rightList.setAdapter(rightAdapter);
            // Both lists are cast to ListView, so on tablets the layout must declare them as
            // ListViews; their heights become the total height of their rows.
            fitListHeight((ListView) leftList);
            fitListHeight((ListView) rightList);
            leftList.setVerticalScrollBarEnabled(false);
            rightList.setVerticalScrollBarEnabled(false);
            // Returning true consumes every touch, so the tablet lists neither scroll nor react to
            // taps; the fitted heights keep all rows visible.
            leftList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            rightList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (DeviceUtils.isLandscape(getActivity())) {
                navLayout.setOrientation(LinearLayout.HORIZONTAL);
                dividerLine.setVisibility(View.VISIBLE);
                // Integer arithmetic: a right height of 700 gives 700 + 100 + 100 = 900; if the
                // left list is 950, the check below raises the shared value to 950.
                int maxValue = ((rightList.getLayoutParams().height + (rightList.getLayoutParams().height / 7) + 100));

                if (maxValue < leftList.getLayoutParams().height) {
                    maxValue = leftList.getLayoutParams().height;
                }

                // Width 0 with weight 1 splits the row evenly, and both lists get the same height
                // so the columns line up beside the divider.
                leftList.setLayoutParams(new LinearLayout.LayoutParams(0, maxValue, 1));
                rightList.setLayoutParams(new LinearLayout.LayoutParams(0, maxValue, 1));
            } else {
                navLayout.setOrientation(LinearLayout.VERTICAL);
                dividerLine.setVisibility(View.GONE);
                // Portrait: full width and no weight; the right list gets 100 extra pixels below
                // its fitted height.
                leftList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        leftList.getLayoutParams().height, 0));

                rightList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        rightList.getLayoutParams().height + 100, 0));
            }
        }


        return fragmentView;
    }

    /**
     * Android calls this only when the hosting activity handles the configuration change itself
     * instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones return early because the tablet-only views are null there and the single list
        // needs no resizing.
        if (DeviceUtils.isMobile(getActivity())) {
            return;
        }
        // Heights are measured again first, so the +100 and the landscape maximum are applied to
        // fresh values and do not build up across rotations.
        fitListHeight((ListView) leftList);
        fitListHeight((ListView) rightList);
        if (DeviceUtils.isLandscape(getActivity())) {
            navLayout.setOrientation(LinearLayout.HORIZONTAL);
            dividerLine.setVisibility(View.VISIBLE);
            int maxValue = ((rightList.getLayoutParams().height + (rightList.getLayoutParams().height / 7) + 100));

            if (maxValue < leftList.getLayoutParams().height) {
                maxValue = leftList.getLayoutParams().height;
            }

            leftList.setLayoutParams(new LinearLayout.LayoutParams(0, maxValue, 1));
            rightList.setLayoutParams(new LinearLayout.LayoutParams(0, maxValue, 1));
        } else {
            navLayout.setOrientation(LinearLayout.VERTICAL);
            dividerLine.setVisibility(View.GONE);
            leftList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    leftList.getLayoutParams().height, 0));

            rightList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    rightList.getLayoutParams().height + 100, 0));
        }

    }

    /**
     * Serves Margins entries as rows; on phones position 4 becomes the divider view.
     */
    private class NavAdapter extends BaseAdapter {
        Context context;
        List<Margins> items;

        public NavAdapter(Context context, List<Margins> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView;
            // Divider rows ignore convertView and inflate a new view each time.
            boolean isDivider = (getItemViewType(position) == 0);
            if (isDivider) {
                rowView = LayoutInflater.from(context).inflate(R.layout.view_line_divider, null);
                // The divider is hidden on tablets and shown on phones.
                if (!DeviceUtils.isMobile(context))
                    rowView.setVisibility(View.GONE);
                else rowView.setVisibility(View.VISIBLE);
            } else {
                ViewHolder holder = null;
                // A newly inflated row caches its three child views in a ViewHolder tag, so a
                // recycled row skips the findViewById lookups.
                if (convertView == null) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.list_item_how_to_navigate, null);
                    holder = new ViewHolder();
                    holder.icon = (ImageView) rowView.findViewById(R.id.icon_item_how);
                    holder.title = (TextView) rowView.findViewById(R.id.title_item_how);
                    holder.subtitle = (TextView) rowView.findViewById(R.id.sub_title_item_how);
                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    rowView = convertView;
                }
                if (holder != null) {
                    Margins item = items.get(position);
                    // A failure while binding any resource id is logged, and the row is returned
                    // with whatever was already set.
                    try {
                        holder.icon.setImageResource(item.left);
                        holder.title.setText(item.top);
                        holder.subtitle.setText(item.right);
                    } catch (Exception ex) {
                        Log.e(TAG, TAG + ex);
                    }
                }

            }


            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            // Only phones have a divider, at the slot between the four gesture rows and the mode
            // rows; on tablets every position is a normal row.
            if (DeviceUtils.isMobile(context) && position == 4)
                return 0;
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the ListView recycle divider and normal rows separately, so a divider
            // view is not handed back as a convertView for a normal row.
            return 2;
        }

    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
    }

    /**
     * Sums the measured heights of all adapter rows, reusing one view as convertView, then adds
     * one divider height per row. Example: 4 rows of 120 px with a 2 px divider give 480 + 8 =
     * 488. A null adapter leaves the height unchanged; an empty adapter sets it to 0.
     */
    public static void fitListHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();

        if (adapter == null) {
            return;
        }
        int measuredHeightWithMargin = 0;
        // The width comes from the list's current width, which may still be 0 if the list has not
        // been laid out yet.
        final int widthMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, list);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec1, ViewGroup.LayoutParams.MATCH_PARENT));

            view.measure(widthMeasureSpec1, View.MeasureSpec.UNSPECIFIED);
            measuredHeightWithMargin += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // The divider term multiplies by the row count rather than the gap count, so the result
        // has one extra divider height.
        params.height = measuredHeightWithMargin + (list.getDividerHeight() * (adapter.getCount()));

        list.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        list.requestLayout();
    }


    /**
     * Only passes through to the base class; no setup happens on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        // Only passes through to the base class.
        super.onDetach();
    }


}
