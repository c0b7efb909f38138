/*
 * Binds to the Google Play in-app billing service for each request and runs one billing operation
 * per binding. Each public request stores its inputs and a PurchaseAction in fields, then calls
 * bindService. onServiceConnected reads that action and starts the matching AsyncTask: its
 * background step makes the remote call, and its onPostExecute step parses the stored bundle and
 * reports through BasePurchaseManager.ResultCallback. Item prices are fetched in pages of
 * StoreConstants.PAGE_SIZE by chaining tasks, and a restore walks subscription pages, then in-app
 * pages, following continuation tokens. responseBundle, purchaseBundle, itemIndex,
 * continuationToken and purchasedItems are shared fields, so a second request started before the
 * first reports overwrites them.
 */
package com.garrotor.android.core.f.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.garrotor.android.core.purchase.BasePurchaseManager;
import com.garrotor.android.core.purchase.PurchaseAction;
import com.garrotor.android.core.purchase.StoreConstants;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.IssueList;
import com.garrotor.android.core.model.ProductItemOnPayment;
import com.garrotor.android.core.model.ProductItemPurchasedGoogle;
import com.garrotor.android.core.model.Subscription;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.serviceAPI.ResultStatus;
import com.garrotor.android.core.util.DeviceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own ServiceConnection, so every bindService call below delivers its connection
 * callbacks to this instance.
 */
public class GoogleBillingService implements ServiceConnection, BillingRequests {

	/**
	 * Set only in onServiceConnected; every task uses it, so tasks run only after a connection.
	 */
	private IInAppBillingService billingService;

	/** The gson library. */
	private Gson gson = new Gson();

	/** The callback. */
	private BasePurchaseManager.ResultCallback callback;

	/** The response bundle. */
	private Bundle responseBundle;

	/** The context. */
	private Context context;

	/** The sku what is to be purchased */
	private String sku;

	/** The purchase bundle. */
	private Bundle purchaseBundle;

	/** The issue list. */
	private IssueList issues;

	/** The continuation token. */
	private String continuationToken;

	/** The request code. */
	private int requestCode;

	/** The item index within list of issues. */
	private int itemIndex = 0;

	/** The purchased items. */
	private List<ProductItemPurchasedGoogle> purchasedItems = new ArrayList<ProductItemPurchasedGoogle>();

	/** Action required to be performed. */
	private PurchaseAction action;

	/** The log tag. */
	private String logTag = getClass().getSimpleName();

	/**
	 * Class constructor.
	 * 
	 * @param context
	 * @param listener
	 * 
	 */
	public GoogleBillingService(Context context, BasePurchaseManager.ResultCallback listener) {
		this.context = context;
		this.callback = listener;
	}

	/**
	 * Action required to be performed .
	 * 
	 * @param action
	 *            the new action
	 */
	public void setAction(PurchaseAction action) {
		this.action = action;
	}

	/**
	 * set the request Code.
	 * 
	 * @param requestCode
	 *            the new request code
	 */
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * this method called when connection is established with google to
	 * initialize communication between application and google play store, it
	 * calles the required task depending on action.
	 * 
	 * @param name
	 * @param service
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The switch uses the action stored by the last request, so the action must be set before
		// binding; a null action makes the enum switch throw.
		billingService = IInAppBillingService.Stub.asInterface(service);
		switch (action) {
		case ACTION_GET_PRICE_ITEM:
			// Restarts paging at the first issue; chained ItemPriceTasks skip this, so the index
			// keeps advancing across pages.
			itemIndex = 0;
			new ItemPriceTask().execute(new String[0]);
			break;
		case ACTION_GET_PRICE_SUBSCRIPTION:
			new SubscriptionPriceTask().execute(new String[0]);
			break;
		case ACTION_ON_PAYMENT:
			new PurchaseTask().execute(new String[0]);
			break;
		case ACTION_GET_PURCHASED_ON_GOOGLE_STORED:
			// Restores start from an empty list, and pages from the subscription and in-app tasks
			// are added to it until the final callback.
			purchasedItems.clear();
			new RestoreSubsTask().execute(new String[0]);
			break;
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Always reports NoInternetConnection tagged as ACTION_GET_PRICE_ITEM, whichever action
		// was running.
		Toast.makeText(context, "no Internet", Toast.LENGTH_LONG).show();
		callback.onResult(null, PurchaseAction.ACTION_GET_PRICE_ITEM,
				ResultStatus.NoInternetConnection);

	}

	/**
	 * set the issue list need to be requested from application.
	 * 
	 * @param issueList
	 *            the new issues
	 */
	public void setIssues(IssueList issueList) {
		this.issues = issueList;
	}

	/**
	 * set the sku.
	 * 
	 * @param sku
	 *            the sku to be purchased
	 */
	public void setSku(String sku) {
		this.sku = sku;
	}

	@Override
	public void queryPriceItems(IssueList list) {

		Log.d("GetPrice", "get price issues list");
		// The list and action are stored before binding because onServiceConnected and the price
		// task read them from fields.
		setIssues(list);
		setAction(PurchaseAction.ACTION_GET_PRICE_ITEM);
		// An explicit package is set on the bind intent, which Android requires for bindService
		// with an implicit action.
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billingIntent.setPackage("com.android.vending");
		context.bindService(billingIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void queryPriceSubscriptions() {
		setAction(PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION);
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billingIntent.setPackage("com.android.vending");
		context.bindService(billingIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void purchase(ProductItemOnPayment productItemOnPayment, int requestCode) {
		setAction(PurchaseAction.ACTION_ON_PAYMENT);
		// The product code becomes the SKU sent to getBuyIntent, and requestCode picks inapp or
		// subs and is also the request code for the purchase flow.
		setSku(productItemOnPayment.getProductCode());
		setRequestCode(requestCode);
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billingIntent.setPackage("com.android.vending");
		context.bindService(billingIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void restorePurchases() {
		setAction(PurchaseAction.ACTION_GET_PURCHASED_ON_GOOGLE_STORED);
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billingIntent.setPackage("com.android.vending");
		context.bindService(billingIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void disconnect() {
		try {
			Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			billingIntent.setPackage("com.android.vending");
			// Binds first and unbinds only when that bind call returns true; any exception is
			// printed and swallowed.
			if (context.bindService(billingIntent, this, Context.BIND_AUTO_CREATE))
				context.unbindService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The Class ItemPriceTask.
	 */
	class ItemPriceTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because every execute call passes a String array as the varargs
			// array.
			String[] param = (String[]) params;
			return fetchItemDetails(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the main thread, so the handler and the callback run there.
			Integer response = (Integer) result;
			handleItemDetails(response);
		}

		protected Integer fetchItemDetails(String... params) {
			Integer response = -1;

			try {
				// A null issue list returns -1, which the handler reports as Failed.
				if (issues.getIssues() == null)
					return -1;
				ArrayList<String> skuList = new ArrayList<String>();
				int reqCount = 0;
				// Adds at most PAGE_SIZE SKUs, starting at itemIndex and advancing it for each SKU
				// added. With 45 issues and a PAGE_SIZE of 20, the passes cover indexes 0–19,
				// 20–39 and 40–44.
				for (int i = itemIndex; i < issues.getIssues().size(); i++) {
					if (reqCount < StoreConstants.PAGE_SIZE) {
						skuList.add((issues.getIssues().get(i).getDigitalPricingProductId()));
						reqCount++;
						itemIndex++;
					}
				}

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				// The bundle goes into a field so the handler can read DETAILS_LIST from it on the
				// main thread.
				responseBundle = billingService.getSkuDetails(3,
						context.getPackageName(), "inapp", querySkus);

				// A code of 0 means success; any exception leaves the result at -1.
				response = responseBundle.getInt("RESPONSE_CODE");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleItemDetails(Integer result) {

			if (result == 0) {
				ArrayList<String> responseList = responseBundle.getStringArrayList("DETAILS_LIST");
				Log.d("responseList", responseList.toString());

				for (int i = 0; i < responseList.size(); i++) {
					try {
						// Each detail is a JSON string; its price is written onto the first issue
						// whose product id equals the detail's productId.
						JSONObject object = new JSONObject(responseList.get(i));
						String PriceList = object.optString("price");
						Log.d("PriceList", PriceList);

						String packageName = object.optString("productId");

						if (issues.getIssues() == null)
							return;
						for (Issue is : issues.getIssues()) {
							if (!is.getDigitalPricingProductId().equals(packageName))
								continue;
							is.setBillingType(PriceList);
							Log.e(logTag, issues.getIssues().get(i).getDigitalPricingProductId() + "--"
									+ PriceList);
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Another task is chained while unpriced issues remain, and Success is reported
				// only after the last page; a failure on any page reports Failed, with earlier
				// pages' prices kept on the list.
				if (issues.getIssues().size() > itemIndex)
					new ItemPriceTask().execute(new String[0]);
				else
					callback.onResult(issues, PurchaseAction.ACTION_GET_PRICE_ITEM,
							ResultStatus.Success);

			} else {
				callback.onResult(issues, PurchaseAction.ACTION_GET_PRICE_ITEM, ResultStatus.Failed);

			}

		}

	}

	/**
	 * The Class SubscriptionPriceTask.
	 */
	class SubscriptionPriceTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String[] param = (String[]) params;
			return fetchSubscriptionDetails(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			Integer response = (Integer) result;
			handleSubscriptionDetails(response);
		}

		protected Integer fetchSubscriptionDetails(String... params) {
			Integer response = -1;
			try {

				ArrayList<String> skuList = new ArrayList<String>();

				// Subscription SKUs come from ApiConfig.cachedUrls; an empty collection returns
				// -1, which is reported as Failed.
				if (ApiConfig.cachedUrls.size() == 0)
					return -1;

				for (String sub : ApiConfig.cachedUrls) {
					skuList.add(sub);
				}

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

				responseBundle = billingService.getSkuDetails(3, context.getPackageName(),
						"subs", querySkus);

				response = responseBundle.getInt("RESPONSE_CODE");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleSubscriptionDetails(Integer result) {

			super.onPostExecute(result);

			if (result == 0) {
				try {
					ArrayList<String> responseList = responseBundle.getStringArrayList("DETAILS_LIST");
					if (responseList == null) {
						callback.onResult(null, PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION,
							ResultStatus.Failed);
					} else {
						// The list's toString joins the JSON strings into one array literal, which
						// Gson then maps to Subscription objects.
						JSONArray array = new JSONArray(responseList.toString());
						List<Subscription> subList = new ArrayList<Subscription>();

						Subscription[] subs = gson.fromJson(array.toString(), Subscription[].class);

						for (Subscription item : subs) {
							// For example, a description "1 month subscription" becomes "1".
							item.setDescription(item.getDescription().replace(" month subscription", ""));
							String title = item.getTitle();
							// Keeps the text before the first parenthesis, so "Monthly (App)"
							// becomes "Monthly " with its trailing space.
							item.setTitle(title.split("\\(")[0]);
							item.setPrice(item.getPrice());
							item.setPriceCurrencyCode(item.getPriceCurrencyCode());
							subList.add(item);
							Log.e(logTag, item.getTitle() + " -- " + item.getPrice()
									+ item.getPriceCurrencyCode());
						}

						callback.onResult(subList, PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION,
							ResultStatus.Success);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException while parsing reports Failed with no list.
					callback.onResult(null, PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION,
						ResultStatus.Failed);

				}
			} else {
				callback.onResult(null, PurchaseAction.ACTION_GET_PRICE_SUBSCRIPTION,
					ResultStatus.Failed);
			}
		}

	}

	/**
	 * The Class PurchaseTask.
	 */
	class PurchaseTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String[] param = (String[]) params;
			return launchPurchase(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			Integer response = (Integer) result;
			handlePurchaseResult(response);
		}

		protected Integer launchPurchase(String... params) {
			Integer response = -1;

			try {

				// Request code 1001 buys an in-app item; any other code buys a subscription.
				final int INAPP = 1001;

				// any request code other than an in-app item is bought as a subscription
				String purchaseType = requestCode == INAPP ? "inapp" : "subs";

				Bundle buyIntentBundle = null;

				// The developer payload from DeviceUtils is sent with the buy request.
				String pay = DeviceUtils.getDeveloperPayload(context);

				buyIntentBundle = billingService.getBuyIntent(3,
						context.getPackageName(), sku, purchaseType, pay);

				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The purchase flow starts only when the response code is 0 and a buy intent is
				// present; the context is cast to Activity, so the service must be built with one.
				if (buyIntentBundle.getInt("RESPONSE_CODE") == 0 && pendingIntent != null) {
					((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(),
						requestCode, new Intent(), 0, 0, 0);

				}

				// For response code 7, owned in-app purchases are fetched and passed to
				// callback.onResultList. An intent sender is then started with request code 1003,
				// using a PendingIntent that has a random request code and FLAG_CANCEL_CURRENT.
				if ((buyIntentBundle.getInt("RESPONSE_CODE") == 7)) {
					Bundle ownedItems = billingService.getPurchases(3, context.getPackageName(), "inapp",
						null);
					response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) {

						ArrayList<String> ownedSkus = ownedItems
								.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

						Random generator = new Random();
						int dammy = generator.nextInt();
						Intent inten = new Intent(context, GoogleBillingService.class);
						PendingIntent pIntent = PendingIntent.getActivity(context, dammy, inten,
							PendingIntent.FLAG_CANCEL_CURRENT);

						callback.onResultList(ownedSkus);

						((Activity) context).startIntentSenderForResult(pIntent.getIntentSender(),
							1003, inten, 0, 0, 0);

					} else {
						// A failed owned-items query returns -1 from inside the try, skipping the
						// assignment below.
						return -1;
					}

				}
				// Every other path that reaches here returns 0, including non-zero buy-intent
				// codes other than 7.
				response = 0;
			} catch (Exception e) {
				e.printStackTrace();
				response = -1;
			}
			return response;
		}

		protected void handlePurchaseResult(Integer result) {

			super.onPostExecute(result);

		}

	}

	/**
	 * The Class RestoreSubsTask.
	 */
	class RestoreSubsTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			String[] param = (String[]) params;
			return fetchSubscriptions(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			Integer response = (Integer) result;
			handleSubsResult(response);
		}

		protected Integer fetchSubscriptions(String... params) {
			Integer response = -1;
			try {

				// A null continuationToken asks for the first page; later pages use the token
				// saved by the handler.
				purchaseBundle = billingService.getPurchases(3, context.getPackageName(), "subs",
						continuationToken);
				response = purchaseBundle.getInt("RESPONSE_CODE");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleSubsResult(Integer result) {

			if (result == 0) {
				if (purchaseBundle.getInt("RESPONSE_CODE") == 0) {

					List<String> subsList = purchaseBundle
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					try {
						// Each entry is a purchase JSON string: the raw string is stored with
						// setOrderId and its productId with setPurchaseTime, and the other fields
						// get fixed strings. A JSONException stops the rest of the page.
						for (String sub : subsList) {
							JSONObject object = new JSONObject(sub);
							String subscription = object.getString("productId");

							ProductItemPurchasedGoogle produ = new ProductItemPurchasedGoogle();
							produ.setOrderId(sub);
							produ.setPurchaseTime(subscription);
							produ.setPackageName("0");

							produ.setPurchaseToken("1");
							produ.setProductId("0");
							produ.setDeveloperPayload("2");
							Log.e(logTag, subscription);
							purchasedItems.add(produ);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// A non-null token chains another subscription page; a null token moves on to
					// in-app purchases, and since the token is then null, the in-app pages start
					// from the first.
					continuationToken = purchaseBundle.getString("INAPP_CONTINUATION_TOKEN");
					if (continuationToken != null) {
						new RestoreSubsTask().execute(new String[0]);
					} else {

						new RestoreInAppTask().execute(new String[0]);
					}
				}
			} else {
				// A failed subscription query reports ACTION_GET_RESTORE_SUBS with null and does
				// not go on to in-app purchases.
				callback.onResult(null, PurchaseAction.ACTION_GET_RESTORE_SUBS, ResultStatus.Failed);
			}
		}

	}

	/**
	 * The Class RestoreInAppTask.
	 */
	class RestoreInAppTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String[] param = (String[]) params;
			return fetchInAppPurchases(param);
		}

		@Override
		protected void onPostExecute(Object result) {
			Integer response = (Integer) result;
			handleInAppResult(response);
		}

		protected Integer fetchInAppPurchases(String... params) {
			Integer response = -1;

			try {

				// Uses the continuationToken saved by the previous in-app page, or null for the
				// first page.
				purchaseBundle = billingService.getPurchases(3, context.getPackageName(), "inapp",
						continuationToken);
				response = purchaseBundle.getInt("RESPONSE_CODE");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleInAppResult(Integer result) {

			if (result == 0) {

				List<String> purchaseList = purchaseBundle
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

				try {
					for (String purchase : purchaseList) {
						JSONObject object = new JSONObject(purchase);
						String issue = object.getString("productId");
						ProductItemPurchasedGoogle produ = new ProductItemPurchasedGoogle();
						produ.setOrderId(purchase);
						produ.setPurchaseTime(issue);
						produ.setPurchaseToken("0");
						produ.setProductId("0");
						produ.setDeveloperPayload("2");
						purchasedItems.add(produ);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The last page reports Success with every subscription and in-app item gathered
				// across all pages.
				continuationToken = purchaseBundle.getString("INAPP_CONTINUATION_TOKEN");
				if (continuationToken != null) {
					new RestoreInAppTask().execute(new String[0]);
				} else {
					callback.onResult(purchasedItems, PurchaseAction.ACTION_GET_RESTORE_SUBS,
						ResultStatus.Success);
				}
			} else {
				// A failure still passes the items gathered so far, tagged Failed.
				callback.onResult(purchasedItems, PurchaseAction.ACTION_GET_RESTORE_SUBS,
					ResultStatus.Failed);
			}
		}

	}

}
