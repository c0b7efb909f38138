/*
 * Receives Amazon Appstore IAP callbacks and forwards them. User data goes to AmazonIapManager,
 * while price data and receipts go to AmazonPurchaseManager. Price responses are routed by
 * requestType, which the caller sets before requesting product data. Purchase-update receipts are
 * routed by the restoring flag to either the restore or the normal dispatch path. Stored purchases
 * are delivered on the last page of a restore, or when a purchase-updates request fails, and that
 * failure also resets the IAP manager.
 */
package com.garrotor.android.core.f.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.garrotor.android.core.purchase.AmazonPurchaseManager;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the implementation of the Purchasing Observer pattern to handle the
 * responses to your application from Amazon Appstore. Here the responses
 * sent/returned by Amazon Appstore are passed on to the purchase handler and
 * the IAP manager.
 */
public class AmazonPurchasingListener implements PurchasingListener {
	private static final String tag = "AmazonPurchasingListener";
	private AmazonIapManager iapManager;
	private AmazonPurchaseManager purchaseHandler;
	public AmazonPurchasingListener(AmazonIapManager iapManager, AmazonPurchaseManager purchaseHandler) {
		this.iapManager = iapManager;
		this.purchaseHandler = purchaseHandler;
	}

	// 1001 queries item prices, 1002 queries subscription prices
	private int requestType = 0;

	/**
	 * Must be set before a product data request is made, because onProductDataResponse reads it
	 * when the answer arrives; with the default 0 or any value other than 1001 and 1002, the
	 * response is only logged.
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Receives the user id and marketplace of the current user.
	 */
	@Override
	public void onUserDataResponse(final UserDataResponse response) {
		Log.d(tag, "onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: "
			+ response.getRequestStatus() + ")");

		final UserDataResponse.RequestStatus status = response.getRequestStatus();
		// A successful response passes the user to the IAP manager, and FAILED or NOT_SUPPORTED
		// clears it there through updateUser(null, null); any other status changes nothing.
		switch (status) {
		case SUCCESSFUL:
			Log.d(tag, "onUserDataResponse: get user id (" + response.getUserData().getUserId() + ", marketplace ("
				+ response.getUserData().getMarketplace() + ") ");
			iapManager.updateUser(response.getUserData().getUserId(), response.getUserData().getMarketplace());
			break;
		case FAILED:
		case NOT_SUPPORTED:
			Log.d(tag, "onUserDataResponse failed, status code is " + status);
			iapManager.updateUser(null, null);
			break;
		default:
			break;
		}
	}

	/**
	 * getting item price and description
	 */
	@Override
	public void onProductDataResponse(final ProductDataResponse response) {
		final ProductDataResponse.RequestStatus status = response.getRequestStatus();
		Log.d(tag, "onProductDataResponse: RequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			Log.d(tag, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
			Log.d(tag, "onProductDataResponse: " + response.getUnavailableSkus().size() + " unavailable skus");

			// The same response type serves both item and subscription price queries, so
			// requestType is the only thing that tells them apart; the unavailable SKUs are passed
			// along with the product data.
			if (requestType == 1001) {
				purchaseHandler.onItemPricesLoaded(response.getProductData(), response.getUnavailableSkus());
			} else if (requestType == 1002) {
				purchaseHandler.onSubscriptionPricesLoaded(response.getProductData(), response.getUnavailableSkus());
			}
			break;
		case FAILED:
		case NOT_SUPPORTED:
			Log.d(tag, "onProductDataResponse: failed, should retry request");
			// Failures are routed by the same requestType, so the handler for the query that was
			// actually made is told.
			if (requestType == 1001) {
				purchaseHandler.onItemPricesFailed();
			} else if (requestType == 1002) {
				purchaseHandler.onSubscriptionPricesFailed();
			}
			break;
		}

	}

	/**
	 * restoring items
	 */
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
		Log.d(tag,
			"onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus ("
				+ response.getRequestStatus() + ") userId (" + response.getUserData().getUserId() + ")");
		final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

		switch (status) {
		case SUCCESSFUL:
			// The user is updated before the receipts are dispatched, so the IAP manager holds the
			// user the receipts belong to.
			iapManager.updateUser(response.getUserData().getUserId(), response.getUserData().getMarketplace());
			for (final Receipt receipt : response.getReceipts()) {
				// Every receipt in the page takes the same path, chosen by restoring: the restore
				// dispatch when it is true, the normal purchase dispatch otherwise.
				if (restoring) {
					// trying to restore purchase
					purchaseHandler.dispatchRestoredPurchase(response.getRequestId().toString(), receipt, response.getUserData());
				} else {
					purchaseHandler.dispatchPurchase(response.getRequestId().toString(), receipt, response.getUserData());
				}
			}

			// Further pages are requested only while restoring; outside a restore, extra pages are
			// not fetched.
			if (response.hasMore()) {
				if (restoring) {
					PurchasingService.getPurchaseUpdates(restoring);
				}
			} else {
				// Stored purchases are delivered only after the last page of a restore, once every
				// receipt has been dispatched.
				if (restoring) {
					purchaseHandler.deliverStoredPurchases();
				}
			}

			break;
		case FAILED:
		case NOT_SUPPORTED:
			Log.d(tag, "onProductDataResponse: failed, should retry request");
			// A failed update turns purchasing off through reset, and stored purchases are still
			// delivered whether or not a restore was running.
			iapManager.reset();
			purchaseHandler.deliverStoredPurchases();
			break;
		}
	}

	/**
	 * Package-private and false by default; it is read by onPurchaseUpdatesResponse when choosing
	 * both the dispatch path and whether to fetch more pages.
	 */
	boolean restoring;

	/**
	 * buying subscription
	 */
	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
		final String requestId = response.getRequestId().toString();
		final String userId = response.getUserData().getUserId();
		final PurchaseResponse.RequestStatus status = response.getRequestStatus();
		Log.d(tag, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			// Grant the entitlement
			final Receipt receipt = response.getReceipt();
			Log.d(tag, "onPurchaseResponse: receipt json:" + receipt.toJSON());
			// A successful purchase goes through the same dispatchPurchase call as non-restore
			// purchase updates, keyed by the request id string.
			purchaseHandler.dispatchPurchase(response.getRequestId().toString(), receipt, response.getUserData());
			break;
		case ALREADY_PURCHASED:
			Log.i(tag, "onPurchaseResponse: already purchased, you should verify the subscription purchase on your side and make sure the purchase was granted to customer");
			// Returns without notifying either manager, so nothing is dispatched for this
			// response.
			return;
		case INVALID_SKU:
			Log.d(tag,
				"onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
			// The single SKU is wrapped in a one-element set, so onUnavailableSkus turns
			// purchasing off.
			final Set<String> skus = new HashSet<String>();
			skus.add(response.getReceipt().getSku());
			iapManager.onUnavailableSkus(skus);
			break;
		case FAILED:
		case NOT_SUPPORTED:
			Log.d(tag, "onPurchaseResponse: failed so remove purchase request from local storage");
			// The IAP manager only logs the failure, so the SKU passed here has no further effect.
			iapManager.onPurchaseFailed(response.getReceipt().getSku());
			break;
		}
	}
}
