/*
 * Binds a list of Subscription objects to ListView rows that show a title and a price. getView
 * reuses each row's SubscriptionHolder through the view tag, hides the radio button while edit
 * mode is on, and formats the price according to the store type. The holder's methods change one
 * row's look when it is selected or purchased.
 */
package com.garrotor.amreader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.model.Subscription;
import com.hightimes.android.R;

import java.util.ArrayList;

/**
 * Adapter for subscriptions
 */
public class SubscriptionAdapter extends BaseAdapter {

	private ArrayList<Subscription> subscriptions;
	private Context context;
	private String[] prices = new String[]{"$ 0.99", "$ 3.99", "$ 9.99", "$ 17.99", "$ 35.99"};
	/**
	 * Read only in getView, and setEditMode does not trigger a refresh, so a change shows on rows
	 * drawn after the next redraw.
	 */
	private boolean editMode;
	private int selectedPosition = -1;

	public SubscriptionAdapter() {
		subscriptions = new ArrayList<Subscription>();
	}

	public SubscriptionAdapter(Context context, ArrayList<Subscription> subscriptions) {
		this.context = context;
		this.subscriptions = subscriptions;
	}

	/**
	 * Replaces the list reference and redraws all rows.
	 */
	public void setSubscriptions(ArrayList<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		SubscriptionHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_subscription, null);
			holder = new SubscriptionHolder();
			holder.title = (TextView) view.findViewById(R.id.folderName);
			holder.price = (TextView) view.findViewById(R.id.folderSize);
			holder.radio = (RadioButton) view.findViewById(R.id.rbnCheck);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
			view.setTag(holder);
		} else {
			holder = (SubscriptionHolder) view.getTag();
		}
		if(editMode) {
			holder.radio.setVisibility(View.GONE);
		}
		// The title's tag holds the bound Subscription; markPurchased later replaces it with a
		// product id string.
		holder.title.setTag(subscriptions.get(i));
		holder.title.setText(subscriptions.get(i).getTitle());
		// store type 3 shows the currency code before the price
		if (StoreConstants.STORE_TYPE == 3) {
			holder.price.setText(subscriptions.get(i).getPriceCurrencyCode() + " " + subscriptions.get(i).getPrice());
		} else {
			holder.price.setText(subscriptions.get(i).getPrice());
		}
		return view;
	}

	public class SubscriptionHolder {
		public TextView title;
		public TextView price;
		public RadioButton radio;
		public ImageView deleteIcon;
		public boolean selected;

		/**
		 * Only the views change: blue text and a checked radio when selected, black text and an
		 * unchecked radio otherwise. The selected field is left as it is.
		 */
		public void setSelected(boolean selected) {
			if (selected) {
				title.setTextColor(context.getResources().getColor(R.color.color_blue_default));
				radio.setChecked(true);
			} else {
				title.setTextColor(context.getResources().getColor(R.color.black));
				radio.setChecked(false);
			}
		}

		/**
		 * Marks the row as purchased. It sets selected, switches the title tag to the product id
		 * and appends the currency after the shown price, so "9.99" with "USD" becomes "9.99 USD".
		 */
		public void markPurchased(String currency, String productId) {
			selected = true;
			title.setTag(productId);
			title.setTextColor(context.getResources().getColor(R.color.color_blue_default));
			price.setText(price.getText().toString() + " " + currency);
			deleteIcon.setVisibility(View.VISIBLE);
		}
	}
}
